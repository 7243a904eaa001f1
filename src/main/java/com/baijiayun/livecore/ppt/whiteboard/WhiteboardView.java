package com.baijiayun.livecore.ppt.whiteboard;

import android.content.Context;
import android.view.View;

/** The whiteboard's surface; the blackboard paints its background on it. */
public class WhiteboardView extends View {
    /**
     * Takes only a context, so layout XML, which needs a (Context, AttributeSet) constructor,
     * can't inflate it.
     */
    public WhiteboardView(Context context) {
        super(context);
    }
}
