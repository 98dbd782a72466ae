/*
 * Groups separate helpers: shrinking a TextView's font until a string fits a width, reading the
 * current time as epoch milliseconds or a formatted date, and checking for an installed package by
 * scanning the PackageManager's list.
 */
package net.britevel.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <pre>
 *     desc   : 工具类
 * <pre>
 */
public class Utils {
    /**
     * Fallback pattern for getTodayDate: a four-digit year and two-digit month and day, joined by
     * hyphens.
     */
    public static String DEFAULT_FORMAT_YYYYMMDD = "yyyy-MM-dd";

    /**
     * 调整Textview的字体
     *
     * @param tv
     * @param maxWidth
     * @param text
     */
    public static void adjustTvTextSize(TextView tv, int maxWidth, String text) {
        // Takes off both paddings and a further 10 px, so maxWidth 300 with paddings of 20 each
        // leaves 250; a non-positive result leaves the size unchanged.
        int avaiWidth = maxWidth - tv.getPaddingLeft() - tv.getPaddingRight() - 10;

        if (avaiWidth > 0) {
            // Measuring on a copy leaves the TextView's own paint untouched until the size is
            // chosen.
            TextPaint textPaintClone = new TextPaint(tv.getPaint());
            float trySize = textPaintClone.getTextSize();
            // Shrinks 1 px per pass; text that already fits keeps its size.
            while (textPaintClone.measureText(text) > avaiWidth) {
                trySize -= 1;
                textPaintClone.setTextSize(trySize);
            }
            // Set in px because getTextSize returns pixels.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

    public static long getCurrentTime() {
        Calendar c = Calendar.getInstance();
        Date begin = c.getTime();
        return begin.getTime();
    }

    public static String getTodayDate(@NonNull String format) {
        Calendar c = Calendar.getInstance();
        Date begin = c.getTime();
        SimpleDateFormat sdf;
        // A blank format falls back to DEFAULT_FORMAT_YYYYMMDD; formatting uses the default locale
        // and time zone.
        if (TextUtils.isEmptyOrOnlyWhiteSpace(format)) {
            sdf = new SimpleDateFormat(DEFAULT_FORMAT_YYYYMMDD);
        } else {
            sdf = new SimpleDateFormat(format);
        }
        String todayDate = sdf.format(begin);
        return todayDate;
    }

    /**
     * 是否安装了QQ,这里无法保证用户QQ没有换名字
     *
     * @param context 上下文
     * @return 是否安装了QQ
     */
    public static boolean isQQInstalled(@NonNull Context context) {
        // Scans every installed package and stops at the first name that, lowercased in the
        // default locale, equals the fixed package id; a null PackageManager gives false.
        boolean isQQInstalled = false;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            List<PackageInfo> packages =
                    pm.getInstalledPackages(0);
            for (PackageInfo packageInfo : packages) {
                String pn = TextUtils.valueOfNoNull(packageInfo.packageName.toLowerCase(Locale.getDefault()));
                if ("com.tencent.mobileqq".equals(pn)) {
                    isQQInstalled = true;
                    break;
                }
            }
        }
        return isQQInstalled;
    }

    /**
     * 是否安装了微信,这里无法保证用户微信没有换名字
     *
     * @return 是否安装了微信
     */
    public static boolean isWeiXinInstalled(Context context) {
        // Same scan as isQQInstalled, but with a different package id.
        boolean isWeiXinInstalled = false;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            List<PackageInfo> packages =
                    pm.getInstalledPackages(0);
            for (PackageInfo packageInfo : packages) {
                String pn = TextUtils.valueOfNoNull(packageInfo.packageName.toLowerCase(Locale.getDefault()));
                if ("com.tencent.mm".equals(pn)) {
                    isWeiXinInstalled = true;
                    break;
                }
            }
        }
        return isWeiXinInstalled;
    }
}
