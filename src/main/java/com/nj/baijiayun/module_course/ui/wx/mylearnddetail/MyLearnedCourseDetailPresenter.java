/*
 * Drives the learned-course detail screen: it loads the course detail and QR code, submits
 * comments, changes the hidden flag and requests chapter video info, each through submitRequest
 * with a subscriber from this package. The subscribers write results back into the package-private
 * fields here and call the view, so course, resultList and qrCodeBean stay null until their
 * responses arrive. Of the methods that read course, only isStudyDisabled,
 * refreshCommentButtonText and showCommentDialog check it for null; the others expect
 * loadLearnDetail to have succeeded first.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.module_common.helper.DialogHelper;
import com.nj.baijiayun.module_common.widget.dialog.CommonMDDialog;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.api.CourseApi;
import com.nj.baijiayun.module_course.helper.CourseHelper;
import com.nj.baijiayun.module_course.bean.wx.CourseQrBean;
import com.nj.baijiayun.module_course.bean.wx.MyLearnedDetailWrapperBean;
import com.nj.baijiayun.module_public.p_base.dialog.QrCodeDialog;
import com.nj.baijiayun.module_public.widget.dialog.CommentDialog;

import java.util.List;

import javax.inject.Inject;

public class MyLearnedCourseDetailPresenter extends BaseMyLearnedCourseDetailPresenter {

    /**
     * Set by the factory after construction, not by the constructor; package-private so the
     * injector's static setters can write it.
     */
    @Inject
    int courseId;
    @Inject
    int courseType;
    @Inject
    CourseApi courseApi;

    @Inject
    public MyLearnedCourseDetailPresenter() {
    }

    /**
     * Null until DetailSubscriber stores it; the comment and hide subscribers then update its
     * flags in place.
     */
    MyLearnedDetailWrapperBean.Course course;
    List resultList;
    private CommentDialog commentDialog;
    boolean isFromOrder;
    CourseQrBean qrCodeBean;
    /**
     * Set only when a chapter plays inline; starts at 0.
     */
    int currentChapterId;

    @Override
    public boolean isStudyDisabled() {
        // Returns true while the detail has not loaded, so study stays disabled until then.
        return course == null || !course.isCanStudy();
    }

    final void refreshCommentButtonText() {
        if (course != null) {
            // Label chosen from the course's commented flag: the view-review text when commented,
            // the write-review text otherwise.
            view.setCommentBtnText(course.isCommented() ? "查看评价" : "写评价");
        }
    }

    @Override
    public boolean isCourseLimited() {
        // Reads course without a null check, so call only after the detail has loaded.
        return course.isLimit();
    }

    @Override
    public void openCourseDetail() {
        Postcard postcard = ARouter.getInstance().build("/course/detail");
        postcard.withInt("courseId", courseId);
        postcard.navigation();
    }

    @Override
    public boolean isCourseTypeSupported() {
        return CourseHelper.isSupportedCourseType(courseType);
    }

    @Override
    public void showQrCode() {
        // Returns quietly until the QR response has arrived; a failed QR request leaves qrCodeBean
        // null.
        if (qrCodeBean == null) {
            return;
        }
        QrCodeDialog codeDialog = new QrCodeDialog((Context) view, qrCodeBean.getCourseQrcodeImg());
        codeDialog.initDialog();
        codeDialog.show();
    }

    @Override
    public void onHideCourseClick() {
        // A hidden course is unhidden at once, while hiding first asks for confirmation. The flag
        // passed is the state before the request, which HideCourseSubscriber inverts on success.
        if (course.isHide()) {
            setCourseHidden(courseId, course.isHide());
        } else {
            CommonMDDialog dialog = DialogHelper.newCommonDialog((Context) view);
            dialog.hideTitle().setContentTxt(((Context) view).getString(R.string.course_hide_course_hint))
                    .setPositiveTxt(R.string.public_i_known).setOnPositiveClickListener(() -> {
                // course.isHide() is read when the user confirms, not when the dialog is built.
                setCourseHidden(courseId, course.isHide());
                dialog.dismiss();
            }).show();
        }

    }

    public void loadCourseQr() {
        submitRequest(courseApi.getCourseQrCode(courseId), new QrCodeSubscriber(this));
    }

    @Override
    public void showCommentDialog() {
        if (course == null) {
            return;
        }
        // Built once and reused; the change listener copies the draft text and grade into course,
        // so reopening the dialog shows them.
        if (commentDialog == null) {
            commentDialog = new CommentDialog((Activity) view)
                    .setOnCommentChangeListener((content, grade) -> {
                        course.setCommentContent(content);
                        course.setGrade(grade);
                    })
                    .setOnCommentSubmitListener((content, grade) -> submitComment(content, grade));
        }
        commentDialog.showDialog();
        // Fills the dialog from course each time it opens, including a draft kept from an earlier
        // edit that was not submitted.
        commentDialog.setCommentInfo(course.isCommented(), course.getCommentContent(), course.getGrade());
    }

    private void submitComment(String content, int grade) {
        view.showLoadV();
        // The loading indicator is shown here because CommentSubscriber's onPreRequest does
        // nothing; CommentSubscriber closes it on success or failure.
        submitRequest(courseApi.publishComment(grade, content, courseId, 1), new CommentSubscriber(this));
    }

    @Override
    public List getResultList() {
        return resultList;
    }

    @Override
    public void loadLearnDetail() {
        submitRequest(courseApi.getMyLearnedDetail(courseId), new DetailSubscriber(this));
    }

    private boolean isCurrentChapter(int chapterId) {
        return currentChapterId == chapterId;
    }

    @Override
    public void playChapter(int chapterId) {
        requestChapterVideo(chapterId, true,false);
    }

    @Override
    public void openChapter(int chapterId) {
        requestChapterVideo(chapterId, false,false);
    }

    @Override
    public void switchChapter(int chapterId) {
        // Selecting the chapter that is already playing inline sends no request.
        if (isCurrentChapter(chapterId)) {
            return;
        }
        requestChapterVideo(chapterId, false,true);
    }

    /**
     * playChapter plays inline, openChapter starts the full player and switchChapter opens by
     * course type.
     */
    private void requestChapterVideo(final int chapterId, boolean playOnly,boolean directOpen) {
        // The chapter id is sent as a string, for example 12 becomes "12".
        submitRequest(courseApi.getChapterVideoInfo(String.valueOf(chapterId)),
                new VideoPlaySubscriber(this, chapterId, playOnly, directOpen));
    }

    private void setCourseHidden(int courseId, boolean isHide) {
        view.showLoadV();
        // Same loading arrangement as comments: HideCourseSubscriber closes the indicator on
        // success or failure.
        submitRequest(courseApi.changeCourseHideStatus(courseId), new HideCourseSubscriber(this, isHide));
    }
}
