/*
 * Shows sales figures for one good or one package over a chosen date range, as totals, a list of
 * rows and a line chart. A range button in DateChooseView stores the range code in type and calls
 * getTurnData, which fetches from the goods or package endpoint depending on wheretype. The
 * callback's back stores the parsed result in GoodDetailManager, and updateUI reads it back from
 * there to fill the list, the totals and the chart. Three tabs set typechart to pick the charted
 * series and the row display, then rebuild the chart from the same stored data without a new
 * fetch. onCreate picks the starting range by clicking the matching button.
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
import net.britevel.app.adapter.GoodDetailAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.chartmanager.DateIndexAxisValueFormatter;
import net.britevel.app.chartmanager.LineManager;
import net.britevel.app.constant.StringConstant;
import net.britevel.app.entiy.Good;
import net.britevel.app.entiy.GoodDetailItem;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.GoodDetailManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.CustomPopWindow;
import net.britevel.app.widget.DateChooseView;
import net.britevel.app.widget.MyMarkerView;

import org.json.JSONObject;

/**
 * 单品详情
 */
public class GoodDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout activityTurnover;
    private RelativeLayout turnOverTurnover;
    private RelativeLayout turnOverOrdernum;
    private TextView turnOverTurnoverText;
    private TextView turnOverOrdernumText;
    private DateChooseView turnoverChoose;
    private View turnOverTurnoverView;
    private View turnOverOrdernumView;
    private RecyclerView turnOverRecyclerview;
    private LineChart goodChart;
    private TextView turnoverTextviewOrdernum;
    private TextView turnoverTextviewEachturnover;
    private TextView turnoverTextviewTurnovermoney;
    private TextView turnoverTextviewTurnover;
    private RelativeLayout llReceivable;
    private TextView txvReceivableTitle;
    private View txvReceivable;
    private TextView turnOverTurnview;
    private LinearLayout includeNodata;
    private TextView turnoverOrdernum;
    private SwipeRefreshLayout gooddetailRefreshLayout;
    /**
     * Built once in initView around the GoodDetailItems list below, so updates work by changing
     * that list and notifying this adapter.
     */
    private GoodDetailAdapter turnOverAdapter; //营业额适配器
    /**
     * Holds only the rows whose isshow is 1, refilled on each successful fetch; the chart does not
     * read this list.
     */
    private ArrayList<GoodDetailItem> GoodDetailItems = new ArrayList(); //营业额数据集合
    private RelativeLayout llTitle;
    private ImageView imgLeft;
    private TextView txvTitle;
    private ImageView imgNote;
    private LinearLayout llMiddle;
    private RelativeLayout viewRlImageRight;
    private ImageView imgMiddle;
    private TextView txvMiddle;
    private ImageView imgRight;
    /**
     * Also read by generateData for the x-axis labels and by setShowInfoText for the caption
     * prefix, so it must be set before getTurnData runs, as every range listener does.
     */
    private int type = 1;   //数据拉取的时间坐标 默认是今日 1今日 2本周 3本月 4本年 5历史 6昨日
    private TextView txvGiftTitle;
    private TextView txvGift;
    /**
     * Besides the chart series, it picks the caption in showInfoText and the charttype sent to
     * GoodDetailManager.setGoodDetail.
     */
    private int typechart = 0; //线图类型 0商品销量 1商品原价 2商品实收
    private Good mGood;//单品
    /**
     * Chooses the endpoint in getTurnData: 0 fetches goods detail, any other value fetches package
     * detail.
     */
    private int wheretype = 0;//0表示单品 1表示套餐
    /**
     * Created on the first tap of the note icon and reused on later taps.
     */
    private CustomPopWindow notePopWindow;


    /**
     * Rebuilds the chart from the rows stored in GoodDetailManager, one point per row, using the
     * series chosen by typechart.
     */
    private void generateData() {    //利用GoodDetailItems生成曲折线图数据
        // This local list hides the field of the same name, so the chart uses every stored row,
        // including rows the list filters out because isshow is not 1.
        ArrayList<GoodDetailItem> GoodDetailItems = GoodDetailManager.getGoodDetail().getGoodDetailItems();
        ArrayList<Entry> yVals = new ArrayList<>();
        // The x value is the row's position, so the DateIndexAxisValueFormatter turns positions 0,
        // 1, 2 into date labels.
        for (int i = 0; i < GoodDetailItems.size(); i++) {
            GoodDetailItem entity = GoodDetailItems.get(i);
            // A typechart outside 0 to 2 adds no entries, which leaves an empty data set.
            switch (typechart) {
                case 0:
                    // A value obj2float cannot read becomes 0.0f, so such a row plots at zero.
                    yVals.add(new Entry(i, NumberFormatUtils.obj2float(entity.getSalesNum(), 0.0f))); //只显示销量
                    break;
                case 1:
                    yVals.add(new Entry(i, NumberFormatUtils.obj2float(entity.getOriginalPrice(), 0.0f))); //商品原价
                    break;
                case 2:
                    yVals.add(new Entry(i, NumberFormatUtils.obj2float(entity.getRealPrice(), 0.0f)));//商品实收
                    break;
            }
        }
        LineDataSet set = new LineDataSet(yVals, "DataSet");
        // LineManager configures the chart for this set before the set is wrapped in LineData
        // below.
        LineManager.initSingleLineChart(goodChart, set);
        //设置趋势图点击出现信息框
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(goodChart); // For bounds control
        goodChart.setMarker(mv); // Set the marker to the chart

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        LineData data = new LineData(dataSets);
        XAxis xAxis = goodChart.getXAxis();
        // The formatter gets the current range code, so the same positions are labelled according
        // to the range; after a month fetch it is built with 3.
        xAxis.setValueFormatter(new DateIndexAxisValueFormatter(type));
        // Setting the data last means the marker and formatter are in place before the chart takes
        // the new set.
        goodChart.setData(data);
    }

    /**
     * Fetches detail for one range code; it reads mGood for the unit, goodsId and packageId, so
     * mGood must be non-null before it is called.
     */
    private void getTurnData(final int type) {
        // updateUI reads only what back stored in GoodDetailManager, so it depends on back running
        // first for the same response.
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject resultInfo, String chartUrl) {
                // On a null result nothing is stored, and updateUI then works with whatever
                // GoodDetailManager already holds.
                if (resultInfo != null) {
                    // the real-price tab (typechart 2) shows its rows as amounts, charttype 1
                    GoodDetailManager.setGoodDetail(resultInfo, type, typechart == 2 ? 1 : typechart, mGood.getUnit());
                }
            }

            @Override
            public void updateUI(int status, String msg) {
                // Only status 0 updates the views; any other status keeps the old list, totals and
                // chart.
                if (status == 0) {
                    // The list is cleared and refilled in place, because the adapter keeps a
                    // reference to this same list object.
                    GoodDetailItems.clear();
                    ArrayList<GoodDetailItem> mGoodDetailItems = GoodDetailManager.getGoodDetail().getGoodDetailItems();
                    for (GoodDetailItem entity : mGoodDetailItems) {
                        // A missing or unreadable isshow counts as 0, so that row is hidden from
                        // the list.
                        int isshow = NumberFormatUtils.obj2int(entity.getIsshow(), 0);
                        if (isshow == 1) {
                            GoodDetailItems.add(entity);
                        }
                    }
                    turnOverAdapter.notifyDataSetChanged();
                    // Totals come from the stored detail: the count and gift values are formatted
                    // as integers and the two prices as amounts, each written to its own text
                    // view.
                    String salesNumber = NumberFormatUtils.getInt(GoodDetailManager.getGoodDetail().getSalesNumber());
                    turnoverTextviewTurnovermoney.setText(salesNumber);//销售数量
                    String realPrice = NumberFormatUtils.getPrice(GoodDetailManager.getGoodDetail().getRealPrice());
                    turnoverTextviewEachturnover.setText(realPrice);
                    String giveNum = NumberFormatUtils.getInt(GoodDetailManager.getGoodDetail().getGiveNum());
                    txvGift.setText(giveNum); //赠送量
                    String originalPrice = NumberFormatUtils.getPrice(GoodDetailManager.getGoodDetail().getOriginalPrice());
                    turnoverTextviewOrdernum.setText(originalPrice);
                    // Runs after the totals are set so the caption matches the range code that was
                    // fetched.
                    setShowInfoText(); //改变曲线图上显示的文字
                    // The no-data view shows only when both the sales count and the sales money
                    // read as zero. Here salesNumber is the formatted text, so the check depends
                    // on getInt producing text that obj2double can read back. When the view shows,
                    // generateData is skipped and the chart is cleared.
                    if (NumberFormatUtils.obj2double(salesNumber, 0.0) == 0.0
                            && NumberFormatUtils.obj2double(GoodDetailManager.getGoodDetail().getSalesMoney(), 0.0) == 0.0) {
                        includeNodata.setVisibility(View.VISIBLE);
                        goodChart.clear();
                    } else {
                        generateData();
                        includeNodata.setVisibility(View.GONE);
                    }
                }
                // Runs for every status, so the refresh spinner stops after a failed fetch as
                // well.
                gooddetailRefreshLayout.setRefreshing(false);

            }
        }, true, this, false,
                wheretype == 0 ? "Api/Turnover/getGoodsDetail" : "Api/Turnover/getPackageDetail", "shopId=" +
                UserInfoManager.getInstance().getShopId(), "type=" + type, "goodsId=" + mGood.getGoodsId(),
                "packageId=" + mGood.getPackageId());
    }

    /**
     * Binds views and listeners; it must run after setContentView and before onCreate clicks a
     * range button, since those clicks call into the listeners set here.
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
        findViewById(R.id.ll_back).setOnClickListener(this);
        // The title bar's middle block and right image are hidden; only back, title and note icon
        // stay in use.
        llMiddle.setVisibility(View.GONE);
        imgRight.setVisibility(View.GONE);
        imgLeft.setOnClickListener(this);
        imgNote.setOnClickListener(this);
        turnoverChoose = findViewById(R.id.turnover_choose);
        activityTurnover = findViewById(R.id.activity_turnover);
        turnOverTurnover = findViewById(R.id.turn_over_turnover);
        turnOverOrdernum = findViewById(R.id.turn_over_ordernum);
        turnOverTurnoverText = findViewById(R.id.turn_over_turnover_text);
        turnOverOrdernumText = findViewById(R.id.turn_over_ordernum_text);
        turnOverTurnoverView = findViewById(R.id.turn_over_turnover_view);
        turnOverOrdernumView = findViewById(R.id.turn_over_ordernum_view);
        llReceivable = findViewById(R.id.ll_receivable);
        txvReceivableTitle = findViewById(R.id.txv_receivable_title);
        txvReceivable = findViewById(R.id.txv_receivable);
        turnoverTextviewOrdernum = findViewById(R.id.turnover_textview_ordernum);
        turnoverTextviewEachturnover = findViewById(R.id.turnover_textview_eachturnover);
        turnOverRecyclerview = findViewById(R.id.turn_over_recyclerview);
        turnOverTurnview = findViewById(R.id.turn_over_turnview);
        includeNodata = findViewById(R.id.include_nodata);
        turnoverOrdernum = findViewById(R.id.turnover_ordernum);
        gooddetailRefreshLayout = findViewById(R.id.gooddetail_refresh_layout);
        turnoverTextviewTurnover = findViewById(R.id.turnover_textview_turnover);
        turnoverTextviewTurnovermoney = findViewById(R.id.turnover_textview_turnovermoney);
        txvGiftTitle = (TextView) findViewById(R.id.txv_gift_title);
        txvGift = (TextView) findViewById(R.id.txv_gift);
        CommonUtil.setTop(activityTurnover, this);
        // The sales count tab starts selected to match the default typechart of 0.
        turnOverTurnoverText.setSelected(true);
        gooddetailRefreshLayout.setColorSchemeResources(R.color.color_1B88EE); //设置刷新的颜色
        gooddetailRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refreshes the range already in type, so it reloads the current view
                // without changing the range.
                getTurnData(type);
            }
        });
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        turnOverRecyclerview.setLayoutManager(ll);
        // With nested scrolling off, the list scrolls together with its container instead of on
        // its own.
        turnOverRecyclerview.setNestedScrollingEnabled(false);
        turnOverAdapter = new GoodDetailAdapter(this, GoodDetailItems);
        turnOverRecyclerview.setAdapter(turnOverAdapter);
        // Sales count tab: adapter show type 1, row charttype 0, chart from getSalesNum.
        turnOverTurnover.setOnClickListener(new View.OnClickListener() { //商品销量切换时
            @Override
            public void onClick(View view) {
                turnOverTurnoverText.setSelected(true);
                turnOverOrdernumText.setSelected(false);
                turnOverTurnoverView.setVisibility(View.VISIBLE);
                turnOverOrdernumView.setVisibility(View.INVISIBLE);
                txvReceivableTitle.setSelected(false);
                txvReceivable.setVisibility(View.INVISIBLE);
                typechart = 0; //商品销量
                turnOverAdapter.setShowType(1);
                // The chart is rebuilt from stored rows, so switching tabs needs no new fetch.
                generateData();   //更新线图
                // The adapter is notified once per row; with no stored rows only the chart and
                // caption change.
                for (GoodDetailItem entity : GoodDetailManager.getGoodDetail().getGoodDetailItems()) {
                    entity.setCharttype(typechart);  //更新营业额数据
                    turnOverAdapter.notifyDataSetChanged(); //更新界面
                }
                setShowInfoText(); //改变曲线图上显示的文字
            }
        });
        // Original price tab: adapter show type 0, row charttype 1, chart from getOriginalPrice.
        turnOverOrdernum.setOnClickListener(new View.OnClickListener() {//商品原价切换时
            @Override
            public void onClick(View view) {
                turnOverTurnoverText.setSelected(false);
                turnOverOrdernumText.setSelected(true);
                turnOverTurnoverView.setVisibility(View.INVISIBLE);
                turnOverOrdernumView.setVisibility(View.VISIBLE);
                txvReceivableTitle.setSelected(false);
                txvReceivable.setVisibility(View.INVISIBLE);
                typechart = 1;//商品原价
                turnOverAdapter.setShowType(0);//改变适配器的显示类型。更新界面
                generateData();
                for (GoodDetailItem entity : GoodDetailManager.getGoodDetail().getGoodDetailItems()) { //修改营业额数据
                    entity.setCharttype(typechart);
                    turnOverAdapter.notifyDataSetChanged(); //更新界面
                }
                setShowInfoText(); //改变曲线图上显示的文字
            }
        });
        // Real price tab: adapter show type 2 and chart from getRealPrice.
        llReceivable.setOnClickListener(new View.OnClickListener() {   //商品实收时
            @Override
            public void onClick(View view) {
                turnOverTurnoverText.setSelected(false);
                turnOverOrdernumText.setSelected(false);
                txvReceivableTitle.setSelected(true);
                turnOverTurnoverView.setVisibility(View.INVISIBLE);
                turnOverOrdernumView.setVisibility(View.INVISIBLE);
                txvReceivable.setVisibility(View.VISIBLE);
                typechart = 2;//商品实收
                turnOverAdapter.setShowType(2);//改变适配器的显示类型。更新界面
                generateData();
                for (GoodDetailItem entity : GoodDetailManager.getGoodDetail().getGoodDetailItems()) { //修改营业额数据
                    // Rows get charttype 1, not typechart's 2, the same mapping getTurnData passes
                    // to setGoodDetail.
                    entity.setCharttype(1);
                    turnOverAdapter.notifyDataSetChanged(); //更新界面
                }
                setShowInfoText(); //改变曲线图上显示的文字
            }
        });

        // Each range button stores its code in type before fetching, so later tab switches and
        // refreshes reuse it: today 1, week 2, month 3, year 4, history 5, yesterday 6.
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

        // The chart view is bound last; nothing reads goodChart until a fetch completes or a tab
        // is tapped.
        goodChart = findViewById(R.id.good_chart);
    }

    /**
     * Handles the back area, the left image and the note icon; the tabs and range buttons have
     * their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
            case R.id.img_left:
                onBackPressed();
                break;
            case R.id.img_note:
                // The view is inflated on every tap, but only the view from the first tap is
                // placed in the popup.
                View contentView = LayoutInflater.from(this).inflate(R.layout.note_view_package_detail, null); //备注的提示
                contentView.findViewById(R.id.viewBlank).setOnClickListener(new View.OnClickListener() { //备注点击空白取消
                    @Override
                    public void onClick(View view) {
                        if (notePopWindow != null) {
                            notePopWindow.dissmiss();
                        }
                    }
                });
                // The popup is built once, with the background dimmed at 0.7 alpha while it shows.
                if (notePopWindow == null) {
                    notePopWindow = new CustomPopWindow.PopupWindowBuilder(this) //设置备注的提示的视图
                            .setView(contentView)
                            .setBgDarkAlpha(0.7f)
                            .enableBackgroundDark(true)
                            .create();
                }
                // The popup is anchored below the note icon.
                notePopWindow.showAsDropDown(imgNote); //备注弹出的显示
                break;
        }
    }

    /**
     * Reads the extras, binds views, fills the unit-dependent titles, then starts the first fetch
     * by clicking the range button that matches type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // A missing extra gives 0, which fetches goods detail rather than package detail.
            wheretype = mIntent.getIntExtra("wheretype", 0);
            // Without a "type" extra the range code is 0: no date button is clicked and nothing
            // is fetched.
            type = mIntent.getIntExtra("type", 0); //跳转到自身时的显示时间
            // When no good is passed, mGood stays null and the title and unit labels keep their
            // layout text.
            mGood = (Good) mIntent.getSerializableExtra(StringConstant.SELECT_GOOD);
        }
        initView();
        if (mGood != null) {
            txvTitle.setText(mGood.getGoodName());
            // The good's unit goes into the sales count label, and the next line puts it into the
            // gift label.
            turnoverTextviewTurnover.setText(String.format(getString(R.string.label_saleNum_format), mGood.getUnit()));
            txvGiftTitle.setText(String.format(getString(R.string.label_giveNum_format), mGood.getUnit()));
        }
        // The click goes through the button so DateChooseView can show which range is selected,
        // then the matching listener fetches it.
        switch (type) { //跳转到自身时的显示时间调整时间数据
            // Each case clicks only if DateChooseView returns a button, so a missing button means
            // no fetch for that range.
            case 1:
                Button butToday = turnoverChoose.getBut_today();
                if (butToday != null) {
                    butToday.performClick();
                }
                break;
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
        }

    }

    /**
     * Sets the chart caption to the range label followed by the series caption; with type 3 and
     * typechart 2 it is the month label plus the real price caption.
     */
    public void setShowInfoText() { //改变曲线图上显示的文字
        // A range code outside 1 to 6, such as 0, leaves the caption unchanged.
        switch (type) {
            case 1:
                String todayInfo = getString(R.string.but_today);
                turnOverTurnview.setText(todayInfo + showInfoText());
                break;
            case 2:
                String weekInfo = getString(R.string.but_week);
                turnOverTurnview.setText(weekInfo + showInfoText());
                break;
            case 3:
                String monthInfo = getString(R.string.but_month);
                turnOverTurnview.setText(monthInfo + showInfoText());
                break;
            case 4:
                String yearInfo = getString(R.string.but_year);
                turnOverTurnview.setText(yearInfo + showInfoText());
                break;
            case 5:
                String historyInfo = getString(R.string.but_history);
                turnOverTurnview.setText(historyInfo + showInfoText());
                break;
            case 6:
                String yesterdayInfo = getString(R.string.but_yesterday);
                turnOverTurnview.setText(yesterdayInfo + showInfoText());
                break;
        }
    }

    /**
     * Returns the series caption for typechart: 1 gives the original price caption and 2 the real
     * price caption.
     */
    public String showInfoText() { //根据线图的类型添加区别
        String resultInfo;
        switch (typechart) {
            case 1:
                resultInfo = "消费总额分布图";
                break;
            case 2:
                resultInfo = "商品实收分布图";
                break;
            // Covers typechart 0 and any unknown value, so a caption is always returned.
            default:
                resultInfo = "商品销量分布图";
                break;
        }
        return resultInfo;
    }


}
