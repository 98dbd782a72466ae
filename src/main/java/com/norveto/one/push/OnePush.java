/*
 * Chooses JPush as the push platform when the init listener accepts it, then starts or stops push
 * through the JPush SDK. init must run first: it stores the Application and the chosen platform
 * code in static fields. Until both are set, register and unRegister only log an error. Each
 * command then reads the registration ID and reports it in a broadcast limited to this app's
 * package.
 */
package com.norveto.one.push;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.norveto.one.push.core.OnOnePushRegisterListener;
import com.norveto.one.push.log.OneLog;

/**
 * Picks the push platform (JPush, code 106) and registers with it. Each register or unregister
 * result is sent to this app as a broadcast: action {@link #ACTION_RECEIVE_COMMAND_RESULT},
 * extras {@link #EXTRA_TYPE}, {@link #EXTRA_RESULT_CODE} and {@link #EXTRA_TOKEN}.
 */
public class OnePush {
    public static final String ACTION_RECEIVE_COMMAND_RESULT = "com.norveto.one.push.ACTION_RECEIVE_COMMAND_RESULT";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_RESULT_CODE = "resultCode";
    public static final String EXTRA_TOKEN = "token";

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_UNREGISTER = 2;
    public static final int RESULT_OK = 200;
    public static final int RESULT_ERROR = 400;

    private static final int PLATFORM_JPUSH = 106;
    private static final String PLATFORM_JPUSH_NAME = "JPush";

    private static Application sContext;
    private static int sPlatformCode;

    public static void init(Application application, OnOnePushRegisterListener listener) {
        sContext = application;
        // Code 0 means no platform was chosen. A null listener or a false answer leaves the code
        // at 0, so isReady rejects every later command.
        sPlatformCode = listener != null && listener.onRegisterPush(PLATFORM_JPUSH, PLATFORM_JPUSH_NAME)
                ? PLATFORM_JPUSH : 0;
        OneLog.i("init, platform " + sPlatformCode);
    }

    public static void register() {
        if (isReady("register")) {
            JPushInterface.init(sContext);
            // The registration ID is read right after init and sent as the token. Its result code
            // depends only on whether the ID is empty.
            sendResult(TYPE_REGISTER, JPushInterface.getRegistrationID(sContext));
        }
    }

    public static void unRegister() {
        if (isReady("unRegister")) {
            JPushInterface.stopPush(sContext);
            sendResult(TYPE_UNREGISTER, JPushInterface.getRegistrationID(sContext));
        }
    }

    private static boolean isReady(String command) {
        if (sContext == null || sPlatformCode != PLATFORM_JPUSH) {
            OneLog.e(command + ": no push platform chosen");
            return false;
        }
        return true;
    }

    private static void sendResult(int type, String token) {
        // A null or empty registration ID gives RESULT_ERROR (400); any other ID gives RESULT_OK
        // (200).
        int resultCode = token == null || token.isEmpty() ? RESULT_ERROR : RESULT_OK;
        OneLog.i("command " + type + " result " + resultCode + " token " + token);
        Intent intent = new Intent(ACTION_RECEIVE_COMMAND_RESULT);
        // setPackage restricts delivery to receivers inside this app's own package.
        intent.setPackage(sContext.getPackageName());
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_RESULT_CODE, resultCode);
        intent.putExtra(EXTRA_TOKEN, token);
        sContext.sendBroadcast(intent);
    }
}
