/*
 * An IntentService that makes push-related server calls: register a device token, deregister it,
 * or mark a report as read. Callers use setupStartRequest, which packs an operation code and a
 * string token into an Intent. onHandleIntent reads them on the service's worker thread and
 * dispatches to one of three private methods. Each method sends a request through
 * CommonUtil.makeThreadPostForUI with a callback that only logs. Intents are handled one at a time
 * in arrival order, as IntentService does, and the lifecycle overrides only delegate to the
 * superclass.
 */
package net.britevel.app.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import net.britevel.app.MyApplication;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;

import org.json.JSONObject;

/**
 *
 * 推送注册工作service （联网操作）
 *
 */

public class PushRegService extends IntentService {
    private static final String TAG = "PushRegService";

    /**
     * These extra keys are written by setupStartRequest and read by onHandleIntent, so both sides
     * must use the same constants.
     */
    public static final String INTENT_OPRRATE_CODE = "operateCode";
    public static final String INTENT_OPRRATE_TOKEN = "commandToken";

    /**
     * These codes are matched in onHandleIntent's switch; a missing code defaults to
     * OPERATION_CODE_REG.
     */
    public static final int OPERATION_CODE_REG = 1;
    public static final int OPERATION_CODE_UNREG = 2;
    //消息已读
    public static final int OPERATION_CODE_READED = 3;

    public PushRegService() {
        super("PushRegService");
    }

    /**
     * Starts this service with the given operation code and token. If
     * the service is already performing a task this request will be queued.
     *
     * @see IntentService
     */
    public static void setupStartRequest(@NonNull Context mContext,
                                         @NonNull String commandToken,
                                         @NonNull int startType) {
        // startService queues this explicit intent; if the service is idle it is created first.
        Intent operateRegPush = new Intent(mContext, PushRegService.class);
        operateRegPush.putExtra(INTENT_OPRRATE_CODE, startType);
        operateRegPush.putExtra(INTENT_OPRRATE_TOKEN, commandToken);
        mContext.startService(operateRegPush);
    }


    private void doReadedAction(@NonNull final String reportId) {

        // The shop id comes from the stored user info and is replaced by a fixed default when
        // blank.
        String shopId = UserInfoManager.getInstance().getShopId();

        // shopId 为空时使用默认值
        if (TextUtils.isEmptyOrOnlyWhiteSpace(shopId)){
            shopId = "61";
        }

        // Sends reportId, shopId and status=1 to setReportStatus; success is logged only when the
        // JSON "res" flag is true, and errors reported through updateUI are ignored.
        CommonUtil.makeThreadPostForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null && dataInfo.optBoolean("res")) {
                    Log.i("PushRegService",reportId + "消息已读 : success" );
                }
            }

            @Override
            public void updateUI(final int what, final String msg) {

            }
        }, false, MyApplication.getContext(), false, "Api/Report/setReportStatus", "reportId="+reportId,"shopId="+shopId,"status="+"1");

    }

    private void doRegPushInfo(@NonNull final String commandToken) {

        // Registration is sent only when a non-blank access token exists; otherwise the method
        // returns without a request or log.
        String accessToken = UserInfoManager.getInstance().getAccessToken();

        if (!TextUtils.isEmptyOrOnlyWhiteSpace(accessToken)) {

            // isBoss is the stored job preference read as an int, with 0 as the fallback; tag and
            // alias are sent empty.
            CommonUtil.makeThreadPostForUI(new HttpCallBack() {
                @Override
                public void back(JSONObject dataInfo, String method) {
                    if (dataInfo != null && dataInfo.optBoolean("res")) {
                        Log.e(TAG, "注册成功");
                    }
                }

                @Override
                public void updateUI(final int what, final String msg) {
                    // A nonzero code is logged with its message; zero is not logged.
                    if (what != 0) {
                        Log.e(TAG, "updateUI:  " + msg);
                    }
                }
            }, false, MyApplication.getContext(), false, "Api/Push/registrationDevice", "isBoss=" + NumberFormatUtils.obj2int(CommonUtil
            .getSharedPrefrences(AppConstant.SAVE_JOB),0), "rid=" + commandToken, "tag=", "alias=");


        }

    }

    /**
     * Unlike registration, deregistration does not check the access token and always sends the
     * token as rid.
     */
    private void doUnRegPushInfo(@NonNull final String commandToken) {
        CommonUtil.makeThreadPostForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null && dataInfo.optBoolean("res")) {
                    Log.e(TAG, "注销成功");
                }
            }

            @Override
            public void updateUI(final int what, final String msg) {
                if (what != 0) {
                    Log.e(TAG, "updateUI:  " + msg);
                }
            }
        }, false, MyApplication.getContext(), false, "Api/Push/deregister", "rid=" + commandToken);



    }

    /**
     * These overrides only call the superclass; IntentService's onStartCommand is what queues each
     * intent for onHandleIntent.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Without a code extra the request is treated as registration; codes other than the three
        // constants fall to the default case and are ignored.
        final int operateCode = intent.getIntExtra(INTENT_OPRRATE_CODE,OPERATION_CODE_REG);
        final String commandToken = intent.getStringExtra(INTENT_OPRRATE_TOKEN);
        switch (operateCode) {
            case OPERATION_CODE_REG:
                doRegPushInfo(commandToken);

                break;
            case OPERATION_CODE_UNREG:
                doUnRegPushInfo(commandToken);

                break;
            case OPERATION_CODE_READED:
                doReadedAction(commandToken);
                break;
            default:
                break;
        }
    }
}
