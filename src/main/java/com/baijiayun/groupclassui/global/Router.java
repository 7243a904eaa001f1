/*
 * Keeps the entered room and two EnumMaps keyed by EventKey: one holds a subject per key, created
 * on first request, the other holds shared objects that setObjectByKey replaces.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import java.util.EnumMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The router that InteractiveClassActivity holds and hands to its windows.
 */
public class Router implements IRouter {
    private LiveRoom liveRoom;
    private final Map<EventKey, Subject<?>> subjects = new EnumMap<>(EventKey.class);
    private final Map<EventKey, Object> objects = new EnumMap<>(EventKey.class);

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> Subject<T> getSubjectByKey(EventKey key) {
        Subject<?> subject = subjects.get(key);
        if (subject == null) {
            subject = PublishSubject.create().toSerialized();
            subjects.put(key, subject);
        }
        return (Subject<T>) subject;
    }

    @Override
    public Object getObjectByKey(EventKey key) {
        return objects.get(key);
    }

    @Override
    public void setObjectByKey(EventKey key, Object value) {
        objects.put(key, value);
    }
}
