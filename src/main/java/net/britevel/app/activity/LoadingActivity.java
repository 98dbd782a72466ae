/*
 * Splash screen that either logs in again with stored credentials or hands over to LoginActivity.
 * onCreate reads the saved phone, password and job flag. If all three are non-blank it posts
 * message 2 at once, which calls startLogin; otherwise it posts message 1 after one second, which
 * opens LoginActivity and finishes. Every failure in startLogin (a bad phone, a blank password, a
 * server error, or an account with no shops or brands) ends by posting message 1. A successful
 * login refreshes UserInfoManager, saves the credentials again, registers push and opens
 * SelectShopActivity.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.norveto.one.push.OnePush;

import java.util.List;

import net.britevel.app.R;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.Brand;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.RegexUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;

import org.json.JSONObject;

public class LoadingActivity extends AppCompatActivity {

    /**
     * Empty until onCreate overwrites them from shared preferences; handler message 2 reads them.
     */
    private String savePhone = "";
    private String savePwd = "";
    private String saveJob = "";

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread; message values other than 1 and 2 do nothing.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int whatValue = msg.what;
            switch (whatValue) {
                case 1: {
                    Intent gotoLogin = new Intent();
                    gotoLogin.setClass(LoadingActivity.this, LoginActivity.class);
                    startActivity(gotoLogin);
                    LoadingActivity.this.finish();
                    break;
                }

                case 2: {

                    startLogin(savePhone, savePwd, saveJob);
                    break;
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        savePhone = CommonUtil.getSharedPrefrences("phone");
        savePwd = CommonUtil.getSharedPrefrences("pwd");
        saveJob = CommonUtil.getSharedPrefrences(AppConstant.SAVE_JOB);
        if (!TextUtils.isEmptyOrOnlyWhiteSpace(savePhone) && !TextUtils.isEmptyOrOnlyWhiteSpace(savePwd) && !TextUtils.isEmptyOrOnlyWhiteSpace(saveJob)) {
            // No delay: with saved credentials the login request starts straight away.
            timeHandler.sendEmptyMessage(2);
        } else {
            // The one-second delay keeps the splash visible before the login screen appears.
            timeHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * The saveJob parameter hides the field of the same name; both hold the value read in
     * onCreate.
     */
    private void startLogin(final String phone, final String pwd, final String saveJob) {
        //检测手机号码正确性
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.show(R.string.login_iphone_leng);
            timeHandler.sendEmptyMessage(1);
            return;
        }
        //检测密码正确性
        if (TextUtils.isEmptyOrOnlyWhiteSpace(pwd)) {
            ToastUtils.show(R.string.login_pwd_leng);
            timeHandler.sendEmptyMessage(1);
            return;
        }

        CommonUtil.makeLoginThreadPostForUI(new HttpCallBack() {

            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    // Old user data is cleared before the new response is applied, so fields
                    // missing from this response do not carry over from an earlier session.
                    UserInfoManager.getInstance().clearUserInfo();
                    UserInfoManager.getInstance().refreshUserInfo(dataInfo, pwd);
                    // Saving the three values again lets the next start log in automatically once
                    // more.
                    CommonUtil.saveSharedPrefrences("phone", phone);
                    CommonUtil.saveSharedPrefrences("pwd", pwd);
                    CommonUtil.saveSharedPrefrences(AppConstant.SAVE_JOB, saveJob);

                }
            }

            @Override
            public void updateUI(int code, String message) {
                if (code == 0) {

                    // Push registration happens only after the server reports code 0.
                    OnePush.register();
                    List<ShopInfo> shopList = UserInfoManager.getInstance().getShopList();
                    List<Brand> brandList = UserInfoManager.getInstance().getBrandList();
                    // The account counts as having no shop only when both lists are null or empty;
                    // one non-empty list is enough to continue to shop selection.
                    if ((shopList == null || shopList.isEmpty()) && (brandList == null || brandList.isEmpty())) {
                        //这里代表该账号下面无店铺
                        timeHandler.sendEmptyMessage(1);
                        ToastUtils.show(R.string.login_no_shop);
                    } else {
                        //进入选择店铺页面
                        Intent gotoSelectPage = new Intent(LoadingActivity.this, SelectShopActivity.class);
                        gotoSelectPage.putExtra("title", getString(R.string.lebel_select_shop));
                        startActivity(gotoSelectPage);
                        LoadingActivity.this.finish();
                    }
                } else {
                    // The server message is added to the failure text after passing through
                    // TextUtils.valueOfNoNull.
                    ToastUtils.show(getString(R.string.label_login_fail) + TextUtils.valueOfNoNull(message));
                    timeHandler.sendEmptyMessage(1);
                }
            }
        }, false, this, false, "entrance/login", "mobile=" + phone, "password=" + pwd, "isBoss=" + saveJob);
    }
}
