package com.nj.baijiayun.module_public.helper.videoplay;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.module_public.helper.videoplay.model.VideoPlayRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the players: each course type has its player route; the full video player takes the
 * chapter and course info too.
 */
public class VideoPlayHelper {
    public static final int COURSE_TYPE_LIVE = 1;
    public static final int COURSE_TYPE_VIDEO = 2;
    public static final int COURSE_TYPE_AUDIO = 3;
    private static final String VIDEO_PLAY_ROUTE = "/public/video_play";
    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<Integer, String> PLAY_ROUTES = new HashMap<>();

    static {
        PLAY_ROUTES.put(COURSE_TYPE_LIVE, "/public/live_play");
        PLAY_ROUTES.put(COURSE_TYPE_VIDEO, VIDEO_PLAY_ROUTE);
        PLAY_ROUTES.put(COURSE_TYPE_AUDIO, "/public/audio_play");
    }

    /** The player route of a course type, or null when no player opens it. */
    public static String getPlayRoute(int courseType) {
        // A course type outside the three constants gives null.
        return PLAY_ROUTES.get(courseType);
    }

    /** Keeps the course and chapter with the play info, so the player reports against them. */
    public static void savePlayInfo(VideoPlayRequest.VideoInfo videoInfo, int courseId, int chapterId) {
        videoInfo.courseId = courseId;
        videoInfo.chapterId = chapterId;
    }

    public static void openByCourseType(VideoPlayRequest.PlayData data, int courseType) {
        // Only the video info extras go to the player.
        ARouter.getInstance().build(getPlayRoute(courseType)).with(toExtras(data.getVideoInfo())).navigation();
    }

    public static void startVideoPlay(Activity activity, VideoPlayRequest.VideoInfo videoInfo, Serializable chapter, Bundle courseInfo) {
        // The caller's bundle is changed in place. Video extras overwrite any same keys already in
        // courseInfo.
        courseInfo.putAll(toExtras(videoInfo));
        courseInfo.putSerializable("chapter", chapter);
        ARouter.getInstance().build(VIDEO_PLAY_ROUTE).with(courseInfo).navigation(activity);
    }

    private static Bundle toExtras(VideoPlayRequest.VideoInfo videoInfo) {
        Bundle extras = new Bundle();
        extras.putString("token", videoInfo.getToken());
        extras.putString("videoId", videoInfo.getVideo_id());
        // courseId and chapterId are 0 unless savePlayInfo set them first.
        extras.putInt("courseId", videoInfo.courseId);
        extras.putInt("chapterId", videoInfo.chapterId);
        return extras;
    }
}
