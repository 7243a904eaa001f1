package com.baijiayun.livecore.models.roomresponse;

/** A survey statistic message; statisticModel is absent when the teacher withdraws the statistic. */
public class LPResRoomSurveyStatisticWrapModel {
    /**
     * Check for null before use, since it is absent when the statistic was withdrawn.
     */
    public LPResRoomSurveyStatisticModel statisticModel;
}
