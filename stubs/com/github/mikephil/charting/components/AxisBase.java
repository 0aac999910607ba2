// Stand-in for MPAndroidChart (not served here): the settings shared by the axes of a chart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private int labelCount = 6;
    private float granularity = 1f;
    private ValueFormatter valueFormatter;

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        // Stored unclamped, while MPAndroidChart keeps the count between 2 and 25, so 40 would
        // become 25 there.
        labelCount = count;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
