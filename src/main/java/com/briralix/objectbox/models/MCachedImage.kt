/*
 * Pairs an image url with the local file path where a copy is kept, under a numeric id.
 */
package com.briralix.objectbox.models

open class MCachedImage (

    // ==============================
    // =========== Keys =============
    // ==============================
    var id: Long,

    var url: String,

    // ==============================
    // ====== Local Properties ======
    // ==============================
    var localPath: String
)
