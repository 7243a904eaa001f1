/*
 * Counts per survey option, read through ISurveyStatisticModel. getOptionCounts returns the
 * field's own list, where index i counts option i.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.imodels.ISurveyStatisticModel;

import java.util.List;

public class LPResRoomSurveyStatisticModel implements ISurveyStatisticModel {
    public String surveyId;
    public List<Integer> optionCounts;

    @Override
    public String getSurveyId() {
        return surveyId;
    }

    @Override
    public List<Integer> getOptionCounts() {
        return optionCounts;
    }
}
