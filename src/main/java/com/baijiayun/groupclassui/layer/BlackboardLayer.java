/*
 * Nests a WhiteboardView inside a LinearLayout inside this FrameLayout, each filling its parent;
 * callers reach the whiteboard through getBlackImageWindow().getWhiteboardView().
 */
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

/** The blackboard: its image window holds the whiteboard that the background is painted on. */
public class BlackboardLayer extends FrameLayout {
    /**
     * Created in the constructor and kept for the layer's life.
     */
    private final BlackImageWindow blackImageWindow;

    public BlackboardLayer(Context context) {
        super(context);
        blackImageWindow = new BlackImageWindow(context);
        addView(blackImageWindow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BlackImageWindow getBlackImageWindow() {
        return blackImageWindow;
    }

    public void onDestroy() {
        // Detaches the image window and its whiteboard from this layer; the fields still refer to
        // them.
        removeAllViews();
    }

    public static class BlackImageWindow extends LinearLayout {
        private final WhiteboardView whiteboardView;

        /**
         * Package-private, so only BlackboardLayer builds one.
         */
        BlackImageWindow(Context context) {
            super(context);
            whiteboardView = new WhiteboardView(context);
            addView(whiteboardView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public WhiteboardView getWhiteboardView() {
            return whiteboardView;
        }
    }
}
