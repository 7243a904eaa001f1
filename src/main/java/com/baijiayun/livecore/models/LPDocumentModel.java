package com.baijiayun.livecore.models;

import java.util.Map;

/**
 * A document of the room: the whiteboard (id "0", one page per pageId), a paged document
 * (pages urlPrefix_1.png ...), a single page, or an H5 document (url).
 */
public class LPDocumentModel {
    public String id;
    public String name;
    public String number;
    public String ext;
    public String pptUrl;
    public String url;
    public String coverUrl;
    public PageInfoModel pageInfoModel;
    /**
     * The size and url of each page, in page order.
     */
    public PageListItem[] pageList;
    public DocExtraModel extraModel;
    /** Remarks by page index ("0", "1", ...). */
    public Map<String, String> remarkInfo;

    public static class PageInfoModel {
        public boolean isDoc;
        public int totalPages;
        public int width;
        public int height;
        /**
         * Page n, counted from 1, is urlPrefix_n.png; for example, the third page is
         * urlPrefix_3.png.
         */
        public String urlPrefix;
        public String url;
        /**
         * For the whiteboard, one page for each id in this array.
         */
        public int[] pageIds;
    }

    public static class PageListItem {
        public int width;
        public int height;
        public String url;
    }

    public static class DocExtraModel {
        public int page;
        public int step;
        public double scrollTop;
    }
}
