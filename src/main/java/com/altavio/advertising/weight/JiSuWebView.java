/*
 * A WebView subclass from the X5 SDK with a thin progress bar, fixed settings and its own link
 * routing. Each constructor runs initWebView, which adds the progress bar as a child view and then
 * installs the settings, the chrome client, the view client and the download listener. loadType
 * decides how links are handled. START_ACTIVITY, the default, opens each clicked link in a new
 * JiSuBrowserActivity. LOAD_URL keeps http, https and ftp links in this view and hands other
 * schemes to external apps. Downloads always go to an external viewer, and the cookie helpers
 * replace or wipe the shared cookie store.
 */
package com.altavio.advertising.weight;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.altavio.advertising.R;
import com.altavio.advertising.manager.ConstantManager;
import com.altavio.advertising.ui.JiSuBrowserActivity;
import com.altavio.advertising.util.DeviceUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public class JiSuWebView extends WebView {
    /**
     * Values for loadType; shouldOverrideUrlLoading shows how each one routes a clicked link.
     */
    public static final int LOAD_URL = 0x00;
    public static final int START_ACTIVITY = 0x01;
    private int loadType = START_ACTIVITY;
    /**
     * Page titles longer than this many characters are cut and followed by an ellipsis.
     */
    private static final int MAX_LENGTH = 8;
    ProgressBar progressBar;
    private TextView tvTitle;
    private List<String> newList;

    public JiSuWebView(Context context) {
        super(context);
        initWebView();
    }


    public JiSuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }


    public JiSuWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }


    /**
     * Relies on progressBar, which every constructor creates through initWebView.
     */
    public void setShowProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
        } else {
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }


    /**
     * 初始化WebView
     */
    private void initWebView() {
        //设置webView的水平和垂直滚动条隐藏
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);

        // The horizontal style with a 0 to 100 range matches the percentage passed to
        // onProgressChanged, and the bar is added full width and 10 pixels tall.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.jskj_color_progressbar));
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10);
        this.addView(progressBar, frameLayoutParams);
        // Settings are applied after the bar exists because the chrome client writes progress into
        // it.
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        this.setBackgroundColor(getResources().getColor(android.R.color.white));
        this.setWebViewClient(client);
        this.setWebChromeClient(chromeClient);
        this.setDownloadListener(downloadListener);
        this.setClickable(true);
        // Returning false leaves every touch to the view's own handling.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        WebSettings webviewsetting = this.getSettings();
        //支持JS
        webviewsetting.setJavaScriptEnabled(true);
        // 支持缩放
        webviewsetting.setBuiltInZoomControls(true);
        // 允许JS自动打开窗口
        webviewsetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用DOM存储
        webviewsetting.setDomStorageEnabled(true);
        // 设置可以访问文件
        webviewsetting.setAllowFileAccess(true);
        //自适应屏幕
        webviewsetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持缩放
        webviewsetting.setSupportZoom(true);
        //设置此属性，可任意比例缩放
        webviewsetting.setUseWideViewPort(true);
        // 支持多窗口。
        webviewsetting.setSupportMultipleWindows(true);
        // 启用缓存
        webviewsetting.setAppCacheEnabled(true);
        // 启用地理定位
        webviewsetting.setGeolocationEnabled(true);
        //设置应用程序缓存大小
        webviewsetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webviewsetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webviewsetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 在UA后追加包名
        String agent = webviewsetting.getUserAgentString();
        // The package name is appended directly to the default agent string, with no separator.
        webviewsetting.setUserAgentString(agent + DeviceUtil.getPackageName(getContext()));
        // This later call replaces the earlier setSupportMultipleWindows(true), so multiple
        // windows end up disabled.
        webviewsetting.setSupportMultipleWindows(false);
    }


    /**
     * Replaces all cookies with the ones in a semicolon-separated string for the given domain; for
     * example, "a=1;b=2" is stored as the two cookies "a=1" and "b=2". Nothing happens when the
     * domain is empty. Existing session and persistent cookies are removed first. Below API 21 the
     * legacy sync manager saves the changes, and from API 21 flush is used.
     */
    public void syncCookie(String domain, String cookies) {
        CookieSyncManager.createInstance(getContext());
        if (!TextUtils.isEmpty(domain)) {
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            manager.removeSessionCookie();// 移除
            manager.removeAllCookie();
            String[] strCookies = cookies.split(";");
            for (String cookie : strCookies) {
                manager.setCookie(domain, cookie);
            }
            manager.getCookie(domain);
            if (Build.VERSION.SDK_INT < 21)
                CookieSyncManager.getInstance().sync();
            else
                CookieManager.getInstance().flush();
        }
    }


    /**
     * Follows the same clearing and saving steps as syncCookie but adds no cookies.
     */
    private void removeCookie() {
        CookieSyncManager.createInstance(getContext());
        CookieManager manager = CookieManager.getInstance();
        manager.removeSessionCookie();// 移除
        manager.removeAllCookie();
        if (Build.VERSION.SDK_INT < 21)
            CookieSyncManager.getInstance().sync();
        else
            CookieManager.getInstance().flush();
    }


    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Does nothing unless a title view exists and the title is non-empty; for example, a
            // 12-character title becomes its first 8 characters plus "...".
            if (tvTitle == null || TextUtils.isEmpty(title))
                return;
            if (title != null && title.length() > MAX_LENGTH)
                tvTitle.setText(title.subSequence(0, MAX_LENGTH) + "...");
            else
                tvTitle.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar is visible while loading and hidden once progress reaches 100.
            if (progressBar != null && newProgress != 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };


    private WebViewClient client = new WebViewClient() {

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // In START_ACTIVITY mode every link, whatever its scheme, opens in a new
            // JiSuBrowserActivity, and this view stays on its page.
            if (loadType == START_ACTIVITY) {
                Intent intent = new Intent(view.getContext(), JiSuBrowserActivity.class);
                intent.putExtra(ConstantManager.WEB_URL,url);
                view.getContext().startActivity(intent);
                return true;
            }
            // Returning false lets this view load http, https and ftp links itself.
            if (isAvailableUrl(url)) {
                return false;
            }
            // Other schemes go to any app that can view them as browsable; the null component and
            // selector leave the choice of app to the system.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(view.getContext(), "手机还没有安装支持打开此网页的应用！", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    };

    public String getDoMain(String url) {
        String reString = "";
        int domainIndex = url.indexOf(".");
        if (domainIndex >= 0) {
            int xIndex = url.indexOf("/", domainIndex);
            if (xIndex < 0)
                return url.substring(domainIndex);
            else
                reString = url.substring(domainIndex, xIndex);
        }
        return reString;
    }


    public void loadURL(String url) {
        if (getX5WebViewExtension() == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (isAvailableUrl(url))
            this.loadUrl(url);
        else {
            this.loadUrl("https://" + url);
        }
    }

    /**
     * A plain prefix check on the text; a null url throws NullPointerException.
     */
    private boolean isAvailableUrl(String url) {
        return url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp");
    }


    /**
     * 清除WebView
     */

    public void clearWebView() {
        this.clearCache(true);
        this.clearHistory();
        this.clearFormData();
        this.destroy();
    }


    /**
     * 网页返回
     */

    public void webBack(Activity context) {
        if (this.canGoBack()) {
            this.goBack();
        } else {
            context.finish();
        }
    }

    /**
     * Takes effect for links clicked after the call; until then the default START_ACTIVITY
     * applies.
     */
    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            startThirdPartyAPP(url);
        }
    };

    /**
     * Hands every download URL to an external browsable viewer instead of fetching it in this
     * view.
     */
    private void startThirdPartyAPP(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        getContext().startActivity(intent);
    }

}
