package net.britevel.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.britevel.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "britevel";
  public static final int VERSION_CODE = 293;
  public static final String VERSION_NAME = "1.0.0.44735";
  public static final String CHANNEL = "britevel";
  public static final String ROUTER_BASE_URL = "http://smart.app-backend.example/api/";
  public static final String LOGIN_BASE_URL = "http://v5.app-backend.example/shop/";
  public static final String REQUEST_BASE_URL = "http://bc.api.app-backend.example/";
  public static final String REQUEST_APK_URL = "http://v5.app-backend.example/pos/";
  public static final boolean LOG_DEBUG = false;
}
