// Stand-in for MPAndroidChart (not served here): the pie chart (a plain View keeping its data and settings).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues = false;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        // Stored as given, while MPAndroidChart normalizes the angle into 0 to 360, so 450 reads
        // back as 90 there.
        rotationAngle = angle;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextSize(float sizeDp) {
        // Stored as given, while MPAndroidChart converts the size from dp to pixels.
        centerTextSize = sizeDp;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }
}
