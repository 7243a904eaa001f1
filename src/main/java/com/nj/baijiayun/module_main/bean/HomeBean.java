package com.nj.baijiayun.module_main.bean;

import com.nj.baijiayun.module_public.bean.PublicTeacherBean;

import java.util.List;

/** What the home page shows: its top entrances, then books, then teachers. */
public class HomeBean {
    /**
     * IndexFragment appends these lists in this order: entrances, then books, then teachers.
     */
    private List<EntranceBean> entrances;
    private List<BookBean> books;
    private List<PublicTeacherBean> teachers;

    public List<EntranceBean> getEntrances() {
        return entrances;
    }

    public List<BookBean> getBooks() {
        return books;
    }

    public List<PublicTeacherBean> getTeachers() {
        return teachers;
    }
}
