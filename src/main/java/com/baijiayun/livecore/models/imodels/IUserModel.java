/*
 * The read-only view of a room user that the user models implement. It is Serializable.
 */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

import java.io.Serializable;

public interface IUserModel extends Serializable {
    String getUserId();

    String getNumber();

    String getName();

    LPConstants.LPUserType getType();

    String getAvatar();

    int getGroup();
}
