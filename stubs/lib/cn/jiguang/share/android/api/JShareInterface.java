// Stand-in for JShare 1.x JShareInterface: init and a share that checks its input and reports, sending nothing.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;

public class JShareInterface {
    private static final String TAG = "JShare";
    private static boolean sDebug;
    private static Context sContext;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void share(String platform, ShareParams params, PlatActionListener listener) {
        String error = null;
        if (sContext == null) {
            error = "JShare not initialised";
        } else if (!Wechat.Name.equals(platform) && !QQ.Name.equals(platform)) {
            error = "unknown platform " + platform;
        } else if (params == null || TextUtils.isEmpty(params.getUrl())) {
            error = "nothing to share";
        }
        if (sDebug) {
            Log.d(TAG, "share to " + platform + ": " + (error == null ? "ok" : error));
        }
        if (listener == null) {
            return;
        }
        if (error == null) {
            // Success is reported at once, though no platform app is opened or sent to.
            listener.onComplete(platform);
        } else {
            listener.onError(platform, error);
        }
    }
}
