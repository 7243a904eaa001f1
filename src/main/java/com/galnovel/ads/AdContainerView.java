package com.galnovel.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** The splash screen's whole content: the splash ad is drawn into it. */
public class AdContainerView extends FrameLayout {

    public AdContainerView(Context context) {
        super(context);
        // The white shows until the ad's view is added.
        setBackgroundColor(Color.WHITE);
    }
}
