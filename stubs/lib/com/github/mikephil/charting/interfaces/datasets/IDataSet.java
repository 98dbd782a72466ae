// Stand-in for MPAndroidChart (written from the app's calls).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<E extends Entry> {
    List<E> getValues();

    /** Colour of entry i; the colours repeat when there are fewer colours than entries. */
    int getColor(int index);

    boolean isHighlightEnabled();
}
