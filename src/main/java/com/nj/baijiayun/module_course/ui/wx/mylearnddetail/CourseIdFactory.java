/*
 * Dagger factory that supplies the course id as an Integer: each get() asks the activity provider
 * for the activity and hands it to the module's provideCourseId, boxing the int result.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseIdFactory implements Factory<Integer> {
    private final Provider<MyLearnedCourseDetailActivity> activityProvider;

    public CourseIdFactory(Provider<MyLearnedCourseDetailActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static CourseIdFactory create(Provider<MyLearnedCourseDetailActivity> activityProvider) {
        return new CourseIdFactory(activityProvider);
    }

    public static Integer provideInstance(Provider<MyLearnedCourseDetailActivity> activityProvider) {
        return provideCourseId(activityProvider.get());
    }

    /**
     * Static path for callers that already hold an activity; it adds no logic beyond delegating to
     * the module.
     */
    public static int provideCourseId(MyLearnedCourseDetailActivity activity) {
        return MyLearnedCourseDetailModule.provideCourseId(activity);
    }

    @Override
    public Integer get() {
        return provideInstance(activityProvider);
    }
}
