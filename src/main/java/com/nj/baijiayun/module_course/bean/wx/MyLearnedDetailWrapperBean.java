/*
 * Answer data of the learned-course request: the course's flags and the user's comment, the list
 * of chapters, and the id of the chapter studied last. Only a few course fields can be changed
 * after parsing.
 */
package com.nj.baijiayun.module_course.bean.wx;

import java.io.Serializable;
import java.util.List;

/**
 * A learned course: the course, its chapters (result) and the chapter learned last.
 */
public class MyLearnedDetailWrapperBean {
    private Course course;
    private List<Chapter> result;
    /**
     * Matches the id of one chapter in result; the screen checks the chapter button that has this
     * id.
     */
    private int lastStudyChapterId;

    public Course getCourse() {
        return course;
    }

    public List<Chapter> getResult() {
        return result;
    }

    public int getLastStudyChapterId() {
        return lastStudyChapterId;
    }

    public static class Course {
        private int id;
        private String title;
        private int courseType;
        private boolean hide;
        private boolean canStudy;
        private boolean limit;
        private boolean fromOrder;
        private boolean commented;
        private String commentContent;
        private int grade;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getCourseType() {
            return courseType;
        }

        public boolean isHide() {
            return hide;
        }

        /**
         * Changes only this local copy; nothing here sends the change to the server.
         */
        public void setHide(boolean hide) {
            this.hide = hide;
        }

        public boolean isCanStudy() {
            return canStudy;
        }

        public boolean isLimit() {
            return limit;
        }

        public boolean isFromOrder() {
            return fromOrder;
        }

        public boolean isCommented() {
            return commented;
        }

        /**
         * Only ever sets commented to true; nothing here clears it.
         */
        public void setCommentSuccess() {
            commented = true;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }
    }

    /**
     * Being Serializable lets a chapter go into a Bundle or an Intent as it is.
     */
    public static class Chapter implements Serializable {
        private int id;
        private String title;

        /**
         * The screen also uses this as the id of the chapter's radio button.
         */
        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
