/*
 * A FrameLayout that adds a full-size BlackboardLayer when it is built and, once a router is
 * supplied, paints the layer's whiteboard view background. The image comes from the live room's
 * background URL, or from a bundled drawable when that URL is empty. setRouter posts the
 * background work to the view's message queue instead of running it inline, and the URL branch
 * reads the container's measured width and height. Glide loads each image into a SimpleTarget kept
 * in a shared field, and onDestroy forwards to the layer.
 */
package com.baijiayun.groupclassui.container;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.layer.BlackboardLayer;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

public class BlackBoardContainer extends FrameLayout {

    BlackboardLayer blackboardLayer;

    private IRouter iRouter;

    public BlackBoardContainer(@NonNull Context context) {
        this(context, null);
    }

    public BlackBoardContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlackBoardContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All four constructors end in init, either directly or by chaining, so the layer exists
        // before any other method runs.
        init();
    }

    @TargetApi(21)
    public BlackBoardContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Each call creates and adds a new layer and repoints the field, so calling it again leaves an
     * extra layer in the view that the field no longer references.
     */
    public void init() {
        blackboardLayer = new BlackboardLayer(getContext());
        addView(blackboardLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onDestroy() {
        if (blackboardLayer != null) {
            blackboardLayer.onDestroy();
        }
    }

    public void setRouter(IRouter router) {
        this.iRouter = router;
        // The router is stored first so the posted task sees it; nothing else triggers the
        // background load, so a later setRouter call is the only retry.
        post(this::initWhiteboardBackground);
    }

    private void initWhiteboardBackground() {
        // With no router or no room the method returns and the background stays unset.
        if(iRouter == null || iRouter.getLiveRoom() == null){
            return;
        }
        String backgroundUrl = iRouter.getLiveRoom().getWhiteboardBackgroundUrl();
        if (blackboardLayer.getBlackImageWindow() == null)
            return;

        // An empty or null URL selects the bundled drawable, tiled at its natural size without
        // scaling.
        if (TextUtils.isEmpty(backgroundUrl)) {
            WhiteboardView whiteboardView = blackboardLayer.getBlackImageWindow().getWhiteboardView();
            // Assigned to the shared field, so each load replaces the previous target.
            simpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                    bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
                    bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
                    whiteboardView.setBackgroundDrawable(bitmapDrawable);
                }
            };
            Glide.with(getContext())
                    .asBitmap()
                    .load(R.drawable.blackboard_bg)
                    .into(simpleTarget);
        } else {
            // Before the image arrives, the whiteboard view is given full width and the
            // container's measured height. A value of 0 here means the container has not been
            // measured yet.
            blackboardLayer.getBlackImageWindow().getWhiteboardView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getMeasuredHeight()));
            simpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // 背景图填满
                    float scaleX = (float) BlackBoardContainer.this.getMeasuredWidth() / (float) resource.getWidth();
                    float scaleY = (float) BlackBoardContainer.this.getMeasuredHeight() / (float) resource.getHeight();
                    // When the height ratio is larger it scales by the width ratio, the smaller
                    // factor. For example, a 1000x500 image in a 500x500 view gives scaleX 0.5 and
                    // scaleY 1.0, so it becomes 500x250; a smaller image is scaled up the same way.
                    boolean heightRatioLarger = scaleY > scaleX;
                    if (heightRatioLarger) { // 缩放倍数主要是由宽还是高决定
                        // The int casts truncate, so a 333x333 image with factor 0.5 becomes
                        // 166x166.
                        resource = Bitmap.createScaledBitmap(resource, (int) (resource.getWidth() * scaleX),
                                (int) (resource.getHeight() * scaleX), true);
                    } else {
                        resource = Bitmap.createScaledBitmap(resource, (int) (resource.getWidth() * scaleY),
                                (int) (resource.getHeight() * scaleY), true);
                    }
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                    bitmapDrawable.setGravity(Gravity.CENTER);
                    bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
                    bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
                    // The view is fetched again through the layer when the image is ready, not
                    // captured when the request starts.
                    blackboardLayer.getBlackImageWindow().getWhiteboardView().setBackgroundDrawable(bitmapDrawable);
                }
            };
            Glide.with(getContext())
                    .asBitmap()
                    .load(backgroundUrl)
                    .into(simpleTarget);
        }
    }
    /**
     * Shared by both branches; it holds only the target of the latest request.
     */
    private SimpleTarget<Bitmap> simpleTarget;

}
