/*
 * Web view that hosts an HTML courseware page and passes messages both ways through a JavaScript
 * object named bridge. Room messages enter the page through callJS, which adds a name field to the
 * JSON and calls bridge.receive. The page calls send, which logs the message and forwards it to
 * the callback set by the owning window. The web view client and chrome client report load results
 * back through that same callback.
 */
package com.baijiayun.groupclassui.window.ppt.h5ppt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.baijiayun.livecore.utils.LPLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class LPH5CoursewareView extends WebView {

    H5PPTEventCallback callback;

    public LPH5CoursewareView(Context context) {
        super(context);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the @JavascriptInterface method send through this name.
        addJavascriptInterface(this, "bridge");
        setVerticalScrollBarEnabled(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setTextZoom(100);

        String appCachePath = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(appCachePath);
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);
        // The app cache is configured, but LOAD_NO_CACHE makes every load go to the network.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setBackgroundColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        setWebChromeClient(new CoursewareChromeClient(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        setWebViewClient(new CoursewareWebViewClient(this));
    }

    public void callJS(String message) {
        LPLogger.d("h5 <-" + message);
        // Posting runs the load on the view's UI thread, so callJS can be called from any thread.
        // A message that is not a JSON object prints the error and is dropped. Example: {"a":1} is
        // sent as bridge.receive with a, plus name set to bjy_h5_doc; put overwrites any existing
        // name.
        post(() -> {
            try {
                String js = "javascript:bridge.receive(" + new JSONObject(message).put("name", "bjy_h5_doc") + ")";
                loadUrl(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public void send(String message) {
        // The null check guards only the logging; null is still forwarded to the callback.
        if (message != null) {
            LPLogger.d("h5 ->" + message);
        }
        if (callback != null) {
            callback.send(message);
        }
    }

    public void setCallback(H5PPTEventCallback callback) {
        this.callback = callback;
    }

    /**
     * The attribute constructors are private, so the view can only be built in code with the
     * one-argument constructor, which is the only one that runs init.
     */
    private LPH5CoursewareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LPH5CoursewareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private LPH5CoursewareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
