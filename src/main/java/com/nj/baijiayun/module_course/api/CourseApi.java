/*
 * Retrofit declaration of the course endpoints, relative to the client's base URL; each call
 * returns an Observable that runs the request when subscribed.
 */
package com.nj.baijiayun.module_course.api;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_course.bean.response.MyLearnedDetailResponse;
import com.nj.baijiayun.module_course.bean.wx.CourseQrBean;
import com.nj.baijiayun.module_public.helper.videoplay.model.VideoPlayRequest;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CourseApi {

    /**
     * Its response type extends BaseResponse, so BaseObserver can tell a failed answer from a good
     * one.
     */
    @GET("api/course/learned_detail")
    Observable<MyLearnedDetailResponse> getMyLearnedDetail(@Query("courseId") int courseId);

    /**
     * The data carries the QR code's flag, title and image.
     */
    @GET("api/course/qrcode")
    Observable<BaseResponse<CourseQrBean>> getCourseQrCode(@Query("courseId") int courseId);

    @FormUrlEncoded
    @POST("api/course/comment")
    Observable<BaseResponse> publishComment(@Field("grade") int grade, @Field("content") String content,
                                            @Field("courseId") int courseId, @Field("type") int type);

    @GET("api/course/chapter_video")
    Observable<VideoPlayRequest> getChapterVideoInfo(@Query("chapterId") String chapterId);

    /** Flips the course between hidden and shown. */
    @FormUrlEncoded
    @POST("api/course/hide")
    Observable<BaseResponse> changeCourseHideStatus(@Field("courseId") int courseId);
}
