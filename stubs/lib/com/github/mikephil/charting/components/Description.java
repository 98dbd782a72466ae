// Stand-in for MPAndroidChart (written from the app's calls).
package com.github.mikephil.charting.components;

/** The chart's description; it has no text here, so nothing is drawn for it. */
public class Description extends ComponentBase {
}
