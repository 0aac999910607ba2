/*
 * Decodes, resizes, composes and converts Android bitmaps, and caches remote images on disk
 * through Picasso. Content URIs are decoded down to a bounded size, with EXIF rotation applied by
 * hand below API 28. Remote images are fetched through Picasso with a 500-pixel center crop, and
 * fixed 500x500 canvases are used to compose overlay rings, zone tiles and an arrow.
 * getCachedBitmap keeps each pending Picasso Target in a module-level set until it fires, writes
 * the bitmap as a PNG under the cache directory and records the URL-to-path pair before handing
 * the bitmap to the listener. Synchronous Picasso get() calls here must run off the main thread.
 */
package com.briralix.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.exifinterface.media.ExifInterface

import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.objectbox.models.MCachedImage
import com.briralix.objectbox.providers.getCachedImage
import com.briralix.objectbox.providers.storeCachedImage
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Decodes the image at contentURI so its longer side is at most maxSize, keeping the aspect ratio;
 * a square image gets both sides set to maxSize. Below API 28 it uses BitmapFactory with
 * sampleSize and applies the EXIF rotation itself. From API 28 it uses ImageDecoder, and
 * sampleSize is not used. Returns null only when the pre-28 decode yields no bitmap; ImageDecoder
 * failures surface as exceptions.
 */
fun resizeBitmapFromContentUri(
    context: Context,
    contentURI: Uri,
    contentResolver: ContentResolver,
    sampleSize: Int = 1,
    maxSize: Int = 500
): Bitmap? {
    val sdkVersion = Build.VERSION.SDK_INT;
    if (sdkVersion < 28) {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        val stream = contentResolver.openInputStream(contentURI)
        options.inSampleSize = sampleSize
        // inSampleSize shrinks the image while decoding (2 halves each side), before the exact
        // scaling below.
        val bitmap: Bitmap? = BitmapFactory.decodeStream(stream, null, options)
        if (bitmap != null) {
            var width: Int
            var height: Int
            if (bitmap.height > maxSize || bitmap.width > maxSize) {
                if (bitmap.width > bitmap.height) {
                    // Landscape case: for 1000x600 and maxSize 500, height = 500 / 1000 * 600 =
                    // 300 and width = 500.
                    height = (maxSize.toDouble() / bitmap.width * bitmap.height).toInt()
                    width = maxSize
                } else {
                    width = (maxSize.toDouble() / bitmap.height * bitmap.width).toInt()
                    height = maxSize
                }
            } else {
                width = bitmap.width
                height = bitmap.height
            }
            var scaledBitmap: Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
            var orientation: Int? = null
            var inputStream: InputStream? = null
            try {
                // A second stream is opened because decoding consumed the first. An IOException
                // here leaves orientation null, so the bitmap is returned unrotated.
                inputStream = contentResolver.openInputStream(contentURI)
                orientation = ExifInterface(inputStream!!).rotationDegrees;
            } catch (ex: IOException) {
                logException(context, ex)
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (ex: IOException) {
                    }
                }
            }

            // Rotation comes after scaling, so a 90-degree turn swaps the final sides, e.g.
            // 500x300 becomes 300x500.
            if (orientation != null && orientation > 0) {
                val matrix: Matrix = Matrix()
                matrix.postRotate(orientation.toFloat());
                scaledBitmap = Bitmap.createBitmap(
                    scaledBitmap,
                    0,
                    0,
                    scaledBitmap.width,
                    scaledBitmap.height,
                    matrix,
                    true
                );
            }
            return scaledBitmap
        }
    } else {
        val maxHW = maxSize;
        // Runs once the header is read, before the pixels are decoded, so setTargetSize makes the
        // decoder produce the reduced size directly. Images already within maxHW are decoded at
        // full size.
        val listener: ImageDecoder.OnHeaderDecodedListener =
            ImageDecoder.OnHeaderDecodedListener { decoder, info, source ->
                if (info.size.width > maxHW || info.size.height > maxHW) {
                    val width: Int
                    val height: Int
                    if (info.size.width > info.size.height) {
                        width = maxHW;
                        // Landscape case: for 4000x3000 and maxHW 500, width is 500 and height =
                        // 500 / 4000 * 3000 = 375.
                        height = (width.toDouble() / info.size.width * info.size.height).toInt();
                    } else {
                        height = maxHW;
                        width = (height.toDouble() / info.size.height * info.size.width).toInt();

                    }
                    decoder.setTargetSize(width, height);
                }
            }
        val source = ImageDecoder.createSource(contentResolver, contentURI)
        val bitmap = ImageDecoder.decodeBitmap(
            source!!,
            listener
        )
        return bitmap

    }
    return null
}

/**
 * PNG is lossless, so the quality 100 has no effect; Base64.DEFAULT inserts line breaks into the
 * output text.
 */
fun bitmapToBase64(bitmap: Bitmap): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
    val byteArray = byteArrayOutputStream.toByteArray()
    return Base64.encodeToString(byteArray, Base64.DEFAULT)
}

/**
 * Fetches url synchronously with Picasso, center-cropped to 500x500. centerAndCrop only decides
 * whether PicassoCircleTransform is also applied (when true). Any exception, including Picasso
 * refusing get() on the main thread, is logged and yields null.
 */
fun loadBitmapFromUrl(
    context: Context,
    url: String,
    centerAndCrop: Boolean = true
): Bitmap? {
    try {

        val result = if (!centerAndCrop)
            Picasso.get().load(url).centerCrop().resize(500, 500).get(); else
            Picasso.get().load(url).centerCrop().resize(500, 500)
                .transform(PicassoCircleTransform()).get()

        return result;
    } catch (ex: Exception) {
        logException(context, ex)
    }
    return null;
}

/**
 * Composes a 500x500 image from url with a 160x160 image from urlUser set over a ring in the lower
 * right. Both loads are synchronous Picasso get() calls, so this must run off the main thread, and
 * load errors propagate to the caller.
 */
@Throws(IOException::class)
fun addOverlayInOut(context: Context, url: String, urlUser: String, inZone: Boolean): Bitmap? {
    val result = Picasso.get().load(url).centerCrop().resize(500, 500)
        .transform(PicassoCircleTransform())
        .get()
    val resultUser = Picasso.get().load(urlUser).centerCrop().resize(160, 160)
        .transform(PicassoCircleTransform())
        .get()
    if (result != null) {
        // Canvas needs a mutable bitmap, so the loaded image is drawn onto a new one instead of
        // being edited in place.
        val mutableBitmap = Bitmap.createBitmap(500, 500, result.config)
        val canvas = Canvas(mutableBitmap)
        canvas.drawBitmap(result, 0f, 0f, null)
        val paint = Paint()


        paint.color = if (!inZone) {
            ResourcesCompat.getColor(context.resources, R.color.hellGray, null)
        } else {
            ResourcesCompat.getColor(context.resources, R.color.dnInZoneRing, null)
        }
        paint.strokeWidth = 30f
        paint.style = Paint.Style.STROKE
        // The centre (375, 375) matches the user image: drawn at 295 with size 160, it spans 295
        // to 455. The 30-pixel stroke straddles radius 110 and covers radii 95 to 125, just
        // outside the image's 80-pixel half width.
        canvas.drawCircle(375f, 375f, 110f, paint)

        val paintUser = Paint()
        val alpha = 153;
        // 153 of 255 is about 60 percent opacity; it dims the user image only when inZone is
        // false.
        paintUser.alpha = alpha;
        canvas.drawBitmap(resultUser, 295f, 295f, if (!inZone) paintUser else null)


        return mutableBitmap;
    } else return null;
}

/**
 * Builds a 500x500 tile filled with color and draws a 300x300 foreground at (100, 100), leaving a
 * 100-pixel margin on every side. If the resource yields no drawable, the bitmap stays fully
 * transparent.
 */
fun drawDefaultZoneImg(context: Context, color: Int, foregroundResourceId: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val drawable = ResourcesCompat.getDrawable(context.resources, foregroundResourceId, null)
    if (drawable != null) {
        val bitmapForeground = drawableToBitmap(drawable, 300, 300)
        if (bitmapForeground != null) {
            val paint = Paint()
            paint.style = Paint.Style.FILL
            paint.color = color
            canvas.drawRect(Rect(0, 0, 500, 500), paint)
            // The same paint is reused, so any alpha in color also makes the foreground
            // translucent. A BitmapDrawable foreground is drawn at its own size, not at 300x300.
            canvas.drawBitmap(bitmapForeground, 100f, 100f, paint)
        }
    }
    return bitmap
}

/**
 * Draws a red arrow on a mutable ARGB_8888 copy and leaves the input untouched; null in gives null
 * out. The coordinates are fixed pixels, whatever the bitmap size.
 */
fun addArrowRight(bitmap: Bitmap?): Bitmap? {
    if (bitmap != null) {
        val deg = 0.0
        val barLength = 250f
        val x1 = 0f
        val y1 = barLength
        val x2 = barLength * cos(deg).toFloat()
        // With deg 0, (x2, y2) is (250, 250), so the bar runs horizontally from (0, 250) to (250,
        // 250), and alpha below is atan2(0, 250) = 0.
        val y2 = barLength - barLength * sin(deg).toFloat()
        val tipLang = 100
        val tipWidth = 100f
        val alpha = atan2(y1 - y2, x2 - x1).toFloat() //angle of bar
        // tipWidth is the tip's full opening angle in degrees; theta is half of it in radians, 100
        // * pi / 180 / 2, about 0.873 (50 degrees).
        val theta = (tipWidth * Math.PI / 180f).toFloat() / 2
        // The tip's back corners sit 100 pixels back from (250, 250), 50 degrees either side of
        // the bar: about (185.7, 326.6) and (185.7, 173.4).
        val x3 = barLength - tipLang * cos(alpha - theta).toFloat()
        val y3 = barLength - tipLang * sin(alpha - theta).toFloat()
        val x4 = barLength - tipLang * cos(alpha + theta).toFloat()
        val y4 = barLength - tipLang * sin(alpha + theta).toFloat()
        val newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(newBitmap)
        //draw arrow bar
        val arrowPaint = Paint()
        arrowPaint.strokeWidth = 50f
        arrowPaint.color = Color.RED

        // The paint keeps its default FILL style, so the same paint fills the triangle below,
        // while its 50-pixel stroke width sets the bar's thickness.
        canvas.drawLine(x1, y1, x2, y2, arrowPaint)


        //arrow tip
        val path = Path()
        path.fillType = Path.FillType.EVEN_ODD
        path.moveTo(x2, y2)
        path.lineTo(x3, y3)
        path.lineTo(x4, y4)

        path.close()
        canvas.drawPath(path, arrowPaint)

        return newBitmap
    } else return null
}

/**
 * Renders the view's current drawing into a bitmap of the view's size. The view must already be
 * laid out, because a zero width or height makes createBitmap throw.
 */
fun takeScreenShot(view: View): Bitmap? {
    val b = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    val c = Canvas(b)
    view.draw(c)
    return b
}


fun getImageUri(inContext: Context, inImage: Bitmap): Uri? {
    val bytes = ByteArrayOutputStream()
    inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
    // Inserts the bitmap into the shared MediaStore images collection with the title "Title".
    // insertImage returns null on failure, which becomes a null Uri.
    val path = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)
    return path?.let { Uri.parse(it) }
}

/**
 * A BitmapDrawable returns its own backing bitmap, so drawing on the result changes the drawable.
 * Other drawables are rendered at their intrinsic size, which fails for drawables that report none
 * (-1).
 */
fun drawableToBitmap(drawable: Drawable): Bitmap {
    return if (drawable is BitmapDrawable) {
        drawable.bitmap
    } else {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        bitmap
    }
}

/**
 * For non-bitmap drawables this renders at width x height. A BitmapDrawable still returns its own
 * bitmap at its own size, and a null drawable gives a blank transparent bitmap.
 */
fun drawableToBitmap(drawable: Drawable?, width: Int, height: Int): Bitmap {
    return if (drawable is BitmapDrawable) {
        drawable.bitmap
    } else {
        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas: Canvas = Canvas(bitmap)
        drawable?.setBounds(0, 0, canvas.width, canvas.height)
        drawable?.draw(canvas)
        return bitmap
    }
}

fun bitmapToDrawable(context: Context, bitmap: Bitmap?): Drawable? {
    if (bitmap != null) {
        // Passing resources lets the drawable use the screen density for its intrinsic size.
        val drawable: Drawable = BitmapDrawable(context.resources, bitmap)
        return drawable
    } else return null
}

/**
 * Picasso holds Targets only weakly, so each anonymous target is kept here from the request until
 * onBitmapLoaded or onBitmapFailed removes it. Without this, it could be garbage-collected
 * mid-load.
 */
private val pendingCacheTargets = mutableSetOf<Target>()

/**
 * Loads url through Picasso as a 150x150 center-cropped image with PicassoCircleTransform and
 * saves it as a PNG in the cache directory. It records the URL and file path through
 * storeCachedImage, then passes the bitmap to simpleResultListener; a failed load passes null.
 * into() must be called on the main thread.
 */
fun getCachedBitmap(context: Context, url: String, simpleResultListener: SimpleResultListener<Bitmap>) {
    getCachedImage(url)
    val target = object : Target {

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            pendingCacheTargets.remove(this)
            try {
                val file: File =
                    File(context.cacheDir, getCustomString(16))
                file.createNewFile()
                val bos = ByteArrayOutputStream()
                // PNG ignores the quality argument, so 0 still writes a lossless file.
                bitmap?.compress(Bitmap.CompressFormat.PNG, 0, bos)
                val bitMapData = bos.toByteArray()

                val fos = FileOutputStream(file)
                fos.write(bitMapData)
                fos.flush()
                fos.close()
                // The record pairs the requested URL with the absolute path of the file just
                // written.
                val newImage = MCachedImage(0, url, file.absolutePath)
                storeCachedImage(newImage)
                simpleResultListener.onResult(bitmap)

            } catch (ex: Exception) {

            }

        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            pendingCacheTargets.remove(this)
            simpleResultListener.onResult(null)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

        }

    }
    pendingCacheTargets.add(target)
    return Picasso.get().load(url).resize(150, 150).centerCrop()
        .transform(PicassoCircleTransform()).into(target)

}
