/*
 * A tab page with no content, only the toolbar titled main_tab_course.
 */
package com.nj.baijiayun.module_main.fragments;

import com.nj.baijiayun.module_main.R;

public class CourseFragment extends TabPageFragment {

    @Override
    protected int getTitleRes() {
        return R.string.main_tab_course;
    }
}
