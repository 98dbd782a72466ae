/*
 * Shows one person's dining statistics for a chosen period as summary figures, a filtered list and
 * a line chart. onCreate reads the Statistics entry, metric and period from the intent, then
 * initView wires the views. getTurnData asks "Api/Turnover/getPersonDetail" for the shop, period
 * and the entry's areaId; back() stores the reply in DiningDetailManager, and updateUI() fills the
 * views from it. The fields type (period) and showType (metric) are shared by the buttons, the
 * request, the chart and the adapter, and mStatistics must be set before initView and getTurnData
 * run.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
import net.britevel.app.adapter.DinningDeatilAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.chartmanager.DateIndexAxisValueFormatter;
import net.britevel.app.chartmanager.LineManager;
import net.britevel.app.constant.StringConstant;
import net.britevel.app.entiy.DiningDetailItem;
import net.britevel.app.entiy.Statistics;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.DiningDetailManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.DateChooseView;
import net.britevel.app.widget.MyMarkerView;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

public class DiningDetailActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * One point per detail item: x is the item's index, and the axis formatter turns that index
	 * into a label using the current type.
	 */
	private LineChart tuenoverChart;
	private TextView turnOverTurnview;
	private LinearLayout includeNodata;
	private DinningDeatilAdapter dinningDeatilAdapter;
	private SwipeRefreshLayout dinningRefreshLayout;

	private Statistics mStatistics;
	private TextView mtvDiningNumber, mtvDiningTotal, mtvDiningConsumption;

	/**
	 * The adapter holds this same list, so it is refilled in place rather than replaced; it keeps
	 * only items whose isshow is 1.
	 */
	private ArrayList<DiningDetailItem> mDiningDetailItems = new ArrayList<>();
	private TextView vipNumTv;
	private View vipNumView;
	private TextView vipMoneyTv;
	private View vipMoneyView;

	/**
	 * Period code set by the date buttons: 1 today, 2 week, 3 month, 4 year, 5 history, 6
	 * yesterday.
	 */
	private int type = 1;
	/**
	 * Nothing here changes this, so every request passes 0 to DiningDetailManager.setDiningDetail.
	 */
	private int typechart = 0;
	/**
	 * Metric shown: 1 is order count, 2 is consumption amount.
	 */
	private int showType = 1;
	private DateChooseView turnoverChoose;

	/**
	 * Charts every item from the manager, including those the list hides, with 0 passed as each
	 * conversion's fallback. For example, order counts "5", "x", "2" give entries (0,5), (1,0),
	 * (2,2) if "x" falls back. Each call builds a new dataset and marker.
	 */
	private void generateData()
	{  //拿到时间列表
			ArrayList<DiningDetailItem> diningDetailItems = DiningDetailManager.getDiningDetail().getDiningDetailItem();
			ArrayList<Entry> lineValues = new ArrayList<>();
			for (int i = 0; i < diningDetailItems.size(); i++)
			{
				DiningDetailItem detailItem = diningDetailItems.get(i);
				if (showType == 1)
				{
					float orderNumber = NumberFormatUtils.obj2int(detailItem.getOrderNum(), 0);
					lineValues.add(new Entry(i, orderNumber));
				}
				else
				{
					float consume = NumberFormatUtils.obj2float(detailItem.getConsume(), 0);
					lineValues.add(new Entry(i, consume));
				}
			}
			LineDataSet lineDataSet = new LineDataSet(lineValues, "DataSet");
			LineManager.initSingleLineChart(tuenoverChart, lineDataSet);
			MyMarkerView myMarkerView = new MyMarkerView(this,R.layout.custom_marker_view);
			myMarkerView.setChartView(tuenoverChart);
			tuenoverChart.setMarker(myMarkerView);
			ArrayList<ILineDataSet> dataSets = new ArrayList<>();
			dataSets.add(lineDataSet);
			LineData lineData = new LineData(dataSets);
			XAxis xAxis = tuenoverChart.getXAxis();
			xAxis.setValueFormatter(new DateIndexAxisValueFormatter(type));  //自定义显示的X值
			// Replaces whatever data the chart held before.
			tuenoverChart.setData(lineData);
	}

	/**
	 * The parameter shadows the field; callers set the field first, so the axis formatter and
	 * later refreshes use the same period as this request.
	 */
	private void getTurnData(final int type)
	{
		CommonUtil.makeThreadGetForUI(new HttpCallBack()
		{
			@Override
			public void back(JSONObject dataInfo, String method)
			{
				// A null reply keeps the previous manager data, which updateUI then redisplays if
				// the code is 0.
				if (dataInfo != null)
				{
					DiningDetailManager.setDiningDetail(dataInfo, type, typechart);
				}
			}

			@Override
			public void updateUI(int code, String message)
			{
				// On a nonzero code the views keep their old content; only the spinner below is
				// reset.
				if (code == 0)
				{
					mDiningDetailItems.clear();
					for (DiningDetailItem diningDetailItem : DiningDetailManager.getDiningDetail().getDiningDetailItem())
					{
						if (diningDetailItem.getIsshow() == 1)
						{
							mDiningDetailItems.add(diningDetailItem);
						}
					}
					dinningDeatilAdapter.notifyDataSetChanged();
					turnOverTurnview.setText(getString(showType == 1 ? R.string.order_num : R.string.turnover_but_orderumn));
					// With no items, generateData is skipped and the chart is cleared.
					if (DiningDetailManager.getDiningDetail().getDiningDetailItem().size() == 0)
					{
						includeNodata.setVisibility(View.VISIBLE);
						tuenoverChart.clear();
					}
					else
					{
						includeNodata.setVisibility(View.GONE);
						generateData();
					}
					// The summary texts come straight from the manager's string values, so they
					// match the whole reply, not the filtered list.
					mtvDiningNumber.setText(DiningDetailManager.getDiningDetail().getOrderNum());
					mtvDiningTotal.setText(DiningDetailManager.getDiningDetail().getConsume());
					mtvDiningConsumption.setText(DiningDetailManager.getDiningDetail().getConsumePA());

				}
				// Runs on success and failure alike, so a pull-to-refresh never leaves the spinner
				// turning.
				dinningRefreshLayout.setRefreshing(false);
			}
		}, true, this, false, "Api/Turnover/getPersonDetail", "shopId=" + UserInfoManager.getInstance().getShopId(), "type=" + type, "personId=" + mStatistics.getAreaId());
	}

	private void initView()
	{
		TitleView turnoverTitleview = (TitleView) findViewById(R.id.turnover_titleview);
		turnoverChoose = (DateChooseView) findViewById(R.id.turnover_choose);
		LinearLayout activityTurnover = (LinearLayout) findViewById(R.id.activity_turnover);
		tuenoverChart = (LineChart) findViewById(R.id.tuenover_chart);
		RecyclerView turnOverRecyclerview = (RecyclerView) findViewById(R.id.turn_over_recyclerview);
		turnOverTurnview = (TextView) findViewById(R.id.turn_over_turnview);
		includeNodata = (LinearLayout) findViewById(R.id.include_nodata);
		dinningRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.dinning_refresh_layout);

		mtvDiningNumber = (TextView)findViewById(R.id.tv_dining_number);
		mtvDiningTotal = (TextView)findViewById(R.id.tv_dining_total);
		mtvDiningConsumption = (TextView)findViewById(R.id.tv_dining_consumption);

		dinningRefreshLayout.setColorSchemeResources(R.color.color_1B88EE);
		dinningRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A pull refreshes the period that is already selected.
				getTurnData(type);
			}
		});
		turnoverTitleview.setLeftImage(R.drawable.img_left);
		if (mStatistics != null)
		{
			// The title is the entry's areaId followed by a fixed suffix. Without a Statistics
			// entry, the default title stays.
			turnoverTitleview.setTitleText(mStatistics.getAreaId() + getString(R.string.statistics_persontable));
		}
		CommonUtil.setTop(activityTurnover, this);

		LinearLayoutManager ll = new LinearLayoutManager(this);
		ll.setOrientation(LinearLayoutManager.VERTICAL);
		turnOverRecyclerview.setLayoutManager(ll);
		// Nested scrolling is off so the list scrolls with its parent instead of on its own.
		turnOverRecyclerview.setNestedScrollingEnabled(false);
		dinningDeatilAdapter = new DinningDeatilAdapter(this, mDiningDetailItems);
		turnOverRecyclerview.setAdapter(dinningDeatilAdapter);

		turnoverChoose.setTodayOnclick(new DateChooseView.ButtonItemOnClick()
		{
			@Override
			public void onClick()
			{
				// Each date button stores its period code in the field before requesting, so
				// refresh and the x-axis labels stay in step with it.
				type = 1;
				getTurnData(type);
			}
		});

		turnoverChoose.setWeekOnclick(new DateChooseView.ButtonItemOnClick()
		{
			@Override
			public void onClick()
			{
				type = 2;
				getTurnData(type);
			}
		});
		turnoverChoose.setMonthOnclick(new DateChooseView.ButtonItemOnClick()
		{
			@Override
			public void onClick()
			{
				type = 3;
				getTurnData(type);
			}
		});
		turnoverChoose.setYearOnclick(new DateChooseView.ButtonItemOnClick()
		{
			@Override
			public void onClick()
			{
				type = 4;
				getTurnData(type);
			}
		});
		turnoverChoose.setHistoryOnclick(new DateChooseView.ButtonItemOnClick()
		{
			@Override
			public void onClick()
			{
				type = 5;
				getTurnData(type);
			}
		});
		turnoverChoose.setYesterdayOnclick(new DateChooseView.ButtonItemOnClick()
		{
			@Override
			public void onClick()
			{
				type = 6;
				getTurnData(type);
			}
		});
		turnoverTitleview.setLeftImageOnclick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		RelativeLayout llOrderNum = (RelativeLayout) findViewById(R.id.ll_order_num);
		vipNumTv = (TextView) findViewById(R.id.vip_num_tv);
		vipNumView = findViewById(R.id.vip_num_view);
		RelativeLayout llOrderMoney = (RelativeLayout) findViewById(R.id.ll_order_money);
		vipMoneyTv = (TextView) findViewById(R.id.vip_money_tv);
		vipMoneyView = (View) findViewById(R.id.vip_money_view);
		// Both metric tabs go to this activity's onClick, which switches on the view id.
		llOrderNum.setOnClickListener(this);
		llOrderMoney.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ll_order_num: //订单数量
				vipNumTv.setTextColor(getResources().getColor(R.color.color_FFB118));
				vipNumView.setBackgroundResource(R.color.color_FFB118);
				vipMoneyTv.setTextColor(getResources().getColor(R.color.color_999999));
				vipMoneyView.setBackgroundResource(R.color.white);
				showType = 1;
				generateData();
				dinningDeatilAdapter.setShowType(1);
				dinningDeatilAdapter.notifyDataSetChanged();
				turnOverTurnview.setText(getString(R.string.order_num));
				break;
			case R.id.ll_order_money: //订单金额
				vipMoneyTv.setTextColor(getResources().getColor(R.color.color_FFB118));
				vipMoneyView.setBackgroundResource(R.color.color_FFB118);
				vipNumTv.setTextColor(getResources().getColor(R.color.color_999999));
				vipNumView.setBackgroundResource(R.color.white);
				showType = 2;
				generateData();
				dinningDeatilAdapter.setShowType(2);
				dinningDeatilAdapter.notifyDataSetChanged();
				turnOverTurnview.setText(getString(R.string.turnover_but_orderumn));
				break;
			default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dining_detail);
		Intent intent = getIntent();
		// The selected Statistics entry must arrive in the extras; getTurnData and the title both
		// read it.
		mStatistics = (Statistics) intent.getExtras().get(StringConstant.SELECT_STATISTICS);
		showType = intent.getIntExtra("showType", 1);
		// Reads the period code from the intent, defaulting to 1.
		type = getIntent().getIntExtra("type", 1);
		initView();
		// The metric tab that matches showType sets the list, the chart and the heading alike.
		findViewById(showType == 1 ? R.id.ll_order_num : R.id.ll_order_money).performClick();
		// First load for the period passed in.
		getTurnData(type);

		// Clicks the date button that matches the period passed in, with null checks in case a
		// button is absent. For a type outside 1 to 6, no button is clicked.
		switch (type)
		{
			case 1:
				Button butToday = turnoverChoose.getBut_today();
				if (butToday != null) butToday.performClick();
				break;
			case 2:
				Button butWeek = turnoverChoose.getBut_week();
				if (butWeek != null) butWeek.performClick();
				break;
			case 3:
				Button butMonth = turnoverChoose.getBut_month();
				if (butMonth != null) butMonth.performClick();
				break;
			case 4:
				Button butYear = turnoverChoose.getBut_year();
				if (butYear != null) butYear.performClick();
				break;
			case 5:
				Button butHistory = turnoverChoose.getBut_history();
				if (butHistory != null) butHistory.performClick();
				break;
			case 6:
				Button butYesterday = turnoverChoose.getBut_yesterday();
				if (butYesterday != null) butYesterday.performClick();
				break;
		}

		// The label follows the showType from the intent, as it does after each load.
		if (showType == 1)
		{
			turnOverTurnview.setText(getString(R.string.order_num));
		}
		else
		{
			turnOverTurnview.setText(getString(R.string.turnover_but_orderumn));
		}

	}
}
