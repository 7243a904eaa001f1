package com.baijiayun.livecore.context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The room's signalling over a websocket. A message is a JSON object whose "message_type" names
 * it; its other fields are the room response model of that type. A view model adds a message type
 * with one {@link #observe} call; observers get the models on the socket's thread, in arrival
 * order. A lost connection comes as an "error" message.
 */
public class LPRoomClient extends WebSocketListener {
    private static final String MESSAGE_TYPE = "message_type";

    final OkHttpClient httpClient = new OkHttpClient();
    final Gson gson = new Gson();
    private final PublishSubject<JsonObject> messages = PublishSubject.create();
    private volatile WebSocket webSocket;
    private volatile boolean connected;
    private Runnable onOpen;
    private volatile boolean quit;

    /**
     * A message with no message_type makes getAsString throw inside the filter. That ends this
     * observer's stream with the error.
     */
    public <T> Observable<T> observe(String messageType, Class<T> type) {
        return messages.filter(message -> messageType.equals(message.get(MESSAGE_TYPE).getAsString()))
                .map(message -> gson.fromJson(message, type));
    }

    public void send(String messageType, Object model) {
        // A null model sends an object holding only the message type. A model that serializes to
        // something other than a JSON object throws here.
        JsonObject message = model == null ? new JsonObject() : gson.toJsonTree(model).getAsJsonObject();
        message.addProperty(MESSAGE_TYPE, messageType);
        // Before the socket exists, the message is dropped and nothing is queued.
        if (webSocket != null) {
            webSocket.send(message.toString());
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * OkHttp calls onOpen on its own socket thread once the handshake succeeds, and onOpen runs
     * there.
     */
    void connect(Runnable onOpen) {
        this.onOpen = onOpen;
        webSocket = httpClient.newWebSocket(new Request.Builder().url("ws://" + LPConstants.ROOM_SERVER + "/room/ws").build(), this);
    }

    /**
     * quit is set before closing, so a failure caused by the close raises no error message.
     */
    void disconnect() {
        quit = true;
        if (webSocket != null) {
            // 1000 is the normal-closure code of RFC 6455.
            webSocket.close(1000, null);
        }
        connected = false;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // Kept here too: the socket can open before newWebSocket has returned it to connect.
        this.webSocket = webSocket;
        connected = true;
        onOpen.run();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // Each text frame must be a JSON object.
        messages.onNext(JsonParser.parseString(text).getAsJsonObject());
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // The server started the close; answering it with a normal close completes the handshake.
        connected = false;
        webSocket.close(1000, null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        connected = false;
        // After disconnect, a failure is expected and is not reported as an error.
        if (quit) {
            return;
        }
        JsonObject error = new JsonObject();
        error.addProperty(MESSAGE_TYPE, "error");
        error.addProperty("code", -1);
        error.addProperty("message", "Room server connection lost: " + t.getMessage());
        messages.onNext(error);
    }
}
