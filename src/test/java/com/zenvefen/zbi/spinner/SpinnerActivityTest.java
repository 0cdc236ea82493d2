package com.zenvefen.zbi.spinner;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenvefen.zbi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpinnerActivityTest {

    @Test
    public void showsItsDropDownLayout() {
        SpinnerActivity a = Robolectric.buildActivity(SpinnerActivity.class).setup().get();
        View spinner = a.findViewById(R.id.rl_spinner);
        assertTrue(spinner.isShown() && spinner.getWidth() > 0);
        assertTrue(spinner.findViewById(R.id.tv_text) != null);
    }
}
