package com.nj.baijiayun.module_common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: JavaScript on, and links open inside it.
 */
public class AppWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public AppWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link loads inside this view instead of handing them to a
        // browser.
        setWebViewClient(new WebViewClient());
    }
}
