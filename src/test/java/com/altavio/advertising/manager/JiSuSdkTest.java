/*
 * Drives MainActivity's startup through the X5 core check: launch must start WebNetService and
 * show an update dialog, the service's run must clear the init flag, and the install callback must
 * change nothing on failure but on success mark the flag, update the dialog and relaunch after a
 * delay.
 */
package com.altavio.advertising.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.altavio.advertising.R;
import com.altavio.advertising.service.WebNetService;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.zenvefen.zbi.MainActivity;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class JiSuSdkTest {

    @Test
    public void mainActivityStartsCoreAndRestartsAfterInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WebNetService.class.getName(), service.getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView hint = dialog.findViewById(R.id.tv_hint);
        assertTrue(dialog.isShowing());
        assertEquals("新版本更新中...", hint.getText().toString());
        assertFalse(ConstantManager.INITIALIZE_SUCCESS);

        // Forced true so the loop can see the SDK's answer flip it back to false.
        ConstantManager.INITIALIZE_SUCCESS = true;
        Robolectric.buildService(WebNetService.class, service).create().get().onHandleIntent(service);
        assertTrue(QbSdk.getDownloadWithoutWifi());
        // Polls at most 200 times 50 ms, about 10 s of real time, idling the main looper each
        // round so callbacks posted from other threads can run.
        for (int i = 0; i < 200 && ConstantManager.INITIALIZE_SUCCESS; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(ConstantManager.INITIALIZE_SUCCESS); // the SDK's answer: no X5 core here

        // The SDK's installer calls the listener JiSuSdk registered.
        Field f = QbSdk.class.getDeclaredField("G");
        // setAccessible lets reflection read the field whatever its access modifier.
        f.setAccessible(true);
        ((TbsListener) f.get(null)).onInstallFinish(TbsListener.ErrorCode.APK_INVALID);
        // Moves the looper clock 3 s ahead so any delayed reaction to the failed install would
        // already have run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(ConstantManager.INITIALIZE_SUCCESS); // a failed install changes nothing
        assertEquals("新版本更新中...", hint.getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        ((TbsListener) f.get(null)).onInstallFinish(200);
        ShadowLooper.idleMainLooper();
        assertTrue(ConstantManager.INITIALIZE_SUCCESS);
        assertEquals("版本更新成功，即将重启应用", hint.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_progress).getVisibility());
        // Nothing is started straight after success, so the relaunch is posted with a delay.
        assertNull(shadowOf(main).getNextStartedActivity());
        // After 3 s more it has fired: the delay is above zero and at most 3 s.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(launch.getComponent(), restart.getComponent());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
