package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.module_course.api.CourseApi;

import e.b_2;

/**
 * Static setters for the presenter's package-private injected fields, used by the factory.
 */
public final class MyLearnedCourseDetailPresenterMembersInjector implements b_2<MyLearnedCourseDetailPresenter> {

    public static void injectCourseId(MyLearnedCourseDetailPresenter instance, int courseId) {
        instance.courseId = courseId;
    }

    public static void injectCourseType(MyLearnedCourseDetailPresenter instance, int courseType) {
        instance.courseType = courseType;
    }

    public static void injectCourseApi(MyLearnedCourseDetailPresenter instance, CourseApi courseApi) {
        instance.courseApi = courseApi;
    }
}
