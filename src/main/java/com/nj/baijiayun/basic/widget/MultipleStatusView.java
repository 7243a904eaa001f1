/*
 * Swaps one content view with a centered status text in the same space: setContentView adds and
 * reveals the content, while showLoading and showError hide the content behind a status string.
 */
package com.nj.baijiayun.basic.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovel.csj.R;

/**
 * A page that shows either its content or a status (loading, error) in the content's place; its
 * children stack vertically.
 */
public class MultipleStatusView extends LinearLayout {
    private final TextView statusView;
    private View contentView;

    public MultipleStatusView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        // Height 0 with weight 1 lets whichever child is visible fill the whole height, since the
        // other child is GONE.
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Must run before any show method, because they all touch contentView.
     */
    public void setContentView(View view) {
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        showContent();
    }

    public void showLoading() {
        showStatus(R.string.basic_loading);
    }

    public void showError() {
        showStatus(R.string.basic_load_error);
    }

    public void showContent() {
        statusView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
    }

    private void showStatus(int resId) {
        statusView.setText(resId);
        statusView.setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
    }
}
