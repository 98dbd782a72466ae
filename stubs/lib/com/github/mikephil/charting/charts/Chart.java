// Stand-in for MPAndroidChart (written from the app's calls).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

/** A chart view that keeps its data and draws it; a tap highlights the entry under the finger. */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    /** Highlighted entries, or null for none. */
    protected Highlight[] mIndicesToHighlight;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTapEnabled = true;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        // Kept but never drawn here; the library draws the description text in a chart corner.
        return mDescription;
    }

    public Legend getLegend() {
        // Never drawn here; the library draws the legend by default.
        return mLegend;
    }

    /** Stores the data, clears the highlight, works out the ranges and redraws. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data and the highlight; the chart draws empty. */
    public void clear() {
        setData(null);
    }

    public void notifyDataSetChanged() {
        calcRanges();
        invalidate();
    }

    /** Works out what drawing needs from mData (which may be null). */
    protected abstract void calcRanges();

    /** The entry at a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** No animation: the chart is redrawn in its final state. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    /** Highlights these entries; null clears the highlight. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /** Whether the entry at x in data set dataSetIndex is highlighted. */
    protected boolean isHighlighted(float x, int dataSetIndex) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h.getX() == x && h.getDataSetIndex() == dataSetIndex) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mHighlightPerTapEnabled) {
            // A tap selects the nearest entry; tapping the selected one again clears it.
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            boolean again = h != null && isHighlighted(h.getX(), h.getDataSetIndex());
            highlightValues(h == null || again ? null : new Highlight[]{h});
            performClick();
        }
        return true;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
