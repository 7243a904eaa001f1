// Stand-in for the video SDK's full-screen player screen (route /public/video_play): it shows the
// course title, when given, above an InlineVideoView that plays the video of the extras.
package com.nj.baijiayun.videoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VideoPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        String courseTitle = getIntent().getStringExtra("courseTitle");
        if (courseTitle != null) {
            TextView title = new TextView(this);
            title.setText(courseTitle);
            layout.addView(title);
        }
        InlineVideoView videoView = new InlineVideoView(this, null);
        videoView.play(getIntent().getStringExtra("token"), getIntent().getStringExtra("videoId"));
        layout.addView(videoView);
        setContentView(layout);
    }
}
