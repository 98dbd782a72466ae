/*
 * Lists the devices behind the routers handed in through the "shebei" extra, with the routers in a
 * horizontal menu and the devices in a vertical list. Choosing a router marks it selected and
 * requests page 1 of "router/router/routerPolling" with pollingType=4 for that router id. The
 * callback's back method stores the response in EquipmentEquipmentManager. updateUI with result 0
 * then calls RefreshData, which copies the manager's list into the list bound to the device
 * adapter. On opening, the first router is selected and loaded when the list is not empty.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.adapter.RouterEquipmentAdapter;
import net.britevel.app.adapter.RouterEquipmentMenuAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.entiy.Equipment;
import net.britevel.app.entiy.Router;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.EquipmentEquipmentManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/*
路由器设备管理
 */
public class RouterEquipmentActivity extends BaseActivity {

    private RecyclerView equipmentRecycleTop;
    private RecyclerView equipmentRecycleButtom;
    private RouterEquipmentAdapter routerEquipmentAdapter;
    private RouterEquipmentMenuAdapter equipmentMenuAdapter;
    /**
     * Replaced in onCreate by the list from the intent; it must be set before initView because the
     * menu adapter is built with it and clicks index into it by position.
     */
    private ArrayList<Router> routers = new ArrayList<>();
    /**
     * This same list object is given to RouterEquipmentAdapter, so RefreshData clears and refills
     * it instead of assigning a new list.
     */
    private ArrayList<Equipment> equipments = new ArrayList<>();
    private LinearLayout include_nodata;
    private TitleView equipmentTitleview;
    private LinearLayout activityEquipment;

    // 刷新数据   -   从Manager 获取设备列表信息
    public void RefreshData() {
        equipments.clear();
        List<Equipment> matchedEquipments = EquipmentEquipmentManager.getEquipments();
        equipments.addAll(matchedEquipments);
        // Notifying the adapter after the refill makes the bottom list redraw with the new
        // devices.
        routerEquipmentAdapter.notifyDataSetChanged();
    }

    // 获取特定 id 的路由器下的设备列表数据
    public void getData(int id, int page) {
        final boolean isRefreshUI = true;

        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void updateUI(int reselt, String content) {
                // 获取数据成功后，刷新数据
                if (reselt == 0) {
                    RefreshData();
                }
            }

            @Override
            public void back(JSONObject jsonobject, String tag) {
                // 从服务器获取数据成功后，保存数据到 Manager 列表
                if (null != jsonobject){
                    // The manager holds the parsed devices between this callback and RefreshData;
                    // a null response skips the store.
                    EquipmentEquipmentManager.setEquipments(jsonobject);
                }

            }
        }, isRefreshUI, RouterEquipmentActivity.this, false, "router/router/routerPolling",
                "shopId=" + UserInfoManager.getInstance().getShopId(),
                "pollingType=4","routerId="+id,"page="+page);
    }

    //    文案加载 + 列表加载 + 点击事件
    public void initView() {
        equipmentRecycleTop = (RecyclerView) findViewById(R.id.equipment_recycle_top);
        equipmentRecycleButtom = (RecyclerView) findViewById(R.id.equipment_recycle_buttom);
        activityEquipment = (LinearLayout) findViewById(R.id.activity_equipment);
        include_nodata = (LinearLayout) findViewById(R.id.include_nodata);
        equipmentTitleview = (TitleView) findViewById(R.id.equipment_titleview);
        CommonUtil.setTop(activityEquipment,this);
        equipmentTitleview.setTitleText(getString(R.string.router_equipments));
        equipmentTitleview.setRightText("筛选");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        equipmentRecycleTop.setLayoutManager(linearLayoutManager);
        equipmentMenuAdapter = new RouterEquipmentMenuAdapter(this, routers);
        equipmentRecycleTop.setAdapter(equipmentMenuAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        equipmentRecycleButtom.setLayoutManager(linearLayoutManager2);
        routerEquipmentAdapter = new RouterEquipmentAdapter(this, equipments);
        equipmentRecycleButtom.setAdapter(routerEquipmentAdapter);
        // Only the first router is loaded on start; other routers are fetched when their menu item
        // is clicked.
        if (routers.size() > 0) {
            equipmentMenuAdapter.setSeclection(0);
            getData(routers.get(0).getRouterId(), 1);
        }
        equipmentMenuAdapter.setAreaItemOnClick(new RouterEquipmentMenuAdapter.AreaItemOnClick() {
            @Override
            public void itemClick(LinearLayout tv, int postion) {
                // The selection and menu are updated before the request, so the highlight moves at
                // once while the device list keeps its old rows until a successful response calls
                // RefreshData.
                equipmentMenuAdapter.setSeclection(postion);
                equipmentMenuAdapter.notifyDataSetChanged();
                getData(routers.get(postion).getRouterId(), 1);
            }
        });

        equipmentTitleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_equipment);
        Intent intent = getIntent();
        if (null != intent) {
            routers = (ArrayList<Router>) intent.getSerializableExtra("shebei");
        }
        initView();
    }
}
