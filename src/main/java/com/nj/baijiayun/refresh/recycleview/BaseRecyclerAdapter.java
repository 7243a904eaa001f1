/*
 * Holds the items plus a registry of item classes and their holder factories. A position's view
 * type is the index of its item's exact class in that registry, and the same index picks the
 * factory. Items are only ever appended.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of items of several classes; each class is shown by the holder registered for it.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<Object> items = new ArrayList<>();
    // Kept parallel to holderFactories: the same index holds a class and its factory.
    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<HolderFactory> holderFactories = new ArrayList<>();

    public interface HolderFactory {
        BaseViewHolder create(ViewGroup parent);
    }

    public BaseRecyclerAdapter register(Class<?> itemClass, HolderFactory factory) {
        itemClasses.add(itemClass);
        holderFactories.add(factory);
        return this;
    }

    public void addAll(Collection<?> list) {
        int start = items.size();
        items.addAll(list);
        // Notifies only the appended range, starting at the old size; with 6 items, adding 3
        // inserts positions 6–8.
        notifyItemRangeInserted(start, list.size());
    }

    /** The item at position, or null outside the list. */
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the exact class: a subclass or an unregistered class gives -1, and
        // onCreateViewHolder's get(-1) then throws. A class registered twice always resolves to
        // its first factory.
        return itemClasses.indexOf(items.get(position).getClass());
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return holderFactories.get(viewType).create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position, this);
    }
}
