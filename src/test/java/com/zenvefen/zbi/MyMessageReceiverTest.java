/*
 * Checks the app's push broadcast receiver. Broadcasts are sent through the application, and the
 * main looper is idled so delivery runs. A matching action with a JSON alert posts one
 * auto-cancelling notification, titled with the app name and showing the alert text; tapping it
 * opens PullToRefreshActivity, and update_flag is set to 1. A different action, or a message
 * without a colon, posts nothing and leaves the flag at 0.
 */
package com.zenvefen.zbi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));

    /**
     * The action and the extra key come from fields of cn.bmob.push.c. sendBroadcast only queues
     * delivery, so idle() must run before any check.
     */
    void push(String action, String msg) {
        app.sendBroadcast(new Intent(action).putExtra(cn.bmob.push.c.d, msg));
        shadowOf(Looper.getMainLooper()).idle();
    }

    int updateFlag() {
        // Reads the flag from the preferences file named zbi, with a default of 0 when it was
        // never written.
        return app.getSharedPreferences("zbi", 0).getInt("update_flag", 0);
    }

    @Test
    public void pushPostsNotificationOpeningTemplatesAndSetsFlag() {
        push(cn.bmob.push.c.a, "{\"alert\":\"hi\"}");
        assertEquals(1, nm.size());
        Notification n = nm.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle());
        assertEquals("hi", shadowOf(n).getContentText());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        ShadowPendingIntent open = shadowOf(n.contentIntent);
        assertTrue(open.isActivityIntent());
        assertEquals(PullToRefreshActivity.class.getName(), open.getSavedIntent().getComponent().getClassName());
        assertEquals(1, updateFlag());
        // An alert that itself contains a colon is still shown whole as the content text.
        push(cn.bmob.push.c.a, "{\"alert\":\"at 12:30\"}");
        assertEquals("at 12:30", shadowOf(nm.getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void otherActionOrMessageWithoutColonPostsNothing() {
        push("other", "{\"alert\":\"hi\"}");
        // A plain message with no colon is dropped, just like the one with a different action.
        push(cn.bmob.push.c.a, "hi");
        assertEquals(0, nm.size());
        assertEquals(0, updateFlag());
    }
}
