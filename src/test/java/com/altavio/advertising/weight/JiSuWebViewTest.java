/*
 * Builds a JiSuWebView on a live activity and checks its link handling in both load types, file
 * downloads, the progress bar and cookie syncing.
 */
package com.altavio.advertising.weight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.altavio.advertising.manager.ConstantManager;
import com.altavio.advertising.ui.JiSuBrowserActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JiSuWebViewTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final JiSuWebView view = new JiSuWebView(activity);
    private final WebView web = (WebView) view.getView();

    @Test
    public void settingsAndLinks() {
        // The user agent must end with the app's package name.
        assertTrue(view.getSettings().getUserAgentString().endsWith("com.zenvefen.zbi"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        ShadowActivity shadow = shadowOf(activity);

        // The default type opens http links in JiSuBrowserActivity with the URL in the WEB_URL
        // extra and reports the link as handled.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/a")); // START_ACTIVITY
        Intent next = shadow.getNextStartedActivity();
        assertEquals(JiSuBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", next.getStringExtra(ConstantManager.WEB_URL));

        view.setLoadType(JiSuWebView.LOAD_URL);
        // In LOAD_URL mode http, https and ftp links all stay in the view and start nothing.
        for (String url : new String[] {"http://127.0.0.1/", "https://127.0.0.1/", "ftp://127.0.0.1/"}) {
            assertFalse(client.shouldOverrideUrlLoading(web, url));
        }
        assertNull(shadow.getNextStartedActivity());
        // Any other scheme is handed to a browsable ACTION_VIEW intent with the link as its data.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        next = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("weixin://dl/chat", next.getDataString());

        // Makes unresolvable intents throw; the view still reports the link handled and shows a
        // toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        assertEquals("手机还没有安装支持打开此网页的应用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadProgressAndCookies() {
        // A download start opens the file URL in an ACTION_VIEW intent.
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/f.apk", "ua", "", "", 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://127.0.0.1/f.apk", next.getDataString());

        // Below 100 the bar shows the exact progress; at 100 it is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, view.progressBar.getVisibility());
        assertEquals(40, view.progressBar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, view.progressBar.getVisibility());

        // getDoMain drops the first host label and keeps the leading dot, with or without a path,
        // and gives an empty string for "localhost".
        String domain = view.getDoMain("http://www.example.com/a/b");
        assertEquals(".example.com", domain);
        assertEquals(".example.com", view.getDoMain("http://www.example.com"));
        assertEquals("", view.getDoMain("localhost"));
        // A cookie string joined by ";" is stored as separate cookies, both readable for the
        // domain.
        view.syncCookie(domain, "a=1;b=2");
        String cookies = android.webkit.CookieManager.getInstance().getCookie(domain);
        assertTrue(cookies, cookies.contains("a=1") && cookies.contains("b=2"));
    }
}
