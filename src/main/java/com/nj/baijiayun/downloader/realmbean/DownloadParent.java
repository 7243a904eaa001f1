package com.nj.baijiayun.downloader.realmbean;

/**
 * A course or library that downloaded files belong to; type is a DownloadType value.
 */
public class DownloadParent {
    public String name;
    /**
     * Holds DownloadType.value(): 1 for video, 2 for library.
     */
    public int type;
    public int status;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
