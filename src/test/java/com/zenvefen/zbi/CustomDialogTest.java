/*
 * Builds CustomDialog through its Builder and checks which views show for two, one positive or one
 * negative button, their texts and backgrounds, and what each click reports.
 */
package com.zenvefen.zbi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
    final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each click appends the dialog and the button code, so order shows which button fired; JUnit
     * makes a new instance per test, so the list starts empty in each.
     */
    final List<Object> got = new ArrayList<>();
    final DialogInterface.OnClickListener l = (d, w) -> { got.add(d); got.add(w); };

    View v(Dialog d, int id) { return d.findViewById(id); }

    String text(Dialog d, int id) { return ((TextView) v(d, id)).getText().toString(); }

    @Test
    public void twoButtonsShowAllAndReportTheirButton() {
        CustomDialog d = new CustomDialog.Builder(act).setTitle("T").setMessage("M")
                .setPositiveButton("好", l).setNegativeButton("不", l).create();
        d.show();
        assertEquals("T", text(d, R.id.custom_dialog_title));
        assertEquals("M", text(d, R.id.custom_dialog_content));
        assertEquals("好", text(d, R.id.custom_dialog_ok));
        assertEquals("不", text(d, R.id.custom_dialog_cancel));
        for (int id : new int[]{R.id.custom_dialog_title, R.id.custom_dialog_ok, R.id.custom_dialog_cancel, R.id.btn_sp})
            assertEquals(View.VISIBLE, v(d, id).getVisibility());
        assertEquals(View.GONE, v(d, R.id.title_icon).getVisibility());
        // With two buttons the OK button keeps a plain background; a lone button gets a state-list
        // one.
        assertFalse(v(d, R.id.custom_dialog_ok).getBackground() instanceof StateListDrawable);
        // Not cancelable, so back does not close it.
        assertFalse(shadowOf(d).isCancelable());
        v(d, R.id.custom_dialog_ok).performClick();
        v(d, R.id.custom_dialog_cancel).performClick();
        assertEquals(List.of(d, DialogInterface.BUTTON_POSITIVE, d, DialogInterface.BUTTON_NEGATIVE), got);
        // Clicks report to the listener but do not dismiss the dialog.
        assertTrue(d.isShowing());
    }

    @Test
    public void oneButtonHidesOtherAndSeparator() {
        // setTitle(false, …) hides the title text and setTitleIcon(true, …) shows the icon.
        CustomDialog d = new CustomDialog.Builder(act).setTitle(false, "T").setMessage("M")
                .setTitleIcon(true, R.drawable.app_logo).setPositiveButton(R.string.app_name, l).create();
        assertEquals(View.GONE, v(d, R.id.custom_dialog_title).getVisibility());
        assertEquals(View.VISIBLE, v(d, R.id.title_icon).getVisibility());
        // With only a positive button the negative button and the separator are hidden.
        assertEquals(View.GONE, v(d, R.id.custom_dialog_cancel).getVisibility());
        assertEquals(View.GONE, v(d, R.id.btn_sp).getVisibility());
        // Labels given as string resources are resolved to their text.
        assertEquals("ZBI", text(d, R.id.custom_dialog_ok));
        assertTrue(v(d, R.id.custom_dialog_ok).getBackground() instanceof StateListDrawable);

        // Only a negative button: the mirror case, with the OK button hidden.
        d = new CustomDialog.Builder(act).setNegativeButton(R.string.tab_chat, l).create();
        assertEquals(View.GONE, v(d, R.id.custom_dialog_ok).getVisibility());
        assertEquals(View.GONE, v(d, R.id.btn_sp).getVisibility());
        assertEquals("装逼", text(d, R.id.custom_dialog_cancel));
        assertTrue(v(d, R.id.custom_dialog_cancel).getBackground() instanceof StateListDrawable);
        v(d, R.id.custom_dialog_cancel).performClick();
        // got holds just this click, since nothing earlier in this test clicked.
        assertEquals(List.of(d, DialogInterface.BUTTON_NEGATIVE), got);
    }
}
