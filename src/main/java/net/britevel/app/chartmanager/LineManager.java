/*
 * Static helpers that style an MPAndroidChart LineChart and one LineDataSet. initSingleLineChart
 * applies the chart styling, then the data-set styling, then invalidates. The data set is only
 * styled here and is not attached to the chart. lineName is a static field shared by every caller
 * and overwritten by setLineName.
 */
package net.britevel.app.chartmanager;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * 类   名:  折线图，表示趋势并形成对比
 */
public class LineManager {
    private static String lineName = null;

    /**
     * Chart-level setup: horizontal zoom and drag are on and vertical zoom is off. There is no
     * legend, the x labels sit at the bottom and are formatted as hours ("N:00") by
     * DateIndexAxisValueFormatter type 1, the left y axis starts at 0, and the right y axis is
     * hidden.
     */
    private static void initDataStyle(LineChart mLineChart){
        // no description text
        mLineChart.getDescription().setEnabled(false);

        // enable touch gestures
        mLineChart.setTouchEnabled(true);
        // 允许x轴方向缩放
        mLineChart.setScaleXEnabled(true);
        // 不允许缩放的y轴方向
        mLineChart.setScaleYEnabled(false);
        // 允许拖动
        mLineChart.setDragEnabled(true);

        // 设置比例图标示，就是那个一组y的value的
        Legend legend = mLineChart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        legend.setDrawInside(false);
        legend.setEnabled(false);

        // X轴设置显示位置在底部
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // x轴颜色
        xAxis.setAxisLineColor(Color.parseColor("#1B88EE"));
        // x轴的宽度
        xAxis.setAxisLineWidth(1f);
        // 设置竖行的坐标线
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(true);
        // X轴的自定义标签
        xAxis.setValueFormatter(new DateIndexAxisValueFormatter(1));
        xAxis.setDrawAxisLine(true);
        // 设置网格线颜色
        xAxis.setGridColor(Color.parseColor("#EFEFEF"));
        xAxis.setGridLineWidth(0.1f);


        YAxis yAxisLeft = mLineChart.getAxisLeft();
        yAxisLeft.setAxisLineColor(Color.parseColor("#1B88EE"));
        yAxisLeft.setAxisLineWidth(1f);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // A fixed minimum makes the left axis start at zero instead of near the smallest plotted
        // value.
        yAxisLeft.setAxisMinimum(0f);
        // y轴
        YAxis yAxisRight = mLineChart.getAxisRight();
        yAxisRight.setEnabled(false);

        // add a nice and smooth animation
        mLineChart.animateY(1000, Easing.EasingOption.Linear);
        mLineChart.animateX(1000, Easing.EasingOption.Linear);
    }

    public static void initLineDataSetConfig(LineDataSet lineDataSet){
        // 设置折线的颜色
        lineDataSet.setColor(Color.parseColor("#FFB118"));
        // 允许填充图标
        lineDataSet.setDrawIcons(true);
        // 不在点上显示value
        lineDataSet.setDrawValues(false);
        // 折点连接的圆
        lineDataSet.setDrawCircles(true);

        // 让点击时竖线和横线显示
        lineDataSet.setHighlightEnabled(true);
        // 折点的颜色
        lineDataSet.setCircleColor(Color.parseColor("#999999"));
        // 折点的半径
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setLineWidth(1.0f);
        // 折点绘制空心圆
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setFormLineWidth(1f);
        // The form line is drawn dashed, 10 on and 5 off, starting at phase 0.
        lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        lineDataSet.setFormSize(15.f);
        lineDataSet.setFillColor(Color.BLACK);
    }

    public static void initSingleLineChart(LineChart mLineChart, LineDataSet lineDataSet) {
        //设置伸展样式
        initDataStyle(mLineChart);
        // 配置折线数据
        initLineDataSetConfig(lineDataSet);
        // Redraws the chart so the new styling shows.
        mLineChart.invalidate();
    }

    public static void setLineName(String name){
        lineName = name;
    }
}
