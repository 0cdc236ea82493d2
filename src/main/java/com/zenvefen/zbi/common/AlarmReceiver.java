/*
 * Handles the alarm broadcast by writing one fixed line to the log through LogUtil and nothing
 * else.
 */
package com.zenvefen.zbi.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that ChatFragment.setAlarm schedules.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.prinlf("闹钟响了");
    }
}
