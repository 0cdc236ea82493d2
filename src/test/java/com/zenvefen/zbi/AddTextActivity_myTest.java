/*
 * Drives AddTextActivity_my, which draws names onto a template picture and then shows a share
 * sheet, checking the picture, that the sheet shows once, saving, closing, cancelling and what
 * each share button sends.
 */
package com.zenvefen.zbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/**
 * Native graphics make bitmaps hold real pixels, so sameAs compares drawn content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextActivity_myTest {

    private AddTextActivity_my a;
    private SendMessageToWX.Req sent;

    /**
     * Waits in real time while idling the main looper every 10 ms, so work posted from other
     * threads gets to run.
     */
    private void waitMs(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the screen as EditOneActivity_my does and waits for its share sheet. */
    private Bitmap start(String name2) throws InterruptedException {
        a = Robolectric.buildActivity(AddTextActivity_my.class, new Intent().putExtra("name1", "Tom")
                .putExtra("name2", name2).putExtra("TYPE", R.drawable.zbi_chufen)).setup().get();
        // Swapped in after setup with a fake that records the last request, so share taps can be
        // inspected.
        AddTextActivity_my.wxApi = new IWXAPI() {
            public boolean registerApp(String appId) { return true; }
            public boolean sendReq(SendMessageToWX.Req req) { sent = req; return true; }
        };
        // Waits at most 300 rounds of 10 ms for the sheet to appear.
        for (int i = 0; i < 300 && !sheet().isShowing(); i++) {
            waitMs(10);
        }
        ImageView img = a.findViewById(R.id.img);
        assertTrue(img.isShown());
        return ((BitmapDrawable) img.getDrawable()).getBitmap();
    }

    private Dialog sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Falls back to a new, never-shown dialog so callers can test isShowing() without a null
        // check.
        return d != null && d.findViewById(R.id.root_share_layout) != null ? d : new Dialog(RuntimeEnvironment.getApplication());
    }

    private void tap(int id) {
        sheet().findViewById(id).performClick();
    }

    @Test
    public void makesPictureShowsOneSheetSavesItClosesAndCancels() throws Exception {
        Bitmap picture = start("Ann");
        waitMs(1200);
        // After another 1.2 s still only two dialogs have been shown, so the sheet is not shown
        // again.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(sheet().isShowing());
        // The result differs from the bare template, so text was drawn on it.
        assertFalse(picture.sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.zbi_chufen)));
        tap(R.id.save_bt);
        assertEquals("已保存到手机", ShadowToast.getTextOfLatestToast());
        // Saving broadcasts a media scan of the saved file, whose pixels must equal the shown
        // picture.
        Intent scan = shadowOf(a.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(BitmapFactory.decodeStream(new FileInputStream(scan.getData().getPath())).sameAs(picture));
        tap(R.id.root_share_layout);
        assertFalse(sheet().isShowing());
        a.findViewById(R.id.btn_cancel).performClick();
        assertTrue(a.isFinishing());
        // After finishing, waiting again shows no further dialog.
        waitMs(1200);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // A blank second name yields a different picture, so that name is drawn too.
        assertFalse(start("").sameAs(picture));
    }

    @Test
    public void sharesThePictureFile() throws Exception {
        int[] ids = {R.id.share_wechat, R.id.share_wechat_friend, R.id.share_qq, R.id.share_qqzone};
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        String dir = new File(Environment.getExternalStorageDirectory(), "zbiShare").getPath();
        for (int i = 0; i < 4; i++) {
            start("");
            // Cleared before each tap so the checks see only that tap's request and logs.
            sent = null;
            ShadowLog.clear();
            tap(ids[i]);
            assertFalse(sheet().isShowing());
            // The first two buttons send a WX image request for chat and timeline, with a saved
            // file under zbiShare and a 100 px wide thumbnail.
            if (i < 2) {
                assertEquals(scenes[i], sent.scene);
                String path = ((WXImageObject) sent.message.mediaObject).imagePath;
                assertTrue(path.startsWith(dir) && new File(path).exists());
                byte[] thumb = sent.message.thumbData;
                assertEquals(100, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
            } else {
                // The other two fail here with a toast and a "Tencent" log line naming a path in
                // zbiShare.
                assertEquals("分享出错", ShadowToast.getTextOfLatestToast());
                assertTrue(ShadowLog.getLogsForTag("Tencent").get(0).msg.contains(dir + "/"));
            }
        }
    }
}
