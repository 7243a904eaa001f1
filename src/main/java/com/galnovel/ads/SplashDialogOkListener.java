package com.galnovel.ads;

import android.content.DialogInterface;

import com.galnovel.csj.ad.activity.SplashActivity;

/** OK on the privacy dialog: the flow goes on to the config. */
public class SplashDialogOkListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    public SplashDialogOkListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The config is only requested after the user agrees.
        SplashActivity.callRequestConfig(activity, true);
    }
}
