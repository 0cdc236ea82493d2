/*
 * Checks EditTwoActivity, where the ending of the url extra decides whether a gender drop-down is
 * offered. For a url ending in bb/, the label starts on the first of two choices and the drop-down
 * opens a popup list as wide as its anchor. Picking the second row updates the label, closes the
 * popup, and makes OK send the name together with id=2. For an ending the activity does not know,
 * the drop-down is hidden and an empty name only raises a toast.
 */
package com.zenvefen.zbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditTwoActivityTest {

    private EditTwoActivity open(String url) {
        return Robolectric.buildActivity(EditTwoActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void bbOffersBoyOrGirlAndSendsTheChoice() {
        EditTwoActivity a = open("http://x/bb/");
        TextView text = a.findViewById(R.id.tv_text);
        assertEquals("男生", text.getText().toString());
        View spinner = a.findViewById(R.id.rl_spinner);
        spinner.performClick();
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        // The width is checked to be positive first, so the equality below cannot pass just
        // because both widths are zero.
        assertTrue(popup.isShowing() && popup.getWidth() > 0);
        assertEquals(spinner.getWidth(), popup.getWidth());
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second row, and the url sent below reports it as id=2.
        list.performItemClick(null, 1, 1);
        assertEquals("女生", text.getText().toString());
        assertFalse(popup.isShowing());

        ((EditText) a.findViewById(R.id.edit_view)).setText("Tom");
        a.findViewById(R.id.bt_ok).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://x/bb/?name=Tom&id=2", next.getStringExtra("url"));
    }

    @Test
    public void unknownEndingHidesDropDownAndEmptyNameToasts() {
        EditTwoActivity a = open("http://x/zz/");
        // INVISIBLE rather than GONE, so the hidden drop-down still takes its space in the layout.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_spinner).getVisibility());
        a.findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入你的信息哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
