package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_course.R;

import io.reactivex.disposables.Disposable;

/**
 * Handles the response to changing a course's hidden flag. isHide holds the state at click time,
 * and the request sends only the course id, so on success the opposite state is applied to both
 * the screen and the cached course before the course id is broadcast.
 */
class HideCourseSubscriber extends BaseObserver<BaseResponse> {
    final boolean isHide;
    final MyLearnedCourseDetailPresenter presenter;

    HideCourseSubscriber(MyLearnedCourseDetailPresenter presenter, boolean isHide) {
        this.presenter = presenter;
        this.isHide = isHide;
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
    public void onSuccess(BaseResponse baseResponse) {
        presenter.view.closeLoadV();
        presenter.view.setCourseHideStatus(!isHide);
        presenter.course.setHide(!isHide);
        // Example: a hidden course (isHide true) becomes visible and a toast confirms it; a
        // visible course (false) becomes hidden and the view's removeCourseSuccess runs.
        if (isHide) {
            ToastUtil.showShort(R.string.course_cancel_hide_success);
        } else {
            presenter.view.removeCourseSuccess();
        }
        // Posted in both branches under "COURSE_HIDE_RECOVER" so listeners elsewhere can refresh
        // that course.
        LiveDataBus.get().with("COURSE_HIDE_RECOVER").postValue(presenter.courseId);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        presenter.addSubscribe(disposable);
    }
}
