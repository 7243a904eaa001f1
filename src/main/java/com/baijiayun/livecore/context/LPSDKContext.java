package com.baijiayun.livecore.context;

import com.baijiayun.livecore.listener.OnRoomErrorListener;
import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;

/**
 * What the view models of one room share: its users, its room info, its room client and where
 * errors go.
 */
public class LPSDKContext {
    /**
     * Field initializers run in declaration order, so globalVM receives this while hubbleManager
     * is still unset.
     */
    private final LPRoomClient roomClient = new LPRoomClient();
    private final LPGlobalViewModel globalVM = new LPGlobalViewModel(this);
    /**
     * Set from the entry answer before the signalling connection opens.
     */
    volatile LPUserModel currentUser;
    volatile LPRoomInfo roomInfo;
    OnRoomErrorListener roomErrorListener;
    /**
     * Written on the socket thread and read from any thread.
     */
    private volatile LPUserModel teacherUser;
    private final LPHubbleManager hubbleManager = new LPHubbleManager();

    LPSDKContext() {
        // Subscribed before any view model, so the teacher is known when their user_in reaches them.
        roomClient.observe("user_in", LPUserModel.class)
                .filter(user -> user.type == LPConstants.LPUserType.Teacher)
                .subscribe(user -> teacherUser = user);
        // Only the current teacher's user_out clears the teacher, and users compare by number.
        roomClient.observe("user_out", LPUserModel.class)
                .filter(user -> user.equals(teacherUser))
                .subscribe(user -> teacherUser = null);
    }

    public LPUserModel getCurrentUser() {
        return currentUser;
    }

    public LPUserModel getTeacherUser() {
        return teacherUser;
    }

    public LPRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Needs roomInfo, which a successful login sets. Called before that, this throws.
     */
    public boolean enableGroupUsersPublic() {
        return roomInfo.groupUsersPublic;
    }

    public OnRoomErrorListener getRoomErrorListener() {
        return roomErrorListener;
    }

    public LPHubbleManager getHubbleManager() {
        return hubbleManager;
    }

    public LPGlobalViewModel getGlobalVM() {
        return globalVM;
    }

    public LPRoomClient getRoomClient() {
        return roomClient;
    }
}
