/*
 * Shows a shop's orders for one status tab and one date range, with the order count and amount,
 * paged loading, and filter chips in a popup. onCreate picks the start day from the intent's
 * timeType. setDate turns the two Calendars into a range in seconds and calls getOrder. getOrder
 * joins the selected chips into a condition JSON and posts it; its callback fills listBeans, the
 * totals and the paging fields, then refreshData updates the views. The chip list mOrderSearches,
 * its adapter and the popup are static, so the static additem and removeitem can edit the chips
 * and redraw them; onDestroy clears the list and the popup. The tab buttons, both date pickers,
 * pull-to-refresh and the filter confirm button all reset or advance currentPage and then go back
 * through setDate or getOrder.
 */
package net.britevel.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.adapter.OrderAdapter;
import net.britevel.app.adapter.OrderSearchAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.RequestFormatType;
import net.britevel.app.date.ArrayDataDemo;
import net.britevel.app.date.OptionsWindowHelper;
import net.britevel.app.date.widget.CharacterPickerWindow;
import net.britevel.app.entiy.OrderSearch;
import net.britevel.app.entiy.remote.OrderListEntity;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.OrderManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;
import net.britevel.app.widget.CustomPopWindow;
import net.britevel.app.widget.LinearLayoutManagerWrapper;
import net.britevel.app.widget.TitleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the four status tabs, the date bar and the two filter buttons, switching on
 * the view id.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {
    private TitleView morderTitleview;
    private RecyclerView morderRecycle;
    private TextView morderTimeLeft,  morderTimeRight;
    private Button mPayed, mNopay, mTopay, nopayed;
    private LinearLayout mincludeNodata, mactivityOrder;
    private XRefreshView xRefreshView;
    /**
     * Static, so it outlives one instance and is reachable from additem and removeitem.
     * initCateData and getOrder both act differently when it is empty, and onDestroy clears it so
     * the next instance reloads the conditions.
     */
    private static List<OrderSearch> mOrderSearches = new ArrayList<>();
    /**
     * Written by the order-row listener from whichever tab is selected; the topay and nopayed tabs
     * both map to 3.
     */
    private int currentType = 1;

    /**
     * Year, 1-based month and day parsed from the last picker choice; the start choice also seeds
     * the end picker in showNextTime.
     */
    private int iMonthViewCurrentMonth = 0;
    private int iMonthViewCurrentYear = 0;
    private int iMonthViewCurrentDay = 0;

    private TextView tvOrderNumber, tvOrderAmount;
    /**
     * Start and end day of the range; setDate zeroes their time of day. calEndDate stays on today
     * unless timeType 6 or the end picker moves it.
     */
    private Calendar calStartDate = Calendar.getInstance();
    private Calendar calEndDate = Calendar.getInstance();
    private OrderAdapter mOrderAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Built on the first tap of the title's right text and then reused; onDestroy dismisses it and
     * sets it to null.
     */
    private static CustomPopWindow filterPopWindow;
    private RecyclerView rvCheckType;
    /**
     * Stays null until the filter popup is first built, which is why the tab handlers check it
     * before calling setOrderData.
     */
    private static OrderSearchAdapter mOrderSearchAdapter;
    private TextView orderNumText, orderYinshouText;
    private Button filterCanel, filterConfrim;

    /**
     * Expands the area chip at potition. It inserts copies of that area's tables, with a single
     * table header in front of them, just before the last two chips.
     */
    public static void additem(int potition) {
        boolean hasline = false;
        boolean temp = false;
        ArrayList<OrderSearch> orderSearchlist = new ArrayList<>();
        // Only area chips have tables; a chip of any other type leaves the list unchanged.
        if (mOrderSearches.get(potition).getType().equals("areaList")) {
            for (OrderSearch orderSearch : OrderManager.getTableList()) {
                // A table belongs to the area when its pid equals the area's id. Fresh copies are
                // added, so selecting a chip changes only the copy.
                if (orderSearch.getPid().equals(mOrderSearches.get(potition).getId())) {
                    OrderSearch orderS = new OrderSearch();
                    orderS.setId(orderSearch.getId());
                    orderS.setName(orderSearch.getName());
                    orderS.setPid(orderSearch.getPid());
                    orderS.setType(orderSearch.getType());
                    orderSearchlist.add(orderS);
                    temp = true;
                }
            }
            // Finds out whether an earlier expansion already inserted the header, so that only one
            // is ever added.
            for (OrderSearch orderSearch : mOrderSearches) {
                if (orderSearch.getType().equals("tabletitle")) {
                    hasline = true;
                }
            }
            // Trace with n chips: the header goes to n-2, giving [..., H, X, Y]. Then addAll at
            // (n+1)-2 puts the tables between H and X, so the header always precedes the tables.
            if (temp == true && hasline == false) {
                OrderSearch orderSearch = new OrderSearch();
                orderSearch.setName("桌台");
                orderSearch.setType("tabletitle");
                orderSearch.setId("0");
                // Its id "0" makes initAdapter give it a full row. Both inserts need at least two
                // chips, or add throws IndexOutOfBoundsException.
                mOrderSearches.add(mOrderSearches.size() - 2, orderSearch);
            }
            // Runs even when no tables matched; an empty addAll changes nothing.
            mOrderSearches.addAll(mOrderSearches.size() - 2, orderSearchlist);
            mOrderSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collapses the area at potition: removes every "tableList" entry whose pid is that area's id.
     * If no other entry with a non-"0" pid is left, the "tabletitle" header is removed as well.
     * Other chips have no tables.
     */
    public static void removeitem(int potition) {
        if (!mOrderSearches.get(potition).getType().equals("areaList")) {
            return;
        }
        boolean hasline = false;
        // Removal goes through the iterator, because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<OrderSearch> it = mOrderSearches.iterator();
        while (it.hasNext()) {
            OrderSearch value = it.next();
            // The area chip itself is never removed, because its type is "areaList" and not
            // "tableList".
            OrderSearch orderSearch = mOrderSearches.get(potition);
            if(orderSearch.getId().equals(value.getPid())) {
                if (value.getType().equals("tableList")) {
                    it.remove();
                    continue;
                }
            }else {
               if(!value.getPid().equals("0")){
                   hasline = true;
                   continue;
               }
            }
        }
        // Second pass, reached only when no table of another area is left.
        if (hasline == false) {
            Iterator<OrderSearch> it2 = mOrderSearches.iterator();
            while (it2.hasNext()) {
                OrderSearch value = it2.next();
                if (value.getType().equals("tabletitle")) {
                    it2.remove();
                }
            }
        }
        mOrderSearchAdapter.notifyDataSetChanged();
    }

    /**
     * The same list object is handed to OrderAdapter in initView, so clearing or appending here
     * followed by notifyDataSetChanged is what redraws the rows.
     */
    private List<OrderListEntity.ListInfoEnity.OrderDetailEntity.ListBean> listBeans = new ArrayList<>();
    /**
     * Both are overwritten from each response; refreshData compares them to stop load-more on the
     * last page.
     */
    private int totalPage = 1;
    private int currentPage = 1;

    /**
     * Comes from the intent's "id" extra. It is sent as discountType only while the chip list is
     * empty, and setOrderData preselects the discount chip with this id. The filter cancel button
     * sets it to "-1".
     */
    private String discountId = "";

    /**
     * Sent as the "status" condition: 4 for the payed tab (the starting tab), 3 for nopayed, 5 for
     * nopay and 6 for topay.
     */
    private int type = 4;
    /**
     * Response text passed from the callback's back to its updateUI; it is reset on every
     * response.
     */
    private String requestData = "";


    /**
     * Requests one page of orders for the given status and the current starttime/endtime. Page 1
     * replaces listBeans and later pages are appended.
     */
    public void getOrder(int type, int page) {
        String payType = "";
        String isVip = "";
        String discountType = "";
        String areaIds = "";
        String tableIds = "";
        String isReturn = "";
        // Without chips the popup has never loaded conditions, so the discount id from the intent
        // is the only filter.
        if (mOrderSearches != null && !mOrderSearches.isEmpty()) {
            for (OrderSearch orderSearch : mOrderSearches) {
                // Each chip type collects the ids of its selected chips, joined by commas. For
                // example, payment chips "1" and "3" selected give payType "1,3".
                if (orderSearch.getType().equals("paymentList")) {
                    if (orderSearch.isSelect()) {
                        if (payType.equals("")) {
                            payType = orderSearch.getId();
                        } else {
                            payType = payType + "," + orderSearch.getId();
                        }
                    }
                } else if (orderSearch.getType().equals("memberTypelist")) {
                    if (orderSearch.isSelect()) {
                        if (isVip.equals("")) {
                            isVip = orderSearch.getId();
                        } else {
                            isVip = isVip + "," + orderSearch.getId();
                        }
                    }
                } else if (orderSearch.getType().equals("discountList")) {
                    if (orderSearch.isSelect()) {
                        if (discountType.equals("")) {
                            discountType = orderSearch.getId();
                        } else {
                            discountType = discountType + "," + orderSearch.getId();
                        }
                    }
                } else if (orderSearch.getType().equals("areaList")) {
                    if (orderSearch.isSelect()) {
                        if (areaIds.equals("")) {
                            areaIds = orderSearch.getId();
                        } else {
                            areaIds = areaIds + "," + orderSearch.getId();
                        }
                    }
                } else if (orderSearch.getType().equals("tableList")) {
                    if (orderSearch.isSelect()) {
                        if (tableIds.equals("")) {
                            tableIds = orderSearch.getId();
                        } else {
                            tableIds = tableIds + "," + orderSearch.getId();
                        }
                    }
                } else if (orderSearch.getType().equals("otherList")) {
                    if (orderSearch.isSelect()) {
                        if (isReturn.equals("")) {
                            isReturn = orderSearch.getId();
                        } else {
                            isReturn = isReturn + "," + orderSearch.getId();
                        }
                    }
                }
            }
        }else {
            // An empty discountId leaves discountType empty, so no discount condition is sent.
            discountType = discountId;
        }

        // "status" is always sent. Each other key appears only when at least one chip of its type
        // is selected.
        JsonObject conditionJson = new JsonObject();
        conditionJson.addProperty("status", type + "");
        if (!"".equals(payType)) {
            conditionJson.addProperty("payType", payType);
        }
        if (!"".equals(isVip)) {
            conditionJson.addProperty("isVip", isVip);
        }
        if (!"".equals(discountType)) {
            conditionJson.addProperty("discountType", discountType);
        }
        if (!"".equals(areaIds)) {
            conditionJson.addProperty("areaIds", areaIds);
        }
        if (!"".equals(tableIds)) {
            conditionJson.addProperty("tableIds", tableIds);
        }
        if (!"".equals(isReturn)) {
            conditionJson.addProperty("isReturn", isReturn);
        }
        // back stores the raw response, then updateUI parses it and updates the views. Both paths
        // dismiss the progress dialog if it is showing. The request asks for 30 orders per page.
        CommonUtil.makeLoginThreadPostForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
                // A null response becomes "", which makes updateUI show the message as a toast.
                requestData = dataInfo != null ? dataInfo.toString() : "";
            }

            @Override
            public void updateUI(int code, String message) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
                // Nothing was received, so the list and totals are left as they were.
                if (TextUtils.isEmptyOrOnlyWhiteSpace(requestData)) {
                    ToastUtils.show(message);
                } else {
                    JSONObject listInfoObject = null;
                    try {
                        listInfoObject = new JSONObject(requestData);
                        String orderNum = "0";
                        if (listInfoObject.has("orderNum")) {
                            // A missing count shows "0" and a missing total shows "0.00".
                            orderNum = NumberFormatUtils.getInt(listInfoObject.getString("orderNum"));
                        }
                        tvOrderNumber.setText(orderNum);
                        String orderTotalPrice = "0.00";
                        if (listInfoObject.has("orderTotalPrice")) {
                            orderTotalPrice = NumberFormatUtils.getPrice(listInfoObject.getString("orderTotalPrice"));
                        }
                        tvOrderAmount.setText(orderTotalPrice);
                        if (listInfoObject.has("orderList")) {
                            // A value of fewer than three characters, such as "{}" or "[]", is
                            // treated as no orders. The list is cleared and the no-data view is
                            // shown.
                            if (listInfoObject.get("orderList").toString().length() < 3) {
                                listBeans.clear();
                                refreshData();
                                return;
                            }
                            JSONObject orderJson = listInfoObject.getJSONObject("orderList");
                            if (orderJson.has("list")) {
                                // An empty "list" array also clears the list; the early return
                                // skips the final refreshData, which has already run.
                                if (orderJson.getJSONArray("list").length() == 0) {
                                    listBeans.clear();
                                    refreshData();
                                    return;
                                } else {
                                    // The whole response is parsed again with Gson, this time into
                                    // the typed entity, to read the paging fields and the rows.
                                    OrderListEntity.ListInfoEnity listInfoEnity = new Gson().fromJson(requestData, OrderListEntity.ListInfoEnity.class);
                                    if (listInfoEnity != null) {
                                        OrderListEntity.ListInfoEnity.OrderDetailEntity orderList = listInfoEnity.getOrderList();
                                        if (orderList != null) {
                                            // pageNum becomes totalPage and page becomes
                                            // currentPage, so the server's page number replaces
                                            // the value onLoadMore incremented. Non-numeric values
                                            // become 0.
                                            totalPage = NumberFormatUtils.obj2int(orderList.getPageNum(), 0);
                                            currentPage = NumberFormatUtils.obj2int(orderList.getPage(), 0);
                                            List<OrderListEntity.ListInfoEnity.OrderDetailEntity.ListBean> list = orderList.getList();
                                            if (list != null && !list.isEmpty()) {
                                                // Page 1 replaces the rows; later pages append to
                                                // them.
                                                if (currentPage == 1) {
                                                    listBeans.clear();
                                                }
                                                listBeans.addAll(list);
                                            } else {
                                                listBeans.clear();
                                            }
                                        }
                                    }
                                }
                            } else {
                                listBeans.clear();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    refreshData();
                }
            }
        }, true, this, false,
                "Orderstatistics/getOrderListByCondition",
                "format=" + RequestFormatType.JSON,
                "shopId=" + UserInfoManager.getInstance().getShopId(),
                "startTime=" + starttime,
                "endTime=" + endtime,
                "page=" + page,
                "num=" + 30,
                "isOpenTime=" + 1,
                "condion=" + new Gson().toJsonTree(conditionJson));
    }

    /**
     * Lays the filter chips out in a three-column grid.
     */
    private void initAdapter() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Chips with id "0", such as the table header, take a whole row as section titles.
                // The member type chip with id "0" stays one cell wide.
                if (mOrderSearches.get(position).getId().equals("0") && !mOrderSearches.get(position).getType().equals("memberTypelist")) {
                    return 3;
                }
                return 1;
            }
        });
        rvCheckType.setLayoutManager(gridLayoutManager);
        rvCheckType.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 5 dp on every side of each chip.
                outRect.set(CommonUtil.dp2px(OrderActivity.this, 5),
                        CommonUtil.dp2px(OrderActivity.this, 5),
                        CommonUtil.dp2px(OrderActivity.this, 5),
                        CommonUtil.dp2px(OrderActivity.this, 5));
            }
        });
        // The adapter works on the static list itself, so additem, removeitem and setOrderData
        // edits appear after a notify.
        mOrderSearchAdapter = new OrderSearchAdapter(this, mOrderSearches);
        rvCheckType.setAdapter(mOrderSearchAdapter);
    }

    /**
     * Fills the chip list on the first popup build. When the list is empty it loads the conditions
     * from the server into OrderManager first; otherwise it reuses the chips already held.
     */
    private void initCateData() {
        if (mOrderSearches.isEmpty()) {
            CommonUtil.makeLoginGetForUI(new HttpCallBack() {
                @Override
                public void back(JSONObject dataInfo, String method) {
                    if (dataInfo != null) {
                        // OrderManager keeps the parsed conditions that setOrderData and additem
                        // copy from.
                        OrderManager.setData(dataInfo);
                    }
                }

                @Override
                public void updateUI(int code, String message) {
                    // updateUI runs whether or not data arrived, so the adapter is always
                    // installed, even over an empty chip list.
                    setOrderData();
                    initAdapter();
                }
            }, true, this, false,
                    "Orderstatistics/getCondition",
                    "shopId=" + UserInfoManager.getInstance().getShopId());
        } else {
            initAdapter();
        }

    }

    /**
     * Spinner with no title that the user cannot cancel; getOrder dismisses it when a response
     * arrives.
     */
    private void initDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(null);
        mProgressDialog.setMessage(getResources().getString(R.string.load_title));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
    }

    /**
     * Binds the summary views, tabs, date bar, order list and title bar and attaches their
     * listeners. onCreate calls it before setDate, which needs these views.
     */
    private void initView() {
        orderNumText = (TextView) findViewById(R.id.order_num_text);
        orderYinshouText = (TextView) findViewById(R.id.order_yinshou_text);
        mactivityOrder = (LinearLayout) findViewById(R.id.activity_order);
        morderTitleview = (TitleView) findViewById(R.id.order_titleview);
        mincludeNodata = (LinearLayout) findViewById(R.id.include_nodata);

        mPayed = (Button) findViewById(R.id.payed);
        // The payed tab starts selected, which matches the default type 4.
        mPayed.setSelected(true);
        mPayed.setOnClickListener(this);

        mNopay = (Button) findViewById(R.id.nopay);
        mNopay.setOnClickListener(this);
        mNopay.setSelected(false);

        mTopay = (Button) findViewById(R.id.topay);
        mTopay.setSelected(false);
        mTopay.setOnClickListener(this);

        nopayed = (Button) findViewById(R.id.nopayed);
        nopayed.setSelected(false);
        nopayed.setOnClickListener(this);

        LinearLayout llDataSelect = (LinearLayout) findViewById(R.id.ll_data_select);
        llDataSelect.setOnClickListener(this);
        morderTimeLeft = (TextView) findViewById(R.id.order_time_left);
        morderTimeRight = (TextView) findViewById(R.id.order_time_right);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        morderRecycle = (RecyclerView) findViewById(R.id.order_recycle);
        morderRecycle.setHasFixedSize(true);
        // The adapter is given listBeans itself, which getOrder later fills.
        mOrderAdapter = new OrderAdapter(this, listBeans);
        LinearLayoutManagerWrapper ll = new LinearLayoutManagerWrapper(this);
        morderRecycle.setLayoutManager(ll);
        morderRecycle.setAdapter(mOrderAdapter);
        // A row tap records the current tab in currentType and opens the order's detail screen.
        mOrderAdapter.setOnSelectLinstener(new OrderAdapter.OnSelectLinstener() {
            @Override
            public void select(OrderListEntity.ListInfoEnity.OrderDetailEntity.ListBean ListBean, int position) {
                if (mPayed.isSelected()) {
                    currentType = 1;
                } else if (mNopay.isSelected()) {
                    currentType = 2;
                } else if (mTopay.isSelected()) {
                    currentType = 3;
                } else if (nopayed.isSelected()) {
                    currentType = 3;
                }
                Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                // The detail screen gets only the order id, under the "oid" extra.
                intent.putExtra("oid", ListBean.getOid());
                startActivity(intent);
            }
        });
        // Pull-up load-more is on and triggers automatically at the end of the list. refreshData
        // turns it off on the last page with setLoadComplete(true).
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(true);
        mOrderAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(final boolean isSilence) {
                // After 100 ms the next page is requested for the current tab; getOrder appends
                // it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = currentPage + 1;
                        getOrder(type, currentPage);
                    }
                }, 100);
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                // The pull indicator is stopped at once; the reload then runs after 100 ms.
                xRefreshView.stopRefresh();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Back to page 1, so setDate's getOrder replaces the rows instead of
                        // appending.
                        currentPage = 1;
                        setDate();
                        // Re-enables load-more, which the last-page check may have turned off.
                        xRefreshView.setLoadComplete(false);
                        xRefreshView.stopRefresh();
                    }
                }, 100);
            }


        });
        morderTitleview.setLeftImage(R.drawable.img_left);
        morderTitleview.setTitleText(getString(R.string.order_title));
        CommonUtil.setTop(mactivityOrder, this);
        morderTitleview.setLeftImageOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        morderTitleview.getRight2().setVisibility(View.GONE);
        morderTitleview.setRightText("筛选");
        morderTitleview.setRightTextOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new content view is inflated on every tap, but it is used only when the popup
                // is first built.
                View contentView = LayoutInflater.from(OrderActivity.this).inflate(R.layout.popup_order_filter, null);
                if (filterPopWindow == null) {
                    initfilterView(contentView);
                    filterPopWindow = new CustomPopWindow.PopupWindowBuilder(OrderActivity.this)
                            .setView(contentView)
                            .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }
                            })
                            .setBgDarkAlpha(0.7f)
                            .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                            .create();
                }
                // The popup opens below the title bar.
                filterPopWindow.showAsDropDown(morderTitleview);
            }
        });
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvOrderAmount = findViewById(R.id.tv_order_amount);

    }

    /**
     * Binds the chip grid and the cancel and confirm buttons inside the popup, then loads the
     * chips.
     */
    private void initfilterView(View contentView) {
        rvCheckType = (RecyclerView) contentView.findViewById(R.id.rv_check_type);
        filterCanel = (Button) contentView.findViewById(R.id.filter_canel);
        filterConfrim = (Button) contentView.findViewById(R.id.filter_confrim);
        filterCanel.setOnClickListener(this);
        filterConfrim.setOnClickListener(this);
        initCateData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Every tab follows the same steps: reset paging, set the status code, rebuild the
            // chips, re-enable load-more, mark one tab selected and reload the range.
            case R.id.payed:
                totalPage = 1;
                currentPage = 1;
                type = 4;
                // The chips are rebuilt because type 4 adds the extra chips from
                // OrderManager.getNoPay; any earlier chip selection is lost here.
                if (mOrderSearchAdapter != null) {
                    setOrderData();
                    mOrderSearchAdapter.notifyDataSetChanged();
                }
                xRefreshView.setLoadComplete(false);
                mPayed.setSelected(true);
                mNopay.setSelected(false);
                mTopay.setSelected(false);
                nopayed.setSelected(false);
                setDate();
                orderNumText.setText(getString(R.string.order_num_text2));
                orderYinshouText.setText(getString(R.string.order_ordernum2));
                break;
            case R.id.nopayed:
                totalPage = 1;
                currentPage = 1;
                type = 3;
                if (mOrderSearchAdapter != null) {
                    setOrderData();
                    mOrderSearchAdapter.notifyDataSetChanged();
                }
                mPayed.setSelected(false);
                xRefreshView.setLoadComplete(false);
                mNopay.setSelected(false);
                mTopay.setSelected(false);
                nopayed.setSelected(true);
                setDate();
                orderNumText.setText(getString(R.string.order_num_text2));
                orderYinshouText.setText(getString(R.string.order_ordernum2));
                break;
            case R.id.nopay:
                totalPage = 1;
                currentPage = 1;
                type = 5;
                if (mOrderSearchAdapter != null) {
                    setOrderData();
                    mOrderSearchAdapter.notifyDataSetChanged();
                }
                xRefreshView.setLoadComplete(false);
                mPayed.setSelected(false);
                mNopay.setSelected(true);
                mTopay.setSelected(false);
                nopayed.setSelected(false);
                setDate();
                orderNumText.setText(getString(R.string.order_num_text2));
                orderYinshouText.setText(getString(R.string.order_ordernum2));
                break;

            case R.id.topay:
                totalPage = 1;
                currentPage = 1;
                type = 6;
                if (mOrderSearchAdapter != null) {
                    setOrderData();
                    mOrderSearchAdapter.notifyDataSetChanged();

                }
                mPayed.setSelected(false);
                xRefreshView.setLoadComplete(false);
                mNopay.setSelected(false);
                mTopay.setSelected(true);
                nopayed.setSelected(false);
                setDate();
                orderNumText.setText(getString(R.string.order_num_text2));
                orderYinshouText.setText(getString(R.string.order_ordernum2));
                break;
            // Two-step date choice: this picker sets the start day, and its callback opens the end
            // picker.
            case R.id.ll_data_select:
                //选择日期
                ArrayDataDemo.setDayMonthYearFirst();
                final CharacterPickerWindow window = OptionsWindowHelper.builder(OrderActivity.this,
                        new OptionsWindowHelper.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(String options1, String option2, String options3) {

                                // Each picker text ends with the year, month or day label, so
                                // splitting on the label leaves the number in element 0. A text
                                // without a leading number makes parseInt throw
                                // NumberFormatException.
                                String[] strs = options1.split(getString(R.string.label_year));
                                String[] strs2 = option2.split(getString(R.string.label_month));
                                String[] strs3 = options3.split(getString(R.string.label_day));

                                iMonthViewCurrentYear = Integer.parseInt(strs[0]);
                                iMonthViewCurrentMonth = Integer.parseInt(strs2[0]);
                                iMonthViewCurrentDay = Integer.parseInt(strs3[0]);
                                calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
                                // Calendar months start at 0, so a picked month of 3 is stored as
                                // 2.
                                calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth - 1);
                                calStartDate.set(Calendar.DAY_OF_MONTH, iMonthViewCurrentDay);
                                CommonUtil.debug("opp", options1 + "::" + option2 + "::" + options3);
                                // No request is made yet; the range is reloaded only after the end
                                // day is picked.
                                showNextTime(view);
                            }
                        });
                window.setBtnSubmitText(getString(R.string.order_next));
                window.setTitleText(getString(R.string.order_start));
                window.setIsShowDay(true);
                if (window != null) {
                    window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.filter_canel:
                // After this, setOrderData preselects no discount chip unless one has the id "-1".
                discountId = "-1";
                // Rebuilds all chips without a selection; the orders are not reloaded until the
                // confirm button is pressed.
                setOrderData();
                mOrderSearchAdapter.notifyDataSetChanged();
                break;
            // Applies the current chip selection from page 1, then closes the popup.
            case R.id.filter_confrim:
                totalPage = 1;
                currentPage = 1;
                setDate();
                filterPopWindow.dissmiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing "id" extra is turned into a non-null value by valueOfNoNull before it is
            // stored.
            discountId = TextUtils.valueOfNoNull(intent.getStringExtra("id"));
            // timeType picks the start of the range; a missing extra means 1, today.
            int timeType = intent.getIntExtra("timeType", 1);
            Calendar startDate = Calendar.getInstance();
            int dayOfmonth = startDate.getTime().getDate();
            // Monday is 1 and Sunday 7, so the week starts on Monday.
            int dayOfweek = (startDate.getTime().getDay() + 6) % 7 + 1;
            switch (timeType) {
                case 1:// 当天
                    calStartDate = startDate;
                    break;
                case 2:// 本周
                    // For a Wednesday dayOfweek is 3, so the date moves back 2 days to Monday.
                    startDate.add(Calendar.DATE, -dayOfweek + 1);
                    calStartDate = startDate;
                    break;

                case 3:// 本月
                    // On day 15 the date moves back 14 days, to day 1 of the month.
                    startDate.add(Calendar.DATE, -dayOfmonth + 1);
                    calStartDate = startDate;
                    break;
                case 4:// 本年
                    startDate.set(Calendar.DAY_OF_YEAR, 1);
                    calStartDate = startDate;
                    break;
                case 5:// 历史: from the first day the date picker offers
                    startDate.set(2010, Calendar.JANUARY, 1);
                    calStartDate = startDate;
                    break;
                case 6:// 昨天
                    startDate.add(Calendar.DATE, -1);
                    calStartDate = startDate;
                    // Yesterday is the only case that also moves the end day; every other case
                    // ends today.
                    calEndDate.add(Calendar.DATE, -1);
                    break;
                default:
                    calStartDate = startDate;
                    break;
            }
        }

        // The layout and views must exist before setDate writes the date titles and getOrder's
        // callback updates them.
        setContentView(R.layout.activity_order);
        initView();
        initDialog();
        setDate();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is static, so it is dismissed and set to null here; otherwise the next
        // instance would reuse it.
        if (filterPopWindow != null) {
            filterPopWindow.dissmiss();
            filterPopWindow = null;
        }
        // The next instance then finds the chip list empty and fetches the conditions again.
        mOrderSearches.clear();
    }

    /**
     * Shows the no-data view when there are no rows, and turns load-more off once the current page
     * reaches the last page.
     */
    private void refreshData() {
        if (listBeans == null || listBeans.isEmpty()) {
            mincludeNodata.setVisibility(View.VISIBLE);
            xRefreshView.setVisibility(View.GONE);
        } else {
            mincludeNodata.setVisibility(View.GONE);
            xRefreshView.setVisibility(View.VISIBLE);
        }
        // With totalPage 3, pages 1 and 2 keep load-more on and page 3 turns it off. A server
        // value of 0 also turns it off.
        if (currentPage >= totalPage) {
            xRefreshView.setLoadComplete(true);
        } else {
            xRefreshView.setLoadComplete(false);
        }
        mOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Range bounds in Unix seconds, sent as startTime and endTime.
     */
    private long endtime;
    private long starttime;


    /**
     * Builds both date titles, turns the start and end days into a range that covers every second
     * of both days, then requests currentPage.
     */
    private void setDate() {
        // Month numbers come from NumberHelper, so they have no leading zero.
        String titleleft = calStartDate.get(Calendar.YEAR) + getString(R.string.label_year)
                + NumberHelper.monthFormat(calStartDate.get(Calendar.MONTH) + 1) + getString(R.string.label_month)
                + calStartDate.get(Calendar.DAY_OF_MONTH) + getString(R.string.label_day);
        String titleright;
        Date startdate;
        Date enddate;
        // Both days are set to midnight, so the range starts at the start day's first second.
        calStartDate.set(Calendar.HOUR_OF_DAY, 0);
        calStartDate.set(Calendar.SECOND, 0);
        calStartDate.set(Calendar.MINUTE, 0);
        calStartDate.set(Calendar.MILLISECOND, 0);
        calEndDate.set(Calendar.HOUR_OF_DAY, 0);
        calEndDate.set(Calendar.SECOND, 0);
        calEndDate.set(Calendar.MINUTE, 0);
        calEndDate.set(Calendar.MILLISECOND, 0);
        // Last day of the month: the day after cannot be set by adding one to the day, so the end
        // moment is taken from day 1 of the next month.
        if (calEndDate.get(Calendar.DAY_OF_MONTH) == CommonUtil.getDaysOfMonth(calEndDate.getTime())) {
            int temp = CommonUtil.getDaysOfMonth(calEndDate.getTime());
            // The title is taken before the shift, so 31 December keeps its own year.
            titleright = calEndDate.get(Calendar.YEAR) + getString(R.string.label_year)
                    + NumberHelper.monthFormat(calEndDate.get(Calendar.MONTH) + 1)
                    + getString(R.string.label_month) + temp + getString(R.string.label_day);
            // Calendar is lenient, so month 11 plus one rolls into January of the next year.
            calEndDate.set(Calendar.MONTH, calEndDate.get(Calendar.MONTH) + 1);
            calEndDate.set(Calendar.DAY_OF_MONTH, 1);
            enddate = calEndDate.getTime();
            // Puts calEndDate back on its own day, so the next setDate starts from the same end
            // day.
            calEndDate.set(Calendar.MONTH, calEndDate.get(Calendar.MONTH) - 1);
            calEndDate.set(Calendar.DAY_OF_MONTH, temp);
        } else {
            int temp = calEndDate.get(Calendar.DAY_OF_MONTH);
            // Within a month, adding one to the day gives the next midnight. The title uses the
            // saved day, temp.
            calEndDate.set(Calendar.DAY_OF_MONTH, calEndDate.get(Calendar.DAY_OF_MONTH) + 1);
            titleright = calEndDate.get(Calendar.YEAR) + getString(R.string.label_year)
                    + NumberHelper.monthFormat(calEndDate.get(Calendar.MONTH) + 1)
                    + getString(R.string.label_month) + temp + getString(R.string.label_day);
            enddate = calEndDate.getTime();
            calEndDate.set(Calendar.DAY_OF_MONTH, temp);
        }
        startdate = calStartDate.getTime();
        starttime = startdate.getTime() / 1000;
        // One second before the next midnight. For a single day of 24 hours, endtime is starttime
        // + 86399.
        endtime = enddate.getTime() / 1000 - 1;
        morderTimeLeft.setText(titleleft);
        morderTimeRight.setText(titleright);
        getOrder(type, currentPage);
    }

    /**
     * Rebuilds the chip list from OrderManager as fresh copies, so selections made in the popup
     * are cleared.
     */
    public void setOrderData() {
        mOrderSearches.clear();
        // Only the payed tab, type 4, gets the chips from getNoPay, with the discount chip
        // matching discountId preselected.
        if (type == 4) {
            List<OrderSearch> list = OrderManager.getNoPay();
            for (OrderSearch orderSearch : list) {
                OrderSearch orderS = new OrderSearch();
                orderS.setId(orderSearch.getId());
                orderS.setName(orderSearch.getName());
                orderS.setPid(orderSearch.getPid());
                orderS.setType(orderSearch.getType());
                if ("discountList".equals(TextUtils.valueOfNoNull(orderSearch.getType())) && discountId.equals(TextUtils.valueOfNoNull(orderSearch.getId()))) {
                    orderS.setSelect(true);
                }
                mOrderSearches.add(orderS);
            }
        }
        // The common chips are appended for every tab, with no chip preselected.
        List<OrderSearch> orderSearches = OrderManager.getOrderSearches();
        for (OrderSearch orderSearch : orderSearches) {
            OrderSearch orderS = new OrderSearch();
            orderS.setId(orderSearch.getId());
            orderS.setName(orderSearch.getName());
            orderS.setPid(orderSearch.getPid());
            orderS.setType(orderSearch.getType());
            mOrderSearches.add(orderS);
        }
    }

    /**
     * The second picker is seeded with the chosen start date. Picking the end date sets calEndDate
     * and reloads the range from page 1.
     */
    private void showNextTime(View view) {
        // Seeds the end picker with the chosen start day.
        ArrayDataDemo.setDayMonthYearSecond(iMonthViewCurrentDay, iMonthViewCurrentMonth, iMonthViewCurrentYear);
        final CharacterPickerWindow window = OptionsWindowHelper.builder(OrderActivity.this,
                new OptionsWindowHelper.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(String options1, String option2, String options3) {

                        String[] strs = options1.split(getString(R.string.label_year));
                        String[] strs2 = option2.split(getString(R.string.label_month));
                        String[] strs3 = options3.split(getString(R.string.label_day));

                        iMonthViewCurrentYear = Integer.parseInt(strs[0]);
                        iMonthViewCurrentMonth = Integer.parseInt(strs2[0]);
                        iMonthViewCurrentDay = Integer.parseInt(strs3[0]);
                        calEndDate.set(Calendar.YEAR, iMonthViewCurrentYear);
                        calEndDate.set(Calendar.MONTH, iMonthViewCurrentMonth - 1);
                        calEndDate.set(Calendar.DAY_OF_MONTH, iMonthViewCurrentDay);
                        CommonUtil.debug("opp", options1 + "::" + option2 + "::" + options3);
                        // A new range starts again from page 1, and load-more is re-enabled after
                        // the reload.
                        currentPage = 1;
                        setDate();
                        xRefreshView.setLoadComplete(false);
                    }
                });

        window.setIsShowDay(true);
        window.setTitleText(getString(R.string.order_end));
        if (window != null) {
            window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    static class NumberHelper {
        public static String monthFormat(int month) {
            // The pattern "0" gives no leading zero: 3 gives "3" and 12 gives "12".
            DecimalFormat format = new DecimalFormat("0");
            return format.format(month);
        }
    }

}
