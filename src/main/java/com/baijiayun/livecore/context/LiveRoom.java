/*
 * Builds the room's shared context and view models, then runs entry. enter sends the HTTP request,
 * stores the user, opens the socket and sends login. The login answer, handled in the constructor,
 * stores the room info and marks the room launched. An error is routed by that flag: before launch
 * it goes to the launch listener, after launch to the room error listener.
 */
package com.baijiayun.livecore.context;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.listener.OnRoomErrorListener;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.viewmodels.H5CoursewareVM;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPMediaViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPOnlineUserViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPShapeViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPSpeakQueueViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPSurveyViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One entered room. Entry takes three steps: the entry request (room and user), the signalling
 * connection, the login that the room answers with its state. The launch listener hears each
 * step on the main thread; errors after entry go to the room error listener.
 */
public class LiveRoom {
    /**
     * Matches the steps reported: 1 after the entry answer, 2 when the socket opens, 3 on a
     * successful login.
     */
    private static final int LAUNCH_STEPS = 3;

    /**
     * Field initializers run in textual order, so the context must come before the view models
     * that take it.
     */
    private final LPSDKContext sdkContext = new LPSDKContext();
    private final LPDocListViewModel docListVM = new LPDocListViewModel(sdkContext);
    private final H5CoursewareVM h5CoursewareVM = new H5CoursewareVM(sdkContext);
    private final LPOnlineUserViewModel onlineUserVM = new LPOnlineUserViewModel(sdkContext);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LPMediaViewModel mediaVM;
    private final LPLaunchListener launchListener;
    private OnRoomErrorListener onRoomErrorListener;
    private volatile boolean launched;
    private final LPSpeakQueueViewModel speakQueueVM = new LPSpeakQueueViewModel(sdkContext);
    private final LPSurveyViewModel surveyVM = new LPSurveyViewModel(sdkContext);
    private final LPShapeViewModel shapeVM = new LPShapeViewModel(sdkContext);

    public LiveRoom(Context context, LPLaunchListener launchListener) {
        this.launchListener = launchListener;
        mediaVM = new LPMediaViewModel(context, sdkContext);
        LPRoomClient client = sdkContext.getRoomClient();
        // Each error is posted to the main thread. Until login succeeds it goes to onLaunchError;
        // after that it goes to the room error listener if one is set, and is otherwise dropped.
        sdkContext.roomErrorListener = error -> mainHandler.post(() -> {
            if (!launched) {
                launchListener.onLaunchError(error);
            } else if (onRoomErrorListener != null) {
                onRoomErrorListener.onError(error);
            }
        });
        // The room client turns a lost connection into an "error" message, so that loss takes this
        // same route.
        client.observe("error", LPError.class).subscribe(error -> sdkContext.getRoomErrorListener().onError(error));
        client.observe("login_res", LPResRoomLoginModel.class).subscribe(login -> {
            // A nonzero code is reported while launched is still false, so it reaches
            // onLaunchError; then the connection is closed.
            if (login.code != 0) {
                sdkContext.getRoomErrorListener().onError(new LPError(login.code, login.message));
                quitRoom();
                return;
            }
            // roomInfo is stored before launched is set, so code acting on success finds it.
            sdkContext.roomInfo = login.room;
            launched = true;
            mainHandler.post(() -> {
                launchListener.onLaunchSteps(3, LAUNCH_STEPS);
                launchListener.onLaunchSuccess(this);
            });
        });
    }

    /** Sends the entry request; the answer names the user and the token that logs them in. */
    public void enter(HttpUrl entryUrl, boolean checkTeacherUnique) {
        LPRoomClient client = sdkContext.getRoomClient();
        // OkHttp runs these callbacks off the main thread, so each listener call is posted to the
        // main handler.
        client.httpClient.newCall(new Request.Builder().url(entryUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure here is always before launch, so it reaches onLaunchError with
                // code -1.
                sdkContext.getRoomErrorListener().onError(new LPError(-1, "Room entry failed: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
                // The answer is JSON with code, message and data. A nonzero code is passed on with
                // the server's own message.
                if (answer.get("code").getAsInt() != 0) {
                    sdkContext.getRoomErrorListener().onError(new LPError(answer.get("code").getAsInt(), answer.get("message").getAsString()));
                    return;
                }
                JsonObject data = answer.getAsJsonObject("data");
                // The current user is set only here, so getCurrentUser returns null until the
                // entry answer arrives.
                sdkContext.currentUser = client.gson.fromJson(data.get("user"), LPUserModel.class);
                mainHandler.post(() -> launchListener.onLaunchSteps(1, LAUNCH_STEPS));
                JsonObject login = new JsonObject();
                // The login message carries the entry token and the teacher-uniqueness flag. It is
                // sent only once the socket is open.
                login.add("token", data.get("token"));
                login.addProperty("checkTeacherUnique", checkTeacherUnique);
                // This callback runs on the socket's thread when the socket opens: step 2, then
                // login, whose answer reaches the login_res subscription.
                client.connect(() -> {
                    mainHandler.post(() -> launchListener.onLaunchSteps(2, LAUNCH_STEPS));
                    client.send("login", login);
                });
            }
        });
    }

    public LPUserModel getCurrentUser() {
        return sdkContext.getCurrentUser();
    }

    /**
     * Call this only after entry has set the current user.
     */
    public boolean isTeacherOrAssistant() {
        LPConstants.LPUserType type = getCurrentUser().getType();
        return type == LPConstants.LPUserType.Teacher || type == LPConstants.LPUserType.Assistant;
    }

    public String getWhiteboardBackgroundUrl() {
        // Room info comes from a successful login; before that getRoomInfo returns null.
        return sdkContext.getRoomInfo().whiteboardBackgroundUrl;
    }

    public LPDocListViewModel getDocListVM() {
        return docListVM;
    }

    public H5CoursewareVM getH5CoursewareVM() {
        return h5CoursewareVM;
    }

    public LPOnlineUserViewModel getOnlineUserVM() {
        return onlineUserVM;
    }

    /** Audio and video: entering the room publishes the user's media and plays the others'. */
    public LPMediaViewModel getMediaVM() {
        return mediaVM;
    }

    public LPSDKContext getLPSDKContext() {
        return sdkContext;
    }

    public LPSpeakQueueViewModel getSpeakQueueVM() {
        return speakQueueVM;
    }

    public LPSurveyViewModel getSurveyVM() {
        return surveyVM;
    }

    public LPShapeViewModel getShapeVM() {
        return shapeVM;
    }

    /** Errors after entry (e.g. -23: the same user entered elsewhere), on the main thread. */
    public void setOnRoomErrorListener(OnRoomErrorListener onRoomErrorListener) {
        this.onRoomErrorListener = onRoomErrorListener;
    }

    /**
     * disconnect marks the client as quitting, so the socket's closing raises no "error" message.
     * This also runs when login fails.
     */
    public void quitRoom() {
        sdkContext.getRoomClient().disconnect();
        docListVM.destroy();
        onlineUserVM.destroy();
    }
}
