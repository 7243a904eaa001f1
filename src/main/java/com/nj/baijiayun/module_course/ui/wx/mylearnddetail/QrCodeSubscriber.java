/*
 * Stores the course QR code response in the presenter and, when the bean says to show it, passes
 * its title to the view. The stored bean is what showQrCode later opens, and a failure leaves
 * qrCodeBean null.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_common.base.BaseSimpleObserver;
import com.nj.baijiayun.module_course.bean.wx.CourseQrBean;

import io.reactivex.disposables.Disposable;

class QrCodeSubscriber extends BaseSimpleObserver<BaseResponse<CourseQrBean>> {
    final MyLearnedCourseDetailPresenter presenter;

    QrCodeSubscriber(MyLearnedCourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse<CourseQrBean> courseQrBeanBaseResponse) {
        // Stored before the show check, so showQrCode has the image even when the title UI was not
        // set.
        presenter.qrCodeBean = courseQrBeanBaseResponse.getData();
        if (presenter.qrCodeBean.isShowQrCode()) {
            presenter.view.setQrCodeUi(presenter.qrCodeBean.getCourseQrcodeTitle());
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        presenter.addSubscribe(disposable);
    }

    @Override
    public void onFail(Exception e) {

    }
}
