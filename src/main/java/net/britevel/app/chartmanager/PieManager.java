/*
 * Static helpers for an MPAndroidChart PieChart. initPieChart styles the chart, then its
 * PieDataSet, then redraws. generateCenterSpannableText builds a two-part styled string for the
 * centre text.
 */
package net.britevel.app.chartmanager;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 类   名:  饼图，用来表示百分比的，然后形成对比
 */
public class PieManager {
    /**
     * The first spiltCount characters get 1.2x size in grey, and the rest get normal style at
     * 1.3x. For "Total128" with 5, "Total" is the small grey part and "128" the larger one.
     * spiltCount must lie between 0 and the text length, or setSpan throws.
     */
    public static SpannableString generateCenterSpannableText(String showText, int spiltCount) {
        SpannableString spannable = new SpannableString(showText);
        // 重设字体大小
        spannable.setSpan(new RelativeSizeSpan(1.2f), 0, spiltCount, 0);
        // 字体颜色
        spannable.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spiltCount, 0);
        // 设置重点字体大小
        spannable.setSpan(new StyleSpan(Typeface.NORMAL), spiltCount, spannable.length(), 0);
        spannable.setSpan(new RelativeSizeSpan(1.3f), spiltCount, spannable.length(), 0);
        return spannable;
    }

    public static void initDataStyle(PieChart pieChartView){
        pieChartView.setUsePercentValues(false); //不使用百分比的形式
        pieChartView.getDescription().setEnabled(false);
        pieChartView.setExtraOffsets(5f, 10f, 5f, 5f);

        pieChartView.setDrawEntryLabels(false);
        pieChartView.setDrawSliceText(false);

        // 拖动减速
        pieChartView.setDragDecelerationFrictionCoef(0.95f);
        // circle
        //设置中心圆是否显示
        pieChartView.setDrawHoleEnabled(true);
        //设置中心圆的颜色
        pieChartView.setHoleColor(Color.WHITE);

        //设置镂空圆,设置镂空圆周的颜色，透明度，半径
        pieChartView.setTransparentCircleColor(Color.WHITE);
        pieChartView.setTransparentCircleAlpha(110);
        // A hole radius of 58 and a transparent circle of 61, both as percentages of the chart
        // radius, leave a thin white ring at alpha 110 between the slices and the hole.
        pieChartView.setHoleRadius(58f);
        //设置镂空的半径
        pieChartView.setTransparentCircleRadius(61f);

        //显示中心文本
        pieChartView.setDrawCenterText(true);
        pieChartView.setRotationAngle(0);
        // 触摸旋转
        pieChartView.setRotationEnabled(true);
        pieChartView.setHighlightPerTapEnabled(true);

        pieChartView.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        //清除高亮
        pieChartView.highlightValues(null);

        //设置图例
        Legend legend = pieChartView.getLegend();

        legend.setEnabled(false);

        pieChartView.invalidate();
    }

    /**
     * Slices touch with no gap, grow by 2 pixels when selected, and show no values or icons.
     */
    public static void initLineDataSetConfig(PieDataSet pieDataSet){
        pieDataSet.setDrawIcons(false);

        pieDataSet.setSliceSpace(0f); //间隔
        pieDataSet.setIconsOffset(new MPPointF(0, 40));
        //点击放大饼图的像素
        pieDataSet.setSelectionShift(2f);

        pieDataSet.setDrawValues(false);
    }

    public static void initPieChart(PieChart pieChart, PieDataSet pieDataSet){
        //初始化图表样式
        initDataStyle(pieChart);
        //初始化饼图数据配置
        initLineDataSetConfig(pieDataSet);

        pieChart.invalidate();
    }
}
