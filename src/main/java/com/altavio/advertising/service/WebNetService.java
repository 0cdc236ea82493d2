/*
 * Initializes the X5 browser core and reports through ConstantManager.INITIALIZE_SUCCESS whether
 * it can be used. startWebNetService starts this service, then checks a throwaway JiSuWebView for
 * the X5 extension. Without the extension it clears the flag, then shows and returns a loading
 * dialog. With it, the flag is set and null is returned. On the worker thread, onHandleIntent
 * pre-initializes the core if needed, allows downloads off Wi-Fi and starts X5 setup, whose
 * callback overwrites the flag.
 */
package com.altavio.advertising.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.altavio.advertising.manager.ConstantManager;
import com.altavio.advertising.weight.JiSuWebView;
import com.altavio.advertising.weight.LoadingDialog;
import com.tencent.smtt.sdk.QbSdk;

public class WebNetService extends IntentService {

    /**
     * This result can arrive after startWebNetService has already written the flag, so whichever
     * write comes last decides the value.
     */
    private QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean isX5Core) {
            ConstantManager.INITIALIZE_SUCCESS = isX5Core;
        }

        @Override
        public void onCoreInitFinished() {
        }
    };

    public WebNetService() {
        this("WebNetService");
    }

    public WebNetService(String name) {
        super(name);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        initJiSuWeb();
    }

    private void initJiSuWeb() {
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), null);
        }
        // 允许在非WiFi网络下载内核
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }


    public static LoadingDialog startWebNetService(Context mContext) {
        Intent intent = new Intent(mContext, WebNetService.class);
        mContext.startService(intent);
        JiSuWebView webView = new JiSuWebView(mContext);
        webView.loadUrl("");
        // A null extension means the view is not running on the X5 core.
        boolean noX5 = webView.getX5WebViewExtension() == null;
        webView.destroy();
        if (noX5) {
            ConstantManager.INITIALIZE_SUCCESS = false;
            LoadingDialog loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setTextViewMessage("新版本更新中...");
            loadingDialog.show();
            return loadingDialog;
        } else {
            ConstantManager.INITIALIZE_SUCCESS = true;
            return null;
        }
    }


}
