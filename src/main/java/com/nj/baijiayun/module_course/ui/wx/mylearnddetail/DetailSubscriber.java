/*
 * Receives the course detail requested by loadLearnDetail and copies its course, order flag and
 * chapter result list into the presenter, where later comment, hide and video requests read them.
 * It also starts the QR code request and moves the screen from the loading view to content, or to
 * the error view on failure.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_course.bean.response.MyLearnedDetailResponse;

import io.reactivex.disposables.Disposable;

class DetailSubscriber extends BaseObserver<MyLearnedDetailResponse> {
    final MyLearnedCourseDetailPresenter presenter;

    DetailSubscriber(MyLearnedCourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPreRequest() {
        presenter.view.showLoadView();
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        presenter.addSubscribe(disposable);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(MyLearnedDetailResponse courseDetailResponse) {
        // Fired before the fields are stored; QrCodeSubscriber only writes qrCodeBean, so it does
        // not need the course to be set.
        presenter.loadCourseQr();
        // Must be stored before refreshCommentButtonText, which does nothing while course is null,
        // and before the hide status is read at the end.
        presenter.course = courseDetailResponse.getData().getCourse();
        presenter.isFromOrder = courseDetailResponse.getData().getCourse().isFromOrder();
        // Kept for VideoPlaySubscriber, which looks chapters up in this list.
        presenter.resultList = courseDetailResponse.getData().getResult();
        presenter.refreshCommentButtonText();
        presenter.view.setInfo(courseDetailResponse.getData());
        presenter.view.selectLastLearnPosition(courseDetailResponse.getData().getLastStudyChapterId());
        presenter.view.showContentView();
        presenter.view.setCourseHideStatus(presenter.course.isHide());
    }

    @Override
    public void onFail(Exception e) {
        presenter.view.showToastMsg(e.getMessage());
        presenter.view.showErrorDataView();
    }
}
