/*
 * Checks that the static starter launches RestartApplicationServie and that handling its intent
 * relaunches MainActivity as a new, top-cleared task exactly 5 s later and kills the process.
 */
package com.altavio.advertising.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class RestartApplicationServieTest {

    @Test
    public void restartsAppFiveSecondsLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RestartApplicationServie.startRestartApplicationServie(activity);
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(RestartApplicationServie.class.getName(), service.getComponent().getClassName());
        // Called by hand, since the shadow only records the started intent and does not run the
        // service.
        Robolectric.buildService(RestartApplicationServie.class, service).create().get()
                .onHandleIntent(service);

        // 4999 ms with nothing started, then 1 ms more, pins the delay to exactly 5000 ms.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenvefen.zbi.MainActivity", restart.getComponent().getClassName());
        // The flags must be these two and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        assertTrue(ShadowProcess.wasKilled(Process.myPid())); // shadowed: the JVM lives on
    }
}
