/*
 * Drives EditDialogActivity and checks where it goes when it finishes. OK forwards the four
 * trimmed field texts as extras to DialogActivity. The return button and the back key both go to
 * MainActivity. finishedWith checks both that the activity is finishing and which class the next
 * started intent names.
 */
package com.zenvefen.zbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditDialogActivityTest {

    /**
     * setup() runs create, start and resume, so the views exist and their listeners are set before
     * any click.
     */
    private EditDialogActivity open() {
        return Robolectric.buildActivity(EditDialogActivity.class).setup().get();
    }

    /**
     * Returns the matched intent so that callers can go on to read its extras.
     */
    private Intent finishedWith(EditDialogActivity a, Class<?> next) {
        assertTrue(a.isFinishing());
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void okSendsTheFourTrimmedTextsToDialog() {
        EditDialogActivity a = open();
        int[] ids = {R.id.edit_title, R.id.edit_contect, R.id.edit_bt1, R.id.edit_bt2};
        // Each field gets its index wrapped in spaces, e.g. " t2 ", so reading back "t2" proves
        // the text was trimmed.
        for (int i = 0; i < 4; i++) {
            ((EditText) a.findViewById(ids[i])).setText(" t" + i + " ");
        }
        a.findViewById(R.id.bt_ok).performClick();
        Intent next = finishedWith(a, DialogActivity.class);
        String[] keys = {"title", "contect", "bt1", "bt2"};
        for (int i = 0; i < 4; i++) {
            assertEquals("t" + i, next.getStringExtra(keys[i]));
        }
    }

    @Test
    public void returnButtonAndBackKeyGoToMain() {
        EditDialogActivity a = open();
        a.findViewById(R.id.btn_return).performClick();
        finishedWith(a, MainActivity.class);
        // A second instance is needed because the first one is already finishing after the return
        // click.
        a = open();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        finishedWith(a, MainActivity.class);
    }
}
