/*
 * RxJava mapping step for received surveys: apply casts each item, runs it through convert, and
 * emits the same object, which already works as an ISurveyReceiveModel, so no new model is built.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.imodels.ISurveyReceiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;

import io.reactivex.functions.Function;

class SurveyReceiveModelMapper implements Function {
    final LPSurveyViewModel viewModel;

    SurveyReceiveModelMapper(LPSurveyViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object model) {
        LPResRoomSurveyReceiveModel surveyReceiveModel = (LPResRoomSurveyReceiveModel) model;
        convert(surveyReceiveModel);
        return surveyReceiveModel;
    }

    public ISurveyReceiveModel convert(LPResRoomSurveyReceiveModel surveyReceiveModel) {
        return surveyReceiveModel;
    }
}
