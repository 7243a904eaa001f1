/*
 * Forwards a click on the downloading-folder row to the adapter's folder listener and does nothing
 * when no listener was supplied. The holder and adapter references are stored at construction but
 * never read in onClick.
 */
package com.nj.baijiayun.module_download.adapter;

import android.view.View;

class FolderClickHandler implements View.OnClickListener {
    final VideoDownloadAdapter.DownloadingFolderViewHolder holder;
    final VideoDownloadAdapter adapter;
    final VideoDownloadAdapter.FolderClickListener listener;

    FolderClickHandler(VideoDownloadAdapter.DownloadingFolderViewHolder downloadingFolderViewHolder, VideoDownloadAdapter videoDownloadAdapter, VideoDownloadAdapter.FolderClickListener folderClickListener) {
        holder = downloadingFolderViewHolder;
        adapter = videoDownloadAdapter;
        listener = folderClickListener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onFolderClick();
    }
}
