/*
 * Enters rooms through the two LiveSDK entry points and checks who is in the room and how wrong or
 * conflicting entries are refused. Each Launch is kept so quit() can leave every room that was
 * entered. checkTeacherUnique is a static flag on LiveSDK that one test sets; quit() puts it back
 * to false so it can't leak into later tests.
 */
package com.baijiayun.livecore;

import static com.baijiayun.livecore.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveSDKTest {
    private final List<Launch> launches = new ArrayList<>();

    @After
    public void quit() {
        LiveSDK.checkTeacherUnique = false;
        for (Launch launch : launches) {
            if (launch.room != null) {
                // Failed launches have no room, so only those that entered are quit.
                launch.room.quitRoom();
            }
        }
    }

    private Launch byRoomId(String number, LPConstants.LPUserType type, String sign) {
        Launch launch = new Launch();
        // Enters room 1001 by id with the given user number, type and sign, naming the user
        // "Guest" plus the number.
        LiveSDK.enterRoom(RuntimeEnvironment.getApplication(), 1001, 1, number, "Guest " + number, type, "", sign, launch);
        await(() -> launch.room != null || launch.error != null);
        launches.add(launch);
        return launch;
    }

    @Test
    public void entersByCodeOrRoomIdAndRefusesWrongOnes() {
        Launch byCode = Launch.byCode("S1001", "Li Lei");
        launches.add(byCode);
        // A successful code entry ends with step 3 reported.
        assertEquals(3, byCode.steps);
        assertEquals("9002", byCode.room.getCurrentUser().getNumber());
        assertEquals("Li Lei", byCode.room.getCurrentUser().getName());
        assertFalse(byCode.room.isTeacherOrAssistant());
        // The whiteboard background URL comes from the room and points at whiteboard_bg.png.
        assertTrue(byCode.room.getWhiteboardBackgroundUrl().endsWith("/files/whiteboard_bg.png"));

        Launch byRoomId = byRoomId("7001", LPConstants.LPUserType.Assistant, "sign-1001");
        assertEquals("Guest 7001", byRoomId.room.getCurrentUser().getName());
        assertTrue(byRoomId.room.isTeacherOrAssistant());

        Launch wrongCode = Launch.byCode("X0000", "Nobody");
        assertNull(wrongCode.room);
        // An unknown code fails with error code 1, and a forged sign in the entry by id fails with
        // code 2.
        assertEquals(1, wrongCode.error.getCode());
        assertEquals(2, byRoomId("7002", LPConstants.LPUserType.Student, "forged").error.getCode());
    }

    @Test
    public void sameUserElsewhereEndsTheOlderAndSecondTeacherIsRefused() {
        Launch older = Launch.byCode("S1002", "");
        launches.add(older);
        List<LPError> errors = new ArrayList<>();
        // Errors reach the older room through its room error listener, not through a launch
        // callback.
        older.room.setOnRoomErrorListener(errors::add);
        launches.add(Launch.byCode("S1002", ""));
        // Once the same user enters again, the older room gets exactly one error, code -23.
        await(() -> errors.size() == 1);
        assertEquals(-23, errors.get(0).getCode());

        LiveSDK.checkTeacherUnique = true;
        Launch teacher = Launch.byCode("T1001", "");
        launches.add(teacher);
        assertNull(teacher.error);
        Launch second = byRoomId("8001", LPConstants.LPUserType.Teacher, "sign-1001");
        assertNull(second.room);
        // With the flag on, a second teacher entering by id after T1001 has no room and gets error
        // -39.
        assertEquals(-39, second.error.getCode());
    }
}
