package com.nj.baijiayun.downloader.realmbean;

/**
 * One downloaded or downloading file of a parent; sizes in bytes, speed in bytes a second.
 */
public class DownloadItem {
    /**
     * Only this status lists as complete in DownloadManager; every other value lists as
     * downloading.
     */
    public static final int STATUS_COMPLETE = 3;

    public DownloadParent parent;
    public String filePath;
    public long fileSize;
    public long downloadSize;
    public long speed;
    public int status;

    public DownloadParent getParent() {
        return parent;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getSpeed() {
        return speed;
    }
}
