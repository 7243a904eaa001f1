/*
 * Carries a list of user numbers, one entry per user, as the room sends it.
 */
package com.baijiayun.livecore.models.roomresponse;

import java.util.List;

public class LPResRoomStudentPPTAuthModel {
    public List<String> userNumbers;
}
