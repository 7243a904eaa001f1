package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiayun.groupclassui.InteractiveClassActivity;
import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.global.IRouter;

/**
 * A window of the class screen. Its context is the InteractiveClassActivity, whose router is set
 * in iRouter before onCreateView builds the view; {@code $} finds and sets views inside it.
 */
public abstract class BaseWindow {

    protected IRouter iRouter;
    protected View view;
    protected ViewQuery $;
    private BasePresenter basePresenter;

    public BaseWindow(Context context) {
        // The context must be the InteractiveClassActivity; any other context throws
        // ClassCastException.
        iRouter = ((InteractiveClassActivity) context).getRouter();
        // iRouter is set first so that onCreateView can use it, but subclass fields are not yet
        // initialised at this point.
        view = onCreateView(context);
        $ = new ViewQuery(view);
    }

    protected abstract View onCreateView(Context context);

    public View getView() {
        return view;
    }

    /** Tells windows apart where several are shown; a document window answers its docId. */
    public String getId() {
        // Differs between live instances but is not stable across runs.
        return String.valueOf(hashCode());
    }

    /** Hands the presenter the router and subscribes it; onDestroy destroys it. */
    public void setBasePresenter(BasePresenter presenter) {
        basePresenter = presenter;
        presenter.setRouter(iRouter);
        // Subscribes at once, so the router must already hold the room.
        presenter.subscribe();
    }

    public void setPresenter(BasePresenter presenter) {
        setBasePresenter(presenter);
    }

    public void showToastMessage(String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void onDestroy() {
        // Without a presenter, there is nothing to destroy.
        if (basePresenter != null) {
            basePresenter.destroy();
        }
    }

    /** {@code $.id(R.id.x).visible().text("...")}: the view of the last id, then its settings. */
    public static class ViewQuery {
        private final View root;
        private View current;

        ViewQuery(View root) {
            this.root = root;
        }

        public ViewQuery id(int id) {
            // When the id has no match, current is null and the setters below throw
            // NullPointerException.
            current = root.findViewById(id);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T view() {
            return (T) current;
        }

        public ViewQuery visible() {
            current.setVisibility(View.VISIBLE);
            return this;
        }

        public ViewQuery gone() {
            current.setVisibility(View.GONE);
            return this;
        }

        public ViewQuery text(CharSequence text) {
            ((TextView) current).setText(text);
            return this;
        }

        public ViewQuery clicked(View.OnClickListener listener) {
            current.setOnClickListener(listener);
            return this;
        }
    }
}
