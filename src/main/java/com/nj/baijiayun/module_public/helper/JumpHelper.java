/*
 * Opens the book and teacher detail pages through ARouter, passing the id as an int extra named
 * bookId or teacherId.
 */
package com.nj.baijiayun.module_public.helper;

import com.alibaba.android.arouter.launcher.ARouter;

public class JumpHelper {

    public static void toBookDetail(int bookId) {
        ARouter.getInstance().build("/assemble/book_detail").withInt("bookId", bookId).navigation();
    }

    public static void toTeacherDetail(int teacherId) {
        ARouter.getInstance().build("/public/teacher_detail").withInt("teacherId", teacherId).navigation();
    }
}
