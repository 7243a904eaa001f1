/*
 * Reports page-load outcomes of the courseware web view to that view's callback and routes non-web
 * links out of it. A finished load triggers onPageLoadFinish, and a failed main-frame load
 * triggers onPageLoadError: the request-based overload reports on API 23 and later, the legacy
 * overload below that. Links whose scheme is neither http nor https are handed to another app
 * instead of loading in place.
 */
package com.baijiayun.groupclassui.window.ppt.h5ppt;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CoursewareWebViewClient extends WebViewClient {
    final LPH5CoursewareView coursewareView;

    CoursewareWebViewClient(LPH5CoursewareView coursewareView) {
        this.coursewareView = coursewareView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (coursewareView.callback != null) {
            coursewareView.callback.onPageLoadFinish();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of subresources such as images or scripts are ignored; only the page itself
        // counts as a load error.
        if (request.isForMainFrame()) {
            if (coursewareView.callback != null) {
                coursewareView.callback.onPageLoadError(error.getErrorCode(), String.valueOf(error.getDescription()));
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Reject pages whose certificate fails validation
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the web view from loading the URL itself; returning false lets http
        // and https links load in place.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            // Only apps that take links from a browser may open it; with none, the link is dropped.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                coursewareView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // True is returned even when no app took the link, so the web view never tries to load
            // that scheme.
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // From API 23 the request-based overload reports errors, and its default implementation,
        // reached through super, forwards main-frame errors here, so this early return prevents a
        // second report.
        if (Build.VERSION.SDK_INT >= 23) {
            return;
        }

        if (coursewareView.callback != null) {
            coursewareView.callback.onPageLoadError(errorCode, description);
        }
    }
}
