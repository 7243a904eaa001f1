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
    public int compareById(LPGroupItem first, LPGroupItem second) {
        return Integer.compare(first.id, second.id);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareById((LPGroupItem) first, (LPGroupItem) second);
    }
}
