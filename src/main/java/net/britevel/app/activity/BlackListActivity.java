/*
 * Shows the router's blacklisted devices in a list and lets the user select some and submit their
 * MACs to the device/setBlackList request. onCreate builds the views, then initData fetches
 * router/getBlackList. resolveData refills the static mBlackDeviceList handed to the adapter, and
 * updateUI switches between the empty view and the list. A mode flag drives the screen: the edit
 * button first turns on selection, and a second tap submits the selected devices, after which the
 * list is fetched again.
 */
package net.britevel.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.adapter.BlackListAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.remote.router.Device;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;
import net.britevel.app.widget.TitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由器黑名单界面
 */
public class BlackListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance of this screen shares one list. resolveData clears and refills
     * this same object rather than replacing it, which keeps it the list that was passed to the
     * adapter in initView.
     */
    private static ArrayList<Device> mBlackDeviceList = new ArrayList<>();

    /**
     * Holds the "Router" intent extra, passed through valueOfNoNull; stays empty when the intent
     * is null. Both requests below take the router id from shared preferences instead.
     */
    protected String routerId = "";

    /**
     * Static so that the static synchronizer can set its texts; it refers to the view found by the
     * most recent initView call.
     */
    private static TitleView blacklistTitleview;
    private RecyclerView blacklistList;
    private LinearLayout backlistEdit;
    private TextView blacklistText;
    private BlackListAdapter mBlackListAdapter;
    private LinearLayout includeNodata;
    private int mode = 0; //0：正常   1：选择

    /**
     * Marks every device as shown, counts the selected ones and writes that count into the title.
     * For example, with three devices of which one is selected, the title is formatted with "1"
     * and the right text becomes invert selection; with none selected it becomes select all.
     * initView must have run first, or the title view is null.
     */
    public static void synchronizer(Context context) {
        int num = 0;
        for (Device deviceInfo : mBlackDeviceList) {
            deviceInfo.setShow(true);

            if (deviceInfo.isSelect()) {
                ++num;
            }
        }
        blacklistTitleview.setTitleText(context.getString(R.string.router_device_has_been_selected, num + ""));
        if (num == 0) {
            blacklistTitleview.setRightTextNoImage(context.getString(R.string.job_selectall));
        } else {
            blacklistTitleview.setRightTextNoImage(context.getString(R.string.router_invert_selection));
        }
    }

    /**
     * GET router/getBlackList with the shop id and the stored router id. back parses only non-null
     * responses, and updateUI touches the views only when state is 0, so a failed request leaves
     * the screen as it was.
     */
    private void initData() {
        CommonUtil.makeThreadGetForSmart(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    resolveData(dataInfo);
                }
            }

            @Override
            public void updateUI(int state, String error) {
                if (state == 0) {
                    if (mBlackDeviceList == null || mBlackDeviceList.isEmpty()) {
                        includeNodata.setVisibility(View.VISIBLE);
                        blacklistList.setVisibility(View.GONE);
                    } else {
                        includeNodata.setVisibility(View.GONE);
                        blacklistList.setVisibility(View.VISIBLE);
                    }
                    mBlackListAdapter.notifyDataSetChanged();
                }
            }
        }, true, this, false, "router/getBlackList",
                "shopId=" + UserInfoManager.getInstance().getShopId(),
                "routerId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.ROUTER_ID_KEY)));
    }

    /**
     * Must run before initData, because the request callback uses includeNodata, the list view and
     * the adapter; onCreate keeps that order.
     */
    public void initView() {

        blacklistTitleview = (TitleView) findViewById(R.id.blacklist_titleview);
        blacklistList = (RecyclerView) findViewById(R.id.blacklist_list);
        backlistEdit = (LinearLayout) findViewById(R.id.backlist_edit);
        blacklistText = (TextView) findViewById(R.id.blacklist_text);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        blacklistList.setLayoutManager(linearLayoutManager);

        mBlackListAdapter = new BlackListAdapter(this, mBlackDeviceList);
        blacklistList.setAdapter(mBlackListAdapter);

        blacklistTitleview.setTitleText(getString(R.string.router_blacklist));
        blacklistTitleview.setRightTextOnclick(this);
        blacklistTitleview.setLeftImageOnclick(this);

        backlistEdit.setOnClickListener(this);

        includeNodata = (LinearLayout) findViewById(R.id.include_nodata);
    }

    @Override
    public void onClick(View v) {
        // Handles three views: the edit/delete button, the title's left image and the title's
        // right text.
        switch (v.getId()) {
            case R.id.backlist_edit:// 编辑
                // First tap enters selection mode: the label becomes delete in red and
                // synchronizer shows each device's selection state.
                if (mode == 0) {
                    blacklistText.setText(getString(R.string.router_delete));
                    blacklistText.setTextColor(getResources().getColor(R.color.color_EA3B44));
                    mode = 1;
                    synchronizer(this);
                    mBlackListAdapter.notifyDataSetChanged();
                } else if (mode == 1) {
                    List<Device> deviceInfoList = new ArrayList<>();
                    for (Device blackDeviceInfo : mBlackDeviceList) {
                        if (blackDeviceInfo.isSelect()) {
                            deviceInfoList.add(blackDeviceInfo);
                        }
                    }

                    if (deviceInfoList != null && !deviceInfoList.isEmpty())
                        submitCancleBlackList(deviceInfoList);
                }
                break;
            case R.id.view_rl_left:
                // In normal mode this goes back. In selection mode it restores the edit label,
                // colour and title, clears the right text and hides the selection marks. The
                // select flags are kept, so earlier choices reappear the next time selection mode
                // is entered.
                if (mode == 0) {
                    onBackPressed();
                } else {
                    blacklistText.setText(getString(R.string.router_edit));
                    blacklistText.setTextColor(getResources().getColor(R.color.color_FFB118));
                    mode = 0;
                    blacklistTitleview.setTitleText(getString(R.string.router_blacklist));
                    blacklistTitleview.setRightText(null);
                    for (Device blackDeviceInfo : mBlackDeviceList) {
                        blackDeviceInfo.setShow(false);
                    }
                    mBlackListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.view_textview_right:
                // Flips every device's selection; num counts only the devices that became
                // selected. With four devices of which one is selected, three become selected, num
                // is 3 and the label reads invert selection. With all four selected, all are
                // cleared, num is 0 and the label reads select all.
                int num = 0;

                for (Device blackDeviceInfo : mBlackDeviceList) {
                    if (blackDeviceInfo.isSelect()) {
                        blackDeviceInfo.setSelect(false);
                    } else {
                        blackDeviceInfo.setSelect(true);
                        ++num;
                    }
                }

                mBlackListAdapter.notifyDataSetChanged();

                if (num == 0) {
                    blacklistTitleview.setRightTextNoImage(getString(R.string.job_selectall));
                } else {
                    blacklistTitleview.setRightTextNoImage(getString(R.string.router_invert_selection));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);

        // The extra is optional; the intent is checked for null before reading it.
        Intent intent = getIntent();
        if (intent != null) {
            routerId = TextUtils.valueOfNoNull(intent.getStringExtra("Router"));
        }

        initView();
        initData();
    }

    /**
     * Clears the list before parsing, so a missing "blackList" array leaves it empty. A
     * JSONException on a later entry, for example one without "mac", keeps the devices parsed
     * before it. Each device starts unselected and hidden.
     */
    public void resolveData(JSONObject dataInfo) {

        mBlackDeviceList.clear();

        try {
            JSONArray infoArray = dataInfo.getJSONArray("blackList");
            for (int i = 0; i < infoArray.length(); ++i) {

                JSONObject infoObject = infoArray.getJSONObject(i);
                Device blackDeviceInfo = new Device();

                blackDeviceInfo.setBelong(infoObject.getString("belong"));
                blackDeviceInfo.setMac(infoObject.getString("mac"));
                blackDeviceInfo.setName(infoObject.getString("name"));
                blackDeviceInfo.setType(infoObject.getString("type"));
                blackDeviceInfo.setSelect(false);
                blackDeviceInfo.setShow(false);
                mBlackDeviceList.add(blackDeviceInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the MACs with commas and no trailing comma: two devices with MACs A and B give "A,B".
     * The request is sent with type=1 and only when the list is non-empty.
     */
    private void submitCancleBlackList(List<Device> deviceInfoList) {
        String deviceMacs = "";
        if (deviceInfoList != null && !deviceInfoList.isEmpty()) {

            for (int i = 0; i < deviceInfoList.size(); ++i) {
                Device onlineDeviceInfo = deviceInfoList.get(i);
                deviceMacs += TextUtils.valueOfNoNull(onlineDeviceInfo.getMac());
                if (i != deviceInfoList.size() - 1) {
                    deviceMacs += ",";
                }
            }

            CommonUtil.makeThreadPostForSmart(new HttpCallBack() {
                @Override
                public void back(JSONObject dataInfo, String method) {

                }

                @Override
                public void updateUI(int state, String error) {
                    // On success the list is cleared and reloaded through initData, and the screen
                    // then leaves selection mode. The loop that hides devices runs over the
                    // just-cleared list and does nothing; the reload's resolveData sets show to
                    // false on the new entries.
                    if (state == 0) {
                        mBlackDeviceList.clear();
                        initData();

                        if (mode == 0) {
                            onBackPressed();
                        } else {
                            blacklistText.setText(getString(R.string.router_edit));
                            blacklistText.setTextColor(getResources().getColor(R.color.color_FFB118));
                            mode = 0;
                            blacklistTitleview.setTitleText(getString(R.string.router_blacklist));
                            blacklistTitleview.setRightText(null);
                            for (Device blackDeviceInfo : mBlackDeviceList) {
                                blackDeviceInfo.setShow(false);
                            }
                            mBlackListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On failure the mode and selections are left unchanged, so the user can
                        // press delete again.
                        ToastUtils.show("修改失败，请稍后重试！");
                    }
                }
            }, true, this, false, "device/setBlackList",
                    "shopId=" + UserInfoManager.getInstance().getShopId(),
                    "routerId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.ROUTER_ID_KEY)),
                    "mac=" + TextUtils.valueOfNoNull(deviceMacs),
                    "type=" + "1");
        }
    }
}
