// Part of the backend stand-in (see Backend): reads data.json's seed facts for the handlers, and
// turns its relative dates ("day" before today, "HH:mm") into times and report periods.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class Store {

    private Store() {
    }

    /** The objects of one top-level list of data.json. */
    public static List<JsonObject> list(JsonObject data, String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(name)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    /** The object of a top-level list with that id, or null. */
    public static JsonObject find(JsonObject data, String name, long id) {
        for (JsonObject object : list(data, name)) {
            if (object.get("id").getAsLong() == id) {
                return object;
            }
        }
        return null;
    }

    /** The objects of a top-level list whose field {@code key} equals {@code value}. */
    public static List<JsonObject> where(JsonObject data, String name, String key, long value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject object : list(data, name)) {
            if (object.has(key) && object.get(key).getAsLong() == value) {
                list.add(object);
            }
        }
        return list;
    }

    public static boolean contains(JsonArray array, long value) {
        for (JsonElement element : array) {
            if (element.getAsLong() == value) {
                return true;
            }
        }
        return false;
    }

    /** Epoch seconds of "HH:mm" on the day that lies {@code day} days before today. */
    public static long at(int day, String hhmm) {
        Calendar calendar = startOfToday();
        calendar.add(Calendar.DAY_OF_MONTH, -day);
        String[] parts = hhmm.split(":");
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        return calendar.getTimeInMillis() / 1000;
    }

    /** Epoch seconds when an order was opened. */
    public static long opened(JsonObject order) {
        return at(order.get("day").getAsInt(), order.get("time").getAsString());
    }

    /**
     * The period the app asks for by its DateRangeType ("type"): 1 today, 6 yesterday, 2 this week
     * (from Monday), 3 this month, 4 this year; 5 (history) and 7 (total) are everything. Returns
     * {start, end} in epoch seconds, end exclusive.
     */
    public static long[] period(int type) {
        Calendar start = startOfToday();
        Calendar end = startOfToday();
        end.add(Calendar.DAY_OF_MONTH, 1);
        switch (type) {
            case 1:
                break;
            case 6:
                start.add(Calendar.DAY_OF_MONTH, -1);
                end.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case 2:
                start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                break;
            case 3:
                start.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case 4:
                start.set(Calendar.DAY_OF_YEAR, 1);
                break;
            default:
                return new long[]{0, end.getTimeInMillis() / 1000};
        }
        return new long[]{start.getTimeInMillis() / 1000, end.getTimeInMillis() / 1000};
    }

    /** The shop's orders opened in the period, of any status. */
    public static List<JsonObject> orders(JsonObject data, long shopId, long[] period) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : where(data, "orders", "shop", shopId)) {
            if (in(period, opened(order))) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The shop's paid orders (status 4) opened in the period. */
    public static List<JsonObject> paid(JsonObject data, long shopId, long[] period) {
        List<JsonObject> orders = orders(data, shopId, period);
        orders.removeIf(order -> order.get("st").getAsInt() != 4);
        return orders;
    }

    public static boolean in(long[] period, long time) {
        return time >= period[0] && time < period[1];
    }

    /**
     * The time slot of a period's chart: hours (yyyyMMddHH) for today and yesterday, days
     * (yyyyMMdd) for a week or a month, months (yyyyMM) for a year, years (yyyy) otherwise.
     */
    public static String slot(int type, long time) {
        String pattern;
        switch (type) {
            case 1:
            case 6:
                pattern = "yyyyMMddHH";
                break;
            case 2:
            case 3:
                pattern = "yyyyMMdd";
                break;
            case 4:
                pattern = "yyyyMM";
                break;
            default:
                pattern = "yyyy";
        }
        return format(pattern, time);
    }

    public static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
    }

    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
