/*
 * Downloads one image on a background thread and saves it to a file path as a PNG. The URL is
 * fetched with OkHttp and the body is decoded into a Bitmap. That bitmap is then re-encoded to the
 * file. doInBackground returns the path only if writing succeeded, and onPostExecute turns that
 * into a call to onSuccess or onFail on the listener.
 */
package com.briralix.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.briralix.listeners.SimpleSuccessFailureResultListener;
import com.briralix.utils.CrashUtilsKt;

import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadImageTask extends AsyncTask<String, Void, String> {

    /**
     * Path given straight to FileOutputStream, so its parent directory must already exist for the
     * write to succeed.
     */
    private String filename;
    private SimpleSuccessFailureResultListener simpleSuccessFailureResultListener;

    public DownloadImageTask(SimpleSuccessFailureResultListener simpleSuccessFailureResultListener, String filename) {
        this.simpleSuccessFailureResultListener = simpleSuccessFailureResultListener;
        this.filename = filename;
    }

    /**
     * Uses only urls[0], so passing no URL throws. Network, decode and write failures are logged,
     * and then null is returned instead of the filename.
     */
    protected String doInBackground(String... urls) {
        // A new client is built on every run, with OkHttp's default timeouts.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(urls[0]).build();
        Response response = null;
        try {
            // A blocking call, which is fine here because doInBackground runs off the main thread.
            // On IOException the response stays null, and the later steps skip the decode and the
            // write.
            response = client.newCall(request).execute();
        } catch (IOException e) {
            CrashUtilsKt.logException(e);
            e.printStackTrace();
        }
        Bitmap mIcon11 = null;
        boolean written = false;
        // A non-2xx status skips decoding altogether, so mIcon11 stays null.
        if (response != null && response.isSuccessful())
            try {
                // decodeStream returns null when the bytes are not a decodable image, and then no
                // file is written.
                mIcon11 = BitmapFactory.decodeStream(response.body().byteStream());
            } catch (Exception e) {
                CrashUtilsKt.logException(e);
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

        if (mIcon11 != null)
            try (FileOutputStream out = new FileOutputStream(filename)) {
                written = mIcon11.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                CrashUtilsKt.logException(e);
                e.printStackTrace();
            }

        return written ? filename : null;
    }

    /**
     * Reports success with the filename only when the file was written.
     */
    protected void onPostExecute(String result) {
        // Runs on the main thread, so the listener may touch the UI.
        if (result != null) {
            simpleSuccessFailureResultListener.onSuccess(result);
        } else {
            simpleSuccessFailureResultListener.onFail("cannot download the image");
        }
    }
}
