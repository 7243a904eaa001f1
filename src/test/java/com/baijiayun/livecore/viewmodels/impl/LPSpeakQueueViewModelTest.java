/*
 * Checks the student's speak-apply timeout and the delivery of media control. The teacher's
 * subscription records every apply it receives, and the student's apply callback counts timeouts.
 * Robolectric's main looper is advanced by SPEAK_APPLY_TIMEOUT_SECONDS, so the timeout elapses
 * without real waiting.
 */
package com.baijiayun.livecore.viewmodels.impl;

import static com.baijiayun.livecore.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baijiayun.livecore.Launch;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSpeakApplyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LPSpeakQueueViewModelTest extends TeacherAndStudentRoom {

    /**
     * Idles the main looper for the full timeout length, running every task posted to fire within
     * that span.
     */
    private static void countDownEnds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(LPSpeakQueueViewModel.SPEAK_APPLY_TIMEOUT_SECONDS));
    }

    @Test
    public void speakApplyIsWithdrawnAtTimeoutUnlessAnsweredInTime() {
        List<LPResRoomSpeakApplyModel> applies = new CopyOnWriteArrayList<>();
        teacher.room.getSpeakQueueVM().getObservableOfSpeakApply().subscribe(applies::add);
        AtomicInteger timeOuts = new AtomicInteger();
        LPSpeakQueueViewModel speakQueueVM = student.room.getSpeakQueueVM();

        // The first apply goes unanswered, so at the timeout the callback runs once and a second
        // apply with apply false reaches the teacher.
        speakQueueVM.requestSpeakApply(timeOuts::incrementAndGet);
        await(() -> applies.size() == 1);
        assertTrue(applies.get(0).apply);
        assertEquals(0, timeOuts.get());
        countDownEnds();
        assertEquals(1, timeOuts.get());
        await(() -> applies.size() == 2);
        assertFalse(applies.get(1).apply);

        speakQueueVM.requestSpeakApply(timeOuts::incrementAndGet);
        await(() -> applies.size() == 3);
        List<IMediaControlModel> controls = new CopyOnWriteArrayList<>();
        speakQueueVM.getObservableOfMediaControl().subscribe(controls::add);
        // This time the teacher answers with a media control naming the applying user. Once that
        // control arrives, the later countdown must neither call the callback again (the count
        // stays 1) nor send another withdrawal (the list stays at 3).
        teacher.room.getSpeakQueueVM().requestMediaControl(applies.get(2).user, true, false);
        await(() -> controls.size() == 1);
        countDownEnds();
        assertEquals(1, timeOuts.get());
        assertEquals(3, applies.size());
    }

    @Test
    public void mediaControlReachesTheOtherClients() {
        // An extra student joins so that the media control is checked on two receivers, both
        // feeding the same controls list.
        Launch other = Launch.byCode("S1002", "");
        List<IMediaControlModel> controls = new CopyOnWriteArrayList<>();
        student.room.getSpeakQueueVM().getObservableOfMediaControl().subscribe(controls::add);
        other.room.getSpeakQueueVM().getObservableOfMediaControl().subscribe(controls::add);
        teacher.room.getSpeakQueueVM().requestMediaControl(student.room.getCurrentUser(), false, true);
        await(() -> controls.size() == 2);
        // The extra student leaves as soon as both controls arrive; the loop below only reads what
        // was already collected.
        other.room.quitRoom();
        for (IMediaControlModel control : controls) {
            assertEquals("9002", control.getUser().getNumber());
            assertFalse(control.isAudioOn());
            assertTrue(control.isVideoOn());
        }
    }
}
