/*
 * Runs a teacher and a student in one room and checks that both clients keep the same document
 * list as the teacher adds and removes pages and documents and changes the page. Each entry is
 * rendered as docId/index/pageId@page, where page is its position across all documents, and
 * awaitSame waits until both clients render the same string. The student's page position is
 * followed through its page index observable, and a late joiner must receive the seeded list.
 */
package com.baijiayun.livecore.viewmodels.impl;

import static com.baijiayun.livecore.Launch.await;
import static org.junit.Assert.assertEquals;

import com.baijiayun.livecore.Launch;
import com.baijiayun.livecore.models.LPDocumentModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LPDocListViewModelTest {
    /**
     * Set inside the test, so quit() relies on both launches having entered a room.
     */
    private Launch teacher;
    private Launch student;

    @After
    public void quit() {
        teacher.room.quitRoom();
        student.room.quitRoom();
    }

    private static String pages(LPDocListViewModel docListVM) {
        StringBuilder pages = new StringBuilder();
        for (LPDocListViewModel.DocModel docModel : docListVM.getDocList()) {
            pages.append(docModel.docId).append('/').append(docModel.index).append('/').append(docModel.pageId)
                    .append('@').append(docModel.page).append(' ');
        }
        return pages.toString();
    }

    private void awaitSame(String expected) {
        await(() -> pages(teacher.room.getDocListVM()).equals(expected) && pages(student.room.getDocListVM()).equals(expected));
    }

    @Test
    public void everyClientKeepsTheSameDocumentsAndFollowsThePage() {
        teacher = Launch.byCode("T1001", "");
        student = Launch.byCode("S1001", "");
        LPDocListViewModel teacherDocs = teacher.room.getDocListVM();
        LPDocListViewModel studentDocs = student.room.getDocListVM();
        // The whiteboard's single page, then three pages of document 101 with page id -1, placed
        // at positions 0 to 3.
        String seeded = "0/0/0@0 101/0/-1@1 101/1/-1@2 101/2/-1@3 ";
        awaitSame(seeded);
        LPDocListViewModel.DocModel third = studentDocs.getDocList().get(3);
        assertEquals("Homework: page 12.", third.remarkInfo);
        assertEquals(3, third.totalPage);
        // The page URL ends with _3.png for the third page of document 101.
        assertEquals("_3.png", third.url.substring(third.url.length() - 6));

        AtomicInteger studentPage = new AtomicInteger(-1);
        studentDocs.getObservableOfDocPageIndex().subscribe(studentPage::set);
        teacherDocs.requestPageChange("101", 2);
        // Document 101's page index 2 is position 3 in the whole list, the whiteboard page taking
        // position 0.
        await(() -> studentPage.get() == 3);

        teacherDocs.requestAddPage();
        // A new whiteboard page becomes page id 1 at position 1 and moves every page of 101 up by
        // one.
        awaitSame("0/0/0@0 0/1/1@1 101/0/-1@2 101/1/-1@3 101/2/-1@4 ");
        teacherDocs.requestPageChange("0", 1);
        await(() -> studentPage.get() == 1);
        teacherDocs.requestRemovePage(1);
        awaitSame(seeded);
        // Removing whiteboard page 1 gives back the seeded list and moves the student to position
        // 0.
        await(() -> studentPage.get() == 0);

        LPDocumentModel doc = new LPDocumentModel();
        doc.id = "102";
        doc.name = "Decimals";
        doc.pageInfoModel = new LPDocumentModel.PageInfoModel();
        doc.pageInfoModel.isDoc = true;
        doc.pageInfoModel.totalPages = 2;
        teacherDocs.requestAddDoc(doc);
        // A two-page document is appended after 101 at positions 4 and 5, each with page id 0.
        awaitSame(seeded + "102/0/0@4 102/1/0@5 ");
        teacherDocs.requestPageChange("101", 1);
        await(() -> studentPage.get() == 2);
        teacherDocs.requestDeleteDoc("102");
        awaitSame(seeded);
        // Deleting document 102 while page 1 of 101 is shown keeps the student at position 2.
        assertEquals(2, studentPage.get());

        Launch late = Launch.byCode("S1002", "");
        // A client joining later receives the same seeded list, and the first H5 document's name
        // can be looked up by its id.
        await(() -> pages(late.room.getDocListVM()).equals(seeded));
        List<LPDocumentModel> h5Docs = late.room.getH5CoursewareVM().getH5DocList();
        assertEquals("Fraction game", late.room.getH5CoursewareVM().getDocInfoByDocId(h5Docs.get(0).id).name);
        late.room.quitRoom();
    }
}
