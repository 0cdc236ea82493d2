/*
 * Exercises MainActivity as the launcher would start it: the two-tab ViewPager with its text
 * colours and moving underline, the rating prompt on the fourth launch, the offline toast on
 * resume, back-key handling around the web page, and start-up setup of static SDK fields. start is
 * called several times within one test, because the launch count lives in preferences that persist
 * across activities. lastEvent reads the newest message logged under the UserAction tag, which tab
 * clicks write.
 */
package com.zenvefen.zbi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvefen.zbi.common.MyPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the controller rather than the activity, so a caller can later pause and resume it.
     */
    static ActivityController<MainActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    }

    /**
     * Needs at least one entry under the tag; with none, get(-1) throws.
     */
    static String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UserAction");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void tabsSwitchPagesRecolourReportAndLineFollows() throws Exception {
        MainActivity a = start().get();
        ViewPager vp = a.findViewById(R.id.id_page_vp);
        FragmentAdapter ad = (FragmentAdapter) vp.getAdapter();
        assertEquals(2, ad.getCount());
        assertTrue(ad.getItem(0) instanceof ChatFragment && ad.getItem(1) instanceof ContactsFragment);
        TextView chat = a.findViewById(R.id.id_chat_tv), contacts = a.findViewById(R.id.id_contacts_tv);
        // The unselected tab text uses this resource colour, and the selected tab text turns
        // white.
        int grey = a.getResources().getColor(R.color.text_select);
        a.findViewById(R.id.id_tab_contacts_ll).performClick();
        assertEquals(1, vp.getCurrentItem());
        assertEquals(Color.WHITE, contacts.getCurrentTextColor());
        assertEquals(grey, chat.getCurrentTextColor());
        assertEquals("click_manhua", lastEvent());
        a.findViewById(R.id.id_tab_chat_ll).performClick();
        assertEquals(0, vp.getCurrentItem());
        assertEquals(Color.WHITE, chat.getCurrentTextColor());
        assertEquals(grey, contacts.getCurrentTextColor());
        assertEquals("click_zbi", lastEvent());

        LinearLayout.LayoutParams line = (LinearLayout.LayoutParams) a.findViewById(R.id.id_tab_line_iv).getLayoutParams();
        int w = a.getResources().getDisplayMetrics().widthPixels;
        // The underline is half the screen wide, one slot for each of the two pages.
        assertEquals(w / 2, line.width);
        // The page-change listener is read from ViewPager's private field by reflection, so scroll
        // callbacks can be fed in directly without a swipe.
        Field f = ViewPager.class.getDeclaredField("mOnPageChangeListener");
        f.setAccessible(true);
        ViewPager.OnPageChangeListener l = (ViewPager.OnPageChangeListener) f.get(vp);
        // Position 0 at offset 0.5 gives a margin of 0.5 × w/2 = w/4.
        l.onPageScrolled(0, 0.5f, 0);
        assertEquals(w / 4, line.leftMargin);
        l.onPageSelected(1);
        // Even with page 1 selected, the margin still follows (position + offset) × w/2 = (0 +
        // 0.75) × w/2 = 3w/8.
        l.onPageScrolled(0, 0.75f, 0);
        assertEquals(w * 3 / 8, line.leftMargin);
    }

    @Test
    public void fourthLaunchAsksForRatingAndOpensMarket() {
        // Resets the stored launch count, so the count starts from zero.
        MyPreferencesManager.getMyJSONPreferences(app).edit().putInt("open_count", 0).commit();
        // Launches one to three each raise the count by one and show no dialog.
        for (int i = 1; i <= 3; i++) {
            start();
            assertEquals(i, MyPreferencesManager.getMyJSONPreferences(app).getOpenCount());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        MainActivity a = start().get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发红包啦", shadowOf(d).getTitle());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper, so work posted by the click runs before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.zenvefen.zbi", shadowOf(a).getNextStartedActivity().getDataString());
        // Clears the recorded dialog, so a null on the fifth launch proves the prompt is not shown
        // again.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutMarketAppRatingOpensBrowserSearch() {
        // A count of 3 makes this the fourth launch, which shows the dialog at once.
        MyPreferencesManager.getMyJSONPreferences(app).edit().putInt("open_count", 3).commit();
        MainActivity a = start().get();
        // With checkActivities(true), starting an intent that no registered activity resolves
        // throws. The market intent therefore fails, while the fake browser registered for http
        // can take the fallback.
        shadowOf(app).checkActivities(true);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("b", "b.Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, web);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the failure, a toast appears and the fallback opens a web search url instead.
        assertTrue(ShadowToast.showedToast("打开应用商店失败"));
        assertEquals("http://zhushou.360.cn/search/index/?kw=万能装逼神器",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void resumeToastsOnlyWhenOffline() {
        String offline = "您的手机没有连接到网络，暂时不能装逼哦";
        ActivityController<MainActivity> c = start();
        assertFalse(ShadowToast.showedToast(offline));
        // A null active network makes the device look offline. The toast appears on the resume
        // that follows, not on the first start.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        c.pause().resume();
        assertTrue(ShadowToast.showedToast(offline));
    }

    @Test
    public void backStepsWebHistoryOnPageTwoElseFirstPressToasts() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        String exit = "再按一次退出程序";
        MainActivity a = start().get();
        // ContactsFragment.webView is static, so the test reaches the page-two web view directly.
        // Its history gets two entries, the second one current.
        ShadowWebView web = shadowOf(ContactsFragment.webView);
        web.pushEntryToHistory("https://portal.example");
        web.pushEntryToHistory("http://127.0.0.1/next");
        a.findViewById(R.id.id_tab_contacts_ll).performClick();
        // On page two, back steps the web view back one entry and reports the key as handled, with
        // no exit toast.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("https://portal.example", ContactsFragment.webView.getUrl());
        assertFalse(ShadowToast.showedToast(exit));
        // Re-adds a forward entry. On page one, back must leave the web history alone and show the
        // exit toast instead.
        web.pushEntryToHistory("http://127.0.0.1/next");
        a.findViewById(R.id.id_tab_chat_ll).performClick();
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(ShadowToast.showedToast(exit));
        assertEquals("http://127.0.0.1/next", ContactsFragment.webView.getUrl());

        // A new activity replaces the static web view with one that has no history. Resetting the
        // toasts first means the check sees only this press.
        MainActivity b = start().get();
        ShadowToast.reset();
        b.findViewById(R.id.id_tab_contacts_ll).performClick();
        assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(ShadowToast.showedToast(exit));
    }

    @Test
    public void startUpRegistersSdksAndLogs() {
        // Nulling the static fields first proves that this start assigns them.
        MainActivity.api = null;
        MainActivity.mTencent = null;
        start();
        assertNotNull(MainActivity.api);
        assertNotNull(MainActivity.mTencent);
        // Index 0 holds the first UserAction message, logged before any tab click.
        assertEquals("init", ShadowLog.getLogsForTag("UserAction").get(0).msg);
        assertEquals("checkUpgrade: no upgrade", ShadowLog.getLogsForTag("Beta").get(0).msg);
    }
}
