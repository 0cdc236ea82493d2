/*
 * Shows the options as a white ListView inside a popup window; the constructor builds and wires
 * the list, and the click handler reads the listener field at tap time, so a listener may be set
 * after construction.
 */
package com.zenvefen.zbi.spinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down list of the options, as wide as asked; a tap reports the position and closes it.
 */
public class SpinnerPopupWindow extends PopupWindow {

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    /**
     * Null until set; a tap then still closes the window but reports nothing.
     */
    private OnItemSelectListener listener;

    public SpinnerPopupWindow(Context context, int width, String[] options) {
        super(context);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(0xFFFFFFFF);
        // Each string becomes one text row, so a reported position is an index into options.
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, options));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemSelect(position);
                }
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with a background drawable, let the back key
        // or a tap outside close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
