/*
 * Edits a router's LAN address range and lease time and submits them to router/setLan. The "wifi"
 * extra supplies the gateway, shown as a fixed prefix for both the start and end address, and the
 * current lease. The user types only the final part of each address. The activity is the click
 * listener for its own title bar: the left button closes the screen and the right "finish" text
 * posts the form.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.britevel.app.R;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.WiFiData;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/**
 * lan口设置
 *
 */
public class LanSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView routerOpenip;
    private EditText routerOpenipEt;
    private TextView routerCloseip;
    private EditText routerCloseipEt;
    private EditText routerLeaseEt;
    private TextView routerLease;
    private TitleView lanTitleview;
    /**
     * Null when the "wifi" extra is missing; in that case both prefixes and the lease field start
     * empty.
     */
    private WiFiData mWiFiData;

    public void initView() {
        lanTitleview = (TitleView) findViewById(R.id.lan_titleview);
        routerOpenip = (TextView) findViewById(R.id.router_openip);
        routerOpenipEt = (EditText) findViewById(R.id.router_openip_et);
        routerCloseip = (TextView) findViewById(R.id.router_closeip);
        routerCloseipEt = (EditText) findViewById(R.id.router_closeip_et);
        routerLeaseEt = (EditText) findViewById(R.id.router_lease_et);
        routerLease = (TextView) findViewById(R.id.router_lease);
        lanTitleview.setTitleText(getString(R.string.router_lan_setting));
        // Both title bar buttons route to onClick below, which tells them apart by view id.
        lanTitleview.setLeftImageOnclick(this);
        lanTitleview.setRightTextOnclick(this);
        lanTitleview.setRightTextNoImage(getString(R.string.router_finish));

        Intent intent = getIntent();
        if (intent != null) {
            mWiFiData = (WiFiData) intent.getSerializableExtra("wifi");
            if (mWiFiData != null) {
                routerOpenip.setText(mWiFiData.getGateway());
                routerCloseip.setText(mWiFiData.getGateway());
                // Appending an empty string turns the lease value into text for the field.
                routerLeaseEt.setText(mWiFiData.getLeaseTime() + "");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // These ids belong to views inside TitleView; any other click is ignored.
        switch (v.getId()) {
            case R.id.view_rl_left: {
                finish();
                break;
            }
            case R.id.view_textview_right: {
                postData();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_setting);
        initView();
    }

    private void postData() {
        // 网段前缀 + 输入的末段
        String begin = routerOpenip.getText().toString() + routerOpenipEt.getText().toString();
        String end = routerCloseip.getText().toString() + routerCloseipEt.getText().toString();
        // The lease is sent exactly as typed.
        String lease = routerLeaseEt.getText().toString();
        // The router id is read from shared preferences under AppConstant.ROUTER_ID_KEY and passed
        // through TextUtils.valueOfNoNull before being sent.
        CommonUtil.makeThreadPostForSmart(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {

            }

            @Override
            public void updateUI(int code, String message) {
                // Code 0 closes the screen; any other code shows the server's message and keeps
                // the input for another try.
                if (code == 0) {
                    finish();
                } else {
                    ToastUtils.show(message);
                }
            }
        }, true, this, false, "router/setLan", "shopId=" + UserInfoManager.getInstance().getShopId(),
                "routerId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.ROUTER_ID_KEY)), "beginIp=" + begin, "endIp=" + end, "lease=" + lease);

    }
}
