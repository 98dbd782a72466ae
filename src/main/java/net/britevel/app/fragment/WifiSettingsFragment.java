/*
 * Shows the router's 2.4G and 5G WiFi networks, lets the user switch each band on or off, and
 * opens a detail screen for either band. Each time the fragment resumes, initData asks the server
 * for both bands. resolveData turns the reply into wifi24 and wifi5, and refreshUi then writes the
 * names and switch images from them and records on/off in isopenFirst and isopenSecond. The switch
 * listeners read those flags to pick the state to request, and updataStatus changes a flag and its
 * image only after the server reports success code 0.
 */
package net.britevel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.britevel.app.R;
import net.britevel.app.activity.WiFiSettingActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.WiFiData;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiSettingsFragment extends BaseFragment {

    private TextView routerWifiname1;
    private ImageView routerSwitch1;
    private RelativeLayout routerSetting1;
    private ImageView routerSwitch2;
    private TextView routerWifiname2;
    private RelativeLayout routerSetting2;
    /**
     * Last parsed settings for each band. They are null until a reply parses and are passed as
     * they are to the detail screen.
     */
    private WiFiData wifi24;
    private WiFiData wifi5;
    private int isopenFirst = 0; //  2.4G是否开启
    private int isopenSecond = 0; // 5G是否开启

    /**
     * Requests the current settings for this shop and the router id stored in shared preferences;
     * both ids are sent as name=value strings.
     */
    private void initData() {
        CommonUtil.makeThreadGetForSmart(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                // A null payload skips parsing, so wifi24 and wifi5 keep their previous values and
                // refreshUi goes on showing the last known state.
                if (dataInfo != null) {
                    resolveData(dataInfo);
                }
            }

            @Override
            public void updateUI(int resultCode, String msg) {
                // Drawing waits for success code 0, so refreshUi reads whatever resolveData last
                // stored; on any other code the views are left untouched.
                if (resultCode == 0) {
                    refreshUi();
                }
            }
        }, true, getActivity(), false, "router/getWifi", "shopId=" + UserInfoManager.getInstance().getShopId(),
                "routerId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.ROUTER_ID_KEY))
        );
    }


    /**
     * Binds the six views and wires the listeners. It must run before refreshUi, which writes to
     * these views; onCreateView calls it before onResume can trigger a fetch.
     */
    public void initView(View view) {
        routerWifiname1 = (TextView) view.findViewById(R.id.router_wifiname1);
        routerSwitch1 = (ImageView) view.findViewById(R.id.router_switch1);
        routerSetting1 = (RelativeLayout) view.findViewById(R.id.router_setting1);
        routerWifiname2 = (TextView) view.findViewById(R.id.router_wifiname2);
        routerSwitch2 = (ImageView) view.findViewById(R.id.router_switch2);
        routerSetting2 = (RelativeLayout) view.findViewById(R.id.router_setting2);


        routerSwitch1.setOnClickListener(new View.OnClickListener() {//2.4G路由开关
            @Override
            public void onClick(View v) {
                // Worked case: with the switch showing off (isopenFirst 0) a tap requests status
                // 1. The flag flips only if that request succeeds, so a failed tap leaves the
                // switch as it was.
                if (isopenFirst == 0) {
                    updataStatus("24", 1);
                } else {
                    updataStatus("24", 0);
                }
            }
        });
        routerSwitch2.setOnClickListener(new View.OnClickListener() {//5G路由开关
            @Override
            public void onClick(View v) {
                if (isopenSecond == 0) {
                    updataStatus("5", 1);
                } else {
                    updataStatus("5", 0);
                }
            }
        });

        routerSetting1.setOnClickListener(new View.OnClickListener() {//2.4G详细设置
            @Override
            public void onClick(View v) {
                // Opens the 2.4G detail screen with the last parsed wifi24, which is still null if
                // no reply has parsed yet.
                Intent intent = new Intent();
                intent.setClass(getActivity(), WiFiSettingActivity.class);
                intent.putExtra("title", "2.4G");
                intent.putExtra("wifi", wifi24);
                getActivity().startActivity(intent);
            }
        });
        routerSetting2.setOnClickListener(new View.OnClickListener() {//5G详细设置
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WiFiSettingActivity.class);
                intent.putExtra("title", "5G");
                intent.putExtra("wifi", wifi5);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_settings, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreateView reloads the settings each time the fragment
        // returns to the foreground, including after the detail screen closes.
        initData();

    }

    private void refreshUi() {
        if (wifi24 != null) {// 2.4g
            // An empty SSID hides the name. A null SSID does not equal "" and so reaches setText.
            if (!"".equals(wifi24.getSsid())) {
                routerWifiname1.setText(wifi24.getSsid());
                routerWifiname1.setVisibility(View.VISIBLE);
            } else {
                routerWifiname1.setVisibility(View.GONE);
            }
            // Any status other than the string "1" counts as off, including a null status left
            // by a partial parse.
            if ("1".equals(wifi24.getStatus())) {
                routerSwitch1.setImageResource(R.drawable.router_open);
                isopenFirst = 1;
            } else {
                routerSwitch1.setImageResource(R.drawable.router_close);
                isopenFirst = 0;
            }
        }
        // The 5G branch follows the same rules and is skipped independently when wifi5 is null.
        if (wifi5 != null) {//5g
            if (!"".equals(wifi5.getSsid())) {
                routerWifiname2.setText(wifi5.getSsid());
                routerWifiname2.setVisibility(View.VISIBLE);
            } else {
                routerWifiname2.setVisibility(View.GONE);
            }
            if ("1".equals(wifi5.getStatus())) {
                routerSwitch2.setImageResource(R.drawable.router_open);
                isopenSecond = 1;
            } else {
                routerSwitch2.setImageResource(R.drawable.router_close);
                isopenSecond = 0;
            }
        }
    }

    /**
     * Builds fresh WiFiData objects from the "5" and "24" sub-objects. Every field is read with
     * getString, so any missing key throws JSONException, which is caught and printed.
     */
    public void resolveData(JSONObject object) {
        JSONObject wifi5obj, wifi24obj;
        try {
            // 5G is parsed first. If a 5G key is missing, parsing stops, wifi5 stays partly filled
            // (fields after the missing one are never set) and wifi24 keeps its previous value.
            wifi5obj = object.getJSONObject("5");
            wifi5 = new WiFiData();
            wifi5.setChannel(wifi5obj.getString("channel"));
            wifi5.setEncryption(wifi5obj.getString("encryption"));
            wifi5.setStatus(wifi5obj.getString("status"));
            wifi5.setPassword(wifi5obj.getString("password"));
            wifi5.setSsid(wifi5obj.getString("ssid"));
            // A failure inside the 2.4G object leaves the new wifi5 in place and a partly filled
            // wifi24.
            wifi24obj = object.getJSONObject("24");
            wifi24 = new WiFiData();
            wifi24.setChannel(wifi24obj.getString("channel"));
            wifi24.setEncryption(wifi24obj.getString("encryption"));
            wifi24.setStatus(wifi24obj.getString("status"));
            wifi24.setPassword(wifi24obj.getString("password"));
            wifi24.setSsid(wifi24obj.getString("ssid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the server to turn one band on or off. device is "24" or "5", and status is 0 for off
     * or 1 for on.
     */
    private void updataStatus(final String device, final int status) {//状态0:关闭 1:开启
        JSONObject wifiobj;
        try {
            JSONObject wifidetail = new JSONObject();
            wifidetail.put("status", "" + status);
            wifiobj = new JSONObject();
            // For device "24" and status 1, the wifi parameter becomes {"24":{"status":"1"}}, with
            // the status sent as a string.
            wifiobj.put(device, wifidetail);
            CommonUtil.makeThreadPostForSmart(new HttpCallBack() {
                @Override
                public void back(JSONObject dataInfo, String method) {

                }

                @Override
                public void updateUI(int resultCode, String msg) {
                    // Only a success code updates the image and flag. back is empty, so any reply
                    // payload is ignored.
                    if (resultCode == 0) {
                        if (device.equals("24")) {
                            if (status == 0) {
                                routerSwitch1.setImageResource(R.drawable.router_close);
                                isopenFirst = 0;
                            } else {
                                routerSwitch1.setImageResource(R.drawable.router_open);
                                isopenFirst = 1;
                            }
                        } else if (device.equals("5")) {
                            if (status == 0) {
                                routerSwitch2.setImageResource(R.drawable.router_close);
                                isopenSecond = 0;
                            } else {
                                routerSwitch2.setImageResource(R.drawable.router_open);
                                isopenSecond = 1;
                            }
                        }
                    }
                }
            }, true, getActivity(),false,"router/setWifi",
                    "shopId=" + UserInfoManager.getInstance().getShopId(),
                    "routerId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.ROUTER_ID_KEY)),
                    "wifi=" + wifiobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
