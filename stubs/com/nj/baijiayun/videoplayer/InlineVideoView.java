// Stand-in for the video SDK's inline player view (a video renderer): it shows which video it
// was asked to play instead of decoding it.
package com.nj.baijiayun.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class InlineVideoView extends TextView {

    public InlineVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(String token, String videoId) {
        setText("▶ " + videoId);
        setVisibility(View.VISIBLE);
    }
}
