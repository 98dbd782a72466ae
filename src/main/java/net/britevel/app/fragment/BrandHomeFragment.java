/*
 * Brand home screen: a summary of turnover, received amount, orders and customer count for the
 * whole brand, plus a paged list of per-shop figures. The period buttons set homeType, and
 * onRefresh reloads both the summary (getBrndHomeData) and the shop list from page 1. Shop ids
 * come from UserInfoManager.getBrandShops() and are sent three at a time to getBrandStatByShopIds,
 * with each next page requested by the adapter's load-more callback. shopRequestSeq tags every
 * first-page load, and replies from an earlier batch are dropped. Tapping a shop or the summary
 * area opens a detail screen with the same homeType.
 */
package net.britevel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.activity.BrandTurnoverActivity;
import net.britevel.app.activity.TurnoverActivity;
import net.britevel.app.adapter.BrandShopAdapter;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.entiy.remote.BrandShopEntity;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌---首页 Fragment
 */

public class BrandHomeFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "品牌门店首页";
    private static final int DEFAULT_PAGE_INDEX = 1;
    /**
     * Number of shop ids sent per page request. Page n covers indices (n-1)*3 through n*3-1 of the
     * brand shop list.
     */
    private static final int MAX_SHOPIDS = 3;
    private TextView homeTextviewTurnover;//营业额(实际到账)
    private Button homeButToday;
    private Button homeButYesterday;
    private Button homeButWeek;
    private Button homeButMonth;
    private TextView homeTextviewTurnovermoney;
    private TextView homeTxvRealOrderNumber;//实际订单
    private TextView homeTxvReal;//实际金额
    private TextView homeTextPeople;//客流人数
    private SwipeRefreshLayout homeRefreshLayout;
    private LinearLayout llInfoArea;
    private RecyclerView rvBrandShop;
    private LinearLayout includeNodata;

    /**
     * Formatted summary strings filled by getBrndHomeData and shown by refreshView. They keep
     * their last values when a reply has no data object.
     */
    String consume = "";
    String orderNum = "";
    String person = "";
    String recordAmount = "";

    /*请求数据  门店列表*/
    private BrandShopAdapter shopInfoAdapter;
    /**
     * The list handed to the adapter. It is capped at the number of brand shops and cleared
     * whenever page 1 is loaded.
     */
    private List<BrandShopEntity> brandShopInfoList = new ArrayList<>();

    /**
     * Sent as type to both endpoints and passed as timeType to the detail screens. Only the period
     * buttons change it.
     */
    private int homeType = 1; //当天：1;昨天：6;本周：2;本月：3;
    /**
     * The next page to request. It advances only after a reply with code 0, so a failed page is
     * asked for again on the next load-more.
     */
    private int pageIndex = DEFAULT_PAGE_INDEX; //页码
    /**
     * Incremented on every page-1 load. Each request captures the value, and its callbacks do
     * nothing once the value has moved on. Example: refreshing while page 2 is in flight bumps the
     * value, so that page-2 reply neither adds rows nor changes the footer.
     */
    private volatile int shopRequestSeq = 0; // 门店列表请求批次

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_brand_home, container, false);

        // initView must run first, because the adapter setup below uses rvBrandShop.
        initView(view);

        //init adapter
        shopInfoAdapter = new BrandShopAdapter(R.layout.item_brand_shop, brandShopInfoList);

        //set item listener
        shopInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter's data at the clicked position and opens that
                // shop's turnover for the current period.
                BrandShopEntity shopInfo = (BrandShopEntity) adapter.getData().get(position);
                if (shopInfo != null) {
                    // 跳转到子门店营业额页面
                    Intent intent = new Intent(getActivity(), TurnoverActivity.class);
                    intent.putExtra("shopId", TextUtils.valueOfNoNull(shopInfo.getShopId()));
                    intent.putExtra("timeType", homeType);
                    startActivity(intent);
                }
            }
        });

        //adapter refreshView
        rvBrandShop.setAdapter(shopInfoAdapter);

        // network request
        getBrndHomeData();
        // pageIndex is 1 here, so this call also clears the list, bumps shopRequestSeq and enables
        // load-more.
        getBrndShopsData(pageIndex);

        // Turns off nested scrolling, so the list does not handle nested scroll gestures itself.
        rvBrandShop.setNestedScrollingEnabled(false);

        return view;
    }

    /**
     * 获取品牌首页 营业额、 实际到账、 实际订单，客流人数等内容
     */
    private void getBrndHomeData() {
        // Loads the brand totals for homeType, sending the brand id from shared preferences as
        // shopId.
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {

                if (dataInfo != null) {
                    // Values are read with optString and formatted by NumberFormatUtils. A missing
                    // data object leaves the previous strings in place.
                    final JSONObject brandDataInfo = dataInfo.optJSONObject("data");

                    if (brandDataInfo != null) {
                        consume = NumberFormatUtils.getPrice(brandDataInfo.optString("consume"));
                        orderNum = NumberFormatUtils.getInt(brandDataInfo.optString("orderNum"));

                        person = NumberFormatUtils.getInt(brandDataInfo.optString("person"));
                        recordAmount = NumberFormatUtils.getPrice(brandDataInfo.optString("recordAmount"));
                    }
                }
            }

            @Override
            public void updateUI(int code, String msg) {

                // Runs whatever the code is, so the pull-to-refresh spinner stops and the views
                // show the current strings even after a failure.
                homeRefreshLayout.setRefreshing(false);
                refreshView();

            }
        }, true, getActivity(), false, "Api/Turnover/getBrandStat",
                "shopId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.BRAND_ID_KEY)), "type=" + homeType);
    }

    /**
     * Loads one page of per-shop figures. Page 1 resets the list and the request batch, and later
     * pages append to it. Nothing is requested when the brand has no shops or when every shop is
     * already in the list.
     */
    private void getBrndShopsData(final int page) {
        LinkedList<ShopInfo> shopInfos = UserInfoManager.getBrandShops();

        // With no brand shops, the method returns before any reset or request, so the empty view
        // and the load-more footer are left as they were.
        if (shopInfos.isEmpty()) {
            return;
        }

        // 品牌下门店id集合
        StringBuilder shopIdsSB = new StringBuilder("");

        // 当前品牌下所有子门店个数
        int allShopSize = shopInfos.size();

        // 初始化页
        if (page == 1) {
            // 清除旧数据
            brandShopInfoList.clear();
            shopInfoAdapter.notifyDataSetChanged();

            pageIndex = 1;
            // Starts a new batch, so replies to requests sent before this reset are ignored.
            shopRequestSeq++;
            // Re-enables load-more, which onRefresh switches off before calling here.
            shopInfoAdapter.setEnableLoadMore(true);
        }

        // 当前已经加载子门店个数是否大于所有子门店个数
        if (brandShopInfoList.size() >= allShopSize) {

            // 底部view "玩命加载中"更改完成
            shopInfoAdapter.loadMoreEnd();
            shopInfoAdapter.setEnableLoadMore(false);
        } else {
            shopIdsSB.append("[");
            // Full page: at least page * 3 shops exist, so exactly three ids are taken. Example
            // with 7 shops: page 1 takes indices 0-2 and page 2 takes indices 3-5.
            if (allShopSize >= page * MAX_SHOPIDS) {
                for (int i = (page - 1) * MAX_SHOPIDS; i < page * MAX_SHOPIDS; i++) {
                    shopIdsSB.append(TextUtils.valueOfNoNull(shopInfos.get(i).getShopId()));
                    shopIdsSB.append(",");
                }
            } else {
                // Partial last page: the remaining ids are taken only if the page starts inside
                // the list. With 7 shops, page 3 starts at 6 and takes only index 6; page 4 starts
                // at 9 and takes none.
                if ((page - 1) * MAX_SHOPIDS < allShopSize) {
                    for (int i = (page - 1) * MAX_SHOPIDS; i < allShopSize; i++) {
                        shopIdsSB.append(TextUtils.valueOfNoNull(shopInfos.get(i).getShopId()));
                        shopIdsSB.append(",");
                    }
                }
            }
            // A trailing comma means at least one id was added. It is swapped for the closing
            // bracket, so "[a,b,c," becomes "[a,b,c]".
            if (shopIdsSB.toString().endsWith(",")) {
                shopIdsSB.replace(shopIdsSB.length() - 1, shopIdsSB.length(), "");
                shopIdsSB.append("]");
                // Captures the batch number for the callbacks below to compare against.
                final int requestSeq = shopRequestSeq;
                CommonUtil.makeThreadGetForUI(new HttpCallBack() {
                    @Override
                    public void back(JSONObject dataInfo, String method) {

                        // Rows are added only when the reply belongs to the current batch.
                        if (dataInfo != null && requestSeq == shopRequestSeq) {
                            try {
                                JSONArray dataArray = dataInfo.optJSONArray("data");

                                if (dataArray != null && dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        BrandShopEntity shopInfo = new BrandShopEntity();
                                        JSONObject jsonObject = dataArray.getJSONObject(i);
                                        shopInfo.setShopId(jsonObject.optString("shopId"));
                                        shopInfo.setOrderNum(jsonObject.optString("orderNum"));
                                        shopInfo.setRecordAmount(jsonObject.optString("recordAmount"));
                                        shopInfo.setConsume(jsonObject.optString("consume"));
                                        shopInfo.setPerson(jsonObject.optString("person"));

                                        // Keeps the list from growing past the number of brand
                                        // shops, even if the server returns more entries than ids
                                        // were sent.
                                        if (brandShopInfoList.size() < allShopSize) {
                                            brandShopInfoList.add(shopInfo);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // On a parse error, the rows already added from this reply stay in
                                // the list.
                                e.printStackTrace();
                                Log.e(TAG, "back: 品牌下门店列表数据解析失败\n" + TextUtils.valueOfNoNull(dataInfo));
                            }
                        }
                    }

                    @Override
                    public void updateUI(int code, String message) {
                        // A stale batch leaves the empty view, the footer and the page index
                        // alone.
                        if (requestSeq != shopRequestSeq) {
                            return;
                        }

                        // 当前已加载门店列表数据为0，展示EmptyView
                        if (brandShopInfoList.isEmpty()) {
                            // The empty view depends on the list, not on the reply code, so a
                            // failed first page also shows it.
                            includeNodata.setVisibility(View.VISIBLE);
                        } else {
                            includeNodata.setVisibility(View.GONE);
                        }
                        if (code == 0) {
                            pageIndex++;
                        }
                        // Ends the current load-more cycle before deciding whether more pages
                        // remain.
                        shopInfoAdapter.loadMoreComplete();

                        // 当前已经加载子门店个数是否大于所有子门店个数
                        if (brandShopInfoList.size() >= allShopSize) {

                            // 底部view "玩命加载中"更改完成
                            shopInfoAdapter.loadMoreEnd();
                        } else {
                            // A new listener is set on every reply that leaves shops unloaded. It
                            // requests the current pageIndex, which is the next page after a
                            // success or the same page after a failure.
                            shopInfoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    getBrndShopsData(pageIndex);
                                }
                            }, rvBrandShop);
                        }

                        // adapter 数据刷新
                        shopInfoAdapter.notifyDataSetChanged();
                    }
                }, false, getActivity(), false, "Api/Turnover/getBrandStatByShopIds",
                        "shopId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.BRAND_ID_KEY)),
                        "shopIds=" + shopIdsSB, "type=" + homeType);
            } else {
                // No id was collected for this page, so loading stops here.
                shopInfoAdapter.loadMoreEnd();
                shopInfoAdapter.setEnableLoadMore(false);
            }
        }
    }


    /**
     * Finds the views and wires the click listeners. The today button starts selected to match the
     * initial homeType of 1.
     */
    private void initView(View view) {

        homeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_refresh_layout);
        homeRefreshLayout.setColorSchemeResources(R.color.color_1B88EE);
        homeRefreshLayout.setOnRefreshListener(this);

        //今天、昨天、本周、本月
        homeButToday = (Button) view.findViewById(R.id.home_but_today);
        homeButYesterday = (Button) view.findViewById(R.id.home_but_yesterday);
        homeButWeek = (Button) view.findViewById(R.id.home_but_week);
        homeButMonth = (Button) view.findViewById(R.id.home_but_month);
        homeButToday.setSelected(true);
        homeButToday.setOnClickListener(this);
        homeButYesterday.setOnClickListener(this);
        homeButWeek.setOnClickListener(this);
        homeButMonth.setOnClickListener(this);

        //营业额(实际到账)
        homeTextviewTurnover = (TextView) view.findViewById(R.id.home_textview_turnover);
        homeTxvReal = (TextView) view.findViewById(R.id.home_txv_real);
        ImageView homeTextLine = (ImageView) view.findViewById(R.id.home_text_line);
        llInfoArea = (LinearLayout) view.findViewById(R.id.ll_info_area);
        homeTxvReal.setOnClickListener(this);
        homeTextviewTurnover.setOnClickListener(this);
        llInfoArea.setOnClickListener(this);
        homeTextLine.setOnClickListener(this);
        llInfoArea.setOnClickListener(this);


        homeTextviewTurnovermoney = (TextView) view.findViewById(R.id.home_textview_turnovermoney);
        homeTxvRealOrderNumber = (TextView) view.findViewById(R.id.home_txv_real_order_number);//实际订单
        //人数
        homeTextPeople = (TextView) view.findViewById(R.id.home_text_people);


        rvBrandShop = (RecyclerView) view.findViewById(R.id.rv_brand_shop);

        // init layoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvBrandShop.setLayoutManager(linearLayoutManager);
        // add rvBrandShop item divider
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        rvBrandShop.addItemDecoration(divider);

        includeNodata = (LinearLayout) view.findViewById(R.id.include_nodata);
    }

    @Override
    public void onClick(View v) {

        // Each period button marks only itself as selected, sets homeType and reloads the summary
        // and the list through onRefresh.
        switch (v.getId()) {
            case R.id.home_but_week://本周

                // type 刷新当前界面
                homeButToday.setSelected(false);
                homeButYesterday.setSelected(false);
                homeButWeek.setSelected(true);
                homeButMonth.setSelected(false);

                homeType = 2;

                onRefresh();
                break;
            case R.id.home_but_today://今天
                //当天：1;昨天：6;本周：2;本月：3;

                //homeType刷新当前界面
                homeButToday.setSelected(true);
                homeButYesterday.setSelected(false);
                homeButWeek.setSelected(false);
                homeButMonth.setSelected(false);

                homeType = 1;

                onRefresh();
                break;
            case R.id.home_but_yesterday://昨天
                //homeType刷新当前界面
                homeButToday.setSelected(false);
                homeButYesterday.setSelected(true);
                homeButWeek.setSelected(false);
                homeButMonth.setSelected(false);

                homeType = 6;

                onRefresh();
                break;
            case R.id.home_but_month://本月
                //homeType刷新当前界面
                homeButToday.setSelected(false);
                homeButYesterday.setSelected(false);
                homeButWeek.setSelected(false);
                homeButMonth.setSelected(true);

                homeType = 3;

                onRefresh();
                break;

            // All four summary views open the brand turnover detail for the brand id and the
            // current period.
            case R.id.home_textview_turnover:// 跳转到详情页
            case R.id.home_txv_real:
            case R.id.home_text_line:
            case R.id.ll_info_area:
                Intent in = new Intent(getActivity(), BrandTurnoverActivity.class);
                in.putExtra("shopId", TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.BRAND_ID_KEY)));
                in.putExtra("timeType", homeType);
                startActivity(in);
                break;

        }
    }

    /**
     * Called by pull-to-refresh and by the period buttons. Load-more is switched off and the list
     * is emptied first, so no rows from the old period stay visible. getBrndShopsData(1) then
     * re-enables load-more and starts a new batch, unless the brand has no shops.
     */
    @Override
    public void onRefresh() {

        /*
        * 刷新重置包含的view内容
        * */

        // 设置不能可以上拉加载
        shopInfoAdapter.setEnableLoadMore(false);

        // 清除旧门店列表数据
        brandShopInfoList.clear();
        shopInfoAdapter.notifyDataSetChanged(); // 刷新adapter

        // 索取网络数据
        pageIndex = 1;
        getBrndHomeData();
        getBrndShopsData(pageIndex);
    }

    /**
     * 刷新展示区域内容
     */
    private void refreshView() {

        // recordAmount goes to the received-amount view, and consume goes to the turnover amount
        // view.
        homeTxvReal.setText(recordAmount);
        homeTextviewTurnovermoney.setText(consume);
        homeTxvRealOrderNumber.setText(orderNum);
        homeTextPeople.setText(person);
    }

}
