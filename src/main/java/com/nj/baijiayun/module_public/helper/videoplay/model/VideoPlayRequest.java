package com.nj.baijiayun.module_public.helper.videoplay.model;

import com.nj.baijiayun.module_common.base.BaseResponse;

/**
 * The play info of one chapter: the video and the token that lets the player fetch it.
 */
public class VideoPlayRequest extends BaseResponse<VideoPlayRequest.PlayData> {

    /**
     * The response's data; it wraps the chapter's video info.
     */
    public static class PlayData {
        private VideoInfo videoInfo;

        public VideoInfo getVideoInfo() {
            return videoInfo;
        }
    }

    public static class VideoInfo {
        private String token;
        private String video_id;
        /** Filled by VideoPlayHelper.savePlayInfo, not sent by the server. */
        public int courseId;
        /**
         * Like courseId, it stays 0 until savePlayInfo sets it.
         */
        public int chapterId;

        public String getToken() {
            return token;
        }

        public String getVideo_id() {
            return video_id;
        }
    }
}
