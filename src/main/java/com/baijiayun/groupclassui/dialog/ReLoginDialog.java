/*
 * Shows an error dialog that offers to re-enter the room or go back, with its texts and buttons
 * chosen from an optional LPError, an optional message and the re-enter flag. onCreate reads these
 * once, so setError, setErrorMessage and the listener must be set before the first show. Taps are
 * forwarded to OnReEnterRoomListener, whose reEnter argument is false only for error code -39.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.context.LPError;

/*
重复登录对话框
 */
public class ReLoginDialog extends BaseDialog {

    private LPError lpError;
    /**
     * Set only through the two-argument boolean constructor. When false, the re-enter button is
     * hidden and gets no listener.
     */
    private boolean isNeedReEnter = true;

    private String errorMessage = null;

    private OnReEnterRoomListener onReEnterRoomListener;

    /**
     * lpError must be non-null, since its message is read at once. That message replaces any
     * earlier setErrorMessage text, and a later setErrorMessage call replaces it in turn.
     */
    public void setError(LPError lpError) {
        this.lpError  = lpError;
        this.errorMessage = lpError.getMessage();
    }

    public void setErrorMessage(String msg){
        this.errorMessage = msg;
    }

    public ReLoginDialog(@NonNull Context context) {
        super(context);
    }

    public ReLoginDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ReLoginDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ReLoginDialog(@NonNull Context context,boolean needBackBtn) {
        super(context);
        this.isNeedReEnter = needBackBtn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjy_group_window_reenteroom);
        TextView errorBackBtn = findViewById(R.id.window_backward_btn);
        if (lpError != null) {
            errorBackBtn.setText(getContext().getString(R.string.interactive_class_i_know));
            // Code -23 hides the re-enter button, and code -39 relabels it and the two texts. Any
            // error, whatever its code, changes the back button text.
            if (lpError.getCode() == -23){
                findViewById(R.id.window_reenter_btn).setVisibility(View.GONE);
            }else if (lpError.getCode() == -39){
                ((TextView)findViewById(R.id.window_reenter_btn)).setText(getContext().getString(R.string.interactive_class_enter_room));
                ((TextView)findViewById(R.id.window_text_label)).setText(getContext().getString(R.string.interactive_class_login_conflict_tip));
                ((TextView) findViewById(R.id.window_text_title)).setText(getContext().getString(R.string.interactive_class_teacher_in));
                findViewById(R.id.window_text_title).setVisibility(View.VISIBLE);
            }
        }
        // This runs after the code -39 branch, so a non-empty message overrides the conflict tip
        // set there. The message is then reset to null once applied.
        if (!TextUtils.isEmpty(errorMessage))
            ((TextView)findViewById(R.id.window_text_label)).setText(errorMessage);
        errorMessage = null;
        if (isNeedReEnter)
            findViewById(R.id.window_reenter_btn).setOnClickListener(v -> {
                if (onReEnterRoomListener!=null)
                    onReEnterRoomListener.reEnter(lpError == null || lpError.getCode()!=-39);
            });
        else
            findViewById(R.id.window_reenter_btn).setVisibility(View.GONE);
        findViewById(R.id.window_backward_btn).setOnClickListener(v -> {
            if (onReEnterRoomListener!=null) onReEnterRoomListener.back();
        });
    }

    public void setOnReEnterRoomListener(OnReEnterRoomListener onReEnterRoomListener) {
        this.onReEnterRoomListener = onReEnterRoomListener;
    }

    public interface OnReEnterRoomListener{
        void reEnter(boolean canReEnter);
        void back();
    }
}
