// Stand-in for MPAndroidChart (written from the app's calls).
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter implements IValueFormatter {
    /**
     * Unlike MPAndroidChart, no thousands grouping.
     */
    private final DecimalFormat mFormat = new DecimalFormat("##0.0");

    public PercentFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
