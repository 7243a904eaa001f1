package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.LPGroupItem;

import java.util.Comparator;

class GroupItemComparator implements Comparator {
    final UserHandler owner;

    GroupItemComparator(UserHandler userHandler) {
        this.owner = userHandler;
    }

    /**
     * Never returns 0, so two items with the same id compare as different in either order.
     */
    public int compareById(LPGroupItem lPGroupItem, LPGroupItem lPGroupItem2) {
        return lPGroupItem.id > lPGroupItem2.id ? 1 : -1;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareById((LPGroupItem) obj, (LPGroupItem) obj2);
    }
}
