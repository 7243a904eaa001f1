package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSpeakApplyModel;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Students' requests to speak and the teacher's media control. A speak apply waits
 * SPEAK_APPLY_TIMEOUT_SECONDS for the teacher's media control of the applying user; when the
 * countdown ends first, SpeakApplyTimeoutAction withdraws it and tells the listener.
 */
public class LPSpeakQueueViewModel {
    /**
     * An apply that gets no media control for the current user within this many seconds is
     * withdrawn.
     */
    static final int SPEAK_APPLY_TIMEOUT_SECONDS = 30;

    private final LPSDKContext sdkContext;
    private Disposable speakApplyCountDown;

    public LPSpeakQueueViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        getObservableOfMediaControl()
                .filter(control -> control.getUser().equals(sdkContext.getCurrentUser()))
                .subscribe(control -> stopCountDown());
    }

    /** Asks the teacher to let the current user speak; the countdown runs on the main thread. */
    public synchronized void requestSpeakApply(OnSpeakApplyCountDownListener listener) {
        // A second apply replaces the running countdown, so one timer at most runs at a time.
        stopCountDown();
        sendSpeakApply(true);
        // Started after the apply is sent, and stored so that stopCountDown can dispose it.
        speakApplyCountDown = Completable.timer(SPEAK_APPLY_TIMEOUT_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new SpeakApplyTimeoutAction(this, listener));
    }

    public synchronized void cancelSpeakApply() {
        // Stopped first, so the timeout action does not also withdraw the apply and tell the
        // listener.
        stopCountDown();
        sendSpeakApply(false);
    }

    /** Applies and withdrawals of the room's users. */
    public Observable<LPResRoomSpeakApplyModel> getObservableOfSpeakApply() {
        return sdkContext.getRoomClient().observe("speak_apply", LPResRoomSpeakApplyModel.class);
    }

    /** Switches a user's microphone and camera; it answers that user's speak apply. */
    public void requestMediaControl(LPUserModel user, boolean audioOn, boolean videoOn) {
        LPResRoomMediaControlModel control = new LPResRoomMediaControlModel();
        control.user = user;
        control.audioOn = audioOn;
        control.videoOn = videoOn;
        sdkContext.getRoomClient().send("media_control", control);
    }

    @SuppressWarnings("unchecked")
    public Observable<IMediaControlModel> getObservableOfMediaControl() {
        // Each call makes a new mapper over its own room observation.
        return sdkContext.getRoomClient().observe("media_control", LPResRoomMediaControlModel.class)
                .map(new MediaControlModelMapper(this));
    }

    /**
     * Synchronized because the media-control subscription calls it outside the public methods.
     * Setting the field to null makes a second call do nothing.
     */
    private synchronized void stopCountDown() {
        if (speakApplyCountDown != null) {
            speakApplyCountDown.dispose();
            speakApplyCountDown = null;
        }
    }

    private void sendSpeakApply(boolean apply) {
        LPResRoomSpeakApplyModel speakApply = new LPResRoomSpeakApplyModel();
        speakApply.user = sdkContext.getCurrentUser();
        speakApply.apply = apply;
        sdkContext.getRoomClient().send("speak_apply", speakApply);
    }
}
