/*
 * Shows a confirmation dialog for leaving the class, whose label text and second button depend on
 * the user type and report flag. Both values are read only inside onCreate, so setUserType and
 * enableReport must be called before the dialog is first shown. Taps on the two action buttons go
 * to the registered OnExitListener, and do nothing when no listener is set.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.context.LPConstants;

/*
exit dialog
 */
public class ExitDialog extends BaseDialog {

    private LPConstants.LPUserType userType;
    private OnExitListener onExitListener;

    private boolean enableReport = false;

    public ExitDialog(@NonNull Context context) {
        super(context);
    }

    public void enableReport(boolean enable){
        this.enableReport = enable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjy_group_window_exit);
        // A no-op listener makes the background view clickable, so taps on it are consumed instead
        // of reaching views beneath it.
        findViewById(R.id.window_exit_bg).setOnClickListener(v -> {
        });
        findViewById(R.id.window_exit_close_cancel).setOnClickListener(v -> dismiss());
        // A null user type, when setUserType was never called, gets the student label. For
        // non-teachers the second button keeps whatever visibility the layout gives it.
        if (userType== LPConstants.LPUserType.Teacher){
            if (enableReport)
                findViewById(R.id.window_exit_exp_btn).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.window_exit_exp_btn).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.window_exit_label)).setText(R.string.interactive_class_exit_teacher_label);
        }else {
            ((TextView)findViewById(R.id.window_exit_label)).setText(R.string.interactive_class_exit_student_label);
        }
        findViewById(R.id.window_exit_close_btn).setOnClickListener(v -> {
            if (onExitListener!=null){
                onExitListener.onExit();
            }
        });
        findViewById(R.id.window_exit_exp_btn).setOnClickListener(v->{
            if(onExitListener!=null) onExitListener.onExitExp();
        });
    }

    public void setOnExitListener(OnExitListener onExitListener){
        this.onExitListener = onExitListener;
    }

    public void setUserType(LPConstants.LPUserType userType){
        this.userType = userType;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnExitListener{
        void onExit();
        void onExitExp();
    }
}
