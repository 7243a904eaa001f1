/*
 * Holds the two collections the downloads screen shows, stored as given without copies.
 */
package com.nj.baijiayun.module_download.bean;

import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.downloader.realmbean.DownloadParent;

import java.util.List;
import java.util.Map;

/**
 * The downloads screen's data: items still downloading, and complete items by their parent.
 */
public class VideoWrapperBean {
    private final List<DownloadItem> downloadingItems;
    /**
     * DownloadParent keeps Object's equals and hashCode, so a lookup needs the same parent
     * instance that was used as the key.
     */
    private final Map<DownloadParent, List<DownloadItem>> downloadedItems;

    /**
     * There are no null checks: a null argument comes back from its getter as null.
     */
    public VideoWrapperBean(List<DownloadItem> downloadingItems, Map<DownloadParent, List<DownloadItem>> downloadedItems) {
        this.downloadingItems = downloadingItems;
        this.downloadedItems = downloadedItems;
    }

    public List<DownloadItem> getDownloadingItems() {
        return downloadingItems;
    }

    public Map<DownloadParent, List<DownloadItem>> getDownloadedItems() {
        return downloadedItems;
    }
}
