/*
 * Returns the app's own package name, read from whichever Context is passed.
 */
package com.altavio.advertising.util;

import android.content.Context;

public class DeviceUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
