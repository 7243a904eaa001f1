package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.Launch;

import org.junit.After;

/** A test's room with teacher T1001 and student S1001 in it, both leaving after each test. */
abstract class TeacherAndStudentRoom {
    /**
     * JUnit makes a new instance for each test method, so every test gets fresh launches.
     */
    final Launch teacher = Launch.byCode("T1001", "");
    final Launch student = Launch.byCode("S1001", "");

    @After
    public void quit() {
        teacher.room.quitRoom();
        student.room.quitRoom();
    }
}
