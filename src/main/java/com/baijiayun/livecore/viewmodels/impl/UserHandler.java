/*
 * Keeps the room's user roster and group membership and republishes both through two RxJava
 * subjects. The public enqueue methods only wrap an event in a Message and offer it to a blocking
 * deque. One worker thread, started by the constructor, takes the messages in arrival order and
 * updates users, assistants, groupItems or groupCounts. After each message it publishes a fresh
 * user list, and it also publishes a fresh group list for every message except refresh ticks. The
 * getters hand out the live collections rather than copies, and clear stops the worker.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupMemberModel;
import com.baijiayun.livecore.utils.LPLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;

import io.reactivex.subjects.Subject;

class UserHandler {
    /**
     * Receives the ordered user list that notifyUserChange builds after every processed message.
     */
    private Subject<List<IUserModel>> userListObserver;
    /**
     * Receives the group list that notifyGroupChange builds; an empty list means there are no
     * groups.
     */
    private Subject<List<LPGroupItem>> groupListObserver;
    /**
     * Unbounded deque that the worker drains with take(), so the enqueue calls never block and
     * events are applied in FIFO order.
     */
    private LinkedBlockingDeque<Message> messageQueue = new LinkedBlockingDeque<>();
    /**
     * Students and visitors. The synchronized wrapper lets other threads read the set while the
     * worker changes it, and membership depends on LPUserModel's equals and hashCode.
     */
    private Set<LPUserModel> users = Collections.synchronizedSet(new HashSet<LPUserModel>());
    /**
     * Assistants other than the current user, kept only if they are in the current user's group or
     * in group 0.
     */
    private Set<LPUserModel> assistants = Collections.synchronizedSet(new HashSet<LPUserModel>());
    private List<LPGroupItem> groupItems = new ArrayList<>();
    /**
     * Copies from the last non-empty group publish, sorted by id and still including group 0.
     */
    private List<LPGroupItem> lastGroupItems = new ArrayList<>();
    private WorkerThread workerThread;
    private LPSDKContext sdkContext;
    /**
     * Server-supplied member counts keyed by group id. The field is null until a WHAT_GROUP_COUNTS
     * message arrives, and after that its counts take priority over local list sizes.
     */
    private Map<Integer, Integer> groupCounts;

    /**
     * Starts the worker at once, so messages enqueued right after construction are processed.
     */
    public UserHandler(LPSDKContext sdkContext, Subject<List<IUserModel>> userListObserver, Subject<List<LPGroupItem>> groupListObserver) {
        this.userListObserver = userListObserver;
        this.groupListObserver = groupListObserver;
        this.sdkContext = sdkContext;
        startWorker();
    }

    /**
     * Interrupts any worker that has already been started before creating a new one, so only the
     * newest thread drains the queue; on the first call workerThread is null and nothing is
     * interrupted.
     */
    private void startWorker() {
        if (workerThread != null && workerThread.getState() != Thread.State.NEW) {
            workerThread.interrupt();
        }
        workerThread = new WorkerThread();
        workerThread.start();
    }

    /**
     * Matches by user number, not by object, scanning groups in list order, and removes only the
     * first match; nothing changes if no group holds that number.
     */
    private void removeUserFromGroup(LPUserModel lpUserModel) {
        LPUserModel target = null;
        LPGroupItem group = null;
        for (int i = 0; i < groupItems.size(); i++) {
            group = groupItems.get(i);
            for (int j = 0; j < group.userModelList.size(); j++) {
                LPUserModel userModel = group.userModelList.get(j);
                if (TextUtils.equals(userModel.number, lpUserModel.number)) {
                    target = userModel;
                    break;
                }
            }
            if (target != null) {
                break;
            }
        }

        if (target != null) {
            group.userModelList.remove(target);
        }
    }

    /**
     * Publishes new LPGroupItem objects that carry the same info and user objects in fresh lists,
     * so subscribers never hold the worker's own lists.
     */
    private void notifyGroupChange() {
        List<LPGroupItem> data = new ArrayList<>();

        // With no groups, an empty list is published and lastGroupItems keeps its earlier
        // contents.
        if (groupItems.size() == 0) { //无分租
            LPLogger.d("******LPUserHandler", "notifyGroupChange 01");
            groupListObserver.onNext(data);
            return;
        }

        // Ascending id order puts group 0 first when it exists and no negative ids are present,
        // which the default-group removal below depends on.
        Collections.sort(groupItems, new GroupItemComparator(this));

        int currGroupId = sdkContext.getCurrentUser().groupId;
        for (int i = 0; i < groupItems.size(); i++) {
            LPGroupItem newItem = new LPGroupItem(groupItems.get(i).id);
            newItem.groupItemModel = groupItems.get(i).groupItemModel;
            newItem.userModelList.addAll(groupItems.get(i).userModelList);
            data.add(newItem);
            // 优先使用服务器下发的分组人数
            Integer serverCount = null;

            if (groupCounts != null) {
                serverCount = groupCounts.get(newItem.id);
            }
            // Example: with groupCounts {1=5} and group 1 holding 3 local users, the published
            // count is 5; group 2 holding 4 users with no entry in the map is published with 4.
            if (groupCounts != null && serverCount != null) {
                newItem.count = serverCount;
            } else {
                newItem.count = newItem.userModelList.size();
            }

            if (currGroupId == newItem.id) {
                newItem.isCurr = true;
            } else {
                newItem.isCurr = false;
            }
        }

        // lastGroupItems keeps the full sorted list, group 0 included, before the default group is
        // stripped from the published copy.
        lastGroupItems.clear();
        lastGroupItems.addAll(data);

        // data has at least one element here because groupItems was non-empty; group 0 is dropped
        // only when it sorts first.
        if (data.get(0).id == 0) { //去除默认分组
            data.remove(0);
        }
        groupListObserver.onNext(data);
    }

    /**
     * Published order is: the teacher (unless the viewer is the teacher), then the assistants,
     * then the current user (unless a teacher), then the other users in set iteration order.
     */
    private void notifyUserChange() {
        List<IUserModel> data = new ArrayList<>();
        if (sdkContext.getTeacherUser() != null
                && sdkContext.getCurrentUser().type != LPConstants.LPUserType.Teacher) {
            data.add(sdkContext.getTeacherUser());
        }
        data.addAll(assistants);
        if (sdkContext.getCurrentUser().type != LPConstants.LPUserType.Teacher) {
            data.add(sdkContext.getCurrentUser());
        }
        // Removing the current user from the set keeps them from being listed twice after the
        // explicit add above, and it also drops them from users for good.
        users.remove(sdkContext.getCurrentUser());
        data.addAll(users);
        userListObserver.onNext(data);
    }

    public void enqueueUserOut(LPUserModel lpUserModel) {
        Message msg = new Message();
        msg.what = Message.WHAT_USER_OUT;
        msg.userModel = lpUserModel;
        messageQueue.offer(msg);
    }

    /**
     * Stops the worker and empties both user sets, while groups, lastGroupItems and groupCounts
     * stay. Because no new worker is started, messages enqueued afterwards stay in the queue.
     */
    public void clear() {
        if (workerThread != null) {
            workerThread.interrupt();
        }
        users.clear();
        assistants.clear();
    }

    /**
     * Returns the live synchronized set; iterating it from another thread requires synchronizing
     * on the set.
     */
    public Set<LPUserModel> getUsers() {
        return users;
    }

    /**
     * A tick only republishes the user list; the worker skips notifyGroupChange for it.
     */
    public void enqueueUserListRefresh() {
        Message msg = new Message();
        msg.what = Message.WHAT_USER_TICK;
        messageQueue.offer(msg);
    }

    public void enqueueGroupChanges(ArrayList<LPResRoomGroupInfoModel.GroupItem> data) {
        Message msg = new Message();
        msg.what = Message.WHAT_GROUP_INFO;
        msg.data = data;
        messageQueue.offer(msg);
    }

    public void enqueueUserIn(LPUserModel lpUserModel) {
        Message msg = new Message();
        msg.what = Message.WHAT_USER_IN;
        msg.userModel = lpUserModel;
        messageQueue.offer(msg);
    }

    /**
     * Live list that is cleared and refilled on every non-empty group publish.
     */
    public List<LPGroupItem> getLastGroupItems() {
        return lastGroupItems;
    }

    public Set<LPUserModel> getAssistants() {
        return assistants;
    }

    /**
     * Finds the group by id, creating an empty one if it is missing, then removes and returns the
     * first member whose number matches, or null if none matches.
     */
    private LPUserModel removeGroupMember(int groupId, String userNumber) {
        LPGroupItem group = getOrCreateGroup(groupId);
        LPUserModel member = null;
        for (int i = 0; i < group.userModelList.size(); i++) {
            LPUserModel userModel = group.userModelList.get(i);
            if (TextUtils.equals(userModel.number, userNumber)) {
                member = userModel;
                break;
            }
        }
        group.userModelList.remove(member);
        return member;
    }

    public void enqueueGroupInfos(ArrayList<LPResRoomGroupInfoModel.GroupItem> data) {
        Message msg = new Message();
        msg.what = Message.WHAT_GROUP_ALL_INFO;
        msg.data = data;
        messageQueue.offer(msg);
    }

    /**
     * Moves each listed member into the target group, trying three sources in order: the member's
     * previous group, the known users, and finally a new placeholder user that holds only a number
     * and a groupId.
     */
    private void applyGroupMembers(LPResRoomGroupMemberModel.GroupItem groupItem) {
        LPGroupItem groupTeam = getOrCreateGroup(groupItem.id);

        for (int i = 0, n = groupItem.members.size(); i < n; i++) {
            LPResRoomGroupMemberModel.GroupMember groupMember = groupItem.members.get(i);
            // If prevGroup has no group yet, this call creates an empty one, and it appears in the
            // next group publish.
            LPUserModel user = removeGroupMember(groupMember.prevGroup, groupMember.userNum);
            if (user != null) {
                user.groupId = groupItem.id;
                groupTeam.userModelList.add(user);
            } else {
                // A member found here is added to the target group without being removed from any
                // other group it is in.
                user = findUserByNumber(groupMember.userNum);
                if (user != null) {
                    user.groupId = groupItem.id;
                    groupTeam.userModelList.add(user);
                } else {
                    user = new LPUserModel();
                    user.groupId = groupItem.id;
                    user.number = groupMember.userNum;
                    groupTeam.userModelList.add(user);
                }
            }
        }
    }

    public void enqueueGroupMembers(LPResRoomGroupMemberModel.GroupItem data) {
        Message msg = new Message();
        msg.what = Message.WHAT_GROUP_USERS;
        msg.data = data;
        messageQueue.offer(msg);
    }

    /**
     * Queued like every other change, so the worker applies the counts and republishes the groups.
     */
    public void setGroupCounts(Map<Integer, Integer> groupCounts) {
        Message msg = new Message();
        msg.what = Message.WHAT_GROUP_COUNTS;
        msg.data = groupCounts;
        messageQueue.offer(msg);
    }

    /**
     * Used before re-adding a joining user, so a repeated join leaves that number in the group
     * only once; it creates the group if it is missing.
     */
    private LPUserModel extractGroupMember(int groupId, String userNumber) {
        LPGroupItem group = getOrCreateGroup(groupId);
        LPUserModel member = null;
        for (int i = 0; i < group.userModelList.size(); i++) {
            LPUserModel userModel = group.userModelList.get(i);
            if (TextUtils.equals(userModel.number, userNumber)) {
                member = userModel;
                break;
            }
        }
        group.userModelList.remove(member);
        return member;
    }

    /**
     * Searches a snapshot of users, with the current user put in front when the viewer is neither
     * teacher nor assistant; assistants and the teacher are not searched. A null number throws
     * NullPointerException.
     */
    public LPUserModel findUserByNumber(String userNumber) {
        List<LPUserModel> data = new ArrayList<>(this.users);
        if (sdkContext.getCurrentUser().getType() != LPConstants.LPUserType.Teacher
                && sdkContext.getCurrentUser().getType() != LPConstants.LPUserType.Assistant) {
            data.add(0, sdkContext.getCurrentUser());
        }
        for (LPUserModel userModel : data) {
            if (userNumber.equals(userModel.number)) {
                return userModel;
            }
        }
        return null;
    }

    /**
     * Removes only the first group with this id and returns it, or returns null; that group's
     * users go with it rather than being moved.
     */
    public LPGroupItem removeGroup(int id) {
        LPGroupItem removed = null;
        for (int i = 0; i < groupItems.size(); i++) {
            LPGroupItem group = groupItems.get(i);
            if (group.id == id) {
                removed = group;
                groupItems.remove(group);
                break;
            }
        }
        return removed;
    }

    /**
     * Scans the whole list and keeps the last match, so if duplicate ids exist the later group
     * wins; with no match it appends a new empty group with that id.
     */
    public LPGroupItem getOrCreateGroup(int groupId) {
        LPGroupItem newItem = null;
        for (int i = 0; i < groupItems.size(); i++) {
            LPGroupItem group = groupItems.get(i);
            if (group.id == groupId) {
                newItem = group;
            }
        }
        if (newItem == null) {
            newItem = new LPGroupItem(groupId);
            groupItems.add(newItem);
        }
        return newItem;
    }

    /**
     * One queued event: what selects the worker branch, data carries the group payload that each
     * branch casts to its own type, and userModel carries the user who joins or leaves.
     */
    private static final class Message {
        final static int WHAT_USER_IN = 0;
        final static int WHAT_USER_OUT = 1;
        final static int WHAT_USER_CLEAR = 2;
        final static int WHAT_GROUP_ALL_INFO = 3;
        final static int WHAT_USER_TICK = 4;
        final static int WHAT_GROUP_INFO = 5;
        final static int WHAT_GROUP_USERS = 6;
        final static int WHAT_GROUP_COUNTS = 7;

        int what;
        Object data;
        LPUserModel userModel;
    }

    /**
     * Consumer loop that ends on interruption, either at the loop check or when take() throws
     * while waiting.
     */
    private class WorkerThread extends Thread {
        @Override
        public void run() {
            Message message;
            while (!isInterrupted()) {
                try {
                    if ((message = messageQueue.take()) == null) {
                        continue;
                    }
                    switch (message.what) {
                        case Message.WHAT_USER_IN:
                            // Users whose userId is "-1" are ignored, and continue returns
                            // straight to take(), skipping both notifications.
                            if ("-1".equals(message.userModel.userId)) {
                                continue;
                            }
                            LPLogger.d("******LPUerHandler", "run : WHAT_USER_IN : " + message.userModel.getName());
                            // When group users are public, the joining user is placed in their
                            // group: teachers and assistants go to the front of that group's list
                            // and everyone else to the end.
                            if (sdkContext.enableGroupUsersPublic()) {
                                extractGroupMember(message.userModel.groupId, message.userModel.number);
                                LPGroupItem group = getOrCreateGroup(message.userModel.groupId);
                                if (message.userModel.getType() == LPConstants.LPUserType.Teacher
                                        || message.userModel.getType() == LPConstants.LPUserType.Assistant) {
                                    group.userModelList.add(0, message.userModel);
                                } else {
                                    group.userModelList.add(message.userModel);
                                }
                                // In this mode, only new small-group rooms also track the user in
                                // the flat sets.
                                if (sdkContext.getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup) {
                                    if (message.userModel.getType() == LPConstants.LPUserType.Student
                                            || message.userModel.getType() == LPConstants.LPUserType.Visitor) {
                                        users.add(message.userModel);
                                    } else if (message.userModel.getType() == LPConstants.LPUserType.Assistant) {
                                        // Example: a viewer in group 2 collects assistants from
                                        // group 2 and group 0 but not from group 3, and never
                                        // themselves.
                                        if (!sdkContext.getCurrentUser().getUserId().equals(message.userModel.getUserId())
                                                && (sdkContext.getCurrentUser().groupId == message.userModel.groupId ||
                                                message.userModel.groupId == 0)) { // 分组 分组0
                                            assistants.add(message.userModel);
                                        }
                                    }
                                }
                            } else {
                                // Without public groups only the flat sets change; teachers are
                                // never stored because notifyUserChange takes the teacher from the
                                // context.
                                if (message.userModel.getType() == LPConstants.LPUserType.Student
                                        || message.userModel.getType() == LPConstants.LPUserType.Visitor) {
                                    users.add(message.userModel);
                                } else if (message.userModel.getType() == LPConstants.LPUserType.Assistant) {
                                    if (!sdkContext.getCurrentUser().getUserId().equals(message.userModel.getUserId())
                                            && (sdkContext.getCurrentUser().groupId == message.userModel.groupId || message.userModel.groupId == 0)) {//分组 分组0
                                        assistants.add(message.userModel);
                                    }
                                }
                            }
                            break;
                        case Message.WHAT_USER_OUT:
                            LPLogger.d("******LPUserHandler", "run : WHAT_USER_OUT");
                            // Group removal matches by number, while the set removals depend on
                            // LPUserModel equality with the leaving object.
                            if (sdkContext.enableGroupUsersPublic()) {
                                removeUserFromGroup(message.userModel);
                                if (sdkContext.getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup) {
                                    users.remove(message.userModel);
                                    assistants.remove(message.userModel);
                                }
                            } else {
                                users.remove(message.userModel);
                                assistants.remove(message.userModel);
                            }
                            break;
                        // Empties both user sets and every group's member list but keeps the
                        // groups themselves.
                        case Message.WHAT_USER_CLEAR:
                            users.clear();
                            assistants.clear();
                            for (int i = 0; i < groupItems.size(); i++) {
                                groupItems.get(i).userModelList.clear();
                            }
                            break;
                        case Message.WHAT_GROUP_INFO:
                            // addGroup true creates or updates the group's info, and false removes
                            // the group together with its member list.
                            ArrayList<LPResRoomGroupInfoModel.GroupItem> groupInfos = (ArrayList<LPResRoomGroupInfoModel.GroupItem>) message.data;
                            for (int i = 0, n = groupInfos.size(); i < n; i++) {
                                LPResRoomGroupInfoModel.GroupItem groupItem = groupInfos.get(i);
                                if (groupItem.addGroup) {
                                    LPGroupItem group = getOrCreateGroup(groupItem.id);
                                    group.groupItemModel = groupItem;
                                } else {
                                    removeGroup(groupItem.id);
                                }
                            }
                            break;
                        // The full info list only creates or updates groups; groups missing from
                        // it are kept.
                        case Message.WHAT_GROUP_ALL_INFO:
                            ArrayList<LPResRoomGroupInfoModel.GroupItem> allGroupInfos = (ArrayList<LPResRoomGroupInfoModel.GroupItem>) message.data;
                            for (int i = 0, n = allGroupInfos.size(); i < n; i++) {
                                LPResRoomGroupInfoModel.GroupItem groupItem = allGroupInfos.get(i);
                                LPGroupItem group = getOrCreateGroup(groupItem.id);
                                group.groupItemModel = groupItem;
                            }
                            break;
                        case Message.WHAT_GROUP_USERS:
                            LPResRoomGroupMemberModel.GroupItem groupMembers = (LPResRoomGroupMemberModel.GroupItem) message.data;
                            applyGroupMembers(groupMembers);
                            break;
                        case Message.WHAT_GROUP_COUNTS:
                            // Replaces any earlier counts with this map by reference; ids missing
                            // from it fall back to local list sizes.
                            groupCounts = (Map<Integer, Integer>) message.data;
                            break;
                    }
                    // Runs for every branch, including ones whose message changed nothing.
                    notifyUserChange();
                    if (message.what != Message.WHAT_USER_TICK) {
                        notifyGroupChange();
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }
}
