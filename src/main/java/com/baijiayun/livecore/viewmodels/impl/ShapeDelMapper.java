/*
 * Singleton RxJava mapping step for shape-delete responses: each item is cast, handed to
 * LPShapeViewModel.logShapeDel, then emitted as the same object, so downstream subscribers receive
 * it unchanged.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;

import io.reactivex.functions.Function;

public final class ShapeDelMapper implements Function {
    public static final ShapeDelMapper INSTANCE = new ShapeDelMapper();

    private ShapeDelMapper() {
    }

    /**
     * Passes the delete model through unchanged after LPShapeViewModel.logShapeDel has run on it.
     */
    @Override
    public final Object apply(Object model) {
        LPResRoomShapeDelModel shapeDelModel = (LPResRoomShapeDelModel) model;
        LPShapeViewModel.logShapeDel(shapeDelModel);
        return shapeDelModel;
    }
}
