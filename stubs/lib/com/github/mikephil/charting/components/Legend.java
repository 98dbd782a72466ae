// Stand-in for MPAndroidChart (written from the app's calls).
package com.github.mikephil.charting.components;

/** This stand-in draws no legend (the app turns it off); its settings are only kept. */
public class Legend extends ComponentBase {
    public enum LegendForm { NONE }

    private LegendForm mForm;
    private boolean mDrawInside;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setDrawInside(boolean drawInside) {
        mDrawInside = drawInside;
    }
}
