/*
 * Sets up the app process: it keeps static handles to itself and its context, starts the text,
 * toast, share and swipe-back helpers, and starts push only in the main process or its ':channel'
 * process. Activities registered through addActivity are tracked in order. The Cockroach crash
 * handler uses that list to close the newest screen, and exit uses it to finish every screen
 * before ending the process. Caught crashes are reported by toast and log on the main thread.
 */
package net.britevel.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jiguang.share.android.api.JShareInterface;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.norveto.one.push.OnePush;
import com.norveto.one.push.core.OnOnePushRegisterListener;

import java.util.LinkedList;
import java.util.List;

import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;

public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Activities in the order they were added; the crash handler treats the last element as the
     * newest screen, and exit finishes each one.
     */
    private LinkedList<Activity> activities = new LinkedList<>();

    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 添加Activity
     * <p>
     * param activity
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finds this process's name by matching its pid against the running app processes, and returns
     * null when no entry matches, so the push check in onCreate fails.
     */
    public String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so getInstance is non-null from this point on.
        instance = this;
        super.onCreate();
        mContext = getApplicationContext();
        TextUtils.init(this);
        ToastUtils.init(this);
        registerActivityLifecycleCallbacks(ActivityLifecycleHelper.build());
        JShareInterface.setDebugMode(true);
        JShareInterface.init(this);
        /**
         * 极光推送
         */
        String currentProcessName = getCurrentProcessName();
        // Push starts only for the exact package name or the package name plus ':channel'; a null
        // name or any other suffix skips OnePush.init.
        if ("net.britevel.app".equals(currentProcessName)
                || "net.britevel.app".concat(":channel").equals(currentProcessName)) {
            OnePush.init(this, new OnOnePushRegisterListener() {
                @Override
                public boolean onRegisterPush(int platformCode, String platformName) {
                    // Accepts only the platform with code 106; every other code returns false.
                    if (platformCode == 106) {
                        return true;
                    }
                    return false;
                }
            });
        }
        /**
         * 崩溃异常处理程序
         */
        Cockroach.install(new Cockroach.ExceptionHandler() {
            @Override
            public void handlerException(final Thread thread, final Throwable throwable) {
                //在主线程提示捕获的异常，并关闭最后添加的界面
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StringBuilder stringBuffer = new StringBuilder();
                            stringBuffer.append("Exception Happend\n")
                                    .append(thread)
                                    .append("\n")
                                    .append(throwable.toString());
                            ToastUtils.show(stringBuffer.toString());
                            Log.e("CrashError", stringBuffer.toString());
                            throwable.printStackTrace();
                            // Closes only the newest tracked activity; with an empty list the
                            // index is -1 and nothing is finished.
                            int index = activities.size() - 1;
                            if (index >= 0) {
                                Activity preActivity = activities.get(index);
                                preActivity.finish();
                            }
                        } catch (Throwable e) {
                            int index = activities.size() - 1;
                            if (index >= 0) {
                                Activity preActivity = activities.get(index);
                                preActivity.finish();
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * 退出Application（不放在onTerminate里：宿主结束进程时也会调用onTerminate）
     */
    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Ends the process with status 0 after the activities are finished.
        System.exit(0);
    }
}
