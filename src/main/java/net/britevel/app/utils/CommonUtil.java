/*
 * Static helpers shared across the app. The request methods choose a BuildConfig base URL and pass
 * the URL and encoded parameters to DealWithWebTask, or to HttpRunnable on a new thread.
 * joinParams adds the session token to the parameters. Preferences go to one private
 * SharedPreferences file. The date helpers use Calendar in the default time zone and treat
 * timestamps as seconds.
 */
package net.britevel.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import net.britevel.app.BuildConfig;
import net.britevel.app.MyApplication;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.http.CallBack;
import net.britevel.app.http.DealWithWebTask;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.http.HttpRunnable;
import net.britevel.app.manager.UserInfoManager;

/**
 * 公共工具类：网络请求、本地存储、日期和界面辅助
 */
public class CommonUtil {

    /**
     * 当前显示的页面（BaseActivity.onResume 设置）
     */
    public static Activity mActivity;

    /**
     * 服务器返回的时间（秒）
     */
    private static long serverTime;

    /**
     * 图表和列表按行取色
     */
    public static final int[] COLORS = {
            0xFF1B88EE, 0xFFEA3B44, 0xFFF5A623, 0xFF43B97F, 0xFF8E5BD8, 0xFF00A5B5,
            0xFFE8618C, 0xFF7CB342, 0xFFFF7043, 0xFF3F51B5, 0xFF795548, 0xFF607D8B,
            0xFFC0A000, 0xFFAB47BC, 0xFF00897B, 0xFFD81B60, 0xFF5D9CEC, 0xFF2E7D32,
            0xFFB71C1C, 0xFF0D47A1, 0xFFFFB300, 0xFF9E9D24, 0xFF4DB6AC, 0xFFF06292,
            0xFF7986CB, 0xFFA1887F, 0xFF26C6DA, 0xFF9575CD, 0xFFE65100, 0xFF558B2F};

    /**
     * One generator is shared by every getColor call; java.util.Random is thread-safe.
     */
    private static final Random RANDOM = new Random();

    /******************************** 网络请求 ********************************/

    public static void makeThreadGetForUI(HttpCallBack callBack, boolean isShow, Context context, boolean isHorizonBar,
                                          String method, String... params) {
        // The six make*ForUI/ForSmart/Login methods differ only in base URL and verb, and all of
        // them go through getForUI or postForUI.
        getForUI(BuildConfig.REQUEST_BASE_URL, callBack, isShow, context, isHorizonBar, method, params);
    }

    public static void makeThreadPostForUI(HttpCallBack callBack, boolean isShow, Context context, boolean isHorizonBar,
                                           String method, String... params) {
        postForUI(BuildConfig.REQUEST_BASE_URL, callBack, isShow, context, isHorizonBar, method, params);
    }

    public static void makeThreadGetForSmart(HttpCallBack callBack, boolean isShow, Context context, boolean isHorizonBar,
                                             String method, String... params) {
        getForUI(BuildConfig.ROUTER_BASE_URL, callBack, isShow, context, isHorizonBar, method, params);
    }

    public static void makeThreadPostForSmart(HttpCallBack callBack, boolean isShow, Context context, boolean isHorizonBar,
                                              String method, String... params) {
        postForUI(BuildConfig.ROUTER_BASE_URL, callBack, isShow, context, isHorizonBar, method, params);
    }

    public static void makeLoginGetForUI(HttpCallBack callBack, boolean isShow, Context context, boolean isHorizonBar,
                                         String method, String... params) {
        getForUI(BuildConfig.LOGIN_BASE_URL, callBack, isShow, context, isHorizonBar, method, params);
    }

    public static void makeLoginThreadPostForUI(HttpCallBack callBack, boolean isShow, Context context, boolean isHorizonBar,
                                                String method, String... params) {
        postForUI(BuildConfig.LOGIN_BASE_URL, callBack, isShow, context, isHorizonBar, method, params);
    }

    /**
     * 无界面的GET请求，回调在子线程，失败时回调null
     */
    public static void makeThreadGetAPKRequest(CallBack callBack, boolean isShow, String method, String... params) {
        // makeGetRequest joins its output with "&", so the URL carries the "?".
        new Thread(new HttpRunnable(callBack, isShow, BuildConfig.REQUEST_APK_URL + path(method) + "?",
                joinParams(method, params), false)).start();
    }

    private static void getForUI(String baseUrl, HttpCallBack callBack, boolean isShow, Context context,
                                 boolean isHorizonBar, String method, String... params) {
        // For example, method "/shop/list" with "a=1" gives base + "shop/list?a=1&token=…" when a
        // token is stored. The leading slash is stripped, so the base URL must supply the
        // separating '/'. With no params and no token, the URL ends in a bare '?'.
        String url = baseUrl + path(method) + "?" + joinParams(method, params);
        // The whole query is already in url, so the body argument is empty.
        new DealWithWebTask(callBack, context, isShow, isHorizonBar, url, "").execute();
    }

    private static void postForUI(String baseUrl, HttpCallBack callBack, boolean isShow, Context context,
                                  boolean isHorizonBar, String method, String... params) {
        // The query stays out of the URL here: the encoded parameter string, token included, is
        // passed as the POST body.
        new DealWithWebTask(callBack, context, isShow, isHorizonBar, baseUrl + path(method),
                joinParams(method, params)).execute();
    }

    private static String path(String method) {
        // Removes one leading '/', so "/a/b" and "a/b" both give "a/b" and "//a" keeps one slash.
        // A null method throws NullPointerException.
        return method.startsWith("/") ? method.substring(1) : method;
    }

    /**
     * "name=value" 拼成 UTF-8 编码的参数串；登录以外的请求带上会话token（调用方自带token时不覆盖）
     */
    private static String joinParams(String method, String... params) {
        StringBuilder sb = new StringBuilder();
        boolean hasToken = false;
        // Each param is split at its first '=': "q=a=b" gives name q and value "a=b", and "flag"
        // with no '=' gets an empty value.
        for (String param : params) {
            int index = param.indexOf('=');
            String name = index < 0 ? param : param.substring(0, index);
            String value = index < 0 ? "" : param.substring(index + 1);
            // Only the name is compared, so a caller's "token=" stops the automatic token even
            // when its value is empty.
            if ("token".equals(name)) {
                hasToken = true;
            }
            // Only the value is URL-encoded and the name is appended raw; for example "k=a b&c"
            // becomes "k=a+b%26c".
            appendParam(sb, name, value);
        }
        String token = UserInfoManager.getInstance().getAccessToken();
        // No token is added for paths starting with "entrance/" in any letter case, or when the
        // stored token is null, empty or only whitespace. Locale.US keeps the lowercasing
        // independent of the device locale.
        if (!hasToken && !path(method).toLowerCase(Locale.US).startsWith("entrance/")
                && !TextUtils.isEmptyOrOnlyWhiteSpace(token)) {
            appendParam(sb, "token", token);
        }
        return sb.toString();
    }

    private static void appendParam(StringBuilder sb, String name, String value) {
        // The '&' goes only between pairs, so the result never starts with one.
        if (sb.length() > 0) {
            sb.append('&');
        }
        try {
            sb.append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this branch only turns the checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static void setServerTime(long time) {
        serverTime = time;
    }

    public static void debug(String tag, String msg) {
        // Nothing is logged unless BuildConfig.LOG_DEBUG is true.
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, msg);
        }
    }

    /******************************** 本地存储 ********************************/

    private static SharedPreferences getPreferences() {
        // Every preference helper opens the same private file, AppConstant.SHARE_NAME, through the
        // application context, so all screens see the same values.
        return MyApplication.getContext().getSharedPreferences(AppConstant.SHARE_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedPrefrences(String key) {
        return getPreferences().getString(key, "");
    }

    public static void saveSharedPrefrences(String key, String value) {
        // apply() writes to disk in the background, but the next read in this process already sees
        // the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static void saveSharedPrefrences(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static long getPrefrencesLong(String key) {
        // A missing key reads as 0; a key stored as a String throws ClassCastException here.
        return getPreferences().getLong(key, 0L);
    }

    public static boolean clearAllPreference() {
        // Unlike the savers, commit() writes synchronously and returns whether the write
        // succeeded. It removes every key in the shared file.
        return getPreferences().edit().clear().commit();
    }

    /******************************** 界面 ********************************/

    /**
     * 透明状态栏下给页面顶部留出状态栏的高度
     */
    public static void setTop(View view, Activity activity) {
        // Below KitKat nothing changes. From KitKat on, the top padding is replaced, not added to,
        // by the status bar height, and the other three sides are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(view.getPaddingLeft(), getStatusBarHeight(activity), view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the system dimen by name; if the platform lacks it, 0 is returned and no top
        // padding is added.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * COLORS 用完之后的随机色（不太浅也不太深）
     */
    public static int getColor() {
        // Each channel is 40 + nextInt(170), which gives 40 to 209 inclusive; draws of 0, 85 and
        // 169 give rgb(40, 125, 209).
        return Color.rgb(40 + RANDOM.nextInt(170), 40 + RANDOM.nextInt(170), 40 + RANDOM.nextInt(170));
    }

    public static String DecimalFormat(double value) {
        // NaN and infinities print as "0.00". Other values keep two decimals, so 3.14159 gives
        // "3.14", and Locale.US keeps '.' as the separator.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        return String.format(Locale.US, "%.2f", value);
    }

    /******************************** 日期 ********************************/

    /**
     * 星期几：1=周一 … 7=周日，null 为 0
     */
    public static int getWeekOfDate(Date date) {
        if (date == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 1 gives Monday=1 to Saturday=6
        // and Sunday=0, and 0 is then mapped to 7.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return week == 0 ? 7 : week;
    }

    /**
     * 本月的天数
     */
    public static int getDayOfMonth() {
        return getDaysOfMonth(new Date());
    }

    public static int getDaysOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum follows leap years, so February gives 29 or 28.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 本周一的日期 "MM-dd"
     */
    public static String getCurrentMonday() {
        Calendar calendar = Calendar.getInstance();
        // Moves back (weekday - 1) days: on a Wednesday (3) it adds -2 and on a Sunday (7) it adds
        // -6, so weeks run Monday to Sunday.
        calendar.add(Calendar.DATE, 1 - getWeekOfDate(calendar.getTime()));
        // A new SimpleDateFormat on each call means no instance is shared between threads. The
        // output has no year, which getDayAfterMonday has to infer.
        return new SimpleDateFormat("MM-dd").format(calendar.getTime());
    }

    /**
     * 本周一（getCurrentMonday 的 month 月 day 日）之后第 days 天，跨月跨年照日历顺延；
     * month 大于本月时，本周一在去年十二月
     */
    public static Calendar getDayAfterMonday(int month, int day, int days) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // A Monday month later than the current month can only belong to last year, as when Monday
        // is in December and today is in January.
        if (month > calendar.get(Calendar.MONTH) + 1) {
            year = year - 1;
        }
        // clear() drops the current time of day, so the result is midnight instead of keeping
        // now's hours and minutes.
        calendar.clear();
        // Calendar is lenient by default, so a day past the month end rolls over: month 12, day
        // 30, days 3 gives the 2nd of the next January.
        calendar.set(year, month - 1, day + days);
        return calendar;
    }

    /**
     * 当月第一天 00:00:00
     */
    public static Date getFirstDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Every field down to milliseconds is zeroed so the result is the exact first instant of
        // the month.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 当月最后一天 23:59:59
     */
    public static Date getLastDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        // Starting from day 1 keeps the calendar in the same month before its maximum day is read.
        calendar.setTime(getFirstDayOfMonth(date));
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // 999 ms makes this the last instant of the month, so a "<= last" range check includes the
        // whole final second.
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * 秒级时间戳 → "MM-dd HH:mm"
     */
    public static String toDateString(String time) {
        return formatSeconds(time, "MM-dd HH:mm");
    }

    /**
     * 秒级时间戳 → "yyyy-MM-dd"
     */
    public static String toDateDayString(String time) {
        return formatSeconds(time, "yyyy-MM-dd");
    }

    /**
     * 秒级时间戳 → "yyyy-MM-dd HH:mm:ss"
     */
    public static String toTimeString(long time) {
        // time * 1000 is done in long arithmetic; the result is formatted in the default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000));
    }

    static String formatSeconds(String time, String pattern) {
        // Null, empty or whitespace-only text returns "" without any parsing.
        if (TextUtils.isEmptyOrOnlyWhiteSpace(time)) {
            return "";
        }
        // When obj2long returns its 0L fallback, the epoch start is formatted instead of "". This
        // method is shared with TimeUtil.
        return new SimpleDateFormat(pattern).format(new Date(NumberFormatUtils.obj2long(time, 0L) * 1000));
    }
}
