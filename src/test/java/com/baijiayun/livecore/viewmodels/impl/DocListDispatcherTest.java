/*
 * Feeds room document messages straight into DocListDispatcher and reads back the page list it
 * writes to the docList subject. The dispatcher is built with a null first argument and its own
 * docList, pageIndex and a third subject, so no room connection is needed and each test gets a new
 * one. Updates are awaited through Launch.await because the list is checked only after the main
 * looper has run.
 */
package com.baijiayun.livecore.viewmodels.impl;

import static com.baijiayun.livecore.Launch.await;

import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomDocPageModel;
import com.baijiayun.livecore.utils.LPKVOSubject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Room document messages that the room server never sends, straight to the dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class DocListDispatcherTest {
    private final LPKVOSubject<List<LPDocListViewModel.DocModel>> docList = new LPKVOSubject<>(new ArrayList<>());
    private final LPKVOSubject<Integer> pageIndex = new LPKVOSubject<>(0);
    /**
     * The dispatcher is stopped after each test so nothing it started outlives the test.
     */
    private final DocListDispatcher dispatcher = new DocListDispatcher(null, docList, pageIndex, new LPKVOSubject<>(null));

    @After
    public void stop() {
        dispatcher.stop();
    }

    private static LPDocumentModel whiteboard(int... pageIds) {
        LPDocumentModel doc = new LPDocumentModel();
        doc.id = "0";
        doc.pageInfoModel = new LPDocumentModel.PageInfoModel();
        // An empty argument list leaves pageIds null rather than empty, which covers a whiteboard
        // document with no page ids.
        doc.pageInfoModel.pageIds = pageIds.length > 0 ? pageIds : null;
        return doc;
    }

    /**
     * Builds a full document list holding only the whiteboard, with shownPageId as the page the
     * room says is on screen.
     */
    private static LPResRoomDocAllModel all(int shownPageId, int... pageIds) {
        LPResRoomDocAllModel all = new LPResRoomDocAllModel();
        all.docList = Collections.singletonList(whiteboard(pageIds));
        all.docId = "0";
        all.pageId = shownPageId;
        return all;
    }

    /**
     * Renders each entry as docId/pageId followed by a space, so three whiteboard pages with ids 0
     * to 2 read "0/0 0/1 0/2 ".
     */
    private String pages() {
        StringBuilder pages = new StringBuilder();
        for (LPDocListViewModel.DocModel docModel : docList.getParameter()) {
            pages.append(docModel.docId).append('/').append(docModel.pageId).append(' ');
        }
        return pages.toString();
    }

    private void awaitPages(String expected) {
        await(() -> pages().equals(expected));
    }

    @Test
    public void removedPageOutsideTheShownIndexAndWhiteboardWithoutPageIdsAreApplied() {
        dispatcher.setAllDocs(all(2, 0, 1, 2));
        awaitPages("0/0 0/1 0/2 ");
        // A list without the shown page keeps the old index, now past the list's end.
        dispatcher.setAllDocs(all(5, 0));
        LPRoomDocPageModel page = new LPRoomDocPageModel();
        page.docId = "0";
        // The removed page carries only the docId; it lies past the end of the one-entry list, and
        // after it the list is empty.
        dispatcher.removePage(page);
        awaitPages("");

        LPResRoomDocAddModel add = new LPResRoomDocAddModel();
        add.doc = whiteboard();
        // A whiteboard added without page ids still gives one page with id 0, so the list reads
        // "0/0 ".
        dispatcher.addDoc(add);
        awaitPages("0/0 ");
    }
}
