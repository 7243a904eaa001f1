package com.baijiayun.groupclassui.window.ppt;

/** A courseware window of the class screen. */
public class PPTWindow {

    /** A window to close: its document, and whether every client closes it (the room is told). */
    public static class Tuple {
        public final String docId;
        /**
         * False closes the window on this client only; true asks the room to delete the document
         * for every client.
         */
        public final boolean sync;

        public Tuple(String docId, boolean sync) {
            this.docId = docId;
            this.sync = sync;
        }
    }
}
