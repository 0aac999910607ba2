/*
 * Builds a fixed number of scaled-down dots in init and pulses each one between minScale and
 * maxScale with its own repeating animator. startAnimation cancels any running animators before
 * creating new ones, and detaching from the window cancels them too, so repeated starts do not
 * stack animators and a detached bar stops updating.
 */
package com.briralix.utils

import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * A row of dots that grow and shrink one after another, as a "someone is writing" indicator.
 * Sizes are in dp; build it with [Builder] and start it with [startAnimation].
 */
class DotProgressBar private constructor(
    context: Context,
    private val numberOfDots: Int,
    private val dotRadius: Int,
    private val dotMargin: Int,
    private val dotBackground: Int,
    private val minScale: Float,
    private val maxScale: Float,
    private val animationDuration: Long
) : LinearLayout(context) {

    private val dots = ArrayList<View>()
    private val animators = ArrayList<ValueAnimator>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The dot's side is its diameter, dotRadius * 2 dp converted through fromDp.
        val size = fromDp(context, dotRadius * 2)
        val margin = fromDp(context, dotMargin)
        for (i in 0 until numberOfDots) {
            val dot = View(context)
            // 0 leaves the dot with no background.
            if (dotBackground != 0) {
                dot.setBackgroundResource(dotBackground)
            }
            val params = LayoutParams(size, size)
            params.setMargins(margin, margin, margin, margin)
            dot.layoutParams = params
            dot.scaleX = minScale
            dot.scaleY = minScale
            addView(dot)
            dots.add(dot)
        }
    }

    /** Starts the dots pulsing, each one a step behind the previous one. */
    fun startAnimation() {
        stopAnimation()
        dots.forEachIndexed { index, dot ->
            val animator = ValueAnimator.ofFloat(minScale, maxScale)
            // With REVERSE each half runs for half the duration, so one grow-and-shrink takes the
            // whole animationDuration.
            animator.duration = animationDuration / 2
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            // Example: 1000 ms and 3 dots give delays 0, 166 and 333 ms after integer division.
            // The delay applies only before the first run, so the offsets persist through repeats;
            // with no dots the loop never runs and nothing is divided.
            animator.startDelay = animationDuration * index / (numberOfDots * 2)
            animator.addUpdateListener {
                val scale = it.animatedValue as Float
                dot.scaleX = scale
                dot.scaleY = scale
            }
            animator.start()
            animators.add(animator)
        }
    }

    fun stopAnimation() {
        animators.forEach { it.cancel() }
        animators.clear()
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    class Builder {
        /**
         * Defaults: 3 dots of 5 dp radius, 2 dp margin, no background, scaling 0.5 to 1 over 1000
         * ms.
         */
        private var numberOfDots = 3
        private var dotRadius = 5
        private var margin = 2
        private var dotBackground = 0
        private var minScale = 0.5f
        private var maxScale = 1f
        private var animationDuration = 1000L

        fun setNumberOfDots(numberOfDots: Int) = apply { this.numberOfDots = numberOfDots }

        fun setdotRadius(dotRadius: Int) = apply { this.dotRadius = dotRadius }

        fun setMargin(margin: Int) = apply { this.margin = margin }

        fun setDotBackground(dotBackground: Int) = apply { this.dotBackground = dotBackground }

        fun setMinScale(minScale: Float) = apply { this.minScale = minScale }

        fun setMaxScale(maxScale: Float) = apply { this.maxScale = maxScale }

        fun setAnimationDuration(animationDuration: Long) = apply { this.animationDuration = animationDuration }

        fun build(context: Context): DotProgressBar = DotProgressBar(
            context, numberOfDots, dotRadius, margin, dotBackground, minScale, maxScale, animationDuration
        )
    }
}
