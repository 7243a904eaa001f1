package com.baijiayun.groupclassui.window.loading;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;

/**
 * Shows each entry step on the loading window's progress bar (as a percentage of the steps)
 * and passes the end of entry on to the OnLoadingCompleteListener.
 */
public class LoadingStatusListener implements LPLaunchListener {
    private final LoadingWindow loadingWindow;
    private final OnLoadingCompleteListener listener;

    public LoadingStatusListener(LoadingWindow loadingWindow, OnLoadingCompleteListener listener) {
        this.loadingWindow = loadingWindow;
        this.listener = listener;
    }

    @Override
    public void onLaunchSteps(int step, int totalStep) {
        // Integer division rounds down: step 3 of 8 gives 37.
        loadingWindow.progressBar.setProgress(step * 100 / totalStep);
    }

    @Override
    public void onLaunchError(LPError error) {
        listener.onLoadingError(error);
    }

    @Override
    public void onLaunchSuccess(LiveRoom liveRoom) {
        listener.onLoadingComplete(liveRoom);
    }
}
