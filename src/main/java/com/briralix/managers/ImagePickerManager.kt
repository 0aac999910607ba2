/*
 * Lets the user pick an image from the gallery or the camera, then turns the returned image into a
 * resized, compressed file in filesDir that is either uploaded or handed back as a file URI. The
 * flow has three steps: pickAnImage or a direct picker call starts an activity with
 * PICK_IMAGE_FROM_GALLERY or PICK_IMAGE_FROM_CAMERA, the host activity forwards its
 * onActivityResult to one of the two processActivityResult forms, and a crop round trip re-enters
 * the first form under CropImage's request code. The camera path shares state through the
 * top-level filepathCamera: createImageFile writes it before the camera starts, and the result
 * handlers read it back. Permission failures surface as SecurityException and are answered with a
 * non-cancelable PermissionDialog instead of a listener call.
 */
package com.briralix.managers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.text.Html
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.briralix.R
import com.briralix.dialogs.PermissionDialog
import com.briralix.dialogs.SelectImageSourceDialog
import com.briralix.listeners.GalleryCameraSelectorListener
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleSuccessFailureResultListener
import com.briralix.ui.main.CODE_REQUEST_NEEDED_PERMISSION_CAMERA
import com.briralix.ui.main.CODE_REQUEST_NEEDED_PERMISSION_EXTERNAL_STORAGE
import com.briralix.utils.logException
import com.briralix.utils.resizeBitmapFromContentUri
import com.facebook.shimmer.ShimmerFrameLayout
import com.theartofdev.edmodo.cropper.CropImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Each choice in the source dialog starts the matching picker and then dismisses the dialog; the
 * image itself arrives later through the activity's onActivityResult, not through this function.
 */
fun pickAnImage(activity: FragmentActivity) {
    val fragmentManager = activity.supportFragmentManager
    val newFragment = SelectImageSourceDialog()
    newFragment.attachListener(object : GalleryCameraSelectorListener {
        override fun onCameraSelected() {

            pickAnImageFromCamera(activity)
            newFragment.dismiss()
        }

        override fun onGallerySelected() {

            pickAnImageFromGallery(activity)
            newFragment.dismiss()
        }
    })
    newFragment.show(fragmentManager, "dialog")

}

fun pickAnImageFromGallery(activity: FragmentActivity) {
    // The chooser wraps ACTION_PICK on external images, and the picked content URI comes back in
    // data.data under request code PICK_IMAGE_FROM_GALLERY.
    activity.startActivityForResult(
            Intent.createChooser(
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    "Select Picture"
            ),
            PICK_IMAGE_FROM_GALLERY
    )
}

/**
 * Probes read access by opening a provider URI for filesDir/images/FFD.jpg; only SecurityException
 * is caught (shows the storage dialog, returns false), so a missing file's FileNotFoundException
 * reaches the caller.
 */
@Throws(FileNotFoundException::class)
fun permissionReadStorageOk(activity: FragmentActivity): Boolean {
    try {
        val path = activity.filesDir.absolutePath + "/images/FFD.jpg"
        val photoURI: Uri = FileProvider.getUriForFile(
                activity,
                "com.briralix.provider",
                File(path)
        )
        activity.contentResolver.openInputStream(photoURI)

        return true
    } catch (e: SecurityException) {
        val fragmentManager = activity.supportFragmentManager
        val newFragment = PermissionDialog()
        newFragment.init(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                R.string.access_external_storage_permission,
                CODE_REQUEST_NEEDED_PERMISSION_EXTERNAL_STORAGE
        )
        // Non-cancelable, so back press or an outside touch cannot dismiss the request without an
        // answer.
        newFragment.isCancelable = false
        newFragment.show(fragmentManager, "dialog")

        return false
    }
}

/**
 * Does nothing, and calls no listener, when no app handles ACTION_IMAGE_CAPTURE or when the output
 * file cannot be created.
 */
fun pickAnImageFromCamera(activity: FragmentActivity) {

    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
        // Create the File where the photo should go
        var photoFile: File? = null
        try {
            // Besides returning the file, this sets filepathCamera, which the result handlers
            // later use to find the photo.
            photoFile = createImageFile(activity)

        } catch (ex: IOException) {
            // Error occurred while creating the File
            logException(activity, ex)
            ex.printStackTrace()
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {

            // The camera app writes the full-size photo to this URI via EXTRA_OUTPUT, so the
            // result handlers ignore the returned Intent for camera shots.
            val photoURI: Uri = FileProvider.getUriForFile(
                    activity,
                    "com.briralix.provider",
                    photoFile
            )


            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

            try {
                activity.startActivityForResult(takePictureIntent, PICK_IMAGE_FROM_CAMERA)
            } catch (e: SecurityException) {
                val fragmentManager = activity.supportFragmentManager
                val newFragment = PermissionDialog()
                newFragment.init(
                        arrayOf(Manifest.permission.CAMERA),
                        R.string.access_camera_permission_alt,
                        CODE_REQUEST_NEEDED_PERMISSION_CAMERA,
                        R.drawable.ic_camera
                )
                newFragment.isCancelable = false
                newFragment.show(fragmentManager, "dialog")
            }

        }
    }
}

/**
 * A 0 to 100 quality for Bitmap.compress; JPEG uses it, while lossless PNG ignores it.
 */
const val GOOD_IMAGE_QUALITY = 80
const val MAX_WIDTH_HEIGHT_GOOD_QUALITY = 2000

/**
 * Dispatches on requestCode; with crop true, gallery and camera images go to the cropper, whose
 * result returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE and needs a second call to this function.
 * Unknown codes give onSuccess(null). onStartProcessing and the shimmer fire before any work
 * starts.
 */
fun processActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        crop: Boolean,
        activity: FragmentActivity,
        shimmer_view_container: ShimmerFrameLayout?,
        subPath: String,
        simpleSuccessFailureResultListener: SimpleSuccessFailureResultListener,
        onStartProcessing: SimpleOnCompleteListener? = null
) {
    when (requestCode) {
        PICK_IMAGE_FROM_GALLERY -> {
            // A cancelled gallery pick, or a null Intent, returns without calling the listener.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    onStartProcessing?.onComplete()
                    shimmer_view_container?.showShimmer(true)
                    val contentURI = data.data!!

                    // A content URI the app may not read throws SecurityException here, and the
                    // storage permission dialog replaces the listener call.
                    try {
                        if (crop)
                            startCropActivity(activity, contentURI)
                        else
                            processImageResultUri(
                                    contentURI,
                                    activity,
                                    subPath,
                                    simpleSuccessFailureResultListener
                            )
                    } catch (e: SecurityException) {
                        val fragmentManager = activity.supportFragmentManager
                        val newFragment = PermissionDialog()
                        newFragment.init(
                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                R.string.access_external_storage_permission,
                                CODE_REQUEST_NEEDED_PERMISSION_EXTERNAL_STORAGE
                        )
                        newFragment.isCancelable = false
                        newFragment.show(fragmentManager, "dialog")
                    }
                }
            }
        }
        PICK_IMAGE_FROM_CAMERA -> {

            if (resultCode == Activity.RESULT_OK) {
                shimmer_view_container?.showShimmer(true)
                onStartProcessing?.onComplete()
                // The camera's result Intent is not consulted; the URI is rebuilt from the path
                // createImageFile stored.
                val contentURI = FileProvider.getUriForFile(
                        activity,
                        "com.briralix.provider",
                        File(filepathCamera!!)
                )

                if (crop)
                    startCropActivity(activity, contentURI)
                else
                    processImageResultUri(
                            contentURI,
                            activity,
                            subPath,
                            simpleSuccessFailureResultListener
                    )
            }
        }
        CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
            // The result is parsed before resultCode is checked; a cancelled or failed crop
            // reports onSuccess(null), the same as no image.
            val result = CropImage.getActivityResult(data)

            if (resultCode == Activity.RESULT_OK) {
                onStartProcessing?.onComplete()
                shimmer_view_container?.showShimmer(true)
                val resultUri: Uri = result.uri

                processImageResultUri(
                        resultUri,
                        activity,
                        subPath,
                        simpleSuccessFailureResultListener
                )

            } else simpleSuccessFailureResultListener.onSuccess(null)
        }
        else -> simpleSuccessFailureResultListener.onSuccess(null)
    }

}

/**
 * Form for attachments: the picked gallery or camera image is not cropped; it is resized and saved
 * to filePath (a new file in filesDir when null). With uploadToServer it then goes to public
 * storage under serverSubFolder and the listener gets its read URL; without, the listener gets the
 * saved file's URI. Other request codes give onSuccess(null), like the form above.
 */
fun processActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        context: FragmentActivity,
        uploadToServer: Boolean,
        filePath: String?,
        serverSubFolder: String,
        listener: SimpleSuccessFailureResultListener
) {
    if (requestCode != PICK_IMAGE_FROM_GALLERY && requestCode != PICK_IMAGE_FROM_CAMERA) {
        listener.onSuccess(null)
        return
    }
    // A cancelled pick or shot returns silently, and the listener is never called.
    if (resultCode != Activity.RESULT_OK) {
        return
    }
    try {
        // Gallery takes the URI from the Intent, camera rebuilds it from filepathCamera; either
        // missing gives null and onFail("no image").
        val contentURI: Uri? = if (requestCode == PICK_IMAGE_FROM_GALLERY) data?.data
        else filepathCamera?.let { FileProvider.getUriForFile(context, "com.briralix.provider", File(it)) }
        if (contentURI == null) {
            listener.onFail("no image")
            return
        }
        val bitmap = resizeBitmapFromContentUri(
                context,
                contentURI,
                context.contentResolver,
                1,
                MAX_WIDTH_HEIGHT_GOOD_QUALITY
        )
        if (bitmap == null) {
            listener.onFail("cannot read the image")
            return
        }
        // getType can return null, which falls back to image/jpeg; only exactly "image/png" keeps
        // PNG, so for example image/webp is saved as JPEG.
        val mimeType = context.contentResolver.getType(contentURI) ?: "image/jpeg"
        // The default name is the current epoch milliseconds with no extension, directly in
        // filesDir.
        val path = filePath ?: (context.filesDir.absolutePath + "/" + Date().time)
        saveImageToFile(
                context,
                bitmap,
                path,
                if (mimeType == "image/png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                GOOD_IMAGE_QUALITY
        )
        if (uploadToServer) {
            uploadFileToPublicStorage(mimeType, context, File(path), serverSubFolder, null, listener)
        } else {
            listener.onSuccess(Uri.fromFile(File(path)).toString())
        }
    } catch (e: SecurityException) {
        // This catch must stay ahead of the generic Exception catch, because SecurityException is
        // an Exception and would otherwise be swallowed into onFail.
        val newFragment = PermissionDialog()
        newFragment.init(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                R.string.access_external_storage_permission,
                CODE_REQUEST_NEEDED_PERMISSION_EXTERNAL_STORAGE
        )
        newFragment.isCancelable = false
        newFragment.show(context.supportFragmentManager, "dialog")
    } catch (e: Exception) {
        // Any other failure, for example from saving or from the upload call, is logged and its
        // message, possibly null, goes to onFail.
        logException(context, e)
        listener.onFail(e.message)
    }
}

/**
 * Starts the cropper with a 2:2 (square) ratio, no initial window padding, and the menu title and
 * icon tinted with dnPrimary; its result comes back to the activity under
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
 */
fun startCropActivity(
        activity: FragmentActivity,
        contentURI: Uri
) {
    val color = ResourcesCompat.getColor(activity.resources, R.color.dnPrimary, null)

    // For an opaque color such as 0xFF3366CC, toHexString gives "ff3366cc" and substring(2) leaves
    // "3366cc" for the HTML font tag.
    val hex = Integer.toHexString(color)
    //get rid of the first FF
    val hex2 = hex.substring(2)

    CropImage.activity(contentURI)
            .setInitialCropWindowPaddingRatio(0F)
            .setAspectRatio(2, 2)
            .setCropMenuCropButtonTitle(
                    Html.fromHtml(
                            "<font color='#" + hex2 + "'>"
                                    + activity.getString(R.string.crop_and_continue)
                                    + "</font>"
                    )
            )
            .setActivityMenuIconColor(
                    ResourcesCompat.getColor(
                            activity.resources,
                            R.color.dnPrimary,
                            null
                    )
            )
            .start(activity)
}


/**
 * Resizes the image with the shared 2000 bound and forwards it for saving and upload; if the
 * bitmap cannot be decoded it returns without calling the listener.
 */
fun processImageResultUri(
        resultUri: Uri,
        activity: FragmentActivity,
        subPath: String,
        simpleSuccessFailureResultListener: SimpleSuccessFailureResultListener
) {

    val bitmap: Bitmap? =
            resizeBitmapFromContentUri(
                    activity,
                    resultUri,
                    activity.contentResolver,
                    1,
                    MAX_WIDTH_HEIGHT_GOOD_QUALITY
            )

    if (bitmap != null) {
        // A null type falls back to JPEG, and the same type picks the compress format below.
        val mimeType = activity.contentResolver.getType(
                resultUri
        ) ?: "image/jpeg"

        uploadLocalImageToServerAndShow(
                activity,
                mimeType,
                bitmap,
                subPath,
                if (mimeType
                                == "image/png"
                ) {
                    Bitmap.CompressFormat.PNG
                } else {
                    Bitmap.CompressFormat.JPEG
                },
                GOOD_IMAGE_QUALITY,
                simpleSuccessFailureResultListener
        )
    }
}

/**
 * Saving must finish before the upload, because uploadFileToPublicStorage reads the file just
 * written; the listener receives whatever that upload reports.
 */
fun uploadLocalImageToServerAndShow(
        applicationContext: Context,
        mimeType: String,
        image: Bitmap,
        subPath: String,
        format: Bitmap.CompressFormat,
        quality: Int,
        simpleSuccessFailureResultListener: SimpleSuccessFailureResultListener
) {


    // Named by epoch milliseconds in filesDir, so each call writes a new file unless two calls
    // fall in the same millisecond.
    val filePath = applicationContext.filesDir.absolutePath + "/" + Date().time
    //save the file

    saveImageToFile(
            applicationContext,
            image,
            filePath,
            format,
            quality
    )

    //upload the new file to public storage
    uploadFileToPublicStorage(
            mimeType,
            applicationContext,
            File(filePath),
            subPath,
            null,
            simpleSuccessFailureResultListener
    )


}

fun getImageUri(inContext: Context?, inImage: Bitmap): Uri? {

    val bytes = ByteArrayOutputStream()

    inImage.compress(
            Bitmap.CompressFormat.JPEG,
            100,
            bytes
    )

    // insertImage stores the Bitmap itself in MediaStore with a timestamp-based .jpg title and
    // returns the new item's URI string.
    val path = MediaStore.Images.Media.insertImage(
            inContext?.contentResolver,
            inImage,
            Date().time.toString() + ".jpg",
            null
    )

    // insertImage returns null when the insert fails, and so does this.
    return path?.let { Uri.parse(it) }
}


/**
 * Names follow "JPEG_" + yyyyMMdd_HHmmss + "_" + a unique part + ".jpg"; createTempFile adds the
 * unique part, so two shots in the same second still get distinct files.
 */
@Throws(IOException::class)
private fun createImageFile(activity: FragmentActivity): File {
    // Create an image file name
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    // Camera output goes under filesDir/images, and the provider URI built from it must match the
    // paths the "com.briralix.provider" FileProvider exposes.
    val storageDir = File(activity.filesDir.absolutePath + "/images/")
    // If the directory cannot be made, createTempFile throws IOException, which
    // pickAnImageFromCamera catches and logs.
    storageDir.mkdirs()

    val image = File.createTempFile(
            "JPEG_" + timeStamp + "_",
            ".jpg",
            storageDir
    )

    // Remember the path so the camera result can be read back
    filepathCamera = image.absolutePath
    return image
}

/**
 * Process-wide mutable state written only by createImageFile and read by both result handlers; it
 * holds only the latest camera file and is null until the first camera launch in this process.
 */
var filepathCamera: String? = null

/**
 * These codes must differ from each other and from CropImage's request code, because
 * processActivityResult dispatches on them.
 */
const val PICK_IMAGE_FROM_GALLERY = 10002
const val PICK_IMAGE_FROM_CAMERA = 10001
