/*
 * Shows one page in a full-screen JiSuWebView, taking the URL from the WEB_URL intent extra.
 * Setting LOAD_URL keeps clicked links in the same view instead of opening another instance of
 * this activity. Back moves through page history before closing, and destroy clears cache, history
 * and form data.
 */
package com.altavio.advertising.ui;

import com.altavio.advertising.R;
import com.altavio.advertising.base.BaseActivity;
import com.altavio.advertising.manager.ConstantManager;
import com.altavio.advertising.weight.JiSuWebView;

public class JiSuBrowserActivity extends BaseActivity {
    private JiSuWebView jsWebview;
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.jskj_activity_advertising_browser;
    }

    @Override
    protected void initView() {
        super.initView();
        jsWebview = (JiSuWebView) findViewById(R.id.jiSuWebView);
        url = getIntent().getStringExtra(ConstantManager.WEB_URL);
        jsWebview.setLoadType(JiSuWebView.LOAD_URL);
        jsWebview.loadURL(url);
    }

    @Override
    public void onBackPressed() {
        jsWebview.webBack(JiSuBrowserActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        jsWebview.clearWebView();
    }
}
