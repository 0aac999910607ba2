/*
 * Animates height by rewriting the view's layout height on every frame and requesting a new
 * layout.
 */
package com.briralix.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Animates a view's layout height from startHeight to targetHeight (both in pixels).
 */
class ResizeAnimation(
    private val view: View,
    private val targetHeight: Int,
    private val startHeight: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        // Halfway from 100 to 300 pixels gives 200; fractions are truncated toward zero.
        view.layoutParams.height = (startHeight + (targetHeight - startHeight) * interpolatedTime).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
