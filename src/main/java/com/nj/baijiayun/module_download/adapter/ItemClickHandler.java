package com.nj.baijiayun.module_download.adapter;

import android.view.View;

import com.nj.baijiayun.module_download.R;

/**
 * In edit mode (the row's box is shown) toggles the row; otherwise hands the row's first item to
 * the item listener.
 */
class ItemClickHandler extends VideoDownloadAdapter.ItemClickListener {
    static final String EVENT_CLICK = "click";
    final VideoDownloadAdapter adapter;

    ItemClickHandler(VideoDownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(int position, View v) {
        // The delete box's visibility marks edit mode, so it must show exactly while editing.
        if (v.findViewById(R.id.cb_delete).getVisibility() == View.VISIBLE) {
            adapter.toggleChecked(position);
        } else if (adapter.itemListener != null) {
            // Outside edit mode, a click with no item listener set does nothing.
            adapter.itemListener.onItemEvent(EVENT_CLICK, VideoDownloadAdapter.downloadItemAt(adapter, position), position);
        }
    }
}
