/*
 * Thin wrappers over android.util.Log that use the shared "RySDK" tag unless the caller supplies
 * its own.
 */
package com.peltetra.utils;

import android.util.Log;

/**
 * Logging to android.util.Log. c is the SDK's always-on channel log, d debug, e error.
 */
public class LogUtil {
    private static final String TAG = "RySDK";

    public static void c(String msg) {
        // String.valueOf turns a null message into "null", so no call passes null to Log.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Both this overload and the next log the throwable's stack trace together with the message.
     */
    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
