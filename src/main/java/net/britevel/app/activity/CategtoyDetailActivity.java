/*
 * Shows turnover statistics for one category, which arrives through the intent, over a period
 * chosen by type. A period tap or a swipe-to-refresh calls getTurnData. Its response is stored in
 * CategtoyDetailManager and drives the price totals, the line chart and the item list. When that
 * request finishes it chains getDetailData, which rebuilds the grouped list behind the detail tab.
 * Three tabs switch typechart between original price (0) and real price (1), or reveal the detail
 * list, and they re-read the stored statistics without fetching again.
 */
package net.britevel.app.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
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
import net.britevel.app.adapter.CategotyDeatilAdapter;
import net.britevel.app.adapter.CategroyDetailItemAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.chartmanager.DateIndexAxisValueFormatter;
import net.britevel.app.chartmanager.LineManager;
import net.britevel.app.constant.StringConstant;
import net.britevel.app.entiy.CategtoyDetail;
import net.britevel.app.entiy.CategtoyDetailItem;
import net.britevel.app.entiy.remote.CategoryItemEntity;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.CategtoyDetailManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.StringUtil;
import net.britevel.app.utils.ToastUtils;
import net.britevel.app.widget.CustomPopWindow;
import net.britevel.app.widget.DateChooseView;
import net.britevel.app.widget.MyMarkerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategtoyDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout llTitle;
    private ImageView imgLeft;
    private RelativeLayout viewRlImageRight;
    private TextView txvTitle;
    private TextView txvMiddle;
    private ImageView imgMiddle;
    private ImageView imgRight;
    private LinearLayout llMiddle;
    private ImageView imgNote;
    private DateChooseView turnoverChoose;
    private LinearLayout activityTurnover;
    private TextView turnoverTextviewSellnum;
    private LineChart lineChart;
    private TextView categoryOriginalpriceText;
    private TextView categoryRealpriceText;
    private TextView categoryDetailTv;
    private RecyclerView turnOverRecyclerview;
    private TextView turnOverTurnview;
    private TextView categroyOriginalpriceyuan;
    private TextView categoryRealPriceyuan;
    private LinearLayout includeNodata;
    private NestedScrollView scrollView;
    private CategotyDeatilAdapter categotyDeatilAdapter;
    private SwipeRefreshLayout categoryRefreshLayout;
    /**
     * Items from the stored statistics whose isshow flag is 1. The same list instance backs
     * categotyDeatilAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<CategtoyDetailItem> mCategtoyDetailItems = new ArrayList<>();
    /**
     * Category read from the intent extras in onCreate. Its id is sent as the cid parameter of
     * both requests, and detaildate compares against it to decide which category is flattened.
     * While it is null, both requests show a toast and return without fetching.
     */
    private CategoryItemEntity mMCategory;
    /**
     * Period code sent as the type request parameter. Each DateChooseView handler sets it before
     * calling getTurnData: 1 for the today handler, then 2 to 6 for week, month, year, history and
     * yesterday. onCreate seeds it from the intent and defaults it to 1.
     */
    private int type = 1;
    /**
     * Selects the price the chart plots and the heading names: 0 means original price and is the
     * starting tab, 1 means real price. It is also handed to CategtoyDetailManager when statistics
     * are stored.
     */
    private int typechart = 0;
    private ExpandableListView categroyListview;
    private CategroyDetailItemAdapter mCategroyDetailItemAdapter;
    /**
     * Backing list of the expandable list adapter. It mixes group rows of type 1 with flat rows of
     * type 2, and detaildate refills it in place.
     */
    private ArrayList<CategtoyDetail> mCategtoyDetails = new ArrayList<>();
    private RelativeLayout categoryDetail;
    private RelativeLayout categoryOriginalprice;
    private RelativeLayout categoryRealprice;
    private View categoryOriginalpriceView;
    private View categoryRealpriceView;
    private View categoryDetailView;
    /**
     * Built on the first tap on the note icon and reused on later taps.
     */
    private CustomPopWindow notePopWindow;
    private LinearLayout categroyDetailLl;
    private LinearLayout categroyStatisicsLl;

    /**
     * Turns the cate array of the detail response into rows for the expandable list. Each category
     * sums realPrice and originalPrice over its goodsList. A category whose id differs from
     * mMCategory becomes one type-1 row that carries those totals and holds its goods as children.
     * The goods of the matching category are added directly as type-2 rows, and no group row is
     * made for that category. Example: another category with goods at real prices 3.5 and 2
     * becomes a group with real total 5.5 and two children.
     */
    private void detaildate(JSONObject dataInfo) {
        // Cleared first so that each response replaces the previous rows. On a JSONException, the
        // rows added before the failing element stay in the list.
        mCategtoyDetails.clear();
        try {
            JSONArray jsonArray = dataInfo.getJSONArray("cate");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                CategtoyDetail categtoyFirst = new CategtoyDetail();
                if (obj.has("name")) {
                    categtoyFirst.setName(obj.getString("name"));
                }
                if (obj.has("id")) {
                    categtoyFirst.setId(obj.getString("id"));
                }
                if (obj.has("sort")) {
                    categtoyFirst.setRealPrice(obj.getDouble("sort"));
                }
                // goodsList, and each item's itemName, realPrice and originalPrice, are read
                // without has checks. A missing key throws and ends parsing of the rest of the
                // response.
                JSONArray jsonArrayitem = obj.getJSONArray("goodsList");
                ArrayList<CategtoyDetailItem> categtoyDetailItems = new ArrayList<>();
                double totalReal = 0;
                double totalOriginal = 0;
                for (int j = 0; j < jsonArrayitem.length(); j++) {
                    JSONObject objitem = jsonArrayitem.getJSONObject(j);
                    String itemName = objitem.getString("itemName");
                    double realPrice = objitem.getDouble("realPrice");
                    double originalPrice = objitem.getDouble("originalPrice");
                    // This getString needs an id on every category that has goods. The comparison
                    // with the shown category's id decides between flat rows and child rows.
                    if (obj.getString("id").equals(mMCategory.getId())) {
                        CategtoyDetail categtoySecond = new CategtoyDetail();
                        categtoySecond.setName(itemName);
                        categtoySecond.setOriginalPrice(originalPrice);
                        categtoySecond.setRealPrice(realPrice);
                        categtoySecond.setType(2);
                        this.mCategtoyDetails.add(categtoySecond);
                    } else {
                        CategtoyDetailItem categtoyDetailItem = new CategtoyDetailItem();
                        categtoyDetailItem.setName(itemName);
                        categtoyDetailItem.setOriginalPrice(originalPrice);
                        categtoyDetailItem.setRealPrice(realPrice);
                        categtoyDetailItems.add(categtoyDetailItem);
                    }
                    // Totals are summed for every category, but only group rows receive them
                    // below.
                    totalReal = totalReal + realPrice;
                    totalOriginal = totalOriginal + Double.valueOf(originalPrice);
                }
                categtoyFirst.setOriginalPrice(totalOriginal);
                categtoyFirst.setRealPrice(totalReal);
                // The matching category adds no group row, so its goods sit at the position that
                // category holds in the array.
                if (!obj.getString("id").equals(mMCategory.getId())) {
                    categtoyFirst.setCategtoyDetailItem(categtoyDetailItems);
                    categtoyFirst.setType(1);
                    this.mCategtoyDetails.add(categtoyFirst);
                }

            }
        } catch (JSONException e) {
            // Parsing stops here, and updateUI still notifies the adapter with whatever rows were
            // built.
            e.printStackTrace();
        }


    }

    /**
     * Plots every stored statistics item as one line, not just the isshow-filtered list. The x
     * value is the item's index. The y value is the original price when typechart is 0 and the
     * real price otherwise. Example: with original prices 10 and 12.5 and typechart 0, the entries
     * are (0, 10) and (1, 12.5). A new x-axis formatter is built from type on each call, so the
     * axis labels follow the currently selected period.
     */
    private void generateData() {
        ArrayList<Entry> lineValues = new ArrayList<>();
        ArrayList<CategtoyDetailItem> categtoyDetailItem = CategtoyDetailManager.getcategtoyDetail().getCategtoyDetailItem();
        // If the list is empty the chart is cleared; callers toggle includeNodata themselves.
        if (categtoyDetailItem.isEmpty()) {
            lineChart.clear();
            return;
        }
        for (int i = 0; i < categtoyDetailItem.size(); i++) {
            CategtoyDetailItem categtoyDetail = categtoyDetailItem.get(i);
            float realPrice = NumberFormatUtils.obj2float(categtoyDetail.getRealPrice(), 0);
            float originalMoney = NumberFormatUtils.obj2float(categtoyDetail.getOriginalPrice(), 0);
            float y = typechart == 0 ? originalMoney : realPrice;
            lineValues.add(new Entry(i, y));
        }

        LineDataSet mChartDataSet = new LineDataSet(lineValues, "DataSet");

        // LineManager sets up the chart with the data set before setData attaches the data.
        LineManager.initSingleLineChart(lineChart, mChartDataSet);
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(mChartDataSet); // add the data sets
        LineData data = new LineData(dataSets);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setValueFormatter(new DateIndexAxisValueFormatter(type));
        // add data
        lineChart.setData(data);
        lineChart.notifyDataSetChanged();
    }

    /**
     * @Title getDetailData
     * @Description 获取详情数据
     */
    private void getDetailData() {
        // Fetches the per-category breakdown for the current type and category. back hands the
        // response to detaildate. On result code 0, updateUI refreshes the expandable list. It
        // touches the no-data view only while the detail tab is selected, so it leaves the
        // statistics tabs' no-data state alone. getTurnData's updateUI calls this after every
        // statistics load, whatever that load's result code was.
        if (mMCategory == null) {
            ToastUtils.show("请求参数为空");
            return;
        }
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    detaildate(dataInfo);
                }
            }

            @Override
            public void updateUI(int resultCode, String messages) {
                if (resultCode == 0) {
                    mCategroyDetailItemAdapter.notifyDataSetChanged();
                    if (categoryDetailTv.isSelected()) {
                        if (mCategtoyDetails.isEmpty()) {
                            includeNodata.setVisibility(View.VISIBLE);
                        } else {
                            includeNodata.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, true, this, false, "Api/Turnover/getCateDetail", "shopId=" + UserInfoManager.getInstance().getShopId(), "type=" + type, "cid=" + mMCategory.getId());
    }

    /**
     * 获取标题
     */
    public String getText() {
        // Returns the label for the price being shown: Categtoy_detail_text when typechart is 0,
        // good_detail_text otherwise. setText appends it to the period label.
        String text;
        if (typechart == 0) {
            text = getString(R.string.Categtoy_detail_text);
        } else {
            text = getString(R.string.good_detail_text);
        }
        return text;
    }

    /**
     * 获取数据
     */
    private void getTurnData(final int type) {
        // Loads the statistics for the given period. back stores the response in
        // CategtoyDetailManager together with type and typechart. On result code 0, updateUI
        // refills the filtered item list, writes both totals, draws or clears the chart and
        // refreshes the adapter. Whatever the result code, updateUI then requests the detail data,
        // updates the heading and stops the refresh spinner, so a failed load still ends the
        // swipe-to-refresh.
        if (mMCategory == null) {
            ToastUtils.show("请求参数为空");
            return;
        }
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    CategtoyDetailManager.setCategtoyDetail(dataInfo, type, typechart);
                }
            }

            @Override
            public void updateUI(int resultCode, String messages) {
                if (resultCode == 0) {
                    mCategtoyDetailItems.clear();
                    for (CategtoyDetailItem categtoyDetailItem : CategtoyDetailManager.getcategtoyDetail().getCategtoyDetailItem()) {
                        // Only items flagged isshow 1 enter the list view. The chart and the
                        // no-data check below use all stored items.
                        if (categtoyDetailItem.getIsshow() == 1) {
                            mCategtoyDetailItems.add(categtoyDetailItem);
                        }
                    }
                    if (CategtoyDetailManager.getcategtoyDetail() != null) {
                        // Each total is concatenated into a string before getFloatDotStr formats
                        // it.
                        categroyOriginalpriceyuan.setText(StringUtil.getFloatDotStr("" + CategtoyDetailManager.getcategtoyDetail().getOriginalPrice()));
                        categoryRealPriceyuan.setText(StringUtil.getFloatDotStr("" + CategtoyDetailManager.getcategtoyDetail().getRealPrice()));
                    }
                    // An empty item list shows the no-data view and clears the chart instead of
                    // calling generateData.
                    if (CategtoyDetailManager.getcategtoyDetail().getCategtoyDetailItem().size() == 0) {
                        includeNodata.setVisibility(View.VISIBLE);
                        lineChart.clear();
                    } else {
                        includeNodata.setVisibility(View.GONE);
                        generateData();
                    }
                    categotyDeatilAdapter.notifyDataSetChanged();
                }
                getDetailData();
                setText();
                categoryRefreshLayout.setRefreshing(false);
            }
        }, true, this, false, "Api/Turnover/getCateStatDetail", "shopId=" + UserInfoManager.getInstance().getShopId(), "type=" + type, "cid=" + mMCategory.getId());
    }

    /**
     * Binds the views and wires every listener. It must run before any request, because the
     * request callbacks use lineChart, both adapters, the refresh layout and includeNodata. The
     * title is set only when the intent supplied a category.
     */
    private void initView() {
        llTitle = (RelativeLayout) findViewById(R.id.ll_title);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        txvTitle = (TextView) findViewById(R.id.txv_title);
        imgNote = (ImageView) findViewById(R.id.img_note);
        llMiddle = (LinearLayout) findViewById(R.id.ll_middle);
        viewRlImageRight = (RelativeLayout) findViewById(R.id.view_rl_Image_right);
        imgMiddle = (ImageView) findViewById(R.id.img_middle);
        txvMiddle = (TextView) findViewById(R.id.txv_middle);
        imgRight = (ImageView) findViewById(R.id.img_right);
        scrollView=(NestedScrollView)findViewById(R.id.scrollView);
        findViewById(R.id.ll_back).setOnClickListener(this);
        imgRight.setVisibility(View.GONE);
        imgMiddle.setVisibility(View.GONE);
        imgLeft.setOnClickListener(this);
        imgNote.setOnClickListener(this);
        if (mMCategory != null) {
            txvTitle.setText(mMCategory.getName());
        }
        turnoverChoose = (DateChooseView) findViewById(R.id.turnover_choose);
        activityTurnover = (LinearLayout) findViewById(R.id.activity_turnover);
        turnoverTextviewSellnum = (TextView) findViewById(R.id.turnover_textview_sellnum);
        lineChart = (LineChart) findViewById(R.id.chart1);


        categroyOriginalpriceyuan = (TextView) findViewById(R.id.categroy_originalpriceyuan);
        categoryRealPriceyuan = (TextView) findViewById(R.id.category_real_priceyuan);
        categoryOriginalprice = (RelativeLayout) findViewById(R.id.category_originalprice);
        categoryRealprice = (RelativeLayout) findViewById(R.id.category_realprice);
        categoryDetail = (RelativeLayout) findViewById(R.id.category_detail);
        categoryOriginalpriceText = (TextView) findViewById(R.id.category_originalprice_text);
        categoryRealpriceText = (TextView) findViewById(R.id.category_realprice_text);
        categoryDetailTv = (TextView) findViewById(R.id.category_detail_tv);
        categoryOriginalpriceView = (View) findViewById(R.id.category_originalprice_view);
        categoryRealpriceView = (View) findViewById(R.id.category_realprice_view);
        categoryDetailView = (View) findViewById(R.id.category_detail_view);
        categroyDetailLl = (LinearLayout) findViewById(R.id.categroy_detail_ll);
        categroyStatisicsLl = (LinearLayout) findViewById(R.id.categroy_statisics_ll);
        turnOverRecyclerview = (RecyclerView) findViewById(R.id.turn_over_recyclerview);
        turnOverTurnview = (TextView) findViewById(R.id.turn_over_turnview);
        includeNodata = (LinearLayout) findViewById(R.id.include_nodata);
        categoryRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.category__refresh_layout);
        categroyListview = (ExpandableListView) findViewById(R.id.categroy_listview);
        // Both adapters hold the activity's own lists, which later code refills in place and then
        // notifies.
        mCategroyDetailItemAdapter = new CategroyDetailItemAdapter(this, mCategtoyDetails);
        categroyListview.setAdapter(mCategroyDetailItemAdapter);
        categroyListview.setGroupIndicator(null);
        categoryRefreshLayout.setColorSchemeResources(R.color.color_1B88EE);
        // Pull-to-refresh reloads the currently selected period.
        categoryRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTurnData(type);
            }
        });
        CommonUtil.setTop(activityTurnover, this);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        turnOverRecyclerview.setLayoutManager(ll);
        turnOverRecyclerview.setNestedScrollingEnabled(false);
        categotyDeatilAdapter = new CategotyDeatilAdapter(this, mCategtoyDetailItems);
        turnOverRecyclerview.setAdapter(categotyDeatilAdapter);
        // Each period handler writes its code into type before loading. Refresh, setText and the
        // chart formatter then all use the new period.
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
        turnoverChoose.setHistoryOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 5;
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
        // The original price tab starts selected, matching the initial typechart of 0.
        categoryOriginalpriceText.setSelected(true);
        // Selects the original price tab. typechart becomes 0 and the chart is redrawn from the
        // stored statistics. Each stored item is tagged with the chart type and the adapter is
        // notified. No request is made, and the no-data view follows whether any items are stored.
        categoryOriginalprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryOriginalpriceText.setSelected(true);
                categoryRealpriceText.setSelected(false);
                categoryDetailTv.setSelected(false);
                categoryOriginalpriceView.setVisibility(View.VISIBLE);
                categoryRealpriceView.setVisibility(View.GONE);
                categoryDetailView.setVisibility(View.GONE);
                categroyDetailLl.setVisibility(View.GONE);
                categroyStatisicsLl.setVisibility(View.VISIBLE);
                typechart = 0;
                generateData();
                ArrayList<CategtoyDetailItem> categtoyDetailList = CategtoyDetailManager.getcategtoyDetail().getCategtoyDetailItem();
                if (categtoyDetailList.isEmpty()) {
                    includeNodata.setVisibility(View.VISIBLE);
                } else {
                    for (CategtoyDetailItem categtoyDetailItem : categtoyDetailList) {
                        categtoyDetailItem.setCharttype(typechart);
                        categotyDeatilAdapter.notifyDataSetChanged();
                    }
                    includeNodata.setVisibility(View.GONE);
                }

                setText();
            }
        });
        // Works like the original price tab but with typechart 1. Here the items are tagged even
        // when the list is empty, and the no-data check runs after setText.
        categoryRealprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryOriginalpriceText.setSelected(false);
                categoryRealpriceText.setSelected(true);
                categoryDetailTv.setSelected(false);
                categoryOriginalpriceView.setVisibility(View.GONE);
                categoryRealpriceView.setVisibility(View.VISIBLE);
                categoryDetailView.setVisibility(View.GONE);
                categroyDetailLl.setVisibility(View.GONE);
                categroyStatisicsLl.setVisibility(View.VISIBLE);
                typechart = 1;
                generateData();
                ArrayList<CategtoyDetailItem> categtoyDetailList = CategtoyDetailManager.getcategtoyDetail().getCategtoyDetailItem();
                for (CategtoyDetailItem categtoyDetailItem : categtoyDetailList) {
                    categtoyDetailItem.setCharttype(typechart);
                    categotyDeatilAdapter.notifyDataSetChanged();
                }
                setText();
                if (CategtoyDetailManager.getcategtoyDetail().getCategtoyDetailItem().size() == 0) {
                    includeNodata.setVisibility(View.VISIBLE);
                } else {
                    includeNodata.setVisibility(View.GONE);
                }
            }
        });
        // Shows the expandable detail list, or the no-data view in its place when detaildate
        // produced no rows. typechart and the chart are left as they were.
        categoryDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryOriginalpriceText.setSelected(false);
                categoryRealpriceText.setSelected(false);
                categoryDetailTv.setSelected(true);
                categoryOriginalpriceView.setVisibility(View.GONE);
                categoryRealpriceView.setVisibility(View.GONE);
                categoryDetailView.setVisibility(View.VISIBLE);
                categroyDetailLl.setVisibility(View.VISIBLE);
                categroyStatisicsLl.setVisibility(View.GONE);
                if (mCategtoyDetails.isEmpty()) {
                    includeNodata.setVisibility(View.VISIBLE);
                    categroyDetailLl.setVisibility(View.GONE);
                } else {
                    includeNodata.setVisibility(View.GONE);
                    categroyDetailLl.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Handles the back controls and the note icon. The note popup is built on the first tap with a
     * dimmed background and reused afterwards. Tapping the blank area of its first inflated
     * content dismisses it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.img_note:
                View contentView = LayoutInflater.from(this).inflate(R.layout.note_view_category_detail, null);
                contentView.findViewById(R.id.viewBlank).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (notePopWindow != null) {
                            notePopWindow.dissmiss();
                        }
                    }
                });
                if (notePopWindow == null) {
                    notePopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(contentView).enableBackgroundDark(true).setBgDarkAlpha(0.7f).
                                    create();
                }
                notePopWindow.showAsDropDown(imgNote);
                break;
        }
    }

    /**
     * Reads the category and period from the intent, with type defaulting to 1, then builds the
     * views. It then performs a click on the DateChooseView button for that period. Codes outside
     * 2 to 6 fall back to the today button. If the getter returns null, no click is made here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categtoy_detail);
        mMCategory = (CategoryItemEntity) getIntent().getExtras().get(StringConstant.SELECT_CATEGORY);
        type = getIntent().getIntExtra("type", 1);
        initView();
        switch (type) {
            case 2:
                Button butWeek = turnoverChoose.getBut_week();
                if (butWeek != null) {
                    butWeek.performClick();
                }
                break;
            case 3:
                Button butMonth = turnoverChoose.getBut_month();
                if (butMonth != null) {
                    butMonth.performClick();
                }
                break;
            case 4:
                Button butYear = turnoverChoose.getBut_year();
                if (butYear != null) {
                    butYear.performClick();
                }
                break;
            case 5:
                Button butHistory = turnoverChoose.getBut_history();
                if (butHistory != null) {
                    butHistory.performClick();
                }
                break;
            case 6:
                Button butYesterday = turnoverChoose.getBut_yesterday();
                if (butYesterday != null) {
                    butYesterday.performClick();
                }
                break;
            default:
                Button butToday = turnoverChoose.getBut_today();
                if (butToday != null) {
                    butToday.performClick();
                }
                break;
        }
    }

    /**
     * Writes the heading as the period label followed by getText. For type 5 and any code outside
     * 1 to 6, the heading keeps its previous text.
     */
    public void setText() {
        switch (type) {
            case 1:
                turnOverTurnview.setText(getString(R.string.but_today) + getText());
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
            case 5:

                break;
            case 6:
                turnOverTurnview.setText(getString(R.string.home_yesterday) + getText());
                break;
            default:

                break;
        }
    }
}
