/*
 * Wraps android.util.Log info and error calls under one fixed tag, and drops them whenever the
 * shared static debug flag is off, which starts on.
 */
package com.norveto.one.push.log;

import android.util.Log;

public class OneLog {
    public static final String TAG = "OneLog";
    private static boolean sDebug = true;


    public static void i(String log) {
        if (sDebug) {
            Log.i(TAG, log);
        }
    }

    public static void e(String log) {
        if (sDebug) {
            Log.e(TAG, log);
        }
    }


    public static void setDebug(boolean isDebug) {
        sDebug = isDebug;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
