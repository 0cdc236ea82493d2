/*
 * Checks how EditOneActivity_my sets up its two name fields from the drawable id passed as the
 * TYPE extra, and what it sends on OK. open builds the activity and caches both EditTexts. ok
 * clicks OK and returns the next started intent, or null if none started. assertSent checks that
 * this intent targets AddTextActivity_my and carries both names and the same TYPE.
 */
package com.zenvefen.zbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditOneActivity_myTest {

    private EditOneActivity_my a;
    private EditText e1, e2;

    private void open(int type) {
        a = Robolectric.buildActivity(EditOneActivity_my.class, new Intent().putExtra("TYPE", type)).setup().get();
        e1 = a.findViewById(R.id.edit_view1);
        e2 = a.findViewById(R.id.edit_view2);
    }

    private Intent ok() {
        a.findViewById(R.id.bt_ok).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * TYPE is read with default 0, and a resource id is never 0, so a missing extra cannot pass
     * the match.
     */
    private void assertSent(String name1, String name2, int type) {
        Intent next = ok();
        assertEquals(AddTextActivity_my.class.getName(), next.getComponent().getClassName());
        assertEquals(name1, next.getStringExtra("name1"));
        assertEquals(name2, next.getStringExtra("name2"));
        assertEquals(type, next.getIntExtra("TYPE", 0));
    }

    @Test
    public void chufenNeedsBothNames() {
        open(R.drawable.zbi_chufen);
        assertEquals(View.VISIBLE, e2.getVisibility());
        assertEquals("请输入姓名1", e1.getHint().toString());
        assertEquals("请输入姓名2", e2.getHint().toString());
        e1.setText("Tom");
        // Only the first name is filled, so nothing starts and the prompt toast is shown instead.
        assertNull(ok());
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
        e2.setText("Ann");
        assertSent("Tom", "Ann", R.drawable.zbi_chufen);
    }

    @Test
    public void lolTakesOneNickname() {
        open(R.drawable.zbi_lol);
        // "Not VISIBLE" holds whether the field is GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, e2.getVisibility());
        assertEquals("请输入游戏昵称", e1.getHint().toString());
        assertNull(ok());
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
        e1.setText("Tom");
        // The hidden second field is sent as an empty string, not as null.
        assertSent("Tom", "", R.drawable.zbi_lol);
    }
}
