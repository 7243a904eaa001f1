package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;

/**
 * A window with a title bar (title, close, maximize over the screen or over the class area), a
 * content and a footer. Subclasses fill the title, content and footer containers. A maximize or
 * restore clicked by a user who may operate the window reaches the reposition listener.
 */
public abstract class BaseTitledWindow extends BaseWindow {

    public interface OnWindowRepositionListener {
        void onWindowReposition(boolean max, boolean full);
    }

    protected FrameLayout rlTitleContainer;
    protected FrameLayout rlContentContainer;
    protected FrameLayout rlFooterContainer;
    protected TextView tvTitle;
    protected View ivClose;
    protected View ivMaxFull;
    protected View ivMaxSync;
    /**
     * Null while the window has its normal size. While maximized, it holds the normal params,
     * shared by both maximize modes.
     */
    private ViewGroup.LayoutParams normalParams;
    /**
     * False by default: clicks do nothing until setReceiveOrder(true).
     */
    private boolean receiveOrder;
    private OnWindowRepositionListener onWindowRepositionListener;

    public BaseTitledWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.bjy_group_window_titled, null);
        rlTitleContainer = root.findViewById(R.id.window_titled_top_container);
        rlContentContainer = root.findViewById(R.id.window_titled_content);
        rlFooterContainer = root.findViewById(R.id.window_titled_footer_container);
        // This runs from BaseWindow's constructor, before subclass field initializers. The hooks
        // get the containers, but tvTitle is not yet bound when onCreateTopView runs.
        onCreateTopView(context);
        tvTitle = root.findViewById(R.id.window_titled_title);
        ivClose = root.findViewById(R.id.window_titled_close);
        ivMaxFull = root.findViewById(R.id.window_titled_max_full);
        ivMaxSync = root.findViewById(R.id.window_titled_max_sync);
        ivMaxFull.setOnClickListener(v -> onMaxClicked(true));
        ivMaxSync.setOnClickListener(v -> onMaxClicked(false));
        onCreateContentView(context);
        onCreateFooterView(context);
        return root;
    }

    protected abstract void onCreateTopView(Context context);

    protected abstract void onCreateContentView(Context context);

    protected abstract void onCreateFooterView(Context context);

    private void onMaxClicked(boolean full) {
        if (!receiveOrder) {
            return;
        }
        // Decided by the current state: either button on a maximized window restores it.
        boolean max = normalParams == null;
        if (max && full) {
            maxInFull();
        } else if (max) {
            maxInSync();
        } else {
            resetInSync();
        }
        if (onWindowRepositionListener != null) {
            // Sends (true, false) for the class area, (false, true) for full screen and (false,
            // false) for a restore. Calls made from code never reach the listener.
            onWindowRepositionListener.onWindowReposition(max && !full, max && full);
        }
    }

    /** Whether this user's clicks maximize and restore the window. */
    public void setReceiveOrder(boolean receiveOrder) {
        this.receiveOrder = receiveOrder;
    }

    /** Fills the screen, in front of the other windows. */
    public void maxInFull() {
        maxInSync();
        // Full screen differs from the class area only in z order; both use MATCH_PARENT.
        view.bringToFront();
    }

    /** Fills the class area. */
    public void maxInSync() {
        // While maximized, the first saved params are kept. A window with no layout params yet is
        // left as it is.
        if (normalParams == null && view.getLayoutParams() != null) {
            normalParams = view.getLayoutParams();
            // The parent is the activity's FrameLayout.
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Same as resetInSync; the z order gained by bringToFront stays.
     */
    public void resetInFull() {
        resetInSync();
    }

    /** Back to the size and place it had. */
    public void resetInSync() {
        if (normalParams != null) {
            view.setLayoutParams(normalParams);
            normalParams = null;
        }
    }

    public void setOnWindowRepositionListener(OnWindowRepositionListener onWindowRepositionListener) {
        this.onWindowRepositionListener = onWindowRepositionListener;
    }
}
