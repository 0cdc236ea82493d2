/*
 * Builds a dialog from an inflated layout: Builder collects title, message, two button texts and
 * listeners, a layout id and a title icon, and create applies them to the views. Visibility flags
 * decide which parts appear; the String and resource setters switch the title or a button on,
 * while the boolean overloads set the flag explicitly. create hides absent parts, hides the
 * separator and swaps in a single-button background when only one button shows, and wraps
 * listeners so they receive the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. The dialog it
 * returns is not cancelable and is not yet shown.
 */
package com.zenvefen.zbi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomDialog extends Dialog{

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }


    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        /**
         * Used for resource text lookups and to get the inflater in create.
         */
        private Context context;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private int iconRes;
        /**
         * Defaults to false, so create hides title_icon unless setTitleIcon turns it on.
         */
        private boolean showTitleIcon;

        /**
         * 是否有左侧按钮
         */
        private boolean isShowButton_ok = false;
        /**
         * 是否有右侧按钮
         */
        private boolean isShowButton_cancel = false;
        /**
         * 标题
         */
        private boolean isShowTextView_title = false;
        /**
         * 这个layout 只有有两个按钮（一个取消 一个赞同，两边有按钮时）
         */
        private int layoutId = R.layout.message_dialog;
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message
         * @return
         */
        public Builder setMessage(int message) {
            // The resource must be plain text: getText returns a CharSequence, and a styled string
            // is not a String, so the cast would throw ClassCastException.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            // Both this and the String overload turn the title on; without any setTitle call
            // create hides the title view.
            isShowTextView_title = true;
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            isShowTextView_title = true;
            return this;
        }

        /**
         * 设置标题
         *
         * @param isShowTextView_title 是否有title
         *
         * */
        public Builder setTitle(boolean isShowTextView_title,String title){
            // Can hide the title even when text is given, or show the view with no text when title
            // is null.
            this.title = title;
            this.isShowTextView_title = isShowTextView_title;
            return this;
        }

        /**
         * Show the positive button with the text from resource and set it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // Both the resource and String overloads show the button; with a null listener create
            // installs no click handler, so tapping does nothing.
            isShowButton_ok = true;
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener
        ) {
            isShowButton_ok = true;
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button is vaile and it's listener
         *
         * @param isShowButton_ok
         * @return
         */
        public Builder setPositiveButton(boolean isShowButton_ok,
                                         DialogInterface.OnClickListener listener) {
            // Keeps any earlier text; if none was set, the button shows its text from the layout.
            this.isShowButton_ok = isShowButton_ok;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button and it's listener
         *
         * @param positiveButtonText
         * @param isShowButton_ok
         * @return
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         boolean isShowButton_ok,
                                         DialogInterface.OnClickListener listener) {
            // Sets text, visibility and listener in one call; null text leaves the layout's own
            // text.
            this.positiveButtonText = positiveButtonText;
            this.isShowButton_ok = isShowButton_ok;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Show the negative button with the text from resource and set it's listener
         *
         * @param negativeButtonText
         * @return
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            // Same rules as the positive resource overload, for the right-hand button.
            isShowButton_cancel = true;
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Show the negative button and set its text and listener
         *
         * @param listener
         * @return
         */
        public Builder setNegativeButton(String text,
                                         DialogInterface.OnClickListener listener) {
            isShowButton_cancel = true;
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button is vaile and it's listener
         *
         * @param isShowButton_cancel
         * @return
         */
        public Builder setNegativeButton(boolean isShowButton_cancel,
                                         DialogInterface.OnClickListener listener) {
            // Keeps any earlier text, as the positive boolean overload does.
            this.isShowButton_cancel = isShowButton_cancel;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button and it's listener
         *
         * @param negativeButtonText
         * @param isShowButton_cancel
         * @return
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         boolean isShowButton_cancel,
                                         DialogInterface.OnClickListener listener) {
            // Sets all three in one call; null text leaves the layout's own text.
            this.negativeButtonText = negativeButtonText;
            this.isShowButton_cancel = isShowButton_cancel;
            this.negativeButtonClickListener = listener;
            return this;
        }



        /**
         * 设置dialog对话框layout
         *
         * @param layoutId
         * @return
         */
        public Builder setLayoutResources(int layoutId) {
            // Must name a layout with the ids create requires.
            this.layoutId = layoutId;
            return this;
        }

        /**
         * 设置title 图标
         *
         * @param showTitleIcon 是否显示标题图标
         * @param iconId 图标id
         * @return
         */
        public Builder setTitleIcon(boolean showTitleIcon,int iconId) {
            // iconRes 0 leaves the layout's image in place; the icon is still shown if
            // showTitleIcon is true.
            iconRes = iconId;
            this.showTitleIcon = showTitleIcon;
            return this;
        }



        //create()的作用就是将参数通过CunstomDialog.java类赋予给这个Dialog啦
        public CustomDialog create() {
            // Each call inflates a fresh layout and dialog, so one Builder can produce several
            // dialogs with the same settings.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context,
                    R.style.dialog);
            // With a null parent, the root element's layout_ attributes are not applied.
            View layout = inflater.inflate(layoutId, null);

            //设置标题
            if(isShowTextView_title){
                ((TextView) layout.findViewById(R.id.custom_dialog_title))
                        .setText(title);
            }else{
                // Without a title, the view is hidden rather than left empty.
                layout.findViewById(R.id.custom_dialog_title)
                        .setVisibility(View.GONE);
            }

            //隐藏中间的分割条
            if(!isShowButton_cancel || !isShowButton_ok){
                // If the layout has no btn_sp, findViewById returns null, and the resulting
                // NullPointerException is caught so such layouts still work.
                try{
                    layout.findViewById(R.id.btn_sp).setVisibility(View.GONE);
                }catch (Exception e){
                }
            }
            // 设置左侧的按钮
            if (isShowButton_ok) {
                Button btn_ok = (Button) layout.findViewById(R.id.custom_dialog_ok);
                // A null text keeps whatever the layout defines.
                if(positiveButtonText != null){
                    btn_ok.setText(positiveButtonText);
                }

                // Inside this branch the positive flag is true, so the test means "no cancel
                // button", which gives the lone button the full-width background.
                if(!isShowButton_cancel || !isShowButton_ok){
                    btn_ok.setBackgroundResource(R.drawable.dialog_btn_right_only);
                }
                if (positiveButtonClickListener != null) {
                    btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
                        public void onClick(View v) {
                            // Adapts the view click to the DialogInterface callback, passing this
                            // dialog and BUTTON_POSITIVE; the dialog is not dismissed unless the
                            // listener does it.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.custom_dialog_ok).setVisibility(
                        View.GONE);
            }

            // 设置右侧的按钮
            if (isShowButton_cancel) {
                Button btn_cancel = (Button) layout.findViewById(R.id.custom_dialog_cancel);
                if(negativeButtonText != null){
                    btn_cancel.setText(negativeButtonText);
                }
                // Inside this branch the cancel flag is true, so the test means "no ok button".
                if(!isShowButton_cancel || !isShowButton_ok){
                    btn_cancel.setBackgroundResource(R.drawable.dialog_btn_right_only);
                }
                if (negativeButtonClickListener != null) {
                    btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes BUTTON_NEGATIVE; dismissal is again left to the listener.
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.custom_dialog_cancel).setVisibility(
                        View.GONE);
            }
            //设置内容
            ((TextView) layout.findViewById(R.id.custom_dialog_content))
                    .setText(message);

            //设置 title icon
            ImageView icon = (ImageView)layout.findViewById(R.id.title_icon);
            // title_icon is optional, so it is only touched when the layout has it.
            if(icon != null){
                icon.setVisibility(showTitleIcon ? View.VISIBLE : View.GONE);
                if(iconRes != 0){
                    icon.setImageResource(iconRes);
                }
            }

            //设置为不能点击后面的地方
            dialog.setCancelable(false);
            // The content is set after all views are configured; since the dialog cannot be
            // cancelled, a caller must call show() and provide a button listener that dismisses
            // it.
            dialog.setContentView(layout);//添加layout布局到Dialog
            return dialog;
        }
    }
}
