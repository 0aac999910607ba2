/*
 * A ViewPager subclass that turns off its own touch handling and keeps paging that is done from
 * code.
 */
package com.briralix.ui.common

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that ignores swipes: pages change only through setCurrentItem (for example from the
 * tabs), and touches go on to the page's own views, such as a chart that is dragged sideways.
 */
class NonSwipeableViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * Returning false means the pager never takes a gesture away from its children, so they get
     * every touch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false also stops the pager from consuming touches that reach it, so it never
        // starts a drag.
        return false
    }
}
