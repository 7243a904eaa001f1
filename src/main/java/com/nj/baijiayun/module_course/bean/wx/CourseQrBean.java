/*
 * QR code offer for a course: a flag for showing it, its title and its image, all read only.
 */
package com.nj.baijiayun.module_course.bean.wx;

public class CourseQrBean {
    private boolean showQrCode;
    private String courseQrcodeTitle;
    private String courseQrcodeImg;

    public boolean isShowQrCode() {
        return showQrCode;
    }

    public String getCourseQrcodeTitle() {
        return courseQrcodeTitle;
    }

    public String getCourseQrcodeImg() {
        return courseQrcodeImg;
    }
}
