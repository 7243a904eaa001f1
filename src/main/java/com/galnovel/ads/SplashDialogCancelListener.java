package com.galnovel.ads;

import android.content.DialogInterface;

import com.galnovel.csj.ad.activity.SplashActivity;

/** Cancel on the privacy dialog: the user does not agree, so the app is left. */
public class SplashDialogCancelListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    public SplashDialogCancelListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed before finish so the dialog is not left on a finishing activity.
        dialog.dismiss();
        // Cancel never reaches the config request.
        activity.finish();
    }
}
