package net.britevel.app.utils;

/**
 * 正则校验
 */
public class RegexUtils {

    /**
     * 简单手机号：1 开头共 11 位数字
     */
    public static boolean isMobileSimple(CharSequence input) {
        // matches() must cover the whole string, so a trailing space or a twelfth digit fails, and
        // null returns false.
        return input != null && input.toString().matches("^1\\d{10}$");
    }
}
