/*
 * Marks this window's document as maximized or full in the room's shared list of open H5 document
 * windows, then asks the room to update its view with that whole list. The list is read from the
 * router under the H5DocView key and edited in place before it is sent.
 */
package com.baijiayun.groupclassui.window.ppt.h5ppt;

import com.baijiayun.groupclassui.InteractiveClassActivity;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.livecore.models.LPDocViewElementModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;

import java.util.List;

/** Tells the room that an H5 document's window was maximized or restored, for every client. */
class WindowRepositionListener implements BaseTitledWindow.OnWindowRepositionListener {
    private final H5PPTWindow window;

    WindowRepositionListener(H5PPTWindow window) {
        this.window = window;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onWindowReposition(boolean max, boolean full) {
        // The view's context must be an InteractiveClassActivity, or the cast throws.
        IRouter router = ((InteractiveClassActivity) window.getView().getContext()).getRouter();
        List<LPDocViewElementModel> all = (List<LPDocViewElementModel>) router.getObjectByKey(EventKey.H5DocView);
        for (LPDocViewElementModel element : all) {
            // Every entry with this docId is changed. Entries of other windows go out unchanged,
            // since the update carries the whole list.
            if (element.docId.equals(window.getDocId())) {
                element.max = max ? 1 : 0;
                element.full = full ? 1 : 0;
            }
        }
        LPDocViewUpdateModel update = new LPDocViewUpdateModel();
        update.docId = window.getDocId();
        update.action = "update";
        update.all = all;
        router.getLiveRoom().getH5CoursewareVM().requestDocViewUpdate(update);
    }
}
