/*
 * Checks how the student's media view model reacts to messages that the test injects through the
 * RTCPlayer returned by Engine.current(). enter() waits until both users' streams are known, and
 * streamOf gives the stream id each message targets. Errors reach the test through the student
 * room's error listener into a synchronized list, since they may arrive off the test thread. After
 * it, the tests read state back from the view model's maps, counters and subjects and from the
 * hubble manager's records.
 */
package com.baijiayun.livecore.viewmodels.impl;

import static com.baijiayun.livecore.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baijiayun.livecore.Launch;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPConstants.VolumeLevel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.wrapper.model.LPAVMediaModel;
import com.ixtavan.baijiashilian.liveplayer.Engine;
import com.ixtavan.baijiashilian.liveplayer.RTCPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Teacher (user id 1) and student (user id 2) enter; the student entered last, so its player drives the engine. */
@RunWith(RobolectricTestRunner.class)
public class LPMediaViewModelTest {
    private Launch teacher;
    private Launch student;
    private LPMediaViewModel media;
    private RTCPlayer engine;
    /**
     * Synchronized because room errors may be added from a thread other than the test's.
     */
    private final List<Long> errors = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void enter() {
        teacher = Launch.byCode("T1001", "");
        student = Launch.byCode("S1001", "");
        student.room.setOnRoomErrorListener(error -> errors.add(error.getCode()));
        media = student.room.getMediaVM();
        // Read right after the student enters, since the player of the last client to enter is the
        // one Engine.current returns.
        engine = Engine.current();
        await(() -> media.avManager.getPlayer().getChmUserStream().size() == 2);
    }

    @After
    public void quit() {
        student.room.quitRoom();
        teacher.room.quitRoom();
    }

    private int streamOf(String userId) {
        // Throws a NullPointerException if no stream is known yet for the user id, which is why
        // enter() waits for both streams.
        return media.avManager.getPlayer().getChmUserStream().get(userId).streamId;
    }

    @Test
    public void enteringPublishesTheOwnMediaAndPlaysTheOthers() {
        LPMediaModel announced = media.avManager.getPlayer().getChmUserMediaModel().get("1");
        assertTrue(announced.audioOn && announced.videoOn);
        LPAVMediaModel played = media.avManager.getPlayer().getChmUserStream().get("1");
        assertEquals("127.0.0.1:18081 standin TCP", played.userIpAddr + ":" + played.userPort + " " + played.tag + " " + played.userLinkType);
        // The student's own stream id is the one the engine publishes under.
        assertEquals(engine.publishStreamId, streamOf("2"));
        assertTrue(engine.capturing);
        assertEquals("127.0.0.1:18081", media.avManager.getRecorder().getUpLinkServer().getAll());
    }

    @Test
    public void streamAndDeviceFailuresReachTheRoomErrorListener() {
        // Connect failures counted earlier are cleared before the messages below are sent.
        Engine.forgetConnectFailures();
        engine.sendMessage(101, streamOf("1"), 0, null);
        engine.sendMessage(101, streamOf("1"), 0, null);
        engine.sendMessage(201, streamOf("1"), 0, null);
        engine.sendMessage(302, 0, 0, null);
        engine.sendMessage(301, 0, 0, null);
        // The five messages give exactly four errors once the looper has run; the extra idle lets
        // any late error arrive before the list is checked.
        await(() -> errors.size() >= 4);
        shadowOf(Looper.getMainLooper()).idle();
        // Sorting makes the check independent of the order in which the errors arrive.
        Collections.sort(errors);
        assertEquals(Arrays.asList(-17L, -16L, -9L, -8L), errors);
    }

    @Test
    public void lagOnARemoteAndTheLocalStreamIsRecordedAndReported() {
        // Gives the teacher's stream a 640x480 size, so the media state recorded for its lag is
        // the height, 480.
        engine.setStreamVideoSize(streamOf("1"), 640, 480);
        engine.sendMessage(202, streamOf("1"), 1, null);
        engine.sendMessage(202, streamOf("2"), 0, null);
        await(() -> errors.size() == 2);
        // A lag message on the remote stream and one on the local stream each give error -33 and
        // raise their own counter by one.
        assertEquals(Arrays.asList(-33L, -33L), errors);
        assertEquals(1, media.remoteLagCount);
        assertEquals(1, media.localLagCount);
        // Lag on a remote stream records stream type, server tag, media state and link type under
        // the user id.
        assertEquals("1 standin 480 1", media.lagStreamTypeMap.get("1") + " " + media.lagServerTagMap.get("1")
                + " " + media.lagMediaStateMap.get("1") + " " + media.lagLinkTypeMap.get("1"));
        // Lag on the local stream records type 0 and the up-link server's tag instead.
        assertEquals("0 standin", media.lagStreamTypeMap.get("2") + " " + media.upLinkServerTagMap.get("2"));
        // Only the remote lag is sent to the hubble manager as a record line.
        assertEquals(Collections.singletonList("down block video 127.0.0.1:18081 user 1 link 1 TCP"),
                student.room.getLPSDKContext().getHubbleManager().records);
    }

    @Test
    public void speechLevelsBecomeVolumeLevelsAndAudioDataReachesTheRecorder() {
        List<VolumeLevel> levels = new ArrayList<>();
        media.volumeLevelSubject.newObservableOfParameterChanged().subscribe(levels::add);
        for (int level : new int[]{7, 6, 3, 0}) {
            // Speech levels 7, 6, 3 and 0 map to HIGH, MIDDLE, LOW and NONE; they are checked with
            // no wait, so each mapping is published before sendMessage returns.
            engine.sendMessage(20, level, 0, null);
        }
        assertEquals(Arrays.asList(VolumeLevel.HIGH, VolumeLevel.MIDDLE, VolumeLevel.LOW, VolumeLevel.NONE), levels);

        byte[] pcm = {1, 2, 3};
        engine.sendMessage(110, 0, 0, pcm);
        // assertSame shows that the recorder's subject holds the engine's PCM array itself, not a
        // copy.
        assertSame(pcm, media.avManager.getRecorder().audioDataSubject.getParameter());
    }
}
