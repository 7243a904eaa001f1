/*
 * Builds the home tab as a four-column grid fed by one home-data request. Each entrance takes one
 * column, and each book or teacher row spans all four. The adapter picks a holder by the item's
 * class, and both the span lookup and the spacing decoration look items up in that same adapter.
 * Items are appended in a fixed order: entrances, then books, then teachers. The loading state
 * shows until the request succeeds or fails.
 */
package com.nj.baijiayun.module_main.fragments;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.basic.widget.MultipleStatusView;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_common.base.BaseSimpleObserver;
import com.nj.baijiayun.module_common.helper.RxHelper;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.adapter.wx.AppointTeacherHolder;
import com.nj.baijiayun.module_main.adapter.wx.HomeBookHolder;
import com.nj.baijiayun.module_main.adapter.wx.HomeTopEntranceHolder;
import com.nj.baijiayun.module_main.api.MainService;
import com.nj.baijiayun.module_main.bean.BookBean;
import com.nj.baijiayun.module_main.bean.EntranceBean;
import com.nj.baijiayun.module_main.bean.HomeBean;
import com.nj.baijiayun.module_main.helper.SpaceItemDecoration;
import com.nj.baijiayun.module_public.bean.PublicTeacherBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

/**
 * The home page: the top entrances, four a row, then the books and the teachers, one a row.
 */
public class IndexFragment extends TabPageFragment {
    /**
     * Both the column count and the span of a full-width row, so changing it keeps books and
     * teachers full width.
     */
    private static final int SPAN_COUNT = 4;

    @Override
    protected int getTitleRes() {
        return R.string.main_tab_index;
    }

    @Override
    protected void onCreateContent(MultipleStatusView statusView) {
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter()
                .register(EntranceBean.class, HomeTopEntranceHolder::new)
                .register(BookBean.class, HomeBookHolder::new)
                .register(PublicTeacherBean.class, AppointTeacherHolder::new);
        RecyclerView recyclerView = new RecyclerView(getContext());
        GridLayoutManager manager = new GridLayoutManager(getContext(), SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 6 entrances, positions 0–3 fill one row and 4–5 a second; the first book at
                // position 6 takes all 4 columns and starts a new row. An out-of-range position
                // gives null, which is not an EntranceBean, so it counts as full width.
                return adapter.getItem(position) instanceof EntranceBean ? 1 : SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(adapter)
                .setConfig(EntranceBean.class, new SpaceItemDecoration.SpaceConfig().setTopOther(15).setBottomLast(10))
                .setConfig(BookBean.class, new SpaceItemDecoration.SpaceConfig().setTopOther(10).setBottomLast(10))
                .setConfig(PublicTeacherBean.class, new SpaceItemDecoration.SpaceConfig().setTopOther(20).setBottomLast(15)));
        recyclerView.setAdapter(adapter);
        statusView.setContentView(recyclerView);
        statusView.showLoading();
        HttpManager.getInstance().getClient()
                .getService(MainService.class)
                .getHomeData()
                .compose(RxHelper.ioToMain())
                .subscribe(new BaseSimpleObserver<BaseResponse<HomeBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<HomeBean> response) {
                        // Each of the three lists must be non-null, since addAll reads it and its
                        // size; each call notifies only its own appended range.
                        adapter.addAll(response.getData().getEntrances());
                        adapter.addAll(response.getData().getBooks());
                        adapter.addAll(response.getData().getTeachers());
                        statusView.showContent();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Nothing is added on failure, so the list stays empty behind the error
                        // state.
                        statusView.showError();
                    }
                });
    }
}
