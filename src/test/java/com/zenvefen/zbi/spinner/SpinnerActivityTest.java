/*
 * Robolectric test that runs SpinnerActivity to a visible state, taps its spinner view and checks
 * the popup it opens: it is showing, as wide as the spinner, and lists ten entries, the last being
 * item=9. Picking entry 3 must put its label in the text view and close the popup.
 */
package com.zenvefen.zbi.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvefen.zbi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpinnerActivityTest {

    @Test
    public void tapListsTheTenItemsBelowAndThePickShows() {
        SpinnerActivity a = Robolectric.buildActivity(SpinnerActivity.class).setup().get();
        View spinner = a.findViewById(R.id.rl_spinner);
        // A zero width would make the popup width check below pass trivially, so the views must
        // already be laid out.
        assertTrue(spinner.isShown() && spinner.getWidth() > 0);
        spinner.performClick();
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(spinner.getWidth(), popup.getWidth());
        ListView list = (ListView) popup.getContentView();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("item=9", list.getAdapter().getItem(9));
        // A null view is accepted here: the call fires the list's item click listener for position
        // 3 with id 3, as a tap on that row would.
        list.performItemClick(null, 3, 3);
        assertEquals("item=3", ((TextView) a.findViewById(R.id.tv_text)).getText().toString());
        assertFalse(popup.isShowing());
    }
}
