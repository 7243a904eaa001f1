/*
 * Holds the drawing settings that courseware windows read: the shape colour, which starts red and
 * is the only one that can change, plus fixed stroke widths, text size, shape type and edit mode.
 * setShapeColor stores the new colour, then calls each registered listener in registration order.
 */
package com.baijiayun.groupclassui.container;

import android.graphics.Color;

import com.baijiayun.livecore.context.LPConstants;

import java.util.ArrayList;
import java.util.List;

/** The drawing settings that the courseware windows share; a colour change reaches the listeners. */
public class ShapePaint {

    /**
     * Of these callbacks, only onShapeColorChange is called from this class.
     */
    public interface IShapePaintListener {
        void onSendDrawTextConfirmed(String shapeId, String text);

        void onShapeColorChange(int color);

        void onShapeCustomStrokeWidthChange(float strokeWidth);

        void onShapeDoodleStrokeWidthChange(float strokeWidth);

        void onShapeEditModeChange(LPConstants.PPTEditMode mode);

        void onShapeTextSizeChange(int textSize);

        void onShapeTypeChange(LPConstants.ShapeType shapeType);
    }

    /**
     * A plain list: registering a listener twice gives it two calls per change, and unregister
     * removes one entry.
     */
    private final List<IShapePaintListener> listeners = new ArrayList<>();
    private int shapeColor = Color.RED;
    /**
     * Custom shapes use width 2 and freehand doodles width 4.
     */
    private final float customStrokeWidth = 2;
    private final float doodleStrokeWidth = 4;
    private final int textSize = 14;
    private final LPConstants.ShapeType shapeType = LPConstants.ShapeType.Doodle;
    private final LPConstants.PPTEditMode pptEditMode = LPConstants.PPTEditMode.Normal;

    public void registerShapePaintListener(IShapePaintListener listener) {
        listeners.add(listener);
    }

    public void unregisterShapePaintListener(IShapePaintListener listener) {
        listeners.remove(listener);
    }

    public int getShapeColor() {
        return shapeColor;
    }

    public void setShapeColor(int shapeColor) {
        this.shapeColor = shapeColor;
        // Listeners are called even when the colour equals the old one.
        for (IShapePaintListener listener : listeners) listener.onShapeColorChange(shapeColor);
    }

    public float getCustomStrokeWidth() {
        return customStrokeWidth;
    }

    public float getDoodleStrokeWidth() {
        return doodleStrokeWidth;
    }

    public int getTextSize() {
        return textSize;
    }

    public LPConstants.ShapeType getShapeType() {
        return shapeType;
    }

    public LPConstants.PPTEditMode getPPtEditMode() {
        return pptEditMode;
    }
}
