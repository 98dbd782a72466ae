/*
 * Shows VIP growth figures for a shop as a line chart, a list and three totals, switchable by
 * period and by metric. A period button stores a code in type and calls getTurnData. That request
 * sends the shop id and the code; its back callback hands the JSON to VipGrowthManager, and
 * updateUI then refills vipGrowths, redraws the chart through generateData and sets the totals and
 * caption. The three metric tabs only change typechart and rebuild the chart, list and caption
 * from the series VipGrowthManager already holds, without a new request. The adapter shares the
 * vipGrowths instance, so that list is cleared and refilled in place before each
 * notifyDataSetChanged.
 */
package net.britevel.app.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.adapter.VipGrowthAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.chartmanager.DateIndexAxisValueFormatter;
import net.britevel.app.chartmanager.LineManager;
import net.britevel.app.entiy.VipGrowth;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.manager.VipGrowthManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.DateChooseView;
import net.britevel.app.widget.MyMarkerView;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/**
 * Two pieces of state drive every redraw: the period code in type and the metric index in
 * typechart.
 */
public class VipGrowthActivity extends BaseActivity {
    private TitleView turnoverTitleview;
    private DateChooseView turnoverChoose;
    private LinearLayout activityTurnover;
    private LineChart vipChart;
    private RelativeLayout vipRecharge;
    private RelativeLayout vipSpeed;
    private RelativeLayout vipAdd;
    /**
     * No-data panel, toggled from the active metric's total rather than from the length of its
     * series.
     */
    private LinearLayout includeNodata;
    private TextView vipRechargeText;
    private TextView vipSpeedText;
    private TextView vipAddText;
    /**
     * Underlines below the three tabs; the active one is VISIBLE and the others INVISIBLE, so the
     * row keeps its layout space.
     */
    private View vipRechargeView;
    private View vipSpeedView;
    private View vipAddView;
    /**
     * Tab labels whose selected state marks the active metric.
     */
    private TextView vipRechargeTv2;
    private TextView vipSpeedText2;
    private TextView vipAddText2;
    private SwipeRefreshLayout vipgrowthRefreshLayout;
    private RecyclerView vipRecyclerview;
    private TextView turnOverTurnview;

    /**
     * Rows shown by the RecyclerView; the adapter is built on this same instance, so it is always
     * cleared and refilled in place, never reassigned.
     */
    private ArrayList<VipGrowth> vipGrowths = new ArrayList<>();
    private VipGrowthAdapter vipGrowthAdapter;
    /**
     * Period code: 1 today, 6 yesterday, 2 week, 3 month, 4 year and 7 for the history button
     * labelled 累计, as set in initView. It is sent as the request's type parameter, passed to the
     * x-axis formatter and chooses the caption prefix.
     */
    private int type = 1;
    /**
     * Metric index: 0 is the recharge series with the VipRecharge total, 1 the consume series with
     * VipConsume, and 2 the person-number series with VipPersonNum.
     */
    private int typechart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipgrowth);
        // Views and the adapter must exist before the first request, because its updateUI callback
        // uses the refresh layout, the adapter and the chart.
        initView();
        getTurnData(type);
    }


    /**
     * Rebuilds the chart from the VipGrowthManager series chosen by typechart, using each item's
     * index as x and its num, read through obj2float with fallback 0, as y. It plots the whole
     * series, even when the list keeps only rows whose isshow is 1.
     */
    private void generateData() {
        ArrayList<VipGrowth> vipGrowthslist = new ArrayList<>();
        // A typechart outside 0 to 2 keeps the new empty list, which the check below treats as no
        // data.
        switch (typechart) {
            case 0:
                vipGrowthslist = VipGrowthManager.getVipRechargeGrowths();
                break;
            case 1:
                vipGrowthslist = VipGrowthManager.getVipConsumeGrowths();
                break;
            case 2:
                vipGrowthslist = VipGrowthManager.getVipPersonNumGrowths();
                break;
        }


        // An empty or null series clears the chart.
        if (vipGrowthslist == null || vipGrowthslist.isEmpty()) {
            vipChart.clear();
            return;
        }
        ArrayList<Entry> values = new ArrayList<Entry>();
        // Example: three items with nums 5, 8 and 2 give the entries (0,5), (1,8) and (2,2).
        for (int i = 0; i < vipGrowthslist.size(); i++) {
            VipGrowth vipGrowth = vipGrowthslist.get(i);
            switch (typechart) {
                case 0:
                    values.add(new Entry(i, NumberFormatUtils.obj2float(vipGrowth.getNum(), 0)));
                    break;
                case 1:
                    values.add(new Entry(i, NumberFormatUtils.obj2float(vipGrowth.getNum(), 0)));
                    break;
                case 2:
                    values.add(new Entry(i, NumberFormatUtils.obj2float(vipGrowth.getNum(), 0)));
                    break;
            }
        }
        // A one-item series gets a second point at x=1 with value 0, so the chart always has two
        // points to join.
        if (vipGrowthslist.size() == 1) {
            values.add(new Entry(1, 0, 0f));
        }

        // LineManager styles the chart and the set; the marker and the formatter are rebuilt on
        // every call, and the formatter gets the current period so the axis labels follow type.
        LineDataSet set = new LineDataSet(values, "DataSet");
        LineManager.initSingleLineChart(vipChart, set);
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(vipChart); // For bounds control
        vipChart.setMarker(mv); // Set the marker to the chart
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set); // add the datasets
        LineData data = new LineData(dataSets);
        XAxis xAxis = vipChart.getXAxis();
        xAxis.setValueFormatter(new DateIndexAxisValueFormatter(type));
        // The data is set last, after the formatter and marker are in place.
        vipChart.setData(data);

    }

    /**
     * Metric label for the caption: recharge text for 0, speed text for 1, and the add text for
     * any other value.
     */
    public String getText() {
        return typechart == 0 ? getString(R.string.vip_rechaegetext) :
                typechart == 1 ? getString(R.string.vip_speedtext) : getString(R.string.vip_addtext);
    }

    /**
     * The parameter type shadows the field, so both callbacks use the period this request was sent
     * with, while generateData and setChartText read the field. The current typechart is passed to
     * VipGrowthManager along with the JSON.
     */
    private void getTurnData(final int type) {
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                // A null response leaves VipGrowthManager's stored series as they were.
                if (dataInfo != null) {
                    VipGrowthManager.setvipGrowths(dataInfo, type, typechart);
                }
            }

            @Override
            public void updateUI(int code, String msg) {
                // The spinner is stopped before the code is checked, so any result, including a
                // failure, ends the refresh.
                vipgrowthRefreshLayout.setRefreshing(false);
                // Only code 0 updates the screen; any other code leaves the chart, list and totals
                // unchanged.
                if (code == 0) {
                    vipGrowths.clear();
                    if (typechart == 0) {
                        // For period code 1, only rows whose isshow is 1 are listed; other periods
                        // list the whole series.
                        if (type == 1) {
                            for(VipGrowth vipGrowth :VipGrowthManager.getVipRechargeGrowths()){
                                if (vipGrowth.getIsshow() == 1){
                                    vipGrowths.add(vipGrowth);
                                }
                            }

                        } else {
                            vipGrowths.addAll(VipGrowthManager.getVipRechargeGrowths());
                        }
                        // The panel shows when the metric's total reads as 0 through obj2double,
                        // with 0 as the fallback.
                        if (NumberFormatUtils.obj2double(VipGrowthManager.VipRecharge, 0) == 0) {
                            includeNodata.setVisibility(View.VISIBLE);
                        } else {
                            includeNodata.setVisibility(View.GONE);
                        }
                    } else if (typechart == 1) {
                        if (type == 1) {
                            for(VipGrowth vipGrowth :VipGrowthManager.getVipConsumeGrowths()){
                                if (vipGrowth.getIsshow() == 1){
                                    vipGrowths.add(vipGrowth);
                                }
                            }

                        } else {
                            vipGrowths.addAll(VipGrowthManager.getVipConsumeGrowths());
                        }
                        if (NumberFormatUtils.obj2double(VipGrowthManager.VipConsume, 0) == 0) {
                            includeNodata.setVisibility(View.VISIBLE);
                        } else {
                            includeNodata.setVisibility(View.GONE);
                        }
                    } else if (typechart == 2) {
                        if (type == 1) {
                            for(VipGrowth vipGrowth :VipGrowthManager.getVipPersonNumGrowths()){
                                if (vipGrowth.getIsshow() == 1){
                                    vipGrowths.add(vipGrowth);
                                }
                            }

                        } else {
                            vipGrowths.addAll(VipGrowthManager.getVipPersonNumGrowths());
                        }
                        if (NumberFormatUtils.obj2double(VipGrowthManager.VipPersonNum, 0) == 0) {
                            includeNodata.setVisibility(View.VISIBLE);
                        } else {
                            includeNodata.setVisibility(View.GONE);
                        }
                    }
                    // The adapter is notified after the refill; the chart is then rebuilt from the
                    // new series, and all three totals are updated, whichever tab is active.
                    vipGrowthAdapter.notifyDataSetChanged();
                    generateData();
                    vipRechargeText.setText(NumberFormatUtils.getPrice(VipGrowthManager.VipRecharge));
                    vipSpeedText.setText(NumberFormatUtils.getPrice(VipGrowthManager.VipConsume));
                    // The person count is set as raw text, while the two amounts are formatted
                    // with getPrice.
                    vipAddText.setText(VipGrowthManager.VipPersonNum);
                    setChartText();

                }
            }
        }, true, this, false, "Api/vip/getVipActive",
                "shopId=" + UserInfoManager.getInstance().getShopId(), "type=" + type);
    }


    /**
     * Binds the views and wires the refresh, tab and period listeners; onCreate calls it once,
     * before the first request.
     */
    public void initView() {

        turnoverTitleview = (TitleView)findViewById(R.id.turnover_titleview);
        turnoverChoose = (DateChooseView)findViewById(R.id.turnover_choose);
        activityTurnover = (LinearLayout)findViewById(R.id.activity_turnover);
        vipChart = (LineChart)findViewById(R.id.vip_chart);
        vipRecharge = (RelativeLayout)findViewById(R.id.vip_recharge);
        vipSpeed = (RelativeLayout)findViewById(R.id.vip_speed);
        vipAdd = (RelativeLayout)findViewById(R.id.vip_add);
        includeNodata = (LinearLayout)findViewById(R.id.include_nodata);
        vipRechargeText = (TextView)findViewById(R.id.vip_recharge_text);
        vipSpeedText = (TextView)findViewById(R.id.vip_speed_text);
        vipAddText = (TextView)findViewById(R.id.vip_add_text);
        vipRechargeView = findViewById(R.id.vip_recharge_view);
        vipSpeedView = findViewById(R.id.vip_speed_view);
        vipAddView = findViewById(R.id.vip_add_view);
        vipRechargeTv2 = (TextView)findViewById(R.id.vip_recharge_tv2);
        vipSpeedText2 = (TextView)findViewById(R.id.vip_speed_text2);
        vipAddText2 = (TextView)findViewById(R.id.vip_add_text2);
        vipgrowthRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.vipgrowth_refresh_layout);
        vipRecyclerview = (RecyclerView)findViewById(R.id.vip_recyclerview);
        turnOverTurnview = (TextView)findViewById(R.id.turn_over_turnview);

        turnoverTitleview.setLeftImage(R.drawable.img_left);
        turnoverTitleview.setTitleText(getString(R.string.vip_growth));
        CommonUtil.setTop(activityTurnover,this);
        // The recharge tab starts selected to match the initial typechart of 0.
        vipRechargeTv2.setSelected(true);

        vipgrowthRefreshLayout.setColorSchemeResources(R.color.color_1B88EE);
        vipgrowthRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the request for the current period; typechart is left unchanged.
                getTurnData(type);
            }
        });

        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        vipRecyclerview.setLayoutManager(ll);
        // Turns off the RecyclerView's nested scrolling.
        vipRecyclerview.setNestedScrollingEnabled(false);
        // The adapter gets the shared vipGrowths list, so later in-place changes show after a
        // notify.
        vipGrowthAdapter = new VipGrowthAdapter(this, vipGrowths);
        vipRecyclerview.setAdapter(vipGrowthAdapter);
        // A tab click switches the metric locally: it moves the selection and underline, sets
        // typechart, redraws the chart, refills the list and updates the caption and panel from
        // stored data, with no request.
        vipRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipRechargeTv2.setSelected(true);
                vipSpeedText2.setSelected(false);
                vipAddText2.setSelected(false);
                vipRechargeView.setVisibility(View.VISIBLE);
                vipSpeedView.setVisibility(View.INVISIBLE);
                vipAddView.setVisibility(View.INVISIBLE);
                typechart = 0;
                // typechart is set before generateData, which reads it to choose the series.
                generateData();
                vipGrowths.clear();
                // Same period rule as updateUI: code 1 lists only rows whose isshow is 1.
                if (type == 1) {
                    for(VipGrowth vipGrowth :VipGrowthManager.getVipRechargeGrowths()){
                        if (vipGrowth.getIsshow() == 1){
                            vipGrowths.add(vipGrowth);
                        }
                    }
                } else {
                    vipGrowths.addAll(VipGrowthManager.getVipRechargeGrowths());
                }
                // The adapter gets the metric before the notify, so the rebound rows use the new
                // type.
                vipGrowthAdapter.setChartType(typechart);
                vipGrowthAdapter.notifyDataSetChanged();
                setChartText();
                try {
                    if (NumberFormatUtils.obj2double(VipGrowthManager.VipRecharge, 0) == 0) {
                        includeNodata.setVisibility(View.VISIBLE);
                    } else {
                        includeNodata.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }

            }
        });

        // Same steps as the recharge tab, for the consume series (typechart 1) and the VipConsume
        // total.
        vipSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipRechargeTv2.setSelected(false);
                vipSpeedText2.setSelected(true);
                vipAddText2.setSelected(false);
                vipRechargeView.setVisibility(View.INVISIBLE);
                vipSpeedView.setVisibility(View.VISIBLE);
                vipAddView.setVisibility(View.INVISIBLE);
                typechart = 1;
                generateData();
                vipGrowths.clear();
                if (type == 1) {
                    for(VipGrowth vipGrowth :VipGrowthManager.getVipConsumeGrowths()){
                        if (vipGrowth.getIsshow() == 1){
                            vipGrowths.add(vipGrowth);
                        }
                    }
                } else {
                    vipGrowths.addAll(VipGrowthManager.getVipConsumeGrowths());
                }

                vipGrowthAdapter.setChartType(typechart);
                vipGrowthAdapter.notifyDataSetChanged();
                setChartText();
                if (NumberFormatUtils.obj2double(VipGrowthManager.VipConsume, 0) == 0) {
                    includeNodata.setVisibility(View.VISIBLE);
                } else {
                    includeNodata.setVisibility(View.GONE);
                }
            }
        });

        // Same steps again, for the person-number series (typechart 2) and the VipPersonNum total.
        vipAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipRechargeTv2.setSelected(false);
                vipSpeedText2.setSelected(false);
                vipAddText2.setSelected(true);
                vipRechargeView.setVisibility(View.INVISIBLE);
                vipSpeedView.setVisibility(View.INVISIBLE);
                vipAddView.setVisibility(View.VISIBLE);
                typechart = 2;
                generateData();
                vipGrowths.clear();
                if (type == 1) {
                    for(VipGrowth vipGrowth :VipGrowthManager.getVipPersonNumGrowths()){
                        if (vipGrowth.getIsshow() == 1){
                            vipGrowths.add(vipGrowth);
                        }
                    }
                } else {
                    vipGrowths.addAll(VipGrowthManager.getVipPersonNumGrowths());
                }

                vipGrowthAdapter.setChartType(typechart);
                vipGrowthAdapter.notifyDataSetChanged();

                setChartText();
                if (NumberFormatUtils.obj2double(VipGrowthManager.VipPersonNum, 0) == 0) {
                    includeNodata.setVisibility(View.VISIBLE);
                } else {
                    includeNodata.setVisibility(View.GONE);
                }
            }
        });


        // Each period button stores its code in type and sends a new request; typechart is kept,
        // so the active tab reloads for the new period.
        turnoverChoose.setTodayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 1;
                getTurnData(type);
            }
        });
        turnoverChoose.setWeekOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 2;
                getTurnData(type);
            }
        });
        turnoverChoose.setMonthOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 3;
                getTurnData(type);
            }
        });
        turnoverChoose.setYearOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 4;
                getTurnData(type);
            }
        });
        // The history button uses code 7, and yesterday below uses 6; setChartText handles both.
        turnoverChoose.setHistoryOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 7;
                getTurnData(type);
            }
        });
        turnoverChoose.setYesterdayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 6;
                getTurnData(type);
            }
        });
        // Yesterday and history are shown and week is hidden, though week keeps its listener with
        // code 2.
        turnoverChoose.getBut_yesterday().setVisibility(View.VISIBLE);
        turnoverChoose.getBut_week().setVisibility(View.GONE);
        turnoverChoose.getBut_history().setVisibility(View.VISIBLE);
        turnoverChoose.getBut_history().setText("累计");
        turnoverChoose.getBut_year().setBackgroundResource(R.drawable.home_but_center);
        turnoverTitleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow in the title closes the screen.
                finish();
            }
        });


    }

    /**
     * The caption is a period prefix followed by getText's metric label; for example, type 6 with
     * typechart 1 gives the yesterday string, then the speed string. A type outside the six
     * handled codes leaves the caption as it was.
     */
    private void setChartText() {
        switch (type) {
            case 1:
                turnOverTurnview.setText(getString(R.string.but_today) + getText());
                break;
            case 6:
                turnOverTurnview.setText(getString(R.string.but_yesterday) + getText());
                break;
            case 2:
                turnOverTurnview.setText(getString(R.string.but_week) + getText());
                break;
            case 3:
                turnOverTurnview.setText(getString(R.string.but_month) + getText());
                break;
            case 4:
                turnOverTurnview.setText(getString(R.string.but_year) + getText());
                break;
            case 7:
                turnOverTurnview.setText("累计" + getText());
                break;
        }


    }
}
