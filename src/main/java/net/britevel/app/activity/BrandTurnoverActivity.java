/*
 * Shows a brand's turnover per shop. It first fetches the brand-wide order count and receivable
 * amount, then fetches per-shop figures in pages of shop ids and shows them as a list and a pie
 * chart. getBrandTurnoverData stores the totals and, when its request ends, starts
 * getBrandTurnoverShops for the current page, so each row's share is worked out against the newest
 * totals. The date buttons, pull-to-refresh and load-more all drive this same pair of requests
 * through the shared fields timeType and pageIndex. Shop responses whose timeType or page no
 * longer match those fields are dropped, and the order/money tabs only switch chartType and redraw
 * from rows already loaded.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.adapter.BrandTurnoverAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.chartmanager.PieManager;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.entiy.remote.BrandShopEntity;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.widget.DateChooseView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌各门店营业统计
 */
public class BrandTurnoverActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag, used only for the message logged when the shop list response fails to parse.
     */
    private static final String TAG = "营业统计";

    private LinearLayout llBack;
    private TextView txvTitle;
    private ImageView imgNote;
    private LinearLayout llMiddle;
    private DateChooseView datachooseview;
    /**
     * Made visible when no rows are loaded or when both brand totals are zero, and hidden
     * otherwise after each current shop response.
     */
    private LinearLayout includeNodata;
    private RelativeLayout llOrderNum;
    private TextView txvNumber;
    private View viewNumber;
    private RelativeLayout llOrderMoney;
    private TextView txvMoney;
    private View viewMoney;
    private SwipeRefreshLayout srlDiscountAnalysis;
    private PieChart pieChartView;
    private TextView txvNum;
    private RecyclerView rvBanrdTurnover;

    /**
     * 数据类型
     */
    public static final int CHART_TYPE_ORDER = 1;
    /**
     * chartType values: with 1 the list and pie use each row's orderNum, and with 2 they use
     * recordAmount.
     */
    public static final int CHART_TYPE_MONEY = 2;

    /**
     * Built over detailEntityList itself, so clearing or appending to that list shows up after
     * notifyDataSetChanged.
     */
    private BrandTurnoverAdapter anaysisAdapter;

    /**
     * 每页默认数据量
     */
    private static final int MAX_SHOPIDS = 3;

    /**
     * 默认分页页号
     */
    private static final int DEFAULT_PAGE_INDEX = 1;

    /**
     * 总单量
     */
    private String orderNum = "";

    /**
     * 应收金额
     */
    private String recordAmount = "";

    /**
     * 图表类型
     */
    private int chartType = CHART_TYPE_ORDER;

    /**
     * 时间类型
     */
    private int timeType = 1;

    /**
     * Rows loaded so far, in page order. It is cleared when page 1 is requested or a date button
     * is pressed, and the add guard keeps it from growing past the number of brand shops.
     */
    private List<BrandShopEntity> detailEntityList = new ArrayList<>();

    /**
     * 分页页号
     */
    private int pageIndex = DEFAULT_PAGE_INDEX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_turnover);
        initView();

        // A caller may preset the period. Without the "timeType" extra, timeType stays 1 and no
        // button is pressed here.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("timeType")){
            // Codes match initListenter: 1 today, 6 yesterday, 2 week, 3 month, 4 year, 5 history.
            // Any value not listed presses the today button.
            timeType = intent.getIntExtra("timeType", 1);
            switch (timeType){
                case 2:
                    datachooseview.getBut_week().performClick();
                    break;
                case 3:
                    datachooseview.getBut_month().performClick();
                    break;
                case 4:
                    datachooseview.getBut_year().performClick();
                    break;
                case 5:
                    datachooseview.getBut_history().performClick();
                    break;
                case 6:
                    datachooseview.getBut_yesterday().performClick();
                    break;
                default:
                    datachooseview.getBut_today().performClick();
                    break;
            }
        }
        // Handlers are installed only after the programmatic clicks above, and the first load is
        // started by the explicit call below using the timeType just read.
        initListenter();
        getBrandTurnoverData();
    }

    /**
     * 获取品牌相关统计
     */
    private void getBrandTurnoverData() {
        // Totals request: the brand id from shared preferences is sent as shopId with the period
        // code. Its back fills the totals, and then updateUI chains the shop page request.
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    // If "data" is absent, the previous totals are kept, and the next shares are
                    // computed against them.
                    JSONObject brandDataInfo = dataInfo.optJSONObject("data");
                    if (brandDataInfo != null) {
                        // Kept as formatted strings for display. Later code reads them back with
                        // obj2double and a default of 0, so the initial "" counts as zero.
                        orderNum = NumberFormatUtils.getInt(brandDataInfo.optString("orderNum"));
                        recordAmount = NumberFormatUtils.getPrice(brandDataInfo.optString("recordAmount"));
                    }
                }
            }

            @Override
            public void updateUI(int code, String message) {
                // Stops a pull-to-refresh spinner, then requests shops for pageIndex. After a
                // refresh or date change that is page 1, which clears the list first.
                srlDiscountAnalysis.setRefreshing(false);
                getBrandTurnoverShops(pageIndex);
            }
        }, true, this, false, "Api/Turnover/getBrandTurnoverStat",
                "shopId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.BRAND_ID_KEY)),
                "type=" + timeType);
    }

    /**
     * Requests the figures for one page of up to MAX_SHOPIDS brand shops. The page picks a slice
     * of UserInfoManager's shop list, whose ids are sent as a bracketed comma list.
     */
    private void getBrandTurnoverShops(final int page) {
        LinkedList<ShopInfo> brandShops = UserInfoManager.getBrandShops();
        // With no brand shops, nothing is requested, and neither the list nor the no-data view is
        // touched.
        if (brandShops.isEmpty()) return;

        final StringBuilder shopIds = new StringBuilder("");
        final int allShopSize = brandShops.size();
        // Page 1 starts over: it drops old rows, resets pageIndex and re-enables load-more that an
        // earlier run may have disabled.
        if (page == DEFAULT_PAGE_INDEX){
            detailEntityList.clear();
            anaysisAdapter.notifyDataSetChanged();
            pageIndex = DEFAULT_PAGE_INDEX;
            anaysisAdapter.setEnableLoadMore(true);
        }
        // Once every shop has a row, load-more is ended and disabled instead of sending another
        // request.
        if (detailEntityList.size() >= allShopSize){
            anaysisAdapter.loadMoreEnd();
            anaysisAdapter.setEnableLoadMore(false);
        }
        else {
            shopIds.append("[");
            // Example with 7 shops: page 2 has 7 >= 6, so indices 3 to 5 are taken. Page 3 has 7 <
            // 9 and start 6 < 7, so only index 6 is taken. Page 4 starts at 9, so nothing is
            // appended.
            if (allShopSize >= page * MAX_SHOPIDS) {
                for (int i = (page - 1) * MAX_SHOPIDS; i < page * MAX_SHOPIDS; i++) {
                    shopIds.append(TextUtils.valueOfNoNull(brandShops.get(i).getShopId()));
                    shopIds.append(",");
                }
            } else if ((page - 1) * MAX_SHOPIDS < allShopSize) {
                for (int i = (page - 1) * MAX_SHOPIDS; i < allShopSize; i++) {
                    shopIds.append(TextUtils.valueOfNoNull(brandShops.get(i).getShopId()));
                    shopIds.append(",");
                }
            }
            // A trailing comma means at least one id was added. It is swapped for "]", giving a
            // list such as "[id,id,id]".
            if (shopIds.toString().endsWith(",")) {
                shopIds.replace(shopIds.length() - 1, shopIds.length(), "");
                shopIds.append("]");
                // Captures the period this request was made for, so its responses can be
                // recognised as stale after the user picks another date.
                final int requestType = timeType;
                CommonUtil.makeThreadGetForUI(new HttpCallBack() {
                    // Set only when the response holds at least one shop, and updateUI then
                    // advances pageIndex.
                    private boolean loaded;

                    @Override
                    public void back(JSONObject dataInfo, String method) {
                        // Example: if the user switches from today (1) to week (2) while this
                        // request is in flight, requestType 1 no longer equals timeType and the
                        // rows are discarded. A page reset to 1 discards them in the same way.
                        if (dataInfo != null && requestType == timeType && page == pageIndex) {
                            try {
                                JSONArray shopArray = dataInfo.optJSONArray("data");
                                if (shopArray != null && shopArray.length() > 0) {
                                    for (int i = 0; i < shopArray.length(); i++) {
                                        BrandShopEntity brandShopEntity = new BrandShopEntity();
                                        JSONObject shopObject = shopArray.getJSONObject(i);
                                        brandShopEntity.setShopId(shopObject.optString("shopId"));
                                        brandShopEntity.setOrderNum(shopObject.optString("orderNum"));
                                        brandShopEntity.setRecordAmount(shopObject.optString("recordAmount"));
                                        brandShopEntity.setConsume(shopObject.optString("consume"));
                                        brandShopEntity.setPerson(shopObject.optString("person"));

                                        // Share example: a shop with 25 orders against a total of
                                        // 200 gives 25 / 200 * 100 = 12.5, rounded to one decimal.
                                        // A zero or unparsable total yields "0" instead of a
                                        // division.
                                        double orderNumber = NumberFormatUtils.obj2double(brandShopEntity.getOrderNum(), 0);
                                        double totalOrderNum = NumberFormatUtils.obj2double(orderNum, 0);
                                        brandShopEntity.setNumberPer(totalOrderNum == 0 ? "0" : NumberFormatUtils.getRoundPoint(
                                                orderNumber / totalOrderNum * 100, 1));

                                        double recordAmountNumber = NumberFormatUtils.obj2double(brandShopEntity.getRecordAmount(), 0);
                                        double totalRecordAmount = NumberFormatUtils.obj2double(recordAmount, 0);
                                        brandShopEntity.setMoneyPer(totalRecordAmount == 0 ? "0" : NumberFormatUtils.getRoundPoint(
                                                recordAmountNumber / totalRecordAmount * 100, 1));

                                        // The colour index is the row's position inside this
                                        // response, 0 to 2 for a full page.
                                        brandShopEntity.setColor(CommonUtil.COLORS[i]);
                                        // Keeps the list no longer than the brand's shop count
                                        // even if a response returns extra rows.
                                        if (allShopSize > detailEntityList.size()){
                                            detailEntityList.add(brandShopEntity);
                                        }
                                    }
                                    loaded = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e(TAG, "back: 品牌下门店列表数据解析失败\n" + TextUtils.valueOfNoNull(dataInfo));
                            }
                        }
                    }

                    @Override
                    public void updateUI(int code, String message) {
                        // Same stale check as back, so an outdated response changes neither
                        // pageIndex nor the views.
                        if (requestType != timeType || page != pageIndex) return;
                        // 判断是否有数据显示
                        if (detailEntityList.isEmpty() || (NumberFormatUtils.obj2double(orderNum, 0) == 0 &&
                                NumberFormatUtils.obj2double(recordAmount, 0) == 0)){
                            includeNodata.setVisibility(View.VISIBLE);
                        } else {
                            includeNodata.setVisibility(View.GONE);
                        }

                        // 处理加载更多数据
                        if (loaded) pageIndex++;
                        // pageIndex moves on only after a non-empty response, so an empty page is
                        // asked for again at the same index by the next load-more.
                        if (detailEntityList.size() >= allShopSize){
                            anaysisAdapter.loadMoreEnd();
                        } else {
                            // While shops remain, load-more stays armed and will request
                            // pageIndex, which has already been advanced above.
                            anaysisAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    getBrandTurnoverShops(pageIndex);
                                }
                            }, rvBanrdTurnover);
                        }
                        anaysisAdapter.loadMoreComplete();
                        anaysisAdapter.notifyDataSetChanged();
                        // The pie is rebuilt from every row loaded so far, so it gains slices as
                        // pages arrive.
                        showDiscountPieInfo();
                    }
                }, false, this, false, "Api/Turnover/getBrandStatByShopIds",
                        "shopId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.BRAND_ID_KEY)),
                        "shopIds=" + shopIds, "type=" + timeType);

            }
            else {
                // Reached when the page's first index is past the last shop, for example page 4 of
                // 7 shops, so paging stops.
                anaysisAdapter.loadMoreEnd();
                anaysisAdapter.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Each date button clears the rows, goes back to page 1 and sets its timeType before
     * reloading.
     */
    private void initListenter() {
        // The timeType each button sets is the same code onCreate maps to that button, and it is
        // sent as "type" in both requests.
        datachooseview.setTodayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                detailEntityList.clear();
                anaysisAdapter.notifyDataSetChanged();
                pageIndex = DEFAULT_PAGE_INDEX;
                timeType = 1;
                getBrandTurnoverData();
            }
        });
        datachooseview.setYesterdayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                detailEntityList.clear();
                anaysisAdapter.notifyDataSetChanged();
                pageIndex = DEFAULT_PAGE_INDEX;
                timeType = 6;
                getBrandTurnoverData();
            }
        });
        datachooseview.setWeekOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                detailEntityList.clear();
                anaysisAdapter.notifyDataSetChanged();
                pageIndex = DEFAULT_PAGE_INDEX;
                timeType = 2;
                getBrandTurnoverData();
            }
        });
        datachooseview.setMonthOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                detailEntityList.clear();
                anaysisAdapter.notifyDataSetChanged();
                pageIndex = DEFAULT_PAGE_INDEX;
                timeType = 3;
                getBrandTurnoverData();
            }
        });
        datachooseview.setYearOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                detailEntityList.clear();
                anaysisAdapter.notifyDataSetChanged();
                pageIndex = DEFAULT_PAGE_INDEX;
                timeType = 4;
                getBrandTurnoverData();
            }
        });
        datachooseview.setHistoryOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                detailEntityList.clear();
                anaysisAdapter.notifyDataSetChanged();
                pageIndex = DEFAULT_PAGE_INDEX;
                timeType = 5;
                getBrandTurnoverData();
            }
        });
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txvTitle = (TextView) findViewById(R.id.txv_title);
        txvTitle.setText(R.string.label_business_statistics);
        imgNote = (ImageView) findViewById(R.id.img_note);
        // The note icon and the middle header area are not used on this screen.
        imgNote.setVisibility(View.GONE);
        llMiddle = (LinearLayout) findViewById(R.id.ll_middle);
        llMiddle.setVisibility(View.GONE);
        datachooseview = (DateChooseView) findViewById(R.id.datachooseview);
        includeNodata = (LinearLayout) findViewById(R.id.include_nodata);
        llOrderNum = (RelativeLayout) findViewById(R.id.ll_order_num);
        txvNumber = (TextView) findViewById(R.id.txv_number);
        viewNumber = (View) findViewById(R.id.view_number);
        llOrderMoney = (RelativeLayout) findViewById(R.id.ll_order_money);
        txvMoney = (TextView) findViewById(R.id.txv_money);
        viewMoney = (View) findViewById(R.id.view_money);
        llOrderNum.setOnClickListener(this);
        llOrderMoney.setOnClickListener(this);

        srlDiscountAnalysis = (SwipeRefreshLayout) findViewById(R.id.srl_discount_analysis);
        // The refresh clears nothing itself: the old rows go when the chained page 1 shop request
        // runs.
        srlDiscountAnalysis.setColorSchemeResources(R.color.color_1B88EE);
        // A pull-to-refresh resets pageIndex to 1 and reloads the totals and then the first page,
        // which replaces the rows already listed.
        srlDiscountAnalysis.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = DEFAULT_PAGE_INDEX;
                getBrandTurnoverData();
            }
        });

        pieChartView = (PieChart) findViewById(R.id.pieChartView);
        txvNum = (TextView) findViewById(R.id.txv_num);
        rvBanrdTurnover = (RecyclerView) findViewById(R.id.rv_banrd_turnover);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvBanrdTurnover.setLayoutManager(linearLayoutManager);
        anaysisAdapter = new BrandTurnoverAdapter(R.layout.item_discount_analysis, detailEntityList);
        // Load-more fetches the slice for the current pageIndex, which is advanced after every
        // shop response that returns rows.
        anaysisAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getBrandTurnoverShops(pageIndex);
            }
        }, rvBanrdTurnover);
        anaysisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is detailEntityList, so the position indexes the loaded rows.
                BrandShopEntity brandShopEntity = (BrandShopEntity) adapter.getData().get(position);
                Intent intent = new Intent(BrandTurnoverActivity.this, TurnoverActivity.class);
                intent.putExtra("shopId", TextUtils.valueOfNoNull(brandShopEntity.getShopId()));
                // Passes the current period under the same "timeType" key this activity reads in
                // onCreate.
                intent.putExtra("timeType", timeType);
                startActivity(intent);
            }
        });
        rvBanrdTurnover.setAdapter(anaysisAdapter);
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights itself, greys the other, and redraws from rows and totals already
        // loaded, with no network request.
        switch (v.getId()) {
            case R.id.ll_order_num:
                txvNumber.setTextColor(Color.parseColor("#FFB118"));
                txvMoney.setTextColor(Color.parseColor("#999999"));

                viewNumber.setBackgroundColor(Color.parseColor("#FFB118"));
                viewMoney.setBackgroundColor(Color.parseColor("#ffffff"));

                chartType = CHART_TYPE_ORDER;
                anaysisAdapter.setChartType(chartType);
                anaysisAdapter.notifyDataSetChanged();
                txvNum.setText(R.string.brand_order_number);
                showDiscountPieInfo();
                break;
            case R.id.ll_order_money:
                txvMoney.setTextColor(Color.parseColor("#FFB118"));
                txvNumber.setTextColor(Color.parseColor("#999999"));

                viewMoney.setBackgroundColor(Color.parseColor("#FFB118"));
                viewNumber.setBackgroundColor(Color.parseColor("#ffffff"));

                chartType = CHART_TYPE_MONEY;
                anaysisAdapter.setChartType(chartType);
                anaysisAdapter.notifyDataSetChanged();
                txvNum.setText(R.string.brand_real_amount);
                showDiscountPieInfo();
                break;
            default:
                break;
        }

    }

    /**
     * Builds the pie for the current chartType from detailEntityList. Each slice is a shop whose
     * chosen value is above zero, and the chart centre shows the brand total.
     */
    private void showDiscountPieInfo() {
        ArrayList<BrandShopEntity> chartDataList = new ArrayList<>();
        for (BrandShopEntity discountDetailEntity : detailEntityList) {
            // Rows with a zero or unparsable value are left out and get no slice, though they stay
            // in the list.
            if (chartType == CHART_TYPE_ORDER) {
                // The order chart filters by orderNum and the money chart by recordAmount, the
                // same fields used as slice values below.
                if (NumberFormatUtils.obj2double(discountDetailEntity.getOrderNum(), 0) > 0) {
                    chartDataList.add(discountDetailEntity);
                }
            } else {
                if (NumberFormatUtils.obj2double(discountDetailEntity.getRecordAmount(), 0) > 0) {
                    chartDataList.add(discountDetailEntity);
                }
            }
        }

        ArrayList<Integer> colors = new ArrayList<>();

        int numValues = chartDataList.size();

        List<PieEntry> pieEntryList = new ArrayList<>();
        for (int i = 0; i < numValues; i++) {
            // Colour example: a row at list index 4 gives 4 % 3 = 1, so it takes COLORS[1].
            BrandShopEntity detailEntity = chartDataList.get(i);
            // A slice takes the colour of its row in the list.
            colors.add(CommonUtil.COLORS[detailEntityList.indexOf(detailEntity) % MAX_SHOPIDS]);
            // The slice value is the raw order count or amount, read as a float with 0 when it
            // can't be parsed.
            PieEntry pieEntry = new PieEntry(NumberFormatUtils.obj2float(chartType == CHART_TYPE_ORDER ?
                            detailEntity.getOrderNum() : detailEntity.getRecordAmount(), 0));
            pieEntryList.add(pieEntry);
        }

        PieDataSet pieDataSet = new PieDataSet(pieEntryList, getString(R.string.label_discount_money));
        // The chart is set up through PieManager with the data set before colours are attached and
        // the data is assigned.
        PieManager.initPieChart(pieChartView, pieDataSet);
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(10);
        pieData.setValueTextColor(Color.WHITE);

        String centerShowText;
        if (chartType == CHART_TYPE_ORDER) {
            // The centre text is a label, a line break, then the brand total string, which is
            // empty until the totals response arrives.
            centerShowText = getString(R.string.statistics_personnum_tv) + "\n" + orderNum;
        } else {
            centerShowText = getString(R.string.brand_real_money) + "\n" + recordAmount;
        }
        pieChartView.setCenterText(PieManager.generateCenterSpannableText(centerShowText, getString(R.string.label_discount_money).length()));
        // Assigning the data replaces any earlier slices, so switching tabs or loading pages never
        // stacks old entries.
        pieChartView.setData(pieData);
    }
}
