/*
 * Drives the learned-course screen through Robolectric against the shared ApiServer. Each test
 * opens the screen for one course id and course type, then checks its views, dialogs, toasts and
 * navigation. open() builds and resumes the activity and waits until loading has ended. The
 * helpers text(), click() and routed() read labels, press views and search the router's log lines
 * under the tag ARouter. The full video player is checked through the next started activity intent
 * instead of the log.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import static com.baijiayun.livecore.Launch.await;
import static com.nj.baijiayun.module_public.helper.videoplay.VideoPlayHelper.COURSE_TYPE_LIVE;
import static com.nj.baijiayun.module_public.helper.videoplay.VideoPlayHelper.COURSE_TYPE_VIDEO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.videoplayer.VideoPlayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


import standin.ApiServer;

/** The learned-course screen against the api server stand-in (courses of api.json). */
@RunWith(RobolectricTestRunner.class)
public class MyLearnedCourseDetailActivityTest {

    /**
     * Starts the server once for the whole class, before any activity is built, since every open()
     * loads its course from it.
     */
    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Replaced by each open(); a test that opens twice checks only the newer activity.
     */
    private MyLearnedCourseDetailActivity activity;

    private void open(int courseId, int courseType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLearnedCourseDetailActivity.class)
                .putExtra("courseId", courseId).putExtra("courseType", courseType);
        activity = Robolectric.buildActivity(MyLearnedCourseDetailActivity.class, intent).setup().get();
        // Loading has ended once the status view is hidden or shows anything other than the
        // loading text, so this covers both success and the error case of course 999.
        await(() -> activity.findViewById(R.id.course_status).getVisibility() != View.VISIBLE
                || !text(R.id.course_status).equals(activity.getString(R.string.course_loading)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * True if any log line under the ARouter tag contains the text; unresolved paths are logged as
     * "route not found: " followed by the path and the extras bundle, so both a path and its
     * extras can be matched.
     */
    private boolean routed(String text) {
        return ShadowLog.getLogsForTag("ARouter").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void detailShowsChaptersWithLastLearnedSelected() {
        open(101, COURSE_TYPE_VIDEO);
        assertEquals("Java 入门", text(R.id.course_title));
        RadioGroup chapters = activity.findViewById(R.id.course_chapters);
        assertEquals(3, chapters.getChildCount());
        // Radio button ids are chapter ids here: 1012 is course 101's last learned chapter,
        // checked when the screen opens.
        assertEquals(1012, chapters.getCheckedRadioButtonId());
        assertEquals("写评价", text(R.id.course_comment));
        assertEquals("隐藏课程", text(R.id.course_hide));
    }

    @Test
    public void qrEntryShowsOnlyWhenServerMarksIt() {
        open(101, COURSE_TYPE_VIDEO);
        // The QR entry appears asynchronously, so the test waits for it instead of reading it at
        // once.
        await(() -> activity.findViewById(R.id.course_qr_code).getVisibility() == View.VISIBLE);
        assertEquals("扫码加入学习群", text(R.id.course_qr_code));
        click(R.id.course_qr_code);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.public_qr_code_img);
        // The QR image is fetched after the dialog opens; a BitmapDrawable means it has loaded.
        await(() -> qr.getDrawable() instanceof BitmapDrawable);

        open(102, COURSE_TYPE_VIDEO);
        // Runs pending main-thread work so that any late visibility change has already happened
        // before GONE is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.course_qr_code).getVisibility());
    }

    @Test
    public void commentIsRefusedWhenEmptyThenPostedAndKept() {
        open(103, COURSE_TYPE_LIVE);
        click(R.id.course_comment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with no text is refused with a toast and leaves the dialog open.
        dialog.findViewById(R.id.public_comment_submit).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.public_comment_content)).setText("思路清晰");
        ((RatingBar) dialog.findViewById(R.id.public_comment_grade)).setRating(4);
        dialog.findViewById(R.id.public_comment_submit).performClick();
        // The button label switches from writing to viewing a comment once the post succeeds.
        await(() -> text(R.id.course_comment).equals("查看评价"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // Opening the course again reloads it, so the view label and the prefilled text show that
        // the comment was kept beyond the old activity.
        open(103, COURSE_TYPE_LIVE);
        assertEquals("查看评价", text(R.id.course_comment));
        click(R.id.course_comment);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("思路清晰", ((EditText) dialog.findViewById(R.id.public_comment_content)).getText().toString());
        // An existing comment opens read-only, with the submit button hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.public_comment_submit).getVisibility());
    }

    @Test
    public void hidingAsksFirstThenHidesAndReportsRemoval() {
        open(103, COURSE_TYPE_LIVE);
        click(R.id.course_hide);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.course_hide_course_hint),
                ((TextView) dialog.findViewById(R.id.common_dialog_content)).getText().toString());
        // Pressing hide only opens the confirmation dialog; the screen finishes after the positive
        // button is pressed.
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        await(activity::isFinishing);
        assertEquals("课程已隐藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unhidingShowsItsToast() {
        // Course 102 starts hidden, so its button offers unhiding, which takes effect without
        // closing the screen.
        open(102, COURSE_TYPE_VIDEO);
        assertEquals("取消隐藏", text(R.id.course_hide));
        click(R.id.course_hide);
        await(() -> text(R.id.course_hide).equals("隐藏课程"));
        assertEquals("已取消隐藏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void playingPlaysInlineAndSwitchingToTheSameChapterSendsNothing() {
        open(101, COURSE_TYPE_VIDEO);
        click(R.id.course_play);
        // The inline player shows the video id of the checked chapter, 1012.
        await(() -> text(R.id.course_video_view).equals("▶ v1012"));
        click(R.id.course_switch);
        // The progress view stays gone because switching to the chapter already playing sends no
        // request.
        assertEquals(View.GONE, activity.findViewById(R.id.course_progress).getVisibility());
    }

    @Test
    public void switchingOpensByCourseTypeAndOpeningStartsTheFullPlayer() {
        open(103, COURSE_TYPE_LIVE);
        ((RadioGroup) activity.findViewById(R.id.course_chapters)).check(1032);
        click(R.id.course_switch);
        // For a live course the switch goes through the router to the live play path instead of
        // playing inline.
        await(() -> routed("/public/live_play"));
        click(R.id.course_open);
        Intent player = startedPlayer();
        assertEquals("v1032", player.getStringExtra("videoId"));
        assertEquals("数学思维", player.getStringExtra("courseTitle"));
    }

    @Test
    public void switchingAVideoCourseStartsTheFullPlayerOnTheCheckedChapter() {
        open(101, COURSE_TYPE_VIDEO);
        ((RadioGroup) activity.findViewById(R.id.course_chapters)).check(1013);
        click(R.id.course_switch);
        assertEquals("v1013", startedPlayer().getStringExtra("videoId"));
    }

    /** The next activity started, which must be the full video player. */
    private Intent startedPlayer() {
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda keep its result. The || keeps the first intent
        // found, so getNextStartedActivity, which removes the intent it returns, is not called
        // again once an intent has been seen.
        await(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(VideoPlayActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void courseDetailRouteCarriesTheCourseId() {
        open(101, COURSE_TYPE_VIDEO);
        click(R.id.course_detail);
        // The extras bundle printed after the path shows that courseId 101 went along.
        assertTrue(routed("/course/detail Bundle[{courseId=101}]"));
    }

    @Test
    public void unknownCourseShowsTheErrorView() {
        open(999, COURSE_TYPE_VIDEO);
        // An unknown id ends loading in the error state: the status shows the failure text, the
        // content is hidden and a toast reports the missing course.
        assertEquals("加载失败", text(R.id.course_status));
        assertEquals(View.GONE, activity.findViewById(R.id.course_content).getVisibility());
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
    }
}
