package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.basic.utils.ScreenUtils;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

public class ListItemHelper {

    /** Pads a shared list row: 15dp at the sides, 10dp above and below, none above the list's first row. */
    public static void adjustItemSpacing(BaseViewHolder holder, int position) {
        int side = ScreenUtils.dp2px(15);
        int gap = ScreenUtils.dp2px(10);
        // Sizes are converted from dp to px for the screen. setPadding replaces any padding the
        // row's layout set.
        holder.getConvertView().setPadding(side, position == 0 ? 0 : gap, side, gap);
    }
}
