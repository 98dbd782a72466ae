// Stand-in for MPAndroidChart (written from the app's calls).
package com.github.mikephil.charting.components;

/** A y axis; its labels are drawn outside the chart area. */
public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }
}
