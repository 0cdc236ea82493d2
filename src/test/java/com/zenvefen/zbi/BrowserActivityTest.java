/*
 * Starts BrowserActivity with a "url" extra and checks its WebView loaded exactly that address.
 */
package com.zenvefen.zbi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void loadsTheUrlExtra() {
        BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/p")).setup().get();
        // The shadow records the last URL passed to loadUrl, so no network is touched.
        assertEquals("http://127.0.0.1/p", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
