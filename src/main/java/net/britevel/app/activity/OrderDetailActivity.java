/*
 * Shows the details of one order. onCreate reads the "oid" extra, binds the views and adapters,
 * and, when the id is not blank, requests "Orderstatistics/getByOid" with the shop id and that
 * oid. The callback's back() stores the response in the shared OrderDetailManager, and updateUI
 * then calls refreshUi. refreshUi rebuilds the dish, payment and discount lists from that store,
 * and setData fills the text and icon views from it. The three adapters are built over this
 * activity's own list fields, so refreshUi refills those same lists in place and notifies the
 * adapters instead of creating new lists.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.adapter.CuisineAdapter;
import net.britevel.app.adapter.DiscountAdapter;
import net.britevel.app.adapter.PayMethodAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.entiy.Good;
import net.britevel.app.entiy.OrderModel;
import net.britevel.app.entiy.remote.order.DisountListEntity;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.OrderDetailManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.TimeUtil;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Replaced in onCreate by the "oid" intent extra; only a non-blank value triggers a request.
     */
    private String oid = "";
    private LinearLayout llPayMethod;
    private LinearLayout llSmallChange;
    private LinearLayout llWasteReason;
    private LinearLayout endtimeLl;
    private ImageView orderIsvip, orderIswecat;
    private TextView orderDetailText;
    private TextView tvOrderAmount, tvOrderStatus, tvOrderNumber, tvTableNumber, tvPeopleNumber, tvStartTime, tvEndTime, tvSmallChange, tvWasteReason, tvWaiter, tvCashier, tvWasteReasonStatus;
    /**
     * These three lists are handed to the adapters in initView, so they must be cleared and
     * refilled rather than reassigned, or the adapters would keep showing the old instances.
     */
    private ArrayList<Good> goods = new ArrayList<>();
    private ArrayList<OrderModel.DataBean.ListBean.PayBean> payBeanList = new ArrayList<>();
    private List<DisountListEntity> mDisountList = new ArrayList<>();
    private PayMethodAdapter payMethodAdapter;
    private CuisineAdapter cuisineAdapter;
    private DiscountAdapter discountAdapter;
    private TextView txvOrigialPrice;
    private LinearLayout llDiscounts;
    private RecyclerView rvDiscounts;
    private LinearLayout mactivityWasteDetail;
    private TextView tvSerialNumber;


    /**
     * The request result is not passed back directly: back() parks it in OrderDetailManager and
     * updateUI reads it from there through refreshUi.
     */
    public void getOrderDetail(String oid) {
        CommonUtil.makeLoginGetForUI(new HttpCallBack() {
            // Declared volatile, so a write made in back() is seen by updateUI even if the two
            // callbacks run on different threads.
            private volatile boolean loaded;

            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    // Stores the parsed order in OrderDetailManager; refreshUi and setData read it
                    // back through getListBeen().
                    OrderDetailManager.setList(dataInfo);
                    loaded = true;
                }
            }

            @Override
            public void updateUI(int code, String message) {
                // refreshUi runs only when back() stored data for this request, so nothing left
                // over in OrderDetailManager is shown.
                if (loaded) {
                    refreshUi();
                }
            }
        }, true, this, false, "Orderstatistics/getByOid",
                "shopId=" + UserInfoManager.getInstance().getShopId(),
                "oid=" + oid);
    }

    /**
     * Must run after setContentView so findViewById finds the views, and before any refreshUi
     * call, which uses every field bound here.
     */
    private void initView() {
        orderDetailText = (TextView) findViewById(R.id.order_detail_text);
        TitleView titleview = (TitleView) findViewById(R.id.order_detail_titleview);
        mactivityWasteDetail = (LinearLayout) findViewById(R.id.activity_waste_detail);
        titleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleview.setTitleText(getString(R.string.order_detail));
        llPayMethod = (LinearLayout) findViewById(R.id.ll_pay_method);
        llSmallChange = (LinearLayout) findViewById(R.id.ll_small_change);
        llWasteReason = (LinearLayout) findViewById(R.id.ll_waste_reason);
        tvOrderAmount = (TextView) findViewById(R.id.tv_order_amount);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvTableNumber = (TextView) findViewById(R.id.tv_table_number);
        tvPeopleNumber = (TextView) findViewById(R.id.tv_people_number);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvSmallChange = (TextView) findViewById(R.id.tv_small_change);
        tvWasteReason = (TextView) findViewById(R.id.tv_waste_reason);
        tvWaiter = (TextView) findViewById(R.id.tv_waiter);
        tvCashier = (TextView) findViewById(R.id.tv_cashier);
        tvWasteReasonStatus = (TextView) findViewById(R.id.tv_waste_reason_status);
        orderIsvip = (ImageView) findViewById(R.id.order_isVip);
        orderIswecat = (ImageView) findViewById(R.id.order_isWeCat);
        endtimeLl = (LinearLayout) findViewById(R.id.endtime_ll);
        RecyclerView rvPayMethod = (RecyclerView) findViewById(R.id.rv_pay_method);
        RecyclerView rvOrderMenus = (RecyclerView) findViewById(R.id.rv_order_menus);
        CommonUtil.setTop(mactivityWasteDetail, this);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        rvPayMethod.setLayoutManager(ll);

        // The adapter keeps a reference to payBeanList itself, so later changes to that list
        // appear after notifyDataSetChanged.
        payMethodAdapter = new PayMethodAdapter(this, payBeanList);
        rvPayMethod.setAdapter(payMethodAdapter);

        LinearLayoutManager llCuisine = new LinearLayoutManager(this);
        llCuisine.setOrientation(LinearLayoutManager.VERTICAL);
        rvOrderMenus.setLayoutManager(llCuisine);
        cuisineAdapter = new CuisineAdapter(this, goods);
        rvOrderMenus.setAdapter(cuisineAdapter);


        txvOrigialPrice = (TextView) findViewById(R.id.txv_origial_price);
        llDiscounts = (LinearLayout) findViewById(R.id.ll_discounts);
        rvDiscounts = (RecyclerView) findViewById(R.id.rv_discounts);

        // The discount list uses the default LinearLayoutManager, which is already vertical, so no
        // orientation call is needed.
        rvDiscounts.setLayoutManager(new LinearLayoutManager(this));
        discountAdapter = new DiscountAdapter(this, mDisountList);
        rvDiscounts.setAdapter(discountAdapter);
        tvSerialNumber = (TextView) findViewById(R.id.tv_serial_number);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up its views.
        setContentView(R.layout.activity_order_detail);
        Intent intent = getIntent();
        if (intent != null) {
            oid = intent.getStringExtra("oid");
        }
        // Views and adapters are created before the request starts, so the fields are ready when
        // updateUI calls refreshUi.
        initView();
        // With a blank id no request is made, and the screen keeps whatever the layout shows by
        // default.
        if (!TextUtils.isEmptyOrOnlyWhiteSpace(oid)) {
            getOrderDetail(oid);
        }

    }


    public void refreshUi() {
        // Clearing first means a second call replaces the rows instead of appending duplicates.
        goods.clear();
        payBeanList.clear();
        mDisountList.clear();
        ArrayList<DisountListEntity> disountList = OrderDetailManager.getListBeen().getDisountList();
        // A null discount or payment list from the server leaves the matching list empty rather
        // than failing.
        if (disountList != null) {
            mDisountList.addAll(disountList);
        }
        List<OrderModel.DataBean.ListBean.PayBean> payList = OrderDetailManager.getListBeen().getPay();
        if (payList != null) {
            payBeanList.addAll(payList);
        }
        // Each item is split into returned, free and remaining entries
        for (OrderModel.DataBean.ListBean.DetailBean detailBean : OrderDetailManager.getListBeen().getDetail()) {
            // All four numbers are parsed before any entry is added, so an item with a missing or
            // unparsable count adds no rows. The error is only logged, and the loop moves on to
            // the next item.
            try {
                double numtemp = Double.parseDouble(detailBean.getItemNum());
                double returngood = Double.parseDouble(detailBean.getReturnNum());
                double freegood = Double.parseDouble(detailBean.getFreeNum());
                int type = Integer.parseInt(detailBean.getType());
                // The remaining quantity equals ordered minus returned minus free. For example, 5
                // ordered, 1 returned and 2 free gives 3.0.
                numtemp = numtemp - returngood - freegood;
                Good good;
                // Type 1 on a Good marks the returned entry, 2 the free entry and 0 the normal
                // entry. For an item of type 0 the returned row shows the returned count; for any
                // other type it shows the full item count.
                if (returngood != 0) {
                    good = new Good();
                    good.setGoodName(detailBean.getItemName());
                    good.setType(1);
                    if (type == 0)
                        good.setOrderNum(detailBean.getReturnNum());
                    else
                        good.setOrderNum(detailBean.getItemNum());
                    goods.add(good);
                }

                if (freegood != 0) {
                    good = new Good();
                    good.setGoodName(detailBean.getItemName());
                    good.setType(2);
                    if (type == 0)
                        good.setOrderNum(detailBean.getFreeNum());
                    else
                        good.setOrderNum(detailBean.getItemNum());
                    goods.add(good);
                }
                // An item of type 1 gets a normal row with its full count only when nothing was
                // returned or given free. Otherwise only its returned and free rows appear.
                if (type == 1) {
                    if (returngood == 0 && freegood == 0) {
                        good = new Good();
                        good.setGoodName(detailBean.getItemName());
                        good.setType(0);
                        good.setOrderNum(detailBean.getItemNum());
                        goods.add(good);
                    }

                } else {
                    // When returned and free cover the whole order, for example 2 ordered and 2
                    // returned, the remainder is 0 and no normal row is added. String.valueOf on
                    // the double yields text such as "3.0".
                    if (numtemp > 0) {
                        good = new Good();
                        good.setGoodName(detailBean.getItemName());
                        good.setType(0);
                        good.setOrderNum(String.valueOf(numtemp));
                        goods.add(good);
                    }
                }
            } catch (Exception e) {
                CommonUtil.debug("opp", "error");
            }
        }
        // The discount section is hidden whenever the refilled list is empty, for example when the
        // server sent no discount list.
        if (mDisountList.isEmpty()) {
            llDiscounts.setVisibility(View.GONE);
        } else {
            llDiscounts.setVisibility(View.VISIBLE);
        }
        // The adapters are notified only after all three lists are refilled.
        cuisineAdapter.notifyDataSetChanged();
        payMethodAdapter.notifyDataSetChanged();
        discountAdapter.notifyDataSetChanged();
        // setData reads the same stored order that the lists came from.
        setData(OrderDetailManager.getListBeen());
    }

    /**
     * Each status branch only shows or hides particular sections and sets the status label. A
     * status outside "3" to "8", or "4" to "7" in the listed branches, leaves the label as the
     * layout has it.
     */
    private void setData(OrderModel.DataBean.ListBean orderDetail) {
        tvOrderAmount.setText("¥" + orderDetail.getPrice());
        // Status "4" shows the payment and change sections. Statuses "5" and "6" reuse the
        // waste-reason row; "6" relabels it and shows the bill user instead of a delete reason.
        if (orderDetail.getStatus().equals("4")) {
            llPayMethod.setVisibility(View.VISIBLE);
            llSmallChange.setVisibility(View.VISIBLE);
            tvOrderStatus.setText(getString(R.string.order_has_checked));
            orderDetailText.setText(getString(R.string.order_detail_amount2));
        } else if (orderDetail.getStatus().equals("5")) {
            llWasteReason.setVisibility(View.VISIBLE);
            tvOrderStatus.setText(getString(R.string.order_waste));
            tvWasteReason.setText("" + orderDetail.getDelReason());
        } else if (orderDetail.getStatus().equals("6")) {
            llWasteReason.setVisibility(View.VISIBLE);
            tvOrderStatus.setText(getString(R.string.order_onacount));
            tvWasteReasonStatus.setText(getString(R.string.order_detail_cause2));
            tvWasteReason.setText("" + orderDetail.getBillUser());
        } else if (orderDetail.getStatus().equals("3")) {
            tvOrderStatus.setText(getString(R.string.order_noonacount));
            // Statuses "3" and "8" hide the end-time row, and "7" only changes the label.
            endtimeLl.setVisibility(View.GONE);
        } else if (orderDetail.getStatus().equals("7")) {
            tvOrderStatus.setText(getString(R.string.order_table));
        } else if (orderDetail.getStatus().equals("8")) {
            tvOrderStatus.setText(getString(R.string.order_guadan));
            endtimeLl.setVisibility(View.GONE);
        }
        tvOrderNumber.setText("" + orderDetail.getOid());
        // The table is shown as the area name and the table name joined by "-".
        tvTableNumber.setText(orderDetail.getAreaName() + "-" + orderDetail.getTableName());
        tvPeopleNumber.setText("" + orderDetail.getPerson());
        // Each time is formatted only when present; otherwise the view keeps its layout text.
        if (orderDetail.getCreateTime() != null) {
            tvStartTime.setText(TimeUtil.timedate(orderDetail.getCreateTime()));
        }
        if (orderDetail.getUpdateTime() != null) {
            tvEndTime.setText(TimeUtil.timedate(orderDetail.getUpdateTime()));
        }
        // The VIP icon shows only for the string "1". The second icon is hidden for a fid of "0"
        // and shown for any other value.
        if (orderDetail.getIsVip().equals("1")) {
            orderIsvip.setVisibility(View.VISIBLE);
        } else {
            orderIsvip.setVisibility(View.GONE);
        }
        if (orderDetail.getFid().equals("0")) {
            orderIswecat.setVisibility(View.GONE);
        } else {
            orderIswecat.setVisibility(View.VISIBLE);
        }
        // The change and order amount are prefixed with "¥" as received, while the original price
        // below goes through NumberFormatUtils and is followed by the yuan label.
        tvSmallChange.setText("¥" + orderDetail.getChange());
        tvCashier.setText(orderDetail.getUpdateName());
        tvWaiter.setText(orderDetail.getCreateName());
        txvOrigialPrice.setText(NumberFormatUtils.getPrice(orderDetail.getOriginalPrice()) + getString(R.string.label_yuan));
        tvSerialNumber.setText(""+orderDetail.getSerialNum());
    }
}
