/*
 * Reads the installed app's versionName through the application context. A null name and a
 * NameNotFoundException both return "", so callers never get null.
 */
package net.britevel.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import net.britevel.app.MyApplication;

/**
 * 应用信息
 */
public class AppUtils {

    public static String getVersionName() {
        Context context = MyApplication.getContext();
        try {
            return TextUtils.valueOfNoNull(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
