/*
 * Shows the router's LAN address pool and its lease time, and opens LanSettingActivity to edit
 * them. On each onResume it requests "router/getIntranet" for the current shop and the router id
 * stored in preferences. The back callback parses the reply into mWiFiData through resolveData,
 * and updateUI redraws the labels only when the result code is 0. onClick reads the same mWiFiData
 * and hands it to the editing screen once a fetch has succeeded.
 */
package net.britevel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.britevel.app.R;
import net.britevel.app.activity.LanSettingActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.WiFiData;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: LanSettingsFragment
 * @Description: 局域网络设定
 */
public class LanSettingsFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout routerSetting;
    private TextView routerOpenip;
    private TextView routerCloseip;
    private TextView routerLease;
    /**
     * Null until the first successful parse. resolveData replaces it with a new object on each
     * parse, and both refreshUi and onClick read it.
     */
    private WiFiData mWiFiData;

    /**
     * Because this runs from onResume, the labels are fetched again whenever the fragment comes
     * back into view, including after returning from LanSettingActivity.
     */
    private void initData() {
        CommonUtil.makeThreadGetForSmart(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                // A null payload leaves mWiFiData as it was, so the next refreshUi still shows the
                // previous values.
                if (dataInfo != null)
                    resolveData(dataInfo);
            }

            @Override
            public void updateUI(int rescode, String resmsg) {
                if (rescode == 0) {
                    refreshUi();
                }
            }
        }, true, getActivity(), false, "router/getIntranet",
                "shopId=" + UserInfoManager.getInstance().getShopId(),
                "routerId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.ROUTER_ID_KEY)));
    }

    public void initView(View view) {
        routerOpenip = (TextView) view.findViewById(R.id.router_openip);
        routerCloseip = (TextView) view.findViewById(R.id.router_closeip);
        routerLease = (TextView) view.findViewById(R.id.router_lease);
        routerSetting = (RelativeLayout) view.findViewById(R.id.router_setting);
        routerSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LanSettingActivity.class);
        // Before any data has been parsed, the activity is started without a "wifi" extra.
        if (mWiFiData != null) {
            intent.putExtra("wifi", mWiFiData);
        }
        getActivity().startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lan_settings, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Each full address is rebuilt by appending the stored last segment to the gateway prefix. For
     * example, prefix "x.y.z." and begin 100 display "x.y.z.100". The lease time is shown in
     * minutes.
     */
    private void refreshUi() {
        if (mWiFiData != null) {
            routerOpenip.setText(mWiFiData.getGateway() + mWiFiData.getBegin());
            routerCloseip.setText(mWiFiData.getGateway() + mWiFiData.getEnd());
            routerLease.setText(mWiFiData.getLeaseTime() + "分");
        }

    }

    /**
     * Splits the begin address on dots and joins every segment except the last back into a prefix
     * that ends with a dot. The last segments of begin and end are parsed as integers. For
     * example, begin "x.y.z.100" and end "x.y.z.200" give the prefix "x.y.z.", begin 100 and end
     * 200.
     */
    public void resolveData(JSONObject object) {
        try {
            // mWiFiData is replaced before any field is read, so a failure part-way through leaves
            // a new object holding only the fields set so far.
            mWiFiData = new WiFiData();
            // leaseTime is read as a string and converted to a long, falling back to 0 if it
            // cannot be converted.
            mWiFiData.setLeaseTime(NumberFormatUtils.obj2long(object.getString("leaseTime"), 0));
            String[] beginstrs = object.getString("begin").split("\\.");
            String gateway = "";
            for (int i = 0; i < beginstrs.length; i++) {
                if (i != beginstrs.length - 1) {
                    gateway = gateway + beginstrs[i] + ".";
                } else if (i == beginstrs.length - 1) {

                }
            }
            String[] endstrs = object.getString("end").split("\\.");
            // A non-numeric last segment throws NumberFormatException, which is caught below.
            mWiFiData.setEnd(Integer.parseInt(endstrs[endstrs.length - 1]));
            mWiFiData.setBegin(Integer.parseInt(beginstrs[beginstrs.length - 1]));
            // The prefix is stored last, so any exception above leaves the gateway of the new
            // object unset.
            mWiFiData.setGateway(gateway);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
