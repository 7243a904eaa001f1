/*
 * Takes callbacks from the audio/video engine and turns them into state and reports on the media
 * view model. Failures go to onMediaError or to the room error listener, and the room errors are
 * posted to the main looper so the listener runs on the UI thread. Lag events fill the view
 * model's per-user maps and counters, and lag of the teacher stream and media server switches are
 * passed to the hubble manager. Several room errors are raised only when WebRTC is not in use, and
 * speech levels are mapped to coarse volume levels.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.wrapper.listener.LPAVListener;
import com.baijiayun.livecore.wrapper.model.LPAVMediaModel;

class MediaAVListener implements LPAVListener {

    final LPMediaViewModel mediaViewModel;


    MediaAVListener(LPMediaViewModel mediaViewModel) {
        this.mediaViewModel = mediaViewModel;
    }

    private void reportMicError() {
        mediaViewModel.getLPSDKContext().getRoomErrorListener()
                .onError(new LPError(-8L, "打开麦克风失败"));
    }

    private void reportCameraError() {
        mediaViewModel.getLPSDKContext().getRoomErrorListener()
                .onError(new LPError(-9L, "打开摄像头失败"));
    }

    @Override
    public void onOpenAudioRecordFailed(boolean isInitiative) {
        // A failure the user caused is reported as an error. Any other failure retries by
        // detaching and reattaching audio on the live player, and a NullPointerException from that
        // chain is dropped.
        if (isInitiative) {
            new Handler(Looper.getMainLooper()).post(this::reportMicError);
        } else {
            try {
                mediaViewModel.avManager.getLivePlayer().detachAudio();
                mediaViewModel.avManager.getLivePlayer().attachAudio();
            } catch (NullPointerException e) {
                // ignore exception
            }
        }
    }

    @Override
    public void onAVAudioData(byte[] pcm) {
        // Each PCM buffer is published at once on the calling thread, with no copying or queueing.
        mediaViewModel.avManager.getRecorder().audioDataSubject.setParameter(pcm);
    }

    @Override
    public void onOpenCameraFailed(boolean isInitiative) {
        // Only a failure the user caused is reported; any other camera failure is ignored.
        if (isInitiative) {
            new Handler(Looper.getMainLooper()).post(this::reportCameraError);
        }
    }

    @Override
    public void onPlayLag(String userNumber, int linkType) {
        // Lag while the network is down is not recorded, since the cause is already known.
        if (!mediaViewModel.getLPSDKContext().getGlobalVM().isNetworkConnected()){
            return;
        }
        // The stream is local when userNumber equals the current user's userId. Then the uplink
        // server tag is also kept and localLagCount grows; otherwise remoteLagCount grows.
        if (mediaViewModel.getLPSDKContext().getCurrentUser() != null && TextUtils.equals(mediaViewModel.getLPSDKContext().getCurrentUser().userId, userNumber)) {
            mediaViewModel.lagStreamTypeMap.put(userNumber, "0");//本地流
            String tag = mediaViewModel.avManager.getRecorder().getUpLinkServer().tag;
            mediaViewModel.upLinkServerTagMap.put(userNumber, tag);
            mediaViewModel.localLagCount++;
        } else {
            mediaViewModel.lagStreamTypeMap.put(userNumber, "1");//远端流
            mediaViewModel.remoteLagCount++;
        }

        // Without a stream model the counters have already been increased, but none of the
        // per-user details below are recorded.
        LPAVMediaModel mediaModel = mediaViewModel.avManager.getPlayer().getChmUserStream().get(userNumber);
        if (mediaModel == null)
            return;
        String tag = mediaModel.tag;
        if (!TextUtils.isEmpty(tag)) {
            mediaViewModel.lagServerTagMap.put(userNumber, tag);
        } else {
            mediaViewModel.lagServerTagMap.put(userNumber, "");
        }
        // With WebRTC, the media state comes from getVideoState and the link type is "2" when
        // video or audio is on; with both off, both values are "-1".
        if (mediaViewModel.avManager.isUseWebRTC()){
            LPMediaModel userMediaModel = mediaViewModel.avManager.getPlayer().getChmUserMediaModel().get(userNumber);
            if (userMediaModel != null&&(userMediaModel.videoOn||userMediaModel.audioOn)){
                mediaViewModel.lagMediaStateMap.put(userNumber, String.valueOf(mediaViewModel.getVideoState(userNumber)));
                mediaViewModel.lagLinkTypeMap.put(userNumber, "2");//UDP
            } else {
                mediaViewModel.lagMediaStateMap.put(userNumber, "-1");
                mediaViewModel.lagLinkTypeMap.put(userNumber, "-1");
            }
        }else {
            // Without WebRTC: video on gives getVideoState, audio only gives "0", and neither
            // gives "-1". The link type is "1" for TCP, "0" for any other type and "-1" when no
            // media is on.
            mediaViewModel.lagMediaStateMap.put(userNumber, String.valueOf(mediaModel.isVideoOn ? mediaViewModel.getVideoState(userNumber) : (mediaModel.isAudioOn ? 0 : "-1")));
            if (mediaModel.isVideoOn || mediaModel.isAudioOn) {
                mediaViewModel.lagLinkTypeMap.put(userNumber, String.valueOf(mediaModel.userLinkType == LPConstants.LPLinkType.TCP ? 1 : 0));
            } else {
                mediaViewModel.lagLinkTypeMap.put(userNumber, "-1");
            }
        }

        if (mediaViewModel.avManager != null && !mediaViewModel.avManager.isUseWebRTC()) {
            new Handler(Looper.getMainLooper()).post(() -> reportAVError(userNumber));
        }

        // Only lag on the teacher's stream goes to the hubble manager, with the stream's address
        // built from its IP and port.
        if (mediaViewModel.getLPSDKContext().getTeacherUser() != null && mediaViewModel.getLPSDKContext().getTeacherUser().getUserId().equals(String.valueOf(userNumber))) {
            mediaViewModel.getLPSDKContext().getHubbleManager().onUDPDownBlock(mediaModel.mediaType == LPConstants.LPMediaType.Audio, new LPIpAddress(mediaModel.userIpAddr, mediaModel.userPort).getAll(), String.valueOf(userNumber), linkType, mediaModel.userLinkType);
        }
    }

    private void reportAVError(String userNumber) {
        mediaViewModel.getLPSDKContext().getRoomErrorListener()
                .onError(new LPError(-33L, String.valueOf(userNumber)));
    }


    @Override
    public void onPlaySwitch(String userNumber, LPConstants.LPLinkType oldLinkType, LPConstants.LPMediaType mediaType, int autoSwitch) {
        LPAVMediaModel mediaModel = mediaViewModel.avManager.getPlayer().getChmUserStream().get(userNumber);
        if (mediaModel == null)
            return;
        // The one address string is passed as both the old and the new server.
        String uuid = new LPIpAddress(mediaModel.userIpAddr, mediaModel.userPort).getAll();
        mediaViewModel.getLPSDKContext().getHubbleManager().onMediaServerChange(1, mediaType == LPConstants.LPMediaType.Audio, uuid, uuid, autoSwitch, oldLinkType);
    }

    @Override
    public void onAVConnectFailed(String msg) {
        mediaViewModel.onMediaError(3, msg);
        // Every connect failure reaches onMediaError, but the room error listener hears of it only
        // when WebRTC is not in use.
        if (mediaViewModel.avManager != null && !mediaViewModel.avManager.isUseWebRTC()) {
            new Handler(Looper.getMainLooper()).post(() -> reportConnectError());
        }
    }

    private void reportConnectError() {
        mediaViewModel.getLPSDKContext().getRoomErrorListener()
                .onError(new LPError(-16L, "音视频服务器连接错误"));
    }

    @Override
    public void onAVPublishFailed(String msg) {
        mediaViewModel.onMediaError(5, msg);
    }

    @Override
    public void onAVPlayFailed(String msg) {
        mediaViewModel.onMediaError(4, msg);
        if (mediaViewModel.avManager != null && !mediaViewModel.avManager.isUseWebRTC()) {
            new Handler(Looper.getMainLooper()).post(() -> reportPlayError());
        }
    }

    private void reportPlayError() {
        mediaViewModel.getLPSDKContext().getRoomErrorListener()
                .onError(new LPError(-17L, "音视频播放失败"));
    }

    @Override
    public void onAVSpeechLevelReport(int level) {
        // Maps the level to buckets: above 6 HIGH, 4 to 6 MIDDLE, 1 to 3 LOW and 0 NONE, e.g. 5
        // gives MIDDLE. A negative level leaves the volume unchanged.
        if (level > 6) {
            mediaViewModel.volumeLevelSubject.setParameter(LPConstants.VolumeLevel.HIGH);
        } else if (level > 3) {
            mediaViewModel.volumeLevelSubject.setParameter(LPConstants.VolumeLevel.MIDDLE);
        } else if (level > 0) {
            mediaViewModel.volumeLevelSubject.setParameter(LPConstants.VolumeLevel.LOW);
        } else if (level == 0) {
            mediaViewModel.volumeLevelSubject.setParameter(LPConstants.VolumeLevel.NONE);
        }
    }

    @Override
    public void onAVDownDisconnect(String msg) {
        // Uses the same media error code as a connect failure, but posts no room error.
        mediaViewModel.onMediaError(3, msg);
    }
}
