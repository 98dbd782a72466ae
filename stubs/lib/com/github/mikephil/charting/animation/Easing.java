// Stand-in for MPAndroidChart (written from the app's calls).
package com.github.mikephil.charting.animation;

public class Easing {
    // This stand-in does not animate: a chart always shows its final state.
    public enum EasingOption { Linear, EaseInOutQuad }
}
