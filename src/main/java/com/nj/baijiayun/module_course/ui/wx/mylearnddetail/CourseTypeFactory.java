/*
 * Dagger factory that supplies the course type as an Integer: each get() asks the activity
 * provider for the activity and hands it to the module's provideCourseType, boxing the int result.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseTypeFactory implements Factory<Integer> {
    private final Provider<MyLearnedCourseDetailActivity> activityProvider;

    public CourseTypeFactory(Provider<MyLearnedCourseDetailActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static CourseTypeFactory create(Provider<MyLearnedCourseDetailActivity> activityProvider) {
        return new CourseTypeFactory(activityProvider);
    }

    public static Integer provideInstance(Provider<MyLearnedCourseDetailActivity> activityProvider) {
        return provideCourseType(activityProvider.get());
    }

    /**
     * Static path for callers that already hold an activity; it adds no logic beyond delegating to
     * the module.
     */
    public static int provideCourseType(MyLearnedCourseDetailActivity activity) {
        return MyLearnedCourseDetailModule.provideCourseType(activity);
    }

    @Override
    public Integer get() {
        return provideInstance(activityProvider);
    }
}
