/*
 * Wraps each row in a new FrameLayout that fills the parent's width and wraps its height, and
 * inflates the subclass's layout into it. The adapter calls bind, which stores the item as the
 * click model before bindData runs, so getClickModel returns the item bound most recently. The
 * view helpers look up their view by id in that frame on every call.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseRecyclerAdapter: inflates bindLayout() into its convert view and binds one item
 * of type T, which stays readable as the click model.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private T clickModel;

    public BaseViewHolder(ViewGroup parent) {
        super(new FrameLayout(parent.getContext()));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // bindLayout() runs inside this constructor, before the subclass's field initializers, so
        // it must not read the subclass's fields.
        LayoutInflater.from(parent.getContext()).inflate(bindLayout(), (ViewGroup) itemView, true);
    }

    public abstract int bindLayout();

    public abstract void bindData(T model, int positionInAdapter, BaseRecyclerAdapter adapter);

    /**
     * Package-private, so only BaseRecyclerAdapter, in the same package, drives binding.
     */
    void bind(T model, int position, BaseRecyclerAdapter adapter) {
        clickModel = model;
        bindData(model, position, adapter);
    }

    /** True when the holder sets the click of its root view itself. */
    public boolean isNeedClickRootItemViewInHolder() {
        return false;
    }

    public T getClickModel() {
        return clickModel;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View getConvertView() {
        return itemView;
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setVisible(int id, boolean visible) {
        // GONE rather than INVISIBLE, so the hidden view frees its space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setOnTouchListener(int id, View.OnTouchListener listener) {
        getView(id).setOnTouchListener(listener);
    }
}
