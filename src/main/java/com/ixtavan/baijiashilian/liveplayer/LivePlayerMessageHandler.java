/*
 * Routes integer message codes from the RTC player to LivePlayer's listener, logging most of them.
 * arg1 carries the stream id, and arg2 is used only by the lag and video-rate codes. Connect
 * failures and up- and down-server disconnects are throttled by static timestamps on LivePlayer.
 * Speech level is forwarded only when it differs from the player's last value. The video-rate code
 * calls back into the player itself rather than the listener. Unknown codes are ignored, and with
 * a null listener every code except 401 does nothing beyond logging.
 */
package com.ixtavan.baijiashilian.liveplayer;

import com.ixtavan.baijiashilian.liveplayer.tools.AVLogger;
import com.ixtavan.baijiashilian.liveplayer.tools.FileLog;

class LivePlayerMessageHandler implements RTCPlayer.OnMessageHandler {
    LivePlayerMessageHandler(LivePlayer player) {
        this.player = player;
    }

    final LivePlayer player;

    @Override
    public void onMessage(int what, int arg1, int arg2, byte[] data) {
        AVLogger.d(LivePlayer.TAG, "OnMessageHandler, what=" + what + ",arg1=" + arg1 + ",arg2=" + arg2);
        // Each case checks the listener itself, since it can be null; the data array is read only
        // by the audio-data code.
        switch (what) {
            case 100: // kRTCMsgAVConnectSuccess

                AVLogger.d(LivePlayer.TAG, "kRTCMsgAVConnectSuccess");

                FileLog.d(LivePlayer.class, LivePlayer.TAG, "onMessage: streamId=" + arg1 + " kRTCMsgAVConnectSuccess.");

                if (player.livePlayerListener != null) {

                    //"连接 成功" 的 事件响应,并 传递 流id
                    player.livePlayerListener.onAVConnectSuccess(arg1);
                }
                break;

            case 101: // kRTCMsgAVConnectFail

                AVLogger.d(LivePlayer.TAG, "kRTCMsgAVConnectFail");

                FileLog.d(LivePlayer.class, LivePlayer.TAG, "onMessage: streamId=" + arg1 + " kRTCMsgAVConnectFail.");

                if (player.livePlayerListener != null
                        && System.currentTimeMillis() - LivePlayer.mLastTimeofMsgAVConnectFail > 1000) {
                    player.livePlayerListener.onAVConnectFailed(arg1);
                    //记录本次回调的时间戳，1000毫秒内重复的消息不再回调
                    LivePlayer.mLastTimeofMsgAVConnectFail = System.currentTimeMillis();
                }
                break;

            case 200: // kRTCMsgAVPlaySuccess
                AVLogger.d(LivePlayer.TAG, "kRTCMsgAVPlaySuccess");
                FileLog.d(LivePlayer.class, LivePlayer.TAG, "onMessage: streamId=" + arg1 + " kRTCMsgAVPlaySuccess.");
                if (player.livePlayerListener != null) {
                    player.livePlayerListener.onAVPlaySuccess(arg1);
                }
                break;

            case 201: // kRTCMsgAVPlayFail
                AVLogger.d(LivePlayer.TAG, "kRTCMsgAVPlayFail");
                FileLog.d(LivePlayer.class, LivePlayer.TAG, "onMessage: streamId=" + arg1 + " kRTCMsgAVPlayFail.");
                if (player.livePlayerListener != null) {
                    player.livePlayerListener.onAVPlayFailed(arg1);
                }
                break;

            case 202: // kRTCMsgAVPlayLag
                AVLogger.d(LivePlayer.TAG, "kRTCMsgAVPlayLag");
                FileLog.d(LivePlayer.class, LivePlayer.TAG, "onMessage: streamId=" + arg1 + " kRTCMsgAVPlayLag.");
                if (player.livePlayerListener != null) {
                    player.livePlayerListener.onAVPlayLag(arg1, arg2);
                }
                break;

            case 20: // kRTCMsgAVSpeechLevel
                // lastSpeechLevel changes only when a listener exists. While the listener is null
                // the old value is kept, so the first level reported after one is set is compared
                // with that old value.
                if (player.lastSpeechLevel != arg1) {
                    if (player.livePlayerListener != null) {
                        AVLogger.d(LivePlayer.TAG, "OnMessage: kRTCMsgAVSpeechLevel lastSpeechLevel=" + player.lastSpeechLevel + ",currentSpeechLevel=" + arg1);
                        player.livePlayerListener.onAVSpeechLevelReport(arg1);
                        player.lastSpeechLevel = arg1;
                    }
                }
                break;

            case 203: // kRTCMsgAVPlaySwitch
                AVLogger.d(LivePlayer.TAG, "kRTCMsgAVPlaySwitch");
                FileLog.d(LivePlayer.class, LivePlayer.TAG, "onMessage: streamId=" + arg1 + " kRTCMsgAVPlaySwitch.");
                if (player.livePlayerListener != null) {
                    player.livePlayerListener.onAVPlaySwitch(arg1);
                }
                break;

            case 400: // kRTCMsgStreamVideoSizeChanged
                if (null != player.livePlayerListener) {
                    // Width and height are read from the player when the message is handled, not
                    // taken from the message arguments.
                    AVLogger.d(LivePlayer.TAG, "onMessage: kRTCMsgStreamVideoSizeChanged " + arg1 + "-" + player.getStreamVideoWidth(arg1) + "*" + player.getStreamVideoHeight(arg1));
                    FileLog.d(LivePlayer.class, LivePlayer.TAG, "onMessage: kRTCMsgStreamVideoSizeChanged streamId=" + arg1 + "-" + player.getStreamVideoWidth(arg1) + "*" + player.getStreamVideoHeight(arg1));
                    player.livePlayerListener.onStreamVideoSizeChanged(arg1, player.getStreamVideoWidth(arg1),
                            player.getStreamVideoHeight(arg1));
                }
                break;

            case 302: // kRTCMsgOpenCameraFailed
                AVLogger.d(LivePlayer.TAG, "kRTCMsgOpenCameraFailed");
                FileLog.d(LivePlayer.class, LivePlayer.TAG, "onMessage: streamId=" + arg1 + " kRTCMsgOpenCameraFailed.");
                if (player.livePlayerListener != null) {
                    // The engine failed to open the device itself, so the camera failure, as the
                    // audio-record failure below, passes true (reported to the user).
                    player.livePlayerListener.onOpenCameraFailed(true);
                }
                break;

            case 301: // kRTCMsgOpenAudioRecordFailed
                AVLogger.d(LivePlayer.TAG, "kRTCMsgOpenAudioRecordFailed");
                FileLog.d(LivePlayer.class, LivePlayer.TAG, "onMessage: streamId=" + arg1 + " kRTCMsgOpenAudioRecordFailed.");
                if (player.livePlayerListener != null) {
                    player.livePlayerListener.onOpenAudioRecordFailed(true);
                }
                break;

            case 500: // kRTCMsgUpserverDisconnect
                AVLogger.d(LivePlayer.TAG, "kRTCMsgUpserverDisconnect");
                FileLog.d(LivePlayer.class, LivePlayer.TAG, "onMessage: streamId=" + arg1 + " kRTCMsgUpserverDisconnect.");
                // Up- and down-server disconnects use separate timestamps, so one does not
                // suppress the other; each follows the same one-second rule as connect failures.
                if (player.livePlayerListener != null
                        && (System.currentTimeMillis() - LivePlayer.mLastTimeofMsgUpserverDisconnect) > 1000) {
                    player.livePlayerListener.onUpserverDisconnect(arg1);
                    LivePlayer.mLastTimeofMsgUpserverDisconnect = System.currentTimeMillis();
                }
                break;

            case 501: // kRTCMsgDownserverDisconnect
                AVLogger.d(LivePlayer.TAG, "kRTCMsgDownserverDisconnect");
                FileLog.d(LivePlayer.class, LivePlayer.TAG, "onMessage: streamId=" + arg1 + " kRTCMsgDownserverDisconnect.");
                if (player.livePlayerListener != null
                        && (System.currentTimeMillis() - LivePlayer.mLastTimeofMsgDownserverDisconnect) > 1000) {
                    player.livePlayerListener.onDownserverDisconnect(arg1);
                    LivePlayer.mLastTimeofMsgDownserverDisconnect = System.currentTimeMillis();
                }
                break;

            // Audio data is neither logged nor filtered; the raw array is passed on unchanged for
            // every message.
            case 110: // kRTCMsgAVAudioData
                if (player.livePlayerListener != null) {
                    player.livePlayerListener.onAVAudioData(data);
                }
                break;

            case 401: // kRTCMsgSwitchVideoRate
                AVLogger.d(LivePlayer.TAG, "kRTCMsgSwitchVideoRate");
                FileLog.d(LivePlayer.class, LivePlayer.TAG, "onMessage: streamId=" + arg1 + " kRTCMsgSwitchVideoRate.");
                // This runs with or without a listener. An arg2 of 0 passes true, and any other
                // value, including negatives, passes false.
                player.switchVideoRate(arg2 == 0);
                break;

            default:
                break;
        }
    }
}
