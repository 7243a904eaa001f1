package com.baijiayun.livecore.models;

import java.util.List;

/** One user's answer to the room's question. */
public class LPAnswerRecordModel {
    public String name;
    /**
     * The chosen answers, one string for each answer.
     */
    public List<String> answer;
}
