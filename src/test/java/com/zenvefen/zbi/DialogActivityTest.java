/*
 * Starts DialogActivity with a title, text and two button labels, checks where each lands, that
 * both buttons show the same toast, and that finishing launches MainActivity.
 */
package com.zenvefen.zbi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void showsTextsButtonsToastFinishReturnsToMain() {
        DialogActivity a = Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("title", "T")
                .putExtra("contect", "C").putExtra("bt1", "A").putExtra("bt2", "B")).setup().get();
        int[] ids = {R.id.custom_dialog_title, R.id.custom_dialog_content, R.id.custom_dialog_cancel, R.id.custom_dialog_ok};
        for (int i = 0; i < 4; i++) {
            // bt1 labels the cancel button and bt2 the OK button, so the expected letters run T,
            // C, A, B.
            assertEquals("TCAB".substring(i, i + 1), ((TextView) a.findViewById(ids[i])).getText().toString());
        }
        for (int i = 2; i < 4; i++) {
            // Reset each round so the check sees only this click's toast.
            ShadowToast.reset();
            a.findViewById(ids[i]).performClick();
            assertEquals("请使用手机自带截图功能", ShadowToast.getTextOfLatestToast());
        }
        a.finish();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
