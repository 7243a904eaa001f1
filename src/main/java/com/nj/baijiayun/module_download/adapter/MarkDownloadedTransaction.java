/*
 * A Realm transaction that takes the adapter's checkable entry at position 0, casts its item to
 * DownloadParent and sets its status field to 3 inside the write.
 */
package com.nj.baijiayun.module_download.adapter;

import com.nj.baijiayun.downloader.realmbean.DownloadParent;

import io.realm.Realm;

class MarkDownloadedTransaction implements Realm.Transaction {
    final VideoDownloadAdapter adapter;

    MarkDownloadedTransaction(VideoDownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void execute(Realm realm) {
        DownloadParent course = (DownloadParent) VideoDownloadAdapter.checkableAt(adapter, 0).getItem();
        course.status = 3;
    }
}
