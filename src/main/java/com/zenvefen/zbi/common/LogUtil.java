/*
 * Writes info-level messages to Android's log under one fixed tag.
 */
package com.zenvefen.zbi.common;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "zbi";

    public static void prinlf(String msg) {
        Log.i(TAG, msg);
    }
}
