/*
 * Shows a short system toast and returns without doing anything when the context is null.
 */
package com.altavio.advertising.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showSystemToast(Context mContext, String str) {
        if(mContext == null){
            return;
        }
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }
}
