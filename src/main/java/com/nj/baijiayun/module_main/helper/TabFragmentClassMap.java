/*
 * Fixed lookup from inner-page router names to the fragment classes shown for those tabs. The
 * constructor fills it once, and HomeBottomTabHelper.routerFragmentClasses holds an instance.
 * Course, Group and StudyCalendar also have ARouter routes in openTab.
 */
package com.nj.baijiayun.module_main.helper;

import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_main.fragments.CourseFragment;
import com.nj.baijiayun.module_main.fragments.GroupFragment;
import com.nj.baijiayun.module_main.fragments.IndexFragment;
import com.nj.baijiayun.module_main.fragments.PersonFragment;
import com.nj.baijiayun.module_main.fragments.StudyCalendarFragment;

import java.util.HashMap;

final class TabFragmentClassMap extends HashMap<String, Class<? extends BaseAppFragment>> {
    TabFragmentClassMap() {
        put("Course", CourseFragment.class);
        put("Index", IndexFragment.class);
        put("Person", PersonFragment.class);
        put("StudyCalendar", StudyCalendarFragment.class);
        put("Group", GroupFragment.class);
    }
}
