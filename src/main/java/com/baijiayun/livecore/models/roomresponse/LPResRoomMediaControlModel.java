/*
 * The room's switch of one user's audio and video, read through IMediaControlModel. getUser
 * returns the user field itself, typed as IUserModel.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

public class LPResRoomMediaControlModel implements IMediaControlModel {
    public LPUserModel user;
    public boolean audioOn;
    public boolean videoOn;

    @Override
    public IUserModel getUser() {
        return user;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }
}
