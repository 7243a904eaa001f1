package com.nj.baijiayun.module_public.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galnovel.csj.R;

/**
 * A course or book title, with a coupon mark in front when the item has a coupon.
 */
public class CourseTitleView extends TextView {
    private boolean couponVisible;

    public CourseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set this before setTitleText. Changing it later does not redo text already set.
     */
    public CourseTitleView setCouponVisible(boolean visible) {
        couponVisible = visible;
        return this;
    }

    public void setTitleText(String title) {
        // The coupon format string takes the title as its argument.
        setText(couponVisible ? getContext().getString(R.string.public_coupon_title, title) : title);
    }
}
