/*
 * Handles chapter video info requested by the presenter's requestChapterVideo and sends it to one
 * of three places: inline playback through the view, a player picked by the course type, or the
 * full video player started with the chapter and course info. Each success first saves the play
 * info for the course and chapter, then closes the loading indicator that onPreRequest opened; a
 * failure closes it and shows the message. The two non-inline paths read the presenter's course
 * and resultList, which DetailSubscriber fills.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import android.app.Activity;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_course.helper.CourseHelper;
import com.nj.baijiayun.module_public.helper.videoplay.model.VideoPlayRequest;
import com.nj.baijiayun.module_public.helper.videoplay.VideoPlayHelper;

import io.reactivex.disposables.Disposable;

class VideoPlaySubscriber extends BaseObserver<VideoPlayRequest> {
    final int chapterId;
    // playOnly: play inside this page; directOpen: open the player chosen by the course type
    final boolean playOnly;
    final boolean directOpen;
    final MyLearnedCourseDetailPresenter presenter;

    VideoPlaySubscriber(MyLearnedCourseDetailPresenter presenter, int chapterId, boolean playOnly, boolean directOpen) {
        this.presenter = presenter;
        this.chapterId = chapterId;
        this.playOnly = playOnly;
        this.directOpen = directOpen;
    }

    @Override
    public void onPreRequest() {
        presenter.view.showLoadV();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable disposable) {
        presenter.addSubscribe(disposable);
    }

    @Override
    public void onSuccess(VideoPlayRequest videoPlayRequest) {
        // Saved before any branch, so every success path records it.
        VideoPlayHelper.savePlayInfo(videoPlayRequest.getData().getVideoInfo(), presenter.courseId, chapterId);
        presenter.view.closeLoadV();
        if (playOnly) {
            // Recorded only here, so switchChapter skips a chapter only when it is already playing
            // inline.
            presenter.currentChapterId=chapterId;
            presenter.view.playVideo(videoPlayRequest.getData().getVideoInfo().getToken(),
                    videoPlayRequest.getData().getVideoInfo().getVideo_id());
        } else {
            // Example: switchChapter(7) arrives with playOnly false and directOpen true and takes
            // this branch; openChapter(7) has both false and takes the else branch.
            if (directOpen) {
                VideoPlayHelper.openByCourseType(videoPlayRequest.getData(), presenter.course.getCourseType());
            } else {
                // findChapter looks up chapterId in the result list stored from the detail
                // response.
                VideoPlayHelper.startVideoPlay((Activity) presenter.view, videoPlayRequest.getData().getVideoInfo(),
                        CourseHelper.findChapter(chapterId, presenter.resultList), CourseHelper.toCourseInfo(presenter.course));
            }
        }
    }

    @Override
    public void onFail(Exception e) {
        presenter.view.closeLoadV();
        presenter.view.showToastMsg(e.getMessage());
    }
}
