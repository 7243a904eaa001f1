/*
 * Handles the response to a comment submission started by the presenter's submitComment, which
 * already shows the loading indicator, so this observer only has to close it. On success it
 * records the result on the loaded course, relabels the comment button and broadcasts the course
 * id; on failure it closes the loading indicator and shows the error message.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_course.R;

import io.reactivex.disposables.Disposable;

class CommentSubscriber extends BaseObserver<BaseResponse> {
    final MyLearnedCourseDetailPresenter presenter;

    CommentSubscriber(MyLearnedCourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Exception e) {
        presenter.view.closeLoadV();
        presenter.view.showToastMsg(e.getMessage());
    }

    @Override
    public void onPreRequest() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(BaseResponse courseCommentBean) {
        presenter.view.closeLoadV();
        presenter.view.showToastMsg(R.string.course_comment_success);
        if (presenter.course != null) {
            presenter.course.setCommentSuccess();
        }
        // Runs after setCommentSuccess so the label is computed from the course as just updated.
        presenter.refreshCommentButtonText();
        // Posts the course id under the "comment_status_success" key so observers elsewhere can
        // react to the new comment.
        LiveDataBus.get().with("comment_status_success").postValue(presenter.courseId);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        presenter.addSubscribe(disposable);
    }
}
