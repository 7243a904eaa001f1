/*
 * Shows one teacher row in a recycler list, with a circular avatar, the name and the introduction,
 * and opens that teacher's detail page when the whole row is tapped.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.nj.baijiayun.imageloader.loader.ImageLoader;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_public.bean.PublicTeacherBean;
import com.nj.baijiayun.module_public.helper.JumpHelper;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

public class AppointTeacherHolder extends BaseViewHolder<PublicTeacherBean> {
    public AppointTeacherHolder(ViewGroup parent) {
        super(parent);

        // The lambda calls getClickModel() only when a tap happens, not here in the constructor,
        // so the teacher id comes from the holder's state at tap time rather than a value fixed at
        // construction.
        getConvertView().setOnClickListener(view ->
                JumpHelper.toTeacherDetail(getClickModel().getTeacherId())
        );
    }


    @Override
    public int bindLayout() {
        return R.layout.main_item_appoint_teacher;
    }

    @Override
    public void bindData(PublicTeacherBean model, int positionInAdapter, BaseRecyclerAdapter adapter) {
        ImageLoader.with(getContext())
                .asCircle()
                .load(model.getAvatar())
                .into((ImageView) getView(R.id.iv_cover));
        setText(R.id.tv_title, model.getName());
        setText(R.id.tv_content, model.getIntroduction());
    }

    /**
     * Returning true goes with the root-view click listener set in the constructor, which handles
     * the row tap.
     */
    @Override
    public boolean isNeedClickRootItemViewInHolder() {
        return true;
    }

}
