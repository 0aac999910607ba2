/*
 * Holds a MIME type and a file name together as one value.
 */
package com.briralix.managers

data class MimeTypeAndFileName(var mimetype : String, var filename : String)
