/*
 * Shows four on/off alarm switches for the current shop and the router id saved in shared
 * preferences. The settings are loaded from router/getAlarmSetting on every resume and written
 * back through router/setAlarmConfig. Each switch is an ImageView paired with an int flag:
 * resolveData fills the flags and refreshUi maps them to open or closed images. A tap sends all
 * four values with one of them flipped. The flags change only after the server reports success, so
 * the icons follow confirmed values rather than the tap itself.
 */
package net.britevel.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.britevel.app.R;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌版本===设置 界面
 */

public class AlarmSettingsFragment extends BaseFragment implements View.OnClickListener {

    /*营业时间外提醒*/
    private ImageView routerBusinessHoursExternalReminder;
    /**
     * Holds the openTime value from the server. refreshUi shows the open image only for 1, while
     * onClick treats any nonzero value as on. It starts at 0, so the switch reads as off until a
     * load succeeds.
     */
    private int isrouterBusinessHoursExternalReminder = 0;
    /*网络异常提醒*/
    private ImageView routerNetworkAlert;
    /**
     * Holds the routerOffline value, with the same 0/1 rules as the flag above.
     */
    private int isrouterNetworkAlert = 0;
    /*网络不稳定提醒*/
    private ImageView routerNetworkUnstableReminder;
    /**
     * Holds the routerInstability value, with the same 0/1 rules.
     */
    private int isrouterNetworkUnstableReminder = 0;
    /*打印机断纸提醒*/
    private ImageView routerPrinterBreakReminder;
    /**
     * Holds the printer value, with the same 0/1 rules.
     */
    private int isrouterPrinterBreakReminder = 0;

    /**
     * Fetches the alarm settings for the shop id from UserInfoManager and the router id stored
     * under AppConstant.ROUTER_ID_KEY.
     */
    private void initData() {
        CommonUtil.makeThreadGetForSmart(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                // A null body leaves the flags untouched, so the icons keep their previous state.
                if (dataInfo != null) {
                    resolveData(dataInfo);
                }
            }

            @Override
            public void updateUI(int status, String message) {
                // The icons are redrawn only on status 0; on any other status the views keep what
                // they showed before.
                if (status==0){
                    refreshUi();
                }
            }
        }, true, getActivity(), false, "router/getAlarmSetting",
                "shopId=" + UserInfoManager.getInstance().getShopId(),
                "routerId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.ROUTER_ID_KEY)));
    }

    /**
     * Binds the four switch icons and routes their clicks to onClick. It must run before
     * refreshUi, which writes to these views.
     */
    public void initView(View view) {
        routerBusinessHoursExternalReminder = (ImageView) view.findViewById(R.id.router_business_hours_external_reminder);
        routerNetworkAlert = (ImageView) view.findViewById(R.id.router_network_alert);
        routerNetworkUnstableReminder = (ImageView) view.findViewById(R.id.router_network_unstable_reminder);
        routerPrinterBreakReminder = (ImageView) view.findViewById(R.id.router_printer_break_reminder);
        routerBusinessHoursExternalReminder.setOnClickListener(this);
        routerNetworkAlert.setOnClickListener(this);
        routerNetworkUnstableReminder.setOnClickListener(this);
        routerPrinterBreakReminder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case flips exactly one flag (0 becomes 1, anything else becomes 0) and resends the
        // other three unchanged, because the endpoint takes all four values together. Example:
        // with all flags at 0, tapping the network alert sends 0,1,0,0.
        switch (v.getId()) {
            case R.id.router_business_hours_external_reminder:
                if (isrouterBusinessHoursExternalReminder==0){
                    updataStatus(1, isrouterNetworkAlert, isrouterNetworkUnstableReminder,
                            isrouterPrinterBreakReminder);
                }else {
                    updataStatus(0, isrouterNetworkAlert, isrouterNetworkUnstableReminder,
                            isrouterPrinterBreakReminder);

                }
                break;
            case R.id.router_network_alert:
                if (isrouterNetworkAlert==0){
                    updataStatus(isrouterBusinessHoursExternalReminder, 1,
                            isrouterNetworkUnstableReminder, isrouterPrinterBreakReminder);
                }else {
                    updataStatus(isrouterBusinessHoursExternalReminder, 0,
                            isrouterNetworkUnstableReminder, isrouterPrinterBreakReminder);

                }
                break;
            case R.id.router_network_unstable_reminder:
                if (isrouterNetworkUnstableReminder==0){
                    updataStatus(isrouterBusinessHoursExternalReminder, isrouterNetworkAlert,
                            1, isrouterPrinterBreakReminder);
                }else {
                    updataStatus(isrouterBusinessHoursExternalReminder, isrouterNetworkAlert,
                            0, isrouterPrinterBreakReminder);
                }
                break;
            case R.id.router_printer_break_reminder:
                if (isrouterPrinterBreakReminder==0){
                    updataStatus(isrouterBusinessHoursExternalReminder, isrouterNetworkAlert,
                            isrouterNetworkUnstableReminder,1);
                }else {
                    updataStatus(isrouterBusinessHoursExternalReminder, isrouterNetworkAlert,
                            isrouterNetworkUnstableReminder,0);

                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false lets the container supply layout params without attaching the view; the
        // fragment manager attaches it.
        View view = inflater.inflate(R.layout.fragment_alarm_settings, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView refreshes the switches each time the fragment
        // returns to the foreground.
        initData();
    }

    private void refreshUi() {
        if (isrouterBusinessHoursExternalReminder==1){//为1则为开
            routerBusinessHoursExternalReminder.setImageResource(R.drawable.router_open);
        } else { // 否则为关
            routerBusinessHoursExternalReminder.setImageResource(R.drawable.router_close);
        }
        if (isrouterNetworkAlert==1){
            routerNetworkAlert.setImageResource(R.drawable.router_open);
        }else {
            routerNetworkAlert.setImageResource(R.drawable.router_close);
        }
        if (isrouterNetworkUnstableReminder==1){
            routerNetworkUnstableReminder.setImageResource(R.drawable.router_open);
        }else {
            routerNetworkUnstableReminder.setImageResource(R.drawable.router_close);
        }
        if (isrouterPrinterBreakReminder==1){
            routerPrinterBreakReminder.setImageResource(R.drawable.router_open);
        }else {
            routerPrinterBreakReminder.setImageResource(R.drawable.router_close);
        }
    }

    /**
     * Reads the four flags with getInt, which throws when a key is missing or not numeric. The
     * exception is caught after the earlier assignments have run, so flags before the failing key
     * hold new values and the rest keep their old ones.
     */
    private void resolveData(JSONObject dataInfo) {
        try {
            isrouterBusinessHoursExternalReminder = dataInfo.getInt("openTime");
            isrouterNetworkAlert = dataInfo.getInt("routerOffline");
            isrouterNetworkUnstableReminder = dataInfo.getInt("routerInstability");
            isrouterPrinterBreakReminder = dataInfo.getInt("printer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新花生棒提醒报警
     *
     * @param openTime          营业时间外提醒
     * @param routerOffline     网络异常提醒
     * @param routerInstability 网络不稳定提醒
     * @param printer           打印机断纸提醒
     */
    private void updataStatus(final int openTime, final int routerOffline, final int routerInstability, final int printer) {
        CommonUtil.makeThreadPostForSmart(new HttpCallBack() {
            // Left empty because only the status of the reply is used, not its body.
            @Override
            public void back(JSONObject dataInfo, String method) {
            }

            @Override
            public void updateUI(int status, String message) {
                // The fields take the sent values only once the server accepts them. On failure
                // nothing changes locally and the icons stay as they were, so a failed tap needs
                // no rollback.
                if (status == 0) {
                    isrouterBusinessHoursExternalReminder = openTime;
                    isrouterNetworkAlert = routerOffline;
                    isrouterNetworkUnstableReminder=routerInstability;
                    isrouterPrinterBreakReminder=printer;
                    refreshUi();
                }
            }
        }, true, getActivity(), false, "router/setAlarmConfig",
                "shopId=" + UserInfoManager.getInstance().getShopId(),
                "routerId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.ROUTER_ID_KEY)),
                "openTime=" + openTime,
                "routerOffline=" + routerOffline,
                "routerInstability="+routerInstability,
                "printer="+printer);
    }
}
