/*
 * Sends the current user's shape additions and deletions to the room and exposes the room's shape
 * messages. Each incoming message passes through the ShapeSingleMapper or ShapeDelMapper singleton
 * before it reaches subscribers, and each getter call builds a new observe chain. The two static
 * helpers log a shape message's document, page and shape ids.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.utils.LPLogger;

import io.reactivex.Observable;

/** Shapes drawn on and removed from the pages, as the room passes them on. */
public class LPShapeViewModel {
    private final LPSDKContext sdkContext;

    public LPShapeViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public void requestShapeSingle(LPResRoomShapeSingleModel shapeSingle) {
        sdkContext.getRoomClient().send("shape_single", shapeSingle);
    }

    public void requestShapeDel(LPResRoomShapeDelModel shapeDel) {
        sdkContext.getRoomClient().send("shape_del", shapeDel);
    }

    @SuppressWarnings("unchecked")
    public Observable<LPResRoomShapeSingleModel> getObservableOfShapeSingle() {
        return sdkContext.getRoomClient().observe("shape_single", LPResRoomShapeSingleModel.class).map(ShapeSingleMapper.INSTANCE);
    }

    @SuppressWarnings("unchecked")
    public Observable<LPResRoomShapeDelModel> getObservableOfShapeDel() {
        return sdkContext.getRoomClient().observe("shape_del", LPResRoomShapeDelModel.class).map(ShapeDelMapper.INSTANCE);
    }

    static void logShapeDel(LPResRoomShapeDelModel shapeDel) {
        // shapeIds is printed through string concatenation, so a null list logs as "null".
        LPLogger.d("shape_del " + shapeDel.docId + "/" + shapeDel.page + " " + shapeDel.shapeIds);
    }

    static void logShapeSingle(LPResRoomShapeSingleModel shapeSingle) {
        // A message with no shape logs "null" as its id instead of throwing.
        LPLogger.d("shape_single " + shapeSingle.docId + "/" + shapeSingle.page + " "
                + (shapeSingle.shape == null ? null : shapeSingle.shape.id));
    }
}
