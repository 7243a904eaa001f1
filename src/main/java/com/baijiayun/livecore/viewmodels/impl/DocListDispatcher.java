/*
 * Applies document-list events one at a time on a single worker thread, so the shared list is
 * never changed by two events at once. Each public method wraps its event in a task with a type
 * code and enqueues it. The worker takes tasks in arrival order and passes each to a handler. A
 * handler reads the list from docListSubject, usually works on a copy, renumbers entries and
 * publishes the result. It also moves the selection in pageIndexSubject or reports an updated
 * entry through selectedDocSubject. The constructor starts the worker, and after stop() no further
 * queued task is handled.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocUpdateModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomDocPageModel;
import com.baijiayun.livecore.utils.LPKVOSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Description 文档列表分发者
 */

class DocListDispatcher {

    private static final class DocTask {
        /**
         * 1 adds a document, 2 deletes one, 3 replaces the whole list, 4 changes the page, 5
         * updates a document, 6 adds a page and 7 removes one; only the model field for that code
         * is set.
         */
        int type; // 1, 2, 3, 4, 5, 6, 7

        LPResRoomDocAddModel docAddModel;
        LPResRoomDocDelModel docDelModel;
        LPResRoomDocAllModel docAllModel;
        LPResRoomPageChangeModel pageChangeModel;
        LPResRoomDocUpdateModel docUpdateModel;
        LPRoomDocPageModel docPageModel;
    }

    /**
     * Created without a bound, so its capacity is Integer.MAX_VALUE and offer returns at once
     * instead of blocking the caller's thread.
     */
    private LinkedBlockingDeque<DocTask> taskQueue = new LinkedBlockingDeque<>();
    private DocTaskThread workerThread;
    /**
     * The flat list has one entry for each page of each document, and each entry's page field is
     * meant to equal its position in the list.
     */
    private LPKVOSubject<List<LPDocListViewModel.DocModel>> docListSubject;
    /**
     * The position in the flat list of the selected entry, not the page number inside its
     * document.
     */
    private LPKVOSubject<Integer> pageIndexSubject;
    private LPKVOSubject<LPDocListViewModel.DocModel> selectedDocSubject;

    DocListDispatcher(LPSDKContext sdkContext, LPKVOSubject<List<LPDocListViewModel.DocModel>> docListSubject, LPKVOSubject<Integer> pageIndexSubject, LPKVOSubject<LPDocListViewModel.DocModel> selectedDocSubject) {
        this.docListSubject = docListSubject;
        this.pageIndexSubject = pageIndexSubject;
        this.selectedDocSubject = selectedDocSubject;
        // The worker runs from construction onward, so events may be submitted right after the
        // constructor returns.
        startWorker();
    }

    /**
     * 添加新文档
     *
     * @param resRoomDocAddModel
     */
    public void addDoc(LPResRoomDocAddModel resRoomDocAddModel) {
        DocTask docTask = new DocTask();
        docTask.type = 1;
        docTask.docAddModel = resRoomDocAddModel;
        // The caller only enqueues, and the list changes later on the worker thread in the order
        // the calls were made.
        taskQueue.offer(docTask);
    }


    /**
     * 删除文档
     *
     * @param resRoomDocDelModel
     */
    public void deleteDoc(LPResRoomDocDelModel resRoomDocDelModel) {
        DocTask docTask = new DocTask();
        docTask.type = 2;
        docTask.docDelModel = resRoomDocDelModel;
        taskQueue.offer(docTask);
    }

    /**
     * 清空之前数据，所有文档，包含白板
     *
     * @param resRoomDocAllModel
     */
    public void setAllDocs(LPResRoomDocAllModel resRoomDocAllModel) {
        DocTask docTask = new DocTask();
        docTask.type = 3;
        docTask.docAllModel = resRoomDocAllModel;
        taskQueue.offer(docTask);
    }

    /**
     * 修改文档当前页
     *
     * @param resRoomPageChangeModel
     */
    public void changePage(LPResRoomPageChangeModel resRoomPageChangeModel) {
        DocTask docTask = new DocTask();
        docTask.type = 4;
        docTask.pageChangeModel = resRoomPageChangeModel;
        taskQueue.offer(docTask);
    }

    /**
     * 修改文档信息
     *
     * @param resRoomDocUpdateModel
     */
    public void updateDoc(LPResRoomDocUpdateModel resRoomDocUpdateModel) {
        DocTask docTask = new DocTask();
        docTask.type = 5;
        docTask.docUpdateModel = resRoomDocUpdateModel;
        taskQueue.offer(docTask);
    }

    /**
     * 添加页
     *
     * @param roomDocPageAddModel
     */
    public void addPage(LPRoomDocPageModel roomDocPageAddModel) {
        DocTask docTask = new DocTask();
        docTask.type = 6;
        docTask.docPageModel = roomDocPageAddModel;
        taskQueue.offer(docTask);
    }

    /**
     * 删除页
     *
     * @param roomDocPageRemoveModel
     */
    public void removePage(LPRoomDocPageModel roomDocPageRemoveModel) {
        DocTask docTask = new DocTask();
        docTask.type = 7;
        docTask.docPageModel = roomDocPageRemoveModel;
        taskQueue.offer(docTask);
    }

    private void startWorker() {
        // A thread that has already started is interrupted before it is replaced; it is only
        // called from the constructor, where workerThread is still null.
        if (workerThread != null && workerThread.getState() != Thread.State.NEW) {
            workerThread.interrupt();
        }
        workerThread = new DocTaskThread();
        workerThread.start();
    }

    private class DocTaskThread extends Thread {
        @Override
        public void run() {
            // take() throws InterruptedException when the thread is interrupted while waiting,
            // which ends the loop. An interrupt during a handler sets the flag, and the loop stops
            // before the next take.
            while (!isInterrupted()) {
                try {
                    DocTask docTask = taskQueue.take();
                    if (docTask == null) continue;
                    // A type code outside 1 to 7 falls through the switch and the task is dropped.
                    switch (docTask.type) {
                        case 1:
                            handleAddDoc(docTask.docAddModel);
                            break;
                        case 2:
                            handleDelDoc(docTask.docDelModel);
                            break;
                        case 3:
                            handleAllDocs(docTask.docAllModel);
                            break;
                        case 4:
                            handlePageChange(docTask.pageChangeModel);
                            break;
                        case 5:
                            handleDocUpdate(docTask.docUpdateModel);
                            break;
                        case 6:
                            handleAddPage(docTask.docPageModel);
                            break;
                        case 7:
                            handleRemovePage(docTask.docPageModel);
                            break;
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        private void handleRemovePage(LPRoomDocPageModel roomDocPageRemoveModel) {
            // The ArrayList copy is shallow, so the entries are the same objects as in the
            // published list, and setting page below also changes those objects.
            List<LPDocListViewModel.DocModel> docList = new ArrayList<>(docListSubject.getParameter());
            if (docList.size() == 0) {
                return;
            }
            // Captures the selected entry before removal so it can be found again by identity of
            // docId and pageId; an index outside the list selects no entry.
            int selectedIndex = pageIndexSubject.getParameter();
            LPDocListViewModel.DocModel currentSelectedDoc = selectedIndex >= 0 && selectedIndex < docList.size() ? docList.get(selectedIndex) : null;
            boolean removeCurrentSelectedPage = false;
            // 只删除第一个匹配的页
            Iterator<LPDocListViewModel.DocModel> docModelIterator = docList.iterator();
            while (docModelIterator.hasNext()) {
                LPDocListViewModel.DocModel docModel = docModelIterator.next();
                // An entry is removed only when both docId and pageId match. With no match, the
                // list is still renumbered and published unchanged.
                if (!docModel.docId.equals(roomDocPageRemoveModel.docId) || roomDocPageRemoveModel.pageId != docModel.pageId) {
                    continue;
                }
                docModelIterator.remove();
                // The selected entry is compared by docId and pageId rather than by reference, so
                // it stays correct even when the same page is found as a different object.
                removeCurrentSelectedPage = currentSelectedDoc != null && currentSelectedDoc.docId.equals(docModel.docId) && currentSelectedDoc.pageId == docModel.pageId;
                break;
            }
            //更新索引值
            for (int i = 0; i < docList.size(); i++) {
                // Closes the gap, e.g. entries at 0, 1, 2 with 1 removed become 0 and 1.
                docList.get(i).page = i;
            }
            docListSubject.setParameter(docList);
            if (removeCurrentSelectedPage) {
                // When the selected page itself is removed, the selection falls back to the first
                // entry.
                pageIndexSubject.setParameter(0);
                return;
            }
            // Otherwise the selection follows its entry: with 3 selected and the entry at 1
            // removed, it becomes 2. With no valid selection, pageIndexSubject is left as it was.
            for (int i = 0; currentSelectedDoc != null && i < docList.size(); i++) {
                LPDocListViewModel.DocModel docModel = docList.get(i);
                if (currentSelectedDoc.docId.equals(docModel.docId) && currentSelectedDoc.pageId == docModel.pageId) {
                    pageIndexSubject.setParameter(i);
                    return;
                }
            }
        }

        private void handleDelDoc(LPResRoomDocDelModel docDelModel) {
            List<LPDocListViewModel.DocModel> docs = new ArrayList<>(docListSubject.getParameter());

            //判断文档会不会自动翻到其它页
            if (pageIndexSubject.getParameter() < 0 || pageIndexSubject.getParameter() >= docs.size()) {
                return;
            }
            LPDocListViewModel.DocModel currentSelectedDoc = docs.get(pageIndexSubject.getParameter());
            boolean removeCurrentSelectedDoc = false;
            Iterator<LPDocListViewModel.DocModel> docModelIterator = docs.iterator();
            while (docModelIterator.hasNext()) {
                LPDocListViewModel.DocModel docModel = docModelIterator.next();
                if (docModel.docId.equals(docDelModel.docId)) {
                    // Uses |= because a document has several entries, one per page, and any of
                    // them may be the selected one.
                    removeCurrentSelectedDoc |= docModel == currentSelectedDoc;
                    docModelIterator.remove();
                }
            }
            //当前选中的doc被删除，选中操作会自动给第一页
            pageIndexSubject.setParameter(removeCurrentSelectedDoc ? 0 : docs.indexOf(currentSelectedDoc));
            //更新索引值
            for (int i = 0; i < docs.size(); i++) {
                docs.get(i).page = i;
            }
            docListSubject.setParameter(docs);
        }

        private void handleAllDocs(LPResRoomDocAllModel allDocList) {
            List<LPDocListViewModel.DocModel> docList = new ArrayList<>(docListSubject.getParameter());
            // currentPage stays -1 unless an entry matches the requested docId/page or pageId, and
            // then the selection is not published.
            int currentPage = -1;
            // page counts the entries added so far and so stays equal to docList.size(); the "0"
            // branch with pageIds counts its own pages and skips the shared increment below
            // through continue.
            int page = 0;
            // The new list is built from scratch, so nothing of the old list survives, yet a null
            // input returns below without publishing, which leaves the old list in place.
            docList.clear();
            if (allDocList == null || allDocList.docList == null) {
                return;
            }
            for (int index = 0; index < allDocList.docList.size(); index++) {
                LPDocumentModel doc = allDocList.docList.get(index);
                // A paged document gives one entry per page. index is the zero-based page inside
                // the document, and remarkInfo is looked up by that index as a string.
                if (doc.pageInfoModel.isDoc) {
                    for (int i = 0; i < doc.pageInfoModel.totalPages; i++) {
                        LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                        docModel.docId = doc.id;
                        docModel.page = docList.size();
                        docModel.index = i;
                        docModel.name = doc.name;
                        docModel.number = doc.number;
                        docModel.width = doc.pageInfoModel.width;
                        docModel.height = doc.pageInfoModel.height;
                        docModel.pptUrl = doc.pptUrl;
                        docModel.ext = doc.ext;
                        docModel.docExtraModel = doc.extraModel;
                        docModel.pageId = -1;
                        docModel.totalPage = doc.pageInfoModel.totalPages;
                        if (doc.remarkInfo != null && doc.remarkInfo.size() > 0)
                        docModel.remarkInfo = doc.remarkInfo.get(String.valueOf(i));
                        // Page image URL from prefix and one-based page number, e.g. prefix
                        // ".../p" and i = 0 give ".../p_1.png".
                        docModel.url = doc.pageInfoModel.urlPrefix + "_" + (i + 1) + ".png";
                        // A paged document's entry is selected when docId matches and its
                        // zero-based index equals the requested page.
                        if (docModel.docId.equals(allDocList.docId) && docModel.index == allDocList.page) {
                            currentPage = page;
                        }
                        page++;
                        docList.add(docModel);
                    }
                } else {
                    if ("0".equals(doc.id)) {
                        // Document "0" with pageIds gives one entry per pageId, and the selection
                        // matches on pageId alone, whatever docId the request has.
                        if (doc.pageInfoModel.pageIds != null && doc.pageInfoModel.pageIds.length > 0) {
                            for (int i = 0; i < doc.pageInfoModel.pageIds.length; i++) {
                                LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                                docModel.index = i;
                                docModel.pageId = doc.pageInfoModel.pageIds[i];
                                if (allDocList.pageId == docModel.pageId) {
                                    currentPage = docList.size();
                                }
                                addDocEntry(allDocList, docModel, doc, docList);
                                page++;
                            }
                            continue;
                        } else {
                            // Document "0" without pageIds gives a single entry with pageId 0,
                            // selected when the requested pageId is 0.
                            LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                            docModel.index = 0;
                            docModel.pageId = 0;
                            if (allDocList.pageId == docModel.pageId) {
                                currentPage = docList.size();
                            }
                            addDocEntry(allDocList, docModel, doc, docList);
                        }

                    } else {
                        // Any other non-paged document gives a single entry with pageId -1,
                        // selected when docId matches and the requested page is 0.
                        LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                        docModel.pageId = -1;
                        docModel.index = 0;
                        docModel.docId = doc.id;
                        if (docModel.docId.equals(allDocList.docId) && allDocList.page == docModel.index) {
                            currentPage = docList.size();
                        }
                        addDocEntry(allDocList, docModel, doc, docList);
                    }
                    page++;
                }
            }
            docListSubject.setParameter(docList);
            if (currentPage >= 0) {
                // The selection is published only after the new list, and only when some entry
                // matched.
                pageIndexSubject.setParameter(currentPage);
            }
        }

        /**
         * Fills in the fields shared by single-image entries and appends the entry. page is taken
         * from the size before the append, so it equals the new position. totalPage is always 1,
         * the URL is pageInfoModel.url, and no remarkInfo is set.
         */
        private void addDocEntry(LPResRoomDocAllModel allDocList, LPDocListViewModel.DocModel docModel, LPDocumentModel doc, List<LPDocListViewModel.DocModel> docList) {
            docModel.docId = doc.id;
            docModel.page = docList.size();
            docModel.name = doc.name;
            docModel.number = doc.number;
            docModel.url = doc.pageInfoModel.url;
            docModel.width = doc.pageInfoModel.width;
            docModel.height = doc.pageInfoModel.height;
            docModel.pptUrl = doc.pptUrl;
            docModel.ext = doc.ext;
            docModel.docExtraModel = doc.extraModel;
            docModel.totalPage = 1;
            docList.add(docModel);
        }

        private void handleAddDoc(LPResRoomDocAddModel docAddModel) {
            // A new document is always appended at the end, so existing positions and the current
            // selection do not change.
            List<LPDocListViewModel.DocModel> docList = new ArrayList<>(docListSubject.getParameter());
            // Without pageInfoModel, entries come from pageList, one per item, each with its own
            // URL and size. An empty or missing pageList adds and publishes nothing.
            if (docAddModel.doc.pageInfoModel == null) {
                LPDocumentModel.PageListItem[] pageListItems = docAddModel.doc.pageList;
                if (pageListItems == null || pageListItems.length <= 0) {
                    return;
                }
                for (int i = 0; i < docAddModel.doc.pageList.length; i++) {
                    LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                    docModel.docId = docAddModel.doc.id;
                    docModel.number = docAddModel.doc.number;
                    docModel.name = docAddModel.doc.name;
                    docModel.page = docList.size();
                    docModel.index = i;
                    docModel.height = docAddModel.doc.pageList[i].height;
                    docModel.width = docAddModel.doc.pageList[i].width;
                    docModel.pptUrl = docAddModel.doc.pptUrl;
                    docModel.docExtraModel = docAddModel.doc.extraModel;
                    docModel.ext = docAddModel.doc.ext;
                    docModel.url = docAddModel.doc.pageList[i].url;
                    docModel.totalPage = docAddModel.doc.pageList.length;
                    docList.add(docModel);
                }

            } else if (docAddModel.doc.pageInfoModel.isDoc) {
                for (int i = 0; i < docAddModel.doc.pageInfoModel.totalPages; i++) {
                    LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                    docModel.docId = docAddModel.doc.id;
                    docModel.page = docList.size();
                    docModel.index = i;
                    docModel.name = docAddModel.doc.name;
                    docModel.number = docAddModel.doc.number;
                    docModel.width = docAddModel.doc.pageInfoModel.width;
                    docModel.height = docAddModel.doc.pageInfoModel.height;
                    docModel.pptUrl = docAddModel.doc.pptUrl;
                    docModel.docExtraModel = docAddModel.doc.extraModel;
                    docModel.ext = docAddModel.doc.ext;
                    if (docAddModel.doc.remarkInfo != null && docAddModel.doc.remarkInfo.size() > 0)
                    docModel.remarkInfo = docAddModel.doc.remarkInfo.get(String.valueOf(i));
                    docModel.url = docAddModel.doc.pageInfoModel.urlPrefix + "_" + (i + 1) + ".png";
                    docModel.totalPage = docAddModel.doc.pageInfoModel.totalPages;
                    docList.add(docModel);
                }
            } else {
                // Any other document becomes one entry; unlike in the full list, totalPage is not
                // set here.
                LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                docModel.docId = docAddModel.doc.id;
                // For document id "0" the pageId comes from the first pageIds element; without
                // pageIds it is 0, as in the full list.
                if ("0".equals(docModel.docId)) {
                    int[] pageIds = docAddModel.doc.pageInfoModel.pageIds;
                    docModel.pageId = pageIds != null && pageIds.length > 0 ? pageIds[0] : 0;
                }
                docModel.page = docList.size();
                docModel.index = 0;
                docModel.name = docAddModel.doc.name;
                docModel.number = docAddModel.doc.number;
                docModel.pptUrl = docAddModel.doc.pptUrl;
                docModel.ext = docAddModel.doc.ext;
                docModel.url = docAddModel.doc.pageInfoModel.url;
                docModel.width = docAddModel.doc.pageInfoModel.width;
                docModel.height = docAddModel.doc.pageInfoModel.height;
                docModel.docExtraModel = docAddModel.doc.extraModel;
                docList.add(docModel);
            }
            docListSubject.setParameter(docList);
        }

        private void handleDocUpdate(LPResRoomDocUpdateModel roomDocUpdateModel) {
            // Works on the published list itself, not a copy, and the list is not republished.
            List<LPDocListViewModel.DocModel> docList = docListSubject.getParameter();
            int i = 0;
            while (i < docList.size()) {
                LPDocListViewModel.DocModel docModel = docList.get(i);
                // Only the first entry with a matching docId is handled. Entries built from one
                // document share the same extraModel object, so the page, step and scrollTop
                // written here are seen from all of that document's entries.
                if (roomDocUpdateModel.docId.equals(docModel.docId)) {
                    if (docModel.docExtraModel != null && roomDocUpdateModel.docUpdateExtraModel != null) {
                        docModel.docExtraModel.page = roomDocUpdateModel.docUpdateExtraModel.page;
                        docModel.docExtraModel.step = roomDocUpdateModel.docUpdateExtraModel.step;
                        docModel.docExtraModel.scrollTop = roomDocUpdateModel.docUpdateExtraModel.scrollTop;
                    }
                    // The entry is reported as the selected document even when either extra model
                    // is null and nothing was copied; with no matching docId nothing is reported.
                    selectedDocSubject.setParameter(docModel);
                    return;
                } else {
                    i++;
                }
            }
        }

        private void handlePageChange(LPResRoomPageChangeModel roomPageChangeModel) {
            List<LPDocListViewModel.DocModel> docList = docListSubject.getParameter();
            for (int i = 0; i < docList.size(); i++) {
                LPDocListViewModel.DocModel docModel = docList.get(i);
                // Pages of document "0" are found by pageId. Other documents are found by docId
                // plus the zero-based page inside the document, e.g. docId "X" with page 2 picks
                // X's third entry. With no match the selection stays.
                if ("0".equals(roomPageChangeModel.docId)) {
                    if (roomPageChangeModel.pageId == docModel.pageId) {
                        pageIndexSubject.setParameter(i);
                        return;
                    }
                } else {
                    if (roomPageChangeModel.docId.equals(docModel.docId) && roomPageChangeModel.page == docModel.index) {
                        pageIndexSubject.setParameter(i);
                        return;
                    }
                }
            }
        }

        private void handleAddPage(LPRoomDocPageModel roomDocPageAddModel) {
            List<LPDocListViewModel.DocModel> docList = new ArrayList<>(docListSubject.getParameter());
            if (docList.isEmpty()) {
                return;
            }
            // Pages are only added to document "0", and only with a pageId of 0 or more; other
            // events are ignored.
            if (!"0".equals(roomDocPageAddModel.docId) || roomDocPageAddModel.pageId < 0) {
                return;
            }
            int index = 0;
            // Finds the position of the last "0" entry in the leading run and stops at the first
            // entry of any other document. With 0, 0, 0, D, index becomes 2 and the new page goes
            // in at 3. If the list does not start with "0", it goes in at 1.
            for (int i = 0; i < docList.size(); i++) {
                LPDocListViewModel.DocModel docModel = docList.get(i);
                if ("0".equals(docModel.docId)) {
                    index = i;
                } else {
                    break;
                }
            }
            LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
            // Display fields are copied from the first entry, which is taken to be a page of
            // document "0"; totalPage is not set.
            LPDocListViewModel.DocModel firstDoc = docList.get(0);
            // index is set to the insert position, which is also the new entry's page number
            // inside document "0" when that document's pages lead the list.
            docModel.index = ++index;
            docModel.docId = roomDocPageAddModel.docId;
            docModel.pageId = roomDocPageAddModel.pageId;
            docModel.name = firstDoc.name;
            docModel.number = firstDoc.number;
            docModel.url = firstDoc.url;
            docModel.width = firstDoc.width;
            docModel.height = firstDoc.height;
            docModel.pptUrl = firstDoc.pptUrl;
            docModel.ext = firstDoc.ext;
            docModel.docExtraModel = firstDoc.docExtraModel;
            // Inserts into a copy, as the other changes do, so readers of the published list never
            // see it change; then renumbers every page before publishing.
            docList.add(index, docModel);
            for (int i = 0; i < docList.size(); i++) {
                docList.get(i).page = i;
            }
            docListSubject.setParameter(docList);
        }
    }

    public void stop() {
        // Stops the worker for good: startWorker runs only from the constructor, so tasks queued
        // after this call are never handled.
        if (workerThread != null) {
            workerThread.interrupt();
        }
    }
}
