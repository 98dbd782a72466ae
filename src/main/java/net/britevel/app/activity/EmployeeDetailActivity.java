/*
 * Shows one staff member's records for a chosen month, split into five categories picked from a
 * horizontal tab strip, as a paged list with a category name and total above it. Every trigger
 * (tab tap, month arrows, month picker, swipe refresh, scrolling to the end) sets nowpage and
 * calls setDate. setDate works out the month's start and end in seconds and calls
 * getEmployeeType(position + 1). The response goes into the static state of EmployeeDetailManager,
 * which refreshData then reads back to fill the list, header and footer. Shared state is nowpage,
 * total, position, calStartDate and the static EndlessRecyclerOnScrollListener.loading flag.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.britevel.app.R;
import net.britevel.app.adapter.EmployeeMenuAdapter;
import net.britevel.app.adapter.OrderTypeItemAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.date.ArrayDataDemo;
import net.britevel.app.date.OptionsWindowHelper;
import net.britevel.app.date.widget.CharacterPickerWindow;
import net.britevel.app.entiy.EmployeeMenu;
import net.britevel.app.entiy.OrderTypeItem;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.EmployeeDetailManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.widget.EndlessRecyclerOnScrollListener;
import net.britevel.app.widget.HeaderViewRecyclerAdapter;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/**
 * 员工详情
 */

public class EmployeeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The five category tabs built in initView; an index here is the same as position, and the
     * request type is that index plus one.
     */
    private ArrayList<EmployeeMenu> menuList = new ArrayList<>();
    /**
     * Backing list of orderTypeItemAdapter; it is cleared only when a page-1 result is shown and
     * appended to for later pages.
     */
    private ArrayList<OrderTypeItem> orderTypeItems = new ArrayList<>();
    private EmployeeMenuAdapter employeeMenuAdapter;
    private OrderTypeItemAdapter orderTypeItemAdapter;
    private HeaderViewRecyclerAdapter stringAdapter;
    /**
     * Replaced by the intent extras in initView; getStringExtra returns null for a missing extra,
     * so these can end up null.
     */
    private String staffId = "";
    private String staffName = "";
    private String typeGive = "";
    private String typeReturn = "";
    private String typeWaste = "";

    /**
     * The month being shown; initView sets its day to 1 so month changes never roll over, since
     * Jan 31 with MONTH set to February would become early March.
     */
    private Calendar calStartDate = Calendar.getInstance();
    /**
     * Zero-based like Calendar.MONTH when set by getDateForMonth, but the picker stores a 1-based
     * month here; the arrow handlers resync from calStartDate first.
     */
    private int iMonthViewCurrentMonth = 0;
    private int iMonthViewCurrentYear = 0;

    /**
     * Both bounds are epoch seconds, because setDate divides the millisecond values by 1000.
     */
    private long starttime;//开始时间
    private long endtime;//结束时间
    /**
     * Index of the selected tab, starting at tab 0.
     */
    private int position = 0;

    private TitleView titleView;
    private TextView tvDetailDate,tvTypeName,tvTotalAmount;
    private ImageView ivDetailLeft,ivDetailRight;
    private LinearLayout llDetailEmployee,employee_ll1,includeNodata;

    private RecyclerView rvEmployeeMenu, rvOrderDetail;

    private RelativeLayout rlSerchEmployee, rlSerchClear, employee_ll2,itemLoad;
    private LinearLayout employee_nosearch;
    private EditText etEmployeeName;
    private Button btSerchCancel;
    private TextView loadFinish;
    private LinearLayout loadLoding;
    /**
     * Stays false until the first refreshData, so onLoadMore ignores scrolling before any result
     * is shown.
     */
    private boolean mIsRefreshing = false;
    private SwipeRefreshLayout refreshLayout;

    /**
     * 1-based page sent with the next request; it is read when getEmployeeType builds the call, so
     * it must be set before setDate.
     */
    private int nowpage = 1;
    /**
     * Page count copied from EmployeeDetailManager.totalpage after each response with data.
     */
    private int total;

    /**
     * Copies year and zero-based month from calStartDate into the counters that the arrow steps
     * change.
     */
    private void getDateForMonth() {
        iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
        iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
    }

    /**
     * 请求员工明细数据
     *
     * @param type 明细类型（1-5）
     */
    public void getEmployeeType(final int type) {
        // The query carries shop, month range, staffId, type and the current nowpage; back gets
        // the JSON and updateUI chooses between showing it and undoing the page step.
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            // Per-request flag, set only when back got data, so updateUI can tell a result from a
            // failure.
            private boolean received = false;

            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    received = true;
                    String temp = "";
                    // Maps the type to the tab's label string; any value outside 1 to 5 leaves
                    // temp empty.
                    switch (type) {
                        case 1:
                            temp = EmployeeDetailActivity.this.getString(R.string.order_detail_type1);
                            break;
                        case 2:
                            temp = EmployeeDetailActivity.this.getString(R.string.order_detail_type2);
                            break;
                        case 3:
                            temp = EmployeeDetailActivity.this.getString(R.string.order_detail_type3);
                            break;
                        case 4:
                            temp = EmployeeDetailActivity.this.getString(R.string.order_detail_type4);
                            break;
                        case 5:
                            temp = EmployeeDetailActivity.this.getString(R.string.order_detail_type5);
                            break;
                    }
                    // Stores the parsed result in the manager under the selected tab's name, then
                    // copies back page data, so the server can overwrite nowpage.
                    EmployeeDetailManager.setEmployeeDetail(dataInfo, menuList.get(position).getTypeName(), temp);
                    nowpage = EmployeeDetailManager.nowpage;
                    total = EmployeeDetailManager.totalpage;
                }
            }

            @Override
            public void updateUI(int code, String message) {
                // Also runs when dataInfo was null; on page 1 refreshData() then shows whatever the
                // manager last held, while a later page steps back so it can be requested again.
                if (received || nowpage <= 1) {
                    refreshData();
                } else {
                    // For example, a scroll asks for page 3 and nothing comes back: nowpage drops
                    // to 2 and loading is cleared, so the next scroll asks for page 3 again.
                    nowpage--;
                    EndlessRecyclerOnScrollListener.loading = false;
                }
                // The swipe spinner is stopped in both branches.
                refreshLayout.setRefreshing(false);
            }
        }, true, this, false, "Api/Stafflog/getListDetail", "shopId=" + UserInfoManager.getInstance().getShopId(), "startTime=" + starttime, "endTime=" + endtime, "staffId=" + staffId, "type=" + type, "page=" + nowpage);//请求数据
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.employee_detail_titleview);
        tvDetailDate = (TextView) findViewById(R.id.tv_detail_date);
        ivDetailLeft = (ImageView) findViewById(R.id.iv_detail_left);
        ivDetailRight = (ImageView) findViewById(R.id.iv_detail_right);
        llDetailEmployee = (LinearLayout) findViewById(R.id.ll_detail_employee);
        rvEmployeeMenu = (RecyclerView) findViewById(R.id.rv_employee_menu);
        rvOrderDetail = (RecyclerView) findViewById(R.id.rv_order_detail);
        rlSerchEmployee = (RelativeLayout) findViewById(R.id.rl_serch_employee);
        rlSerchClear = (RelativeLayout) findViewById(R.id.rl_serch_clear);
        etEmployeeName = (EditText) findViewById(R.id.et_employee_name);
        btSerchCancel = (Button) findViewById(R.id.bt_serch_cancel);
        employee_ll1 = (LinearLayout)findViewById(R.id.employee_ll1);
        employee_ll2 = (RelativeLayout)findViewById(R.id.employee_ll2);
        employee_nosearch = (LinearLayout)findViewById(R.id.employee_nosearch);
        includeNodata = (LinearLayout) findViewById(R.id.include_nodata);
        tvTypeName = (TextView)findViewById(R.id.tv_type_name);
        tvTotalAmount = (TextView)findViewById(R.id.tv_total_amount);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
        ivDetailLeft.setOnClickListener(this);
        ivDetailRight.setOnClickListener(this);
        tvDetailDate.setOnClickListener(this);

        // Staff fields come from the starting intent; staffName becomes the title.
        Intent intent = getIntent();
        if (intent != null){
            staffId = intent.getStringExtra("staffId");
            staffName = intent.getStringExtra("staffName");
            typeGive = intent.getStringExtra("typeGive");
            typeReturn = intent.getStringExtra("typeReturn");
            typeWaste = intent.getStringExtra("typeWaste");
        }

        titleView.setTitleText(staffName);
        titleView.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        CommonUtil.setTop(llDetailEmployee, this);
        refreshLayout.setColorSchemeResources(R.color.color_1B88EE);
        // A pull reloads the same tab and month from page 1 and clears the loading flag so paging
        // can start again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EndlessRecyclerOnScrollListener.loading = false;
                nowpage = 1;
                setDate();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal layout turns the category list into a tab strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvEmployeeMenu.setLayoutManager(linearLayoutManager);

        // The tabs are added in the same order as types 1 to 5 in getEmployeeType, so a tab's
        // index plus one is its type.
        EmployeeMenu employeeMenu1 = new EmployeeMenu();
        employeeMenu1.setTypeName(getString(R.string.order_detail_type1));

        EmployeeMenu employeeMenu2 = new EmployeeMenu();
        employeeMenu2.setTypeName(getString(R.string.order_detail_type2));

        EmployeeMenu employeeMenu3 = new EmployeeMenu();
        employeeMenu3.setTypeName(getString(R.string.order_detail_type3));

        EmployeeMenu employeeMenu4 = new EmployeeMenu();
        employeeMenu4.setTypeName(getString(R.string.order_detail_type4));

        EmployeeMenu employeeMenu5 = new EmployeeMenu();
        employeeMenu5.setTypeName(getString(R.string.order_detail_type5));

        menuList.add(employeeMenu1);
        menuList.add(employeeMenu2);
        menuList.add(employeeMenu3);
        menuList.add(employeeMenu4);
        menuList.add(employeeMenu5);

        employeeMenuAdapter = new EmployeeMenuAdapter(this, menuList);
        rvEmployeeMenu.setAdapter(employeeMenuAdapter);
        // A tap records the index, redraws the highlight and reloads from page 1.
        employeeMenuAdapter.setAreaItemOnClick(new EmployeeMenuAdapter.AreaItemOnClick() {
            @Override
            public void itemClick(LinearLayout tv, int postion) {
                position = postion;
                EmployeeDetailActivity.this.employeeMenuAdapter.setSeclection(postion);
                EmployeeDetailActivity.this.employeeMenuAdapter.notifyDataSetChanged();
                nowpage = 1;
                setDate();
            }
        });

        //订单详情
        final LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        rvOrderDetail.setLayoutManager(ll);

        orderTypeItemAdapter = new OrderTypeItemAdapter(this, orderTypeItems);
        // The wrapper adds the load-more footer that refreshData switches between spinner and
        // finished text.
        stringAdapter = new HeaderViewRecyclerAdapter(orderTypeItemAdapter);
        rvOrderDetail.setAdapter(stringAdapter);
        View loadMoreView = LayoutInflater.from(this).inflate(R.layout.item_load_more, rvOrderDetail, false);
        stringAdapter.addFooterView(loadMoreView);
        itemLoad = (RelativeLayout) loadMoreView.findViewById(R.id.item_load);
        loadLoding = (LinearLayout) loadMoreView.findViewById(R.id.load_loding);
        loadFinish = (TextView) loadMoreView.findViewById(R.id.load_finish);
        // The footer stays hidden until the first load-more scroll.
        itemLoad.setVisibility(View.GONE);

        // Highlights tab 0, which matches the starting position of 0.
        employeeMenuAdapter.setSeclection(0);
        btSerchCancel.setEnabled(false);

        orderTypeItemAdapter.setOnSelectLinstener(new OrderTypeItemAdapter.OnSelectLinstener() {
            @Override
            public void select(OrderTypeItem orderTypeItem) {
                Intent intent = new Intent(EmployeeDetailActivity.this, OrderDetailActivity.class);
                intent.putExtra("oid", orderTypeItem.getOid());
                startActivity(intent);
            }
        });

        // Works only after a result is shown; it asks for the next page only while pages remain,
        // so nowpage 2 of 3 requests page 3, and at 3 of 3 nothing is sent.
        rvOrderDetail.addOnScrollListener(new EndlessRecyclerOnScrollListener(ll) {
            @Override
            public void onLoadMore(int currentPage) {
                if (mIsRefreshing) {
                    itemLoad.setVisibility(View.VISIBLE);
                    if (nowpage < total){
                        nowpage++;
                        setDate();
                    }
                }
            }
        });

        // Pin to day 1 before the first load so later month steps cannot roll over.
        calStartDate.set(Calendar.DAY_OF_MONTH, 1);
        setDate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_detail_left:
                // Resync the counters first, because the picker may have left a 1-based month in
                // them.
                getDateForMonth();
                setPrevViewItem();
                EndlessRecyclerOnScrollListener.loading = false;
                nowpage = 1;
                setDate();
                break;

            case R.id.iv_detail_right:
                getDateForMonth();
                setNextViewItem();
                nowpage = 1;
                EndlessRecyclerOnScrollListener.loading = false;
                setDate();
                break;

            case R.id.tv_detail_date:
                // The picker returns year and month text; the number before 年 becomes the year and
                // the number before 月 the 1-based month, hence the minus one when it is stored in
                // calStartDate.
                ArrayDataDemo.setMonthYear();
                CharacterPickerWindow window = OptionsWindowHelper.builder(this, new OptionsWindowHelper.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(String province, String city, String area) {
                        String[] strs = province.split("年");
                        String[] strs2 = city.split("月");
                        iMonthViewCurrentYear = Integer.parseInt(strs[0]);
                        iMonthViewCurrentMonth = Integer.parseInt(strs2[0]);

                        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
                        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth - 1);

                        CommonUtil.debug("opp", city +"::"+ area);
                        EndlessRecyclerOnScrollListener.loading = false;
                        nowpage = 1;
                        setDate();
                    }
                });
                // Only year and month columns are offered.
                window.setIsShowDay(false);
                window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_detail);
        initView();
    }

    //根据type刷新数据
    public void refreshData() {
        // Page 1 replaces the list; later pages append to it.
        if (nowpage == 1) {
            orderTypeItems.clear();
        }
        // Reads the manager's current result; on a failed page 1 that is whatever it last held.
        orderTypeItems.addAll(EmployeeDetailManager.getOrderTypeInfos().getChildeOrderTypeItem());

        tvTypeName.setText(EmployeeDetailManager.getOrderTypeInfos().getTypeName());
        tvTotalAmount.setText(EmployeeDetailManager.getOrderTypeInfos().getTypeprice());

        //设置没有订单时显示
        if (orderTypeItems.size() == 0){
            //没有订单时的提示
            includeNodata.setVisibility(View.VISIBLE);
        }else {
            includeNodata.setVisibility(View.GONE);
        }

        // On the last page the footer shows the finished text and loading is set true so no more
        // pages load; otherwise it shows the spinner and loading is cleared.
        if (nowpage == total){
            loadLoding.setVisibility(View.GONE);
            loadFinish.setVisibility(View.VISIBLE);
            EndlessRecyclerOnScrollListener.loading = true;
        }else {
            loadLoding.setVisibility(View.VISIBLE);
            loadFinish.setVisibility(View.GONE);
            EndlessRecyclerOnScrollListener.loading = false;
        }
        orderTypeItemAdapter.notifyDataSetChanged();
        // From now on onLoadMore may request further pages.
        mIsRefreshing = true;
    }

    /**
     * 设置日期
     */
    private void setDate() {
        // Calendar months are zero-based, so one is added for the title; the same calendar also
        // gives the range below.
        String title = calStartDate.get(Calendar.YEAR) + "年" + EmployeeStsActivity.NumberHelper.monthFormat(calStartDate.get(Calendar.MONTH) + 1) + "月";
        Date time = calStartDate.getTime();
        // The first and last day of the shown month, turned into seconds by integer division.
        Date startdate = CommonUtil.getFirstDayOfMonth(time);
        Date enddate = CommonUtil.getLastDayOfMonth(time);
        starttime = startdate.getTime()/1000;
        endtime = enddate.getTime()/1000;
        // Tab index to type, so tab 0 requests type 1.
        getEmployeeType(position+1);
        tvDetailDate.setText(title);
    }

    /**
     * Steps forward one month; for example month 11 goes to 12, wraps to 0 and the year goes up by
     * one.
     */
    private void setNextViewItem() {
        iMonthViewCurrentMonth++;
        if (iMonthViewCurrentMonth == 12) {
            iMonthViewCurrentMonth = 0;
            iMonthViewCurrentYear++;
        }
        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
    }

    /**
     * Steps back one month; for example month 0 goes to -1, wraps to 11 and the year goes down by
     * one.
     */
    private void setPrevViewItem() {
        iMonthViewCurrentMonth--;
        if (iMonthViewCurrentMonth == -1) {
            iMonthViewCurrentMonth = 11;
            iMonthViewCurrentYear--;
        }
        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
    }
}
