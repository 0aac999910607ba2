// Stand-in for ChatKit (not served here): marks messages with content other than plain text.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    /** A message carrying an image; it is shown by the image holders when the URL is not null. */
    interface Image extends IMessage {
        String getImageUrl();
    }
}
