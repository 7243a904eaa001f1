package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The frame of a titled window (bjy_group_window_titled's root). */
public class DragScaleRelativeLayout extends RelativeLayout {
    /**
     * Only the XML constructor exists, so this layout is inflated rather than built in code.
     */
    public DragScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
