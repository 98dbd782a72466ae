// Stand-in for MPAndroidChart (written from the app's calls).
package com.github.mikephil.charting.formatter;

public interface IValueFormatter {
    String getFormattedValue(float value);
}
