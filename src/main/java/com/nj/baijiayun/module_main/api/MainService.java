/*
 * Retrofit endpoints for the main module: the bottom tab list and the home page data, each as an
 * RxJava Observable of a wrapped response.
 */
package com.nj.baijiayun.module_main.api;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_main.bean.HomeBean;
import com.nj.baijiayun.module_main.bean.HomeBottomTabWrapperBean;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface MainService {

    @GET("api/app/bottom_tabs")
    Observable<BaseResponse<HomeBottomTabWrapperBean>> getBottomTabs();

    @GET("api/app/home")
    Observable<BaseResponse<HomeBean>> getHomeData();
}
