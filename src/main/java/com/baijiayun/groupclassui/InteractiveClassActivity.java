/*
 * Hosts the live class screen: it sets a full-screen FrameLayout as content, shows the loading
 * window while the room is entered, and on success stacks the blackboard, the courseware window
 * and the courseware preview under it. The Router carries the entered room, the event subjects and
 * the shared objects to every window. H5 document windows are opened, placed and closed from the
 * room's doc view updates; a close request over the router either closes one locally or asks the
 * room to delete it. Entry errors and room errors open the re-login dialog, whose re-enter path
 * quits the room and runs entry again, rebuilding the windows.
 */
package com.baijiayun.groupclassui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.groupclassui.container.BlackBoardContainer;
import com.baijiayun.groupclassui.container.ShapePaint;
import com.baijiayun.groupclassui.dialog.ExitDialog;
import com.baijiayun.groupclassui.dialog.ReLoginDialog;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.Router;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.window.coursewaremanage.preview.CourseVerticalPreviewWindow;
import com.baijiayun.groupclassui.window.ppt.PPTWindow;
import com.baijiayun.groupclassui.window.ppt.PPTWindowForSecondTemplate;
import com.baijiayun.groupclassui.window.ppt.h5ppt.H5PPTWindow;
import com.baijiayun.groupclassui.window.loading.LoadingWindow;
import com.baijiayun.groupclassui.window.loading.OnLoadingCompleteListener;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocViewElementModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPUserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The live class. Extras: {@code code} and {@code name}, or {@code roomId} (long), {@code sign}
 * and {@code user} (a serialized IUserModel); {@code checkTeacherUnique} and {@code enableReport}
 * (booleans). It shows the loading window while the room is entered, then the class windows.
 */
public class InteractiveClassActivity extends AppCompatActivity {

    /**
     * Created with the activity, since each BaseWindow reads it from this activity in its
     * constructor.
     */
    private final Router router = new Router();
    private FrameLayout rootView;
    private LoadingWindow loadingWindow;
    /**
     * Kept across rebuilds of the class windows and handed to each new courseware window.
     */
    private final ShapePaint shapePaint = new ShapePaint();
    private BlackBoardContainer blackBoardContainer;
    private PPTWindowForSecondTemplate pptWindow;
    private CourseVerticalPreviewWindow previewWindow;
    /**
     * Open H5 windows by docId; showH5Windows and closeH5Window keep this map in step with the
     * views in rootView.
     */
    private final Map<String, H5PPTWindow> h5Windows = new HashMap<>();
    /**
     * Subscriptions of the current class windows, replaced in each showClassWindows and disposed
     * in destroyClassWindows.
     */
    private CompositeDisposable classDisposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new FrameLayout(this);
        setContentView(rootView);
        // The checkTeacherUnique extra defaults to false when absent.
        loadingWindow = new LoadingWindow(this, getIntent().getBooleanExtra("checkTeacherUnique", false));
        rootView.addView(loadingWindow.getView());
        // After a recreation savedInstanceState holds the extras that onSaveInstanceState copied
        // into it.
        enterRoom(savedInstanceState);
    }

    public IRouter getRouter() {
        return router;
    }

    private void enterRoom(Bundle savedInstanceState) {
        // Shown again here because onLoadingComplete leaves it gone, and a re-entry comes back
        // through this method.
        loadingWindow.getView().setVisibility(View.VISIBLE);
        // The router holds the room that enterRoom returns; showClassWindows reads it back through
        // router.getLiveRoom.
        router.setLiveRoom(loadingWindow.enterRoom(getIntent(), savedInstanceState, new OnLoadingCompleteListener() {
            @Override
            public void onLoadingComplete(LiveRoom liveRoom) {
                loadingWindow.getView().setVisibility(View.GONE);
                // From here on, room errors also lead to the re-login dialog.
                liveRoom.setOnRoomErrorListener(InteractiveClassActivity.this::showReLoginDialog);
                setTitle(liveRoom.getLPSDKContext().getRoomInfo().title);
                // Each successful entry, including a re-entry, rebuilds the class windows.
                showClassWindows();
            }

            @Override
            public void onLoadingError(LPError error) {
                showReLoginDialog(error);
            }
        }));
    }

    /**
     * The blackboard, the courseware window over it, the courseware preview at the end, and one
     * window an H5 document that the room's doc views open.
     */
    private void showClassWindows() {
        // Clears the windows and subscriptions of an earlier entry so a re-entry does not stack
        // duplicate views.
        destroyClassWindows();
        LiveRoom liveRoom = router.getLiveRoom();
        blackBoardContainer = new BlackBoardContainer(this);
        // Index 0 puts the blackboard behind everything and moves the loading view up; courseware
        // goes at 1 and the preview at 2, so H5 windows, appended at the end, draw above them all.
        rootView.addView(blackBoardContainer, 0);
        blackBoardContainer.setRouter(router);
        // "0" is the doc id that CoursewarePreviewPresenter leaves out as the whiteboard.
        pptWindow = new PPTWindowForSecondTemplate(this, "0", shapePaint, liveRoom.getCurrentUser().getType());
        rootView.addView(pptWindow.getView(), 1);
        previewWindow = new CourseVerticalPreviewWindow(this);
        // 140dp wide, full height, pinned to the right edge.
        rootView.addView(previewWindow.getView(), 2, new FrameLayout.LayoutParams(DisplayUtils.dip2px(this, 140), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        classDisposables = new CompositeDisposable();
        // Updates are handled on the main thread, since showH5Windows adds and removes views.
        classDisposables.add(liveRoom.getH5CoursewareVM().getObservableOfDocViewUpdate().observeOn(AndroidSchedulers.mainThread()).subscribe(this::showH5Windows));
        classDisposables.add(router.<PPTWindow.Tuple>getSubjectByKey(EventKey.ClosePPTWindow).subscribe(tuple -> {
            // Without sync only this client's window closes.
            if (!tuple.sync) {
                closeH5Window(tuple.docId);
                return;
            }
            // With sync the room is asked to delete the document: the update carries the other
            // open documents, taken from the list showH5Windows last stored. The window itself is
            // not closed here; it closes when a doc view update without that docId reaches
            // showH5Windows.
            LPDocViewUpdateModel update = new LPDocViewUpdateModel();
            update.docId = tuple.docId;
            update.action = "delete";
            update.all = new ArrayList<>();
            for (LPDocViewElementModel element : (List<LPDocViewElementModel>) router.getObjectByKey(EventKey.H5DocView)) {
                if (!element.docId.equals(tuple.docId)) {
                    update.all.add(element);
                }
            }
            liveRoom.getH5CoursewareVM().requestDocViewUpdate(update);
        }));
    }

    /** Opens the windows of update.all that are not open, at their place, and closes the others. */
    private void showH5Windows(LPDocViewUpdateModel update) {
        // A null list is treated as empty, which closes every open H5 window.
        List<LPDocViewElementModel> all = update.all == null ? new ArrayList<>() : update.all;
        // A copy is stored, so later changes to update.all do not alter what the ClosePPTWindow
        // handler reads.
        router.setObjectByKey(EventKey.H5DocView, new ArrayList<>(all));
        // Starts as all open windows; each docId still in the update is removed, leaving only
        // those to close.
        Map<String, H5PPTWindow> toClose = new HashMap<>(h5Windows);
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // Whether this user may operate the windows is passed to each mode call below.
        boolean canOperate = router.getLiveRoom().isTeacherOrAssistant();
        for (LPDocViewElementModel element : all) {
            toClose.remove(element.docId);
            H5PPTWindow window = h5Windows.get(element.docId);
            if (window == null) {
                window = new H5PPTWindow(this);
                window.setDocId(element.docId);
                // Sizes and positions are fractions of the screen: width "0.5" on a 1920px-wide
                // screen gives 960px, and x "0.25" gives a left margin of 480px. A value that is
                // not a number throws NumberFormatException. Windows that are already open keep
                // their first place.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (screen.widthPixels * Float.parseFloat(element.width)),
                        (int) (screen.heightPixels * Float.parseFloat(element.height)));
                params.leftMargin = (int) (screen.widthPixels * Float.parseFloat(element.x));
                params.topMargin = (int) (screen.heightPixels * Float.parseFloat(element.y));
                rootView.addView(window.getView(), params);
                h5Windows.put(element.docId, window);
            }
            // full wins over max, and with neither the window returns to its placed size; open
            // windows get this too, so each update can change their mode.
            if (element.full == 1) {
                window.maxInFull(canOperate);
            } else if (element.max == 1) {
                window.maxInSync(canOperate);
            } else {
                window.resetInSync(canOperate);
            }
        }
        // Runs after the loop, so it only closes windows this update no longer lists.
        for (String docId : toClose.keySet()) {
            closeH5Window(docId);
        }
    }

    private void closeH5Window(String docId) {
        // An unknown docId does nothing, so a second close of the same document has no effect.
        H5PPTWindow window = h5Windows.remove(docId);
        if (window != null) {
            rootView.removeView(window.getView());
            window.onDestroy();
        }
    }

    private void destroyClassWindows() {
        // Null only before the first showClassWindows.
        if (classDisposables != null) {
            classDisposables.dispose();
        }
        // Iterates a copy because closeH5Window removes entries from h5Windows.
        for (String docId : new ArrayList<>(h5Windows.keySet())) {
            closeH5Window(docId);
        }
        // The three windows are created together, so one null check covers all of them.
        if (blackBoardContainer != null) {
            blackBoardContainer.onDestroy();
            pptWindow.onDestroy();
            previewWindow.onDestroy();
            rootView.removeView(blackBoardContainer);
            rootView.removeView(pptWindow.getView());
            rootView.removeView(previewWindow.getView());
            // Only this field is reset; it alone marks whether the windows exist.
            blackBoardContainer = null;
        }
    }

    private void showReLoginDialog(LPError error) {
        ReLoginDialog dialog = new ReLoginDialog(this);
        dialog.setError(error);
        dialog.setOnReEnterRoomListener(new ReLoginDialog.OnReEnterRoomListener() {
            @Override
            public void reEnter(boolean canReEnter) {
                // A refused re-entry leaves the dialog open and only shows a toast.
                if (!canReEnter) {
                    Toast.makeText(InteractiveClassActivity.this, R.string.interactive_class_cannot_reenter, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                // The old room is quit before entering again; the null bundle passes no saved
                // state to the new entry.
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
        // A null current user gives the dialog a null type.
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
                // Both exit paths dismiss the dialog and finish the activity.
                onExit();
            }
        });
        dialog.show();
    }

    /** LoadingWindow reads the entry extras from here after a recreation. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getExtras returns null when the activity was started without extras.
        if (getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
    }

    @Override
    protected void onDestroy() {
        // The windows are torn down before the room is quit.
        destroyClassWindows();
        router.getLiveRoom().quitRoom();
        super.onDestroy();
    }
}
