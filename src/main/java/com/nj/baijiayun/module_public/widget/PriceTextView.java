/*
 * TextView that puts a ¥ sign before the price when asked and can strike its text through.
 */
package com.nj.baijiayun.module_public.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A price, with the currency symbol and struck through when asked.
 */
public class PriceTextView extends TextView {
    private boolean currencySymbol;

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Affects only later setPrice calls; text that is already set keeps no symbol.
     */
    public PriceTextView showCurrencySymbol() {
        currencySymbol = true;
        return this;
    }

    public PriceTextView showStrikeThrough() {
        // The flag is OR-ed in, so the other paint flags stay as they were.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return this;
    }

    public void setPrice(String price) {
        setText(currencySymbol ? "¥" + price : price);
    }
}
