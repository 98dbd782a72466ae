/*
 * Integer codes for selectable date ranges, 1 for today through 7 for total; yesterday is 6.
 */
package net.britevel.app.constant;

/**
 * 日期选择类型
 */

public class DateRangeType {
    public static final int TYPE_TODAY = 1;
    public static final int TYPE_WEEK = 2;
    public static final int TYPE_MONTH = 3;
    public static final int TYPE_YEAR = 4;
    public static final int TYPE_HISTORY = 5;
    public static final int TYPE_YESTERDAY = 6;
    public static final int TYPE_TOTAL = 7;
}
