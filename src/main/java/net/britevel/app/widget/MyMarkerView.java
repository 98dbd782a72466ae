/*
 * A chart marker that writes the highlighted entry's y value into its text view and sits centred
 * above the touched point.
 */
package net.britevel.app.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import net.britevel.app.R;
import net.britevel.app.utils.CommonUtil;

/**
 * 折线图选中点上方的气泡, 显示该点的值
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // For example, y = 12.0 shows "12", and y = 12.5 goes through CommonUtil.DecimalFormat.
        float y = e.getY();
        // 整数(单数、人数)不带小数, 金额保留两位
        tvContent.setText(y == (int) y ? String.valueOf((int) y) : CommonUtil.DecimalFormat(y));
        // The text is set before the superclass call so the library's measure and layout of the
        // marker see the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // This centres the bubble horizontally and puts its bottom on the point. For a 120×60
        // marker the offset is (-60, -60).
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
