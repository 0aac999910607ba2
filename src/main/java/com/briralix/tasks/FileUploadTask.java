/*
 * Uploads one file with an HTTP PUT to a given URL and reports progress and the outcome through
 * two listeners. run builds a client with 15 s connect and write timeouts and a 30 s read timeout.
 * It wraps the file in a counting request body that turns bytes written into a percentage, then
 * enqueues the call and returns at once. The outcome arrives later in the OkHttp callback, which
 * passes the response text to callback.
 */
package com.briralix.tasks;

import android.content.Context;

import com.briralix.listeners.SimpleProgressListener;
import com.briralix.listeners.SimpleSuccessFailureResultListener;
import com.briralix.utils.CountingFileRequestBody;
import com.briralix.utils.CrashUtilsKt;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileUploadTask {
    private File file;
    private String url;
    private Context context;
    private String fileType;
    private SimpleProgressListener simpleProgressListener;
    private SimpleSuccessFailureResultListener callback;

    public FileUploadTask(Context context, File file, String fileType, SimpleProgressListener simpleProgressListener,
                          SimpleSuccessFailureResultListener callback, String url) {
        this.context = context;
        this.file = file;
        this.fileType = fileType;
        this.simpleProgressListener = simpleProgressListener;
        this.callback = callback;
        this.url = url;

    }

    /**
     * Returns immediately after enqueueing. The callbacks fire later on an OkHttp worker thread,
     * not on the Android main thread.
     */
    public void run() {
        try {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).
                    writeTimeout(15, TimeUnit.SECONDS).
                    readTimeout(30, TimeUnit.SECONDS).build();
            // Percentage is bytes written over total length, times 100, truncated: 512 of 2048
            // bytes gives 0.25 × 100 = 25. A zero content length makes the division NaN or
            // Infinity, which the int cast turns into 0 or Integer.MAX_VALUE. The progress
            // listener is optional and skipped when null.
            CountingFileRequestBody countingFileRequestBody = new CountingFileRequestBody(file, fileType, (long bytesWritten, long contentLength) -> {
                if (simpleProgressListener != null)
                    simpleProgressListener.onProgress((int) (((double) bytesWritten / contentLength) * 100));
            });

            // The Content-Type header is set from fileType, the same value handed to the request
            // body.
            okHttpClient.newCall(new Request.Builder()
                    .url(url)
                    .put(countingFileRequestBody)
                    .addHeader("Content-Type", fileType)
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Called on connection, timeout or cancellation errors. The message passed on
                    // may be null.
                    callback.onFail(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() != null)
                        try {
                            // string() reads the whole body into memory. Both success and a
                            // non-2xx status hand this text to the callback, so the listener
                            // receives the server's error body as the failure message.
                            String responseBody = response.body().string();
                            if (response.isSuccessful())
                                callback.onSuccess(responseBody);
                            else callback.onFail(responseBody);
                        } catch (Exception e) {
                            // Reading the body or running a listener method can throw. Either way
                            // the exception is logged and reported as a failure.
                            CrashUtilsKt.logException(context, e);
                            e.printStackTrace();
                            callback.onFail(e.getMessage());
                        }

                }
            });
        } catch (Exception e) {
            CrashUtilsKt.logException(context, e);
            e.printStackTrace();
        }
    }
}
