/*
 * A dialog inflated from a layout whose three text views are found once, then changed by chained
 * setters that each return the dialog.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnovel.csj.R;

/**
 * A message dialog with a title, a content text and one positive button.
 */
public class CommonMDDialog extends Dialog {
    private final TextView titleTv;
    private final TextView contentTv;
    private final TextView positiveTv;

    public interface OnPositiveClickListener {
        void onPositiveClick();
    }

    public CommonMDDialog(Context context) {
        super(context);
        // The layout must be set before the lookups below, or they return null.
        setContentView(R.layout.common_dialog_md);
        titleTv = findViewById(R.id.common_dialog_title);
        contentTv = findViewById(R.id.common_dialog_content);
        positiveTv = findViewById(R.id.common_dialog_positive);
    }

    public CommonMDDialog hideTitle() {
        // GONE also frees the space the title took.
        titleTv.setVisibility(View.GONE);
        return this;
    }

    public CommonMDDialog setContentTxt(String content) {
        contentTv.setText(content);
        return this;
    }

    /**
     * Takes a string resource id, not text.
     */
    public CommonMDDialog setPositiveTxt(int resId) {
        positiveTv.setText(resId);
        return this;
    }

    public CommonMDDialog setOnPositiveClickListener(OnPositiveClickListener listener) {
        // The click only calls the listener; the dialog stays open unless the listener dismisses
        // it.
        positiveTv.setOnClickListener(v -> listener.onPositiveClick());
        return this;
    }
}
