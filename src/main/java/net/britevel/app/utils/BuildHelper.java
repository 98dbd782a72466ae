/*
 * Reads the device's API level from Build.VERSION.SDK_INT and compares it with HONEYCOMB (11) to
 * tell whether the system is at least that release.
 */
package net.britevel.app.utils;

import android.os.Build;

/**
 * Android版本的辅助工具
 */
public class BuildHelper {
    public static int HONEYCOMB = 11;

    /**
     * 获取SDK版本
     *
     * @return SDK版本
     */
    public static int getSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 当前设备是否在蜂巢(Android 3.0)或更高的版本
     *
     * @return 蜂巢或更高版本
     */
    public static boolean isApi11_HoneyCombOrLater() {
        return getSDKVersion() >= HONEYCOMB;
    }
}
