// Stand-in for the ad SDK's ad loader: a splash load answers on the main looper with a placeholder
// ad, or with an error when the SDK is not initialised.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    /**
     * Ignores timeoutMs; onTimeout never fires, unlike the SDK.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TTAdSdk.isInitSuccess()) {
                listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId));
            } else {
                listener.onError(4000, "ad sdk not initialised");
            }
        });
    }
}
