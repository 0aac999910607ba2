// Stand-in for MPAndroidChart (not served here): a highlighted value of a chart (x and the data set it is in).
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final int dataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
