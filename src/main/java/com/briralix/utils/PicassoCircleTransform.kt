/*
 * Turns a bitmap into a circular one for Picasso. It cuts the largest centred square, paints it
 * through a shader as an anti-aliased circle into a new transparent bitmap, and recycles the
 * intermediate bitmaps before returning.
 */
package com.briralix.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation
import kotlin.math.min

/**
 * Picasso transformation that crops the image to a centred circle; the corners are transparent.
 */
class PicassoCircleTransform : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = min(source.width, source.height)
        // For a 640×480 image, size is 480, x is 80 and y is 0, so the square drops 80 pixels from
        // each side.
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        val squared = Bitmap.createBitmap(source, x, y, size, size)
        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (squared != source) {
            source.recycle()
        }

        val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius, paint)

        squared.recycle()
        return result
    }

    override fun key(): String = "circle"
}
