/*
 * Shows a web page in a WebView: onCreateView inflates the layout, publishes the WebView through a
 * static field, enables zoom, wide viewport, JavaScript and plugins, installs a chrome client and
 * a URL-routing client, then loads the start page. Links whose scheme starts with http stay in the
 * same WebView, while other schemes are parsed as intents and handed to external browsable
 * activities. onDestroyView clears the static field.
 */
package com.zenvefen.zbi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altavio.advertising.util.ToastUtils;

/**
 *  原生的webview
 */
public class ContactsFragment extends Fragment {
    public static final String EXTRA_URL = "extra.url";
    public static final String EXTRA_TITLE = "extra.title";

    /**
     * Static, so it holds the WebView of the most recently created view until that view is
     * destroyed.
     */
    public static WebView webView;
    private boolean canUpdateTitle = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contactsLayout = inflater.inflate(R.layout.browser, container, false);

        webView = (WebView) contactsLayout.findViewById(R.id.webView);
        root_view = (ViewGroup) contactsLayout.findViewById(R.id.root_view);
        ToastUtils.showSystemToast(getActivity(), "我进来了/....");
        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(true);
        ws.setUseWideViewPort(true);
        ws.setJavaScriptEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Any Throwable from the superclass title handling is swallowed so the callback
                // always continues.
                try {
                    super.onReceivedTitle(view, title);

                } catch (Throwable e) {
                }
                if(canUpdateTitle){
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.toLowerCase().startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    try {
                        // Parses intent: URIs and other schemes into an Intent; flag 0 uses the
                        // standard URI form.
                        Intent intent = Intent.parseUri(url, 0);
                        // 网页传来的 intent 只能打开可浏览的外部组件
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With component and selector cleared, the system resolves by action, data
                        // and categories only, so the page cannot pick a specific component.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // setFlags replaces every flag the URI carried with NEW_TASK alone.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    } catch (Throwable tr) {
                        // Any failure, including no activity matching the intent, returns false so
                        // the WebView tries to load the URL itself.
                        return false;
                    }
                }
            }
        });
        webView.loadUrl("https://portal.example");
        return contactsLayout;
    }
    private ViewGroup root_view;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared field whichever instance set it, so no destroyed view stays reachable
        // through it.
        webView = null;
    }

}
