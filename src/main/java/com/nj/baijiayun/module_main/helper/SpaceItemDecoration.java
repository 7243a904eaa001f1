/*
 * Adds spacing around RecyclerView items from a SpaceConfig registered per item class. In a
 * GridLayoutManager, an item spanning less than a full row has the horizontal gap split across its
 * row; other items use linear rules. Both paths treat a run of consecutive same-class items as one
 * group to find first and last positions. Both skip items with no adapter item or no registered
 * config. Afterwards the config's onOffsetApplied hook may adjust the rect.
 */
package com.nj.baijiayun.module_main.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.basic.utils.ScreenUtils;
import com.nj.baijiayun.logger.log.Logger;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Keyed by exact runtime class, so a subclass of a registered class gets no config.
     */
    private Map<Class, SpaceConfig> configsByClass = new HashMap<>();
    private BaseRecyclerAdapter adapter;
    /**
     * Subtracted from RecyclerView positions before the adapter lookup; for example, an offset of
     * 1 maps position 3 to adapter item 2.
     */
    private int positionOffset;

    public SpaceItemDecoration(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public SpaceItemDecoration setConfig(Class clazz, SpaceConfig config) {
        configsByClass.put(clazz, config);
        return this;
    }

    public SpaceItemDecoration setPositionOffset(int position) {
        positionOffset = position;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);//当前子View的位置
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup spanLookup = gridManager.getSpanSizeLookup();
            int spanCount = gridManager.getSpanCount();
            int spanSize = spanLookup.getSpanSize(position);
            // Full-width items (spanSize equal to spanCount) fall through to the linear rules.
            if (spanCount != spanSize) {//child的spanSize与总spanSize不一致,即一行有多个item的情况
                // Items per row: spanCount 4 with spanSize 2 gives 2.
                int itemsPerRow = spanCount / spanSize;//每行item个数。
                applyGridOffsets(outRect, view, parent, position, itemsPerRow);
                return;
            }
        }
        applyLinearOffsets(outRect, view, position, parent);
    }

    private void applyGridOffsets(Rect outRect, View view, RecyclerView parent, int position, int itemsPerRow) {
        Object currentPosBean = getItem(position);
        Logger.d("currentPosBean" + currentPosBean);
        if (currentPosBean == null) return;
        SpaceConfig config = configsByClass.get(currentPosBean.getClass());
        if (config == null) return;
        // Counts the same-class items directly before this one, giving its index within the group;
        // five such items give currPos 5.
        int currPos = 0;//之前连续的相同item个数
        for (int i = position - 1; i >= 0; i--) {
            Object previousBean = getItem(i);
            if (previousBean == null || previousBean.getClass() != currentPosBean.getClass()) {
                break;
            } else {
                currPos++;
            }
        }
        // With 3 per row, currPos 5 gives spanPos 2, the third column.
        int spanPos = currPos % itemsPerRow;//在当前行中的位置
        // For gap 30 and 3 per row, reverse gives (left, right) = (30,10), (20,20), (10,30): outer
        // edges get the full gap and neighbours sum to 30. The other branch gives (0,20), (10,10),
        // (20,0), which has no outer edges. Integer division truncates.
        if (config.reverseSpan) {//反向分配
            outRect.left = config.gap - spanPos * config.gap / itemsPerRow;
            outRect.right = (spanPos + 1) * config.gap / itemsPerRow;
        } else {
            outRect.left = spanPos * config.gap / itemsPerRow;
            outRect.right = config.gap - (spanPos + 1) * config.gap / itemsPerRow;
        }
        // Items past the group's first row take topFirstRow, and first-row items take topOther.
        if (currPos >= itemsPerRow) { // item不是从第一排开始
            outRect.top = config.topFirstRow;
        } else {
            outRect.top = config.topOther;
        }

        // item的底部位置
        Object nextBean = getItem(position + itemsPerRow - spanPos);
        // position + itemsPerRow - spanPos is the first item of the next row: position 7 at
        // spanPos 2 with 3 per row gives 8. If that item is absent or of another class, this row
        // is the group's last.
        if (nextBean == null || nextBean.getClass() != currentPosBean.getClass()) {
            outRect.bottom = config.bottomLast;
        } else {
            outRect.bottom = config.bottomBetween;
        }
        // Hook for subclasses to adjust the rect after defaults are set.
        config.onOffsetApplied(spanPos, itemsPerRow, view, outRect, parent, position);
    }

    /**
     * Callers treat a null result as "no item" and stop walking the group there.
     */
    public Object getItem(int position) {
        position = position - positionOffset;
        return adapter.getItem(position);
    }


    /**
     * Middle items of a same-class run use topFirstRow, bottomBetween, leftOuter and rightOuter.
     * The first item of the run takes topOther and leftFirst, and the last takes bottomLast and
     * rightLast. A lone item gets both sets. The hook receives 0 for the span values.
     */
    private void applyLinearOffsets(Rect outRect, View view, int position, RecyclerView parent) {
        Object currentPosBean = getItem(position);
        if (currentPosBean == null) return;
        SpaceConfig spaceConfig = configsByClass.get(currentPosBean.getClass());
        if (spaceConfig == null) return;
        Object previousBean = getItem(position - 1);
        Object nextBean = getItem(position + 1);
        outRect.top = spaceConfig.topFirstRow;
        outRect.bottom = spaceConfig.bottomBetween;//默认布局在中间
        outRect.left = spaceConfig.leftOuter;
        outRect.right = spaceConfig.rightOuter;
        if (previousBean == null || previousBean.getClass() != currentPosBean.getClass()) {
            outRect.top = spaceConfig.topOther;
            outRect.left = spaceConfig.leftFirst;
        }
        if (nextBean == null || nextBean.getClass() != currentPosBean.getClass()) {
            outRect.bottom = spaceConfig.bottomLast;
            outRect.right = spaceConfig.rightLast;
        }
        spaceConfig.onOffsetApplied(0, 0, view, outRect, parent, position);
    }

    /**
     * Fields hold pixels; the setters convert from dp. topFirstRow, rightOuter, bottomBetween, gap
     * and reverseSpan have no setter here and are read exactly as assigned.
     */
    public static class SpaceConfig {
        boolean reverseSpan = true;//是否反向计算均分间距
        int topFirstRow;
        int topOther;
        int leftOuter;
        int rightOuter;
        int leftFirst, rightLast;
        int bottomLast, bottomBetween;
        int gap;

        private int toPx(int dp) {
            // Converts the magnitude and restores the sign, so -8 dp becomes -dpToPx(8), allowing
            // negative spacing.
            return dp > 0 ? ScreenUtils.dpToPx(dp) : -ScreenUtils.dpToPx(-dp);
        }

        public SpaceConfig setLeftOuter(int leftOuter) {
            this.leftOuter = toPx(leftOuter);
            return this;
        }

        public SpaceConfig setBottomLast(int bottomLast) {
            this.bottomLast = toPx(bottomLast);
            return this;
        }

        public SpaceConfig setRightLast(int rightLast) {
            this.rightLast = toPx(rightLast);
            return this;
        }

        public SpaceConfig setLeftFirst(int leftFirst) {
            this.leftFirst = toPx(leftFirst);
            return this;
        }

        public SpaceConfig setTopOther(int topOther) {
            this.topOther = toPx(topOther);
            return this;
        }

        /**
         * Empty by default; subclasses override it to change outRect after the defaults are set.
         */
        public void onOffsetApplied(int spanPos, int itemsPerRow, View view, Rect outRect, RecyclerView parent, int position) {
        }
    }
}
