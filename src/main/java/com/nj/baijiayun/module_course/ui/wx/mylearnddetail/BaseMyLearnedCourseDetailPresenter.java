/*
 * Abstract presenter for the learned-course screen: the activity calls these methods from its
 * clicks and while filling its views, and results come back through MyLearnedCourseDetailView.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.module_common.mvp.BasePresenter;

import java.util.List;

/**
 * What the learned-course screen asks of its presenter.
 */
public abstract class BaseMyLearnedCourseDetailPresenter extends BasePresenter<MyLearnedCourseDetailView> {

    public abstract void loadLearnDetail();

    public abstract List getResultList();

    public abstract boolean isStudyDisabled();

    public abstract boolean isCourseLimited();

    public abstract boolean isCourseTypeSupported();

    /**
     * chapterId comes from the checked radio button, so it is -1 when no chapter is checked.
     */
    public abstract void playChapter(int chapterId);

    public abstract void openChapter(int chapterId);

    public abstract void switchChapter(int chapterId);

    public abstract void showCommentDialog();

    public abstract void onHideCourseClick();

    public abstract void showQrCode();

    public abstract void openCourseDetail();
}
