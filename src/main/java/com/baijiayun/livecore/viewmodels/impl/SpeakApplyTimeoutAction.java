/*
 * RxJava Action run when a speak-apply countdown ends: it first cancels the pending application
 * through the speak queue view model, then reports the timeout to the listener, which may be null,
 * in which case only the cancel happens.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;

import io.reactivex.functions.Action;

class SpeakApplyTimeoutAction implements Action {
    final LPSpeakQueueViewModel speakQueueViewModel;
    final OnSpeakApplyCountDownListener timeOutListener;

    SpeakApplyTimeoutAction(LPSpeakQueueViewModel lpSpeakQueueViewModel, OnSpeakApplyCountDownListener onSpeakApplyCountDownListener) {
        this.speakQueueViewModel = lpSpeakQueueViewModel;
        this.timeOutListener = onSpeakApplyCountDownListener;
    }

    @Override
    public void run() {
        this.speakQueueViewModel.cancelSpeakApply();
        if (timeOutListener != null) {
            timeOutListener.onTimeOut();
        }
    }
}
