package com.nj.baijiayun.downloader.config;

/**
 * What a download parent holds; stored as its int value.
 */
public enum DownloadType {
    /**
     * The int values are what is stored, so existing ones must not change.
     */
    TYPE_VIDEO(1),
    TYPE_LIBRARY(2);

    private final int value;

    DownloadType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
