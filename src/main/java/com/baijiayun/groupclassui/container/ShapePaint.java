package com.baijiayun.groupclassui.container;

import android.graphics.Color;

import com.baijiayun.livecore.context.LPConstants;

import java.util.ArrayList;
import java.util.List;

/** The drawing settings that the courseware windows share; each change reaches the listeners. */
public class ShapePaint {

    public interface IShapePaintListener {
        void onSendDrawTextConfirmed(String shapeId, String text);

        void onShapeColorChange(int color);

        void onShapeCustomStrokeWidthChange(float strokeWidth);

        void onShapeDoodleStrokeWidthChange(float strokeWidth);

        void onShapeEditModeChange(LPConstants.PPTEditMode mode);

        void onShapeTextSizeChange(int textSize);

        void onShapeTypeChange(LPConstants.ShapeType shapeType);
    }

    private final List<IShapePaintListener> listeners = new ArrayList<>();
    private int shapeColor = Color.RED;
    private float customStrokeWidth = 2;
    private float doodleStrokeWidth = 4;
    private int textSize = 14;
    private LPConstants.ShapeType shapeType = LPConstants.ShapeType.Doodle;
    private LPConstants.PPTEditMode pptEditMode = LPConstants.PPTEditMode.Normal;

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
        for (IShapePaintListener listener : listeners) listener.onShapeColorChange(shapeColor);
    }

    public float getCustomStrokeWidth() {
        return customStrokeWidth;
    }

    public void setCustomStrokeWidth(float customStrokeWidth) {
        this.customStrokeWidth = customStrokeWidth;
        for (IShapePaintListener listener : listeners) listener.onShapeCustomStrokeWidthChange(customStrokeWidth);
    }

    public float getDoodleStrokeWidth() {
        return doodleStrokeWidth;
    }

    public void setDoodleStrokeWidth(float doodleStrokeWidth) {
        this.doodleStrokeWidth = doodleStrokeWidth;
        for (IShapePaintListener listener : listeners) listener.onShapeDoodleStrokeWidthChange(doodleStrokeWidth);
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        for (IShapePaintListener listener : listeners) listener.onShapeTextSizeChange(textSize);
    }

    public LPConstants.ShapeType getShapeType() {
        return shapeType;
    }

    public void setShapeType(LPConstants.ShapeType shapeType) {
        this.shapeType = shapeType;
        for (IShapePaintListener listener : listeners) listener.onShapeTypeChange(shapeType);
    }

    public LPConstants.PPTEditMode getPPtEditMode() {
        return pptEditMode;
    }

    public void setPPtEditMode(LPConstants.PPTEditMode pptEditMode) {
        this.pptEditMode = pptEditMode;
        for (IShapePaintListener listener : listeners) listener.onShapeEditModeChange(pptEditMode);
    }
}
