package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;

/** Room-wide state that is no single view model's. */
public class LPGlobalViewModel {
    private final LPSDKContext sdkContext;

    public LPGlobalViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public boolean isNetworkConnected() {
        return sdkContext.getRoomClient().isConnected();
    }
}
