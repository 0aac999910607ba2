/*
 * Uploads local files through server-issued signed URLs, and downloads or saves images. Each
 * upload first asks the files connector for an upload URL, then runs a FileUploadTask against it.
 * The caller's listener receives the read URL from the server's answer, not the upload's own
 * result. Public uploads send a sub-path, while private ones send the MIME type and the file name.
 */
package com.briralix.managers

import android.content.Context
import android.graphics.Bitmap
import com.briralix.listeners.SimpleOnErrorListener
import com.briralix.listeners.SimpleProgressListener
import com.briralix.listeners.SimpleSuccessFailureResultListener
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfUploadDataMimeType
import com.briralix.retrofit.models.RfUploadUrlAnswer
import com.briralix.tasks.DownloadImageTask
import com.briralix.tasks.FileUploadTask
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Has no members, and every operation here is a top-level function.
 */
class FilesManager

/**
 * Public-storage upload. The subPath goes into the URL request, and failures reach the listener's
 * onFail.
 */
fun uploadFileToPublicStorage(mimeType: String,
                              context: Context,
                              file: File,
                              subPath: String,
                              simpleProgressListener: SimpleProgressListener?,
                              simpleSuccessFailureResultListener: SimpleSuccessFailureResultListener) {
    // generate URL
    RetrofitConnectors
        .getMFilesConnector(context)
        .generateSignedUploadURLForPublicStorage(
            RfUploadDataMimeType(
                context,
                mimeType,
                subPath
            )).enqueue(object : MyCallback<RfServerAnswer<RfUploadUrlAnswer>>(context, SimpleOnErrorListener {
            // Runs when the signed-URL request fails. The upload is then never attempted.
            simpleSuccessFailureResultListener.onFail("cannot get an upload URL")
        }) {
            override fun onSuccess(t: RfServerAnswer<RfUploadUrlAnswer>?) {
                logToConsole(context, "UPLOAD URL: ${t?.data?.uploadUrl}")

                // upload file
                FileUploadTask(
                    context,
                    file,
                    mimeType,
                    simpleProgressListener,
                    object : SimpleSuccessFailureResultListener {
                        override fun onSuccess(result: String?) {
                            // The upload's own result string is dropped. The caller gets the
                            // readUrl from the earlier server answer.
                            simpleSuccessFailureResultListener.onSuccess(t?.data?.readUrl)
                        }

                        override fun onFail(error: String?) {
                            simpleSuccessFailureResultListener.onFail(error)
                        }
                    }, t?.data?.uploadUrl!!
                ).run()
            }
        })
}

/**
 * Private-storage upload. It matches the public flow, but the request carries the file's name with
 * its MIME type and no sub-path.
 */
fun uploadFileToPrivateStorage(mimeType: String,
                               context: Context,
                               file: File,
                               simpleProgressListener: SimpleProgressListener?,
                               simpleSuccessFailureResultListener: SimpleSuccessFailureResultListener) {
    // generate URL
    RetrofitConnectors
        .getMFilesConnector(context)
        .generateSignedUploadURLForPrivateStorage(
            RfPostDeviceObjectData(
                context, MimeTypeAndFileName(
                    mimeType, file.name
                )
            )
        )
        .enqueue(object : MyCallback<RfServerAnswer<RfUploadUrlAnswer>>(context, SimpleOnErrorListener {
            simpleSuccessFailureResultListener.onFail("cannot get an upload URL")
        }) {
            override fun onSuccess(t: RfServerAnswer<RfUploadUrlAnswer>?) {
                logToConsole(context, "UPLOAD URL: ${t?.data?.uploadUrl}")

                // upload file
                FileUploadTask(
                    context,
                    file,
                    mimeType,
                    simpleProgressListener,
                    object : SimpleSuccessFailureResultListener {
                        override fun onSuccess(result: String?) {
                            // The success here also reports the server's readUrl instead of the
                            // upload result.
                            simpleSuccessFailureResultListener.onSuccess(t?.data?.readUrl)
                        }

                        override fun onFail(error: String?) {
                            simpleSuccessFailureResultListener.onFail(error)
                        }
                    },
                    t?.data?.uploadUrl!!
                ).run()
            }
        })
}

fun downloadImageFile(url: String,
                      filename: String,
                      simpleSuccessFailureResultListener: SimpleSuccessFailureResultListener) {
    // Passes the URL to DownloadImageTask along with the target filename, and the outcome comes
    // back through the listener.
    DownloadImageTask(simpleSuccessFailureResultListener, filename).execute(url)
}

/**
 * filename is used directly as the output path. The context is only for logging, and quality does
 * not matter for PNG, which is lossless.
 */
fun saveImageToFile(context: Context,
                    bitmap: Bitmap,
                    filename: String,
                    format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
                    quality: Int = 100) {
    try {
        // use closes the stream even when compress throws.
        FileOutputStream(filename).use { out ->
            bitmap.compress(format, quality, out)
        }
    } catch (e: IOException) {
        // An IOException is logged and swallowed, so the caller is not told that the save failed.
        logException(context, e)
        e.printStackTrace()
    }
}
