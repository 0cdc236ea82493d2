/*
 * Bridges the popup's selection callback to EditTwoActivity by writing the activity's selected
 * index and spinner text fields directly.
 */
package com.zenvefen.zbi;

import com.zenvefen.zbi.spinner.SpinnerPopupWindow;

/**
 * Records the chosen option of EditTwoActivity's drop-down and shows it.
 */
public class SpinnerSelectListener implements SpinnerPopupWindow.OnItemSelectListener {
    private final EditTwoActivity activity;

    public SpinnerSelectListener(EditTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(int position) {
        activity.selectedIndex = position;
        // position indexes options directly, so the popup must list that same array.
        activity.spinnerText.setText(activity.options[position]);
    }
}
