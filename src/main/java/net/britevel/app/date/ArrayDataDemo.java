/*
 * Fills one shared static map, DATAs, with options for a three-level picker: first-level key,
 * second-level key, then a list of third-level strings. Each set method clears DATAs and refills
 * it for one picker kind: dates, hours and minutes, encryption modes, device types, router names
 * or wifi channels. Because all setters write the same map, the last one called decides what
 * getAll returns, and getAll adds filler data only when the map is empty.
 */
package net.britevel.app.date;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.britevel.app.entiy.Router;
import net.britevel.app.utils.CommonUtil;

public class ArrayDataDemo {

    /**
     * Insertion-ordered, so the picker lists keys in the order the setters add them; its contents
     * can be changed from outside.
     */
    public static final Map<String, Map<String, List<String>>> DATAs = new LinkedHashMap<>();
    /**
     * Months in descending order, so index j stands for month 12 - j; getDay and both date setters
     * depend on this order.
     */
    private static List<String> monthList = new LinkedList<String>() {{
        add("12");
        add("11");
        add("10");
        add("9");
        add("8");
        add("7");
        add("6");
        add("5");
        add("4");
        add("3");
        add("2");
        add("1");
    }};

    private static List<String> Encryption = new LinkedList<String>() {{
        add("auto");
        add("psk2+ccmp");
        add("psk-mixed+ccmp");
    }};
    private static List<String> Channel24 = new LinkedList<String>() {{
        add("自动");
        add("1");
        add("2");
        add("3");
        add("4");
        add("5");
        add("6");
        add("7");
        add("8");
        add("9");
        add("10");
        add("11");
    }};
    private static List<String> Channel5 = new LinkedList<String>() {{
        add("自动");
        add("36");
        add("40");
        add("44");
        add("48");
        add("52");
        add("56");
        add("60");
        add("64");
        add("100");
        add("104");
        add("108");
        add("112");
        add("116");
        add("120");
        add("124");
        add("128");
        add("132");
        add("136");
        add("140");
    }};

    private static List<String> deviceTypeList = new LinkedList<String>() {{
        add("店内设备");
        add("访客设备");
    }};
    private static Random random = new Random();

    /**
     * Fills DATAs only if it is empty, then returns a new outer map with the same entries; inner
     * maps and lists are shared.
     */
    public static Map<String, Map<String, List<String>>> getAll() {
        init();
        return new LinkedHashMap<>(DATAs);
    }

    /**
     * Days in the month at monthList index month: indices 1, 3, 6 and 8 (months 11, 9, 6, 4) give
     * 30, index 10 (February) gives 29 or 28, every other index 31.
     */
    private static int getDay(int month, int year) {
        // month 为倒序月份列表 monthList 的下标
        // 大月31天,  小月30天,  闰年2月29天
        switch (month) {
            case 1:
            case 3:
            case 6:
            case 8:
                return 30;

            case 10:
                // Gregorian leap rule: 2024 gives 29, 1900 gives 28 because it is divisible by 100
                // but not 400, 2000 gives 29.
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
                    return 29;
                else
                    return 28;
        }
        return 31;
    }

    private static String getRandomText() {
        int num = random.nextInt(20);
        String str = "五";
        for (int i = 0; i < num; i++) {
            str += "五";
        }
        return str;
    }

    private static void init() {
        // Filler data only when no setter has filled the map: ten first keys, each with ten second
        // keys holding ten items.
        if (DATAs.isEmpty()) {
            for (int i = 0; i < 10; i++) {
                Map<String, List<String>> city = new HashMap<>();
                for (int j = 0; j < 10; j++) {
                    List<String> data = new ArrayList<>();
                    for (int k = 0; k < 10; k++) {
                        data.add("三级" + k);
                    }
                    city.put("二级" + j, data);
                }
                DATAs.put("一级" + i, city);
            }
            for (int i = 0; i < 10; i++) {
                Map<String, List<String>> city = new HashMap<>();
                for (int j = 0; j < 10; j++) {
                    List<String> data = new ArrayList<>();
                    for (int k = 0; k < 10; k++) {
                        data.add("三级" + k);
                    }
                    city.put("二级" + j, data);
                }
                DATAs.put("一级" + i, city);
            }
        }
    }

    /**
     * 数据嵌套，月份-日期
     */
    public static void setDayMonthYearFirst() {
        // Builds year, month and day options, newest year first and December first within each
        // year.
        DATAs.clear();
        //获取当前系统时间年月日
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Counts years back to 2010 inclusive: in 2025 this is 16; if the clock reads before 2010
        // the loop never runs and DATAs stays empty.
        int years = year - 2010 + 1;
        int month = c.get(Calendar.MONTH) + 1;
        int allYear = 0;
        for (int i = 0; i < years; i++) {
            Map<String, List<String>> city = new LinkedHashMap<>();
            for (int j = 0; j < 12; j++) {
                allYear = year - i;
                List<String> data = new ArrayList<>();
                for (int k = 0; k < getDay(j, allYear); k++) {
                    data.add((k + 1) + "日");
                }
                if (allYear < year) {
                    city.put(monthList.get(j) + "月", data);
                } else {
                    //循环数据月份大于当前时间月份 排除
                    int stringMonth = Integer.parseInt(monthList.get(j));
                    // In the current year only months up to today's are kept; in March that leaves
                    // 3月, 2月 and 1月.
                    if (month >= stringMonth) {
                        city.put(monthList.get(j) + "月", data);
                    }
                }
            }
            DATAs.put(allYear + "年", city);
        }
    }

    /**
     * Builds a single year and month holding days from mday to the month's end; the one-pass loops
     * add exactly one entry at each level.
     */
    public static void setDayMonthYearSecond(int mday, int mMonth, int mYear) {
        DATAs.clear();
        //获取当前系统时间年月日
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int years = year - 2010 + 1;
        int month = c.get(Calendar.MONTH) + 1;
        for (int i = 0; i < 1; i++) {
            Map<String, List<String>> city = new LinkedHashMap<>();
            for (int j = 0; j < 1; j++) {
                int allYear = 0;
                allYear = mYear;
                List<String> data = new ArrayList<>();
                CommonUtil.debug("opp", mday + "=============");
                // 12 - mMonth turns a 1-based month into its monthList index: mday 15, mMonth 4,
                // mYear 2024 gives index 8 and 30 days, so 15日 to 30日; an mday past the month's
                // end leaves the list empty.
                for (int k = mday - 1; k < getDay(12 - mMonth, allYear); k++) {
                    data.add((k + 1) + "日");
                }
                city.put(mMonth + "月", data);
            }
            DATAs.put(mYear + "年", city);
        }
    }

    /**
     * 数据嵌套，加密方式
     */
    public static void setEncryption() {
        // Each name becomes a first-level key with an empty inner map, so the picker has one
        // level; setDeviceType, setRouter and setWireless work the same way.
        DATAs.clear();
        for (int i = 0; i < Encryption.size(); i++) {
            Map<String, List<String>> city = new LinkedHashMap<>();
            DATAs.put(Encryption.get(i), city);
        }
    }

    public static void setDeviceType() {
        DATAs.clear();
        for (int i = 0; i < deviceTypeList.size(); i++) {
            Map<String, List<String>> city = new LinkedHashMap<>();
            DATAs.put(deviceTypeList.get(i), city);
        }
    }

    public static void setHourMinutes() {
        DATAs.clear();
        // Hour keys are unpadded 0 to 23, minute keys padded 00 to 59, and each minute holds a
        // single empty string as its third level.
        for (int i = 0; i < 24; i++) {
            Map<String, List<String>> city = new LinkedHashMap<>();
            for (int j = 0; j < 60; j++) {
                List<String> data = new ArrayList<>();
                data.add("");
                if (j < 10) {
                    city.put("0" + j, data);
                } else {
                    city.put(j + "", data);
                }

            }
            DATAs.put(i + "", city);
        }
    }

    /**
     * Same year and month filtering as setDayMonthYearFirst, but each month's third level is the
     * numbers 0 to years - 1, e.g. 0 to 15 for 16 years.
     */
    public static void setMonthYear() {
        DATAs.clear();
        //获取当前系统时间年月日
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int years = year - 2010 + 1;
        int month = c.get(Calendar.MONTH) + 1;
        int allYear = 0;
        for (int i = 0; i < years; i++) {
            Map<String, List<String>> city = new LinkedHashMap<>();
            for (int j = 0; j < 12; j++) {
                List<String> data = new ArrayList<>();
                int o = 0;
                for (int k = 0; k < years; k++) {
                    data.add(o++ + "");
                }
                allYear = year - i;
                if (allYear < year) {
                    city.put(monthList.get(j) + "月", data);
                } else {
                    //循环数据月份大于当前时间月份 排除
                    int stringMonth = Integer.parseInt(monthList.get(j));
                    if (month >= stringMonth) {
                        city.put(monthList.get(j) + "月", data);
                    }
                }
            }
            DATAs.put(allYear + "年", city);
        }
    }

    public static void setRouter(ArrayList<Router> routers) {
        DATAs.clear();
        // Router names are map keys, so routers sharing a name collapse into one entry, which
        // keeps the first one's position.
        for (int i = 0; i < routers.size(); i++) {
            Map<String, List<String>> city = new LinkedHashMap<>();
            DATAs.put(routers.get(i).getRouterName(), city);
        }
    }

    /**
     * Flag 24 selects Channel24 and 5 selects Channel5; any other value leaves DATAs as it was,
     * since clearing happens only once a list is chosen.
     */
    public static void setWireless(int flag) {
        List<String> list = null;
        if (flag == 24) {
            list = Channel24;
        } else if (flag == 5) {
            list = Channel5;
        }
        if (list != null) {
            DATAs.clear();
            for (int i = 0; i < list.size(); i++) {
                Map<String, List<String>> city = new LinkedHashMap<>();
                DATAs.put(list.get(i), city);
            }
        }
    }
}
