/*
 * Shows statistics for one table over a chosen period, as summary figures, a detail list and a
 * line chart. onCreate reads the period code `type` and the metric `showType` from the intent,
 * builds the views in initView and then calls getRegionData. That request stores its result in
 * TableNoDetailManager's static fields, and its updateUI callback fills the text views, refills
 * the list and calls generateData to rebuild the chart. The date buttons change `type` and fetch
 * again. The two tabs change only `showType` and redraw from data already stored in the manager.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import net.britevel.app.constant.StringConstant;
import net.britevel.app.entiy.RegionDetail;
import net.britevel.app.entiy.Table;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.TableNoDetailManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.DateChooseView;
import net.britevel.app.widget.MyMarkerView;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/**
 * 区域桌台详情界面
 */
public class TableNoDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent extra StringConstant.SELECT_TABLE in initView; its name becomes the
     * title and its tableId is sent with every request.
     */
    private Table table;
    private LineChart regionChart;
    private RecyclerView regionDetailRecyclerview;
    private DateChooseView regionChoose;
    private int type = 1, showType = 1;//1:按点单数显示，2:按营业额显示
    /**
     * The adapter holds this same list, so updateUI clears and refills it in place rather than
     * replacing it; it keeps only rows whose isshow is 1.
     */
    private ArrayList<RegionDetail> regionDetails = new ArrayList<>();
    private RegionDetailAdapter regionTableNoAdapter;

    private TextView tvRegionPlatform, tvOrderNumber, tvPeopleNumber, tvTableConsumption, tvDanConsumption,
            tvAverageConsumption, tvDetailDiningview;
    private LinearLayout includeNodata;
    private SwipeRefreshLayout tableRefreshLayout;
    private FrameLayout frameContent;
    private RelativeLayout llOrderNum, llOrderMoney;
    private TextView vipNumTv, tableOrderCount;
    private View vipNumView;
    private TextView vipMoneyTv, tableOrderCountTv;
    private View vipMoneyView;
    private LinearLayout llSwitchover;

    /**
     * 生成折线图数据
     */
    private void generateData() {
        ArrayList<Entry> lineValues = new ArrayList<>();
        // Sorts the manager's list by time, ascending; a time that obj2long cannot read counts as
        // 0, so such rows come first.
        ArrayList<RegionDetail> list = TableNoDetailManager.getRegionDetails();
        Collections.sort(list, new Comparator<RegionDetail>() {
            @Override
            public int compare(RegionDetail o1, RegionDetail o2) {
                // For example, times "1500" and "1200" give Long.compare(1500, 1200) > 0, so the
                // 1200 row is placed first.
                Long before = NumberFormatUtils.obj2long(o1.getTime(), 0l);
                Long after = NumberFormatUtils.obj2long(o2.getTime(), 0l);
                return Long.compare(before, after);
            }
        });
        if (list != null && !list.isEmpty()) {
            // The x value is the row's position after sorting, not its time: three rows give x =
            // 0, 1, 2. The y value is orderNum when showType is 1, otherwise consume, with 0 for
            // anything unreadable.
            for (int i = 0; i < list.size(); i++) {
                RegionDetail stepDatas = list.get(i);
                lineValues.add(new Entry(i, showType == 1 ? NumberFormatUtils.obj2float(stepDatas.getOrderNum(), 0) : NumberFormatUtils.obj2float(stepDatas.getConsume(), 0)));
            }
        }
        LineDataSet set = new LineDataSet(lineValues, "DataSet");
        // The set is handed to LineManager before it is wrapped in LineData and attached to the
        // chart.
        LineManager.initSingleLineChart(regionChart, set);

        // The marker is tied to the chart so it can keep itself within the chart's bounds when a
        // point is selected.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(regionChart); // For bounds control
        regionChart.setMarker(mv); // Set the marker to the chart

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set); // add the datasets

        LineData data = new LineData(dataSets);

        XAxis xAxis = regionChart.getXAxis();
        // A new formatter is made on each redraw so the axis labels follow the current type.
        xAxis.setValueFormatter(new DateIndexAxisValueFormatter(type));

        regionChart.setData(data);
    }

    /**
     * 获取区域信息数据
     */
    private void getRegionData(final int type) {
        // Sends shopId, type and tableId to "Api/Turnover/getTableDetail". back stores the JSON in
        // the manager, and updateUI then reads it back from there.
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(final JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    // Uses the type argument captured for this request, which shadows the field. A
                    // null dataInfo leaves the manager holding whatever it had before.
                    TableNoDetailManager.setRegionDetail(dataInfo, type);
                }
            }

            @Override
            public void updateUI(int code, String msg) {
                // Only code 0 updates the screen; any other code just stops the refresh spinner
                // below.
                if (code == 0) {
                    regionDetails.clear();
                    for (RegionDetail item : TableNoDetailManager.getRegionDetails()) {
                        if (item.getIsshow() == 1) {
                            regionDetails.add(item);
                        }
                    }

                    regionTableNoAdapter.notifyDataSetChanged();
                    tvRegionPlatform.setText(TableNoDetailManager.proprotion);
                    tvOrderNumber.setText(TableNoDetailManager.orderNum);
                    tvPeopleNumber.setText(TableNoDetailManager.person);
                    // The three consumption figures share one try, so if one cannot be parsed
                    // (null or not a number), the ones after it keep their old text. For example,
                    // if consumeOA is null, consumeTA is shown but consumePA is not updated.
                    try {
                        tvTableConsumption.setText(CommonUtil.DecimalFormat(Double.parseDouble(TableNoDetailManager.consumeTA)));
                        tvDanConsumption.setText(CommonUtil.DecimalFormat(Double.parseDouble(TableNoDetailManager.consumeOA)));
                        tvAverageConsumption.setText(CommonUtil.DecimalFormat(Double.parseDouble(TableNoDetailManager.consumePA)));
                    } catch (Exception e) {
                        CommonUtil.debug("opp", "TableNoDetailtext");
                    }
                    setText();
                    // An orderNum that parses to zero (such as "0" or "0.00") shows the no-data
                    // panel and hides the chart, so generateData runs only when there are orders.
                    // A null orderNum takes the else branch.
                    if (TableNoDetailManager.orderNum != null && Double.parseDouble(TableNoDetailManager.orderNum) == 0) {
                        includeNodata.setVisibility(View.VISIBLE);
                        frameContent.setVisibility(View.GONE);
                    } else {
                        includeNodata.setVisibility(View.GONE);
                        frameContent.setVisibility(View.VISIBLE);
                        generateData();
                    }
                }
                // Runs for every code, so a failed refresh still stops the spinner.
                tableRefreshLayout.setRefreshing(false);
            }
        }, true, this, false, "Api/Turnover/getTableDetail",
                "shopId=" + UserInfoManager.getInstance().getShopId(),
                "type=" + type,
                "tableId=" + table.getTableId());
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Needs setContentView to have run first, because every findViewById below depends on the
        // layout.
        table = (Table) getIntent().getExtras().get(StringConstant.SELECT_TABLE);
        LinearLayout llRegionDetail = (LinearLayout) findViewById(R.id.ll_region_detail);
        TitleView regionTitleview = (TitleView) findViewById(R.id.region_titleview);
        regionChoose = (DateChooseView) findViewById(R.id.region_choose);
        tvRegionPlatform = (TextView) findViewById(R.id.tv_region_platform);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvPeopleNumber = (TextView) findViewById(R.id.tv_people_number);
        tvTableConsumption = (TextView) findViewById(R.id.tv_table_consumption);
        tvDanConsumption = (TextView) findViewById(R.id.tv_dan_consumption);
        tvAverageConsumption = (TextView) findViewById(R.id.tv_average_consumption);
        tvDetailDiningview = (TextView) findViewById(R.id.tv_detail_diningview);

        includeNodata = (LinearLayout) findViewById(R.id.include_nodata);
        tableRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.table_refresh_layout);
        frameContent = (FrameLayout) findViewById(R.id.frame_content);
        regionChart = (LineChart) findViewById(R.id.region_chart);
        regionDetailRecyclerview = (RecyclerView) findViewById(R.id.region_detail_recyclerview);

        //返回键
        regionTitleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TableNoDetailActivity.this.finish();
            }
        });
        regionTitleview.setTitleText(table.getTableName());//设置标题
        CommonUtil.setTop(llRegionDetail, this);//设置顶部占位

        //刷新控件
        tableRefreshLayout.setColorSchemeResources(R.color.color_1B88EE);
        // Pull-to-refresh fetches again with the current type.
        tableRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRegionData(type);
            }
        });

        //数据刷新
        regionChoose.setTodayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                // Each date button sets the field before fetching, so the setText and generateData
                // calls made from updateUI use the new period.
                type = 1;
                getRegionData(type);
            }
        });
        regionChoose.setWeekOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 2;
                getRegionData(type);
            }
        });
        regionChoose.setMonthOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 3;
                getRegionData(type);
            }
        });
        regionChoose.setYearOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 4;
                getRegionData(type);
            }
        });
        regionChoose.setHistoryOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 5;
                getRegionData(type);
            }
        });
        regionChoose.setYesterdayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 6;
                getRegionData(type);
            }
        });

        //明细
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        regionDetailRecyclerview.setLayoutManager(ll);
        regionDetailRecyclerview.setNestedScrollingEnabled(false);
        // The adapter is given regionDetails itself, which is why updateUI refills that list
        // instead of building a new one.
        regionTableNoAdapter = new RegionDetailAdapter(this, regionDetails);
        regionDetailRecyclerview.setAdapter(regionTableNoAdapter);

        //切换查看
        llOrderNum = (RelativeLayout) findViewById(R.id.ll_order_num);
        vipNumTv = (TextView) findViewById(R.id.vip_num_tv);
        vipNumView = findViewById(R.id.vip_num_view);
        llOrderMoney = (RelativeLayout) findViewById(R.id.ll_order_money);
        vipMoneyTv = (TextView) findViewById(R.id.vip_money_tv);
        vipMoneyView = findViewById(R.id.vip_money_view);

        // Both tabs are handled by this activity's onClick.
        llOrderNum.setOnClickListener(this);
        llOrderMoney.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Switching tabs sends no request. It highlights the chosen tab in color_FFB118, greys the
        // other, redraws the chart from the manager's stored rows, tells the adapter which metric
        // to show and rewrites the caption.
        switch (view.getId()) {
            case R.id.ll_order_num:
                vipNumTv.setTextColor(getResources().getColor(R.color.color_FFB118));
                vipNumView.setBackgroundResource(R.color.color_FFB118);
                vipMoneyTv.setTextColor(getResources().getColor(R.color.color_999999));
                vipMoneyView.setBackgroundResource(R.color.white);
                showType = 1;
                generateData();
                regionTableNoAdapter.setShowType(1);
                regionTableNoAdapter.notifyDataSetChanged();
                setText();
                break;
            case R.id.ll_order_money:
                vipMoneyTv.setTextColor(getResources().getColor(R.color.color_FFB118));
                vipMoneyView.setBackgroundResource(R.color.color_FFB118);
                vipNumTv.setTextColor(getResources().getColor(R.color.color_999999));
                vipNumView.setBackgroundResource(R.color.white);
                showType = 2;
                generateData();
                regionTableNoAdapter.setShowType(2);
                regionTableNoAdapter.notifyDataSetChanged();
                setText();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // If the extras are missing, getIntExtra returns 1, so the default is order count for
            // today.
            showType = intent.getIntExtra("showType", 1);
            type = intent.getIntExtra("type", 1);
        }

        // Must come before initView, whose findViewById calls need this layout.
        setContentView(R.layout.activity_table_detail);

        initView();
        // Only showType 2 restyles the tabs here. For 1, the tabs keep the look the layout gives
        // them, and the adapter is not told the type.
        if (showType == 2) {
            vipMoneyTv.setTextColor(getResources().getColor(R.color.color_FFB118));
            vipMoneyView.setBackgroundResource(R.color.color_FFB118);
            vipNumTv.setTextColor(getResources().getColor(R.color.color_999999));
            vipNumView.setBackgroundResource(R.color.white);
            regionTableNoAdapter.setShowType(2);
        }
        // Fetches data for the intent's type, then calls performClick on the matching
        // DateChooseView button so the shown selection fits that period. A button getter can
        // return null and is checked first, and a type outside 1–6 clicks no button.
        getRegionData(type);

        switch (type) {
            case 1:
                Button butToday = regionChoose.getBut_today();
                if (butToday != null) {
                    butToday.performClick();
                }
                break;
            case 2:
                Button butWeek = regionChoose.getBut_week();
                if (butWeek != null) {
                    butWeek.performClick();
                }
                break;
            case 3:
                Button butMonth = regionChoose.getBut_month();
                if (butMonth != null) {
                    butMonth.performClick();
                }
                break;
            case 4:
                Button butYear = regionChoose.getBut_year();
                if (butYear != null) {
                    butYear.performClick();
                }
                break;
            case 5:
                Button butHistory = regionChoose.getBut_history();
                if (butHistory != null) {
                    butHistory.performClick();
                }
                break;
            case 6:
                Button butYesterday = regionChoose.getBut_yesterday();
                if (butYesterday != null) {
                    butYesterday.performClick();
                }
                break;
        }
    }

    private void setText() {
        // The caption is the period label followed by the metric label. For example, type 2 with
        // showType 2 gives but_week followed by dining_money_table. A type outside 1–6 leaves the
        // caption unchanged.
        String showText = showType == 1 ? getString(R.string.dining_open_table) : getString(R.string.dining_money_table);
        switch (type) {
            case 1:
                tvDetailDiningview.setText(getString(R.string.but_today) + showText);
                break;
            case 2:
                tvDetailDiningview.setText(getString(R.string.but_week) + showText);
                break;
            case 3:
                tvDetailDiningview.setText(getString(R.string.but_month) + showText);
                break;
            case 4:
                tvDetailDiningview.setText(getString(R.string.but_year) + showText);
                break;
            case 5:
                tvDetailDiningview.setText(getString(R.string.but_history) + showText);
                break;
            case 6:
                tvDetailDiningview.setText(getString(R.string.but_yesterday) + showText);
                break;
        }
    }
}
