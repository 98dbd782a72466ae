/*
 * Shows discount statistics for the current shop over a chosen date range, as a line chart, two
 * totals and a list. Each range button in the DateChooseView sets the range code in type and calls
 * getDiscountData, which requests the stats endpoint with the shop id and that code. The
 * callback's back passes the JSON to DiscountManager, and updateUI then reads the totals and item
 * list that DiscountManager holds in static fields. The two tabs switch typeChart between money
 * and count mode, which decides the value plotted by generateData and the label built by setText.
 * The adapter and the activity share the mDiscounts list, so it is refilled in place before each
 * notify.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

import net.britevel.app.R;
import net.britevel.app.adapter.DiscountItemAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.chartmanager.DateIndexAxisValueFormatter;
import net.britevel.app.chartmanager.LineManager;
import net.britevel.app.entiy.Discount;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.DiscountManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.CustomPopWindow;
import net.britevel.app.widget.DateChooseView;
import net.britevel.app.widget.MyMarkerView;

import org.json.JSONObject;

/**
 * Registered as the click listener for the back views and the note icon, which are dispatched by
 * id in onClick.
 */
public class DiscountActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout viewRlImageRight;
    private TextView turnOverTurnview, txvMiddle, txvTitle, categoryOriginalpriceText, categoryRealpriceText, categroyOriginalpriceyuan, categoryRealPriceyuan;

    private View categoryOriginalpriceView, categoryRealpriceView;
    private LinearLayout llMiddle;
    private ImageView imgLeft, imgMiddle, imgNote, imgRight;
    private CustomPopWindow notePopWindow;
    private DiscountItemAdapter mDiscountItemAdapter;
    private LineChart lineChart;
    /**
     * Rows shown by the adapter: only the entries of DiscountManager.mDiscounts whose isshow is 1.
     * The adapter is built with this same list object, so it must be cleared and refilled in
     * place, never replaced.
     */
    private ArrayList<Discount> mDiscounts = new ArrayList<>();
    /**
     * type is the range code sent to the server and used for labels: 1 today, 2 seven days, 3 one
     * month, 4 one year, 5 history, 6 yesterday. typeChart starts at 0, which is VIEW_TYPE_MONEY.
     */
    private int type = 1,typeChart=0;
    private LinearLayout includeNodata, categroyDetailLl, categroyStatisicsLl;
    private SwipeRefreshLayout categoryRefreshLayout;
    private DateChooseView turnoverChoose;
    private ImageView imgChange;
    /**
     * Chart modes: in money mode each point is the item's price, in time mode it is the item's
     * num.
     */
    private static final int VIEW_TYPE_MONEY=0;
    private static final int VIEW_TYPE_TIME=1;
    private void initView() {
        RelativeLayout title = findViewById(R.id.ll_title);
        imgLeft = findViewById(R.id.img_left);
        txvTitle = findViewById(R.id.txv_title);
        llMiddle = findViewById(R.id.ll_middle);
        viewRlImageRight = findViewById(R.id.view_rl_Image_right);
        imgMiddle = findViewById(R.id.img_middle);
        txvMiddle = findViewById(R.id.txv_middle);
        imgRight = findViewById(R.id.img_right);
        imgNote = findViewById(R.id.img_note);
        imgNote.setVisibility(View.GONE);
        imgChange = findViewById(R.id.img_change);
        imgChange.setVisibility(View.VISIBLE);
        // The change icon opens the discount analysis screen; it is the only title icon made
        // visible here.
        imgChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DiscountActivity.this, DiscountAnalysisActivity.class));
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(this);
        imgRight.setVisibility(View.GONE);
        imgMiddle.setVisibility(View.GONE);
        imgLeft.setOnClickListener(this);

        imgNote.setOnClickListener(this);
        txvTitle.setText(getString(R.string.discount_title));

        turnoverChoose = findViewById(R.id.turnover_choose);


        LinearLayout turnoverLayout = findViewById(R.id.activity_turnover);

        TextView textviewSellnum = findViewById(R.id.turnover_textview_sellnum);

        lineChart = findViewById(R.id.chart1);
        categroyOriginalpriceyuan = findViewById(R.id.categroy_originalpriceyuan);
        categoryRealPriceyuan = findViewById(R.id.category_real_priceyuan);

        RelativeLayout categoryOriginalprice = findViewById(R.id.category_originalprice);
        RelativeLayout categoryRealprice = findViewById(R.id.category_realprice);
        categoryOriginalpriceText = findViewById(R.id.category_originalprice_text);
        categoryRealpriceText = findViewById(R.id.category_realprice_text);

        categoryOriginalpriceView = findViewById(R.id.category_originalprice_view);
        categoryRealpriceView = findViewById(R.id.category_realprice_view);

        categroyDetailLl = findViewById(R.id.categroy_detail_ll);
        categroyStatisicsLl = findViewById(R.id.categroy_statisics_ll);

        RecyclerView turnOverRecyclerview = findViewById(R.id.turn_over_recyclerview);
        turnOverTurnview = findViewById(R.id.turn_over_turnview);
        includeNodata = findViewById(R.id.include_nodata);

        categoryRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.category__refresh_layout);
        categoryRefreshLayout.setColorSchemeResources(R.color.color_1B88EE);
        // Pull to refresh reloads the range that is currently selected, because type keeps the
        // last chosen code.
        categoryRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDiscountData(type);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        turnOverRecyclerview.setLayoutManager(layoutManager);
        turnOverRecyclerview.setNestedScrollingEnabled(false);
        // The adapter receives mDiscounts itself, which is why updateUI clears that list instead
        // of creating a new one.
        mDiscountItemAdapter = new DiscountItemAdapter(this, mDiscounts);

        turnOverRecyclerview.setAdapter(mDiscountItemAdapter);

        //今日
        turnoverChoose.setTodayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                // Each range listener stores its code in the field first, so refresh, setText and
                // the axis formatter all see the same range as the request.
                type = 1;
                getDiscountData(type);

            }
        });
        //七天
        turnoverChoose.setWeekOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 2;
                getDiscountData(type);
            }
        });
        //一个月
        turnoverChoose.setMonthOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 3;
                getDiscountData(type);
            }
        });

        //一年
        turnoverChoose.setYearOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 4;
                getDiscountData(type);
            }
        });

        //历史数据
        turnoverChoose.setHistoryOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 5;
                getDiscountData(type);
            }
        });
        //昨天
        turnoverChoose.setYesterdayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 6;
                getDiscountData(type);
            }
        });

        // The money tab starts selected, matching the initial typeChart of VIEW_TYPE_MONEY.
        categoryOriginalpriceText.setSelected(true);
        categoryOriginalprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryOriginalpriceText.setSelected(true);
                categoryRealpriceText.setSelected(false);
                categoryOriginalpriceView.setVisibility(View.VISIBLE);
                categoryRealpriceView.setVisibility(View.GONE);
                categroyDetailLl.setVisibility(View.GONE);
                categroyStatisicsLl.setVisibility(View.VISIBLE);
                typeChart=VIEW_TYPE_MONEY;
                generateData();
                // Each Discount gets the new chart mode. The adapter's rows are the same object
                // references (updateUI adds them from this list), so they render in the new mode
                // after the notify.
                for(Discount discount:DiscountManager.mDiscounts){
                    discount.setCharttype(typeChart);
                    mDiscountItemAdapter.notifyDataSetChanged();
                }
                setText();

                // The no-data view follows the full list in DiscountManager, not the filtered
                // adapter list.
                if (DiscountManager.mDiscounts.isEmpty()) {
                    includeNodata.setVisibility(View.VISIBLE);
                } else {
                    includeNodata.setVisibility(View.GONE);
                }
            }
        });
        categoryRealprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryOriginalpriceText.setSelected(false);
                categoryRealpriceText.setSelected(true);

                categoryOriginalpriceView.setVisibility(View.GONE);
                categoryRealpriceView.setVisibility(View.VISIBLE);

                categroyDetailLl.setVisibility(View.GONE);
                categroyStatisicsLl.setVisibility(View.VISIBLE);
                typeChart=VIEW_TYPE_TIME;
                generateData();
                for(Discount discount:DiscountManager.mDiscounts){
                    discount.setCharttype(typeChart);
                    mDiscountItemAdapter.notifyDataSetChanged();
                }
                setText();
                if (DiscountManager.mDiscounts.isEmpty()) {
                    includeNodata.setVisibility(View.VISIBLE);
                } else {
                    includeNodata.setVisibility(View.GONE);
                }
            }
        });

    }

    private void generateData() {
        ArrayList<Entry> lineValues = new ArrayList<>();
        // The cast needs DiscountManager.mDiscounts to hold an ArrayList at runtime; any other
        // List type throws ClassCastException here.
        ArrayList<Discount> discountdata = (ArrayList<Discount>) DiscountManager.mDiscounts;
        // On an empty list the chart is left as it was; updateUI clears it in that case before
        // this method would be called.
        if (!discountdata.isEmpty()) {
            for (int i = 0; i < discountdata.size(); i++) {
                Discount item = discountdata.get(i);
                float realPrice = NumberFormatUtils.obj2float(item.getNum(), 0f);
                float price = NumberFormatUtils.obj2float(item.getPrice(), 0f);

                // x is the item's index and y depends on the mode. For an item with price 12.5 and
                // num 3 at index 0, money mode plots (0, 12.5) and time mode plots (0, 3). Both
                // fields go through obj2float with 0f passed as the second argument.
                lineValues.add(new Entry(i, typeChart != VIEW_TYPE_MONEY?realPrice:price));
            }

            LineDataSet lineDataSet = new LineDataSet(lineValues, "DataSet");
            LineManager.initSingleLineChart(lineChart, lineDataSet);
            MyMarkerView myMarkerView = new MyMarkerView(this, R.layout.custom_marker_view);
            myMarkerView.setChartView(lineChart); // For bounds control
            lineChart.setMarker(myMarkerView); // 设置 MarkerView
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(lineDataSet);
            LineData lineData = new LineData(dataSets);
            XAxis xAxis = lineChart.getXAxis();
            // The formatter gets the range code so that integer x indexes can be labelled as dates
            // for that range.
            xAxis.setValueFormatter(new DateIndexAxisValueFormatter(type));
            lineChart.setData(lineData);
            // notifyDataSetChanged makes the chart recompute its bounds for the new data.
            lineChart.notifyDataSetChanged();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        initView();
        // type is 1 when onCreate runs, so the today branch runs; the other cases choose the
        // button for whichever code the field holds.
        switch (type) {
            case 1:
                Button buttToday = turnoverChoose.getBut_today();
                if (buttToday != null) {
                    buttToday.performClick();
                }
                break;
            case 6:
                Button buttYesterday = turnoverChoose.getBut_yesterday();
                if (buttYesterday != null) {
                    buttYesterday.performClick();
                }
                break;
            case 2:
                Button buttWeek = turnoverChoose.getBut_week();
                if (buttWeek != null) {
                    buttWeek.performClick();
                }
                break;
            case 3:
                Button buttMonth = turnoverChoose.getBut_month();
                if (buttMonth != null) {
                    buttMonth.performClick();
                }
                break;
            case 4:
                Button buttYear = turnoverChoose.getBut_year();
                if (buttYear != null) {
                    buttYear.performClick();
                }
                break;
            case 5:
                Button buttHistory = turnoverChoose.getBut_history();
                if (buttHistory != null) {
                    buttHistory.performClick();
                }
                break;
            default:
                break;
        }
        // Also requests data directly for the current code, whatever the button click did.
        getDiscountData(type);
    }


    /**
     * Builds the heading from the range name plus the money or detail suffix. For type 3 in time
     * mode it is the month string followed by the detail text. For 5 (history) and any unknown
     * code the heading is not changed.
     */
    public void setText() {
        switch (type) {
            case 1:
                turnOverTurnview.setText(getString(R.string.but_today) + (typeChart == VIEW_TYPE_MONEY ?
                        getString(R.string.discount_text) : getString(R.string.discount_detail_text)));
                break;
            case 6:
                turnOverTurnview.setText(getString(R.string.home_yesterday) + (typeChart == VIEW_TYPE_MONEY ?
                        getString(R.string.discount_text) : getString(R.string.discount_detail_text)));
                break;
            case 2:
                turnOverTurnview.setText(getString(R.string.but_week) + (typeChart == VIEW_TYPE_MONEY ?
                        getString(R.string.discount_text) : getString(R.string.discount_detail_text)));
                break;
            case 3:
                turnOverTurnview.setText(getString(R.string.but_month) + (typeChart == VIEW_TYPE_MONEY ?
                        getString(R.string.discount_text) : getString(R.string.discount_detail_text)));
                break;
            case 4:
                turnOverTurnview.setText(getString(R.string.but_year) + (typeChart == VIEW_TYPE_MONEY ?
                        getString(R.string.discount_text) : getString(R.string.discount_detail_text)));
                break;
            case 5:
            default:
                break;
        }

    }

    /**
     * The parameter shadows the field; every caller passes the field after setting it. The
     * anonymous callback uses this captured value for both the request and setDiscount.
     */
    private void getDiscountData(final int type) {
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void updateUI(int what, String msg) {
                // Only what == 0 updates the totals, list and chart. Any other value still updates
                // the heading and stops the spinner, and leaves the previous data on screen.
                if (what == 0) {
                    // The totals come from DiscountManager's static fields, which setDiscount in
                    // back fills from the response.
                    categroyOriginalpriceyuan.setText(NumberFormatUtils.getPrice(DiscountManager.discountPrice));
                    categoryRealPriceyuan.setText(NumberFormatUtils.getInt(DiscountManager.discountNum));
                    mDiscounts.clear();
                    // When the result is empty, generateData is skipped and the chart is cleared.
                    if (DiscountManager.mDiscounts.isEmpty()) {
                        includeNodata.setVisibility(View.VISIBLE);
                        lineChart.clear();
                    } else {
                        for(Discount discount :DiscountManager.mDiscounts){
                            // Only items with isshow 1 go into the list, while generateData plots
                            // every item, so the chart can have more points than the list has
                            // rows.
                            if(discount.getIsshow()==1){
                                mDiscounts.add(discount);
                            }
                        }
                        includeNodata.setVisibility(View.GONE);
                        generateData();
                    }
                    // Runs for both branches, so an empty result also empties the visible list.
                    mDiscountItemAdapter.notifyDataSetChanged();
                }
                setText();
                // Runs on every outcome, so a failed refresh does not leave the spinner turning.
                categoryRefreshLayout.setRefreshing(false);
            }

            @Override
            public void back(JSONObject json, String method) {
                // A null response stores nothing, and updateUI then shows whatever DiscountManager
                // already held.
                if (json != null) {
                    // The current chart mode is passed with the JSON, so stored items are given
                    // the mode that the tabs have selected.
                    DiscountManager.setDiscount(json, type,typeChart);
                }
            }
        }, true, this, false, "Api/Turnover/getPreferentialStat",
                "shopId=" + UserInfoManager.getInstance().getShopId()
                , "type=" + type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow and its container both close the screen.
            case R.id.img_left:
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.img_note:
                View view = LayoutInflater.from(this).inflate(R.layout.note_view_category_detail, null);
                view.findViewById(R.id.viewBlank).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (notePopWindow != null) {
                            notePopWindow.dissmiss();
                        }
                    }
                });

                // The popup is built on the first tap and reused on later taps, together with its
                // first view.
                if (notePopWindow == null)
                    notePopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(view)
                            .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                            .setBgDarkAlpha(0.7f) //控制亮度
                            .create();

                notePopWindow.showAsDropDown(imgNote);
                break;

            default:
                break;
        }
    }
}
