/*
 * Receives the bottom-tab network response and caches it. On success, the response's tab list is
 * wrapped in a helper bean and stored under "bottom_nav_key". onFail does nothing, so a failed
 * request leaves the cache untouched.
 */
package com.nj.baijiayun.module_main.helper;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_common.base.BaseSimpleObserver;
import com.nj.baijiayun.module_main.bean.HomeBottomTabHelperBean;
import com.nj.baijiayun.module_main.bean.HomeBottomTabWrapperBean;
import com.nj.baijiayun.module_public.helper.cache.CacheHelper;

final class BottomTabObserver extends BaseSimpleObserver<BaseResponse<HomeBottomTabWrapperBean>> {

    @Override
    public void onSuccess(BaseResponse<HomeBottomTabWrapperBean> response) {
        HomeBottomTabHelperBean bean = new HomeBottomTabHelperBean(response.getData().getTabs());
        CacheHelper.getInstance().put("bottom_nav_key", bean);
    }

    @Override
    public void onFail(Exception e) {

    }
}
