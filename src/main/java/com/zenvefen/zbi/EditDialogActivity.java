/*
 * Collects a title, body and two button labels from four text fields and passes them, trimmed, to
 * DialogActivity as extras. The back arrow and the back key both close this screen and reopen
 * MainActivity.
 */
package com.zenvefen.zbi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class EditDialogActivity extends Activity implements View.OnClickListener {
    /**
     * These values serve as the extra keys and equal the literal keys DialogActivity reads, so
     * both sides must change together.
     */
    public static final String
            title = "title",
            contect = "contect",
            bt1 = "bt1",
            bt2 = "bt2";
    private ImageView bt_back,img;
    private TextView bt_ok;
    private EditText edit_title,edit_contect,edit_bt1,edit_bt2;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_dialog);
        bt_back = (ImageView) findViewById(R.id.btn_return);
        edit_title=(EditText) findViewById(R.id.edit_title);
        edit_contect=(EditText) findViewById(R.id.edit_contect);
        edit_bt1=(EditText) findViewById(R.id.edit_bt1);
        edit_bt2=(EditText) findViewById(R.id.edit_bt2);
        bt_ok=(TextView) findViewById(R.id.bt_ok);
        bt_back.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // Trimming means a field holding only spaces arrives as "", which the dialog shows
                // as blank text.
                String s_title=edit_title.getText().toString().trim();
                String s_contect=edit_contect.getText().toString().trim();
                String s_bt1=edit_bt1.getText().toString().trim();
                String s_bt2=edit_bt2.getText().toString().trim();
                Intent mIntent = new Intent(this, DialogActivity.class);
                mIntent.putExtra(title,s_title);
                mIntent.putExtra(contect,s_contect);
                mIntent.putExtra(bt1,s_bt1);
                mIntent.putExtra(bt2,s_bt2);
                startActivity(mIntent);
                // Finishing right after the launch keeps this editor from staying behind the
                // dialog in the back stack.
                finish();
                break;
            case R.id.btn_return:
                finish();
                startActivity(new Intent(this,MainActivity.class));
                break;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            startActivity(new Intent(this,MainActivity.class));
            // super.onKeyDown is skipped for back, so the default back handling never runs here;
            // finish and the MainActivity launch take its place.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
