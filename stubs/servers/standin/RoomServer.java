// Stand-in for the live-class room server: room entry over HTTP and the room's signalling over a websocket.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * One room, seeded from room.json and kept in memory. GET /room/enter (join code and name, or
 * room_id, sign and the user's fields) answers the user and a token; /room/ws is the signalling.
 * After "login" with the token it sends the room's state; then it applies what clients send to the
 * state that later joiners get and relays it to the room (an "answer" goes to the room as all the
 * "answer_records" by user number). A second login of a user number closes
 * the older one with error -23; with checkTeacherUnique a second teacher is refused with -39.
 * Each user entering announces their media (stream address, audio and video on) to the room.
 */
public final class RoomServer extends Dispatcher {
    private static final int PORT = 18081;
    private static final String SEED = "stubs/servers/standin/room.json";
    /** What the room's URLs under /files/ serve. */
    private static final String FILES = "stubs/servers/standin/files";
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    private static MockWebServer server;

    private final JsonObject room;
    private final JsonArray docs;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<WebSocket, JsonObject> online = new LinkedHashMap<>();
    private JsonObject page;
    private JsonObject docView;
    private JsonObject broadcastCache;
    private JsonObject pptAuth;
    private final JsonObject answerRecords = new JsonObject();
    private int nextUserId = 100;

    private RoomServer(JsonObject room) {
        this.room = room;
        docs = room.getAsJsonArray("docs");
        showFirstWhiteboardPage();
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            String base = "http://127.0.0.1:" + PORT;
            String seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)
                    .replace("\"/files/", "\"" + base + "/files/");
            LOG.setLevel(Level.WARNING);
            MockWebServer webServer = new MockWebServer();
            webServer.setDispatcher(new RoomServer(JsonParser.parseString(seed).getAsJsonObject()));
            webServer.start(InetAddress.getByName("127.0.0.1"), PORT);
            server = webServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if ("/room/enter".equals(url.encodedPath())) {
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(enter(url).toString());
        }
        if ("/room/ws".equals(url.encodedPath())) {
            return new MockResponse().withWebSocketUpgrade(new Connection());
        }
        try {
            byte[] file = file(url.encodedPath());
            return file == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(file));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /** The bytes of a path under /files/ (the api server's too), or null when no such file is served. */
    static byte[] file(String path) throws IOException {
        File file = new File(FILES, path.replaceFirst("^/files/", ""));
        return path.startsWith("/files/") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private synchronized JsonObject enter(HttpUrl url) {
        JsonObject user;
        if (url.queryParameter("code") != null) {
            user = findUser("code", url.queryParameter("code"));
            if (user == null) {
                return answer(1, "No room has this join code");
            }
            user = user.deepCopy();
            String name = url.queryParameter("name");
            if (name != null && !name.isEmpty()) {
                user.addProperty("name", name);
            }
        } else {
            if (!room.get("roomId").getAsString().equals(url.queryParameter("room_id"))
                    || !room.get("sign").getAsString().equals(url.queryParameter("sign"))) {
                return answer(2, "Wrong room or sign");
            }
            user = findUser("number", url.queryParameter("user_number"));
            if (user == null) {
                user = new JsonObject();
                user.addProperty("userId", String.valueOf(nextUserId++));
                user.addProperty("number", url.queryParameter("user_number"));
                room.getAsJsonArray("users").add(user);
            }
            user.addProperty("name", url.queryParameter("user_name"));
            user.addProperty("type", url.queryParameter("user_type"));
            user.addProperty("avatar", url.queryParameter("user_avatar"));
            user.addProperty("groupId", Integer.parseInt(url.queryParameter("group")));
            user = user.deepCopy();
        }
        user.remove("code");
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.add("roomId", room.get("roomId"));
        data.addProperty("token", token);
        data.add("user", user);
        JsonObject answer = answer(0, "");
        answer.add("data", data);
        return answer;
    }

    private synchronized void receive(WebSocket socket, JsonObject message) {
        String type = message.get("message_type").getAsString();
        if ("login".equals(type)) {
            login(socket, message);
            return;
        }
        if (!online.containsKey(socket)) {
            return;
        }
        switch (type) {
            case "page_change":
                page = message;
                break;
            case "doc_add":
                docs.add(message.get("doc"));
                break;
            case "doc_del":
                docs.remove(findDoc(message.get("docId").getAsString()));
                if (message.get("docId").equals(page.get("docId"))) {
                    showFirstWhiteboardPage();
                }
                break;
            case "doc_update":
                findDoc(message.get("docId").getAsString()).add("extraModel", message.get("docUpdateExtraModel"));
                break;
            case "page_add":
                int pageId = 0;
                for (JsonElement id : whiteboardPageIds()) {
                    pageId = Math.max(pageId, id.getAsInt() + 1);
                }
                whiteboardPageIds().add(pageId);
                message.addProperty("pageId", pageId);
                break;
            case "page_del":
                whiteboardPageIds().remove(message.get("pageId"));
                if ("0".equals(page.get("docId").getAsString()) && message.get("pageId").equals(page.get("pageId"))) {
                    showFirstWhiteboardPage();
                }
                break;
            case "doc_view_update":
                docView = message;
                break;
            case "ppt_auth":
                pptAuth = message;
                break;
            case "group_info":
                for (JsonElement item : message.getAsJsonArray("data")) {
                    JsonObject group = item.getAsJsonObject();
                    JsonArray groups = room.getAsJsonArray("groups");
                    groups.remove(find(groups, "id", group.get("id").getAsString()));
                    if (group.get("addGroup").getAsBoolean()) {
                        groups.add(group);
                    } else {
                        moveUsers(group.get("id").getAsInt());
                    }
                }
                break;
            case "group_members":
                for (JsonElement item : message.getAsJsonArray("data")) {
                    for (JsonElement member : item.getAsJsonObject().getAsJsonArray("members")) {
                        String number = member.getAsJsonObject().get("userNum").getAsString();
                        for (JsonObject user : usersWithNumber(number)) {
                            user.add("groupId", item.getAsJsonObject().get("id"));
                        }
                    }
                }
                break;
            case "h5_broadcast":
                broadcastCache = message;
                for (WebSocket other : online.keySet()) {
                    if (other != socket) {
                        other.send(message.toString());
                    }
                }
                return;
            case "answer":
                message.remove("message_type");
                message.add("name", online.get(socket).get("name"));
                answerRecords.add(online.get(socket).get("number").getAsString(), message);
                message = new JsonObject();
                message.addProperty("message_type", "answer_records");
                message.add("records", answerRecords);
                break;
            case "h5_broadcast_cache_req":
                if (broadcastCache != null) {
                    socket.send(typed("h5_broadcast_cache", broadcastCache).toString());
                }
                return;
        }
        for (WebSocket other : online.keySet()) {
            other.send(message.toString());
        }
    }

    private void login(WebSocket socket, JsonObject message) {
        JsonObject user = tokens.remove(message.get("token").getAsString());
        if (user == null) {
            refuse(socket, 3, "Enter the room first");
            return;
        }
        String number = user.get("number").getAsString();
        if ("Teacher".equals(user.get("type").getAsString()) && message.get("checkTeacherUnique").getAsBoolean()) {
            for (JsonObject other : online.values()) {
                if ("Teacher".equals(other.get("type").getAsString()) && !number.equals(other.get("number").getAsString())) {
                    refuse(socket, -39, "A teacher is already in the room");
                    return;
                }
            }
        }
        for (Map.Entry<WebSocket, JsonObject> other : new ArrayList<>(online.entrySet())) {
            if (number.equals(other.getValue().get("number").getAsString())) {
                online.remove(other.getKey());
                other.getKey().send(typed("error", answer(-23, "This user entered the room elsewhere")).toString());
                other.getKey().close(1000, null);
            }
        }
        online.put(socket, user);

        JsonObject login = answer(0, "");
        JsonObject info = new JsonObject();
        for (String key : new String[]{"roomId", "title", "roomType", "groupUsersPublic", "whiteboardBackgroundUrl"}) {
            info.add(key, room.get(key));
        }
        login.add("room", info);
        socket.send(typed("login_res", login).toString());
        JsonObject docAll = page.deepCopy();
        docAll.add("docList", docs);
        socket.send(typed("doc_all", docAll).toString());
        JsonObject h5DocAll = new JsonObject();
        h5DocAll.add("docList", room.get("h5Docs"));
        socket.send(typed("h5_doc_all", h5DocAll).toString());
        for (JsonObject state : new JsonObject[]{docView, pptAuth}) {
            if (state != null) {
                socket.send(state.toString());
            }
        }
        JsonObject groupAll = new JsonObject();
        groupAll.add("data", room.get("groups"));
        socket.send(typed("group_all", groupAll).toString());
        for (JsonObject other : online.values()) {
            socket.send(typed("user_in", other).toString());
        }
        for (WebSocket other : online.keySet()) {
            if (other != socket) {
                other.send(typed("user_in", user).toString());
            }
        }
        // Each user's media: the newcomer hears everyone's (its own to publish), the others the newcomer's.
        for (JsonObject other : online.values()) {
            socket.send(media(other).toString());
        }
        for (WebSocket other : online.keySet()) {
            if (other != socket) {
                other.send(media(user).toString());
            }
        }
    }

    /** A user's media as the room announces it: the stream's address on this server, audio and video on. */
    private static JsonObject media(JsonObject user) {
        JsonObject media = new JsonObject();
        media.add("user", user);
        media.addProperty("url", "rtmp://127.0.0.1:" + PORT + "/live/" + user.get("number").getAsString());
        media.addProperty("tag", "standin");
        media.addProperty("audioOn", true);
        media.addProperty("videoOn", true);
        return typed("media_publish", media);
    }

    private synchronized void leave(WebSocket socket) {
        JsonObject user = online.remove(socket);
        if (user != null) {
            for (WebSocket other : online.keySet()) {
                other.send(typed("user_out", user).toString());
            }
        }
    }

    private void refuse(WebSocket socket, int code, String message) {
        socket.send(typed("login_res", answer(code, message)).toString());
        socket.close(1000, null);
    }

    private JsonObject findUser(String key, String value) {
        return find(room.getAsJsonArray("users"), key, value);
    }

    private JsonObject findDoc(String docId) {
        return find(docs, "id", docId);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().has(key) && element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seeded or entered users and each online copy of them. */
    private ArrayList<JsonObject> allUsers() {
        ArrayList<JsonObject> users = new ArrayList<>(online.values());
        for (JsonElement user : room.getAsJsonArray("users")) {
            users.add(user.getAsJsonObject());
        }
        return users;
    }

    /** The seeded or entered user of that number and each online copy of them. */
    private ArrayList<JsonObject> usersWithNumber(String number) {
        ArrayList<JsonObject> users = allUsers();
        users.removeIf(user -> !number.equals(user.get("number").getAsString()));
        return users;
    }

    /** Users of a removed group go back to group 0. */
    private void moveUsers(int groupId) {
        for (JsonObject user : allUsers()) {
            if (user.get("groupId").getAsInt() == groupId) {
                user.addProperty("groupId", 0);
            }
        }
    }

    private JsonArray whiteboardPageIds() {
        return findDoc("0").getAsJsonObject("pageInfoModel").getAsJsonArray("pageIds");
    }

    private void showFirstWhiteboardPage() {
        page = new JsonObject();
        page.addProperty("docId", "0");
        page.addProperty("page", 0);
        page.add("pageId", whiteboardPageIds().get(0));
    }

    private static JsonObject answer(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject typed(String type, JsonObject body) {
        JsonObject message = body.deepCopy();
        message.addProperty("message_type", type);
        return message;
    }

    private final class Connection extends WebSocketListener {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            receive(webSocket, JsonParser.parseString(text).getAsJsonObject());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            leave(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            leave(webSocket);
        }
    }
}
