package com.baijiayun.livecore.models.imodels;

import java.util.List;

/** How many chose each option of a survey, in the order of its options. */
public interface ISurveyStatisticModel {
    String getSurveyId();

    /**
     * Entry i counts option i. For example, [3, 0, 5] for three options.
     */
    List<Integer> getOptionCounts();
}
