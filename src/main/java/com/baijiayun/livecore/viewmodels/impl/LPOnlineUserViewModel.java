/*
 * Turns the room's user and group messages into calls on UserHandler, which builds the user and
 * group lists and pushes them into the two subjects that this class exposes. Outgoing group
 * changes and member changes go straight to the room as the same events the constructor listens
 * for. Both subjects are serialized so that concurrent onNext calls are delivered one at a time.
 * Being behavior subjects, they hand each new subscriber the last list at once.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPRoomClient;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupMemberModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * The users in the room and its groups, kept by UserHandler from the room's user and group
 * messages.
 */
public class LPOnlineUserViewModel {
    private final LPSDKContext sdkContext;
    /**
     * Emits nothing until UserHandler pushes its first list; after that, each subscriber starts
     * from the latest one.
     */
    private final Subject<List<IUserModel>> userListSubject = BehaviorSubject.<List<IUserModel>>create().toSerialized();
    private final Subject<List<LPGroupItem>> groupListSubject = BehaviorSubject.<List<LPGroupItem>>create().toSerialized();
    private final UserHandler userHandler;

    public LPOnlineUserViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        userHandler = new UserHandler(sdkContext, userListSubject, groupListSubject);
        LPRoomClient client = sdkContext.getRoomClient();
        // Each subscription only queues the message; UserHandler decides when the lists are
        // rebuilt and published.
        client.observe("user_in", LPUserModel.class).subscribe(userHandler::enqueueUserIn);
        client.observe("user_out", LPUserModel.class).subscribe(userHandler::enqueueUserOut);
        // group_all carries the whole group set and goes to enqueueGroupInfos, while group_info
        // goes to enqueueGroupChanges.
        client.observe("group_all", LPResRoomGroupInfoModel.class).subscribe(groups -> userHandler.enqueueGroupInfos(groups.data));
        client.observe("group_info", LPResRoomGroupInfoModel.class).subscribe(groups -> userHandler.enqueueGroupChanges(groups.data));
        // One group_members message may carry several groups; each is queued on its own, in the
        // order the message lists them.
        client.observe("group_members", LPResRoomGroupMemberModel.class).subscribe(members -> {
            for (LPResRoomGroupMemberModel.GroupItem group : members.data) {
                userHandler.enqueueGroupMembers(group);
            }
        });
    }

    /** Teacher, assistants, the current user, then the others. */
    public Observable<List<IUserModel>> getObservableOfOnlineUser() {
        return userListSubject;
    }

    /** The groups with their members, group 0 (no group) left out. */
    public Observable<List<LPGroupItem>> getObservableOfOnlineGroup() {
        return groupListSubject;
    }

    /** Adds the groups with addGroup set and removes the others. */
    public void requestGroupChange(ArrayList<LPResRoomGroupInfoModel.GroupItem> groups) {
        // Sent as the group_info event the constructor observes.
        LPResRoomGroupInfoModel change = new LPResRoomGroupInfoModel();
        change.data = groups;
        sdkContext.getRoomClient().send("group_info", change);
    }

    public void requestGroupMembers(ArrayList<LPResRoomGroupMemberModel.GroupItem> groups) {
        LPResRoomGroupMemberModel change = new LPResRoomGroupMemberModel();
        change.data = groups;
        sdkContext.getRoomClient().send("group_members", change);
    }

    public void destroy() {
        // Hands teardown to UserHandler.clear; the subjects themselves are not completed here.
        userHandler.clear();
    }
}
