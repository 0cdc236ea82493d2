// Stand-in for the analytics service: events are only logged.
package com.tencent.beacon.event;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UserAction {

    public static void initUserAction(Context context) {
        Log.i("UserAction", "init");
    }

    /**
     * Unlike the analytics SDK, which records the event for reporting, this stub only logs
     * eventId, ignores the other arguments and always returns true.
     */
    public static boolean onUserAction(String eventId, boolean isSuccess, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime) {
        Log.i("UserAction", eventId);
        return true;
    }
}
