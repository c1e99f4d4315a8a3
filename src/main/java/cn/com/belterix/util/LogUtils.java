/*
 * Sends error and debug messages to Android's log under one fixed tag, "clover".
 */
package cn.com.belterix.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "clover";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
