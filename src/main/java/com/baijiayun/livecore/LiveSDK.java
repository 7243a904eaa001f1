/*
 * Builds the room server's entry URL from query parameters and hands it to a new LiveRoom, which
 * starts entry at once. Both enterRoom forms return that room before entry finishes, and the
 * launch listener hears the outcome. checkTeacherUnique is read as each room is entered, so set it
 * beforehand.
 */
package com.baijiayun.livecore;

import android.content.Context;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;

import okhttp3.HttpUrl;

/**
 * Enters live rooms: by join code and name, or by room id and sign with the user's own fields.
 */
public class LiveSDK {
    /** When true, a teacher is refused (error -39) while another teacher is in the room. */
    public static boolean checkTeacherUnique = false;

    public static LiveRoom enterRoom(Context context, String code, String name, LPLaunchListener listener) {
        return enter(context, entryUrl()
                .addQueryParameter("code", code)
                .addQueryParameter("name", name).build(), listener);
    }

    /**
     * type.name() sends the enum constant's name, e.g. Teacher. roomId and group go as decimal
     * text.
     */
    public static LiveRoom enterRoom(Context context, long roomId, int group, String number, String name,
                                     LPConstants.LPUserType type, String avatar, String sign, LPLaunchListener listener) {
        return enter(context, entryUrl()
                .addQueryParameter("room_id", String.valueOf(roomId))
                .addQueryParameter("group", String.valueOf(group))
                .addQueryParameter("user_number", number)
                .addQueryParameter("user_name", name)
                .addQueryParameter("user_type", type.name())
                .addQueryParameter("user_avatar", avatar)
                .addQueryParameter("sign", sign).build(), listener);
    }

    /**
     * The room is built before enter is called, so its subscriptions on the room client exist
     * before any message can arrive.
     */
    private static LiveRoom enter(Context context, HttpUrl entryUrl, LPLaunchListener listener) {
        LiveRoom liveRoom = new LiveRoom(context, listener);
        liveRoom.enter(entryUrl, checkTeacherUnique);
        return liveRoom;
    }

    private static HttpUrl.Builder entryUrl() {
        // ROOM_SERVER is read on each call, so a change to it applies to later entries.
        return HttpUrl.get("http://" + LPConstants.ROOM_SERVER + "/room/enter").newBuilder();
    }
}
