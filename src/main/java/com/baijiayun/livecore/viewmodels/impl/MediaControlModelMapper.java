/*
 * Turns a room media-control response into an RxJava mapping step: apply casts each item, passes
 * it through convert, and emits that same object, which already serves as an IMediaControlModel.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;

import io.reactivex.functions.Function;

class MediaControlModelMapper implements Function {
    final LPSpeakQueueViewModel viewModel;

    MediaControlModelMapper(LPSpeakQueueViewModel lpSpeakQueueViewModel) {
        this.viewModel = lpSpeakQueueViewModel;
    }

    @Override
    public Object apply(Object model) {
        LPResRoomMediaControlModel mediaControlModel = (LPResRoomMediaControlModel) model;
        convert(mediaControlModel);
        return mediaControlModel;
    }

    /**
     * Returns its argument as the interface type, copying and changing no fields.
     */
    public IMediaControlModel convert(LPResRoomMediaControlModel mediaControlModel) {
        return mediaControlModel;
    }
}
