// Stand-in for MPAndroidChart (written from the app's calls).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/**
 * Donut chart: slices run clockwise from the rotation angle (0 is 3 o'clock) in the data set's
 * colours, a tapped slice stands out by the selection shift, and the centre text sits in the hole.
 */
public class PieChart extends Chart<PieData> {
    private float mOffsetLeft;
    private float mOffsetTop;
    private float mOffsetRight;
    private float mOffsetBottom;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText;
    /**
     * Starts at 0, so slices begin at 3 o'clock unless it is set, whereas MPAndroidChart's default
     * of 270 starts them at the top.
     */
    private float mRotationAngle = 0f;
    // Kept only: nothing is ever written on the slices (the app asks for no values or labels).
    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels;
    private boolean mDrawSliceText;

    private float mTotal;
    // Circle, set in onDraw and used by taps.
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Extra room around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
    }

    // No fling or touch rotation in this stand-in.
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text;
        invalidate();
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    private IPieDataSet dataSet() {
        return mData == null ? null : mData.getDataSets().get(0);
    }

    @Override
    protected void calcRanges() {
        mTotal = 0f;
        if (mData != null) {
            for (PieEntry e : dataSet().getValues()) {
                mTotal += e.getValue();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IPieDataSet set = dataSet();
        float shift = set == null ? 0f : dp(set.getSelectionShift());
        float left = dp(mOffsetLeft);
        float top = dp(mOffsetTop);
        float right = getWidth() - dp(mOffsetRight);
        float bottom = getHeight() - dp(mOffsetBottom);
        mCenterX = (left + right) / 2;
        mCenterY = (top + bottom) / 2;
        mRadius = Math.min(right - left, bottom - top) / 2 - shift;
        if (mRadius <= 0) {
            return;
        }

        mPaint.setStyle(Paint.Style.FILL);
        if (mTotal > 0) {
            List<PieEntry> entries = set.getValues();
            float angle = mRotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = entries.get(i).getValue() / mTotal * 360f;
                float r = isHighlighted(i, 0) ? mRadius + shift : mRadius;
                mRect.set(mCenterX - r, mCenterY - r, mCenterX + r, mCenterY + r);
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(mRect, angle, sweep, true, mPaint);
                angle += sweep;
            }
        }

        float textRadius = mRadius;
        if (mDrawHole) {
            if (mTransparentCircleRadius > mHoleRadius) {
                mPaint.setColor(mTransparentCircleColor);
                mPaint.setAlpha(mTransparentCircleAlpha);
                canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadius / 100f, mPaint);
            }
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mHoleRadius / 100f, mPaint);
            textRadius = mRadius * mHoleRadius / 100f;
        }

        if (mDrawCenterText && mCenterText != null) {
            // A StaticLayout keeps the text's spans and line breaks.
            mCenterTextPaint.setTextSize(sp(12f));
            mCenterTextPaint.setColor(Color.BLACK);
            int width = Math.max(1, (int) (textRadius * 1.6f));
            StaticLayout layout = new StaticLayout(mCenterText, mCenterTextPaint, width,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            int saved = canvas.save();
            canvas.translate(mCenterX - width / 2f, mCenterY - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    /** The slice under the touch point (x of the highlight is the slice index), or null. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - mCenterX;
        float dy = y - mCenterY;
        if (mTotal <= 0 || Math.sqrt(dx * dx + dy * dy) > mRadius) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = (angle % 360f + 360f) % 360f;
        List<PieEntry> entries = dataSet().getValues();
        float end = 0f;
        for (int i = 0; i < entries.size(); i++) {
            end += entries.get(i).getValue() / mTotal * 360f;
            if (angle < end) {
                return new Highlight(i, entries.get(i).getValue(), 0);
            }
        }
        return null;
    }
}
