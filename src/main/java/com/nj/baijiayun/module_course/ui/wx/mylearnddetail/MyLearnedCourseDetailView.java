/*
 * Screen calls the presenter and its subscribers make once their requests finish: filling detail
 * data, marking the last studied chapter, relabeling the comment button, starting inline playback
 * and showing the hidden state.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.module_common.mvp.BaseView;
import com.nj.baijiayun.module_course.bean.wx.MyLearnedDetailWrapperBean;

/**
 * Screen contract the presenter and its subscribers drive through the presenter's view.
 */
public interface MyLearnedCourseDetailView extends BaseView {

    void setInfo(MyLearnedDetailWrapperBean courseDetailWrapperBean);

    void setQrCodeUi(String courseQrcodeTitle);

    void selectLastLearnPosition(int lastStudyChapterId);

    void setCommentBtnText(String text);

    void removeCourseSuccess();

    void playVideo(String token, String video_id);

    void setCourseHideStatus(boolean isHided);
}
