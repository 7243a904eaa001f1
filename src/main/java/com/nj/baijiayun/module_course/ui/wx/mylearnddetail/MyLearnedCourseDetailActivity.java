/*
 * Screen for one learned course that forwards every click to a presenter and draws what the
 * presenter reports back. onCreate sets up routing and toasts, finds the views, builds and
 * attaches the presenter, wires the clicks, then starts the load. Chapters appear as radio buttons
 * whose ids are the chapter ids, so the checked id is the chapter handed to play, open and switch.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.api.CourseApi;
import com.nj.baijiayun.module_course.bean.wx.MyLearnedDetailWrapperBean;
import com.nj.baijiayun.videoplayer.InlineVideoView;

/**
 * A course the user has started (extras courseId and courseType): its chapters, the inline
 * player, and the comment, hide, QR code and course detail entries.
 */
public class MyLearnedCourseDetailActivity extends AppCompatActivity implements MyLearnedCourseDetailView {
    private BaseMyLearnedCourseDetailPresenter presenter;
    private TextView statusTv;
    private View contentView;
    private View progressView;
    private TextView titleTv;
    private TextView qrCodeTv;
    private InlineVideoView videoView;
    private RadioGroup chapterGroup;
    private View playBtn;
    private View openBtn;
    private View switchBtn;
    private TextView commentBtn;
    private TextView hideBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.init(getApplication());
        // ToastUtil needs init before any toast, and it keeps the application context, so toasts
        // still work after this activity finishes.
        ToastUtil.init(this);
        setContentView(R.layout.course_activity_my_learned_course_detail);
        statusTv = findViewById(R.id.course_status);
        contentView = findViewById(R.id.course_content);
        progressView = findViewById(R.id.course_progress);
        titleTv = findViewById(R.id.course_title);
        qrCodeTv = findViewById(R.id.course_qr_code);
        videoView = findViewById(R.id.course_video_view);
        chapterGroup = findViewById(R.id.course_chapters);
        playBtn = findViewById(R.id.course_play);
        openBtn = findViewById(R.id.course_open);
        switchBtn = findViewById(R.id.course_switch);
        commentBtn = findViewById(R.id.course_comment);
        hideBtn = findViewById(R.id.course_hide);

        // Calling get() on the factory result returns the presenter; the suppliers give it this
        // activity and a CourseApi service from the shared http client.
        presenter = MyLearnedCourseDetailPresenterFactory.create(CourseIdFactory.create(() -> this),
                CourseTypeFactory.create(() -> this),
                () -> HttpManager.getInstance().getClient().getService(CourseApi.class)).get();
        // Attach before the clicks and the load below, which may call back into this view.
        presenter.attachView(this);

        qrCodeTv.setOnClickListener(v -> presenter.showQrCode());
        // getCheckedRadioButtonId returns the chapter id set in setInfo, or -1 when no button is
        // checked.
        playBtn.setOnClickListener(v -> presenter.playChapter(chapterGroup.getCheckedRadioButtonId()));
        openBtn.setOnClickListener(v -> presenter.openChapter(chapterGroup.getCheckedRadioButtonId()));
        switchBtn.setOnClickListener(v -> presenter.switchChapter(chapterGroup.getCheckedRadioButtonId()));
        commentBtn.setOnClickListener(v -> presenter.showCommentDialog());
        hideBtn.setOnClickListener(v -> presenter.onHideCourseClick());
        findViewById(R.id.course_detail).setOnClickListener(v -> presenter.openCourseDetail());
        // The load goes last so every view and listener exists when results arrive.
        presenter.loadLearnDetail();
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter's stored subscriptions before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void setInfo(MyLearnedDetailWrapperBean courseDetailWrapperBean) {
        titleTv.setText(courseDetailWrapperBean.getCourse().getTitle());
        // Clearing first keeps a repeated setInfo from stacking duplicate buttons.
        chapterGroup.removeAllViews();
        // The chapters come from the presenter, not from the argument, which supplies only the
        // title.
        for (Object item : presenter.getResultList()) {
            MyLearnedDetailWrapperBean.Chapter chapter = (MyLearnedDetailWrapperBean.Chapter) item;
            RadioButton chapterBtn = new RadioButton(this);
            // The button id is the chapter id, so chapter 12 gets id 12; the click handlers and
            // selectLastLearnPosition rely on this.
            chapterBtn.setId(chapter.getId());
            chapterBtn.setText(chapter.getTitle());
            chapterGroup.addView(chapterBtn);
        }
        // Play and open need study to be allowed; switch also needs a supported course type.
        boolean canStudy = !presenter.isStudyDisabled();
        playBtn.setEnabled(canStudy);
        openBtn.setEnabled(canStudy);
        // Switching opens the player of the course type.
        switchBtn.setEnabled(canStudy && presenter.isCourseTypeSupported());
    }

    @Override
    public void setQrCodeUi(String courseQrcodeTitle) {
        qrCodeTv.setText(courseQrcodeTitle);
        qrCodeTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectLastLearnPosition(int lastStudyChapterId) {
        chapterGroup.check(lastStudyChapterId);
    }

    @Override
    public void setCommentBtnText(String str) {
        commentBtn.setText(str);
    }

    @Override
    public void removeCourseSuccess() {
        // The toast comes first: it runs on the application context, so it still shows while
        // finish closes the screen.
        showToastMsg(R.string.course_remove_success);
        finish();
    }

    @Override
    public void playVideo(String token, String video_id) {
        videoView.play(token, video_id);
    }

    @Override
    public void setCourseHideStatus(boolean isHided) {
        // A hidden course offers the cancel-hide label, and a shown course the hide label.
        hideBtn.setText(isHided ? R.string.course_cancel_hide : R.string.course_hide);
    }

    @Override
    public void showLoadView() {
        // Loading and error share statusTv and both hide the content; showContentView reverses
        // this.
        statusTv.setText(R.string.course_loading);
        statusTv.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void showContentView() {
        statusTv.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorDataView() {
        statusTv.setText(R.string.course_load_error);
        statusTv.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadV() {
        // Works separately from the status text and content toggles.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeLoadV() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void showToastMsg(int resId) {
        ToastUtil.showShort(resId);
    }
}
