package com.baijiayun.groupclassui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.groupclassui.dialog.ExitDialog;
import com.baijiayun.groupclassui.dialog.ReLoginDialog;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.Router;
import com.baijiayun.groupclassui.window.loading.LoadingWindow;
import com.baijiayun.groupclassui.window.loading.OnLoadingCompleteListener;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPUserModel;

/**
 * The live class. Extras: {@code code} and {@code name}, or {@code roomId} (long), {@code sign}
 * and {@code user} (a serialized IUserModel); {@code checkTeacherUnique} and {@code enableReport}
 * (booleans). It shows the loading window while the room is entered, then the class windows.
 */
public class InteractiveClassActivity extends AppCompatActivity {

    private final Router router = new Router();
    private FrameLayout rootView;
    private LoadingWindow loadingWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new FrameLayout(this);
        setContentView(rootView);
        loadingWindow = new LoadingWindow(this, getIntent().getBooleanExtra("checkTeacherUnique", false));
        rootView.addView(loadingWindow.getView());
        enterRoom(savedInstanceState);
    }

    public IRouter getRouter() {
        return router;
    }

    private void enterRoom(Bundle savedInstanceState) {
        loadingWindow.getView().setVisibility(View.VISIBLE);
        router.setLiveRoom(loadingWindow.enterRoom(getIntent(), savedInstanceState, new OnLoadingCompleteListener() {
            @Override
            public void onLoadingComplete(LiveRoom liveRoom) {
                loadingWindow.getView().setVisibility(View.GONE);
                liveRoom.setOnRoomErrorListener(InteractiveClassActivity.this::showReLoginDialog);
                setTitle(liveRoom.getLPSDKContext().getRoomInfo().title);
                showClassWindows();
            }

            @Override
            public void onLoadingError(LPError error) {
                showReLoginDialog(error);
            }
        }));
    }

    /** The class windows (blackboard, courseware, H5 documents) go into rootView here. */
    private void showClassWindows() {
    }

    private void showReLoginDialog(LPError error) {
        ReLoginDialog dialog = new ReLoginDialog(this);
        dialog.setError(error);
        dialog.setOnReEnterRoomListener(new ReLoginDialog.OnReEnterRoomListener() {
            @Override
            public void reEnter(boolean canReEnter) {
                if (!canReEnter) {
                    Toast.makeText(InteractiveClassActivity.this, R.string.interactive_class_cannot_reenter, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                router.getLiveRoom().quitRoom();
                enterRoom(null);
            }

            @Override
            public void back() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        LPUserModel user = router.getLiveRoom().getCurrentUser();
        ExitDialog dialog = new ExitDialog(this);
        dialog.setUserType(user == null ? null : user.getType());
        dialog.enableReport(getIntent().getBooleanExtra("enableReport", false));
        dialog.setOnExitListener(new ExitDialog.OnExitListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onExitExp() {
                onExit();
            }
        });
        dialog.show();
    }

    /** LoadingWindow reads the entry extras from here after a recreation. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
    }

    @Override
    protected void onDestroy() {
        router.getLiveRoom().quitRoom();
        super.onDestroy();
    }
}
