/*
 * Converts loosely typed values (numbers, strings, TextViews or null) to BigDecimal with a
 * fallback default, then derives int, long, float or double values or rounded decimal strings from
 * that one result. Every other method goes through obj2BigDecimal, so its parsing and fallback
 * rules apply to all of them.
 */
package net.britevel.app.utils;

import android.widget.TextView;

import java.math.BigDecimal;

/**
 * <pre>
 *     desc   : 数字格式化再处理工具类
 * <pre>
 */
public final class NumberFormatUtils {

    /**
     * intValue truncates toward zero, so "12.9" gives "12" and "-3.7" gives "-3"; blank or
     * unparsable input gives "0".
     */
    public static final String getInt(Object val) {
        return String.valueOf(NumberFormatUtils.obj2int(val, 0));
    }

    /**
     * Rounds to two decimals half-even: "2.345" becomes "2.34" and "2.355" becomes "2.36";
     * toPlainString avoids exponent notation.
     */
    public static final String getPrice(Object price) {
        return obj2BigDecimal(price, 0.00).divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_EVEN).toPlainString();
    }

    /**
     * Like getPrice but rounds half-up to base places, so "2.345" with base 2 gives "2.35"; base
     * -2 turns "1234" into "1200".
     */
    public static final String getRoundPoint(Object point, int base) {
        return obj2BigDecimal(point, 0.00).divide(new BigDecimal(1), base, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 安全转换为BigDecimal
     *
     * @param text         原始值
     * @param defaultValue 默认值
     * @return BigDecimal
     */
    public static BigDecimal obj2BigDecimal(Object text, double defaultValue) {
        BigDecimal result;
        try {
            if (text == null) {
                result = new BigDecimal(defaultValue);
            } else if (text instanceof BigDecimal) {
                result = (BigDecimal) text;
            } else if (text instanceof Double) {
                // The double's exact binary value is kept, so 0.1 becomes
                // 0.1000000000000000055511151231257827...; NaN or infinity throw
                // NumberFormatException and fall to the default.
                result = new BigDecimal((Double) text);
            } else if (text instanceof Integer) {
                result = new BigDecimal((Integer) text);
            } else if (text instanceof Long) {
                result = new BigDecimal((Long) text);
            } else if (text instanceof Float) {
                result = new BigDecimal((Float) text);
            } else {
                String value;
                // A TextView gives its displayed text; any other type is stringified, so "1e3"
                // parses as 1E+3 and "abc" yields the default.
                if (text instanceof TextView)
                    value = ((TextView) text).getText().toString();
                else
                    value = String.valueOf(text);
                if (TextUtils.isEmptyOrOnlyWhiteSpace(value)) {
                    result = new BigDecimal(defaultValue);
                } else {
                    // Trimming is needed because BigDecimal(String) rejects surrounding spaces
                    // such as " 12 ".
                    result = new BigDecimal(value.trim());
                }
            }
        } catch (NumberFormatException e) {
            result = new BigDecimal(defaultValue);
        }
        return result;
    }

    /**
     * 安全转换为Double
     *
     * @param text         原始值
     * @param defaultValue 默认值
     * @return Double
     */
    public static double obj2double(Object text, double defaultValue) {
        return obj2BigDecimal(text, defaultValue).doubleValue();
    }

    /**
     * 安全转换为Float
     *
     * @param text         原始值
     * @param defaultValue 默认值
     * @return Float
     */
    public static float obj2float(Object text, float defaultValue) {
        return obj2BigDecimal(text, defaultValue).floatValue();
    }

    /**
     * 安全转换为Integer
     *
     * @param text         原始值
     * @param defaultValue 默认值
     * @return Integer
     */
    public static int obj2int(Object text, int defaultValue) {
        // Beyond int range, intValue keeps only the low 32 bits of the integer part.
        return obj2BigDecimal(text, defaultValue).intValue();
    }

    /**
     * 安全转换为Long
     *
     * @param text         原始值
     * @param defaultValue 默认值
     * @return Long
     */
    public static long obj2long(Object text, long defaultValue) {
        return obj2BigDecimal(text, defaultValue).longValue();
    }
}
