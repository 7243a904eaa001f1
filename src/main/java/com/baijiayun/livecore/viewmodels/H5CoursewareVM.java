package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPRoomClient;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPCoursewareBroadcastModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The room's H5 documents, their open windows (doc views) and the messages that an H5 document
 * broadcasts to the same document of the other clients. The room keeps the last broadcast for
 * clients that load the document later.
 */
public class H5CoursewareVM {
    /**
     * Measured in UTF-16 chars (String.length), not bytes.
     */
    private static final int MAX_BROADCAST_LENGTH = 4096;
    /**
     * A message within 100 ms of the last one sent is refused, not queued.
     */
    private static final long MIN_BROADCAST_INTERVAL_MS = 100;

    private final LPRoomClient roomClient;
    private final BehaviorSubject<LPDocViewUpdateModel> docViewSubject = BehaviorSubject.create();
    private volatile List<LPDocumentModel> h5DocList = new ArrayList<>();
    /**
     * Time of the last broadcast sent. It is 0 at first, so the first message passes the interval
     * check.
     */
    private long lastBroadcastTime;

    public H5CoursewareVM(LPSDKContext sdkContext) {
        roomClient = sdkContext.getRoomClient();
        // Replaced whole on each h5_doc_all, and empty until the first one arrives.
        roomClient.observe("h5_doc_all", LPResRoomDocAllModel.class).subscribe(docs -> h5DocList = docs.docList);
        // A BehaviorSubject, so a late subscriber still gets the last doc_view_update.
        roomClient.observe("doc_view_update", LPDocViewUpdateModel.class).subscribe(docViewSubject);
    }

    public List<LPDocumentModel> getH5DocList() {
        return h5DocList;
    }

    public LPDocumentModel getDocInfoByDocId(String docId) {
        for (LPDocumentModel doc : h5DocList) {
            // A null docId matches no document, so the method returns null.
            if (doc.id.equals(docId)) {
                return doc;
            }
        }
        return null;
    }

    /** Opens, moves or closes an H5 document window for every client. */
    public void requestDocViewUpdate(LPDocViewUpdateModel updateModel) {
        roomClient.send("doc_view_update", updateModel);
    }

    /** The open H5 document windows (update.all), the last change first. */
    public Observable<LPDocViewUpdateModel> getObservableOfDocViewUpdate() {
        return docViewSubject;
    }

    /** Returns null when sent, error -26 when the message is too long, -27 when sent too often. */
    public synchronized LPError sendH5CoursewareBroadcast(String message) {
        // Checked before the interval, so a message that is too long does not use up the 100 ms
        // slot.
        if (message.length() > MAX_BROADCAST_LENGTH) {
            return new LPError(-26, "Courseware message too long");
        }
        long now = System.currentTimeMillis();
        // A refused send leaves lastBroadcastTime as it is, so retries are timed from the last
        // message actually sent.
        if (now - lastBroadcastTime < MIN_BROADCAST_INTERVAL_MS) {
            return new LPError(-27, "Courseware messages sent too often");
        }
        lastBroadcastTime = now;
        LPCoursewareBroadcastModel broadcast = new LPCoursewareBroadcastModel();
        broadcast.value = message;
        roomClient.send("h5_broadcast", broadcast);
        return null;
    }

    public Observable<LPCoursewareBroadcastModel> getObservableOfCoursewareBroadcastReceive() {
        return roomClient.observe("h5_broadcast", LPCoursewareBroadcastModel.class);
    }

    public Observable<LPCoursewareBroadcastModel> getObservableOfCoursewareBroadcastCacheReceive() {
        return roomClient.observe("h5_broadcast_cache", LPCoursewareBroadcastModel.class);
    }

    /** Asks the room for the last broadcast, which comes back on the cache observable. */
    public void requestCoursewareBroadcastCache() {
        roomClient.send("h5_broadcast_cache_req", null);
    }
}
