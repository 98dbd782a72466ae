// Stand-in for MPAndroidChart (written from the app's calls).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class ChartData<S extends IDataSet<? extends Entry>> {
    private final List<S> mDataSets;

    /**
     * Unlike MPAndroidChart, computes no minimum or maximum.
     */
    protected ChartData(List<S> dataSets) {
        mDataSets = dataSets;
    }

    public List<S> getDataSets() {
        return mDataSets;
    }
}
