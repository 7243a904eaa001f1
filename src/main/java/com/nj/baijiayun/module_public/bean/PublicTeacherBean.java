/*
 * Read-only teacher model for lists; no setter or constructor writes its private fields, so only
 * reflective filling, such as JSON parsing, sets them.
 */
package com.nj.baijiayun.module_public.bean;

/**
 * A teacher as lists show it.
 */
public class PublicTeacherBean {
    private int teacherId;
    private String name;
    private String avatar;
    private String introduction;

    public int getTeacherId() {
        return teacherId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntroduction() {
        return introduction;
    }
}
