/*
 * Drives a teacher and a student activity in the same room and checks that the teacher's
 * courseware controls act on both screens. Each test starts from both clients showing the
 * whiteboard's single page, set up by enter(). Steps run on the Robolectric main looper through
 * Launch.await, which polls a condition rather than waiting a fixed time. Page-number labels are
 * read from both activities to prove that a change reached every client, while remarks, toasts and
 * the H5 view's loaded URLs are read from whichever client each check concerns.
 */
package com.baijiayun.groupclassui;

import static com.baijiayun.livecore.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.groupclassui.container.ShapePaint;
import com.baijiayun.groupclassui.window.ppt.PPTWindowForSecondTemplate;
import com.baijiayun.groupclassui.window.ppt.h5ppt.LPH5CoursewareView;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.RoomServer;

/** A teacher and a student in one room, through the class windows. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareWindowsTest {
    /**
     * Every controller built by start is kept here so leave() can destroy all of them, including
     * any that fail partway through a test.
     */
    private final List<ActivityController<InteractiveClassActivity>> started = new ArrayList<>();
    private InteractiveClassActivity teacher;
    private InteractiveClassActivity student;

    @Before
    public void enter() {
        teacher = start("T1001");
        student = start("S1001");
        // Puts the teacher on the whiteboard's first page, so every test begins from "1/1" on both
        // screens whatever page the room was on before.
        teacher.getRouter().getLiveRoom().getDocListVM().requestPageChange("0", 0);
        awaitText("1/1", R.id.window_center_pageNumber, teacher, student);
    }

    @After
    public void leave() {
        for (ActivityController<InteractiveClassActivity> controller : started) {
            controller.destroy();
        }
    }

    private InteractiveClassActivity start(String code) {
        // Called before each activity is built, so RoomServer.start runs once per client.
        RoomServer.start();
        ActivityController<InteractiveClassActivity> controller = Robolectric.buildActivity(InteractiveClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InteractiveClassActivity.class).putExtra("code", code)).setup();
        started.add(controller);
        // The courseware list is looked up by several tests, so start returns only once that view
        // is in the layout.
        await(() -> controller.get().findViewById(R.id.course_vertical_recyclerView) != null);
        return controller.get();
    }

    /**
     * Waits for each activity in turn, so the call returns only when every one shows the text; a
     * timeout fails the test inside await.
     */
    private static void awaitText(String text, int id, InteractiveClassActivity... activities) {
        for (InteractiveClassActivity activity : activities) {
            await(() -> text.equals(((TextView) activity.findViewById(id)).getText().toString()));
        }
    }

    /**
     * Depth-first search in child order that returns the first view of the given type, the root
     * included, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check sits in the loop condition, so a plain View ends the loop at once
        // and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View root(InteractiveClassActivity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void blackboardAndPreviewMoveEveryClientsPages() {
        // The preview hears a page change after the page view does: begin on the document whose
        // pages it will list, so that the whiteboard page of enter() can't reach it after the click.
        teacher.getRouter().getLiveRoom().getDocListVM().requestPageChange("101", 0);
        awaitText("1/3", R.id.window_center_pageNumber, teacher, student);
        // The whiteboard view's background becomes a bitmap only once the page image has loaded.
        await(() -> find(root(teacher), WhiteboardView.class).getBackground() instanceof BitmapDrawable);
        RecyclerView list = teacher.findViewById(R.id.course_vertical_recyclerView);
        // Both the adapter's count and the number of laid-out children must be 3 before getChildAt
        // can be used for the clicks below.
        await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        // Clicking the first entry opens that course, after which the second row gains a detail
        // image and the course name label shows "Fractions".
        list.getChildAt(0).performClick();
        await(() -> list.getChildCount() == 3 && list.getChildAt(1).findViewById(R.id.courseware_detail_iv) != null);
        assertEquals("Fractions", ((TextView) teacher.findViewById(R.id.course_name_tv)).getText().toString());
        // Clicking a page in the preview moves both clients to that page, and the teacher's
        // remarks show that page's text.
        list.getChildAt(1).findViewById(R.id.courseware_detail_iv).performClick();
        awaitText("2/3", R.id.window_center_pageNumber, teacher, student);
        awaitText("Draw the pizza.", R.id.window_remarks_info, teacher);
        // The blackboard button takes both clients back to the whiteboard's single page.
        teacher.findViewById(R.id.black_board_iv).performClick();
        awaitText("1/1", R.id.window_center_pageNumber, teacher, student);
    }

    @Test
    public void pagesRemarksAndPaintForTheTeacherOnly() {
        View next = teacher.findViewById(R.id.window_titled_next_page);
        // From the whiteboard's only page, next moves on to the first page of the next document,
        // so the label reads "1/3".
        next.performClick();
        awaitText("1/3", R.id.window_center_pageNumber, teacher, student);
        next.performClick();
        awaitText("2/3", R.id.window_center_pageNumber, teacher, student);
        teacher.findViewById(R.id.window_titled_prev_page).performClick();
        awaitText("1/3", R.id.window_center_pageNumber, teacher, student);
        TextView remarks = teacher.findViewById(R.id.window_remarks_info);
        assertEquals("Ask what a half is.", remarks.getText().toString());
        assertEquals(View.VISIBLE, remarks.getVisibility());
        // The remarks button toggles the remarks between VISIBLE and INVISIBLE; each click is
        // checked at once, with no await.
        teacher.findViewById(R.id.window_ppt_remarks).performClick();
        assertEquals(View.INVISIBLE, remarks.getVisibility());
        teacher.findViewById(R.id.window_ppt_remarks).performClick();
        assertEquals(View.VISIBLE, remarks.getVisibility());

        View studentNext = student.findViewById(R.id.window_titled_next_page);
        // The student's next button is gone, and a click on it must not move the page: the
        // teacher's next click below lands on "2/3", which would not happen if the student's click
        // had moved the page first.
        assertEquals(View.GONE, studentNext.getVisibility());
        studentNext.performClick();
        next.performClick();
        awaitText("2/3", R.id.window_center_pageNumber, teacher, student);

        ShapePaint paint = new ShapePaint();
        // A second window built around the same ShapePaint checks that a colour set on the paint
        // afterwards reaches the window's PPT view.
        PPTWindowForSecondTemplate window = new PPTWindowForSecondTemplate(teacher, "0", paint, LPConstants.LPUserType.Teacher);
        paint.setShapeColor(Color.BLUE);
        assertEquals(Color.BLUE, window.getPPTView().getPaint().getColor());
        // The window is destroyed here because it was built directly and is not held by any
        // activity controller.
        window.onDestroy();
    }

    @Test
    public void h5DocumentOpensOnceRelaysMessagesAndMasksStudents() throws InterruptedException {
        RecyclerView list = teacher.findViewById(R.id.course_vertical_recyclerView);
        await(() -> list.getChildCount() == 3);
        // The second list entry is an H5 document; both clients must show an H5 view before a
        // further one is tried.
        list.getChildAt(1).performClick();
        await(() -> find(root(teacher), LPH5CoursewareView.class) != null && find(root(student), LPH5CoursewareView.class) != null);
        // The third entry is refused while an H5 document is open, and a toast is shown in its
        // place.
        list.getChildAt(2).performClick();
        assertEquals("教室内同时只能打开一个网页文档", ShadowToast.getTextOfLatestToast());

        LPH5CoursewareView teacherPage = find(root(teacher), LPH5CoursewareView.class);
        LPH5CoursewareView studentPage = find(root(student), LPH5CoursewareView.class);
        // The student's page is loaded from the document's index.html with the document id in the
        // query.
        assertTrue(shadowOf(studentPage).getLastLoadedUrl().endsWith("/files/h5/201/index.html?id=201"));
        teacherPage.send("{\"answer\":\"half\"}");
        // A message sent from the teacher's page reaches the student's page as a javascript call
        // to bridge.receive with the same JSON.
        await(() -> shadowOf(studentPage).getLastLoadedUrl().startsWith("javascript:bridge.receive({\"answer\":\"half\""));
        // A second send right after the first is turned down with the too-frequent toast.
        teacherPage.send("{}");
        assertEquals("发送消息过于频繁", ShadowToast.getTextOfLatestToast());
        // With activity checking on, Robolectric makes startActivity fail when no activity handles
        // the intent, so the link below must be handled without starting one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The teacher page's WebViewClient takes over mailto links, which shouldOverrideUrlLoading
        // shows by returning true.
        assertTrue(shadowOf(teacherPage).getWebViewClient().shouldOverrideUrlLoading(teacherPage, "mailto:teacher@mail.example"));
        // Waiting 150 ms lets the next send get past the frequency check, so the toast that
        // follows comes only from the body length.
        Thread.sleep(150);
        // Over 4100 characters of payload, so the send is turned down with the too-long toast.
        teacherPage.send("{\"answer\":\"" + String.join("", Collections.nCopies(4100, "1")) + "\"}");
        assertEquals("消息体过长", ShadowToast.getTextOfLatestToast());
        studentPage.loadUrl("about:blank");
        // Once a blank page finishes loading on the student, the last relayed message is sent to
        // it again, so its URL contains "half" once more.
        shadowOf(studentPage).getWebViewClient().onPageFinished(studentPage, "about:blank");
        await(() -> shadowOf(studentPage).getLastLoadedUrl().contains("half"));

        // The mask is the second child of the H5 view's parent and covers the student's page while
        // the student lacks PPT auth.
        View mask = ((ViewGroup) studentPage.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // Granting PPT auth to user number 9002, the student in this room, hides the student's
        // mask.
        teacher.getRouter().getLiveRoom().getDocListVM().requestStudentPPTAuth(Collections.singletonList("9002"));
        await(() -> mask.getVisibility() == View.GONE);
        // Auth is handed back to an empty list, so no student keeps the grant.
        teacher.getRouter().getLiveRoom().getDocListVM().requestStudentPPTAuth(new ArrayList<>());

        // Closing the window removes the H5 view from both clients.
        teacher.findViewById(R.id.window_titled_close).performClick();
        await(() -> find(root(teacher), LPH5CoursewareView.class) == null && find(root(student), LPH5CoursewareView.class) == null);
    }
}
