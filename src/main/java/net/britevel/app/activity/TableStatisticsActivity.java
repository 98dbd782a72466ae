/*
 * Shows per-table order statistics for the current shop over a chosen date range, loaded from a
 * server endpoint and listed in a RecyclerView. onCreate builds the views, then requests range 1,
 * and each date button stores its range code in type and fetches again. When a fetch succeeds, the
 * response is stored in TableManager's static fields, and updateUI copies the totals into the
 * summary texts and calls getData. getData fills the adapter's list with TableManager's tables,
 * sorted by showType and sort. Switching tabs changes showType and the right title icon flips
 * sort; both only re-sort the tables already cached in TableManager, with no network call.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.britevel.app.R;
import net.britevel.app.adapter.TableAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.StringConstant;
import net.britevel.app.entiy.Table;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.TableManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.widget.DateChooseView;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

public class TableStatisticsActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView tableRecyclerview;
    private TextView     txvOrdernum, txvOrdermoney, txvTableuse;
    /**
     * This is the very list instance handed to TableAdapter, so getData clears and refills it in
     * place; assigning a new list here would leave the adapter showing the old rows.
     */
    private ArrayList<Table> tableArrayList = new ArrayList<>();
    private TableAdapter     tableAdapter;
    private LinearLayout     nodataView;//无数据缺省值
    private TextView mTableOrderCountTv;
    /**
     * Flipped by the right title icon and read by the comparator in getData.
     */
    private int      sort     = 1;//0:升序    1:降序
    private View             mVipNumView;
    private TextView         mVipNumTv;
    private View             mVipMoneyView;
    private TextView         mVipMoneyTv;
    /**
     * Also passed to the adapter so that the rows show the same measure the list is sorted by.
     */
    private int              showType = 1;//1:点餐数 2:点餐金额
    /**
     * The last date range requested: 1 today, 2 week, 3 month, 4 year, 5 history, 6 yesterday, as
     * set by the DateChooseView buttons. It is also passed to the detail screen.
     */
    private int type = 1;
    /**
     * Sorts the list returned by TableManager.getTables() in place, copies it into the adapter's
     * list and scrolls to the top so the new first row is visible. Needs initView to have run
     * first, because it uses tableAdapter and tableRecyclerview.
     */
    private void getData() {
        tableArrayList.clear();
        ArrayList<Table> tables = TableManager.getTables();
        Collections.sort(tables, new Comparator<Table>() {
            @Override
            public int compare(Table lhs, Table rhs) {
                int reasult = 0;//等于
                // If showType is neither 1 nor 2, every pair compares equal, and because
                // Collections.sort is stable the tables keep the order TableManager gave them.
                switch (showType) {
                    case 1://点餐数
                        // Order counts are compared as floats, with 0f passed to obj2float as the
                        // fallback value.
                        float resourceNumber = NumberFormatUtils.obj2float(lhs.getOrderNum(), 0f);
                        float targetNumber = NumberFormatUtils.obj2float(rhs.getOrderNum(), 0f);

                        // Example: for counts 3 and 5, ascending returns -1 so 3 comes first,
                        // while descending returns 1 so 5 comes first; equal counts return 0 and
                        // keep their relative order.
                        if (sort == 0) {//升
                            if (resourceNumber == targetNumber) {
                                reasult = 0;
                            } else if (resourceNumber > targetNumber) {
                                reasult = 1;
                            } else {
                                reasult = -1;
                            }
                        } else {//降
                            if (resourceNumber == targetNumber) {
                                reasult = 0;
                            } else if (resourceNumber < targetNumber) {
                                reasult = 1;
                            } else {
                                reasult = -1;
                            }
                        }
                        break;

                    case 2://点餐金额
                        // Same ordering rules as above, applied to the consume amount instead of
                        // the order count.
                        float resourceMoney = NumberFormatUtils.obj2float(lhs.getConsume(), 0f);
                        float targetMoney = NumberFormatUtils.obj2float(rhs.getConsume(), 0f);
                        if (sort == 0) {//升
                            if (resourceMoney == targetMoney) {
                                reasult = 0;
                            } else if (resourceMoney > targetMoney) {
                                reasult = 1;
                            } else {
                                reasult = -1;
                            }
                        } else {//降
                            if (resourceMoney == targetMoney) {
                                reasult = 0;
                            } else if (resourceMoney < targetMoney) {
                                reasult = 1;
                            } else {
                                reasult = -1;
                            }
                        }
                        break;

                }
                return reasult;
            }
        });
        tableArrayList.addAll(tables);
        tableAdapter.notifyDataSetChanged();
        // Without this, a re-sort could leave the list scrolled to the middle of the new order.
        tableRecyclerview.scrollToPosition(0);
    }

    /**
     * The parameter shadows the type field; every caller passes the field's value or 1. The
     * request sends the shop id from UserInfoManager together with the range code.
     */
    private void getTableData(int type){
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject jsonObject, String handleType) {
                // A null response leaves TableManager's earlier data untouched.
                if (jsonObject != null) {
                    TableManager.setTables(jsonObject);
                }
            }

            @Override
            public void updateUI(int flag, String handleType) {
                // Only flag 0 refreshes the screen; any other flag leaves the earlier figures and
                // rows in place.
                if (flag == 0) {
                    txvOrdernum.setText(NumberFormatUtils.getPrice(TableManager.allnum));
                    txvOrdermoney.setText(NumberFormatUtils.getPrice(TableManager.allmoney));
                    txvTableuse.setText(NumberFormatUtils.getPrice(TableManager.proprotion));
                    mTableOrderCountTv.setText(NumberFormatUtils.getPrice(TableManager.consume));
                    getData();
                    // The empty view appears only when the total count is zero and no rows exist.
                    // For example, with allnum 0 but two tables returned, the list is still shown.
                    if (TableManager.allnum == 0d && tableArrayList.isEmpty()) {
                        nodataView.setVisibility(View.VISIBLE);
                    } else {
                        nodataView.setVisibility(View.GONE);
                    }
                }
            }
        }, true, this, false, "Api/Turnover/getTableStatistic", "shopId=" + UserInfoManager.getInstance().getShopId(),"type=" + type);
    }
    /**
     * Looks up the views, sets up the title bar, the tabs, the list and the date buttons. It must
     * run before any fetch, because updateUI and getData write to the fields set here.
     */
    private void initView() {
        DateChooseView tableDatachoose = findViewById(R.id.table_datachoose);
        TitleView titleview = findViewById(R.id.table_titleview);
        LinearLayout tableTzLayout = findViewById(R.id.activity_table_statistics);
        tableRecyclerview = findViewById(R.id.table_recyclerview);
        txvOrdernum = findViewById(R.id.table_ordernum_tv);
        txvOrdermoney = findViewById(R.id.table_ordermoney_tv);
        nodataView = findViewById(R.id.include_nodata);
        txvTableuse = findViewById(R.id.table_use_tv);
        titleview.setLeftImage(R.drawable.img_left);
        titleview.setTitleText(getString(R.string.statistics_tables));
        titleview.setRightImageView(R.drawable.img_title_right);
        CommonUtil.setTop(tableTzLayout, this);
        mTableOrderCountTv = findViewById(R.id.table_orderCount_tv);
        RelativeLayout vipNum = findViewById(R.id.ll_order_num);
        mVipNumTv = findViewById(R.id.vip_num_tv);
        mVipNumView = findViewById(R.id.vip_num_view);
        RelativeLayout vipMoney = findViewById(R.id.ll_order_money);
        mVipMoneyTv = findViewById(R.id.vip_money_tv);
        mVipMoneyView = findViewById(R.id.vip_money_view);

        vipNum.setOnClickListener(this);
        vipMoney.setOnClickListener(this);

        LinearLayoutManager ll = new LinearLayoutManager(TableStatisticsActivity.this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        tableRecyclerview.setLayoutManager(ll);
        tableAdapter = new TableAdapter(TableStatisticsActivity.this, tableArrayList);
        tableRecyclerview.setAdapter(tableAdapter);
        // position indexes tableArrayList, the same list the adapter displays, so a tapped row
        // matches its Table even after re-sorting.
        tableAdapter.setOnSelectLinstener(new TableAdapter.OnSelectLinstener() {
            @Override
            public void select(int position) {
                Intent intent = new Intent(TableStatisticsActivity.this, TableNoDetailActivity.class);
                intent.putExtra(StringConstant.SELECT_TABLE, (Serializable) tableArrayList.get(position));
                // Sends the current date range so the detail screen can use the same period as
                // this list.
                intent.putExtra("type",type);
                TableStatisticsActivity.this.startActivity(intent);
            }
        });
        // Each date button records its range code in type before fetching, so that later row taps
        // pass the matching range to the detail screen.
        tableDatachoose.setTodayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 1;
                getTableData(type);
            }
        });
        tableDatachoose.setWeekOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 2;
                getTableData(type);
            }
        });

        tableDatachoose.setMonthOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 3;
                getTableData(type);
            }
        });
        tableDatachoose.setYearOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 4;
                getTableData(type);
            }
        });
        tableDatachoose.setHistoryOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 5;
                getTableData(type);
            }
        });
        tableDatachoose.setYesterdayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 6;
                getTableData(type);
            }
        });
        titleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggling between 0 and 1 only re-sorts the cached tables; nothing is fetched again.
        titleview.setRightImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sort == 0) {
                    sort = 1;
                } else {
                    sort = 0;
                }
                getData();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each tab sets showType, colours its own label and underline with the accent colour and
        // greys out the other tab.
        switch (v.getId()) {
            case R.id.ll_order_num:
                showType = 1;
                mVipNumTv.setTextColor(getResources().getColor(R.color.color_FFB118));
                mVipNumView.setBackgroundResource(R.color.color_FFB118);
                mVipMoneyTv.setTextColor(getResources().getColor(R.color.color_999999));
                mVipMoneyView.setBackgroundResource(R.color.white);
                // The adapter's display mode changes, and getData re-sorts the rows by the
                // selected measure.
                tableAdapter.setShowType(showType);
                getData();
                break;
            case R.id.ll_order_money:
                showType = 2;
                mVipMoneyTv.setTextColor(getResources().getColor(R.color.color_FFB118));
                mVipMoneyView.setBackgroundResource(R.color.color_FFB118);
                mVipNumTv.setTextColor(getResources().getColor(R.color.color_999999));
                mVipNumView.setBackgroundResource(R.color.white);
                tableAdapter.setShowType(showType);
                getData();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_statistics);
        initView();
        // Range 1 matches the initial value of the type field, so row taps made before any date
        // button is pressed send the range that was actually loaded.
        getTableData(1);
    }
}
