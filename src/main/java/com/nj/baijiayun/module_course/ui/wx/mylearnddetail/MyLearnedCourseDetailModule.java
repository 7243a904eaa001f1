package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

/**
 * Reads the screen's course from the intent that started it.
 */
public class MyLearnedCourseDetailModule {

    static int provideCourseId(MyLearnedCourseDetailActivity activity) {
        // A missing extra gives 0, so 0 means no course id was passed.
        return activity.getIntent().getIntExtra("courseId", 0);
    }

    static int provideCourseType(MyLearnedCourseDetailActivity activity) {
        return activity.getIntent().getIntExtra("courseType", 0);
    }
}
