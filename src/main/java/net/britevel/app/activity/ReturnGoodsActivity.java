/*
 * Shows why goods were returned in a chosen period, as a pie chart and a list of reasons, measured
 * by count or by amount. A period button sets type. getReasons converts it into start and end
 * times in epoch seconds and requests the reasons. Tapping a reason requests its goods for the
 * same times and swaps the reason view for a goods list; tapping a good opens the detail screen.
 * Both requests fill ReturnDishManager, so each callback copies its result into this activity's
 * own list. Back first returns from goods to reasons.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.adapter.ReturnGoodAdapter;
import net.britevel.app.adapter.ReturnListAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.chartmanager.PieManager;
import net.britevel.app.entiy.ReturnCase;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.ReturnDishManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.DateChooseView;
import net.britevel.app.widget.NoScrollLinearManager;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/**
 * 退单品: the return reasons of a period as a pie and a list (count or amount); a reason lists the
 * goods returned for it, and a good opens ReturnDetailActivity.
 */
public class ReturnGoodsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Period labels by period code 1-6 (today, week, month, year, history, yesterday).
     */
    private static final int[] PERIOD_NAMES = {R.string.but_today, R.string.but_week, R.string.but_month,
            R.string.but_year, R.string.but_history, R.string.but_yesterday};

    private ScrollView contentLayout;
    private LinearLayout includeNodata;
    private LinearLayout llReturnReason;
    private LinearLayout llReturnList;
    private PieChart pieChart;
    private TextView tvReturnNum;
    private TextView tvReturnMoney;
    private View viewReturnNum;
    private View viewReturnMoney;
    private TextView tvReturnListReason;
    private ReturnGoodAdapter returnGoodAdapter;
    private ReturnListAdapter returnListAdapter;
    // own copies: ReturnDishManager's list is refilled by every return request
    private ArrayList<ReturnCase> reasons = new ArrayList<>();
    private ArrayList<ReturnCase> goods = new ArrayList<>();
    /**
     * The reason whose goods are listed. It is set only when a goods request succeeds and is read
     * when a good is opened.
     */
    private ReturnCase reason;
    /**
     * Totals from the last successful reasons request, shown in the pie centre: total in count
     * mode, consume in amount mode.
     */
    private double total;
    private double consume;
    /**
     * Period code 1-6; code minus 1 indexes PERIOD_NAMES. It starts at 1, today.
     */
    private int type = 1;
    private int showType = 1;//1数量 2金额
    /**
     * Epoch seconds that setPeriod recomputes at each reasons request; the goods request and the
     * detail screen reuse them.
     */
    private long startTime;
    private long endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        initView();
        // type starts at 1, so the first load shows today's reasons.
        getReasons();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.return_goods_titleview);
        DateChooseView dateChooseView = (DateChooseView) findViewById(R.id.return_goods_datechooseview);
        contentLayout = (ScrollView) findViewById(R.id.return_goods_content);
        includeNodata = (LinearLayout) findViewById(R.id.include_nodata);
        llReturnReason = (LinearLayout) findViewById(R.id.ll_return_reason);
        llReturnList = (LinearLayout) findViewById(R.id.ll_return_list);
        pieChart = (PieChart) findViewById(R.id.return_goods_pie);
        tvReturnNum = (TextView) findViewById(R.id.tv_return_num);
        tvReturnMoney = (TextView) findViewById(R.id.tv_return_money);
        viewReturnNum = findViewById(R.id.view_return_num);
        viewReturnMoney = findViewById(R.id.view_return_money);
        tvReturnListReason = (TextView) findViewById(R.id.tv_return_list_reason);
        RecyclerView rvReturnReason = (RecyclerView) findViewById(R.id.rv_return_reason);
        RecyclerView rvReturnList = (RecyclerView) findViewById(R.id.rv_return_list);

        titleView.setLeftImage(R.drawable.img_left);
        titleView.setTitleText(getString(R.string.return_goods_title));
        titleView.setLeftImageOnclick(this);
        CommonUtil.setTop(findViewById(R.id.ll_return_goods), this);
        findViewById(R.id.rl_return_num).setOnClickListener(this);
        findViewById(R.id.rl_return_money).setOnClickListener(this);
        // Count is selected first, matching the initial showType of 1.
        tvReturnNum.setSelected(true);

        rvReturnReason.setLayoutManager(new NoScrollLinearManager(this));
        // With nested scrolling off, the list scrolls together with the enclosing ScrollView.
        rvReturnReason.setNestedScrollingEnabled(false);
        returnGoodAdapter = new ReturnGoodAdapter(this, reasons);
        rvReturnReason.setAdapter(returnGoodAdapter);
        returnGoodAdapter.setReturnGoodItemClick(new ReturnGoodAdapter.ReturnGoodItemClick() {
            @Override
            public void itemOnclick(int position) {
                // position indexes reasons, the list this adapter was built with.
                getGoods(reasons.get(position));
            }
        });

        rvReturnList.setLayoutManager(new NoScrollLinearManager(this));
        rvReturnList.setNestedScrollingEnabled(false);
        returnListAdapter = new ReturnListAdapter(this, goods);
        rvReturnList.setAdapter(returnListAdapter);
        returnListAdapter.setOnSelectLinstener(new ReturnListAdapter.OnSelectLinstener() {
            @Override
            public void select(int position) {
                ReturnCase good = goods.get(position);
                Intent intent = new Intent(ReturnGoodsActivity.this, ReturnDetailActivity.class);
                intent.putExtra("itemname", good.getgName());
                // type - 1 maps the period code to its label; type 3 gives PERIOD_NAMES[2], the
                // month label.
                intent.putExtra("timetype", getString(PERIOD_NAMES[type - 1]));
                // reason is the reason whose goods were loaded by the last successful goods
                // request.
                intent.putExtra("returncase", reason.getReturncase());
                intent.putExtra("returndish", good);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("gid", good.getGid());
                intent.putExtra("packageId", good.getPackageId());
                intent.putExtra("reasonId", reason.getReasonId());
                startActivity(intent);
            }
        });

        // Each button carries its period code. The codes 1-6 match both the PERIOD_NAMES order and
        // the cases in setPeriod.
        dateChooseView.setTodayOnclick(new PeriodClick(1));
        dateChooseView.setWeekOnclick(new PeriodClick(2));
        dateChooseView.setMonthOnclick(new PeriodClick(3));
        dateChooseView.setYearOnclick(new PeriodClick(4));
        dateChooseView.setHistoryOnclick(new PeriodClick(5));
        dateChooseView.setYesterdayOnclick(new PeriodClick(6));
    }

    private class PeriodClick implements DateChooseView.ButtonItemOnClick {
        private final int periodType;

        PeriodClick(int periodType) {
            this.periodType = periodType;
        }

        @Override
        public void onClick() {
            type = periodType;
            // A new period returns to the reason view, because every reply to getReasons calls
            // showReasons.
            getReasons();
        }
    }

    /**
     * Sets startTime and endTime (epoch seconds) to the period of type: from its first midnight to
     * the end of today, or of yesterday for type 6.
     */
    private void setPeriod() {
        // Every period is measured from today's midnight in the device's time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // End of today is midnight plus 86399 seconds; a midnight of 1,000,000 gives 1,086,399.
        endTime = calendar.getTimeInMillis() / 1000 + 24 * 60 * 60 - 1;
        // Type 1 (today), and any code not listed, keeps the start at today's midnight.
        switch (type) {
            case 2:
                // Moves back to the first day of the week as CommonUtil.getWeekOfDate numbers it.
                // If it returns 3, the date moves back 2 days.
                calendar.add(Calendar.DAY_OF_MONTH, 1 - CommonUtil.getWeekOfDate(calendar.getTime()));
                break;
            case 3:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case 4:
                calendar.set(Calendar.DAY_OF_YEAR, 1);
                break;
            case 5:
                // History starts at epoch second 0.
                calendar.setTimeInMillis(0);
                break;
            case 6:
                // Yesterday ends one second before today's midnight and starts one day earlier.
                endTime = calendar.getTimeInMillis() / 1000 - 1;
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
        }
        startTime = calendar.getTimeInMillis() / 1000;
    }

    /**
     * 退菜原因列表
     */
    private void getReasons() {
        setPeriod();
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                // A null response leaves ReturnDishManager as the previous request left it.
                if (dataInfo != null) {
                    ReturnDishManager.setReturn(dataInfo);
                }
            }

            @Override
            public void updateUI(int code, String msg) {
                // On failure the old reasons and totals stay, yet the view still switches to
                // reasons and the chart is redrawn from them.
                if (code == 0) {
                    reasons.clear();
                    reasons.addAll(ReturnDishManager.getReturnCases());
                    total = ReturnDishManager.total;
                    consume = ReturnDishManager.consume;
                }
                // An empty list shows the no-data layout instead of the content, whether the
                // result was empty or no earlier data exists.
                if (reasons.isEmpty()) {
                    includeNodata.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    includeNodata.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
                showReasons();
                returnGoodAdapter.notifyDataSetChanged();
                generateData();
            }
        }, true, this, false, "Api/Turnover/getReturnList", "shopId=" + UserInfoManager.getInstance().getShopId(),
                "startTime=" + startTime, "endTime=" + endTime);
    }

    /**
     * 某个原因的退菜商品
     */
    private void getGoods(final ReturnCase returnReason) {
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    ReturnDishManager.setReturn(dataInfo);
                }
            }

            @Override
            public void updateUI(int code, String msg) {
                // Only a successful reply switches views; on failure the reason view and the
                // earlier goods stay unchanged.
                if (code == 0) {
                    reason = returnReason;
                    goods.clear();
                    // After this request the manager holds goods rather than reasons, because both
                    // requests share it.
                    goods.addAll(ReturnDishManager.getReturnCases());
                    returnListAdapter.notifyDataSetChanged();
                    tvReturnListReason.setText(getString(PERIOD_NAMES[type - 1]) + " " + reason.getReturncase());
                    llReturnReason.setVisibility(View.GONE);
                    llReturnList.setVisibility(View.VISIBLE);
                    // Scrolls to the top so the goods list is seen from its start.
                    contentLayout.scrollTo(0, 0);
                }
            }
        }, true, this, false, "Api/Turnover/getReturnDetail", "shopId=" + UserInfoManager.getInstance().getShopId(),
                "reasonId=" + returnReason.getReasonId(), "startTime=" + startTime, "endTime=" + endTime);
    }

    private void showReasons() {
        llReturnList.setVisibility(View.GONE);
        llReturnReason.setVisibility(View.VISIBLE);
    }

    /**
     * 饼图: a slice per reason by count (showType 1) or amount, the total in the centre
     */
    private void generateData() {
        ArrayList<Integer> colors = new ArrayList<>();
        List<PieEntry> pieEntryList = new ArrayList<>();
        for (ReturnCase item : reasons) {
            // The amount is parsed from the consume field with 0 as the fallback, so an unparsable
            // amount leaves that reason out.
            float value = (float) (showType == 1 ? item.getReturnnum() : NumberFormatUtils.obj2double(item.getConsume(), 0));
            // Slices with a value of zero or less are skipped together with their colours, so the
            // colours stay aligned with the entries.
            if (value > 0) {
                colors.add(item.getColor());
                pieEntryList.add(new PieEntry(value));
            }
        }
        String chartext = getString(showType == 1 ? R.string.return_number : R.string.return_amount);
        // The centre number is the total count or the consume amount from the last successful
        // reasons request.
        String chartext2 = showType == 1 ? NumberFormatUtils.getInt(total) : NumberFormatUtils.getPrice(consume);
        PieDataSet pieDataSet = new PieDataSet(pieEntryList, chartext);
        PieManager.initPieChart(pieChart, pieDataSet);
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(10f);
        pieData.setValueTextColor(Color.WHITE);
        // The centre text is the label, a newline and then the number; the label's length is
        // passed along with it.
        pieChart.setCenterText(PieManager.generateCenterSpannableText(chartext + "\n" + chartext2, chartext.length()));
        pieChart.setData(pieData);
    }

    private void setShowType(int showType) {
        this.showType = showType;
        tvReturnNum.setSelected(showType == 1);
        tvReturnMoney.setSelected(showType == 2);
        viewReturnNum.setVisibility(showType == 1 ? View.VISIBLE : View.INVISIBLE);
        viewReturnMoney.setVisibility(showType == 2 ? View.VISIBLE : View.INVISIBLE);
        // Only the display mode changes and nothing is requested again: the rows redraw and the
        // chart is rebuilt from the same reasons.
        returnGoodAdapter.setShowType(showType);
        returnGoodAdapter.notifyDataSetChanged();
        generateData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_return_num:
                setShowType(1);
                break;
            case R.id.rl_return_money:
                setShowType(2);
                break;
            // The title's left image is the only other view given this listener, so the default
            // case is the back action.
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // the goods of a reason go back to the reasons first
        if (llReturnList.getVisibility() == View.VISIBLE) {
            // Leaving the goods list keeps the reason and goods data; only the visible section
            // changes.
            showReasons();
        } else {
            super.onBackPressed();
        }
    }
}
