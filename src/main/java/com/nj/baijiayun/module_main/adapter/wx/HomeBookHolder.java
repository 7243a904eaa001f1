/*
 * Shows one book in a recycler list on a layout shared with other item types. On every bind it
 * adjusts item spacing, hides the views this list does not use, and fills the title with a coupon
 * flag, the abstract, a rounded cover, the current and struck-through prices, and an author line.
 * Tapping the row opens the book detail page for the bound book's id.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.nj.baijiayun.imageloader.loader.ImageLoader;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.bean.BookBean;
import com.nj.baijiayun.module_public.helper.JumpHelper;
import com.nj.baijiayun.module_public.helper.ListItemHelper;
import com.nj.baijiayun.module_public.widget.CourseTitleView;
import com.nj.baijiayun.module_public.widget.PriceTextView;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

public class  HomeBookHolder extends BaseViewHolder<BookBean> {
    /**
     * Java runs field initializers after super(parent) returns, so getContext() can already be
     * used here. The template is then read once per holder and reused on every bind.
     */
    private final String fmtStr = getContext().getString(com.nj.baijiayun.module_assemble.R.string.design_fmt_author);

    public HomeBookHolder(ViewGroup parent) {
        super(parent);
        getConvertView().setOnClickListener(v -> JumpHelper.toBookDetail(getClickModel().getId()));
    }

    @Override
    public int bindLayout() {
        return R.layout.assemble_item_book_v1;
    }

    @Override
    public void bindData(BookBean model, int positionInAdapter, BaseRecyclerAdapter adapter) {
        // Spacing depends on the position, so it is recomputed on each bind rather than once per
        // holder.
        ListItemHelper.adjustItemSpacing(this, positionInAdapter);
        // These three views belong to the shared layout but are not filled in this list. They are
        // hidden on every bind, and nothing in this holder ever shows them again.
        setVisible(R.id.tv_assemble_number, false);
        setVisible(R.id.tv_go_buy, false);
        setVisible(R.id.ll_time_range, false);
        ((CourseTitleView) getView(R.id.tv_title))
                .setCouponVisible(model.hasCoupon())
                .setTitleText(model.getTitle());
        setText(R.id.tv_abstract, model.getInstruction());
        ImageLoader.with(getContext())
                .load(model.getCover())
                .setCornerRadius(3)
                .into((ImageView) getView(R.id.iv_cover));
        ((PriceTextView) getView(R.id.tv_price))
                .showCurrencySymbol()
                .setPrice(String.valueOf(model.getPrice()));
        ((PriceTextView) getView(R.id.tv_price_underline))
                .showCurrencySymbol()
                .showStrikeThrough()
                .setPrice(String.valueOf(model.getUnderlinedPrice()));
        // The author line is built from the template cached in fmtStr instead of reading the
        // resource on each bind.
        setText(R.id.tv_author, String.format(fmtStr, model.getAuthor()));
    }

    @Override
    public boolean isNeedClickRootItemViewInHolder() {
        return true;
    }
}
