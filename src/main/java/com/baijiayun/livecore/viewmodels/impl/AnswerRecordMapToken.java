/*
 * Subclasses Gson's TypeToken to capture the generic type of a string-keyed map of answer records,
 * and keeps the global view model it is given.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

class AnswerRecordMapToken extends TypeToken<Map<String, LPAnswerRecordModel>> {
    final  LPGlobalViewModel viewModel;

    AnswerRecordMapToken(LPGlobalViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
