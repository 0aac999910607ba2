/*
 * ObjectBox access for cached images: lookup by exact URL, and put.
 */
package com.briralix.objectbox.providers

import com.briralix.objectbox.models.MCachedImage
import com.briralix.objectbox.models.MCachedImage_

import io.objectbox.Box

import com.briralix.objectbox.ObjectBox

val mCachedImageBox: Box<MCachedImage> = ObjectBox.boxStore.boxFor(MCachedImage::class.java)!!

fun getCachedImage(url: String): MCachedImage? {
    // Matches the URL exactly and returns null when nothing matches; with duplicates, only the
    // first is returned.
    return mCachedImageBox.query().equal(MCachedImage_.url, url).build().findFirst()
}

fun storeCachedImage(mCachedImage: MCachedImage) {
    mCachedImageBox.put(mCachedImage)
}
