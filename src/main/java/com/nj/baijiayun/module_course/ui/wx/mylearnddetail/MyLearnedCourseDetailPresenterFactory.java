/*
 * Dagger factory that builds a new presenter on every get(): it calls the no-argument constructor,
 * then pulls one value from each of the three providers and writes it into the presenter through
 * the members injector's static setters. Because courseId and courseType are read once here, a
 * presenter keeps the values its providers returned when it was created.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.module_course.api.CourseApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyLearnedCourseDetailPresenterFactory implements Factory<MyLearnedCourseDetailPresenter> {
    private final Provider<Integer> courseIdProvider;
    private final Provider<Integer> courseTypeProvider;
    private final Provider<CourseApi> courseApiProvider;

    public MyLearnedCourseDetailPresenterFactory(Provider<Integer> courseIdProvider, Provider<Integer> courseTypeProvider, Provider<CourseApi> courseApiProvider) {
        this.courseIdProvider = courseIdProvider;
        this.courseTypeProvider = courseTypeProvider;
        this.courseApiProvider = courseApiProvider;
    }

    public static MyLearnedCourseDetailPresenterFactory create(Provider<Integer> courseIdProvider, Provider<Integer> courseTypeProvider, Provider<CourseApi> courseApiProvider) {
        return new MyLearnedCourseDetailPresenterFactory(courseIdProvider, courseTypeProvider, courseApiProvider);
    }

    /**
     * Fields are set only after construction, so the presenter's constructor cannot use courseId,
     * courseType or courseApi; the providers are called in parameter order.
     */
    public static MyLearnedCourseDetailPresenter provideInstance(Provider<Integer> courseIdProvider, Provider<Integer> courseTypeProvider, Provider<CourseApi> courseApiProvider) {
        MyLearnedCourseDetailPresenter instance = new MyLearnedCourseDetailPresenter();
        MyLearnedCourseDetailPresenterMembersInjector.injectCourseId(instance, courseIdProvider.get());
        MyLearnedCourseDetailPresenterMembersInjector.injectCourseType(instance, courseTypeProvider.get());
        MyLearnedCourseDetailPresenterMembersInjector.injectCourseApi(instance, courseApiProvider.get());
        return instance;
    }

    @Override
    public MyLearnedCourseDetailPresenter get() {
        // No caching: two calls give two presenters, each with freshly pulled provider values.
        return provideInstance(courseIdProvider, courseTypeProvider, courseApiProvider);
    }
}
