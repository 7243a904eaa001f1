/*
 * Dialog for writing a comment's text and star grade. Every edit goes to an optional change
 * listener, and a trimmed, non-empty text goes to the submit listener. Listeners get the grade as
 * the rating cut to an int. setCommentInfo fills both fields; for an existing comment it locks
 * them and hides the submit button.
 */
package com.nj.baijiayun.module_public.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.galnovel.csj.R;
import com.nj.baijiayun.basic.utils.ToastUtil;

/**
 * Writes a comment (text and a grade of 1 to 5 stars) or, once commented, shows it read-only.
 * An empty comment is refused.
 */
public class CommentDialog extends Dialog {
    private final EditText contentEt;
    private final RatingBar gradeBar;
    private final View submitBtn;
    /**
     * Optional; notifyChange skips it when null.
     */
    private OnCommentListener changeListener;
    /**
     * Must be set before submit is tapped, since the click handler calls it without a null check.
     */
    private OnCommentListener submitListener;

    public interface OnCommentListener {
        void onComment(String content, int grade);
    }

    public CommentDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.public_dialog_comment);
        contentEt = findViewById(R.id.public_comment_content);
        gradeBar = findViewById(R.id.public_comment_grade);
        submitBtn = findViewById(R.id.public_comment_submit);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyChange();
            }
        });
        // Fires for both user changes and setRating, so both reach the change listener.
        gradeBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> notifyChange());
        submitBtn.setOnClickListener(v -> {
            // Only the submitted text is trimmed: "  ok " is sent as "ok", while "   " is refused
            // with a toast and the dialog stays open.
            String content = contentEt.getText().toString().trim();
            if (content.isEmpty()) {
                ToastUtil.showShort(R.string.public_comment_empty);
                return;
            }
            // The dialog is already dismissed when the submit listener runs.
            dismiss();
            // The cast truncates, so a rating of 3.5 is reported as 3.
            submitListener.onComment(content, (int) gradeBar.getRating());
        });
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.onComment(contentEt.getText().toString(), (int) gradeBar.getRating());
        }
    }

    public CommentDialog setOnCommentChangeListener(OnCommentListener listener) {
        changeListener = listener;
        return this;
    }

    public CommentDialog setOnCommentSubmitListener(OnCommentListener listener) {
        submitListener = listener;
        return this;
    }

    public void showDialog() {
        show();
    }

    public void setCommentInfo(boolean isCommented, String content, int grade) {
        // setText and setRating both fire the change listener, so filling in an existing comment
        // is reported as an edit.
        contentEt.setText(content);
        gradeBar.setRating(grade);
        contentEt.setEnabled(!isCommented);
        // Locks the bar for an existing comment while still showing its grade.
        gradeBar.setIsIndicator(isCommented);
        submitBtn.setVisibility(isCommented ? View.GONE : View.VISIBLE);
    }
}
