/*
 * Singleton RxJava mapping step for single-shape responses: each item is cast, passed to
 * LPShapeViewModel.logShapeSingle, then emitted as the same object; an item of another type fails
 * in apply with ClassCastException.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;

import io.reactivex.functions.Function;

public final class ShapeSingleMapper implements Function {
    public static final ShapeSingleMapper INSTANCE = new ShapeSingleMapper();

    private ShapeSingleMapper() {
    }

    /**
     * Passes the single-shape model through unchanged after LPShapeViewModel.logShapeSingle has run
     * on it.
     */
    @Override
    public final Object apply(Object model) {
        LPResRoomShapeSingleModel shapeSingleModel = (LPResRoomShapeSingleModel) model;
        LPShapeViewModel.logShapeSingle(shapeSingleModel);
        return shapeSingleModel;
    }
}
