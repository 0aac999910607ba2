// Stand-in for ChatKit (not served here): the image loading callback the adapter hands images to.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

/** Loads the image at url into imageView (the app does it with Picasso). */
public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
