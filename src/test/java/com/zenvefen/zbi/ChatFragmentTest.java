/*
 * Checks the home tab's web view settings and start page, and that ChatFragment.setAlarm keeps one
 * wake-up alarm some minutes ahead whose firing reaches AlarmReceiver.
 */
package com.zenvefen.zbi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    @Test
    public void homePageLoadsUrlWithJsAndDomStorage() {
        WebView web = MainActivityTest.start().get().findViewById(R.id.umeng_comm_webview);
        assertEquals("https://portal.example", shadowOf(web).getLastLoadedUrl());
        WebSettings s = web.getSettings();
        assertTrue(s.getJavaScriptEnabled());
        assertTrue(s.getDomStorageEnabled());
        assertTrue(s.getLoadWithOverviewMode());
    }

    @Test
    public void alarmIsSetMinutesAheadReplacedAndReceived() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager am = shadowOf(app.getSystemService(AlarmManager.class));
        ChatFragment.setAlarm(app, 1);
        // A second call replaces the first alarm instead of adding one, and uses the newer minute
        // count.
        ChatFragment.setAlarm(app, 5);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = am.getScheduledAlarms();
        assertEquals(1, alarms.size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 5 minutes is 5 × 60000 ms from now, allowing 1 s of drift while the test runs.
        assertEquals(System.currentTimeMillis() + 5 * 60000, alarm.getTriggerAtMs(), 1000);
        am.fireAlarm(alarm);
        // Idling delivers the broadcast, after which the last line under the zbi tag is the
        // receiver's message.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("zbi");
        assertEquals("闹钟响了", logs.get(logs.size() - 1).msg);
    }
}
