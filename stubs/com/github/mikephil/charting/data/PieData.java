// Stand-in for MPAndroidChart (not served here): the one data set of a pie chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.Collections;

public class PieData extends ChartData<IPieDataSet> {

    public PieData() {
        super(new ArrayList<>());
    }

    public PieData(IPieDataSet dataSet) {
        super(new ArrayList<>(Collections.singletonList(dataSet)));
    }

    public IPieDataSet getDataSet() {
        return mDataSets.isEmpty() ? null : mDataSets.get(0);
    }
}
