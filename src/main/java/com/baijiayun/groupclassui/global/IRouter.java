package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.subjects.Subject;

/**
 * What the class windows share: the entered room, one subject a key to tell each other of
 * events, and one object a key for state they keep together.
 */
public interface IRouter {
    LiveRoom getLiveRoom();

    <T> Subject<T> getSubjectByKey(EventKey key);

    /**
     * Null when nothing was set for the key.
     */
    Object getObjectByKey(EventKey key);

    void setObjectByKey(EventKey key, Object value);
}
