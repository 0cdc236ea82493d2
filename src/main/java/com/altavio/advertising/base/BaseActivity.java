package com.altavio.advertising.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets the subclass's layout, then lets it set up its views in initView().
 */
public abstract class BaseActivity extends Activity {

    public abstract int getLayoutId();

    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }
}
