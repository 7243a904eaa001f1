/*
 * A room user's fields as the room sends them, read through IUserModel. Two models are the same
 * user when their number matches.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IUserModel;

/**
 * A user of the room; two models of the same user number are the same user.
 */
public class LPUserModel implements IUserModel {
    public String userId;
    public String number;
    public String name;
    public LPConstants.LPUserType type;
    public String avatar;
    /**
     * getGroup returns this value.
     */
    public int groupId;

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public int getGroup() {
        return groupId;
    }

    @Override
    public boolean equals(Object o) {
        // Two models with the same number are equal whatever their other fields. A model with a
        // null number equals no other model.
        return o instanceof LPUserModel && number != null && number.equals(((LPUserModel) o).number);
    }

    @Override
    public int hashCode() {
        // Only the number is hashed, so equal models hash alike; a null number hashes to 0.
        return number == null ? 0 : number.hashCode();
    }
}
