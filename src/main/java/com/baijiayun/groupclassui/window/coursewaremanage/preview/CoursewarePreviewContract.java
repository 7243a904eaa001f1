package com.baijiayun.groupclassui.window.coursewaremanage.preview;

/** The courseware preview: what its presenter tells the view. */
public interface CoursewarePreviewContract {

    interface CoursePreviewView {
        void notifyDocListChange();

        /**
         * Called for each removed document, before notifyDocListChange.
         */
        void notifyDocDelete(String docId);

        /** The room shows page index (its page in the document) of docId. */
        void notifyPageChange(String docId, int index);
    }
}
