// Stand-in for MPAndroidChart (not served here): the base chart, a plain View that keeps its data and settings (nothing is drawn).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private boolean highlightPerTapEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private final float[] extraOffsets = new float[4];
    private Highlight[] highlighted;
    private int animationDurationY;
    private Easing.EasingFunction animationEasingY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        // Unlike MPAndroidChart, no default value formatter is given to data sets that lack one,
        // so their getValueFormatter stays null until set.
        mData = data;
        highlighted = null;
    }

    public T getData() {
        return mData;
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description desc) {
        description = desc;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // Stored unchecked, while MPAndroidChart clamps it: negatives become 0, and 1 or more
        // becomes 0.999.
        dragDecelerationFrictionCoef = coef;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        // Kept as given and not read again, whereas MPAndroidChart converts these dp values to
        // pixels and adds them to the chart offsets.
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** Highlights the given values; null clears the highlight. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /** Records the animation; the stand-in shows the end state at once. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animationDurationY = durationMillis;
        animationEasingY = easing;
        invalidate();
    }
}
