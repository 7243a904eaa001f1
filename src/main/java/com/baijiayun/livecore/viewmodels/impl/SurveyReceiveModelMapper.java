package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.imodels.ISurveyReceiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;

import io.reactivex.functions.Function;

class SurveyReceiveModelMapper implements Function {
    final LPSurveyViewModel viewModel;

    SurveyReceiveModelMapper(LPSurveyViewModel lPSurveyViewModel) {
        this.viewModel = lPSurveyViewModel;
    }

    /**
     * Passes the received model through unchanged; it already implements ISurveyReceiveModel.
     */
    @Override
    public Object apply(Object lPResRoomSurveyReceiveModel) {
        LPResRoomSurveyReceiveModel lPResRoomSurveyReceiveModel2 = (LPResRoomSurveyReceiveModel) lPResRoomSurveyReceiveModel;
        convert(lPResRoomSurveyReceiveModel2);
        return lPResRoomSurveyReceiveModel2;
    }

    /**
     * An identity cast to the interface type; apply ignores the result.
     */
    public ISurveyReceiveModel convert(LPResRoomSurveyReceiveModel lPResRoomSurveyReceiveModel) {
        return lPResRoomSurveyReceiveModel;
    }
}
