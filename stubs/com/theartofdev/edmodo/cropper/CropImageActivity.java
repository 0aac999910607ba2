// Stand-in for Android-Image-Cropper (not served here): the crop screen, reduced to its work.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Without showing anything: reads the source image, cuts it to the requested aspect ratio around
 * its centre (if one was set), writes it as a JPEG into the cache folder and finishes with
 * RESULT_OK and the file's Uri (CropImage.getActivityResult reads it); on failure it finishes with
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the error.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        int aspectX = intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_RATIO_X, 0);
        int aspectY = intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_RATIO_Y, 0);
        Intent result = new Intent();
        try {
            Uri output = crop(source, aspectX, aspectY);
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                    new CropImage.ActivityResult(source, output, null));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                    new CropImage.ActivityResult(source, null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        // Finishes without waiting for the user, so a result is always set and RESULT_CANCELED
        // never comes back, unlike the library's screen, where backing out cancels.
        finish();
    }

    private Uri crop(Uri source, int aspectX, int aspectY) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot read the image " + source);
        }
        // The crop is the largest centred area of the ratio; the user cannot move or resize it as
        // in the library.
        if (aspectX > 0 && aspectY > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int cropWidth = width;
            int cropHeight = Math.round(width * (float) aspectY / aspectX);
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = Math.round(height * (float) aspectX / aspectY);
            }
            if (cropWidth != width || cropHeight != height) {
                bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2,
                        (height - cropHeight) / 2, cropWidth, cropHeight);
            }
        }
        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
