package com.nj.baijiayun.module_public.helper;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouteHelper {

    /** Opens the URL in the app's web page. */
    public static void openUrl(String url) {
        Bundle bundle = new Bundle();
        // The web route reads the address from the "url" extra; it goes as given.
        bundle.putString("url", url);
        ARouter.getInstance().build("/public/web").with(bundle).navigation();
    }
}
