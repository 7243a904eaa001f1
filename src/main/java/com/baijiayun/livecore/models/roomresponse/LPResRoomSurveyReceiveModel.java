/*
 * A survey put to the room, read through ISurveyReceiveModel. Each getter returns its field as is,
 * so getOptions gives back this same list, in the room's order.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.imodels.ISurveyReceiveModel;

import java.util.List;

public class LPResRoomSurveyReceiveModel implements ISurveyReceiveModel {
    public String surveyId;
    public String title;
    public List<String> options;

    @Override
    public String getSurveyId() {
        return surveyId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public List<String> getOptions() {
        return options;
    }
}
