/*
 * Shows one area's business figures for a chosen period. getRegionData sends the shop id, the
 * period type and the area id; its callback stores the reply in RegionDetailManager's static
 * fields. The UI step then copies the visible rows into the list, fills the summary texts, and
 * either shows the empty view or draws the line chart. The order-count and amount tabs set
 * showType, which chooses the chart's y values, the adapter's column and the heading text.
 * onCreate reads the starting type and showType from the intent, builds the views, clicks the
 * matching tab, fetches, then clicks the matching period button.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
import java.util.Collections;
import java.util.Comparator;

import net.britevel.app.R;
import net.britevel.app.adapter.RegionDetailAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.chartmanager.DateIndexAxisValueFormatter;
import net.britevel.app.chartmanager.LineManager;
import net.britevel.app.entiy.RegionDetail;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.RegionDetailManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.DateChooseView;
import net.britevel.app.widget.MyMarkerView;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/*
 * 区域营业详情
 */

public class RegionDetailActivity extends BaseActivity implements View.OnClickListener {
    private TitleView regionTitleview;
    private DateChooseView regionChoose;
    private SwipeRefreshLayout regionRefreshLayout;
    private TextView tvRegionPlatform,tvOrderNumber,tvPeopleNumber,tvTableConsumption,tvDanConsumption,tvAverageConsumption;
    private LineChart regionChart;
    /**
     * Built in initView over regionDetails, so rows change by editing that list in place and
     * calling notifyDataSetChanged.
     */
    private RegionDetailAdapter regionTableNoAdapter;
    private TextView tvDetailDiningview;
    private int type=1; //刷新数据的标识   1是当前时间 2本周  3本月  4本年 5查询历史 6昨天
    private String areaId="";
    private String areaName="";
    private LinearLayout llRegionDetail;
    /**
     * Holds only the rows whose isshow is 1. The chart reads the manager's full list instead, so
     * hidden rows are still plotted.
     */
    private ArrayList<RegionDetail> regionDetails = new ArrayList<RegionDetail>();
    private LinearLayout includeNodata;
    /**
     * 1 plots and lists order counts (orderNum), any other value plots consumption (consume).
     * onCreate sets it from the intent, and the tab clicks in onClick change it.
     */
    private int showType=1;
    private TextView vipNumTv,vipMoneyTv;
    private View vipNumView,vipMoneyView;

    /**
     * Rebuilds the chart from the manager's current rows without a network call, so it can run
     * after a fetch or after a tab switch.
     */
    private void generateData(){

        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<RegionDetail> itemList = RegionDetailManager.getRegionDetails();
        // Sorts by time ascending before plotting. A time that obj2long cannot read becomes 0, so
        // such rows sort to the front.
        Collections.sort(itemList, new Comparator<RegionDetail>() {
            @Override
            public int compare(RegionDetail o1, RegionDetail o2) {
                Long resourceTime = NumberFormatUtils.obj2long(o1.getTime(), 0l);
                Long targetTime = NumberFormatUtils.obj2long(o2.getTime(), 0l);
                return resourceTime >= targetTime ? 1 : -1;
            }
        });
        if (null != itemList && !itemList.isEmpty()) {
            for (int i=0;i<itemList.size();i++){
                RegionDetail itemEntity = itemList.get(i);
                // The x value is the row's position after sorting, not its time. Three rows become
                // x = 0, 1, 2, and the axis formatter turns those indexes into date labels.
                entries.add(new Entry(i, showType==1?NumberFormatUtils.obj2float(itemEntity.getOrderNum(),0):NumberFormatUtils.obj2float(itemEntity.getConsume(),0)));
            }
        }

        LineDataSet lineDataSet = new LineDataSet(entries, "DataSet");
        LineManager.initSingleLineChart(regionChart,lineDataSet);

        // The marker is tied to the chart so it can keep its popup within the chart's bounds when
        // a point is selected.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(regionChart); // For bounds control
        regionChart.setMarker(mv); // Set the marker to the chart

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet); // add the datasets

        LineData lineData = new LineData(dataSets);
        XAxis xAxis = regionChart.getXAxis();
        // The formatter is built with the current type, so the labels follow the selected period.
        // type must therefore be set before this runs.
        xAxis.setValueFormatter(new DateIndexAxisValueFormatter(type));
        regionChart.setData(lineData);
    }

    /**
     * back saves the parsed reply in the manager, tagged with the requested type. updateUI then
     * reads that shared state, so the two steps depend on each other in that order.
     */
    private void getRegionData(final int type){
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject resultInfo, String tag) {
                if(resultInfo!=null){
                    RegionDetailManager.setRegionDetail(resultInfo,type);
                }
            }

            @Override
            public void updateUI(int result, String msg) {
                // Only result 0 refreshes the screen. On any other result the old figures stay and
                // only the refresh spinner stops.
                if(result==0){
                    // The list is cleared and refilled rather than replaced, because the adapter
                    // holds this same list object.
                    regionDetails.clear();
                    for(RegionDetail entity:RegionDetailManager.getRegionDetails()){
                        if(entity.getIsshow() == 1){
                            regionDetails.add(entity);
                        }
                    }
                    regionTableNoAdapter.notifyDataSetChanged();

                    tvRegionPlatform.setText(RegionDetailManager.proprotion);
                    tvOrderNumber.setText(RegionDetailManager.orderNum);
                    tvPeopleNumber.setText(RegionDetailManager.person);
                    // The three averages arrive as strings. If any of them fails to parse, the
                    // remaining ones are skipped and keep their earlier text, and only a debug
                    // line is logged.
                    try {
                        tvTableConsumption.setText(CommonUtil.DecimalFormat(Double.parseDouble(RegionDetailManager.consumeTA)));
                        tvDanConsumption.setText(CommonUtil.DecimalFormat(Double.parseDouble(RegionDetailManager.consumeOA)));
                        tvAverageConsumption.setText(CommonUtil.DecimalFormat(Double.parseDouble(RegionDetailManager.consumePA)));
                    } catch (Exception e){
                        CommonUtil.debug("opp","TableNoDetailtext");
                    }

                    // The heading is updated before the chart branch, so it changes even when the
                    // empty view is shown.
                    setChartText();
                    // An order count of 0 shows the empty view and clears the chart. A
                    // null count skips this branch and draws the chart. A non-numeric count throws
                    // here, before setRefreshing(false) runs.
                    if(RegionDetailManager.orderNum!=null&&Double.parseDouble(RegionDetailManager.orderNum)==0){
                        includeNodata.setVisibility(View.VISIBLE);
                        regionChart.clear();
                    }else {
                        includeNodata.setVisibility(View.GONE);
                        generateData();
                    }
                }
                // Runs after both success and failure, so a pull-to-refresh spinner does not stay
                // visible.
                regionRefreshLayout.setRefreshing(false);
            }
        },true, this, false, "Api/Turnover/getAreaDetail",
                "shopId="+ UserInfoManager.getInstance().getShopId(),"type="+type,"areaId="+areaId);
    }

    /**
     * Looks up every view and wires the listeners. It needs setContentView to have run first, and
     * it must run before any handler touches these fields.
     */
    private void initView(){
        llRegionDetail = (LinearLayout) findViewById(R.id.ll_region_detail);
        regionTitleview = (TitleView) findViewById(R.id.region_titleview);
        regionChoose = (DateChooseView) findViewById(R.id.region_choose);
        tvRegionPlatform = (TextView) findViewById(R.id.tv_region_platform);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvPeopleNumber = (TextView) findViewById(R.id.tv_people_number);
        tvTableConsumption = (TextView) findViewById(R.id.tv_table_consumption);
        tvDanConsumption = (TextView) findViewById(R.id.tv_dan_consumption);
        tvAverageConsumption = (TextView) findViewById(R.id.tv_average_consumption);
        tvDetailDiningview = (TextView) findViewById(R.id.tv_detail_diningview);
        includeNodata = (LinearLayout) findViewById(R.id.include_nodata);
        regionRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.region_refresh_layout);
        regionChart = (LineChart) findViewById(R.id.region_chart);
        RecyclerView regionDetailRecyclerview = (RecyclerView) findViewById(R.id.region_detail_recyclerview);
        //点击监听
        //左图片点击
        regionTitleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //标题
        regionTitleview.setTitleText(areaName);

        CommonUtil.setTop(llRegionDetail,this);
        //刷新
        regionRefreshLayout.setColorSchemeResources(R.color.color_1B88EE);
        // A pull-to-refresh fetches again for the period already selected.
        regionRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRegionData(type);
            }
        });

        // Each period handler stores its code in the type field before fetching. The field then
        // drives the next refresh, the heading and the axis labels.
        regionChoose.setTodayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type=1;
                getRegionData(type);
            }
        });


        regionChoose.setWeekOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type=2;
                getRegionData(type);
            }
        });

        regionChoose.setMonthOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type=3;
                getRegionData(type);
            }
        });

        regionChoose.setYearOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type=4;
                getRegionData(type);
            }
        });

        regionChoose.setHistoryOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type=5;
                getRegionData(type);
            }
        });

        regionChoose.setYesterdayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type=6;
                getRegionData(type);
            }
        });

        LinearLayoutManager ll=new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        regionDetailRecyclerview.setLayoutManager(ll);
        // Turns off nested scrolling for this list.
        regionDetailRecyclerview.setNestedScrollingEnabled(false);
        // The adapter gets the regionDetails list itself, which getRegionData later refills.
        regionTableNoAdapter=new RegionDetailAdapter(RegionDetailActivity.this,regionDetails);
        regionDetailRecyclerview.setAdapter(regionTableNoAdapter);

        RelativeLayout llOrderNum = (RelativeLayout) findViewById(R.id.ll_order_num);
        vipNumTv = (TextView) findViewById(R.id.vip_num_tv);
        vipNumView = findViewById(R.id.vip_num_view);
        RelativeLayout llOrderMoney = (RelativeLayout) findViewById(R.id.ll_order_money);
        vipMoneyTv = (TextView) findViewById(R.id.vip_money_tv);
        vipMoneyView = findViewById(R.id.vip_money_view);

        llOrderNum.setOnClickListener(this);
        llOrderMoney.setOnClickListener(this);
    }

    /**
     * Each tab highlights itself, greys the other, sets showType and redraws from the stored data
     * without fetching. The adapter is told the same showType so the list and the chart show the
     * same metric.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_order_num:
                vipNumTv.setTextColor(getResources().getColor(R.color.color_FFB118));
                vipNumView.setBackgroundResource(R.color.color_FFB118);

                vipMoneyTv.setTextColor(getResources().getColor(R.color.color_999999));
                vipMoneyView.setBackgroundResource(R.color.white);
                showType=1;
                // When onCreate triggers this click, it runs before the first fetch, so it draws
                // whatever the manager already holds. The fetch's updateUI draws again later.
                generateData();
                regionTableNoAdapter.setShowType(1);
                regionTableNoAdapter.notifyDataSetChanged();
                setChartText();
                break;
            case R.id.ll_order_money:
                vipMoneyTv.setTextColor(getResources().getColor(R.color.color_FFB118));
                vipMoneyView.setBackgroundResource(R.color.color_FFB118);

                vipNumTv.setTextColor(getResources().getColor(R.color.color_999999));
                vipNumView.setBackgroundResource(R.color.white);
                showType=2;
                generateData();
                regionTableNoAdapter.setShowType(2);
                regionTableNoAdapter.notifyDataSetChanged();
                setChartText();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras leave type and showType at 1. areaId and areaName take whatever
        // getStringExtra returns.
        Intent intent = getIntent();
        if(intent!=null){
            showType = intent.getIntExtra("showType", 1);
            type= intent.getIntExtra("type",1);
            areaId=getIntent().getStringExtra("areaId");
            areaName=getIntent().getStringExtra("areaName");
        }
        // The layout is set only after the extras are read, and initView needs it in place.
        setContentView(R.layout.activity_region_detail);
        initView();
        // The metric tab that matches showType sets the list, the chart and the heading alike.
        findViewById(showType == 1 ? R.id.ll_order_num : R.id.ll_order_money).performClick();
        // This fetch uses the type from the intent.
        getRegionData(type);

        // Clicks the period button that matches the starting type so the selector shows it. A type
        // outside 1 to 6 clicks nothing.
        switch (type){
            case 1:
                Button butToday = regionChoose.getBut_today();
                if(butToday!=null){
                    butToday.performClick();
                }
                break;
            case 2:
                Button butWeek = regionChoose.getBut_week();
                if(butWeek!=null){
                    butWeek.performClick();
                }
                break;
            case 3:
                Button butMonth = regionChoose.getBut_month();
                if(butMonth!=null){
                    butMonth.performClick();
                }
                break;
            case 4:
                Button butYear = regionChoose.getBut_year();
                if(butYear!=null){
                    butYear.performClick();
                }
                break;
            case 5:
                Button butHistory = regionChoose.getBut_history();
                if(butHistory!=null){
                    butHistory.performClick();
                }
                break;
            case 6:
                Button butYesterday = regionChoose.getBut_yesterday();
                if(butYesterday!=null){
                    butYesterday.performClick();
                }
                break;
        }
    }

    /**
     * Builds the heading as a period label followed by a metric label. For example, type 2 with
     * showType 2 gives the week label plus the amount label.
     */
    private void setChartText(){
        // There is no default: for another type the heading keeps its previous text.
        switch (type){
            case 1:
                tvDetailDiningview.setText(getString(R.string.but_today) +(showType==1?getString(R.string.dining_open_table):getString(R.string.dining_money_table)));
                break;
            case 2:
                tvDetailDiningview.setText(getString(R.string.but_week) +(showType==1?getString(R.string.dining_open_table):getString(R.string.dining_money_table)));
                break;
            case 3:
                tvDetailDiningview.setText(getString(R.string.but_month)+(showType==1?getString(R.string.dining_open_table):getString(R.string.dining_money_table)));
                break;
            case 4:
                tvDetailDiningview.setText(getString(R.string.but_year)+(showType==1?getString(R.string.dining_open_table):getString(R.string.dining_money_table)));
                break;
            case 5:
                tvDetailDiningview.setText(getString(R.string.but_history)+(showType==1?getString(R.string.dining_open_table):getString(R.string.dining_money_table)));
                break;
            case 6:
                tvDetailDiningview.setText(getString(R.string.but_yesterday) +(showType==1?getString(R.string.dining_open_table):getString(R.string.dining_money_table)));
                break;
        }
    }
}
