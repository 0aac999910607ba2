// Stand-in for ChatKit (not served here): what the message list needs of a message's author.
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    String getId();

    String getName();

    /** The avatar URL, or null for none. */
    String getAvatar();
}
