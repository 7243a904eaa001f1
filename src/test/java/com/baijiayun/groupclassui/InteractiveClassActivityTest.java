/*
 * Starts the class activity with different intents and checks what a user sees on entry, on a
 * failed entry and on leaving. Entry is driven by intent extras, either a join code and name or a
 * room id, sign and user model with an optional teacher check, and the outcome is read from the
 * activity, its latest dialog or the latest toast. Activities started in one test share the room
 * served by RoomServer, so a second entry in the same test can end or refuse the first.
 */
package com.baijiayun.groupclassui;

import static com.baijiayun.livecore.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.groupclassui.widget.ProgressBarWithNumber;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.context.LPConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.RoomServer;

@RunWith(RobolectricTestRunner.class)
public class InteractiveClassActivityTest {
    /**
     * Every activity started in a test is destroyed after it by leave(), so rooms entered by one
     * test don't stay open into the next.
     */
    private final List<ActivityController<InteractiveClassActivity>> started = new ArrayList<>();

    @After
    public void leave() {
        for (ActivityController<InteractiveClassActivity> controller : started) {
            controller.destroy();
        }
    }

    private InteractiveClassActivity start(Intent intent) {
        RoomServer.start();
        ActivityController<InteractiveClassActivity> controller = Robolectric.buildActivity(InteractiveClassActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), InteractiveClassActivity.class)).setup();
        started.add(controller);
        return controller.get();
    }

    private InteractiveClassActivity byCode(String code) {
        // All code entries use the same display name; only the code decides which room and user
        // are joined.
        return start(new Intent().putExtra("code", code).putExtra("name", "Guest"));
    }

    /**
     * A dialog that exists but is not yet showing does not count, so the wait also covers the time
     * it takes to show.
     */
    private Dialog awaitDialog() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void entersByCodeWithProgressThenOpensTheClass() {
        InteractiveClassActivity activity = byCode("S1001");
        ProgressBarWithNumber progress = activity.findViewById(R.id.window_loading_progressbar);
        await(() -> "Grade 5 Maths".equals(activity.getTitle().toString()));
        // By the time the room title is set, the loading bar shows 100.
        assertEquals(100, progress.getProgress());
        // An unparsable colour is passed on purpose; the call must not throw, and the bar is
        // checked as hidden afterwards.
        progress.setProgressBarColor("no colour");
        assertFalse(progress.isShown());
        // The code S1001 enters as user number 9002, and the other tests rely on that number.
        assertEquals("9002", activity.getRouter().getLiveRoom().getCurrentUser().getNumber());
    }

    @Test
    public void wrongCodeShowsTheErrorAndBackLeaves() {
        InteractiveClassActivity activity = byCode("X999");
        Dialog dialog = awaitDialog();
        assertEquals("No room has this join code", text(dialog, R.id.window_text_label));
        // For an unknown code the re-enter button stays visible, unlike the two cases below.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.window_reenter_btn).getVisibility());
        // Backward finishes the activity.
        dialog.findViewById(R.id.window_backward_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sameUserTwiceEndsTheFirstWithoutReEnter() {
        InteractiveClassActivity first = byCode("S1002");
        // The second entry waits for the first to have room info, so the first is fully in the
        // room before the same user enters again.
        await(() -> first.getRouter().getLiveRoom().getLPSDKContext().getRoomInfo() != null);
        byCode("S1002");
        Dialog dialog = awaitDialog();
        assertEquals("This user entered the room elsewhere", text(dialog, R.id.window_text_label));
        // When the same user enters elsewhere, the dialog hides re-enter.
        assertEquals(View.GONE, dialog.findViewById(R.id.window_reenter_btn).getVisibility());
    }

    @Test
    public void secondTeacherIsRefusedAndCannotReEnter() {
        InteractiveClassActivity teacher = byCode("T1001");
        await(() -> teacher.getRouter().getLiveRoom().getLPSDKContext().getRoomInfo() != null);
        LPUserModel user = new LPUserModel();
        user.number = "9009";
        user.name = "Teacher Sun";
        user.type = LPConstants.LPUserType.Teacher;
        // Entering by room id and sign with a teacher user model and checkTeacherUnique set makes
        // the room refuse a second teacher.
        InteractiveClassActivity second = start(new Intent().putExtra("roomId", 1001L).putExtra("sign", "sign-1001")
                .putExtra("user", user).putExtra("checkTeacherUnique", true));
        Dialog dialog = awaitDialog();
        assertEquals(second.getString(R.string.interactive_class_teacher_in), text(dialog, R.id.window_text_title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.window_text_title).getVisibility());
        assertEquals(second.getString(R.string.interactive_class_enter_room), text(dialog, R.id.window_reenter_btn));
        // The button reads enter-room, but pressing it only shows the cannot-reenter toast and
        // leaves the dialog open.
        dialog.findViewById(R.id.window_reenter_btn).performClick();
        assertEquals(second.getString(R.string.interactive_class_cannot_reenter), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void backShowsTheUsersExitDialogAndExitLeaves() {
        InteractiveClassActivity student = byCode("S1001");
        await(() -> student.getRouter().getLiveRoom().getCurrentUser() != null);
        student.onBackPressed();
        Dialog dialog = awaitDialog();
        assertEquals(student.getString(R.string.interactive_class_exit_student_label), text(dialog, R.id.window_exit_label));
        // A student's exit dialog uses the student label and has no exp button.
        assertEquals(View.GONE, dialog.findViewById(R.id.window_exit_exp_btn).getVisibility());
        dialog.findViewById(R.id.window_exit_close_btn).performClick();
        assertTrue(student.isFinishing());

        // A teacher is entered twice, with enableReport false and then true, to show that the exp
        // button is VISIBLE only when the report flag is set.
        for (boolean report : new boolean[]{false, true}) {
            InteractiveClassActivity teacher = start(new Intent().putExtra("code", "T1001").putExtra("name", "Wang").putExtra("enableReport", report));
            await(() -> teacher.getRouter().getLiveRoom().getCurrentUser() != null);
            teacher.onBackPressed();
            // The dialog is read without awaiting it, so the teacher's exit dialog must be showing
            // as soon as onBackPressed returns.
            Dialog exit = ShadowDialog.getLatestDialog();
            assertEquals(teacher.getString(R.string.interactive_class_exit_teacher_label), text(exit, R.id.window_exit_label));
            assertEquals(report ? View.VISIBLE : View.GONE, exit.findViewById(R.id.window_exit_exp_btn).getVisibility());
        }
    }
}
