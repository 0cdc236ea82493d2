/*
 * Checks the contacts tab's link handling: http and https links load in its own web view, intent:
 * links become a reduced browsable intent, and links that cannot be parsed or opened return false.
 */
package com.zenvefen.zbi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    @Test
    public void httpLinksStayOtherSchemesOpenBrowsableIntent() {
        MainActivity a = MainActivityTest.start().get();
        WebView web = ContactsFragment.webView;
        assertEquals("https://portal.example", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/a"));
        assertEquals("http://127.0.0.1/a", shadowOf(web).getLastLoadedUrl());
        // The scheme check ignores case.
        assertTrue(client.shouldOverrideUrlLoading(web, "HTTPS://127.0.0.1/b"));
        assertEquals("HTTPS://127.0.0.1/b", shadowOf(web).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(web,
                "intent://h#Intent;scheme=zbi;launchFlags=0x4000000;component=p/.A;SEL;package=p;end"));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("zbi://h", i.getDataString());
        assertNull(i.getComponent());
        assertNull(i.getSelector());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags());
        assertTrue(i.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void unparsableOrUntakenLinkReturnsFalse() {
        MainActivity a = MainActivityTest.start().get();
        WebViewClient client = shadowOf(ContactsFragment.webView).getWebViewClient();
        // An intent: URI that does not parse is left to the web view.
        assertFalse(client.shouldOverrideUrlLoading(ContactsFragment.webView, "intent:#Intent;x=1;end"));
        // Makes starts with no matching activity throw, which the client reports as false.
        shadowOf(a.getApplication()).checkActivities(true);
        assertFalse(client.shouldOverrideUrlLoading(ContactsFragment.webView, "zbi://h"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
