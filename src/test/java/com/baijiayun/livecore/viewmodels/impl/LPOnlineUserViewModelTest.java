/*
 * Checks through the online-user view model that the student's user list and group list follow
 * people joining, moving between groups, groups being added and removed, and people quitting. The
 * teacher's view model sends member moves and group changes through the two helpers. The student's
 * two subscriptions render each emitted list into a string held in an atomic reference, and the
 * await conditions compare those strings. The group string stars the student's own group, so each
 * expected text encodes both the membership and which group is current.
 */
package com.baijiayun.livecore.viewmodels.impl;

import static com.baijiayun.livecore.Launch.await;

import com.baijiayun.livecore.Launch;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupMemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LPOnlineUserViewModelTest {

    /**
     * Builds a request with one group holding one member: the member's prevGroup is the source
     * group and the group's id is the destination, so moveMember(teacher, "9003", 2, 1) asks to
     * move 9003 from group 2 into group 1.
     */
    private static void moveMember(Launch teacher, String number, int from, int to) {
        LPResRoomGroupMemberModel.GroupMember member = new LPResRoomGroupMemberModel.GroupMember();
        member.userNum = number;
        member.prevGroup = from;
        LPResRoomGroupMemberModel.GroupItem group = new LPResRoomGroupMemberModel.GroupItem();
        group.id = to;
        group.members = Collections.singletonList(member);
        teacher.room.getOnlineUserVM().requestGroupMembers(new ArrayList<>(Collections.singletonList(group)));
    }

    /**
     * Sends one group-change item with a fixed name; the expectations below show add true making
     * group id appear in the group list and add false making it disappear.
     */
    private static void changeGroup(Launch teacher, int id, boolean add) {
        LPResRoomGroupInfoModel.GroupItem group = new LPResRoomGroupInfoModel.GroupItem();
        group.id = id;
        group.name = "Green team";
        group.addGroup = add;
        teacher.room.getOnlineUserVM().requestGroupChange(new ArrayList<>(Collections.singletonList(group)));
    }

    /** Groups as "id*:members" (* for the current user's group). */
    private static String groups(List<LPGroupItem> groups) {
        StringBuilder text = new StringBuilder();
        for (LPGroupItem group : groups) {
            // A current group 1 with members 9002 and 9003 appends "1*:9002,9003, ", and an empty
            // group 2 appends "2: ", so trailing commas and spaces are part of every expected
            // string.
            text.append(group.id).append(group.isCurr ? "*" : "").append(':');
            for (LPUserModel user : group.userModelList) {
                text.append(user.number).append(',');
            }
            text.append(' ');
        }
        return text.toString();
    }

    @Test
    public void usersComeAndGoInOrderAndGroupsKeepTheirMembers() {
        Launch teacher = Launch.byCode("T1001", "");
        Launch student = Launch.byCode("S1001", "");
        AtomicReference<String> users = new AtomicReference<>("");
        AtomicReference<String> groups = new AtomicReference<>("");
        // Each emission rebuilds the whole text, so users always holds the latest full list as
        // space-separated numbers with a trailing space.
        student.room.getOnlineUserVM().getObservableOfOnlineUser().subscribe(list -> {
            StringBuilder numbers = new StringBuilder();
            for (IUserModel user : list) {
                numbers.append(user.getNumber()).append(' ');
            }
            users.set(numbers.toString());
        });
        student.room.getOnlineUserVM().getObservableOfOnlineGroup().subscribe(list -> groups.set(groups(list)));
        await(() -> users.get().equals("9001 9002 "));

        Launch other = Launch.byCode("S1002", "");
        await(() -> users.get().equals("9001 9002 9003 "));
        // The newly joined student is expected in group 2, while the student's own group 1 carries
        // the star.
        await(() -> groups.get().equals("1*:9002, 2:9003, "));

        moveMember(teacher, "9003", 2, 1);
        await(() -> groups.get().equals("1*:9002,9003, 2: "));
        changeGroup(teacher, 3, true);
        await(() -> groups.get().equals("1*:9002,9003, 2: 3: "));
        // The group removal and the move back are sent together before a single await, which
        // expects group 3 gone and 9003 back in group 2.
        changeGroup(teacher, 3, false);
        moveMember(teacher, "9003", 1, 2);
        await(() -> groups.get().equals("1*:9002, 2:9003, "));

        other.room.quitRoom();
        // Quitting must remove the user from both lists, and group 2 stays listed with no members.
        await(() -> users.get().equals("9001 9002 ") && groups.get().equals("1*:9002, 2: "));
        teacher.room.quitRoom();
        // After the teacher quits, only the student's own number is expected to remain.
        await(() -> users.get().equals("9002 "));
        student.room.quitRoom();
    }
}
