/*
 * Shows how a shop's discounts split up over a chosen time range, as a list and a pie chart.
 * getDiscountAnalysisList sends the shop id and timeType to Api/Turnover/getPreferentialAnal. Its
 * callback's back method parses the total and the entries and gives each entry its share of that
 * total. updateUI then copies the entries into detailEntityList, which the adapter displays, and
 * either draws the chart or shows the no-data view. The date chooser buttons and pull-to-refresh
 * set timeType and fetch again, and tapping a row opens OrderActivity for that entry.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.adapter.DiscountAnaysisAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.chartmanager.PieManager;
import net.britevel.app.entiy.remote.DiscountDetailEntity;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.widget.DateChooseView;

import org.json.JSONObject;

public class DiscountAnalysisActivity extends BaseActivity {


    private static final String TAG = "优惠方式";
    /**
     * Range code sent as the request's type parameter. It starts at 1, may be replaced from the
     * launching Intent, and is reused by pull-to-refresh and passed on to the detail screen.
     */
    private int timeType = 1;
    private LinearLayout llBack;
    private TextView txvTitle;
    private ImageView imgNote;
    private LinearLayout llMiddle;
    private DateChooseView datachooseview;
    private SwipeRefreshLayout srlDiscountAnalysis;
    private PieChart pieChartView;
    private LinearLayout llItemTitle;
    private TextView txvColor;
    private TextView txvType;
    private TextView txvArea;
    private TextView txvTimes;
    private TextView txvNum;
    private LinearLayout includeNodata;
    private ImageView includeIm;
    private TextView txvNoData;
    private RecyclerView rvDiscounts;
    private DiscountAnaysisAdapter anaysisAdapter;

    /**
     * The same list instance is handed to the adapter in initView, so updateUI changes it in place
     * and then calls notifyDataSetChanged instead of creating a new list.
     */
    private List<DiscountDetailEntity> detailEntityList = new ArrayList<>();
    /**
     * Total discount amount shown in the pie chart's centre; it keeps its last value when a
     * response carries no total.
     */
    private String totalPrice = "0.00";

    /**
     * Fetches the analysis for the given range. The callback's back method fills resultList and
     * resultTotal, and updateUI then moves them into the activity's fields and views.
     */
    private void getDiscountAnalysisList(int timeType) {
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            // Parsed off the UI thread into these, then handed to the adapter's list in updateUI.
            private final List<DiscountDetailEntity> resultList = new ArrayList<>();
            // Stays null when the response had no data object, and updateUI uses that to leave
            // totalPrice unchanged.
            private String resultTotal = null;

            @Override
            public void back(JSONObject dataInfo, String method) {
                // Cleared at the start of each response so its entries replace the previous ones
                // instead of piling up.
                resultList.clear();
                if (dataInfo != null) {
                    //获取总金额
                    resultTotal = NumberFormatUtils.getPrice(dataInfo.optString("total"));
                    if (dataInfo.has("list")) {
                        String listInfo = dataInfo.optString("list");
                        // The list field is read as a JSON string and mapped by Gson to
                        // DiscountDetailEntity objects through a TypeToken for the generic list
                        // type.
                        List<DiscountDetailEntity> detailEntities = new Gson().fromJson(listInfo, new TypeToken<List<DiscountDetailEntity>>() {
                        }.getType());

                        if (detailEntities != null) {
                            try {
                                if (!detailEntities.isEmpty()) {
                                    resultList.addAll(detailEntities);
                                    //需要单独计算每一项所占百分比
                                    for (DiscountDetailEntity entity : resultList) {
                                        //计算占比
                                        if (NumberFormatUtils.obj2double(resultTotal, 0.00) == 0) {
                                            entity.setPercent(0.00f);
                                        } else {
                                            float price = NumberFormatUtils.obj2float(entity.getPrice(), 0);
                                            float allPrice = NumberFormatUtils.obj2float(resultTotal, 0);
                                            // Share as a percentage of the total; for example, a
                                            // price of 50 out of a total of 200.00 gives 50 / 200
                                            // * 100 = 25.0.
                                            entity.setPercent((price / allPrice) * 100);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "back: 优惠分析数据解析出错");
                            }
                        }
                    }
                }
            }

            @Override
            public void updateUI(int code, String message) {
                srlDiscountAnalysis.setRefreshing(false);
                // A null resultTotal means the response had no data, so the previous total stays
                // in the chart centre.
                if (resultTotal != null) {
                    totalPrice = resultTotal;
                }
                // Copies into the list the adapter already holds; an empty or failed response
                // therefore empties the list.
                detailEntityList.clear();
                detailEntityList.addAll(resultList);
                anaysisAdapter.notifyDataSetChanged();
                // With no entries, the no-data view replaces both the column header and the chart.
                if (detailEntityList.isEmpty()) {
                    includeNodata.setVisibility(View.VISIBLE);
                    llItemTitle.setVisibility(View.GONE);
                    pieChartView.setVisibility(View.GONE);
                } else {
                    // With entries, the header and chart are shown, and the chart is drawn from
                    // detailEntityList and totalPrice, which have just been updated.
                    includeNodata.setVisibility(View.GONE);
                    llItemTitle.setVisibility(View.VISIBLE);
                    pieChartView.setVisibility(View.VISIBLE);
                    //展示饼状图
                    showDiscountPieInfo();
                }
            }
        }, false, DiscountAnalysisActivity.this, false, "Api/Turnover/getPreferentialAnal", "shopId=" + UserInfoManager.getInstance().getShopId(),
                "type=" + timeType);
    }

    /**
     * Connects each date chooser button to a range code (today 1, yesterday 6, week 2, month 3,
     * year 4, history 5). Each button stores the code in timeType before fetching, so later
     * refreshes and row taps use the same range.
     */
    private void initListenter() {
        datachooseview.setTodayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                timeType = 1;
                getDiscountAnalysisList(timeType);
            }
        });
        datachooseview.setYesterdayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                timeType = 6;
                getDiscountAnalysisList(timeType);
            }
        });
        datachooseview.setWeekOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                timeType = 2;
                getDiscountAnalysisList(timeType);
            }
        });
        datachooseview.setMonthOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                timeType = 3;
                getDiscountAnalysisList(timeType);
            }
        });
        datachooseview.setYearOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                timeType = 4;
                getDiscountAnalysisList(timeType);
            }
        });
        datachooseview.setHistoryOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                // History maps to 5.
                timeType = 5;
                getDiscountAnalysisList(timeType);
            }
        });
    }


    /**
     * Looks up the views, hides the title bar's note icon and middle section, and sets up refresh
     * and the list. It must run after setContentView and before initListenter, which uses
     * datachooseview.
     */
    private void initView() {
        //返回
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txvTitle = (TextView) findViewById(R.id.txv_title);
        txvTitle.setText(R.string.label_text_discount_analysis);
        imgNote = (ImageView) findViewById(R.id.img_note);
        imgNote.setVisibility(View.GONE);
        llMiddle = (LinearLayout) findViewById(R.id.ll_middle);
        llMiddle.setVisibility(View.GONE);
        datachooseview = (DateChooseView) findViewById(R.id.datachooseview);
        //内容区
        srlDiscountAnalysis = (SwipeRefreshLayout) findViewById(R.id.srl_discount_analysis);
        // Refresh fetches again with the range currently stored in timeType.
        srlDiscountAnalysis.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDiscountAnalysisList(timeType);
            }
        });
        srlDiscountAnalysis.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDiscountAnalysisList(timeType);
            }
        });
        pieChartView = (PieChart) findViewById(R.id.pieChartView);
        //title
        llItemTitle = (LinearLayout) findViewById(R.id.ll_item_title);
        txvColor = (TextView) findViewById(R.id.txv_color);
        txvType = (TextView) findViewById(R.id.txv_type);
        txvArea = (TextView) findViewById(R.id.txv_area);
        txvTimes = (TextView) findViewById(R.id.txv_times);
        txvNum = (TextView) findViewById(R.id.txv_num);
        //无数据
        includeNodata = (LinearLayout) findViewById(R.id.include_nodata);
        includeIm = (ImageView) findViewById(R.id.include_im);
        txvNoData = (TextView) findViewById(R.id.txv_no_data);
        //列表
        rvDiscounts = (RecyclerView) findViewById(R.id.rv_discounts);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvDiscounts.setLayoutManager(linearLayoutManager);
        // Binds the adapter to detailEntityList, the list that updateUI fills.
        anaysisAdapter = new DiscountAnaysisAdapter(R.layout.item_discount_analysis, detailEntityList);
        rvDiscounts.setAdapter(anaysisAdapter);
        anaysisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped entry from the adapter's data at the clicked position.
                DiscountDetailEntity discountDetailEntity = (DiscountDetailEntity) adapter.getData().get(position);
                //打开详情
                Intent intent = new Intent(DiscountAnalysisActivity.this, OrderActivity.class);
                intent.putExtra("shopId", TextUtils.valueOfNoNull(discountDetailEntity.getShopId()));
                intent.putExtra("id", TextUtils.valueOfNoNull(discountDetailEntity.getId()));
                // Passes the same range the list was loaded with, so the detail screen uses that
                // period, together with a fixed status value of "4".
                intent.putExtra("timeType", timeType);
                intent.putExtra("status", "4");
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A "type" extra from the caller sets the starting range, with 1 as the default when
            // it is absent.
            timeType = intent.getIntExtra("type", 1);
        }
        // The layout must be set before initView looks up views. The first fetch comes last,
        // because its updateUI uses the views and adapter that initView creates.
        setContentView(R.layout.activity_discount_analysis);
        initView();
        initListenter();
        getDiscountAnalysisList(timeType);
    }


    /**
     * 展示优惠方式饼状图
     */
    private void showDiscountPieInfo() {
        // Only entries with a positive share go into the chart; entries with a zero share stay in
        // the list but get no slice.
        ArrayList<DiscountDetailEntity> chartDataList = new ArrayList<>();
        for (DiscountDetailEntity discountDetailEntity : detailEntityList) {
            if (discountDetailEntity.getPercent() > 0) {
                chartDataList.add(discountDetailEntity);
            }
        }
        ArrayList<Integer> colors = new ArrayList<>();
        int numValues = chartDataList.size();
        List<PieEntry> pieEntryList = new ArrayList<>();
        // Index i picks both the i-th entry and the i-th colour from CommonUtil.COLORS, so each
        // slice gets its colour in list order.
        for (int i = 0; i < numValues; i++) {
            colors.add(CommonUtil.COLORS[i]);
            DiscountDetailEntity detailEntity = chartDataList.get(i);
            pieEntryList.add(new PieEntry(detailEntity.getPercent()));
        }
        //饼状图
        PieDataSet pieDataSet = new PieDataSet(pieEntryList, getString(R.string.label_discount_money));
        PieManager.initPieChart(pieChartView, pieDataSet);
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        // Slice values are already percentages from back, and PercentFormatter labels them that
        // way.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(10f);
        pieData.setValueTextColor(Color.WHITE);
        // The centre shows the discount label, a line break and totalPrice. The label's length is
        // passed as the point where the label ends and the amount begins.
        String centerShowText = getString(R.string.label_discount_money) + "\n" + totalPrice;
        pieChartView.setCenterText(PieManager.generateCenterSpannableText(centerShowText, getString(R.string.label_discount_money).length()));
        pieChartView.setData(pieData);
    }
}
