/*
 * Shows a shop's routers and devices, or only its alarmed devices, in one list that the user can
 * filter and sort. Each onResume calls getDeviceInfoList. Its updateUI parses the saved response,
 * builds a routers-first list, keeps an unfiltered copy in tempDeviceInfoList and starts
 * getAlarmDeviceInfoList, which does the same for tempAlarmDeviceInfoList. filterList always
 * rebuilds a shown list from those copies and the ticked options, so every path that sorts filters
 * first. showType picks whether the adapter shows deviceInfoList or alarmDeviceInfoList, and
 * sortType is kept so that refreshes reapply the chosen order.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.adapter.DeviceFilterAdapter;
import net.britevel.app.adapter.DeviceListAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.entiy.DeviceInfoEntity;
import net.britevel.app.entiy.local.DeviceFilterEntity;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.widget.CustomPopWindow;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/**
 * 设备首页
 */

public class DeviceHomeActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView deviceRcView;
    private DeviceListAdapter deviceAdapter;
    /**
     * Shown device list after filtering, with routers first and then devices. It is the list the
     * adapter is built with, so the code changes it in place instead of reassigning the field.
     */
    private List<DeviceInfoEntity.DeviceEntity> deviceInfoList = new ArrayList<>();
    /**
     * Shown alarm list after filtering, handed to the adapter when showType is 2.
     */
    private List<DeviceInfoEntity.DeviceEntity> alarmDeviceInfoList = new ArrayList<>();
    /**
     * Unfiltered routers plus devices from the last device response. filterList restores
     * deviceInfoList from it before applying ticks.
     */
    private List<DeviceInfoEntity.DeviceEntity> tempDeviceInfoList = new ArrayList<>();
    /**
     * Unfiltered alarm devices from the last alarm response, the source filterList uses for the
     * alarm list.
     */
    private List<DeviceInfoEntity.DeviceEntity> tempAlarmDeviceInfoList = new ArrayList<>();
    /**
     * Filter options and their ticks, backing the filter popup's adapter. Group header rows have
     * an empty parent id; option rows carry 1000, 2000 or 3000.
     */
    private List<DeviceFilterEntity> filterList = new ArrayList<>();
    /**
     * Snapshot of filterList, taken when the filter popup opens or a filter is applied, and
     * restored when the blank area is tapped.
     */
    private List<DeviceFilterEntity> tempFilterList = new ArrayList<>();
    private View emptyView;
    private TextView txvDefault, txvTypeNear, txvTypeFar;
    private CustomPopWindow sortPopWindow;
    private DeviceFilterAdapter mDeviceFilterAdapter;
    private TitleView deviceTitleview;
    private LinearLayout llLeft, llRight, llOperate;
    private SwipeRefreshLayout srlDeviceList;
    private ImageView imgLeft;
    private TextView txvLeft, txvRight, txvPop;
    private static final String TAG = "DeviceHomeActivity";
    private Button filterCanel, filterConfrim;
    private CustomPopWindow filterPopWindow;
    private RecyclerView rcvCondition;
    /**
     * JSON text of the last device response, stored by back and parsed in updateUI. A null
     * response leaves the previous text in place.
     */
    private String deviceInfo = "";
    private String alarmDeviceInfo = "";
    /**
     * Devices from the last response, without routers. sortByTimeNear sorts this list and rebuilds
     * deviceInfoList from it.
     */
    private List<DeviceInfoEntity.DeviceEntity> deviceList = new ArrayList<>();
    /**
     * Routers from the last response. They go to the front of the device list and also become the
     * options under the router filter group.
     */
    private List<DeviceInfoEntity.DeviceEntity> routerList = new ArrayList<>();
    private int sortType = 0; //0 默认 1 从近到远 2 从远到近
    private int showType = 1; //1 全部 2 告警
    /**
     * Set at the end of onCreate, so onResume, which runs after it, fetches the list on first show
     * and on every return.
     */
    private boolean isLoading = false;

    /**
     * Rebuilds needFilterList in place from the unfiltered copy that showType selects, keeping
     * entries that pass all three filter groups. The parameter hides the field of the same name,
     * so callers pick the source explicitly: 1 for tempDeviceInfoList, 2 for
     * tempAlarmDeviceInfoList.
     */
    private void filterList(List<DeviceInfoEntity.DeviceEntity> needFilterList, int showType) {
        // Keeps the choices being applied, so that tapping the blank area can restore them later.
        saveFilterChoices();
        List<String> deviceFilter = new ArrayList<>();
        List<String> statusFilter = new ArrayList<>();
        List<String> routerFilter = new ArrayList<>();
        // Sorts the ticked option ids into groups by parent id. Header rows have an empty parent
        // id and match no case, so they are skipped.
        for (DeviceFilterEntity filterEntity : filterList) {
            String parentId = TextUtils.valueOfNoNull(filterEntity.getParentId());
            String id = TextUtils.valueOfNoNull(filterEntity.getId());
            boolean selectd = filterEntity.isSelectd();
            if (selectd) {
                switch (parentId) {
                    case "1000":
                        deviceFilter.add(id);
                        break;
                    case "2000":
                        statusFilter.add(id);
                        break;
                    case "3000":
                        routerFilter.add(id);
                        break;
                }
            }
        }
        // Starts from the unfiltered copy each time, so unticking an option brings its entries
        // back.
        needFilterList.clear();
        if (showType == 1) {
            needFilterList.addAll(tempDeviceInfoList);
        } else {
            needFilterList.addAll(tempAlarmDeviceInfoList);
        }
        List<DeviceInfoEntity.DeviceEntity> deviceInfoListTemp = new ArrayList<>();
        for (DeviceInfoEntity.DeviceEntity deviceEntity : needFilterList) {
            String deviceType = deviceEntity.getDeviceType();
            String status = deviceEntity.getStatus();
            String routerId = deviceEntity.getRouterId();
            //type
            boolean isDeviceType = false;
            boolean isDeviceStutas = false;
            boolean isDeviceRouter = false;
            // A group with no ticks, or with four or more ticks, lets every entry through.
            // Example: ticking the router and printer types gives deviceFilter [4, 3], so a device
            // of type 1 is dropped; ticking all four device types keeps everything.
            if (!deviceFilter.isEmpty() && deviceFilter.size() < 4) {
                if (deviceFilter.contains(deviceType)) {
                    isDeviceType = true;
                }
            } else {
                isDeviceType = true;
            }
            //status
            if (!statusFilter.isEmpty() && statusFilter.size() < 4) {
                if (statusFilter.contains(status)) {
                    isDeviceStutas = true;
                }
            } else {
                isDeviceStutas = true;
            }
            //router
            if (!routerFilter.isEmpty() && routerFilter.size() < 4) {
                if (routerFilter.contains(routerId)) {
                    isDeviceRouter = true;
                }
            } else {
                isDeviceRouter = true;
            }
            // An entry is kept only when it passes all three groups. Ticks in different groups
            // therefore narrow the list, while ticks within one group widen it.
            if (isDeviceType && isDeviceStutas && isDeviceRouter) {
                deviceInfoListTemp.add(deviceEntity);
            }
        }
        // Writes the result back into the same list object rather than returning a new one,
        // because the adapter and the callers hold that object.
        needFilterList.clear();
        needFilterList.addAll(deviceInfoListTemp);
    }

    /**
     * Requests the alarm devices for the current shop. It then refreshes the alarm list, the badge
     * count and, when alarms are the current view, the adapter.
     */
    private void getAlarmDeviceInfoList() {
        CommonUtil.makeThreadGetForSmart(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                // Only keeps the response text; parsing and all list and view changes happen in
                // updateUI.
                if (dataInfo != null) {
                    alarmDeviceInfo = TextUtils.valueOfNoNull(dataInfo.toString());
                }
            }

            @Override
            public void updateUI(int code, String message) {
                // Ends the pull-to-refresh spinner whatever the result.
                srlDeviceList.setRefreshing(false);
                alarmDeviceInfoList.clear();
                // Parses the text kept by back. If no new text arrived, the alarm data from an
                // earlier request is parsed again.
                DeviceInfoEntity deviceInfoEntity = new Gson().fromJson(alarmDeviceInfo, DeviceInfoEntity.class);
                if (deviceInfoEntity != null) {
                    List<DeviceInfoEntity.DeviceEntity> alarmDeviceList = deviceInfoEntity.getList();
                    if (alarmDeviceList != null && !alarmDeviceList.isEmpty()) {
                        alarmDeviceInfoList.addAll(alarmDeviceList);
                    }
                    // The unfiltered copy is cleared even when the response list is null, and in
                    // that case it stays empty.
                    tempAlarmDeviceInfoList.clear();
                    if (alarmDeviceList != null) {
                        tempAlarmDeviceInfoList.addAll(alarmDeviceList);
                    }
                    // Applies the current ticks to the new alarm list. No sort is applied to
                    // alarms.
                    filterList(alarmDeviceInfoList, 2);
                    // The badge uses the count field, not the list size, and falls back to 0 when
                    // the field cannot be converted. A count of 3 shows "3"; a count of 0 hides
                    // the badge.
                    int alarmCount = NumberFormatUtils.obj2int(deviceInfoEntity.getCount(), 0);
                    if (alarmCount == 0) {
                        txvPop.setVisibility(View.GONE);
                    } else {
                        txvPop.setVisibility(View.VISIBLE);
                        txvPop.setText(alarmCount + "");
                    }
                    // Only points the adapter at the alarm list when alarms are the current view,
                    // which also covers opening the screen with the Alarm extra set to 2.
                    if (showType == 2) {
                        txvRight.setTextColor(Color.parseColor("#FFB118"));
                        deviceAdapter.setNewData(alarmDeviceInfoList);
                        deviceAdapter.notifyDataSetChanged();
                    } else {
                        txvRight.setTextColor(Color.parseColor("#333333"));
                    }
                }
            }
        }, false, this, false, "device/getAlarmDevice", "shopId=" + UserInfoManager.getInstance().getShopId());
    }

    /**
     * Requests the shop's routers and devices, rebuilds the shown list from the response and
     * reapplies the current filter and sort.
     */
    private void getDeviceInfoList() {
        CommonUtil.makeThreadGetForSmart(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    deviceInfo = TextUtils.valueOfNoNull(dataInfo.toString());
                }
            }

            @Override
            public void updateUI(int code, String message) {
                srlDeviceList.setRefreshing(false);
                // Starts the alarm request on each device refresh, so pull-to-refresh, onResume
                // and the adapter callback all update both lists.
                getAlarmDeviceInfoList();
                // Cleared before parsing, so a null parse result leaves the device list empty
                // rather than showing old entries.
                deviceInfoList.clear();
                DeviceInfoEntity deviceInfoEntity = new Gson().fromJson(deviceInfo, DeviceInfoEntity.class);
                if (deviceInfoEntity != null) {
                    // Empties the previously held list, then points the field at the response's
                    // list, or at a new empty list when the response has none.
                    deviceList.clear();
                    deviceList = deviceInfoEntity.getDeviceList() != null ? deviceInfoEntity.getDeviceList() : new ArrayList<DeviceInfoEntity.DeviceEntity>();
                    if (deviceList != null && !deviceList.isEmpty()) {
                        deviceInfoList.addAll(deviceList);
                    }
                    routerList.clear();
                    routerList = deviceInfoEntity.getRouterList() != null ? deviceInfoEntity.getRouterList() : new ArrayList<DeviceInfoEntity.DeviceEntity>();
                    if (routerList != null && !routerList.isEmpty()) {
                        // Routers are inserted at index 0, so they lead the list. Example: routers
                        // [R1] and devices [D1, D2] give [R1, D1, D2].
                        deviceInfoList.addAll(0, routerList);
                    }
                    // Keeps the unfiltered routers plus devices as the source for all later
                    // filtering.
                    tempDeviceInfoList.clear();
                    tempDeviceInfoList.addAll(deviceInfoList);
                    filterList(deviceInfoList, 1);
                    // Re-filters the alarm list from its current unfiltered copy. The alarm
                    // request started above refreshes that copy again when its own updateUI runs.
                    filterList(alarmDeviceInfoList, 2);
                    // Reapplies the remembered sort. sortType 0 keeps the response order, which
                    // the filtering above has already restored.
                    if (sortType == 1) {
                        sortByTimeNear();
                    } else if (sortType == 2) {
                        sortByTimeFar();
                    }
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        }, true, this, false, "router/getDeviceList", "shopId=" + UserInfoManager.getInstance().getShopId());
    }

    /**
     * Needs emptyView from initEmptyView and deviceRcView from initView, so onCreate calls it
     * after both.
     */
    private void initData() {
        deviceAdapter = new DeviceListAdapter(R.layout.item_device_info, deviceInfoList);
        deviceAdapter.setEmptyView(emptyView);
        deviceRcView.setAdapter(deviceAdapter);
    }

    private void initEmptyView() {
        // Inflated without a parent view; its image and text are set once here.
        emptyView = LayoutInflater.from(this).inflate(R.layout.include_nodata, null, false);
        ImageView inIm = (ImageView) emptyView.findViewById(R.id.include_im);
        inIm.setImageResource(R.drawable.ic_no_result);
        TextView textView = (TextView) emptyView.findViewById(R.id.txv_no_data);
        textView.setText(R.string.label_no_filter_data);
    }

    /**
     * Appends filter rows to filterList: one header per group with an empty parent id, then that
     * group's options, whose parent id names the group. The device type ids 4 down to 1 and the
     * status ids 1 and 2 are the values filterList compares with each entry's type and status.
     */
    private void initFilterData() {
        List<DeviceFilterEntity> filterEntitiesList = new ArrayList<>();
        //设备类型
        DeviceFilterEntity deviceType = new DeviceFilterEntity("设备类型", "1000", "");
        DeviceFilterEntity deviceTypeRouter = new DeviceFilterEntity("路由器", "4", "1000");
        DeviceFilterEntity deviceTypePrinter = new DeviceFilterEntity("店内打印机", "3", "1000");
        DeviceFilterEntity deviceTypeShopIn = new DeviceFilterEntity("店内设备", "2", "1000");
        DeviceFilterEntity deviceTypeVisitor = new DeviceFilterEntity("访客设备", "1", "1000");
        filterEntitiesList.add(deviceType);
        filterEntitiesList.add(deviceTypeRouter);
        filterEntitiesList.add(deviceTypePrinter);
        filterEntitiesList.add(deviceTypeShopIn);
        filterEntitiesList.add(deviceTypeVisitor);
        //设备状态
        DeviceFilterEntity deviceStatus = new DeviceFilterEntity("设备状态", "2000", "");
        DeviceFilterEntity deviceStatusNormal = new DeviceFilterEntity("连接正常", "1", "2000");
        DeviceFilterEntity deviceStatusDisconnect = new DeviceFilterEntity("已断开", "2", "2000");
        filterEntitiesList.add(deviceStatus);
        filterEntitiesList.add(deviceStatusNormal);
        filterEntitiesList.add(deviceStatusDisconnect);
        //所属路由
        DeviceFilterEntity deviceBelongs = new DeviceFilterEntity("所属路由", "3000", "");
        filterEntitiesList.add(deviceBelongs);
        // Adds one option per router currently in routerList. Router options only appear once a
        // device response has arrived, and they change only when filterList is rebuilt by the
        // reset button or while it is empty.
        for (DeviceInfoEntity.DeviceEntity deviceEntity : routerList) {
            filterEntitiesList.add(new DeviceFilterEntity(TextUtils.valueOfNoNull(deviceEntity.getName()), TextUtils.valueOfNoNull(deviceEntity.getRouterId()), "3000"));
        }
        // Appends rather than replaces, so callers clear filterList first when rebuilding it.
        filterList.addAll(filterEntitiesList);
    }

    /**
     * Finds the views, wires the title bar, the two tabs, the router home link and
     * pull-to-refresh, and sets up the list.
     */
    private void initView() {
        deviceTitleview = (TitleView) findViewById(R.id.device_titleview);
        deviceTitleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        deviceTitleview.setTitleText(getString(R.string.label_shop_device));
        deviceTitleview.setRightText(getString(R.string.label_filter_info));
        deviceTitleview.setRightTextOnclick(this);
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        llLeft.setOnClickListener(this);
        txvLeft = (TextView) findViewById(R.id.txv_left);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        llRight.setOnClickListener(this);
        txvRight = (TextView) findViewById(R.id.txv_right);
        txvPop = (TextView) findViewById(R.id.txv_pop);
        // 路由器首页：告警中心、路由器设置、设备管理
        findViewById(R.id.txv_router_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DeviceHomeActivity.this, RouterHomeActivity.class));
            }
        });
        deviceRcView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Vertical list with a divider between rows.
        deviceRcView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        deviceRcView.addItemDecoration(dividerItemDecoration);
        srlDeviceList = (SwipeRefreshLayout) findViewById(R.id.srl_device_list);
        srlDeviceList.setColorSchemeResources(R.color.color_1B88EE);
        // Pulling down reruns the device request, which in turn reruns the alarm request.
        srlDeviceList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDeviceInfoList();
            }
        });
    }

    /**
     * Handles taps for the title bar, both tabs and both popups. Each popup registers this
     * activity as the listener for its own views.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                // The sort popup is built on the first tap and reused afterwards. Its dismiss
                // listener turns the arrow back down.
                if (sortPopWindow == null) {
                    View contentView = LayoutInflater.from(DeviceHomeActivity.this).inflate(R.layout.device_sort_item, null);
                    contentView.findViewById(R.id.viewBlank).setOnClickListener(this);
                    txvDefault = (TextView) contentView.findViewById(R.id.txv_default);
                    txvTypeNear = (TextView) contentView.findViewById(R.id.txv_type_near);
                    txvTypeFar = (TextView) contentView.findViewById(R.id.txv_type_far);
                    txvDefault.setOnClickListener(this);
                    txvTypeNear.setOnClickListener(this);
                    txvTypeFar.setOnClickListener(this);
                    //设置popwindow
                    sortPopWindow = new CustomPopWindow.PopupWindowBuilder(DeviceHomeActivity.this)
                            .setView(contentView)
                            .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    imgLeft.setImageResource(R.drawable.ic_pull_down);
                                }
                            })
                            .setBgDarkAlpha(0.7f)
                            .enableBackgroundDark(false)
                            .create();
                }
                sortPopWindow.showAsDropDown(llLeft);
                imgLeft.setImageResource(R.drawable.ic_pull_up_yellow);
                // Opening the sort popup also re-filters and re-sorts both lists with the ticks
                // currently in filterList.
                filterList(deviceInfoList, 1);
                filterList(alarmDeviceInfoList, 2);
                if (sortType == 1) {
                    sortByTimeNear();
                } else if (sortType == 2) {
                    sortByTimeFar();
                }
                deviceAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_right:
                // Toggles between the full list (1) and the alarm list (2) and points the adapter
                // at the matching shown list.
                if (showType == 2) {
                    showType = 1;
                } else {
                    showType = 2;
                }
                if (showType == 1) {  //设备列表
                    txvRight.setTextColor(Color.parseColor("#333333"));
                    deviceAdapter.setNewData(deviceInfoList);
                } else {
                    txvRight.setTextColor(Color.parseColor("#FFB118"));
                    deviceAdapter.setNewData(alarmDeviceInfoList);
                }
                break;
            // Reset rebuilds the options from scratch and refreshes the popup grid. The device
            // lists do not change until confirm is tapped.
            case R.id.filter_canel:  //重置
                filterList.clear();
                initFilterData();
                mDeviceFilterAdapter.notifyDataSetChanged();
                break;
            case R.id.filter_confrim:  //筛选
                // Confirm applies the ticks to both shown lists, reapplies the sort and closes
                // whichever popup is open.
                filterList(deviceInfoList, 1);
                filterList(alarmDeviceInfoList, 2);
                if (sortType == 1) {
                    sortByTimeNear();
                } else if (sortType == 2) {
                    sortByTimeFar();
                }
                deviceAdapter.notifyDataSetChanged();
                sortPopDismiss();
                break;
            case R.id.viewBlank: //空白处
                // Tapping the blank area throws away unconfirmed ticks by restoring the saved
                // choices.
                filterList.clear();
                // Both popups use this handler, because each registers its own viewBlank view with
                // this listener.
                filterList.addAll(tempFilterList);
                if (mDeviceFilterAdapter != null) {
                    mDeviceFilterAdapter.notifyDataSetChanged();
                }
                sortPopDismiss();
                break;
            // Default order highlights this option, greys the other two and copies its label to
            // the left tab. It re-filters without sorting, which restores the response order from
            // the unfiltered copies.
            case R.id.txv_default: //默认
                sortType = 0;
                txvTypeNear.setBackgroundResource(R.drawable.bg_border_gray);
                txvTypeNear.setTextColor(Color.parseColor("#999999"));
                txvTypeFar.setBackgroundResource(R.drawable.bg_border_gray);
                txvTypeFar.setTextColor(Color.parseColor("#999999"));
                txvDefault.setBackgroundResource(R.drawable.bg_border_light_yellow);
                txvDefault.setTextColor(Color.parseColor("#F5A623"));
                txvLeft.setText(txvDefault.getText());
                filterList(deviceInfoList, 1);
                filterList(alarmDeviceInfoList, 2);
                deviceAdapter.notifyDataSetChanged();
                sortPopDismiss();
                break;
            // Near to far: filters first, then calls sortByTimeNear, which orders devices newest
            // first and keeps routers in front.
            case R.id.txv_type_near: //近到远
                sortType = 1;
                txvDefault.setBackgroundResource(R.drawable.bg_border_gray);
                txvDefault.setTextColor(Color.parseColor("#999999"));
                txvTypeFar.setBackgroundResource(R.drawable.bg_border_gray);
                txvTypeFar.setTextColor(Color.parseColor("#999999"));
                txvTypeNear.setBackgroundResource(R.drawable.bg_border_light_yellow);
                txvTypeNear.setTextColor(Color.parseColor("#F5A623"));
                txvLeft.setText(txvTypeNear.getText());
                filterList(deviceInfoList, 1);
                filterList(alarmDeviceInfoList, 2);
                sortByTimeNear();
                deviceAdapter.notifyDataSetChanged();
                sortPopDismiss();
                break;
            // Far to near: filters first, then calls sortByTimeFar, which orders the whole shown
            // list, routers included, by ascending create time.
            case R.id.txv_type_far: //远到近
                sortType = 2;
                txvDefault.setBackgroundResource(R.drawable.bg_border_gray);
                txvDefault.setTextColor(Color.parseColor("#999999"));
                txvTypeNear.setBackgroundResource(R.drawable.bg_border_gray);
                txvTypeNear.setTextColor(Color.parseColor("#999999"));
                txvTypeFar.setBackgroundResource(R.drawable.bg_border_light_yellow);
                txvTypeFar.setTextColor(Color.parseColor("#F5A623"));
                txvLeft.setText(txvTypeFar.getText());
                filterList(deviceInfoList, 1);
                filterList(alarmDeviceInfoList, 2);
                sortByTimeFar();
                deviceAdapter.notifyDataSetChanged();
                sortPopDismiss();
                break;
            // Opens the filter popup. It first builds the options if none exist yet, and it
            // creates the popup only once, with a three-column grid of options.
            case R.id.view_textview_right: //筛选
                if (filterList.isEmpty()) {
                    initFilterData();
                }
                if (filterPopWindow == null) {
                    View contentView = LayoutInflater.from(DeviceHomeActivity.this).inflate(R.layout.device_filter_layout, null);
                    contentView.findViewById(R.id.viewBlank).setOnClickListener(this);
                    rcvCondition = (RecyclerView) contentView.findViewById(R.id.rcv_condition);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                    rcvCondition.setLayoutManager(gridLayoutManager);
                    rcvCondition.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            // Adds 5dp on every side of each option cell.
                            outRect.set(CommonUtil.dp2px(DeviceHomeActivity.this, 5), CommonUtil.dp2px(DeviceHomeActivity.this, 5), CommonUtil.dp2px(DeviceHomeActivity.this, 5), CommonUtil.dp2px(DeviceHomeActivity.this, 5));
                        }
                    });
                    mDeviceFilterAdapter = new DeviceFilterAdapter(filterList);
                    rcvCondition.setAdapter(mDeviceFilterAdapter);
                    llOperate = (LinearLayout) contentView.findViewById(R.id.ll_operate);
                    filterCanel = (Button) contentView.findViewById(R.id.filter_canel);
                    filterConfrim = (Button) contentView.findViewById(R.id.filter_confrim);
                    filterCanel.setOnClickListener(this);
                    filterConfrim.setOnClickListener(this);
                    //设置popwindow
                    filterPopWindow = new CustomPopWindow.PopupWindowBuilder(DeviceHomeActivity.this)
                            .setView(contentView)
                            .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            })
                            .setBgDarkAlpha(0.7f)
                            .enableBackgroundDark(false)
                            .create();
                }
                // Snapshots the ticks before showing the popup, so that a blank-area tap can undo
                // any ticks made while it is open.
                saveFilterChoices();
                filterPopWindow.showAsDropDown(deviceTitleview);
                break;
        }
    }

    /**
     * Reads the Alarm extra as the starting view and builds the views and adapter in the order
     * initView, initEmptyView, initData. It refetches the list when the adapter's
     * OnPullBlackSuccessful callback fires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_home);
        Intent intent = getIntent();
        if (intent != null) {
            // 1 shows all devices and 2 shows the alarm list, matching the showType values; 1 is
            // the default when the extra is absent.
            showType = intent.getIntExtra("Alarm", 1);
        }
        initView();
        initEmptyView();
        initData();
        deviceAdapter.setOnPullDeviceBlackListener(new DeviceListAdapter.OnPullDeviceBlackListener() {
            @Override
            public void OnPullBlackSuccessful(DeviceInfoEntity.DeviceEntity deviceInfoEntity) {
                getDeviceInfoList();
            }
        });
        isLoading = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isLoading is always true by this point, so each resume, including the first, fetches
        // fresh data.
        if (isLoading) {
            getDeviceInfoList();
        }
    }

    /**
     * Orders deviceInfoList by create time, oldest first. Times that cannot be converted count as
     * 0 and so come first. Example: times 300, 100, 200 become 100, 200, 300. The alarm list is
     * not touched.
     */
    private void sortByTimeFar() {
        Collections.sort(deviceInfoList, new Comparator<DeviceInfoEntity.DeviceEntity>() {
            @Override
            public int compare(DeviceInfoEntity.DeviceEntity deviceEntity1, DeviceInfoEntity.DeviceEntity deviceEntity2) {
                long sourceTime = NumberFormatUtils.obj2long(deviceEntity1.getCreateTime(), 0L);
                long targetTime = NumberFormatUtils.obj2long(deviceEntity2.getCreateTime(), 0L);
                return sourceTime > targetTime ? 1 : (sourceTime == targetTime ? 0 : -1);
            }
        });
    }

    /**
     * Keeps a copy of each filter option with its tick, so later ticks do not change the copy.
     */
    private void saveFilterChoices() {
        // Replaced in full on each call, so the snapshot always matches the latest call.
        tempFilterList.clear();
        for (DeviceFilterEntity filterEntity : filterList) {
            DeviceFilterEntity saved = new DeviceFilterEntity(filterEntity.getName(), filterEntity.getId(), filterEntity.getParentId());
            saved.setSelectd(filterEntity.isSelectd());
            tempFilterList.add(saved);
        }
    }

    /**
     * Sorts deviceList newest first, then rebuilds deviceInfoList with routers in front, keeping
     * only the entries the filter left in it.
     */
    private void sortByTimeNear() {
        Collections.sort(deviceList, new Comparator<DeviceInfoEntity.DeviceEntity>() {
            @Override
            public int compare(DeviceInfoEntity.DeviceEntity deviceEntity1, DeviceInfoEntity.DeviceEntity deviceEntity2) {
                long sourceTime = NumberFormatUtils.obj2long(deviceEntity1.getCreateTime(), 0L);
                long targetTime = NumberFormatUtils.obj2long(deviceEntity2.getCreateTime(), 0L);
                // The reversed comparison puts the newest first. Times that cannot be converted
                // count as 0 and so go last.
                return sourceTime > targetTime ? -1 : (sourceTime == targetTime ? 0 : 1);
            }
        });
        // Remembers which entries survived the filter before the list is rebuilt from the
        // unfiltered device and router lists.
        List<DeviceInfoEntity.DeviceEntity> filtered = new ArrayList<>(deviceInfoList);
        deviceInfoList.clear();
        deviceInfoList.addAll(deviceList);
        deviceInfoList.addAll(0, routerList);
        // retainAll matches entries by equals and keeps the rebuilt order. Example: filtered [R1,
        // B] with device times A=100, B=200, C=300 sorts to C, B, A, rebuilds as R1, C, B, A and
        // keeps R1, B.
        deviceInfoList.retainAll(filtered);
    }

    /**
     * Closes both popups, whichever one is showing, so the confirm and blank-area handlers work
     * for either popup.
     */
    private void sortPopDismiss() {
        if (sortPopWindow != null) {
            sortPopWindow.dissmiss();
        }
        if (filterPopWindow != null) {
            filterPopWindow.dissmiss();
        }
    }
}
