/*
 * Shows one member level's details and its monthly statistics: a header of level facts, a line
 * chart, and a list of per-entry figures for consumption, recharge or new members. On creation the
 * level id from the intent drives two requests. The level request fills the header. The statistics
 * request fills the chart and list, and it runs again whenever the selected month changes or the
 * user swipes to refresh. Both responses are stored in VipDetailManager and read back in the
 * updateUI callbacks, so switching tabs redraws from that cached data. calStartDate holds the
 * selected month, and typechart decides which series feeds the chart, the list and the empty-state
 * check.
 */
package net.britevel.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.britevel.app.R;
import net.britevel.app.adapter.VipDetailAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.chartmanager.DateIndexAxisValueFormatter;
import net.britevel.app.chartmanager.LineManager;
import net.britevel.app.date.ArrayDataDemo;
import net.britevel.app.date.OptionsWindowHelper;
import net.britevel.app.date.widget.CharacterPickerWindow;
import net.britevel.app.entiy.VipDetailItem;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.manager.VipDetailManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.MyMarkerView;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/**
 * Acts as the one click listener for the month arrows, the month label and the three metric tabs,
 * all routed through onClick by view id.
 */
public class VipDetailActivity extends BaseActivity implements View.OnClickListener {
    private TitleView vip_detail_titleview;
    private TextView tv_vip_date;
    private ImageView iv_vipdata_left;
    private ImageView iv_vipdata_right;
    private LinearLayout ll_vipdata_detail;
    // 处理数据使用
    private Calendar calStartDate = Calendar.getInstance();
    // 数据报表使用
    private int iMonthViewCurrentMonth;
    /**
     * Year and 0-based Calendar month copied out of calStartDate by getDateForMonth just before an
     * arrow step, so the wrap-around in setPrevViewItem and setNextViewItem works on current
     * values.
     */
    private int iMonthViewCurrentYear;
    /**
     * Bounds of the selected month in seconds, not milliseconds: setDate divides the Date millis
     * by 1000 before they are sent as the startTime and endTime query parameters.
     */
    private long startTime;
    private long endTime;
    //列表adapter
    private VipDetailAdapter vipDetailAdapter;
    //列表数据
    private ArrayList<VipDetailItem> vipDetailItems = new ArrayList<>();
    //会员名字
    private TextView text_name;
    //当前折扣
    private TextView tv_discount;
    //总额
    private TextView tv_totalcharge;
    //是否收服务费
    private TextView tv_service;
    //距离上一级消费额
    private TextView tv_next_level;
    //图表内的消费额
    private TextView vip_consume_text;
    private TextView vip_recharge_text;
    private TextView vip_add_text;
    private SwipeRefreshLayout vipdetail_refresh_layout;
    private LineChart vip_detail_chart;
    /**
     * Tab containers and their indicator views; a tab click makes only its own indicator visible
     * and hides the other two.
     */
    private RelativeLayout vip_consume, vip_recharge, vip_add;
    private View iv_vip_consume, iv_vip_recharge, iv_vip_add;
    //时间汇总
    private TextView vip_detail_date;
    /**
     * Only the first numberOfLines rows of randomNumbersTab become chart entries in generateData;
     * with 1, a single line is drawn.
     */
    private int numberOfLines = 1;
    /**
     * Row count of randomNumbersTab; generateValues fills every one of these rows with the same
     * series even though only numberOfLines of them are plotted.
     */
    private int maxNumberOfLines = 4;
    /**
     * Set from the size of the cached item list on each successful statistics response; it is 0
     * until the first one, which makes the inner loops of generateValues and generateData run zero
     * times.
     */
    private int numberOfPoints;
    private LinearLayout ll_vip_detail;

    /**
     * Rows by line, columns by item position; it is reallocated on every successful statistics
     * response and holds the parsed values of the metric chosen by typechart.
     */
    float[][] randomNumbersTab;
    //大的容器
    private LinearLayout llContent;
    private NestedScrollView nestedScrollView;
    /**
     * Toggled as a pair with llContent: one is visible and the other gone, depending on whether
     * the selected metric's total is zero.
     */
    private LinearLayout include_nodata;
    private RecyclerView vip_detail_recyclerview;
    private TextView tv_vip_consume, tv_vip_recharge, tv_vip_add;

    /**
     * Both are read from the intent extras in onCreate; levelId goes into the id parameter of both
     * requests and levelName becomes the title.
     */
    private String levelId = "";
    private String levelName = "";

    //消费类型图表筛选
    private int typechart = 0;

    /**
     * The extras must be read before initView, because initView puts levelName in the title and
     * its final setDate call already sends the statistics request with levelId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_detail);
        levelId = getIntent().getStringExtra("levelId");
        levelName = getIntent().getStringExtra("levelName");
        initView();
        getShopMemberLevel();
    }

    /**
     * Builds one entry per item, with the item's position as x and the stored value as y, so the x
     * axis is an index that DateIndexAxisValueFormatter turns into labels. The data set goes
     * through LineManager.initSingleLineChart, a marker view is attached, and the new LineData
     * replaces what the chart held. It reads randomNumbersTab as generateValues left it, so
     * generateValues must run first after any change to typechart or to the data.
     */
    private void generateData() {

        ArrayList<Entry> lineValues = new ArrayList<>();

        for (int i = 0; i < numberOfLines; i++) {
            for (int j = 0; j < numberOfPoints; j++) {
                lineValues.add(new Entry(j, randomNumbersTab[i][j]));
            }
        }
        LineDataSet lineDataSet = new LineDataSet(lineValues, "DataSet");
        LineManager.initSingleLineChart(vip_detail_chart, lineDataSet);

        //标记一条线
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(vip_detail_chart); // For bounds control
        vip_detail_chart.setMarker(mv); // Set the marker to the chart
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        LineData lineData = new LineData(dataSets);
        XAxis xAxis = vip_detail_chart.getXAxis(); //x轴
        xAxis.setValueFormatter(new DateIndexAxisValueFormatter(3));  //格式化为自定义格式
        vip_detail_chart.setData(lineData);
    }

    /**
     * 初始化数据
     */
    private void generateValues() {
        // Column j takes item j of the cached list and parses the field chosen by typechart as a
        // float: consume for 0, charge for 1, newMember for 2. Every row gets the same column
        // values. The array must already be sized to numberOfPoints, which getVipLevelData does
        // before calling this.
        for (int i = 0; i < maxNumberOfLines; i++) {
            for (int j = 0; j < numberOfPoints; j++) {
                if (typechart == 0) {
                    //消费数据
                    randomNumbersTab[i][j] = Float.parseFloat(VipDetailManager.getVipDetail().getVipDetailItems().get(j).getConsume());
                } else if (typechart == 1) {
                    //充值数据
                    randomNumbersTab[i][j] = Float.parseFloat(VipDetailManager.getVipDetail().getVipDetailItems().get(j).getCharge());
                } else if (typechart == 2) {
                    //增加会员数据
                    randomNumbersTab[i][j] = Float.parseFloat(VipDetailManager.getVipDetail().getVipDetailItems().get(j).getNewMember());
                }

            }
        }
    }

    /**
     * Refreshes the year and month fields from calStartDate, which the picker or an earlier step
     * may have changed, before setPrevViewItem or setNextViewItem adjust them.
     */
    private void getDateForMonth() {
        iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
        iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
    }

    /**
     * Fetches the level's own details. back stores the JSON in VipDetailManager when it is
     * present. updateUI then shows the name, the discount with a percent sign, the total charge
     * with the currency string, the service flag and the next-level amount from VipDetailManager's
     * static fields, whatever the response code.
     */
    private void getShopMemberLevel() {
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {

            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    VipDetailManager.setVipDetails(dataInfo);
                }
            }

            @Override
            public void updateUI(int code, String message) {
                text_name.setText(VipDetailManager.name);
                tv_discount.setText(VipDetailManager.discount + "%");
                tv_totalcharge.setText(VipDetailManager.totalCharge + getString(R.string.turnover_yuan));
                // A service flag of "1" is shown as yes; any other value is shown as no.
                if (VipDetailManager.isService.equals("1")) {
                    tv_service.setText("是");
                } else {
                    tv_service.setText("否");
                }
                tv_next_level.setText(VipDetailManager.nextLevel);
            }

        }, true, this, false, "Api/Vip/getShopMemberLevel", "id=" + levelId, "shopId=" + UserInfoManager.getInstance().getShopId());
    }


    /**
     * Label appended after the date in the summary line: the consume text for 0, the recharge text
     * for 1, and the new-member text for every other value.
     */
    public String getText() {
        if (typechart == 0) {
            return getString(R.string.vip_speedtext);
        } else if (typechart == 1) {
            return getString(R.string.vip_rechaegetext);
        } else {
            return getString(R.string.vip_addtext);
        }
    }

    /**
     * Loads statistics for levelId between startTime and endTime. The response is stored together
     * with the current typechart, so the tab must already be set when this runs. It is called from
     * setDate and from the swipe-to-refresh listener.
     */
    private void getVipLevelData() {
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {

            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    VipDetailManager.setVipLevelDatas(dataInfo, typechart);
                }
            }

            @Override
            public void updateUI(int code, String message) {
                // Only a zero code updates the screen; on any other code the previous chart and
                // list stay, but the refresh indicator below is still cleared.
                if (code == 0) {
                    if (VipDetailManager.getVipDetail().getConsume() != null) {
                        vip_consume_text.setText(VipDetailManager.getVipDetail().getConsume());
                    }
                    if (VipDetailManager.getVipDetail().getCharge() != null) {
                        vip_recharge_text.setText(VipDetailManager.getVipDetail().getCharge());
                    }
                    if (VipDetailManager.getVipDetail().getNewMember() != null) {
                        vip_add_text.setText(VipDetailManager.getVipDetail().getNewMember());
                    }

                    // Order matters: the point count and the array must be set before
                    // generateValues fills the array, and generateData must follow so the chart
                    // shows the new values. Example: 5 items give a 4 by 5 array, and row 0
                    // becomes five entries at x 0 to 4.
                    numberOfPoints = VipDetailManager.getVipDetail().getVipDetailItems().size();
                    randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
                    generateValues();
                    generateData();
                    // The list handed to the adapter in initView is emptied and refilled in place,
                    // not replaced, and then the adapter is notified.
                    vipDetailItems.clear();
                    vipDetailItems.addAll(VipDetailManager.getVipDetail().getVipDetailItems());
                    vipDetailAdapter.notifyDataSetChanged();
                    // The selected metric's total decides the empty state. A total that parses to
                    // exactly 0 hides the content and shows the no-data view; a null total or any
                    // non-zero one shows the content.
                    if (typechart == 0) {
                        if (VipDetailManager.getVipDetail().getConsume() != null && Double.parseDouble(VipDetailManager.getVipDetail().getConsume()) == 0) {
                            include_nodata.setVisibility(View.VISIBLE);
                            llContent.setVisibility(View.GONE);
                        } else {
                            include_nodata.setVisibility(View.GONE);
                            llContent.setVisibility(View.VISIBLE);
                        }
                    } else if (typechart == 1) {
                        if (VipDetailManager.getVipDetail().getCharge() != null && Double.parseDouble(VipDetailManager.getVipDetail().getCharge()) == 0) {
                            include_nodata.setVisibility(View.VISIBLE);
                            llContent.setVisibility(View.GONE);
                        } else {
                            include_nodata.setVisibility(View.GONE);
                            llContent.setVisibility(View.VISIBLE);
                        }
                    } else if (typechart == 2) {
                        if (VipDetailManager.getVipDetail().getNewMember() != null && Double.parseDouble(VipDetailManager.getVipDetail().getNewMember()) == 0) {
                            include_nodata.setVisibility(View.VISIBLE);
                            llContent.setVisibility(View.GONE);
                        } else {
                            include_nodata.setVisibility(View.GONE);
                            llContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Sits outside the code check so the swipe spinner also stops when the request
                // fails.
                vipdetail_refresh_layout.setRefreshing(false);
            }

        }, true, this, false, "Api/Vip/getStatisticsByLevel", "id=" + levelId, "shopId=" + UserInfoManager.getInstance().getShopId(), "startTime=" + startTime, "endTime=" + endTime);
    }

    /**
     * Looks up and wires the views and sets up the list with the shared vipDetailItems. It ends by
     * pinning the calendar day and calling setDate, which starts the first statistics request for
     * the current month.
     */
    private void initView() {
        vipdetail_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.vipdetail_refresh_layout);
        ll_vip_detail = (LinearLayout) findViewById(R.id.ll_vip_detail);
        vip_detail_titleview = (TitleView) findViewById(R.id.vip_detail_titleview);
        vip_detail_titleview.setTitleText(levelName);
        vip_detail_titleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_vipdata_detail = (LinearLayout) findViewById(R.id.ll_vipdata_detail);
        iv_vipdata_left = (ImageView) findViewById(R.id.iv_vipdata_left);
        iv_vipdata_left.setOnClickListener(this);
        iv_vipdata_right = (ImageView) findViewById(R.id.iv_vipdata_right);
        iv_vipdata_right.setOnClickListener(this);
        tv_vip_date = (TextView) findViewById(R.id.tv_vip_date);
        tv_vip_date.setOnClickListener(this);

        text_name = (TextView) findViewById(R.id.text_name);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_totalcharge = (TextView) findViewById(R.id.tv_totalcharge);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_next_level = (TextView) findViewById(R.id.tv_next_level);

        vip_consume_text = (TextView) findViewById(R.id.vip_consume_text);
        vip_recharge_text = (TextView) findViewById(R.id.vip_recharge_text);
        vip_add_text = (TextView) findViewById(R.id.vip_add_text);
        vip_detail_chart = (LineChart) findViewById(R.id.vip_detail_chart);
        vip_consume = (RelativeLayout) findViewById(R.id.vip_consume);
        vip_consume.setOnClickListener(this);
        vip_recharge = (RelativeLayout) findViewById(R.id.vip_recharge);
        vip_recharge.setOnClickListener(this);
        vip_add = (RelativeLayout) findViewById(R.id.vip_add);
        vip_add.setOnClickListener(this);
        tv_vip_consume = (TextView) findViewById(R.id.tv_vip_consume);
        tv_vip_recharge = (TextView) findViewById(R.id.tv_vip_recharge);
        tv_vip_add = (TextView) findViewById(R.id.tv_vip_add);
        iv_vip_consume = findViewById(R.id.iv_vip_consume);
        iv_vip_recharge = findViewById(R.id.iv_vip_recharge);
        iv_vip_add = findViewById(R.id.iv_vip_add);
        vip_detail_date = (TextView) findViewById(R.id.vip_detail_date);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        CommonUtil.setTop(ll_vip_detail, this);
        // The consume tab starts selected to match typechart's initial value of 0.
        tv_vip_consume.setSelected(true);
        include_nodata = (LinearLayout) findViewById(R.id.include_nodata);
        vip_detail_recyclerview = (RecyclerView) findViewById(R.id.vip_detail_recyclerview);
        vipdetail_refresh_layout.setColorSchemeResources(R.color.color_1B88EE);
        vipdetail_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the same month and tab using the stored startTime and endTime.
                getVipLevelData();
            }
        });
        LinearLayoutManager ll = new LinearLayoutManager(VipDetailActivity.this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        vip_detail_recyclerview.setLayoutManager(ll);
        // Nested scrolling is turned off so the list does not take part in nested scrolling inside
        // the surrounding NestedScrollView.
        vip_detail_recyclerview.setNestedScrollingEnabled(false);
        vipDetailAdapter = new VipDetailAdapter(this, vipDetailItems);
        vip_detail_recyclerview.setAdapter(vipDetailAdapter);
        // 固定为每月1号，避免切换月份时因日期溢出跳到下个月
        calStartDate.set(Calendar.DAY_OF_MONTH, 1);
        //初始化时间汇总
        setDate();
        // Only showTopHandler uses this view, and it runs only after tab clicks, so looking it up
        // after setDate is enough.
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Arrow steps follow one order: refresh the fields from the calendar, move one month
            // and write it back, then let setDate reload. Example: with January (0) selected, the
            // left arrow gives month 11 of the previous year.
            case R.id.iv_vipdata_left:
                getDateForMonth();
                setPrevViewItem();
                setDate();
                break;
            case R.id.tv_vip_date:
                // Rebuilds the picker's shared static DATAs map each time it opens; clearing it
                // first drops the entries from an earlier opening.
                Map<String, Map<String, List<String>>> DATAs = ArrayDataDemo.DATAs;
                DATAs.clear();
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                // One entry per year from 2010 through the current year inclusive, added newest
                // first because allYear counts down from the current year.
                int years = year - 2010 + 1;
                int month = c.get(Calendar.MONTH) + 1;
                int allYear = 0;
                for (int i = 0; i < years; i++) {
                    Map<String, List<String>> city = new LinkedHashMap<>();
                    for (int j = 0; j < 12; j++) {
                        List<String> data = new ArrayList<>();
                        // The third level holds the strings "0" to years-1 for every month; the
                        // selection callback ignores that level, and the day column is turned off
                        // on the window.
                        for (int k = 0, nian = 0; k < years; k++) {
                            data.add(nian++ + "");
                        }
                        allYear = year - i;
                        // Earlier years get all twelve months, but the current year gets only
                        // months up to the current one. For example, in month 3 it lists 3, 2 and
                        // 1, because monthList runs downward from 12.
                        if (allYear < year) {
                            city.put(monthList.get(j) + "月", data);
                        } else {
                            int stringMonth = Integer.parseInt(monthList.get(j));
                            if (month >= stringMonth) {// 当前月及以前
                                city.put(monthList.get(j) + "月", data);
                            }
                        }

                    }
                    DATAs.put(allYear + "年", city);
                }
                final CharacterPickerWindow window = OptionsWindowHelper.builder(this, new OptionsWindowHelper.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(String province, String city, String area) {
                        // Keys are a number followed by 年 or 月, so splitting on the suffix and
                        // parsing the first part recovers the number. The month is 1-based here
                        // and becomes 0-based for Calendar.
                        String[] strs = province.split("年");
                        String[] strs2 = city.split("月");
                        iMonthViewCurrentYear = Integer.parseInt(strs[0]);
                        iMonthViewCurrentMonth = Integer.parseInt(strs2[0]);
                        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
                        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth - 1);
                        setDate();
                    }
                });
                window.setIsShowDay(false);
                if (window != null) {
                    window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.iv_vipdata_right:
                getDateForMonth();
                setNextViewItem();
                setDate();
                break;
            // A tab switch updates the selection and the indicators, then redraws the chart from
            // the cached data without a new request. It also gives each item the new chart type
            // for the adapter, relabels the summary, and decides the empty state from this tab's
            // total, using NumberFormatUtils.obj2double with a 0.0 fallback.
            case R.id.vip_consume:
                tv_vip_consume.setSelected(true);
                tv_vip_recharge.setSelected(false);
                tv_vip_add.setSelected(false);
                iv_vip_consume.setVisibility(View.VISIBLE);
                iv_vip_recharge.setVisibility(View.INVISIBLE);
                iv_vip_add.setVisibility(View.INVISIBLE);
                typechart = 0;
                generateValues();
                generateData();
                for (VipDetailItem vipDetailItem : VipDetailManager.getVipDetail().getVipDetailItems()) {
                    vipDetailItem.setCharttype(typechart);
                    vipDetailAdapter.notifyDataSetChanged();
                }
                setTextView(typechart);
                if (VipDetailManager.getVipDetail().getConsume() != null && NumberFormatUtils.obj2double(VipDetailManager.getVipDetail().getConsume(), 0.0) == 0) {
                    include_nodata.setVisibility(View.VISIBLE);
                    llContent.setVisibility(View.GONE);
                } else {
                    include_nodata.setVisibility(View.GONE);
                    llContent.setVisibility(View.VISIBLE);
                }
                // The scroll to the top is posted with a 100 ms delay, so it runs after this click
                // handler has returned.
                showTopHandler.sendMessageDelayed(Message.obtain(), 100);
                break;
            // Same steps as the consume tab, with charge values and typechart 1.
            case R.id.vip_recharge:
                tv_vip_consume.setSelected(false);
                tv_vip_recharge.setSelected(true);
                tv_vip_add.setSelected(false);
                iv_vip_consume.setVisibility(View.INVISIBLE);
                iv_vip_recharge.setVisibility(View.VISIBLE);
                iv_vip_add.setVisibility(View.INVISIBLE);
                typechart = 1;
                generateValues();
                generateData();
                for (VipDetailItem vipDetailItem : VipDetailManager.getVipDetail().getVipDetailItems()) {
                    vipDetailItem.setCharttype(typechart);
                    vipDetailAdapter.notifyDataSetChanged();
                }
                setTextView(typechart);
                if (VipDetailManager.getVipDetail().getCharge() != null && NumberFormatUtils.obj2double(VipDetailManager.getVipDetail().getCharge(), 0.0) == 0) {
                    include_nodata.setVisibility(View.VISIBLE);
                    llContent.setVisibility(View.GONE);
                } else {
                    include_nodata.setVisibility(View.GONE);
                    llContent.setVisibility(View.VISIBLE);
                }
                showTopHandler.sendMessageDelayed(Message.obtain(), 100);
                break;
            // Same steps as the consume tab, with new-member values and typechart 2.
            case R.id.vip_add:
                tv_vip_consume.setSelected(false);
                tv_vip_recharge.setSelected(false);
                tv_vip_add.setSelected(true);
                iv_vip_consume.setVisibility(View.INVISIBLE);
                iv_vip_recharge.setVisibility(View.INVISIBLE);
                iv_vip_add.setVisibility(View.VISIBLE);
                typechart = 2;
                generateValues();
                generateData();
                for (VipDetailItem vipDetailItem : VipDetailManager.getVipDetail().getVipDetailItems()) {
                    vipDetailItem.setCharttype(typechart);
                    vipDetailAdapter.notifyDataSetChanged();
                }
                setTextView(typechart);
                if (VipDetailManager.getVipDetail().getNewMember() != null && NumberFormatUtils.obj2double(VipDetailManager.getVipDetail().getNewMember(), 0.0) == 0) {
                    include_nodata.setVisibility(View.VISIBLE);
                    llContent.setVisibility(View.GONE);
                } else {
                    include_nodata.setVisibility(View.GONE);
                    llContent.setVisibility(View.VISIBLE);
                }
                showTopHandler.sendMessageDelayed(Message.obtain(), 100);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the year-month title and derives the month's first and last day from calStartDate
     * through CommonUtil, storing them as seconds. It then requests statistics and relabels the
     * summary. Every path that changes the month ends here.
     */
    private void setDate() {
        String title = calStartDate.get(Calendar.YEAR) + "年" + EmployeeStsActivity.NumberHelper.monthFormat(calStartDate.get(Calendar.MONTH) + 1) + "月";
        Date date = calStartDate.getTime();
        Date startdate = CommonUtil.getFirstDayOfMonth(date);
        Date enddate = CommonUtil.getLastDayOfMonth(date);
        startTime = startdate.getTime() / 1000;
        endTime = enddate.getTime() / 1000;
        tv_vip_date.setText(title);
        getVipLevelData();
        setTextView(typechart);

    }

    /**
     * Moves forward one month: month 11 of year Y becomes month 0 of year Y+1, then both are
     * written into the calendar.
     */
    private void setNextViewItem() {
        iMonthViewCurrentMonth++;
        if (iMonthViewCurrentMonth == 12) {
            iMonthViewCurrentMonth = 0;
            iMonthViewCurrentYear++;
        }
        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
    }

    /**
     * Moves back one month: month 0 of year Y becomes month 11 of year Y-1, then both are written
     * into the calendar.
     */
    private void setPrevViewItem() {
        iMonthViewCurrentMonth--;
        if (iMonthViewCurrentMonth == -1) {
            iMonthViewCurrentMonth = 11;
            iMonthViewCurrentYear--;
        }
        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
    }

    /**
     * Writes the year-month date plus the metric label into the summary text. All three cases make
     * the same call, and any other typechart leaves the text unchanged.
     */
    private void setTextView(int typechart) {
        String date = calStartDate.get(Calendar.YEAR) + "-" + EmployeeStsActivity.NumberHelper.monthFormat(calStartDate.get(Calendar.MONTH) + 1);
        switch (typechart) {
            case 0:
                vip_detail_date.setText(date + getText());
                break;
            case 1:
                vip_detail_date.setText(date + getText());
                break;
            case 2:
                vip_detail_date.setText(date + getText());
                break;
        }
    }

    /**
     * Month numbers from 12 down to 1 as strings. The picker builder uses them for the 月 keys and,
     * parsed back to numbers, to drop months after the current one.
     */
    private List<String> monthList = new LinkedList<String>() {
        {
            add("12");
            add("11");
            add("10");
            add("9");
            add("8");
            add("7");
            add("6");
            add("5");
            add("4");
            add("3");
            add("2");
            add("1");
        }
    };
    /**
     * Created along with the activity on the main thread, so its messages run the scroll on the UI
     * thread; every message scrolls the NestedScrollView to the top, whatever it carries.
     */
    private Handler showTopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            nestedScrollView.fullScroll(NestedScrollView.FOCUS_UP);
        }
    };
}
