/*
 * Static setters write the presenter's injected fields directly. This works because those fields
 * are package-private and this class sits in the same package; the presenter factory calls the
 * setters after construction.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.module_course.api.CourseApi;

import dagger.MembersInjector;

public final class MyLearnedCourseDetailPresenterMembersInjector implements MembersInjector<MyLearnedCourseDetailPresenter> {

    /** Holds no providers: the factory sets each field through the static setters below. */
    @Override
    public void injectMembers(MyLearnedCourseDetailPresenter instance) {
    }

    /**
     * The id is copied as given, with no check of its value.
     */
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
