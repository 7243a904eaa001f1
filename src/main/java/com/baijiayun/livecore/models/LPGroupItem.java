package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel;

import java.util.ArrayList;
import java.util.List;

/** A group with its members, as the online-user view model publishes it. */
public class LPGroupItem {
    public int id;
    public LPResRoomGroupInfoModel.GroupItem groupItemModel;
    /**
     * Starts empty rather than null, so members can be added at once.
     */
    public List<LPUserModel> userModelList = new ArrayList<>();
    public int count;
    public boolean isCurr;

    public LPGroupItem(int id) {
        this.id = id;
    }
}
