/*
 * Loads the url argument into a web view at most once per created view. That happens at creation
 * unless lazyLoad is set; otherwise it happens the first time the fragment resumes or is unhidden
 * while visible.
 */
package com.nj.baijiayun.module_public.temple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_public.config.UrlConfig;

/**
 * A web page of the arguments' "url" (an H5 path when not http); with "lazyLoad" it loads when
 * first shown.
 */
public abstract class BaseWebFragment extends BaseAppFragment {
    private AppWebView webView;
    private boolean loaded;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new AppWebView(getContext());
        // Reset for every new view, so a recreated web view loads again instead of staying empty.
        loaded = false;
        if (!getArguments().getBoolean("lazyLoad")) {
            loadOnce();
        }
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            loadOnce();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadOnce();
        }
    }

    private void loadOnce() {
        if (loaded) {
            return;
        }
        loaded = true;
        String url = getArguments().getString("url");
        // The arguments must carry a non-null url. Anything starting with http is used as is; a
        // relative path such as "home" becomes an H5 URL under the api base.
        webView.loadUrl(url.startsWith("http") ? url : UrlConfig.getH5Url(url));
    }
}
