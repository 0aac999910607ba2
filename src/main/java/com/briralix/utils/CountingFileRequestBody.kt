/*
 * Lets an OkHttp upload report progress: writeTo streams the file into the sink in reads of up to
 * 2048 bytes and reports the running total against the file length after each one.
 */
package com.briralix.utils

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Source
import okio.source
import java.io.File

/**
 * Request body that streams a file and reports how many bytes have been written so far.
 */
class CountingFileRequestBody(
    private val file: File,
    private val contentType: String,
    private val listener: ProgressListener
) : RequestBody() {

    fun interface ProgressListener {
        fun transferred(bytesWritten: Long, contentLength: Long)
    }

    override fun contentType(): MediaType? = contentType.toMediaTypeOrNull()

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val contentLength = contentLength()
        var source: Source? = null
        try {
            source = file.source()
            var total = 0L
            while (true) {
                val read = source.read(sink.buffer, SEGMENT_SIZE)
                if (read == -1L) {
                    break
                }
                total += read
                // Flushing before reporting makes each report count bytes handed on by the sink,
                // not held in its buffer: a 5000-byte file read in full chunks reports 2048, 4096
                // and 5000.
                sink.flush()
                listener.transferred(total, contentLength)
            }
        } finally {
            source?.close()
        }
    }

    companion object {
        private const val SEGMENT_SIZE = 2048L
    }
}
