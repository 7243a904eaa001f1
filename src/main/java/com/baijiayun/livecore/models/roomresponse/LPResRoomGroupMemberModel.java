package com.baijiayun.livecore.models.roomresponse;

import java.util.ArrayList;
import java.util.List;

/** Members moved into groups, each from its previous group. */
public class LPResRoomGroupMemberModel {
    public ArrayList<GroupItem> data;

    public static class GroupItem {
        public int id;
        public List<GroupMember> members;
    }

    public static class GroupMember {
        /**
         * A user number, compared with LPUserModel.number.
         */
        public String userNum;
        /**
         * The group the member was in before joining group id.
         */
        public int prevGroup;
    }
}
