package com.baijiayun.livecore.models.imodels;

import java.util.List;

/** A survey put to the room: one question and its options. */
public interface ISurveyReceiveModel {
    String getSurveyId();

    String getTitle();

    /**
     * The options in order; statistic counts follow this same order.
     */
    List<String> getOptions();
}
