package com.galnovel.ads;

import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.galnovel.csj.ad.activity.SplashActivity;

/**
 * Shows the loaded splash ad in the activity's container. Skip, time over, an error and a timeout
 * go to the main screen once (flags[0]), unless the splash was left: its onResume goes on then.
 */
public class SplashLoadListener implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {
    private static final String TAG = "SplashLoadListener";
    private final SplashActivity activity;

    public SplashLoadListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        Log.v(TAG, "splash ad error " + code + ": " + message);
        goToMain();
    }

    @Override
    public void onTimeout() {
        goToMain();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        FrameLayout container = SplashActivity.getSplashContainer(activity);
        // Cleared first, so a second loaded ad replaces the first instead of stacking.
        container.removeAllViews();
        container.addView(ad.getSplashView());
        // Set after the view is added, so skip and time-over come back to this listener.
        ad.setSplashInteractionListener(this);
    }

    @Override
    public void onAdSkip() {
        goToMain();
    }

    @Override
    public void onAdTimeOver() {
        goToMain();
    }

    private void goToMain() {
        boolean[] flags = SplashActivity.getFlags(activity);
        // flags[0] lets only one of error, timeout, skip and time-over jump. While the activity is
        // stopped nothing is marked, so a later call or onResume can still go on.
        if (!flags[0] && !SplashActivity.isStopped(activity)) {
            flags[0] = true;
            SplashActivity.callJumpToMain(activity);
        }
    }
}
