package com.baijiayun.livecore.models;

import java.util.List;

/** An H5 document window opened, moved or closed, with the list of all open ones. */
public class LPDocViewUpdateModel {
    public String docId;
    /**
     * For example "update", which is what a maximize or restore sends.
     */
    public String action;
    public List<LPDocViewElementModel> all;
}
