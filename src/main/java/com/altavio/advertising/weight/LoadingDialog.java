/*
 * A non-cancelable dialog with a transparent background, a progress indicator and hint text, shown
 * while the browser core is updated. The constructor sets the layout on the window. showHint and
 * setTextViewMessage both update the text and show the dialog if it is hidden, and showHint also
 * hides the progress indicator to mark completion.
 */
package com.altavio.advertising.weight;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altavio.advertising.R;

public class LoadingDialog extends Dialog {

    ProgressBar pbProgress;
    TextView tvHint;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        initDialog();

    }


    private void initDialog() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.jskj_layout_loading_dialog);
        setCanceledOnTouchOutside(false);
        pbProgress = (ProgressBar) window.findViewById(R.id.pb_progress);
        tvHint = (TextView) window.findViewById(R.id.tv_hint);
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes it; only dismiss or cancel called from
        // code removes it.
        setCancelable(false);
    }

    public void showHint(String hint) {
        pbProgress.setVisibility(View.GONE);
        tvHint.setText(hint);
        if (!isShowing()) {
            show();
        }
    }


    public void setTextViewMessage(String message) {
        tvHint.setText(message);
        if (!isShowing()) {
            show();
        }
    }
}
