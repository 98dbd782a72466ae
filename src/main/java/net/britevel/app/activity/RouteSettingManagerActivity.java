/*
 * Shows the settings of one router, whose id comes from the "Router" extra. onCreate saves that id
 * in shared preferences and adds four settings fragments into their own containers, each given the
 * same id. The blacklist and password rows open their screens with the id in the "Router" extra.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import net.britevel.app.R;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.fragment.AlarmSettingsFragment;
import net.britevel.app.fragment.BaseFragment;
import net.britevel.app.fragment.LanSettingsFragment;
import net.britevel.app.fragment.SpeedLimitSetting;
import net.britevel.app.fragment.WifiSettingsFragment;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.widget.TitleView;

/**
 * 路由器设置管理：WiFi、局域网、告警、限速与定时重启，以及黑名单和修改密码入口
 */
public class RouteSettingManagerActivity extends BaseActivity implements View.OnClickListener {
    private TitleView settingTitleview;
    private RelativeLayout routerBlacklistRl;
    private RelativeLayout routerPasswordRl;
    /**
     * Starts empty, so a missing intent still leaves a string to save and pass on.
     */
    private String routerId = "";

    public void initView() {
        settingTitleview = (TitleView) findViewById(R.id.setting_titleview);
        routerBlacklistRl = (RelativeLayout) findViewById(R.id.router_blacklist_rl);
        routerPasswordRl = (RelativeLayout) findViewById(R.id.router_password_rl);
        settingTitleview.setTitleText(getString(R.string.router_setting_manager));
        settingTitleview.setLeftImageOnclick(this);
        routerBlacklistRl.setOnClickListener(this);
        routerPasswordRl.setOnClickListener(this);
    }

    /**
     * The id is set before the transaction, so each fragment has it before it is added.
     */
    private void addFragment(int containerId, BaseFragment fragment) {
        fragment.setRouterId(routerId);
        // commit is scheduled rather than run at once, so the fragments appear after onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_rl_left:
                onBackPressed();
                break;
            case R.id.router_blacklist_rl: {
                Intent intent = new Intent(this, BlackListActivity.class);
                intent.putExtra("Router", routerId);
                startActivity(intent);
                break;
            }
            case R.id.router_password_rl: {
                Intent intent = new Intent(this, RouteChangePassWordActivity.class);
                intent.putExtra("Router", routerId);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_setting_manager);
        Intent intent = getIntent();
        if (intent != null) {
            routerId = TextUtils.valueOfNoNull(intent.getStringExtra("Router"));
        }
        // 各设置页和子页面都从这里读取路由器id
        CommonUtil.saveSharedPrefrences(AppConstant.ROUTER_ID_KEY, routerId);
        // initView must follow setContentView, because it looks up views in that layout.
        initView();
        // 重建时由系统恢复已添加的 fragment
        if (savedInstanceState == null) {
            // Each fragment is added only on a fresh start and receives routerId through
            // addFragment.
            addFragment(R.id.fl_wifi_settings, new WifiSettingsFragment());
            addFragment(R.id.fl_lan_settings, new LanSettingsFragment());
            addFragment(R.id.fl_alarm_settings, new AlarmSettingsFragment());
            addFragment(R.id.fl_speed_limit_settings, new SpeedLimitSetting());
        }
    }
}
