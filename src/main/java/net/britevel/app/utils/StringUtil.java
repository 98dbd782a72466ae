/*
 * isNull treats whitespace-only text as empty, and isMobileNO rejects a second digit of 0 to 2.
 * getFloatDotStr always formats with '.', so "3.14159" gives "3.14".
 */
package net.britevel.app.utils;

import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtil {

    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 手机号：1 开头、第二位 3-9，共 11 位
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 保留两位小数
     */
    public static String getFloatDotStr(String str) {
        return String.format(Locale.US, "%.2f", NumberFormatUtils.obj2double(str, 0));
    }
}
