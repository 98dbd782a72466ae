/*
 * Hosts the home, navigation and mine tabs for the selected brand or shop. On each resume it
 * builds a key from the stored brand id and shop id. If the key differs from the one the tabs were
 * built for, it requests the permission list and rebuilds the fragments only when that request
 * finishes. Otherwise it just refreshes the device alarm count on the navigation tab. showTab
 * records the tab even before any fragment exists, so a tab requested by an intent is applied
 * after the build.
 */
package net.britevel.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import net.britevel.app.R;
import net.britevel.app.adapter.NavigationAdapter;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.Brand;
import net.britevel.app.fragment.BrandHomeFragment;
import net.britevel.app.fragment.HomeFragment;
import net.britevel.app.fragment.MineFragment;
import net.britevel.app.fragment.NavigationFragment;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.PermissionsManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 主界面：首页 / 导航 / 我的
 */
public class MenuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These indexes apply to both tabViews and fragments, so both arrays must keep this order.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_NAVIGATION = 1;
    private static final int TAB_MINE = 2;

    private TextView txvMenuShop;
    private TextView[] tabViews;
    private Fragment[] fragments;
    private NavigationFragment navigationFragment;
    /**
     * Survives rebuilds, so the chosen tab stays selected after a change of shop or brand.
     */
    private int currentTab = TAB_HOME;
    // 当前界面所属的门店或品牌
    private String builtFor;
    /**
     * Time of the last back press that showed the exit hint; 0 until the first press.
     */
    private long lastTime = 0;
    /**
     * A new receiver is created on every onResume and unregistered in onPause, so only one is
     * registered while resumed.
     */
    private AlarmReceiver mMenuAlarmReceiver;

    /**
     * device/getAlarmCount 返回的报警设备数
     */
    public static class AlarmNumber {
        private String router;
        private String printer;

        public String getRouter() {
            return router;
        }

        public String getPrinter() {
            return printer;
        }
    }

    private class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on each "DeviceAlarm" broadcast received while the activity is resumed.
            refreshAlarmPop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        txvMenuShop = (TextView) findViewById(R.id.txv_menu_shop);
        findViewById(R.id.txv_menu_change).setOnClickListener(this);
        findViewById(R.id.txv_menu_msg).setOnClickListener(this);
        tabViews = new TextView[]{(TextView) findViewById(R.id.txv_tab_home),
                (TextView) findViewById(R.id.txv_tab_navigation), (TextView) findViewById(R.id.txv_tab_mine)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        // At creation no fragments exist yet, so a tab chosen here is only stored and then applied
        // by buildFragments.
        handleExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        handleExtras(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMenuAlarmReceiver = new AlarmReceiver();
        registerReceiver(mMenuAlarmReceiver, new IntentFilter("DeviceAlarm"));
        // 首次进入或切换了门店/品牌：重新取权限再建界面
        if (!currentKey().equals(builtFor)) {
            // Set before the request returns, so a resume during loading with the same key does
            // not start a second load.
            builtFor = currentKey();
            loadPermissions();
        } else {
            refreshAlarmPop();
        }
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mMenuAlarmReceiver);
        super.onPause();
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Presses at 0 ms and 1500 ms finish every activity with this affinity. Presses at 0 ms
        // and 2500 ms only show the hint again and restart the window.
        if (currentTime - lastTime < 2000) {
            ActivityCompat.finishAffinity(this);
        } else {
            lastTime = currentTime;
            ToastUtils.show(R.string.label_exit_again);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txv_menu_change:
                Intent intent = new Intent(this, SelectShopActivity.class);
                intent.putExtra("title", getString(R.string.login_changeshop));
                startActivity(intent);
                break;
            case R.id.txv_menu_msg:
                startActivity(new Intent(this, MessageListActivity.class));
                break;
            case R.id.txv_tab_home:
                showTab(TAB_HOME);
                break;
            case R.id.txv_tab_navigation:
                showTab(TAB_NAVIGATION);
                break;
            case R.id.txv_tab_mine:
                showTab(TAB_MINE);
                break;
        }
    }

    /**
     * 消息列表返回（msg）回到首页；路由器重启后（Router）回到导航页的设备入口
     */
    private void handleExtras(Intent intent) {
        // The "msg" extra takes precedence over "Router" when both are present.
        if (intent.getIntExtra("msg", 0) == 1) {
            showTab(TAB_HOME);
        } else if (intent.hasExtra("Router")) {
            showTab(TAB_NAVIGATION);
        }
    }

    /**
     * Joins the brand id and shop id with "|", so a change in either one changes the key.
     */
    private String currentKey() {
        return TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.BRAND_ID_KEY)) + "|"
                + TextUtils.valueOfNoNull(UserInfoManager.getInstance().getShopId());
    }

    /**
     * 权限回来后才建各页：首页的入口和导航的功能都按权限显示
     */
    private void loadPermissions() {
        // A non-blank brand id means brand mode. The brand navigation list is then requested with
        // the brand id sent as shopId; otherwise the shop's access list is requested with the shop
        // id.
        final String brandId = TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.BRAND_ID_KEY));
        final boolean isBrand = !TextUtils.isEmptyOrOnlyWhiteSpace(brandId);
        CommonUtil.makeThreadGetForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                // A null response leaves the previous permissions in PermissionsManager, and the
                // tabs are built from those.
                if (dataInfo != null) {
                    PermissionsManager.setPermissionJson(dataInfo);
                }
            }

            @Override
            public void updateUI(int code, String message) {
                // The tabs are built whatever the result code, so a failed request still shows
                // them. The finishing check skips the transaction on an activity that is closing.
                if (!isFinishing()) {
                    buildFragments();
                }
            }
        }, true, this, false, isBrand ? "Api/Chooseshop/getBrandNaviList" : "Api/ChooseShop/accesslist",
                "shopId=" + (isBrand ? brandId : UserInfoManager.getInstance().getShopId()));
    }

    private void buildFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // fragments is null on the first build after a recreate, but the fragment manager may
        // already hold restored tabs in the content frame. Those are removed so they do not stack
        // under the new ones.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
        } else if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.getId() == R.id.fl_menu_content) {
                    transaction.remove(fragment);
                }
            }
        }
        navigationFragment = new NavigationFragment();
        // The home tab depends on brand mode. navigationFragment is kept so refreshAlarmPop can
        // reach its adapter.
        fragments = new Fragment[]{UserInfoManager.checkIsBrand() ? new BrandHomeFragment() : new HomeFragment(),
                navigationFragment, new MineFragment()};
        for (Fragment fragment : fragments) {
            transaction.add(R.id.fl_menu_content, fragment);
        }
        // Committed immediately so the new fragments exist before showTab hides and shows them.
        transaction.commitNowAllowingStateLoss();
        txvMenuShop.setText(shopTitle());
        // Re-applies the stored tab, including one chosen by an intent before this build.
        showTab(currentTab);
        refreshAlarmPop();
    }

    private String shopTitle() {
        if (UserInfoManager.checkIsBrand()) {
            Brand brand = UserInfoManager.getCacheBrandMap().get(CommonUtil.getSharedPrefrences(AppConstant.BRAND_ID_KEY));
            return brand == null ? "" : TextUtils.valueOfNoNull(brand.getName());
        }
        return UserInfoManager.getInstance().getmShopInfo() == null ? ""
                : TextUtils.valueOfNoNull(UserInfoManager.getInstance().getmShopInfo().getName());
    }

    private void showTab(int tab) {
        currentTab = tab;
        // Tab highlights update even while the fragments are not built yet.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }
        if (fragments == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == tab) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        // Allowing state loss lets a tab change commit after the state is saved without throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设备报警数（BaseActivity 存于 ALARM_Number_KEY+门店id）显示到导航页的设备入口
     */
    private void refreshAlarmPop() {
        // Before the first build, or before the navigation fragment has created its adapter, there
        // is nothing to update.
        if (navigationFragment == null || navigationFragment.getNavigationAdapter() == null) {
            return;
        }
        NavigationAdapter adapter = navigationFragment.getNavigationAdapter();
        // The stored alarm count for the current shop is passed as text; a stored 3 becomes "3".
        adapter.changePopInfo(String.valueOf(CommonUtil.getPrefrencesLong(AppConstant.ALARM_Number_KEY
                + UserInfoManager.getInstance().getShopId())));
        // changePopInfo 只到最后绑定的分组，全部重绑
        adapter.notifyDataSetChanged();
    }
}
