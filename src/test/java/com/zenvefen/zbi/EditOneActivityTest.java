/*
 * Checks EditOneActivity, built with a page url and an image url. The image view shows the
 * placeholder drawable, a blank name only raises a toast, and a real name is trimmed and added as
 * a name query parameter to the url sent to BrowserActivity.
 */
package com.zenvefen.zbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditOneActivityTest {

    @Test
    public void showsPlaceholderBlankNameToastsNameOpensPage() {
        EditOneActivity a = Robolectric.buildActivity(EditOneActivity.class, new Intent()
                .putExtra("url", "http://x/p").putExtra("url_img", "http://127.0.0.1:9/i.jpg")).setup().get();
        ImageView img = a.findViewById(R.id.img);
        // getCreatedFromResId reports which resource the shown drawable was created from.
        assertEquals(R.drawable.img_defult, shadowOf(img.getDrawable()).getCreatedFromResId());

        EditText edit = a.findViewById(R.id.edit_view);
        // Two spaces count as blank because the name is trimmed before the empty check, so no
        // activity starts.
        edit.setText("  ");
        a.findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入你的信息哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // " Tom " is sent as Tom, so the page url gains ?name=Tom.
        edit.setText(" Tom ");
        a.findViewById(R.id.bt_ok).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://x/p?name=Tom", next.getStringExtra("url"));
    }
}
