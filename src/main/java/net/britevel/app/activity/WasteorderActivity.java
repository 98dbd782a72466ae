/*
 * Lists a shop's waste orders for a chosen period and filters them locally by order id or staff
 * name. getWasteOrderData requests the list for a period code; its callback stores the result in
 * WasteOrderManager and, on code 0, copies it into wasteOrders and shows or hides the empty-state
 * view. Each DateChooseView button sets type to its code and fetches again. The search icon opens
 * a search bar where typing filters the stored copy into wasteOrders, and the search button closes
 * the bar and restores the full list. Tapping a row opens WasteDetailActivity with that order.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.adapter.WasteOrderAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.entiy.WasteOrder;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.manager.WasteOrderManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.widget.DateChooseView;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

public class WasteorderActivity extends BaseActivity {
    private LinearLayout activity_wasteorder;
    private TitleView wasteorder_titleview;
    private DateChooseView wasteorder_datachooseview;
    private RecyclerView wasteorder_recycler;
    /**
     * The adapter shows this same instance, so a fetch, a search and closing the search each clear
     * and refill it in place rather than replacing it.
     */
    private ArrayList<WasteOrder> wasteOrders = new ArrayList<>();
    private WasteOrderAdapter wasteOrderAdapter;
    private RelativeLayout good_serch_rl;
    private Button waste_serch_bt;
    private EditText waste_edt;
    private LinearLayout waste_nosearch;
    private RelativeLayout waste_serch_clear;
    /**
     * This view is toggled only after a successful fetch. A search that matches nothing leaves it
     * as it was.
     */
    private LinearLayout include_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wasteorder);
        initView();
        // The type field is set to 1 when the object is constructed, so the first fetch always
        // asks for code 1.
        getWasteOrderData(type);
    }

    /**
     * The period code of the last request. Each date button overwrites it before fetching again.
     */
    private int type = 1;

    /**
     * 获取报损单的数据
     */
    private void getWasteOrderData(int Type) {
        // back stores the list only when dataInfo is non-null. updateUI acts only on code 0; on
        // any other code, the shown list and the empty view stay as they were.
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    WasteOrderManager.setWasteOrders(dataInfo);
                    CommonUtil.debug("opp", dataInfo.toString());
                }
            }

            @Override
            public void updateUI(int code, String msg) {
                if (code == 0) {
                    wasteOrders.clear();
                    wasteOrders.addAll(WasteOrderManager.getWasteOrders());
                    wasteOrderAdapter.notifyDataSetChanged();
                    CommonUtil.debug("opp", WasteOrderManager.getWasteOrders().toString());
                    // After a successful fetch, the empty-state view is shown exactly when the
                    // list has zero orders.
                    if (wasteOrders.size() == 0) {
                        include_nodata.setVisibility(View.VISIBLE);
                    } else {
                        include_nodata.setVisibility(View.GONE);
                    }
                }
            }
        }, true, this, false, "Api/wasteorder/getList", "shopId=" + UserInfoManager.getInstance().getShopId(), "type=" + Type); //1，今日，2，本周，3，本月，4.今年，5.以前,6.昨天
    }

    private void initView() {
        wasteorder_titleview = (TitleView) findViewById(R.id.wasteorder_titleview);
        wasteorder_datachooseview = (DateChooseView) findViewById(R.id.wasteorder_datachooseview);
        activity_wasteorder = (LinearLayout) findViewById(R.id.activity_wasteorder);
        wasteorder_recycler = (RecyclerView) findViewById(R.id.wasteorder_recycler);
        waste_serch_bt = (Button) findViewById(R.id.waste_serch_bt);
        good_serch_rl = (RelativeLayout) findViewById(R.id.good_serch_rl);
        waste_edt = (EditText) findViewById(R.id.waste_edt);
        waste_nosearch = (LinearLayout) findViewById(R.id.waste_nosearch);
        waste_serch_clear = (RelativeLayout) findViewById(R.id.waste_serch_clear);
        include_nodata = (LinearLayout)findViewById(R.id.include_nodata);

        wasteorder_titleview.setLeftImage(R.drawable.img_left);
        wasteorder_titleview.setTitleText(getString(R.string.wasteorder_title));
        wasteorder_titleview.setRightImage2View(R.drawable.img_search);
        CommonUtil.setTop(activity_wasteorder, this);
        // The search bar and the search hint both start hidden; the search icon reveals them.
        good_serch_rl.setVisibility(View.GONE);
        waste_nosearch.setVisibility(View.GONE);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        wasteorder_recycler.setLayoutManager(ll);
        wasteOrderAdapter = new WasteOrderAdapter(this, wasteOrders);
        wasteorder_recycler.setAdapter(wasteOrderAdapter);
        wasteOrderAdapter.setOnSelectLinstener(new WasteOrderAdapter.OnSelectLinstener() {
            @Override
            public void select(WasteOrder wasteOrder) {
                Intent intent = new Intent();
                intent.setClass(WasteorderActivity.this, WasteDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("wasteorder", wasteOrder);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        wasteorder_datachooseview.setTodayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 1;
                getWasteOrderData(type);
            }
        });
        wasteorder_datachooseview.setWeekOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 2;
                getWasteOrderData(type);
            }
        });
        wasteorder_datachooseview.setMonthOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 3;
                getWasteOrderData(type);
            }
        });
        wasteorder_datachooseview.setYearOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 4;
                getWasteOrderData(type);
            }
        });
        wasteorder_datachooseview.setHistoryOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 5;
                getWasteOrderData(type);
            }
        });
        wasteorder_datachooseview.setYesterdayOnclick(new DateChooseView.ButtonItemOnClick() {
            @Override
            public void onClick() {
                type = 6;
                getWasteOrderData(type);
            }
        });
        wasteorder_titleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //点击搜索
        waste_serch_bt.setEnabled(false);
        // Both animations are loaded once here and shared by the listeners that open and close the
        // search bar.
        final Animation SearchShowAction = AnimationUtils.loadAnimation(this, R.anim.search_alpha_in);
        final Animation SearchHiddenAction = AnimationUtils.loadAnimation(this, R.anim.search_alpha_out);

        // Opening the search shows the bar with its fade-in, hides the date chooser and shows the
        // hint. Clearing the text fires onTextChanged with empty text, which keeps the hint
        // visible and leaves the current period's list unfiltered.
        wasteorder_titleview.setRightImage2Onclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                good_serch_rl.setVisibility(View.VISIBLE);
                good_serch_rl.startAnimation(SearchShowAction);
                wasteorder_datachooseview.setVisibility(View.GONE);
                waste_nosearch.setVisibility(View.VISIBLE);
                waste_edt.setText("");
                // The search button becomes usable only 100 ms after the bar opens; until then a
                // tap on it does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waste_serch_bt.setEnabled(true);
                    }
                }, 100);
            }
        });

        // Closing the search hides the bar, brings back the date chooser and the list, then
        // disables the button again, so it is enabled only while the bar is open.
        waste_serch_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                good_serch_rl.setVisibility(View.GONE);
                good_serch_rl.startAnimation(SearchHiddenAction);
                wasteorder_datachooseview.setVisibility(View.VISIBLE);
                waste_nosearch.setVisibility(View.GONE);
                // Reloads the full stored list for the current period, undoing any filter.
                wasteOrders.clear();
                wasteOrders.addAll(WasteOrderManager.getWasteOrders());
                wasteOrderAdapter.notifyDataSetChanged();
                waste_serch_bt.setEnabled(false);
            }
        });
        waste_serch_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") fires onTextChanged, which shows the hint. search("") then keeps
                // every order, because indexOf("") is 0 for any string, so the full list is
                // restored.
                waste_edt.setText("");
                search(waste_edt.getText().toString());
            }
        });
        waste_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text shows the hint and leaves the list as it is. Any other text hides the
                // hint and filters on each change.
                if ("".equals(waste_edt.getText().toString())) {
                    waste_nosearch.setVisibility(View.VISIBLE);
                } else {
                    waste_nosearch.setVisibility(View.GONE);
                    search(waste_edt.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 搜索
     *
     * @param str
     */
    private void search(String str) {
        // Rebuilds wasteOrders from the stored full list, keeping each order whose id or staff
        // name contains str as a case-sensitive substring. For example, "12" keeps an order with
        // id "A1203" and any order whose staff name contains "12". The stored list itself is never
        // changed, so each search starts again from the whole set.
        wasteOrders.clear();
        ArrayList<WasteOrder> wasteOrders1 = WasteOrderManager.getWasteOrders();
        for (WasteOrder wasteOrder : wasteOrders1) {
            if (wasteOrder.getOid().indexOf(str) != -1) {
                wasteOrders.add(wasteOrder);
            } else if (wasteOrder.getUname().indexOf(str) != -1) {
                wasteOrders.add(wasteOrder);
            }
        }
        wasteOrderAdapter.notifyDataSetChanged();
    }
}
