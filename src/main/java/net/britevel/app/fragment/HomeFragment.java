/*
 * Shows a shop's business summary for one chosen period and lets the user move on to detail
 * screens. The fetch sends the shop id and a period code to the home-data endpoint and stores the
 * reply in HomeManager. The redraw then copies formatted figures from that shared model into
 * dozens of text views and asks two child pages in a pager to redraw from the same store. The type
 * field carries the selected period between the period buttons, pull-to-refresh and the first
 * load. Permission checks made once, when the view is built, decide which links get a click
 * listener and which "more" labels are hidden.
 */
package net.britevel.app.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.activity.DiscountActivity;
import net.britevel.app.activity.OrderActivity;
import net.britevel.app.activity.ReturnGoodsActivity;
import net.britevel.app.activity.WasteorderActivity;
import net.britevel.app.activity.TurnoverActivity;
import net.britevel.app.activity.VipGrowthActivity;
import net.britevel.app.adapter.HomeDishAdapter;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.HomeManager;
import net.britevel.app.manager.PermissionsManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;

import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout orderDetail;//已下单详情
    private TextView homeTextviewTurnovermoney;//营业额
    private Button homeButToday;//今日
    private Button homeButYesterday;//昨日
    private Button homeButWeek;//最近一周
    private Button homeButMonth;//最近一月
    private TextView homeTextviewPeople;//人数
    private TextView homeTextviewSpeed;//人均消费
    private TextView homeOrderNumText;//订单数
    private TextView homeVipRechargeText;//会员充值金额
    private TextView homeVipSpeedText;//会员消费金额
    private TextView homeVipNumText;//消费人数
    private TextView homeBackNumText;//有效退单数
    private TextView homeBackMoneyText;//退单金额
    private TextView homeSendNumText;//赠送菜品数
    private TextView homeSendMoneyText;//原价
    private TextView homeTextviewTable;//翻台率
    private SwipeRefreshLayout homeRefreshLayout;
    private LinearLayout homeOrderLl;//已下单
    private TextView homeHaveorderNum;//已下单数量
    private TextView homeHaveorderPrice;//原价
    private TextView homeHaveorderRealprice;//实收
    private TextView homeHaveorderYouhui;//优惠
    private TextView homeHaveorderVip;//会员
    private TextView homeNoorderNum;//未下单数量
    private TextView homeNoorderPrice;//金额
    private TextView homeWasteNum;//桌数
    private TextView homeWastePrice;//金额
    private TextView homeBillNum;//桌数
    private TextView homeBillPrice;//金额
    private TextView homeTxvReal;//实收
    private ImageView homeOrderIv;
    private TextView homeDiscountText;//整单折扣
    private TextView discuntNum;//次数
    private TextView homeMustdiscountText;//必要折扣
    private TextView mustdiscuntNum;//次数
    private TextView homeDiscountcutText;//整单减免
    private TextView discuntcutNum;//次数
    private TextView homeGooddiscountText2;//商品折扣
    private TextView gooddiscuntNum2;//次数
    private TextView homeComplimentaryText2;//赠送商品
    private TextView complimentaryNum2;//次数
    private TextView homeDiscountcouponText;//优惠券
    private TextView discountcouponNum;//次数
    private TextView homePointdeductionText;//积分抵现
    private TextView homePointdeductionNum;//次数
    private TextView homeVipreductionText;//会员减免
    private TextView homeVipreductionNum;//次数
    private TextView homeVipdiscountText;//会员折扣
    private TextView homeVipdiscountNum;//次数
    private ViewPager home_viewpager;
    private TabLayout home_tablayout;
    private HomeHotDishFragment homeHotDishFragment;
    private HomeColdDishFragment homeColdDishFragment;
    /**
     * Filled only while empty, in initView, with the hot page at index 0 and the cold page at
     * index 1. Because the field initialiser runs once per fragment instance, the list outlives
     * each rebuilt view.
     */
    private List<Fragment> homeDishFragment = new ArrayList<>();
    /**
     * Runs parallel to homeDishFragment: the title at index i labels the page at index i, so the
     * two lists must be added to in the same order.
     */
    private List<String> homeStringTitle = new ArrayList<>();
    private FragmentPagerAdapter homeDishAdapter;
    /**
     * Period code sent as the "type" parameter. It starts at 1, matching the Today button that
     * initView preselects. onClick sets it to 1, 6, 2 or 3 for today, yesterday, week and month,
     * and pull-to-refresh resends whatever value it holds.
     */
    private int type = 1;

    /**
     * Loads the summary for one period and stores it in HomeManager. back() runs off the UI thread
     * and only saves the JSON; updateUI then redraws from the stored model. A null response leaves
     * the earlier data in place, and a nonzero code, or a page no longer added, skips the redraw.
     * The spinner is stopped in every case, so a pull-to-refresh never stays stuck.
     */
    private void getHomeData(final int type) {
        // Parameters go as "key=value" strings. The shop id is read from UserInfoManager at call
        // time, so a shop change is picked up on the next request.
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    HomeManager.setHome(dataInfo);
                }
            }

            @Override
            public void updateUI(int code, String message) {
                // refreshView calls getString, which throws IllegalStateException on a fragment
                // that is not attached, so a reply that lands after the page is gone must not
                // redraw.
                if (code == 0 && isAdded()) {
                    refreshView();
                }
                homeRefreshLayout.setRefreshing(false);
            }
        }, true, getActivity(), false, "Api/Turnover/getHomeData", "shopId=" + UserInfoManager.getInstance().getShopId(), "type=" + type);
    }

    /**
     * Must run before the first getHomeData call, because updateUI stops the spinner through
     * homeRefreshLayout, which is assigned here.
     */
    private void initView(View view) {
        home_tablayout = (TabLayout) view.findViewById(R.id.home_tablayout);
        home_viewpager = (ViewPager) view.findViewById(R.id.home_viewpager);
        homeTxvReal = (TextView) view.findViewById(R.id.home_txv_real);
        homeButToday = (Button) view.findViewById(R.id.home_but_today);
        homeButYesterday = (Button) view.findViewById(R.id.home_but_yesterday);
        homeButWeek = (Button) view.findViewById(R.id.home_but_week);
        homeButMonth = (Button) view.findViewById(R.id.home_but_month);
        // Marks Today as selected to match the initial type of 1; onClick keeps exactly one period
        // button selected after that.
        homeButToday.setSelected(true);
        homeTextviewTurnovermoney = (TextView) view.findViewById(R.id.home_textview_turnovermoney);
        homeTextviewPeople = (TextView) view.findViewById(R.id.home_textview_people);
        homeTextviewSpeed = (TextView) view.findViewById(R.id.home_textview_speed);
        homeOrderNumText = (TextView) view.findViewById(R.id.home_order_num_text);
        homeVipRechargeText = (TextView) view.findViewById(R.id.home_vip_recharge_text);
        homeVipSpeedText = (TextView) view.findViewById(R.id.home_vip_speed_text);
        homeVipNumText = (TextView) view.findViewById(R.id.home_vip_num_text);
        homeBackNumText = (TextView) view.findViewById(R.id.home_back_num_text);
        homeBackMoneyText = (TextView) view.findViewById(R.id.home_back_money_text);
        homeSendNumText = (TextView) view.findViewById(R.id.home_send_num_text);
        homeSendMoneyText = (TextView) view.findViewById(R.id.home_send_money_text);
        homeTextviewTable = (TextView) view.findViewById(R.id.home_textview_table);
        homeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_refresh_layout);
        homeHaveorderNum = (TextView) view.findViewById(R.id.home_haveorder_num);
        homeHaveorderPrice = (TextView) view.findViewById(R.id.home_haveorder_price);
        homeHaveorderRealprice = (TextView) view.findViewById(R.id.home_haveorder_realprice);
        homeHaveorderYouhui = (TextView) view.findViewById(R.id.home_haveorder_youhui);
        homeHaveorderVip = (TextView) view.findViewById(R.id.home_haveorder_vip);
        homeNoorderNum = (TextView) view.findViewById(R.id.home_noorder_num);
        homeNoorderPrice = (TextView) view.findViewById(R.id.home_noorder_price);
        homeWasteNum = (TextView) view.findViewById(R.id.home_waste_num);
        homeWastePrice = (TextView) view.findViewById(R.id.home_waste_price);
        homeBillNum = (TextView) view.findViewById(R.id.home_bill_num);
        homeBillPrice = (TextView) view.findViewById(R.id.home_bill_price);
        orderDetail = (LinearLayout) view.findViewById(R.id.order_detail);
        homeOrderLl = (LinearLayout) view.findViewById(R.id.home_order_ll);
        homeOrderIv = (ImageView) view.findViewById(R.id.home_order_iv);
        homeDiscountText = (TextView) view.findViewById(R.id.home_discount_text);
        discuntNum = (TextView) view.findViewById(R.id.discunt_num);
        homeMustdiscountText = (TextView) view.findViewById(R.id.home_mustdiscount_text);
        mustdiscuntNum = (TextView) view.findViewById(R.id.mustdiscunt_num);
        homeDiscountcutText = (TextView) view.findViewById(R.id.home_discountcut_text);
        discuntcutNum = (TextView) view.findViewById(R.id.discuntcut_num);
        homeGooddiscountText2 = (TextView) view.findViewById(R.id.home_gooddiscount_text2);
        gooddiscuntNum2 = (TextView) view.findViewById(R.id.gooddiscunt_num2);
        homeComplimentaryText2 = (TextView) view.findViewById(R.id.home_complimentary_text2);
        complimentaryNum2 = (TextView) view.findViewById(R.id.complimentary_num2);
        homeDiscountcouponText = (TextView) view.findViewById(R.id.home_discountcoupon_text);
        discountcouponNum = (TextView) view.findViewById(R.id.discountcoupon_num);
        homePointdeductionText = (TextView) view.findViewById(R.id.home_pointdeduction_text);
        homePointdeductionNum = (TextView) view.findViewById(R.id.home_pointdeduction_num);
        homeVipreductionText = (TextView) view.findViewById(R.id.home_vipreduction_text);
        homeVipreductionNum = (TextView) view.findViewById(R.id.home_vipreduction_num);
        homeVipdiscountText = (TextView) view.findViewById(R.id.home_vipdiscount_text);
        homeVipdiscountNum = (TextView) view.findViewById(R.id.home_vipdiscount_num);
        homeRefreshLayout.setColorSchemeResources(R.color.color_1B88EE);
        homeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the stored period, so a pull reloads whichever period button is currently
                // selected instead of falling back to today.
                getHomeData(type);
            }
        });
        // A rebuilt view keeps the dish pages it had, which the pager finds again by position.
        if (homeDishFragment.isEmpty()) {
            homeHotDishFragment = new HomeHotDishFragment();
            homeColdDishFragment = new HomeColdDishFragment();
            homeDishFragment.add(homeHotDishFragment);
            homeDishFragment.add(homeColdDishFragment);
            homeStringTitle.add(getString(R.string.home_dish_hot));
            homeStringTitle.add(getString(R.string.home_dish_cold));
        }
        // Fixed mode gives both tabs equal shares of the bar's width instead of letting them
        // scroll.
        home_tablayout.setTabMode(TabLayout.MODE_FIXED);
        home_tablayout.addTab(home_tablayout.newTab().setText(homeStringTitle.get(0)));
        home_tablayout.addTab(home_tablayout.newTab().setText(homeStringTitle.get(1)));
        // The child fragment manager nests the dish pages under this fragment, so their lifecycle
        // follows this page rather than the activity.
        homeDishAdapter = new HomeDishAdapter(getActivity(), getChildFragmentManager(), homeDishFragment, homeStringTitle);
        // A limit equal to the page count keeps both pages created while off screen, so
        // refreshView can reach each of them.
        home_viewpager.setOffscreenPageLimit(homeStringTitle.size());
        home_viewpager.setAdapter(homeDishAdapter);
        // Links tab taps and page swipes in both directions, and takes the tab labels from the
        // adapter's titles.
        home_tablayout.setupWithViewPager(home_viewpager);
        // Posting defers the margin change until after the current layout pass, so it acts on the
        // tab views that setupWithViewPager has just built.
        home_tablayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(home_tablayout, 60, 60);
            }
        });

        homeButToday.setOnClickListener(this);
        homeButYesterday.setOnClickListener(this);
        homeButWeek.setOnClickListener(this);
        homeButMonth.setOnClickListener(this);
        homeOrderLl.setOnClickListener(this);
        homeWasteNum.setOnClickListener(this);
        homeWastePrice.setOnClickListener(this);

        // Without this permission the turnover figures stay visible but do nothing when tapped.
        if(PermissionsManager.checkIsHadAccessPermission(5021)){
            view.findViewById(R.id.home_textview_turnover).setOnClickListener(this);
            view.findViewById(R.id.home_txv_real).setOnClickListener(this);
            view.findViewById(R.id.ll_info_area).setOnClickListener(this);
        }
        // Without permission the "more" text and arrow are hidden; the blank tap area stays in the
        // layout but has no listener, so taps on it are ignored.
        if(!PermissionsManager.checkIsHadAccessPermission(5023)){
            view.findViewById(R.id.txv_order_more).setVisibility(View.GONE);
            view.findViewById(R.id.iv_order_more).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.txv_order_more).setOnClickListener(this);
            view.findViewById(R.id.iv_order_more).setOnClickListener(this);
            view.findViewById(R.id.view_order_blank).setOnClickListener(this);
        }
        // Uses the same permission code as the order section above, so the order and discount
        // links are shown or hidden together.
        if(!PermissionsManager.checkIsHadAccessPermission(5023)){
            view.findViewById(R.id.iv_discount_more).setVisibility(View.GONE);
            view.findViewById(R.id.txv_discount_more).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.iv_discount_more).setOnClickListener(this);
            view.findViewById(R.id.txv_discount_more).setOnClickListener(this);
            view.findViewById(R.id.view_discount_blank).setOnClickListener(this);
        }
        // Member-growth link; gated the same way as the sections above.
        if(!PermissionsManager.checkIsHadAccessPermission(5031)){
            view.findViewById(R.id.txv_vip_more).setVisibility(View.GONE);
            view.findViewById(R.id.iv_vip_more).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.txv_vip_more).setOnClickListener(this);
            view.findViewById(R.id.iv_vip_more).setOnClickListener(this);
            view.findViewById(R.id.view_vip_blank).setOnClickListener(this);
        }
        // Returns link; hidden and left without a listener unless this permission is held.
        if(!PermissionsManager.checkIsHadAccessPermission(5013)){
            view.findViewById(R.id.txv_return_more).setVisibility(View.GONE);
            view.findViewById(R.id.iv_return_more).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.txv_return_more).setOnClickListener(this);
            view.findViewById(R.id.iv_return_more).setOnClickListener(this);
            view.findViewById(R.id.view_return_blank).setOnClickListener(this);
        }
    }

    /**
     * One listener serves every clickable view, and the view id picks the branch. The Intent is
     * created on every click but used only by the branches that open another screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Each period button deselects the other three, stores its code and fetches at once.
            // The codes are not in button order: week sends 2, while yesterday sends 6.
            case R.id.home_but_week:
                homeButToday.setSelected(false);
                homeButYesterday.setSelected(false);
                homeButWeek.setSelected(true);
                homeButMonth.setSelected(false);
                type = 2;
                getHomeData(type);
                break;
            case R.id.home_but_today:
                homeButToday.setSelected(true);
                homeButYesterday.setSelected(false);
                homeButWeek.setSelected(false);
                homeButMonth.setSelected(false);
                type = 1;
                getHomeData(type);
                break;
            case R.id.home_but_yesterday:
                homeButToday.setSelected(false);
                homeButYesterday.setSelected(true);
                homeButWeek.setSelected(false);
                homeButMonth.setSelected(false);
                // Yesterday maps to 6, not to the next number after today's 1; the value is passed
                // through to the server unchanged.
                type = 6;
                getHomeData(type);
                break;
            case R.id.home_but_month:
                homeButToday.setSelected(false);
                homeButYesterday.setSelected(false);
                homeButWeek.setSelected(false);
                homeButMonth.setSelected(true);
                type = 3;
                getHomeData(type);
                break;
            // The title, the received-amount figure and the info area all lead to the same
            // turnover screen; they have listeners only when the permission check in initView
            // passed.
            case R.id.home_textview_turnover:
            case R.id.home_txv_real:
            case R.id.ll_info_area:
                intent.setClass(getActivity(), TurnoverActivity.class);
                startActivity(intent);
                break;
            case R.id.view_order_blank:
            case R.id.txv_order_more:
            case R.id.iv_order_more:
                intent.setClass(getActivity(), OrderActivity.class);
                startActivity(intent);
                break;
            // Toggles the order detail panel and flips the arrow to match: up while the panel is
            // open, down while it is hidden.
            case R.id.home_order_ll:
                if (orderDetail.getVisibility() == View.GONE) {
                    orderDetail.setVisibility(View.VISIBLE);
                    homeOrderIv.setImageResource(R.drawable.img_up);
                } else {
                    orderDetail.setVisibility(View.GONE);
                    homeOrderIv.setImageResource(R.drawable.img_down);
                }
                break;
            case R.id.view_discount_blank:
            case R.id.txv_discount_more:
            case R.id.iv_discount_more:
                intent.setClass(getActivity(), DiscountActivity.class);
                startActivity(intent);
                break;
            case R.id.view_vip_blank:
            case R.id.txv_vip_more:
            case R.id.iv_vip_more:
                intent.setClass(getActivity(), VipGrowthActivity.class);
                startActivity(intent);
                break;
            case R.id.view_return_blank:
            case R.id.txv_return_more:
            case R.id.iv_return_more:
                intent.setClass(getActivity(), ReturnGoodsActivity.class);
                startActivity(intent);
                break;
            // Tapping either the waste count or the waste amount opens the same waste-order list.
            case R.id.home_waste_num:
            case R.id.home_waste_price:
                intent.setClass(getActivity(), WasteorderActivity.class);
                startActivity(intent);
                break;
            // Views with no case of their own do nothing, so a new view must get its own case to
            // react.
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the container attach the view itself, and the layout params are still
        // taken from the container.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        // Loads on every view creation with the current type, so coming back to this page
        // refetches the selected period instead of showing the stored model straight away.
        getHomeData(type);
        return view;
    }

    /**
     * Each figure is read again from HomeManager's model, which the latest successful reply
     * stored. Money fields go through getPrice and counts through getInt, so a new figure should
     * use the formatter that matches its kind.
     */
    private void refreshView() {
        homeTextviewTurnovermoney.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getConsume()));//营业额
        homeTxvReal.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getRecordAmount()));//实收
        homeTextviewPeople.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getPerson()));//人数
        homeTextviewSpeed.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getConsumePA()));//人均消费
        homeOrderNumText.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getOrderNum()));//订单数
        homeVipRechargeText.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getVipDatarecharge()));//会员充值金额
        homeVipSpeedText.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getVipDataconsume()));//会员消费金额
        homeVipNumText.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getVipDatapersonNum()));//消费人数
        homeBackNumText.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getReturnDatanum()));//有效退单数
        homeBackMoneyText.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getReturnDataprice()));//退单金额
        homeSendNumText.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getGiveDatanum()));//赠送菜品数
        homeSendMoneyText.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getGiveDataprice()));//原价
        // The table turnover rate goes through the price formatter, like the amounts, not the
        // integer formatter.
        homeTextviewTable.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getProprotion()));//翻台率

        homeHaveorderNum.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getYesorderNum()));//已下单数量
        homeHaveorderPrice.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getYesoriginalPrice()));//原价
        homeHaveorderRealprice.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getYesconsume()));//实收
        homeHaveorderYouhui.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getYesdiscountIndex()));//优惠
        homeHaveorderVip.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getYesvipOrderNum()));//会员

        homeNoorderNum.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getNoOrderNum()));//未下单数量
        homeNoorderPrice.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getNoOrderPrice()));//金额

        homeWasteNum.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getWasteOrderNum()));//桌数
        homeWastePrice.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getWasteOrderPrice()));//金额

        homeBillNum.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getBillOrderNum()));//桌数
        homeBillPrice.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getBillOrderPrice()));//金额

        homeDiscountText.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getOrderDiscount_price()));//整单折扣
        // Each count gets the localised suffix from statistics_times, so a count of 3 shows as "3"
        // followed by that string; the suffix lookup is one reason this needs an attached
        // fragment.
        discuntNum.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getOrderDiscount_num()) + getString(R.string.statistics_times));//次数
        homeMustdiscountText.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getOrderDiscountForce_price()));//必要折扣
        mustdiscuntNum.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getOrderDiscountForce_num()) + getString(R.string.statistics_times));//次数
        homeDiscountcutText.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getOrderReduction_price()));//整单减免
        discuntcutNum.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getOrderReduction_num()) + getString(R.string.statistics_times));//次数
        homeGooddiscountText2.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getGoodsDiscount_price()));//商品折扣
        gooddiscuntNum2.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getGoodsDiscount_num()) + getString(R.string.statistics_times));//次数
        homeComplimentaryText2.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getGiveGoods_price()));//赠送商品
        complimentaryNum2.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getGiveGoods_num()) + getString(R.string.statistics_times));//次数
        homeDiscountcouponText.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getCoupon_price()));//优惠券
        discountcouponNum.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getCoupon_num()) + getString(R.string.statistics_times));//次数
        homePointdeductionText.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getPointDeduction_price()));//积分抵现
        homePointdeductionNum.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getPointDeduction_num()) + getString(R.string.statistics_times));//次数
        homeVipreductionText.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getVipReduction_price()));//会员减免
        homeVipreductionNum.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getVipReduction_num()) + getString(R.string.statistics_times));//次数
        homeVipdiscountText.setText(NumberFormatUtils.getPrice(HomeManager.getMhome().getVipDiscount_price()));//会员折扣
        homeVipdiscountNum.setText(NumberFormatUtils.getInt(HomeManager.getMhome().getVipDiscount_num()) + getString(R.string.statistics_times));//次数

        // The child pages read the same stored model, so they redraw here after each successful
        // fetch; the checks skip a page whose field has not been assigned.
        if (homeHotDishFragment != null) {
            homeHotDishFragment.refreshView();
        }
        if (homeColdDishFragment != null) {
            homeColdDishFragment.refreshView();
        }
    }

    /**
     * Narrows each tab by giving it side margins, so the selection indicator drawn under a tab
     * spans less than the full tab slot. It reaches the LinearLayout that holds the tab views
     * through the private field mTabStrip, so it depends on that field name in the support
     * library's TabLayout.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField looks only at the exact runtime class, so this lookup finds the
            // field only when tabs is a TabLayout itself and not a subclass.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // The field is private, so reflection needs this before tabStrip.get can read its value.
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels with the system display metrics, and the cast truncates: 60dp at
        // density 2.0 gives 120px, and at density 1.5 it gives 90px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the width left after margins equally. For example, a
            // 720px strip with two tabs, each with 120px on both sides, leaves 720 − 480 = 240px,
            // so each tab is 120px wide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            // Requests a redraw so the new padding and margins show even if the strip has already
            // been drawn.
            child.invalidate();
        }
    }
}
