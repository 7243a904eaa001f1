// Stand-in for ARouter's Postcard (com.alibaba.android.arouter): one route with its extras. The
// target is the activity of this app whose intent-filter has the path as action and the DEFAULT
// category; a path that no activity declares is logged as not found.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final Intent intent;

    public Postcard(String path) {
        intent = new Intent(path);
    }

    public Postcard withInt(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard with(Bundle bundle) {
        intent.putExtras(bundle);
        return this;
    }

    public void navigation() {
        navigation(ARouter.getInstance().getContext());
    }

    public void navigation(Context context) {
        intent.setPackage(context.getPackageName());
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            Log.w("ARouter", "route not found: " + intent.getAction() + " " + intent.getExtras());
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
