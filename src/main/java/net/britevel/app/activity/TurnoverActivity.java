/*
 * Shows a shop's business statistics for a chosen time range as totals, a line chart and a list of
 * periods. Choosing a range stores it in type and calls getTurnData. getTurnData requests the
 * stats from the server and stores the reply in TurnOverManager. On success it redraws the chart,
 * refills the list and writes the totals. The metric tabs only change typechart and redraw from
 * the data TurnOverManager already holds, without a new request. type and typechart are shared
 * state read by generateData, setChartInfo and getText, so they must be set before those run.
 */
package net.britevel.app.activity;

import android.content.Intent;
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
import java.util.Map;

import net.britevel.app.R;
import net.britevel.app.adapter.TurnOverAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.chartmanager.DateIndexAxisValueFormatter;
import net.britevel.app.chartmanager.LineManager;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.entiy.TurnOverItem;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.TurnOverManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.widget.DateChooseView;
import net.britevel.app.widget.MyMarkerView;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

public class TurnoverActivity extends BaseActivity {
    private TitleView turnoverTitleview;
    private DateChooseView turnoverChoose;
    private LineChart tuenoverChart;
    private TextView turnOverTurnoverText;
    private TextView turnOverOrdernumText;
    private View turnOverTurnoverView;
    private View turnOverOrdernumView;
    private TextView turnoverTextviewTurnovermoney;
    private TextView turnoverTextviewOrdernum;
    private TextView turnoverTextviewEachturnover;
    private TurnOverAdapter turnOverAdapter;
    private TextView turnOverTurnview;
    private SwipeRefreshLayout turnRefreshLayout;

    /**
     * Backing list handed to the adapter in initView. It is cleared and refilled in place, so the
     * adapter keeps the same reference. It holds only the items whose isshow is 1, and these are
     * the same objects that TurnOverManager's list holds.
     */
    private ArrayList<TurnOverItem> turnOverItems = new ArrayList<>();
    private View viewReal;
    private TextView txvRealTitle;
    private TextView turnoverReal;
    private LinearLayout includeNodata;
    private LinearLayout llChatView;
    /**
     * Selected time range, set by the range callbacks: 1 today, 2 week, 3 month, 4 year, 5
     * history, 6 yesterday. It is sent to the server and also picks the heading and the x-axis
     * labels.
     */
    private int type = 1;
    /**
     * Chart metric read by generateData: 0 plots consume, 1 order count, 2 record amount. It
     * starts at 2, which matches the amount tab that initView marks as selected.
     */
    private int typechart = 2;
    /**
     * Read once, when the activity is constructed, from UserInfoManager. onCreate replaces it when
     * the launching intent carries a shopId extra.
     */
    private String shopId = UserInfoManager.getInstance().getShopId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnover);
        // initView must run first: it binds the views and registers the range callbacks before any
        // range button is clicked below.
        initView();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("shopId")) {
            shopId = TextUtils.valueOfNoNull(intent.getStringExtra("shopId"));
            // The title shows the cached shop name only when both the cache map and an entry for
            // this id exist; otherwise the default title set in initView stays.
            Map<String, ShopInfo> cacheShopMap = UserInfoManager.getCacheShopMap();
            if (cacheShopMap != null) {
                ShopInfo shopInfo = cacheShopMap.get(shopId);
                if (shopInfo != null) {
                    turnoverTitleview.setTitleText(TextUtils.valueOfNoNull(shopInfo.getName()));
                }
            }
            // A missing extra is read as 1, and 1 or any unknown value falls to the default
            // branch, which selects today.
            type = intent.getIntExtra("timeType", 1);
            // Each branch clicks a range button in code instead of calling getTurnData directly,
            // so the range goes through the same handler as a user tap.
            switch (type) {
                case 2:
                    turnoverChoose.getBut_week().performClick();
                    break;
                case 3:
                    turnoverChoose.getBut_month().performClick();
                    break;
                case 4:
                    turnoverChoose.getBut_year().performClick();
                    break;
                case 5:
                    turnoverChoose.getBut_history().performClick();
                    break;
                case 6:
                    turnoverChoose.getBut_yesterday().performClick();
                    break;
                default:
                    turnoverChoose.getBut_today().performClick();
                    break;
            }
        } else {
            // Without a shopId extra, the timeType extra is ignored and the default range 1 is
            // fetched for the shop from UserInfoManager.
            getTurnData(type);
        }
    }

    /**
     * Binds the views, sets the default title and selection, and wires every listener; all later
     * methods use the fields assigned here.
     */
    public void initView() {
        turnoverTitleview = (TitleView) findViewById(R.id.turnover_titleview);
        turnoverChoose = (DateChooseView) findViewById(R.id.turnover_choose);
        LinearLayout activityTurnover = (LinearLayout) findViewById(R.id.activity_turnover);
        tuenoverChart = (LineChart) findViewById(R.id.tuenover_chart);
        RelativeLayout turnOverTurnover = (RelativeLayout) findViewById(R.id.turn_over_turnover);
        RelativeLayout turnOverOrdernum = (RelativeLayout) findViewById(R.id.turn_over_ordernum);
        turnOverTurnoverText = (TextView) findViewById(R.id.turn_over_turnover_text);
        turnOverOrdernumText = (TextView) findViewById(R.id.turn_over_ordernum_text);
        turnOverTurnoverView = findViewById(R.id.turn_over_turnover_view);
        turnOverOrdernumView = findViewById(R.id.turn_over_ordernum_view);
        turnoverTextviewTurnovermoney = (TextView) findViewById(R.id.turnover_textview_turnovermoney);
        turnoverTextviewOrdernum = (TextView) findViewById(R.id.turnover_textview_ordernum);
        turnoverTextviewEachturnover = (TextView) findViewById(R.id.turnover_textview_eachturnover);
        RecyclerView turnOverRecyclerview = (RecyclerView) findViewById(R.id.turn_over_recyclerview);
        turnOverTurnview = (TextView) findViewById(R.id.turn_over_turnview);
        includeNodata = (LinearLayout) findViewById(R.id.include_nodata);
        llChatView = (LinearLayout) findViewById(R.id.ll_chatView);
        turnRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.turn_refresh_layout);
        turnoverReal = (TextView) findViewById(R.id.turnover_real);

        turnoverTitleview.setLeftImage(R.drawable.img_left);
        turnoverTitleview.setTitleText(getString(R.string.label_business_statistics));
        CommonUtil.setTop(activityTurnover, this);
        //默认选中金额
        turnOverTurnoverText.setSelected(true);
        turnRefreshLayout.setColorSchemeResources(R.color.color_1B88EE);
        turnRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the current range; the spinner is stopped at the end of
                // updateUI.
                getTurnData(type);
            }
        });
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        turnOverRecyclerview.setLayoutManager(ll);
        turnOverRecyclerview.setNestedScrollingEnabled(false);
        turnOverAdapter = new TurnOverAdapter(this, turnOverItems);
        turnOverRecyclerview.setAdapter(turnOverAdapter);

        RelativeLayout rl_real = (RelativeLayout) findViewById(R.id.rl_real);
        txvRealTitle = (TextView) findViewById(R.id.txv_real_title);
        viewReal = findViewById(R.id.view_real);
        // Each metric tab follows the same order: update the selection and underline, set
        // typechart, rebuild the chart, copy the metric onto each item for the adapter, then
        // refresh the heading. typechart must be set first, because generateData and setChartInfo
        // read it.
        rl_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOverTurnoverText.setSelected(false);
                turnOverOrdernumText.setSelected(false);
                txvRealTitle.setSelected(true);
                turnOverTurnoverView.setVisibility(View.INVISIBLE);
                turnOverOrdernumView.setVisibility(View.INVISIBLE);
                viewReal.setVisibility(View.VISIBLE);
                // Value 0 makes generateData plot each item's consume value.
                typechart = 0;
                generateData();
                // Iterates TurnOverManager's full list; the adapter's filtered list holds the same
                // objects, so the new chart type reaches the rows. notifyDataSetChanged runs once
                // per item in this loop.
                for (TurnOverItem turnOverItme : TurnOverManager.getTurnOver().getTurnOverItems()) {
                    turnOverItme.setCharttype(typechart);
                    turnOverAdapter.notifyDataSetChanged();
                }
                setChartInfo();
            }
        });

        turnOverTurnover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnOverTurnoverText.setSelected(true);
                turnOverOrdernumText.setSelected(false);
                txvRealTitle.setSelected(false);
                turnOverTurnoverView.setVisibility(View.VISIBLE);
                turnOverOrdernumView.setVisibility(View.INVISIBLE);
                viewReal.setVisibility(View.INVISIBLE);
                // Value 2 plots each item's record amount and matches the initial typechart.
                typechart = 2;
                generateData();
                for (TurnOverItem turnOverItme : TurnOverManager.getTurnOver().getTurnOverItems()) {
                    turnOverItme.setCharttype(typechart);
                    turnOverAdapter.notifyDataSetChanged();
                }
                setChartInfo();
            }
        });
        turnOverOrdernum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnOverTurnoverText.setSelected(false);
                turnOverOrdernumText.setSelected(true);
                txvRealTitle.setSelected(false);
                turnOverTurnoverView.setVisibility(View.INVISIBLE);
                turnOverOrdernumView.setVisibility(View.VISIBLE);
                viewReal.setVisibility(View.INVISIBLE);
                // Value 1 plots each item's order count.
                typechart = 1;
                generateData();
                ArrayList<TurnOverItem> tos = TurnOverManager.getTurnOver().getTurnOverItems();
                // A null or empty list skips the item update, but setChartInfo still runs.
                if (tos != null && !tos.isEmpty()) {
                    for (TurnOverItem turnOverItme : tos) {
                        turnOverItme.setCharttype(typechart);
                        turnOverAdapter.notifyDataSetChanged();
                    }
                }
                setChartInfo();
            }
        });
        // Each range callback stores its range in type before fetching, so setChartInfo and the
        // x-axis formatter later use the same range that was requested.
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
        turnoverTitleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * @param type 类型
     */
    private void getTurnData(final int type) {
        // Sends a GET request to the turnover stats endpoint with shopId and the range. back
        // receives the reply and stores it in TurnOverManager together with the current typechart.
        // updateUI then reads that stored data back.
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                // A null reply leaves the earlier TurnOverManager data in place, so updateUI would
                // redraw from it.
                if (dataInfo != null) {
                    TurnOverManager.setTurnOver(dataInfo, type, typechart);
                }
            }

            @Override
            public void updateUI(int code, String message) {
                // Only code 0 redraws the screen; for any code, the refresh spinner is stopped
                // below.
                if (code == 0) {
                    // The chart is built from the full item list, while the list shows only items
                    // whose isshow is 1, so the chart can have more points than the list has rows.
                    generateData();
                    turnOverItems.clear();
                    for (TurnOverItem turnOverItem : TurnOverManager.getTurnOver().getTurnOverItems()) {
                        if (turnOverItem.getIsshow() == 1) {
                            turnOverItems.add(turnOverItem);
                        }
                    }
                    turnOverAdapter.notifyDataSetChanged();
                    turnoverTextviewTurnovermoney.setText(NumberFormatUtils.getPrice(TurnOverManager.getTurnOver().getConsume()));
                    turnoverTextviewOrdernum.setText(NumberFormatUtils.getInt(TurnOverManager.getTurnOver().getOrderNum()));
                    turnoverTextviewEachturnover.setText(NumberFormatUtils.getPrice(TurnOverManager.getTurnOver().getConsumeOA()));

                    turnoverReal.setText(NumberFormatUtils.getPrice(TurnOverManager.getTurnOver().getRecordAmount()));
                    setChartInfo();
                    // The placeholder depends only on the total consume. A total equal to 0 hides
                    // the chart and shows the no-data view, even when order counts are non-zero;
                    // the chart has still been rebuilt above before it is hidden.
                    if (NumberFormatUtils.obj2double(TurnOverManager.getTurnOver().getConsume(), 0.0) == 0.0) {
                        llChatView.setVisibility(View.GONE);
                        includeNodata.setVisibility(View.VISIBLE);
                    }else {
                        llChatView.setVisibility(View.VISIBLE);
                        includeNodata.setVisibility(View.GONE);
                    }
                }
                // Runs whatever the result code, so a failed request also ends the pull-to-refresh
                // animation.
                turnRefreshLayout.setRefreshing(false);
            }
        }, true, this, false, "Api/Turnover/getTurnoverStat",
                "shopId=" + shopId,
                "type=" + type);

    }

    /**
     * Sets the heading to the range label followed by the metric label from getText. For example,
     * type 2 with typechart 1 gives the week label plus turnover_numtext. A type outside 1 to 6
     * leaves the heading unchanged.
     */
    private void setChartInfo() {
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
                turnOverTurnview.setText(getString(R.string.but_history) + getText());
                break;
            case 6:
                turnOverTurnview.setText(getString(R.string.but_yesterday) + getText());
                break;
        }
    }


    /**
     * Maps typechart to a metric label; any value other than 0, 1 or 2 falls back to the
     * order-count text.
     */
    public String getText() {
        String sampleText = "";
        switch (typechart) {
            case 0:
                sampleText = getString(R.string.turnover_text);
                break;
            case 1:
                sampleText = getString(R.string.turnover_numtext);
                break;
            case 2:
                sampleText = getString(R.string.turnover_realtext);
                break;
            default:
                sampleText = getString(R.string.turnover_numtext);
                break;
        }
        return sampleText;
    }

    /**
     * Builds one chart entry per item in TurnOverManager's full list, with x as the item's index
     * and y as the metric chosen by typechart; 0.0F is passed to obj2float as its default. For
     * example, with typechart 1 and order counts 5, 12 and 3, the entries are (0,5), (1,12) and
     * (2,3). A null or empty list gives an empty data set.
     */
    private void generateData() {
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<TurnOverItem> tos = TurnOverManager.getTurnOver().getTurnOverItems();
        if (tos != null && !tos.isEmpty()) {
            for (int i = 0; i < tos.size(); i++) {
                TurnOverItem toi = tos.get(i);
                switch (typechart) {
                    case 0:
                        values.add(new Entry(i, NumberFormatUtils.obj2float(toi.getConsume(), 0.0F)));
                        break;
                    case 1:
                        values.add(new Entry(i, NumberFormatUtils.obj2float(toi.getOrderNum(), 0.0F)));
                        break;
                    case 2:
                        values.add(new Entry(i, NumberFormatUtils.obj2float(toi.getRecordAmount(), 0.0F)));
                        break;
                    default:
                        values.add(new Entry(i, NumberFormatUtils.obj2float(toi.getConsume(), 0.0F)));
                        break;
                }
            }
        }
        // Every call creates a new data set and a new marker, which replace the chart's earlier
        // ones. LineManager.initSingleLineChart receives both the chart and the new set before the
        // data is attached.
        LineDataSet set1 = new LineDataSet(values, "DataSet");
        LineManager.initSingleLineChart(tuenoverChart, set1);
        MyMarkerView markerView = new MyMarkerView(this, R.layout.custom_marker_view);
        markerView.setChartView(tuenoverChart);
        tuenoverChart.setMarker(markerView);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);
        XAxis xAxis = tuenoverChart.getXAxis();
        // The formatter is given the current range so it can label the x indexes for that range;
        // type must already hold the new range when this runs.
        xAxis.setValueFormatter(new DateIndexAxisValueFormatter(type));
        tuenoverChart.setData(data);

    }
}
