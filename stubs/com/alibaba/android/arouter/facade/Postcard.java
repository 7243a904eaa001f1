// Stand-in for ARouter's Postcard (com.alibaba.android.arouter): one route with its extras. The
// route is an Intent whose action is the path without its first '/' and with '.' for '/' (aapt
// takes no '/' in an action): "/course/detail" goes to the activity of this app whose
// intent-filter has action "course.detail" and category DEFAULT. A path that no activity declares
// is logged as not found.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private final Intent intent;

    public Postcard(String path) {
        this.path = path;
        intent = new Intent(path.substring(1).replace('/', '.'));
    }

    public Postcard withInt(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard with(Bundle bundle) {
        intent.putExtras(bundle);
        return this;
    }

    /**
     * Returns nothing, unlike ARouter, whose navigation() returns an Object.
     */
    public void navigation() {
        navigation(ARouter.getInstance().getContext());
    }

    public void navigation(Context context) {
        intent.setPackage(context.getPackageName());
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (target == null) {
            Log.w("ARouter", "route not found: " + path + " " + intent.getExtras());
            return;
        }
        intent.setClassName(context, target.activityInfo.name);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
