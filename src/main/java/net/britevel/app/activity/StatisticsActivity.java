/*
 * Shows turnover statistics for one grouping (by area, by diner or by payment method, chosen by
 * the "type" intent extra) as a pie chart above a list. Each period button stores a period code
 * and calls getData. getData requests the matching endpoint for the current shop. Its callback
 * writes the parsed result into StatisticsManager's static state, then copies that into the list
 * the adapter displays. generateData rebuilds the chart from that list using whereType and
 * showType. The count and amount tabs switch showType, relabel the chart centre and column header,
 * and redraw. Tapping a row opens a detail screen for area and diner rows only.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.adapter.StatisticsAreaAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.chartmanager.PieManager;
import net.britevel.app.constant.StringConstant;
import net.britevel.app.entiy.Statistics;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.StatisticsManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.DateChooseView;
import net.britevel.app.widget.NoScrollLinearManager;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

public class StatisticsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout statisticsLinearLayout;
    private TitleView txvTitle;
    private DateChooseView dataChooseView;
    private PieChart pieChartView;
    private RecyclerView mRecyclerview;
    private StatisticsAreaAdapter statisticsAreaAdapter;
    private LinearLayout nodataView;
    /**
     * The adapter is built with this list, and updateUI refills it in place with clear and addAll
     * rather than assigning a new list, then notifies the adapter.
     */
    private ArrayList<Statistics> statisticses = new ArrayList<>();
    private TextView txvArea;
    private TextView txvNumber;
    private int whereType;//0按照地区统计，1按就餐人统计，2按照支付方式统计
    private String chartext = "";// 饼图中间显示的上一行文字
    private String chartext2 = "";// 饼图中间显示的下一行内容，例如总数

    private ScrollView contentLayout;
    /**
     * Created on the main thread when the activity is constructed. Any message it receives scrolls
     * the content back to the top, whatever the message holds.
     */
    private Handler showTopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            contentLayout.fullScroll(ScrollView.FOCUS_UP);
        }
    };
    private LinearLayout llSwitchover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        // initView must run first, because getData's callbacks use the views and the adapter it
        // creates; the first load asks for period 1, matching the initial value of the type field.
        initView();
        getData(1);
    }

    private RelativeLayout llOrderNum;
    private TextView vipNumTv;
    private View vipNumView;
    private RelativeLayout llOrderMoney;
    private TextView vipMoneyTv;
    private View vipMoneyView;

    private void initView() {
        // Read once here. A value other than 0, 1 or 2 leaves the title and labels unset and later
        // sends an empty method name to getData.
        whereType = getIntent().getIntExtra("type", 0);
        llSwitchover = (LinearLayout) findViewById(R.id.ll_switchover);
        contentLayout = (ScrollView) findViewById(R.id.contentLayout);
        statisticsLinearLayout = (LinearLayout) findViewById(R.id.activity_statistics);
        txvTitle = (TitleView) findViewById(R.id.statistics_title);
        dataChooseView = (DateChooseView) findViewById(R.id.statistics_datachooseview);
        pieChartView = (PieChart) findViewById(R.id.statistics_pieChartView);
        mRecyclerview = (RecyclerView) findViewById(R.id.statistics_recyclerview);

        txvArea = (TextView) findViewById(R.id.statistics_area);
        txvNumber = (TextView) findViewById(R.id.statistics_num);
        nodataView = (LinearLayout) findViewById(R.id.include_nodata);
        txvTitle.setLeftImage(R.drawable.img_left);

        // The list sits inside the ScrollView, so nested scrolling is turned off and the outer
        // ScrollView does all the scrolling.
        NoScrollLinearManager ll = new NoScrollLinearManager(this);
        ll.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerview.setLayoutManager(ll);
        mRecyclerview.setNestedScrollingEnabled(false);
        statisticsAreaAdapter = new StatisticsAreaAdapter(this, statisticses);

        mRecyclerview.setAdapter(statisticsAreaAdapter);
        statisticsAreaAdapter.setStatisticsItemClick(new StatisticsAreaAdapter.StatisticsItemClick() {
            @Override
            public void ItemOnClick(int potition) {
                // Payment-method rows (whereType 2) fall through both branches, so tapping them
                // does nothing.
                if (whereType == 1) {
                    Intent intent = new Intent(StatisticsActivity.this, DiningDetailActivity.class);
                    // The row's Statistics object travels as an extra, together with the current
                    // period code and showType, so the detail screen opens with the same period
                    // and measure.
                    intent.putExtra(StringConstant.SELECT_STATISTICS, statisticses.get(potition));
                    intent.putExtra("showType", showType);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else if (whereType == 0) {
                    Intent intent = new Intent(StatisticsActivity.this, RegionDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Concatenating with "" turns the id and name into strings; a null name would
                    // arrive as the text "null".
                    bundle.putString("areaId", "" + statisticses.get(potition).getAreaId());
                    bundle.putString("areaName", "" + statisticses.get(potition).getAreaName());
                    intent.putExtras(bundle);
                    intent.putExtra("showType", showType);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });


        // chartext2 starts from StatisticsManager's static totals, which may still hold figures
        // from an earlier load; updateUI replaces it once the response for this screen arrives.
        if (whereType == 0) {
            txvTitle.setTitleText(getString(R.string.statistics_area));
            txvArea.setText(getString(R.string.statistics_area_tv));
            txvNumber.setText(getString(R.string.turnover_ordernum));
            chartext = getString(R.string.statistics_personnum_tv);
            chartext2 = Math.round(StatisticsManager.total) + "";
            llSwitchover.setVisibility(View.VISIBLE);
        } else if (whereType == 1) {
            txvTitle.setTitleText(getString(R.string.statistics_person));
            txvArea.setText(getString(R.string.statistics_person_tv));
            txvNumber.setText(getString(R.string.turnover_ordernum));
            chartext = getString(R.string.statistics_personnum_tv);
            chartext2 = Math.round(StatisticsManager.total_ordernum) + "";
            llSwitchover.setVisibility(View.VISIBLE);
        } else if (whereType == 2) {
            txvTitle.setTitleText(getString(R.string.statistics_pay));
            txvArea.setText(getString(R.string.statistics_pay_tv));
            txvNumber.setText(getString(R.string.statistics_paynum_tv));
            chartext = getString(R.string.statistics_all_pay);
            chartext2 = CommonUtil.DecimalFormat(StatisticsManager.total);
            // Payment statistics are shown as amounts only, so the count/amount switch is hidden.
            llSwitchover.setVisibility(View.GONE);
        }
        CommonUtil.setTop(statisticsLinearLayout, this);

        // Period codes sent with the request: today 1, yesterday 6, week 2, month 3, year 4,
        // history 5.
        dataChooseView.setTodayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                // The field is set before the request so that rows tapped later pass the same
                // period to the detail screens.
                type = 1;
                getData(type);
            }
        });
        dataChooseView.setYesterdayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 6;
                getData(type);
            }
        });
        dataChooseView.setWeekOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 2;
                getData(type);
            }
        });
        dataChooseView.setMonthOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 3;
                getData(type);
            }
        });
        dataChooseView.setYearOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 4;
                getData(type);

            }
        });
        dataChooseView.setHistoryOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 5;
                getData(type);
            }
        });

        txvTitle.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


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

    /**
     * Skips entries whose getPer() is not above zero; for example, shares of 0.6, 0.4 and 0 give
     * two slices. Each colour is added in the same loop as its slice, so the colours stay in step
     * with the entries.
     */
    private void generateData() {
        ArrayList<Statistics> chartDataList = new ArrayList<>();
        for (Statistics statisticBean : statisticses) {
            if (statisticBean.getPer() > 0) {
                chartDataList.add(statisticBean);
            }
        }
        int numValues = chartDataList.size();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        List<PieEntry> pieEntryList = new ArrayList<>();
        for (int i = 0; i < numValues; i++) {
            colors.add(chartDataList.get(i).getColor());
            // For area and diner charts, showType 1 sizes slices by order count and anything else
            // by consumption. Payment charts always use consumption. Another whereType adds no
            // entries.
            switch (whereType) {
                case 0:
                    pieEntryList.add(new PieEntry((1 == showType ? (float) chartDataList.get(i).getOrderNum() : (float) chartDataList.get(i).getConsume())));
                    break;
                case 1:
                    pieEntryList.add(new PieEntry((1 == showType ? (float) chartDataList.get(i).getOrderNum() : (float) chartDataList.get(i).getConsume())));
                    break;
                case 2:
                    pieEntryList.add(new PieEntry((float) chartDataList.get(i).getConsume()));
                    break;
            }
        }

        // The data set is labelled with the top centre line.
        PieDataSet pieDataSet = new PieDataSet(pieEntryList, chartext);
        // setColors comes after initPieChart, so the per-row colours are the ones left on the data
        // set.
        PieManager.initPieChart(pieChartView, pieDataSet);
        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(10f);
        pieData.setValueTextColor(Color.WHITE);
        // The centre text is two lines. The length of chartext marks where the first line ends, so
        // the helper can treat the two lines separately.
        String centerShowText = chartext + "\n" + chartext2;
        pieChartView.setCenterText(PieManager.generateCenterSpannableText(centerShowText, chartext.length()));
        pieChartView.setData(pieData);
    }

    /**
     * Kept in a field as well as passed to getData, because the detail screens read it when a row
     * is tapped.
     */
    private int type = 1;//统计类型
    private int showType = 1;//显示数量还是金额（1.数量，2.金额）

    /**
     * The parameter shadows the type field, so the request always uses the value passed in.
     */
    private void getData(int type) {
        String method = "";
        if (whereType == 0) {
            method = "Api/Turnover/getAreaStatistic";
        } else if (whereType == 1) {
            method = "Api/Turnover/getPersonStatistic";
        } else if (whereType == 2) {
            method = "Api/Turnover/getPayStatistic";
        }
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                // A null response leaves StatisticsManager untouched, and updateUI then shows
                // whatever it already held.
                if (dataInfo != null) {
                    // Each branch parses the response into StatisticsManager's shared static
                    // state, which updateUI reads next. updateUI therefore depends on this step
                    // having finished first.
                    switch (whereType) {
                        case 0:
                            StatisticsManager.setAreas(dataInfo, whereType);
                            break;
                        case 1:
                            StatisticsManager.setPerson(dataInfo, whereType);
                            break;
                        case 2:
                            StatisticsManager.setPay(dataInfo, whereType);
                            break;
                    }
                    CommonUtil.debug("opp", StatisticsManager.getStatisticses().toString());
                }
            }

            @Override
            public void updateUI(int code, String message) {
                statisticses.clear();
                statisticses.addAll(StatisticsManager.getStatisticses());
                // A total of zero hides the content and shows the no-data view instead of an empty
                // chart.
                if (StatisticsManager.total == 0) {
                    nodataView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    nodataView.setVisibility(View.GONE);
                }
                // This local copy shadows the field and comes from the adapter, which onClick
                // keeps in step through setShowType.
                int showType = statisticsAreaAdapter.getShowType();
                if (whereType == 0) {
                    // For area and diner charts the centre figure follows the adapter's measure:
                    // the order count as an integer for 1, otherwise the total as a price.
                    chartext2 = (showType == 1) ? NumberFormatUtils.getInt(StatisticsManager.total_ordernum) : NumberFormatUtils.getPrice(StatisticsManager.total);
                } else if (whereType == 1) {
                    chartext2 = (showType == 1) ? NumberFormatUtils.getInt(StatisticsManager.total_ordernum) : NumberFormatUtils.getPrice(StatisticsManager.total);
                } else if (whereType == 2) {
                    chartext2 = NumberFormatUtils.getPrice(StatisticsManager.total);
                }
                statisticsAreaAdapter.notifyDataSetChanged();

                // The chart is rebuilt only after chartext2 and the list are refreshed, because
                // generateData reads both.
                generateData();
                // The 100 ms delay gives the refreshed list and chart time to lay out before the
                // ScrollView jumps to the top.
                showTopHandler.sendMessageDelayed(Message.obtain(), 100);
            }
        }, true, this, false, method, "shopId=" + UserInfoManager.getInstance().getShopId(), "type=" + type);
    }


    /**
     * Each tab highlights itself, greys the other, sets showType, resets the centre labels and
     * column header, then redraws the chart and list with the new measure.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_order_num:
                vipNumTv.setTextColor(getResources().getColor(R.color.color_FFB118));
                vipNumView.setBackgroundResource(R.color.color_FFB118);
                vipMoneyTv.setTextColor(getResources().getColor(R.color.color_999999));
                vipMoneyView.setBackgroundResource(R.color.white);
                // The field must be set before generateData, which reads the field rather than the
                // adapter's copy.
                showType = 1;
                if (whereType == 0) {
                    chartext = getString(R.string.statistics_personnum_tv);
                    // With showType just set to 1, this ternary always yields the rounded order
                    // count.
                    chartext2 = (1 == showType) ? Math.round(StatisticsManager.total_ordernum) + "" : CommonUtil.DecimalFormat(StatisticsManager.total);
                    txvNumber.setText(getString(R.string.turnover_ordernum));
                } else if (whereType == 1) {
                    chartext = getString(R.string.statistics_personnum_tv);
                    chartext2 = (1 == showType) ? Math.round(StatisticsManager.total_ordernum) + "" : CommonUtil.DecimalFormat(StatisticsManager.total);
                    txvNumber.setText(getString(R.string.turnover_ordernum));
                } else if (whereType == 2) {
                    chartext = getString(R.string.statistics_all_pay);
                    chartext2 = CommonUtil.DecimalFormat(StatisticsManager.total);
                    txvNumber.setText(getString(R.string.statistics_paynum_tv));
                }
                generateData();
                // The adapter's copy is updated here too, so that the next updateUI reads the same
                // measure.
                statisticsAreaAdapter.setShowType(1);
                statisticsAreaAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_order_money:
                vipMoneyTv.setTextColor(getResources().getColor(R.color.color_FFB118));
                vipMoneyView.setBackgroundResource(R.color.color_FFB118);
                vipNumTv.setTextColor(getResources().getColor(R.color.color_999999));
                vipNumView.setBackgroundResource(R.color.white);
                // From here generateData sizes area and diner slices by consumption.
                showType = 2;
                if (whereType == 0) {
                    // Area and diner charts get fixed literal labels here, while the payment
                    // branch keeps its string resources.
                    chartext = "实收总额";
                    // With showType just set to 2, this ternary always yields the formatted total.
                    chartext2 = (1 == showType) ? Math.round(StatisticsManager.total_ordernum) + "" : CommonUtil.DecimalFormat(StatisticsManager.total);
                    txvNumber.setText("实收金额");
                } else if (whereType == 1) {
                    chartext = "实收总额";
                    chartext2 = (1 == showType) ? Math.round(StatisticsManager.total_ordernum) + "" : CommonUtil.DecimalFormat(StatisticsManager.total);
                    txvNumber.setText("实收金额");
                } else if (whereType == 2) {
                    chartext = getString(R.string.statistics_all_pay);
                    chartext2 = CommonUtil.DecimalFormat(StatisticsManager.total);
                    txvNumber.setText(getString(R.string.statistics_paynum_tv));
                }
                generateData();
                statisticsAreaAdapter.setShowType(2);
                statisticsAreaAdapter.notifyDataSetChanged();
                break;
        }
    }
}
