/*
 * Checks two parts of the global view model through rooms entered by join code. Submitted answers
 * from two students are gathered on the teacher's side in a map keyed by user number, and the
 * network flag falls when the same user enters again elsewhere and again when the room is quit.
 * Each test quits the rooms it uses.
 */
package com.baijiayun.livecore.viewmodels.impl;

import static com.baijiayun.livecore.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.Launch;
import com.baijiayun.livecore.models.LPAnswerRecordModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LPGlobalViewModelTest {

    @Test
    public void answerRecordsParseIntoTheMap() {
        Launch teacher = Launch.byCode("T1001", "");
        Launch li = Launch.byCode("S1001", "Li");
        Launch zhao = Launch.byCode("S1002", "Zhao");
        AtomicReference<Map<String, LPAnswerRecordModel>> records = new AtomicReference<>();
        // Each record map pushed by the observable replaces the last one held, so the checks below
        // read the latest map.
        teacher.room.getLPSDKContext().getGlobalVM().getObservableOfAnswerRecords().subscribe(records::set);
        li.room.getLPSDKContext().getGlobalVM().submitAnswer(Arrays.asList("A"));
        // Keys are user numbers: S1001 enters as 9002 and S1002 as 9003.
        await(() -> records.get() != null && records.get().containsKey("9002"));
        zhao.room.getLPSDKContext().getGlobalVM().submitAnswer(Arrays.asList("B", "C"));
        await(() -> records.get().containsKey("9003"));
        assertEquals("Zhao", records.get().get("9003").name);
        // A multiple choice answer keeps its order in the record.
        assertEquals(Arrays.asList("B", "C"), records.get().get("9003").answer);
        assertEquals(Arrays.asList("A"), records.get().get("9002").answer);
        teacher.room.quitRoom();
        li.room.quitRoom();
        zhao.room.quitRoom();
    }

    @Test
    public void networkFlagFollowsTheConnection() {
        Launch older = Launch.byCode("S1001", "");
        assertTrue(older.room.getLPSDKContext().getGlobalVM().isNetworkConnected());
        Launch newer = Launch.byCode("S1001", "");
        // A second entry with the same code disconnects the older client, so its flag turns false
        // while the newer one stays connected.
        await(() -> !older.room.getLPSDKContext().getGlobalVM().isNetworkConnected());
        assertTrue(newer.room.getLPSDKContext().getGlobalVM().isNetworkConnected());
        newer.room.quitRoom();
        // Checked with no wait, so quitRoom must clear the flag before it returns.
        assertTrue(!newer.room.getLPSDKContext().getGlobalVM().isNetworkConnected());
    }
}
