/*
 * Edits the WiFi name, password, encryption and channel of one band and sends them in a
 * router/setWifi request. initView reads a title and a WiFiData from the launching Intent, picks
 * the band key from the title, and fills the fields. Each picker row first loads the shared option
 * table through ArrayDataDemo, then opens a one-column CharacterPickerWindow whose choice is
 * written straight into that row's TextView. The right title text calls postData, which reads the
 * fields back into a JSON object keyed by band. A reply code of 0 closes the screen; any other
 * code shows the reply message.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.britevel.app.R;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.date.ArrayDataDemo;
import net.britevel.app.date.OptionsWindowHelper;
import net.britevel.app.date.widget.CharacterPickerWindow;
import net.britevel.app.entiy.WiFiData;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;
import net.britevel.app.widget.TitleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WiFi详细设置：一个频段（2.4G / 5G）的名称、密码、加密方式和信道
 */
public class WiFiSettingActivity extends BaseActivity implements View.OnClickListener {
    private TitleView wifiTitleview;
    private EditText wifiSsidEt;
    private EditText wifiPasswordEt;
    private RelativeLayout wifiEncryptionRl;
    private TextView wifiEncryption;
    private RelativeLayout wifiChannelRl;
    private TextView wifiChannel;
    /**
     * Values from the launching screen. This is null when the Intent carried none; the fields then
     * stay empty and postData sends status "1".
     */
    private WiFiData mWiFiData;
    private String band = "24"; // 频段键: "24" 或 "5"

    public void initView() {
        wifiTitleview = (TitleView) findViewById(R.id.wifi_titleview);
        wifiSsidEt = (EditText) findViewById(R.id.wifi_ssid_et);
        wifiPasswordEt = (EditText) findViewById(R.id.wifi_password_et);
        wifiEncryptionRl = (RelativeLayout) findViewById(R.id.wifi_encryption_rl);
        wifiEncryption = (TextView) findViewById(R.id.wifi_encryption);
        wifiChannelRl = (RelativeLayout) findViewById(R.id.wifi_channel_rl);
        wifiChannel = (TextView) findViewById(R.id.wifi_channel);
        wifiTitleview.setLeftImageOnclick(this);
        wifiTitleview.setRightTextOnclick(this);
        wifiTitleview.setRightTextNoImage(getString(R.string.router_finish));
        wifiEncryptionRl.setOnClickListener(this);
        wifiChannelRl.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            String title = TextUtils.valueOfNoNull(intent.getStringExtra("title"));
            wifiTitleview.setTitleText(title);
            // Only the exact title "5G" selects "5"; any other title, including a missing one,
            // keeps "24". For example, title "5G" gives band "5", so postData sends
            // wifi={"5":{...}} and the channel picker loads the 5 set.
            band = "5G".equals(title) ? "5" : "24";
            mWiFiData = (WiFiData) intent.getSerializableExtra("wifi");
            if (mWiFiData != null) {
                wifiSsidEt.setText(mWiFiData.getSsid());
                wifiPasswordEt.setText(mWiFiData.getPassword());
                wifiEncryption.setText(mWiFiData.getEncryption());
                wifiChannel.setText(mWiFiData.getChannel());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_rl_left:
                finish();
                break;
            case R.id.view_textview_right:
                postData();
                break;
            case R.id.wifi_encryption_rl:
                // The table must be filled before showPicker, because OptionsWindowHelper.builder
                // reads ArrayDataDemo.DATAs at the moment the window is built.
                ArrayDataDemo.setEncryption();
                showPicker(v, getString(R.string.router_select_encryption), wifiEncryption);
                break;
            case R.id.wifi_channel_rl:
                // The channel list follows the band: 5 for the "5" key, 24 otherwise.
                ArrayDataDemo.setWireless("5".equals(band) ? 5 : 24);
                showPicker(v, getString(R.string.router_select_channel), wifiChannel);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        initView();
    }

    /**
     * 单列选择框，选中的值写入 target
     */
    private void showPicker(View anchor, String title, final TextView target) {
        CharacterPickerWindow window = OptionsWindowHelper.builder(this, new OptionsWindowHelper.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(String options1, String options2, String options3) {
                // Only the first column's text is kept, since the other two columns are hidden
                // below.
                target.setText(options1);
            }
        });
        window.setTitleText(title);
        // setIsShowDay(false) hides the third column and setIsShowMonth(false) hides the second,
        // so a single list is shown.
        window.setIsShowDay(false);
        window.setIsShowMonth(false);
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void postData() {
        // The shape sent as the wifi parameter is {"24" or "5": {ssid, password, encryption,
        // channel, status}}, and only the band being edited is included.
        JSONObject wifiobj = new JSONObject();
        try {
            JSONObject wifidetail = new JSONObject();
            wifidetail.put("ssid", TextUtils.valueOfNoNull(wifiSsidEt.getText()));
            wifidetail.put("password", TextUtils.valueOfNoNull(wifiPasswordEt.getText()));
            wifidetail.put("encryption", TextUtils.valueOfNoNull(wifiEncryption.getText()));
            wifidetail.put("channel", TextUtils.valueOfNoNull(wifiChannel.getText()));
            // 开关状态由列表页的开关维护，这里原样带回
            wifidetail.put("status", mWiFiData != null ? TextUtils.valueOfNoNull(mWiFiData.getStatus()) : "1");
            wifiobj.put(band, wifidetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request carries shopId from UserInfoManager, the router id saved in shared
        // preferences, and the JSON text of wifiobj. back is left empty, so the reply is handled
        // only in updateUI.
        CommonUtil.makeThreadPostForSmart(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {

            }

            @Override
            public void updateUI(int code, String message) {
                // A code of 0 closes the screen without a toast; any other code keeps the screen
                // open and shows the message.
                if (code == 0) {
                    finish();
                } else {
                    ToastUtils.show(message);
                }
            }
        }, true, this, false, "router/setWifi", "shopId=" + UserInfoManager.getInstance().getShopId(),
                "routerId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.ROUTER_ID_KEY)),
                "wifi=" + wifiobj);
    }
}
