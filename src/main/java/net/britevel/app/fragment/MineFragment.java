/*
 * Builds the profile page: the user's name, a shop or brand label with a role, the app version,
 * and three actions. initView reads the user and shop from UserInfoManager once, when the view is
 * created, so the labels change only when the view is recreated. The three actions open the app's
 * store listing, open a feedback page in WebViewActivity, and log out. Logging out clears stored
 * preferences, drops the shop, unregisters from push and returns to LoginActivity.
 */
package net.britevel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.one.push.OnePush;

import java.util.Map;

import net.britevel.app.MyApplication;
import net.britevel.app.R;
import net.britevel.app.activity.LoginActivity;
import net.britevel.app.activity.WebViewActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.Brand;
import net.britevel.app.entiy.UserInfo;
import net.britevel.app.manager.PermissionsManager;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.AppUtils;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.MarketUtils;
import net.britevel.app.utils.TextUtils;

/**
 * @ClassName: MineFragment
 */
public class MineFragment extends Fragment {
    private TextView tvName;
    private TextView tvShopName;
    private TextView tvRoleName;
    private TextView tvVersion;
    private RelativeLayout llGrade;

    private void initView(View view) {
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        tvRoleName = (TextView) view.findViewById(R.id.tv_role_name);
        // When no user is loaded, the app name is shown where the user name would be.
        UserInfo userInfo = UserInfoManager.getInstance().getmUserInfo();
        String name;
        if (userInfo != null) {
            name = userInfo.getUserName();
        } else {
            name = getString(R.string.app_name);
        }
        tvName.setText(name);
        // A brand account shows the brand whose id is saved in preferences, looked up in the
        // cached brand map. If the map is null or empty, or has no entry for that id, the shop and
        // role labels keep their layout text.
        boolean isBrand = UserInfoManager.checkIsBrand();
        if (isBrand) {
            Map<String, Brand> cacheBrandMap = UserInfoManager.getCacheBrandMap();
            if (cacheBrandMap != null && !cacheBrandMap.isEmpty()) {
                Brand mBrand = cacheBrandMap.get(CommonUtil.getSharedPrefrences(AppConstant.BRAND_ID_KEY));
                if (mBrand != null) {
                    tvShopName.setText(TextUtils.valueOfNoNull(mBrand.getName()));
                    tvRoleName.setText("Boss");
                }
            }
        } else if (UserInfoManager.getInstance().getmShopInfo() != null) {
            // A brand that is not a chain has no current shop: both labels keep their defaults.
            String shopName = UserInfoManager.getInstance().getmShopInfo().getName();
            tvShopName.setText(shopName);
            // For a shop account, the role label comes from PermissionsManager.Job rather than the
            // fixed text used for brand accounts.
            tvRoleName.setText(PermissionsManager.Job);
        }

        tvVersion = (TextView) view.findViewById(R.id.tv_version);
        tvVersion.setText(AppUtils.getVersionName());
        llGrade = (RelativeLayout) view.findViewById(R.id.ll_grade);
        llGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store page for the app's own package name.
                MarketUtils.goToMarket(getActivity(), "net.britevel.app");
            }
        });

        view.findViewById(R.id.ll_user_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // With SINGLE_TOP, an existing WebViewActivity at the top of the stack is reused
                // instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("web_url", "https://wj.qq.com/s/1740947/c40f");
                intent.putExtra("web_type", 1);
                getActivity().startActivity(intent);
            }
        });

        view.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout continues only if clearing preferences reports success; otherwise the
                // click has no effect and the user stays signed in.
                boolean result = CommonUtil.clearAllPreference();
                if (result) {
                    UserInfoManager.getInstance().setmShopInfo(null);
                    // Unregisters from push before leaving for the login screen.
                    OnePush.unRegister();
                    Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), LoginActivity.class);
                    // 清除登录页之上的页面
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // The host activity is finished explicitly as well, so it closes whether or
                    // not CLEAR_TOP finds a login page below it.
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }



}
