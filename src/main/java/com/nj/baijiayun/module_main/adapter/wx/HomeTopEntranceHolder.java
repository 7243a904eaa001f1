/*
 * Draws one square shortcut tile in a grid of home entrances. The constructor sizes the tile from
 * the screen width and the grid's span count, then installs a touch listener. The listener
 * switches between the pressed and normal looks and, on finger up, runs the bound entrance's jump
 * through a fast-click guard. bindData only sets the title and icon, so the pressed look lives
 * entirely in the touch handling.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.basic.utils.ClickUtils;
import com.nj.baijiayun.basic.utils.ScreenUtils;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.bean.EntranceBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

public class HomeTopEntranceHolder extends BaseViewHolder<EntranceBean> {
    @SuppressLint("ClickableViewAccessibility")
    public HomeTopEntranceHolder(ViewGroup parent) {
        super(parent);
        // The parent must be a RecyclerView whose layout manager is a GridLayoutManager, or the
        // casts in changeViewSize throw.
        changeViewSize((RecyclerView) parent);
        normalUi();
        // Returning true for every action consumes ACTION_DOWN, so the later UP and CANCEL events
        // reach this listener. CANCEL only restores the normal look and never jumps.
        setOnTouchListener(R.id.tab_view, (v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                pressedUi();
            }else if(event.getAction() == MotionEvent.ACTION_UP){
                normalUi();
                jump(getClickModel());
            }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                normalUi();
            }
            return true;
        });
    }

    /*保证按钮大小*/
    private void changeViewSize(RecyclerView parent) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int screenWidth = ScreenUtils.getScreenWidth();

        // Each of the spanCount - 1 gaps counts as 8 + 15 dp. With 4 spans that is dp2px(69) for
        // the three gaps.
        int spaceCount = ScreenUtils.dp2px(((spanCount - 1) * 8) + (spanCount - 1) * 15);
        // Integer division drops any leftover pixels. The same value is used for the height so the
        // tile stays square.
        int width = (screenWidth - spaceCount) / spanCount;
        ViewGroup.LayoutParams layoutParams = getView(R.id.tab_view).getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        getView(R.id.tab_view).setLayoutParams(layoutParams);

    }

    private void jump(EntranceBean entranceBean) {
        // A tap that ClickUtils reports as too fast is dropped, so a rapid double tap fires
        // tryJump only once.
        if(ClickUtils.isFastClick())return;
        entranceBean.tryJump();
    }

    private void normalUi(){
        //正常背景
        View tabView = getView(R.id.tab_view);
        tabView.setBackgroundResource(R.drawable.main_shap_home_top_tab_normal);
        ImageView iconIV = (ImageView) getView(R.id.iv_icon);
        // Clearing the filter undoes the white tint applied by pressedUi.
        iconIV.setColorFilter(null);
        TextView nameTV = (TextView) getView(R.id.tv_name);
        nameTV.setTextColor(ContextCompat.getColor(getContext(), R.color.public_FF8C8C8C));
    }

    private void pressedUi(){
        getView(R.id.tab_view).setBackgroundResource(R.drawable.main_shap_home_top_tab_pressed);
        ((ImageView) getView(R.id.iv_icon)).setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        ((TextView) getView(R.id.tv_name)).setTextColor(Color.WHITE);
    }
    @Override
    public int bindLayout() {
        return R.layout.main_item_entrance;
    }

    @Override
    public void bindData(EntranceBean model, int positionInAdapter, BaseRecyclerAdapter adapter) {
        setText(R.id.tv_name, model.getTitle());
        setImageResource(R.id.iv_icon, model.getIcon());
    }
}
