package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPRoomClient;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocUpdateModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomStudentPPTAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomDocPageModel;
import com.baijiayun.livecore.utils.LPKVOSubject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's documents as one list of pages (the whiteboard "0" first), the page shown, and which
 * students may draw on the PPT. Room messages reach the list through DocListDispatcher; requests
 * go to the room, which sends the change back to every client.
 */
public class LPDocListViewModel {

    /** One page of a document. page is its position in the list, index its page in the document. */
    public static class DocModel {
        public String docId;
        /**
         * Position in getDocList: the value getDocPageIndex and its observable use.
         */
        public int page;
        /**
         * Page within its own document: the value requestPageChange takes.
         */
        public int index;
        /**
         * The room's id for the page; requestRemovePage takes it for whiteboard pages.
         */
        public int pageId;
        public String name;
        public String number;
        public String url;
        public int width;
        public int height;
        public String pptUrl;
        public String ext;
        public int totalPage;
        public String remarkInfo;
        public LPDocumentModel.DocExtraModel docExtraModel;
    }

    private final LPSDKContext sdkContext;
    /**
     * Starts as an empty list, not null, before doc_all arrives.
     */
    private final LPKVOSubject<List<DocModel>> docListSubject = new LPKVOSubject<>(new ArrayList<>());
    private final LPKVOSubject<Integer> pageIndexSubject = new LPKVOSubject<>(0);
    private final LPKVOSubject<DocModel> selectedDocSubject = new LPKVOSubject<>(null);
    private final PublishSubject<List<String>> studentPPTAuthSubject = PublishSubject.create();
    private volatile List<String> studentsWithPPTAuth = new ArrayList<>();
    private final DocListDispatcher dispatcher;

    public LPDocListViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        // The dispatcher shares these three subjects and publishes every list and page change
        // through them.
        dispatcher = new DocListDispatcher(sdkContext, docListSubject, pageIndexSubject, selectedDocSubject);
        LPRoomClient client = sdkContext.getRoomClient();
        // Each room event is handed straight to the dispatcher; this class changes no list itself.
        client.observe("doc_all", LPResRoomDocAllModel.class).subscribe(dispatcher::setAllDocs);
        client.observe("doc_add", LPResRoomDocAddModel.class).subscribe(dispatcher::addDoc);
        client.observe("doc_del", LPResRoomDocDelModel.class).subscribe(dispatcher::deleteDoc);
        client.observe("doc_update", LPResRoomDocUpdateModel.class).subscribe(dispatcher::updateDoc);
        client.observe("page_change", LPResRoomPageChangeModel.class).subscribe(dispatcher::changePage);
        client.observe("page_add", LPRoomDocPageModel.class).subscribe(dispatcher::addPage);
        client.observe("page_del", LPRoomDocPageModel.class).subscribe(dispatcher::removePage);
        client.observe("ppt_auth", LPResRoomStudentPPTAuthModel.class).subscribe(auth -> {
            // Assigned before onNext, so a subscriber calling hasPPTAuth sees the new list.
            studentsWithPPTAuth = auth.userNumbers;
            studentPPTAuthSubject.onNext(auth.userNumbers);
        });
    }

    public List<DocModel> getDocList() {
        return docListSubject.getParameter();
    }

    public Observable<List<DocModel>> getObservableOfDocListChanged() {
        return docListSubject.newObservableOfParameterChanged();
    }

    /** The position in getDocList of the page shown. */
    public int getDocPageIndex() {
        return pageIndexSubject.getParameter();
    }

    /** Each new position in getDocList of the page shown. */
    public Observable<Integer> getObservableOfDocPageIndex() {
        return pageIndexSubject.newObservableOfParameterChanged();
    }

    public boolean hasPPTAuth() {
        LPConstants.LPUserType type = sdkContext.getCurrentUser().getType();
        // Teachers and assistants always may draw; a student may only when their number is in the
        // last ppt_auth list.
        return type == LPConstants.LPUserType.Teacher || type == LPConstants.LPUserType.Assistant
                || studentsWithPPTAuth.contains(sdkContext.getCurrentUser().getNumber());
    }

    /** The numbers of the students who may draw on the PPT, each time it changes. */
    public PublishSubject<List<String>> getPublishSubjectOfStudentPPTAuth() {
        return studentPPTAuthSubject;
    }

    /**
     * When the room's ppt_auth comes back, this list replaces the last one whole, so students left
     * out of it lose the right.
     */
    public void requestStudentPPTAuth(List<String> userNumbers) {
        LPResRoomStudentPPTAuthModel auth = new LPResRoomStudentPPTAuthModel();
        auth.userNumbers = userNumbers;
        sdkContext.getRoomClient().send("ppt_auth", auth);
    }

    /** Shows page index (its page in the document) of docId; for the whiteboard "0", its index-th page. */
    public void requestPageChange(String docId, int index) {
        LPResRoomPageChangeModel change = new LPResRoomPageChangeModel();
        change.docId = docId;
        // Carries the page within the document (index), not the position in getDocList.
        change.page = index;
        // pageId is set only when a loaded page matches both docId and index. If several match,
        // the last one wins.
        for (DocModel docModel : getDocList()) {
            if (docModel.docId.equals(docId) && docModel.index == index) {
                change.pageId = docModel.pageId;
            }
        }
        sdkContext.getRoomClient().send("page_change", change);
    }

    public void requestAddDoc(LPDocumentModel doc) {
        LPResRoomDocAddModel add = new LPResRoomDocAddModel();
        add.doc = doc;
        sdkContext.getRoomClient().send("doc_add", add);
    }

    public void requestDeleteDoc(String docId) {
        LPResRoomDocDelModel del = new LPResRoomDocDelModel();
        del.docId = docId;
        sdkContext.getRoomClient().send("doc_del", del);
    }

    /** Adds a whiteboard page; the room gives it its pageId. */
    public void requestAddPage() {
        LPRoomDocPageModel add = new LPRoomDocPageModel();
        // Pages are added to the whiteboard "0" only; documents go through requestAddDoc.
        add.docId = "0";
        sdkContext.getRoomClient().send("page_add", add);
    }

    public void requestRemovePage(int pageId) {
        LPRoomDocPageModel del = new LPRoomDocPageModel();
        del.docId = "0";
        // Whiteboard pages are removed by the room's pageId, not by position.
        del.pageId = pageId;
        sdkContext.getRoomClient().send("page_del", del);
    }

    public void destroy() {
        dispatcher.stop();
    }
}
