package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.bumptech.glide.Glide;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Shows the page of the room's document list that the room shows, as an image. Those with PPT
 * auth turn pages (buttons or a fling); the room moves every client's view. It keeps the paint
 * settings of drawing on the page; in shape mode a fling turns no page.
 */
public class PPTView extends ImageView {

    public interface OnViewTapListener {
        /**
         * x and y are in this view's own coordinates, as MotionEvent.getX and getY give them.
         */
        void onViewTap(View view, float x, float y);
    }

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    public interface OnPageSelectedListener {
        /**
         * page is the position in the whole list; remarks is that page's remark text.
         */
        void onPageSelected(int page, String remarks);
    }

    public interface OnPPTViewAttachedListener {
        /**
         * Called on attach, after the first page has been shown.
         */
        void onAttached();
    }

    /** The page shown: its number in its document (from 1) and the document's page count. */
    public interface OnPPTStatusChangeListener {
        void onPPTStatusChange(int page, int totalPage);
    }

    private final Paint paint = new Paint();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final GestureDetector gestureDetector;
    private LiveRoom liveRoom;
    private List<LPDocListViewModel.DocModel> docList;
    /**
     * -1 until a page is shown. Valid positions run from 0 to docList.size() - 1 across all
     * documents.
     */
    private int pageIndex = -1;
    private LPConstants.PPTEditMode editMode = LPConstants.PPTEditMode.Normal;
    private boolean flingEnable = true;
    private boolean touchAble = true;
    /**
     * False until set, and without it no page request is sent.
     */
    private boolean animPPTAuth;
    private OnViewTapListener onViewTapListener;
    private OnDoubleTapListener onDoubleTapListener;
    private OnPageSelectedListener onPageSelectedListener;
    private OnPPTViewAttachedListener onPPTViewAttachedListener;
    private OnPPTStatusChangeListener onPPTStatusChangeListener;

    public PPTView(Context context) {
        super(context);
        // FIT_CENTER keeps the page's aspect ratio inside the view.
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture. onTouchEvent passes this result on, and a
                // view that refuses the down event gets none of the gesture's later events.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PPTView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a mostly horizontal fling turns a page. A leftward fling (negative
                // velocityX) goes to the next page, and a rightward one goes back.
                if (flingEnable && editMode == LPConstants.PPTEditMode.Normal && Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX < 0) {
                        gotoNextPage();
                    } else {
                        gotoPrevPage();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Must be called before the view is attached, because attaching reads this room's doc list.
     */
    public void attachLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /** The view follows the room's whole document list, whichever document its window holds. */
    public void initPCParams(String docId) {
    }

    /**
     * Replaced by the room's list when the view is attached.
     */
    public void initDocList(List<LPDocListViewModel.DocModel> docList) {
        this.docList = docList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LPDocListViewModel docListVM = liveRoom.getDocListVM();
        // Both streams move to the main thread because showPage touches the view.
        disposables.add(docListVM.getObservableOfDocListChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            docList = list;
            // A new list is shown at the room's current position in it.
            showPage(docListVM.getDocPageIndex());
        }));
        disposables.add(docListVM.getObservableOfDocPageIndex().observeOn(AndroidSchedulers.mainThread()).subscribe(this::showPage));
        // Read after subscribing, so that a list published before the subscription isn't missed.
        docList = docListVM.getDocList();
        showPage(docListVM.getDocPageIndex());
        if (onPPTViewAttachedListener != null) {
            onPPTViewAttachedListener.onAttached();
        }
    }

    private void showPage(int index) {
        // A missing list or an out-of-range position is ignored, leaving the previous page and
        // pageIndex as they were.
        if (docList == null || index < 0 || index >= docList.size()) {
            return;
        }
        pageIndex = index;
        LPDocListViewModel.DocModel page = docList.get(index);
        // An empty url loads null, so Glide makes no request for it.
        Glide.with(getContext()).load(TextUtils.isEmpty(page.url) ? null : page.url).into(this);
        if (onPageSelectedListener != null) {
            // index is the list position, not the page number within its document.
            onPageSelectedListener.onPageSelected(index, page.remarkInfo);
        }
        if (onPPTStatusChangeListener != null) {
            // page.index counts from 0 within its document, so +1 makes it 1-based: index 2 of 10
            // shows as page 3 of 10.
            onPPTStatusChangeListener.onPPTStatusChange(page.index + 1, page.totalPage);
        }
    }

    /** Asks the room for the next page of the list; only with PPT auth. */
    public void gotoNextPage() {
        // pageIndex + 1 may cross into the next document of the list.
        requestPage(pageIndex + 1);
    }

    public void gotoPrevPage() {
        // From position 0 this asks for -1, which requestPage ignores.
        requestPage(pageIndex - 1);
    }

    private void requestPage(int index) {
        // The page changes only when the room answers, through the page index stream.
        if (animPPTAuth && docList != null && index >= 0 && index < docList.size()) {
            // The request names the document and the page within it, not the list position.
            liveRoom.getDocListVM().requestPageChange(docList.get(index).docId, docList.get(index).index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch off, events are not consumed, so they pass to the views behind.
        return touchAble && gestureDetector.onTouchEvent(event);
    }

    public void changeTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public void setFlingEnable(boolean flingEnable) {
        this.flingEnable = flingEnable;
    }

    /** Whether the page shown is an animated PPT. */
    public boolean isAnimPPTEnable() {
        // pageIndex is at least 0 only after a page was shown from a list.
        return pageIndex >= 0 && !TextUtils.isEmpty(docList.get(pageIndex).pptUrl);
    }

    /** Whether this user may turn pages and steps. */
    public void setAnimPPTAuth(boolean animPPTAuth) {
        this.animPPTAuth = animPPTAuth;
    }

    /** This view shows no page number of its own: the window holding it does. */
    public void hidePageView() {
    }

    /** This view shows no remarks of its own: they reach the page-selected listener. */
    public void setRemarksEnable(boolean remarksEnable) {
    }

    /** No drawing owners are shown on the page image. */
    public void setShowPaintOwnerEnable(boolean showPaintOwnerEnable) {
    }

    /** The paint of drawing on the page: its color, stroke width and text size. */
    public Paint getPaint() {
        // The same Paint instance every time; the setters change it in place.
        return paint;
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setShapeStrokeWidth(float strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
    }

    /** Shapes are not drawn on the page image: the custom stroke width is not used. */
    public void setCustomShapeStrokeWidth(float strokeWidth) {
    }

    public void setPaintTextSize(int textSize) {
        paint.setTextSize(textSize);
    }

    /** Shapes are not drawn on the page image: the shape type is not used. */
    public void setShapeType(LPConstants.ShapeType shapeType) {
    }

    /**
     * In ShapeMode a fling turns no page, while taps still reach the listeners.
     */
    public void setPPTEditMode(LPConstants.PPTEditMode editMode) {
        this.editMode = editMode;
    }

    /** Texts drawn on the page are not kept: the page shows as an image. */
    public void sendDrawTextConfirmed(String shapeId, String text) {
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    public void setOnPPTViewAttachedListener(OnPPTViewAttachedListener onPPTViewAttachedListener) {
        this.onPPTViewAttachedListener = onPPTViewAttachedListener;
    }

    public void setOnPPTStatusChangeListener(OnPPTStatusChangeListener onPPTStatusChangeListener) {
        this.onPPTStatusChangeListener = onPPTStatusChangeListener;
    }

    public void destroy() {
        // A disposed CompositeDisposable disposes anything added later, so attaching again after
        // destroy subscribes to nothing.
        disposables.dispose();
    }
}
