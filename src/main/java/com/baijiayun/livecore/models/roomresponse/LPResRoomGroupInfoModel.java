package com.baijiayun.livecore.models.roomresponse;

import java.util.ArrayList;

/** Groups of the room; an item with addGroup false is a removed group. */
public class LPResRoomGroupInfoModel {
    public ArrayList<GroupItem> data;

    public static class GroupItem {
        public int id;
        public String name;
        /**
         * true adds the group with this id, and false removes it.
         */
        public boolean addGroup;
    }
}
