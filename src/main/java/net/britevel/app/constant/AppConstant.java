/*
 * Shared constants for the app: server base addresses, a debug switch, runtime flags and the key
 * names used for stored settings and alarm events. Fields not marked final are plain mutable
 * statics, so any code can reassign them and every later reader sees the new value.
 */
package net.britevel.app.constant;

public class AppConstant {

    /**
     * 设置
     */
    public static final String HTML_URL = "http://v5pre.appserver.example/pos/";
    public static final String REQUEST_Login_URL = "http://v5.appserver.example/shop/";
    public static final String REQUEST_APK_URL = "http://v5.appserver.example/pos/";
    public static final String REQUEST_BASE_URL = "http://bc.api.appserver.example/";
    public static final String ROUTER_BASE_URL = "http://smart.appserver.example/api/";
    public static final boolean isDebug = true;
    /**
     * Both open flags are non-final ints that start at 0, so their state is whatever value code
     * last assigned.
     */
    public static int isRouteropen = 0;
    public static int isPrintopen = 0;
    /**
     * Has no initializer, so it starts at the int default of 0.
     */
    public static int pollingType;
    public static String ROUTER_ID_KEY = "router_id";
    public static String BRAND_ID_KEY = "brand_id";


    /********************************
     * 配置
     */
    public static final String SHARE_NAME = "ShopAPP";//shareprefrence 名字
    public static final String SAVE_PHONE = "phone";//手机号存储
    public static final String SAVE_PWD = "pwd";//密码存储
    public static final String SAVE_SHOPID = "shopid";//门店id存储
    public static String SAVE_JOB = "key_job";//key_job职位存储
    /***
     * 闹钟服务
     */
    public static String ALARM_Request_Time_KEY = "Alarm_Request_Time_Key";
    public static String ALARM_Number_KEY = "ALARM_Number_KEY";
    public static final String ALARM_EQUIPMENT = "alarm_equipment";
    public static final String ALARM_ROUTER = "alarm_router";

    public static final String REFRESH_ALARM = "refresh_alarm";
    public static final String REFRESH_ROUTER = "refresh_router";
}
