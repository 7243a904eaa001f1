package com.nj.baijiayun.module_course.helper;

import android.os.Bundle;

import com.nj.baijiayun.module_course.bean.wx.MyLearnedDetailWrapperBean;
import com.nj.baijiayun.module_public.helper.videoplay.VideoPlayHelper;

import java.util.List;

public class CourseHelper {

    /** A course type is supported when a player opens it. */
    public static boolean isSupportedCourseType(int courseType) {
        // Supported means VideoPlayHelper has a route for the type; null means no player.
        return VideoPlayHelper.getPlayRoute(courseType) != null;
    }

    /** The chapter with this id, or null. */
    public static MyLearnedDetailWrapperBean.Chapter findChapter(int chapterId, List chapters) {
        // A null list or no match gives null. Every item must be a Chapter, or the cast throws.
        if (chapters != null) {
            for (Object item : chapters) {
                if (((MyLearnedDetailWrapperBean.Chapter) item).getId() == chapterId) {
                    return (MyLearnedDetailWrapperBean.Chapter) item;
                }
            }
        }
        return null;
    }

    /** What the player shows of the course. */
    public static Bundle toCourseInfo(MyLearnedDetailWrapperBean.Course course) {
        // Only id, title and type are copied; other course fields are left out.
        Bundle info = new Bundle();
        info.putInt("courseId", course.getId());
        info.putString("courseTitle", course.getTitle());
        info.putInt("courseType", course.getCourseType());
        return info;
    }
}
