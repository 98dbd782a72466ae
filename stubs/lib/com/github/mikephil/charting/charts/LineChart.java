// Stand-in for MPAndroidChart (written from the app's calls).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;
import java.util.Locale;

/**
 * Line chart over the whole x range of its data (no zoom or drag): x labels at whole x values,
 * y from the left axis minimum (else the data minimum) to the data maximum rounded up.
 */
public class LineChart extends Chart<LineData> {
    private static final int Y_STEPS = 5;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private IMarker mMarker;

    // Ranges, at first those of a chart with no entries.
    private float mXMin = 0f;
    private float mXMax = 1f;
    private float mYMin = 0f;
    private float mYMax = 1f;
    private float mYStep = 0.2f;

    // Content area, set in onDraw and used by taps.
    private float mLeft;
    private float mTop;
    private float mRight;
    private float mBottom;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    // No zoom or drag in this stand-in: the whole x range is always shown.
    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    /**
     * Duration and easing are ignored here and the chart just redraws in its final state, whereas
     * MPAndroidChart's animateX reveals the lines along x over durationMillis.
     */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    @Override
    protected void calcRanges() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        if (mData != null) {
            for (ILineDataSet set : mData.getDataSets()) {
                for (Entry e : set.getValues()) {
                    mXMin = Math.min(mXMin, e.getX());
                    mXMax = Math.max(mXMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (mXMin > mXMax) {
            // No entries.
            mXMin = 0f;
            mXMax = 1f;
            yMin = 0f;
            yMax = 0f;
        } else if (mXMin == mXMax) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        // With no custom minimum, the axis starts exactly at the data minimum and ends at the next
        // whole step above the maximum. MPAndroidChart's y axis instead pads both ends by a
        // percentage of the range.
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : yMin;
        float range = yMax - mYMin > 0 ? yMax - mYMin : 1f;
        mYStep = niceStep(range / Y_STEPS);
        mYMax = mYMin + (float) Math.ceil(range / mYStep) * mYStep;
    }

    /** 1, 2 or 5 times a power of ten, at least raw. */
    private static float niceStep(float raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude - 1e-6;
        return (float) ((n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude);
    }

    private String yLabel(float value) {
        int digits = mYStep >= 1f ? 0 : (int) Math.ceil(-Math.log10(mYStep));
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    private String xLabel(int x) {
        IAxisValueFormatter formatter = mXAxis.getValueFormatter();
        return formatter == null ? String.valueOf(x) : formatter.getFormattedValue(x, mXAxis);
    }

    private float xPx(float x) {
        return mLeft + (x - mXMin) / (mXMax - mXMin) * (mRight - mLeft);
    }

    private float yPx(float y) {
        return mBottom - (y - mYMin) / (mYMax - mYMin) * (mBottom - mTop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mTextPaint.setTextSize(sp(10f));
        mTextPaint.setColor(Color.DKGRAY);
        float textHeight = mTextPaint.descent() - mTextPaint.ascent();
        float gap = dp(6f);

        // Offsets: room for the y labels at the sides, the x labels below, half a label on top.
        float yLabelWidth = Math.max(mTextPaint.measureText(yLabel(mYMin)), mTextPaint.measureText(yLabel(mYMax)));
        int firstX = (int) Math.ceil(mXMin);
        int lastX = (int) Math.floor(mXMax);
        String[] xLabels = new String[Math.max(0, lastX - firstX + 1)];
        float xLabelWidth = 0f;
        for (int i = 0; i < xLabels.length; i++) {
            xLabels[i] = xLabel(firstX + i);
            xLabelWidth = Math.max(xLabelWidth, mTextPaint.measureText(xLabels[i]));
        }
        mLeft = Math.max(mAxisLeft.isEnabled() ? yLabelWidth + gap * 1.5f : gap, xLabelWidth / 2);
        mRight = getWidth() - Math.max(mAxisRight.isEnabled() ? yLabelWidth + gap * 1.5f : gap, xLabelWidth / 2);
        mTop = Math.max(gap, textHeight / 2);
        mBottom = getHeight() - (mXAxis.isEnabled() ? textHeight + gap : gap);
        if (mRight <= mLeft || mBottom <= mTop) {
            return;
        }

        drawYAxis(canvas, mAxisLeft, mLeft, Paint.Align.RIGHT, mLeft - gap / 2);
        drawYAxis(canvas, mAxisRight, mRight, Paint.Align.LEFT, mRight + gap / 2);
        if (mXAxis.isEnabled()) {
            // Every skip-th label, so that neighbours do not overlap.
            float unit = (mRight - mLeft) / (mXMax - mXMin);
            int skip = Math.max(1, (int) Math.ceil((xLabelWidth + gap) / unit));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            setStroke(mXAxis.getGridColor(), mXAxis.getGridLineWidth());
            for (int i = 0; i < xLabels.length; i += skip) {
                float x = xPx(firstX + i);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(x, mTop, x, mBottom, mPaint);
                }
                canvas.drawText(xLabels[i], x, mBottom + gap / 2 - mTextPaint.ascent(), mTextPaint);
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                setStroke(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth());
                canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
            }
        }
        if (mData == null) {
            return;
        }

        List<ILineDataSet> sets = mData.getDataSets();
        int saved = canvas.save();
        float margin = dp(8f);
        canvas.clipRect(mLeft - margin, mTop - margin, mRight + margin, mBottom + margin);
        for (int s = 0; s < sets.size(); s++) {
            drawDataSet(canvas, sets.get(s), s);
        }
        canvas.restoreToCount(saved);

        if (mMarker != null && mIndicesToHighlight != null) {
            for (Highlight h : mIndicesToHighlight) {
                Entry e = entryFor(h);
                if (e != null) {
                    mMarker.refreshContent(e, h);
                    mMarker.draw(canvas, xPx(e.getX()), yPx(e.getY()));
                }
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float lineX, Paint.Align align, float labelX) {
        if (!axis.isEnabled()) {
            return;
        }
        mTextPaint.setTextAlign(align);
        setStroke(axis.getGridColor(), axis.getGridLineWidth());
        float centre = (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        for (int i = 0; mYMin + i * mYStep <= mYMax + mYStep / 2; i++) {
            float value = mYMin + i * mYStep;
            float y = yPx(value);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(mLeft, y, mRight, y, mPaint);
            }
            canvas.drawText(yLabel(value), labelX, y - centre, mTextPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            setStroke(axis.getAxisLineColor(), axis.getAxisLineWidth());
            canvas.drawLine(lineX, mTop, lineX, mBottom, mPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, int index) {
        List<Entry> entries = set.getValues();
        mPath.reset();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i == 0) {
                mPath.moveTo(xPx(e.getX()), yPx(e.getY()));
            } else {
                mPath.lineTo(xPx(e.getX()), yPx(e.getY()));
            }
        }
        setStroke(set.getColor(0), set.getLineWidth());
        canvas.drawPath(mPath, mPaint);

        for (Entry e : entries) {
            float x = xPx(e.getX());
            float y = yPx(e.getY());
            // The cross lines use the data set's line colour at 1 dp here, whereas MPAndroidChart
            // draws them in the set's separate highlight colour.
            if (set.isHighlightEnabled() && isHighlighted(e.getX(), index)) {
                // Cross lines through the highlighted entry.
                setStroke(set.getColor(0), 1f);
                canvas.drawLine(x, mTop, x, mBottom, mPaint);
                canvas.drawLine(mLeft, y, mRight, y, mPaint);
            }
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2, mPaint);
                }
            }
        }
    }

    private void setStroke(int color, float widthDp) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(dp(widthDp));
    }

    private Entry entryFor(Highlight h) {
        List<ILineDataSet> sets = mData.getDataSets();
        if (h.getDataSetIndex() >= sets.size()) {
            return null;
        }
        for (Entry e : sets.get(h.getDataSetIndex()).getValues()) {
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    /** The entry nearest to the touch along x (then in y), in data sets that allow highlighting. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight nearest = null;
        float bestX = Float.MAX_VALUE;
        float bestY = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            if (!sets.get(s).isHighlightEnabled()) {
                continue;
            }
            for (Entry e : sets.get(s).getValues()) {
                float dx = Math.abs(xPx(e.getX()) - x);
                float dy = Math.abs(yPx(e.getY()) - y);
                if (dx < bestX || dx == bestX && dy < bestY) {
                    bestX = dx;
                    bestY = dy;
                    nearest = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return nearest;
    }
}
