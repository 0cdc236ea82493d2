/*
 * Runs JiSuBrowserActivity on a URL extra with no X5 core and checks what its web view shows, how
 * back steps through history before finishing, and that destroying the activity clears and
 * destroys the view.
 */
package com.altavio.advertising.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import com.altavio.advertising.R;
import com.altavio.advertising.manager.ConstantManager;
import com.altavio.advertising.weight.JiSuWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class JiSuBrowserActivityTest {

    @Test
    public void showsUrlStepsBackAndClearsOnDestroy() {
        Intent intent = new Intent().putExtra(ConstantManager.WEB_URL, "http://127.0.0.1/page");
        ActivityController<JiSuBrowserActivity> c =
                Robolectric.buildActivity(JiSuBrowserActivity.class, intent).setup();
        JiSuBrowserActivity activity = c.get();
        JiSuWebView view = activity.findViewById(R.id.jiSuWebView);
        // getView returns the platform WebView inside the custom view, which its shadow can then
        // inspect.
        WebView web = (WebView) view.getView();
        ShadowWebView shadow = shadowOf(web);
        // No X5 core: loadURL hides the view and loads nothing.
        assertEquals(View.GONE, view.getVisibility());
        assertNull(shadow.getLastLoadedUrl());
        // LOAD_URL mode: an http link stays in the view.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/next"));

        // With history, back goes one page back and keeps the activity open; without it, back
        // finishes the activity.
        shadow.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Runs the full teardown; onDestroy must clear cache, history and form data and destroy
        // the view.
        c.pause().stop().destroy();
        assertTrue(shadow.wasClearCacheCalled() && shadow.wasClearHistoryCalled()
                && shadow.wasClearFormDataCalled() && shadow.wasDestroyCalled());
    }
}
