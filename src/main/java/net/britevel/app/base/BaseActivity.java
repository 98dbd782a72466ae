/*
 * Base screen for the app's activities. onCreate makes the status bar transparent and registers
 * the activity with MyApplication. onResume registers two broadcast receivers and onPause
 * unregisters them, so both react only while the screen is in the foreground. On resume, except on
 * the login, shop-selection and loading screens, it asks the server for device alarm counts once
 * enough time has passed since the last saved request. A positive count sends a "DeviceAlarm"
 * broadcast, which DeviceAlarmReceiver turns into a dialog using the counts kept in the two count
 * fields, and an "OffLine" broadcast makes ForceOffLineReceiver offer a new login or exit.
 */
package net.britevel.app.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.aitangba.swipeback.SwipeBackActivity;
import com.google.gson.Gson;

import net.britevel.app.MyApplication;
import net.britevel.app.R;
import net.britevel.app.activity.DeviceHomeActivity;
import net.britevel.app.activity.LoadingActivity;
import net.britevel.app.activity.MenuActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.Utils;
import net.britevel.app.widget.dialog.AlarmDeviceDialog;

import org.json.JSONObject;

/**
 * 类介绍:功能:主要为了判断设备报警
 */
public class BaseActivity extends SwipeBackActivity {
    /**
     * Holds the last alarm dialog DeviceAlarmReceiver built; both button listeners dismiss
     * whatever dialog this field holds when they are clicked.
     */
    private AlarmDeviceDialog alarmDeviceDialog;
    protected DeviceAlarmReceiver mAlarmReceiver;
    /**
     * Raw JSON text of the last alarm-count response. back() fills it and updateUI() parses it, so
     * a callback with no data leaves the earlier text in place.
     */
    private String alarmDeviceInfo = "";
    /**
     * Both counts are written by checkAlarmInfo and read later by DeviceAlarmReceiver in the same
     * activity instance, since the broadcast itself carries no data.
     */
    private int alarmRouterCount = 0;   //路由器
    private int alarmPrinterCount = 0;  //打印机

    /**
     * Requests "device/getAlarmCount" for the current shop. If the parsed counts are router 2 and
     * printer 3, it saves the request time, sends the broadcast because a count is above zero, and
     * stores the total 5. If both are 0, the time and the total are still saved but no broadcast
     * is sent.
     */
    private void checkAlarmInfo() {
        CommonUtil.makeThreadGetForSmart(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null)
                    alarmDeviceInfo = TextUtils.valueOfNoNull(dataInfo.toString());
            }

            @Override
            public void updateUI(int code, String message) {
                // Parses the stored text, not the callback arguments. A null result skips
                // everything below, including saving the request time, so the next resume asks
                // again.
                MenuActivity.AlarmNumber alarmNumber = new Gson().fromJson(alarmDeviceInfo, MenuActivity.AlarmNumber.class);
                if (alarmNumber != null) {
                    // Saving the time here is what onResume compares against; the key includes the
                    // shop id, so each shop is throttled on its own.
                    CommonUtil.saveSharedPrefrences(AppConstant.ALARM_Request_Time_KEY + UserInfoManager.getInstance().getShopId(), Utils.getCurrentTime());
                    alarmRouterCount = NumberFormatUtils.obj2int(alarmNumber.getRouter(), 0);
                    alarmPrinterCount = NumberFormatUtils.obj2int(alarmNumber.getPrinter(), 0);
                    if (alarmRouterCount > 0 || alarmPrinterCount > 0) {
                        // Implicit broadcast that the DeviceAlarmReceiver registered in onResume
                        // under this action receives.
                        sendBroadcast(new Intent("DeviceAlarm"));
                    }
                    CommonUtil.saveSharedPrefrences(AppConstant.ALARM_Number_KEY + UserInfoManager.getInstance().getShopId(), alarmRouterCount + alarmPrinterCount);
                }
            }
        }, false, this, false, "device/getAlarmCount", "shopId=" + UserInfoManager.getInstance().getShopId());
    }

    /**
     * Uses the focused view's window token when there is one, and otherwise the decor view's, so a
     * token is available even when nothing has focus.
     */
    protected void hideSoftKeyboard() {
        if (getCurrentFocus() == null) {
            hideSoftKeyboard(getWindow().getDecorView());
        } else {
            hideSoftKeyboard(getCurrentFocus());
        }
    }

    protected void hideSoftKeyboard(View needHideSoftInputView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(needHideSoftInputView.getWindowToken(), 0);
    }

    protected ForceOffLineReceiver mForceOffLineReceiver;  //异地登陆广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android rejects window feature requests made after content has been added, so this runs
        // before super.onCreate and before any subclass sets its layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // must request here
        transplantStatus();
        super.onCreate(savedInstanceState);
        // MyApplication keeps the activity; its exit() is what the offline dialog's exit button
        // calls.
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onPause() {
        // Pairs with the registrations in onResume. Each resume creates new receiver instances, so
        // unregistering here keeps at most one of each registered per activity.
        unregisterReceiver(mForceOffLineReceiver); //注销异地广播
        unregisterReceiver(mAlarmReceiver); //注销设备报警广播
        super.onPause();
    }

    /**
     * Builds one alert that names a single device type. Routers take priority: with router 2 and
     * printer 3, the dialog shows "  2  " with the router text, and printers appear only when the
     * router count is 0.
     */
    private class DeviceAlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (alarmRouterCount > 0 || alarmPrinterCount > 0) {
                AlarmDeviceDialog.Builder builder = new AlarmDeviceDialog.Builder(BaseActivity.this);
                builder.setLeftOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alarmDeviceDialog != null) {
                            alarmDeviceDialog.dismiss();
                        }
                    }
                });
                builder.setRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alarmDeviceDialog != null) {
                            alarmDeviceDialog.dismiss();
                        }
                        // The right button, unlike the left one, also opens DeviceHomeActivity
                        // with the extra "Alarm" set to 2.
                        Intent intent = new Intent(BaseActivity.this, DeviceHomeActivity.class);
                        intent.putExtra("Alarm", 2);
                        startActivity(intent);
                    }
                });
                alarmDeviceDialog = builder.create();
                if (alarmRouterCount > 0) {
                    builder.getTxvNum().setText("  " + alarmRouterCount + "  ");
                    builder.getTxvInfo().setText(R.string.router_alarm);
                } else {
                    builder.getTxvNum().setText("  " + alarmPrinterCount + "  ");
                    builder.getTxvInfo().setText(R.string.printer_alarm);
                }
                // Touching outside does not close the dialog, so only its two buttons dismiss it.
                alarmDeviceDialog.setCanceledOnTouchOutside(false);
                // No dialog is shown while the shop id is empty or only whitespace.
                if (!TextUtils.isEmptyOrOnlyWhiteSpace(UserInfoManager.getInstance().getShopId())) {
                    // The broadcast follows a count that onResume asks for at most every 30
                    // minutes (the request time is saved just before it), so it shows once.
                    if (!alarmDeviceDialog.isShowing()) {   //只弹出一次
                        alarmDeviceDialog.show();
                    }
                }
            }
        }
    }

    private class ForceOffLineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // 推出提示窗
            String activityName = BaseActivity.this.getClass().getName();
            // The match uses contains on the runtime class name, so any screen whose name includes
            // one of these three strings never shows the prompt.
            if (!activityName.contains("LoginActivity") && !activityName.contains("SelectShopActivity") && !activityName.contains("LoadingActivity")) {

                new AlertDialog.Builder(BaseActivity.this).setTitle(R.string.label_prompt_message).setMessage(R.string.label_prompt_content)
                        .setCancelable(true).setPositiveButton(R.string.lable_retry_login, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // CLEAR_TOP brings back an existing LoadingActivity and closes the
                                // activities above it in the task, and finish() then closes this
                                // screen as well.
                                Intent intent = new Intent(context, LoadingActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }).setNegativeButton(R.string.app_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyApplication.getInstance().exit();
                    }
                }).show();
            }
        }
    }

    @Override
    protected void onResume() {
        // 强制退出的广播
        IntentFilter forceOffLineFliter = new IntentFilter();  //异地登录广播
        forceOffLineFliter.addAction("OffLine");
        mForceOffLineReceiver = new ForceOffLineReceiver();
        // Both receivers are created and registered before super.onResume, so broadcasts sent
        // while the subclass resumes are already caught.
        registerReceiver(mForceOffLineReceiver, forceOffLineFliter);
        // 查询设备信息 设备报警情况
        IntentFilter deviceAlarmFliter = new IntentFilter();  //设备报警广播
        deviceAlarmFliter.addAction("DeviceAlarm");
        mAlarmReceiver = new DeviceAlarmReceiver();
        registerReceiver(mAlarmReceiver, deviceAlarmFliter);

        super.onResume();
        // Points the shared CommonUtil field at whichever activity resumed last.
        CommonUtil.mActivity = this;
        long lastRequestTime = NumberFormatUtils.obj2long(CommonUtil.getPrefrencesLong(AppConstant.ALARM_Request_Time_KEY + UserInfoManager.getInstance().getShopId()), 0L);
        // The gap since the saved time must reach 1000 * 60 * 30 = 1,800,000 in the units
        // Utils.getCurrentTime returns. The same class-name exclusions as the offline prompt
        // apply.
        if (!TextUtils.isEmptyOrOnlyWhiteSpace(UserInfoManager.getInstance().getShopId()) &&
                !TextUtils.isEmptyOrOnlyWhiteSpace(UserInfoManager.getInstance().getShopId()) &&
                (Utils.getCurrentTime() - lastRequestTime) >= 1000 * 60 * 30
                && !(getClass().getName().contains("LoginActivity"))
                && !(getClass().getName().contains("SelectShopActivity"))
                && !(getClass().getName().contains("LoadingActivity"))) {
            checkAlarmInfo();
        }

    }

    /**
     * 透明状态栏
     */
    @SuppressLint("InlinedApi")
    private void transplantStatus() {
        // This branch matches API 19 exactly. API 20 and anything below 19 take neither branch and
        // keep the default status bar.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On API 21 and later, the translucent flag is cleared, the layout flags let content
            // extend under the bar, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //需要手动设置
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
