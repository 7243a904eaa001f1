package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.LPGroupItem;

import java.util.Comparator;

class GroupItemComparator implements Comparator {
    final UserHandler owner;

    GroupItemComparator(UserHandler userHandler) {
        this.owner = userHandler;
    }

    /**
     * Ascending by id; two items with the same id compare as equal.
     */
    public int compareById(LPGroupItem lPGroupItem, LPGroupItem lPGroupItem2) {
        return Integer.compare(lPGroupItem.id, lPGroupItem2.id);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareById((LPGroupItem) obj, (LPGroupItem) obj2);
    }
}
