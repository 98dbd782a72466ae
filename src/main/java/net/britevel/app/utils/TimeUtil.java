/*
 * Adds a full date-and-minute format on top of CommonUtil.formatSeconds.
 */
package net.britevel.app.utils;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * 秒级时间戳 → "yyyy-MM-dd HH:mm"
     */
    public static String timedate(String time) {
        return CommonUtil.formatSeconds(time, "yyyy-MM-dd HH:mm");
    }
}
