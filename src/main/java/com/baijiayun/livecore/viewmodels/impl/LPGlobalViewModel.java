package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/** Room-wide state that is no single view model's. */
public class LPGlobalViewModel {
    private final LPSDKContext sdkContext;
    /**
     * One Gson instance is reused for every answer_records message.
     */
    private final Gson gson = new Gson();

    public LPGlobalViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public boolean isNetworkConnected() {
        return sdkContext.getRoomClient().isConnected();
    }

    /** Sends the current user's answer; the room keeps one record a user and sends them all. */
    public void submitAnswer(List<String> answer) {
        // Only the answer is filled in here.
        LPAnswerRecordModel record = new LPAnswerRecordModel();
        record.answer = answer;
        sdkContext.getRoomClient().send("answer", record);
    }

    /** The room's answer records by user number. */
    public Observable<Map<String, LPAnswerRecordModel>> getObservableOfAnswerRecords() {
        return sdkContext.getRoomClient().observe("answer_records", JsonObject.class)
                .map(message -> gson.fromJson(message.get("records"), new AnswerRecordMapToken(this)));
    }
}
