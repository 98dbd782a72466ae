/*
 * Controls two router options: a speed-limit switch that changes only on screen, and a daily
 * restart plan made of an on/off status, an hour and a minute. On each onResume it requests
 * "router/getRebootPlan". resolveData stores the hour, minute and status in fields, and refreshUi
 * draws them when the result code is 0. Turning the restart switch or picking a time posts the
 * plan to "router/setRebootPlan" through updataStatus, which sends the current hour and minute.
 * The stored status and its icon change only after the server accepts the request.
 */
package net.britevel.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.britevel.app.R;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.date.ArrayDataDemo;
import net.britevel.app.date.OptionsWindowHelper;
import net.britevel.app.date.widget.CharacterPickerWindow;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedLimitSetting extends BaseFragment implements View.OnClickListener {
    private ImageView routerSpeedSwitch;
    private RelativeLayout routerSetting;
    private ImageView routerRestartSwitch;
    private RelativeLayout routerSettime;
    private TextView routerRestartTime;
    /**
     * 0 means off and 1 means on. Only onClick changes it, and it is never sent to the server.
     */
    private int isrouterSpeedSwitch = 0;
    /**
     * Restart status as last read from the server or accepted by it: 0 for off, 1 for on.
     */
    private int isrouterRestartSwitch = 0;
    /**
     * Empty until the plan is loaded or picked, so a refresh before then shows only ":".
     */
    private String hour = "";
    private String minute = "";

    private void initData() {
        CommonUtil.makeThreadGetForSmart(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null)
                    resolveData(dataInfo);
            }

            @Override
            public void updateUI(int rescode, String resmsg) {
                if (rescode == 0) {
                    refreshUi();
                }
            }
        }, true, getActivity(), false, "router/getRebootPlan",
                "shopId=" + UserInfoManager.getInstance().getShopId(),
                "routerId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.ROUTER_ID_KEY)));
    }

    public void initView(View view) {
        routerSpeedSwitch = (ImageView) view.findViewById(R.id.router_speed_switch);
        routerSetting = (RelativeLayout) view.findViewById(R.id.router_setting);
        routerRestartSwitch = (ImageView) view.findViewById(R.id.router_restart_switch);
        routerSettime = (RelativeLayout) view.findViewById(R.id.router_settime);
        routerRestartTime = (TextView) view.findViewById(R.id.router_restart_time);
        routerSpeedSwitch.setOnClickListener(this);
        routerRestartSwitch.setOnClickListener(this);
        routerSettime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.router_speed_switch:
                // The speed switch flips its flag and icon locally, without making any request.
                if (isrouterSpeedSwitch == 0) {
                    routerSpeedSwitch.setImageResource(R.drawable.router_open);
                    isrouterSpeedSwitch = 1;
                } else {
                    routerSpeedSwitch.setImageResource(R.drawable.router_close);
                    isrouterSpeedSwitch = 0;
                }
                break;
            case R.id.router_restart_switch:
                // Requests the opposite state instead of flipping it here. The icon keeps its old
                // look until updataStatus reports success.
                if (isrouterRestartSwitch == 0) {
                    updataStatus(1);
                } else {
                    updataStatus(0);
                }
                break;
            case R.id.router_settime:
                ArrayDataDemo.setHourMinutes();
                CharacterPickerWindow window = OptionsWindowHelper.builder(getActivity(), new OptionsWindowHelper.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(String str1, String str2, String str3) {
                        // The picked time is shown at once and posted together with the current
                        // status. If the post fails, the label still shows the new time while the
                        // server keeps the old plan.
                        hour = str1;
                        minute = str2;
                        routerRestartTime.setText(hour + ":" + minute);
                        updataStatus(isrouterRestartSwitch);
                    }
                });
                window.setTitleText(getString(R.string.router_select_restarttime));
                window.setIsShowDay(false);
                if (null != window) {
                    window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed_limit_settings, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void refreshUi() {
        // Any value other than 0 is drawn as open.
        if (isrouterRestartSwitch == 0) {
            routerRestartSwitch.setImageResource(R.drawable.router_close);
        } else {
            routerRestartSwitch.setImageResource(R.drawable.router_open);
        }
        // Joins the stored strings with a colon without padding, so hour "3" and minute "5" show
        // as "3:5".
        routerRestartTime.setText(hour + ":" + minute);
    }

    /**
     * Reads the nested "routerPlan" object. A missing key stops at that key, so fields read before
     * it keep their new values and the rest keep their old ones.
     */
    private void resolveData(JSONObject dataInfo) {
        try {
            JSONObject object = dataInfo.getJSONObject("routerPlan");
            hour = object.getString("hour");
            minute = object.getString("minute");
            isrouterRestartSwitch = object.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the given status together with the current hour and minute; the minute is sent under
     * the key "min". The back callback ignores any payload, and updateUI adopts the status and
     * redraws only when the result code is 0.
     */
    private void updataStatus(final int status) {
        CommonUtil.makeThreadPostForSmart(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {

            }

            @Override
            public void updateUI(int rescode, String resmsg) {
                if (rescode == 0) {
                    // This is the only place the restart status changes after a user action, so a
                    // failed request leaves both the field and the icon unchanged.
                    isrouterRestartSwitch = status;
                    refreshUi();
                }
            }
        }, true, getActivity(), false, "router/setRebootPlan",
                "shopId=" + UserInfoManager.getInstance().getShopId(),
                "routerId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.ROUTER_ID_KEY)),
                "status=" + status, "hour=" + hour, "min=" + minute);
    }
}
