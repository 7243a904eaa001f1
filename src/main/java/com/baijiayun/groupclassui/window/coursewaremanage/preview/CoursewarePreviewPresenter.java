/*
 * Feeds the courseware preview from the room's document list: page change requests posted on the
 * router go to the doc list view model, list changes are compared with the last list to tell the
 * view which documents went away, and page index changes become a document and page for the view.
 * setRouter must come before subscribe, which reads the room from the router; destroy ends all
 * three subscriptions.
 */
package com.baijiayun.groupclassui.window.coursewaremanage.preview;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The room's documents for the preview: one entry a document (its first page), a document's
 * pages and the H5 documents. Page changes asked for through the router go to the room.
 */
public class CoursewarePreviewPresenter implements BasePresenter {
    private final CoursewarePreviewContract.CoursePreviewView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private IRouter router;
    /**
     * Doc ids of the last list, in order of first appearance; used to find documents missing from
     * the next list.
     */
    private Set<String> docIds = new LinkedHashSet<>();

    public CoursewarePreviewPresenter(CoursewarePreviewContract.CoursePreviewView view) {
        this.view = view;
    }

    @Override
    public void setRouter(IRouter router) {
        this.router = router;
    }

    @Override
    public void subscribe() {
        LPDocListViewModel docListVM = router.getLiveRoom().getDocListVM();
        disposables.add(router.<LPDocListViewModel.DocModel>getSubjectByKey(EventKey.CoursewarePreviewPageChangeReq)
                .subscribe(page -> docListVM.requestPageChange(page.docId, page.index)));
        disposables.add(docListVM.getObservableOfDocListChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            // Example: old ids {a, b} and a new list with pages of a and c give
            // notifyDocDelete("b"), then notifyDocListChange. The first list, with no old ids,
            // deletes nothing.
            Set<String> ids = new LinkedHashSet<>();
            for (LPDocListViewModel.DocModel page : list) {
                ids.add(page.docId);
            }
            for (String docId : docIds) {
                if (!ids.contains(docId)) {
                    view.notifyDocDelete(docId);
                }
            }
            docIds = ids;
            view.notifyDocListChange();
        }));
        disposables.add(docListVM.getObservableOfDocPageIndex().observeOn(AndroidSchedulers.mainThread()).subscribe(index -> {
            List<LPDocListViewModel.DocModel> list = docListVM.getDocList();
            // The index is a position in the flat list of pages, and outside it nothing is sent:
            // with pages ("0",0), ("a",0), ("a",1), index 2 gives notifyPageChange("a", 1).
            if (index >= 0 && index < list.size()) {
                view.notifyPageChange(list.get(index).docId, list.get(index).index);
            }
        }));
    }

    /** The first page of each document but the whiteboard. */
    public List<LPDocListViewModel.DocModel> getDocModelList() {
        List<LPDocListViewModel.DocModel> docs = new ArrayList<>();
        for (LPDocListViewModel.DocModel page : router.getLiveRoom().getDocListVM().getDocList()) {
            if (!"0".equals(page.docId) && page.index == 0) {
                docs.add(page);
            }
        }
        return docs;
    }

    public List<LPDocListViewModel.DocModel> getDocModelListByDocId(String docId) {
        List<LPDocListViewModel.DocModel> pages = new ArrayList<>();
        for (LPDocListViewModel.DocModel page : router.getLiveRoom().getDocListVM().getDocList()) {
            // Pages come back in doc list order.
            if (page.docId.equals(docId)) {
                pages.add(page);
            }
        }
        return pages;
    }

    public List<LPDocumentModel> getH5DocumentModelList() {
        return router.getLiveRoom().getH5CoursewareVM().getH5DocList();
    }

    /** Asks for the window that adds and removes the room's documents. */
    public void openCoursewareManagerWindow() {
        router.getSubjectByKey(EventKey.CoursewareManagerWindow).onNext(true);
    }

    @Override
    public void destroy() {
        // A disposed CompositeDisposable disposes whatever is added later, so a subscribe after
        // this keeps no subscription.
        disposables.dispose();
    }
}
