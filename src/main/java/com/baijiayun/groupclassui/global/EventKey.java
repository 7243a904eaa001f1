package com.baijiayun.groupclassui.global;

/**
 * The keys of the router's subjects and objects that the class windows share.
 */
public enum EventKey {
    /** A page change asked for from the courseware preview (a DocModel). */
    CoursewarePreviewPageChangeReq,
    /** Whether the courseware preview shows (a Boolean). */
    CoursewarePreview,
    /** The open H5 documents' windows (a List of LPDocViewElementModel). */
    H5DocView,
    /** A courseware window to close (a PPTWindow.Tuple). */
    ClosePPTWindow,
    /** A single tap on the courseware background (a Boolean). */
    BgSingleTapConfirmed,
    /** The window that adds and removes the room's documents is asked for (a Boolean). */
    CoursewareManagerWindow
}
