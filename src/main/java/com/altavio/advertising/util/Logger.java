/*
 * Thin wrappers over android.util.Log for the info and error levels. They use the fixed tag "log"
 * when no tag is given and prefix error messages with " :". All output is gated by the constant
 * logTAG, which is true.
 */
package com.altavio.advertising.util;

import android.util.Log;

public class Logger {
    public static final String WEBVIEW = "webview";
    public static final String TAG = "log";
    public static final boolean logTAG = true;

    public static void i(String msg) {
        if (logTAG) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logTAG) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        if (logTAG) {
            Log.e(TAG, " :" + msg);
        }
    }


    public static void e(String tag, String msg) {
        if (logTAG) {
            Log.e(tag, " :" + msg);
        }
    }


}
