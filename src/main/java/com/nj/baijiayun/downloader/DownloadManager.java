/*
 * A single shared object that holds one Realm, opened when the object is made. It reads download
 * records filtered by whether they are complete, deletes records along with their files, and
 * passes async transactions through to Realm.
 */
package com.nj.baijiayun.downloader;

import com.nj.baijiayun.downloader.realmbean.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * Keeps the download records in Realm.
 */
public class DownloadManager {
    private static DownloadManager instance;
    /**
     * A Realm instance is tied to the thread that opened it, which here is the thread of the first
     * getInstance call.
     */
    private final Realm realm = Realm.getDefaultInstance();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void executeTransactionAsync(Realm.Transaction transaction, Realm.Transaction.OnSuccess onSuccess, Realm.Transaction.OnError onError) {
        realm.executeTransactionAsync(transaction, onSuccess, onError);
    }

    /**
     * The complete items, or those still downloading, newest first.
     */
    public List<DownloadItem> getDownloadItems(boolean complete) {
        List<DownloadItem> all = realm.where(DownloadItem.class);
        List<DownloadItem> result = new ArrayList<>();
        // Walks from the last record back to the first, so the result reverses the stored order.
        for (int i = all.size() - 1; i >= 0; i--) {
            // True keeps only status 3; false keeps every other status.
            if ((all.get(i).status == DownloadItem.STATUS_COMPLETE) == complete) {
                result.add(all.get(i));
            }
        }
        return result;
    }

    /**
     * Deletes the items' records and their files.
     */
    public void deleteItems(List<DownloadItem> items) {
        for (DownloadItem item : items) {
            realm.delete(item);
            if (item.getFilePath() != null) {
                new File(item.getFilePath()).delete();
            }
        }
    }
}
