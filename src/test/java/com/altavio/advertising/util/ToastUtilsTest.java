/*
 * Checks that ToastUtils skips a null context and shows text otherwise, and that Logger writes
 * info under its own tag and errors under the tag given.
 */
package com.altavio.advertising.util;

import static org.junit.Assert.*;

import android.util.Log;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void toastsAndLogs() {
        // A null context must show nothing and not throw.
        ToastUtils.showSystemToast(null, "none");
        assertEquals(0, ShadowToast.shownToastCount());
        ToastUtils.showSystemToast(RuntimeEnvironment.getApplication(), "hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        Logger.i("info");
        Logger.e("web", "bad");
        LogItem info = ShadowLog.getLogsForTag(Logger.TAG).get(0);
        LogItem error = ShadowLog.getLogsForTag("web").get(0);
        assertEquals(Log.INFO, info.type);
        assertEquals("info", info.msg);
        assertEquals(Log.ERROR, error.type);
        // The error message comes out with a " :" prefix before the text.
        assertEquals(" :bad", error.msg);
    }
}
