package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.imodels.ISurveyStatisticModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyStatisticWrapModel;

import io.reactivex.functions.Function;

class SurveyStatisticMapper implements Function {
    final LPSurveyViewModel viewModel;

    SurveyStatisticMapper(LPSurveyViewModel lPSurveyViewModel) {
        this.viewModel = lPSurveyViewModel;
    }

    /**
     * Unwraps the statistic model; returns null when the wrapper holds none, and a null wrapper
     * throws.
     */
    public ISurveyStatisticModel getStatisticModel(LPResRoomSurveyStatisticWrapModel lPResRoomSurveyStatisticWrapModel) {
        return lPResRoomSurveyStatisticWrapModel.statisticModel;
    }

    /**
     * Unlike the other mappers, this one emits the inner model, not its input.
     */
    @Override
    public Object apply(Object lPResRoomSurveyStatisticWrapModel) {
        return getStatisticModel((LPResRoomSurveyStatisticWrapModel) lPResRoomSurveyStatisticWrapModel);
    }
}
