// Stand-in for MPAndroidChart (written from the app's calls).
package com.github.mikephil.charting.components;

/** The x axis; its labels are drawn below the chart. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    /**
     * Bottom by default here; MPAndroidChart defaults to TOP.
     */
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
