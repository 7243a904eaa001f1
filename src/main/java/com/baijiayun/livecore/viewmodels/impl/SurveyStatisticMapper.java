/*
 * RxJava mapping step that unwraps survey statistics: each incoming wrapper is cast and replaced
 * downstream by its statisticModel field, so subscribers receive the inner ISurveyStatisticModel
 * instead of the wrapper.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.imodels.ISurveyStatisticModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyStatisticWrapModel;

import io.reactivex.functions.Function;

class SurveyStatisticMapper implements Function {
    final LPSurveyViewModel viewModel;

    SurveyStatisticMapper(LPSurveyViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public ISurveyStatisticModel getStatisticModel(LPResRoomSurveyStatisticWrapModel statisticWrapModel) {
        return statisticWrapModel.statisticModel;
    }

    @Override
    public Object apply(Object model) {
        return getStatisticModel((LPResRoomSurveyStatisticWrapModel) model);
    }
}
