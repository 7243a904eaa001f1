/*
 * Sends surveys and survey statistics to the room and relays what the room sends back. Statistic
 * messages are unwrapped once, in the constructor, by SurveyStatisticMapper; the result becomes
 * the current statistic, and subscribers get it only when it is non-null. Survey messages are
 * mapped separately for each subscriber through a new SurveyReceiveModelMapper.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.imodels.ISurveyReceiveModel;
import com.baijiayun.livecore.models.imodels.ISurveyStatisticModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyStatisticModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyStatisticWrapModel;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** Surveys the teacher puts to the room and the statistics the teacher shows of them. */
public class LPSurveyViewModel {
    private final LPSDKContext sdkContext;
    private final PublishSubject<ISurveyStatisticModel> surveyStatisticSubject = PublishSubject.create();
    /**
     * volatile because it is written in the room subscription and read by getSurveyStatistic on
     * whatever thread calls it.
     */
    private volatile ISurveyStatisticModel surveyStatistic;

    public LPSurveyViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        SurveyStatisticMapper statisticMapper = new SurveyStatisticMapper(this);
        sdkContext.getRoomClient().observe("survey_statistic", LPResRoomSurveyStatisticWrapModel.class).subscribe(wrap -> {
            // Called directly instead of through map, because RxJava's map may not return null;
            // this way a null result can still clear the current statistic.
            ISurveyStatisticModel statistic = (ISurveyStatisticModel) statisticMapper.apply(wrap);
            // Stored before publishing, so a subscriber that calls getSurveyStatistic in its
            // callback sees the same value.
            surveyStatistic = statistic;
            if (statistic != null) {
                surveyStatisticSubject.onNext(statistic);
            }
        });
    }

    public void requestSurvey(LPResRoomSurveyReceiveModel survey) {
        sdkContext.getRoomClient().send("survey_receive", survey);
    }

    /** Shows the statistic to the room; null withdraws the one shown. */
    public void requestSurveyStatistic(LPResRoomSurveyStatisticModel statistic) {
        LPResRoomSurveyStatisticWrapModel wrap = new LPResRoomSurveyStatisticWrapModel();
        // The statistic always travels inside a wrap, even when it is null.
        wrap.statisticModel = statistic;
        sdkContext.getRoomClient().send("survey_statistic", wrap);
    }

    @SuppressWarnings("unchecked")
    public Observable<ISurveyReceiveModel> getObservableOfSurveyReceive() {
        // Each call creates a new mapper and a new observe chain, so every subscriber maps the
        // messages on its own.
        return sdkContext.getRoomClient().observe("survey_receive", LPResRoomSurveyReceiveModel.class)
                .map(new SurveyReceiveModelMapper(this));
    }

    /** Each statistic shown; a withdrawal is seen by getSurveyStatistic() alone. */
    public Observable<ISurveyStatisticModel> getObservableOfSurveyStatistic() {
        return surveyStatisticSubject;
    }

    /** The statistic shown now, null when none is. */
    public ISurveyStatisticModel getSurveyStatistic() {
        return surveyStatistic;
    }
}
