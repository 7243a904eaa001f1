/*
 * Window that shows an HTML courseware document and relays its messages to and from the live room.
 * Room messages, both live and cached, are passed into the page's JavaScript, and messages the
 * page sends go out through the courseware view model. setDocId looks the document up and loads
 * its URL; once the page finishes loading, the window requests the cached broadcasts so the page
 * can receive them. Users who are not teacher or assistant get no close or maximize buttons, and a
 * touch-blocking mask covers the page until this student is granted drawing rights.
 */
package com.baijiayun.groupclassui.window.ppt.h5ppt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.RxUtil;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.groupclassui.window.ppt.PPTWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.viewmodels.H5CoursewareVM;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class H5PPTWindow extends BaseTitledWindow implements H5PPTEventCallback {
    private LPH5CoursewareView coursewareView;
    private MaskView maskView;
    private H5CoursewareVM coursewareVM;
    private Disposable disposableOfMessageRev;
    private Disposable disposableOfPPTAuth;
    String docId;
    private String docName = "";

    public H5PPTWindow(Context context) {
        super(context);
        initView();
        init();
    }

    private void init() {
        coursewareVM = iRouter.getLiveRoom().getH5CoursewareVM();
        // Live broadcasts and the cache replies requested in onPageLoadFinish merge into one
        // stream; on the main thread, each non-null value goes to the page through callJS.
        disposableOfMessageRev = coursewareVM.getObservableOfCoursewareBroadcastReceive()
                .mergeWith(coursewareVM.getObservableOfCoursewareBroadcastCacheReceive())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
                    Object value = model.value;
                    if (value != null) {
                        coursewareView.callJS(value.toString());
                    }
                });

        // Only students react. The list holds the user numbers allowed to draw, so the mask hides
        // when the current user's number is in it and shows again otherwise. maskView is null for
        // teachers and assistants.
        disposableOfPPTAuth = iRouter.getLiveRoom().getDocListVM().getPublishSubjectOfStudentPPTAuth().filter((studentUserIds) -> iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student).observeOn(AndroidSchedulers.mainThread()).subscribe(studentUserIdsWhoWillBeAuthedToDrawPpt -> {
            if (maskView != null) {
                maskView.setVisibility(studentUserIdsWhoWillBeAuthedToDrawPpt.contains(iRouter.getLiveRoom().getCurrentUser().getNumber()) ? View.GONE : View.VISIBLE);
            }
        });

        setOnWindowRepositionListener(new WindowRepositionListener(this));
    }

    public String getDocId() {
        return docId;
    }

    private void initView() {
        // Close does not close the window here; it publishes the doc id with true on the
        // ClosePPTWindow event.
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivClose.setVisibility(View.GONE);
            ivMaxFull.setVisibility(View.GONE);
            ivMaxSync.setVisibility(View.GONE);
        } else {
            ivClose.setOnClickListener(v -> iRouter.getSubjectByKey(EventKey.ClosePPTWindow).onNext(new PPTWindow.Tuple(docId, true)));
        }

        // docName is still empty during construction, so the title stays blank until setDocId
        // finds the document.
        tvTitle.setText(docName);
    }

    @Override
    protected void onCreateFooterView(Context context) {

    }

    /**
     * canOperate is applied before the base maximize, and afterwards the full-screen button is
     * hidden again for users who are not teacher or assistant.
     */
    public void maxInFull(boolean canOperate) {
        setReceiveOrder(canOperate);
        super.maxInFull();
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxFull.setVisibility(View.GONE);
        }
    }

    public void maxInSync(boolean canOperate) {
        setReceiveOrder(canOperate);
        super.maxInSync();
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxSync.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreateContentView(Context context) {
        // The web view is created once and reused if this runs again. The mask is added after it,
        // so it sits on top and takes the touches.
        if (coursewareView == null) {
            coursewareView = new LPH5CoursewareView(context);
            coursewareView.setCallback(this);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rlContentContainer.addView(coursewareView, layoutParams);

        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            maskView = new MaskView(context);
            rlContentContainer.addView(maskView, layoutParams);
        }

    }

    @Override
    protected void onCreateTopView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_ppt_window_top, rlTitleContainer);
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed before the web view is destroyed, so no later broadcast
        // reaches callJS on a destroyed view.
        RxUtil.dispose(disposableOfMessageRev);
        RxUtil.dispose(disposableOfPPTAuth);
        coursewareView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPageLoadFinish() {
        // Runs when the web view client sees the page finish. The requested cache arrives through
        // the cache observable merged in init and is passed into the page.
        if (coursewareVM == null) {
            return;
        }

        coursewareVM.requestCoursewareBroadcastCache();
    }

    @Override
    public void onPageLoadError(int errorCode, String description) {
    }

    public void resetInFull(boolean canOperate) {
        setReceiveOrder(canOperate);
        super.resetInFull();
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxFull.setVisibility(View.GONE);
            ivMaxSync.setVisibility(View.GONE);
        }
    }

    public void resetInSync(boolean canOperate) {
        setReceiveOrder(canOperate);
        super.resetInSync();
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            ivMaxSync.setVisibility(View.GONE);
            ivMaxFull.setVisibility(View.GONE);
        }
    }

    @Override
    public void send(String message) {
        // Messages the page posts through the bridge land here. Error -26 shows a message-too-long
        // toast and -27 a sending-too-often toast; any other error is silent.
        if (coursewareVM == null) return;
        LPError lpError = coursewareVM.sendH5CoursewareBroadcast(message);
        if (lpError != null) {
            if (lpError.getCode() == -26) {
                showToastMessage("消息体过长");
            } else if (lpError.getCode() == -27) {
                showToastMessage("发送消息过于频繁");
            }
        }
    }

    public void setDocId(String docId) {
        this.docId = docId;
        // An unknown docId still sets the field but loads nothing and leaves the title unchanged.
        // Example: url a/b.html with id 7 loads a/b.html?id=7.
        LPDocumentModel doc = coursewareVM.getDocInfoByDocId(docId);
        if (doc != null) {
            coursewareView.loadUrl(doc.url + "?id=" + docId);
            docName = doc.name;
            if (tvTitle != null) {
                tvTitle.setText(docName);
            }
        }
    }

    /**
     * 遮挡WebView，拦截触摸事件
     */
    private class MaskView extends View {

        public MaskView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true claims the whole gesture, including the later move and up events.
            return true;
        }
    }
}
