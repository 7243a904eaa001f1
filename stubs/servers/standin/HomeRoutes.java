// Stand-in api server's main screen routes: the bottom tabs ("bottomTabs") and the home page
// ("home") of ApiServer.state. A web address or image given as a path ("/h5/...", "/files/...") is
// answered as a URL on the host the client called.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeRoutes {

    static void register() {
        ApiServer.route("GET /api/app/bottom_tabs", HomeRoutes::bottomTabs);
        ApiServer.route("GET /api/app/home", HomeRoutes::home);
    }

    private static JsonElement bottomTabs(ApiServer.Request request) {
        JsonObject data = new JsonObject();
        data.add("tabs", withUrls(ApiServer.state.getAsJsonArray("bottomTabs"), "webUrl", request));
        return data;
    }

    private static JsonElement home(ApiServer.Request request) {
        JsonObject home = ApiServer.state.getAsJsonObject("home").deepCopy();
        home.add("entrances", withUrls(home.getAsJsonArray("entrances"), "router", request));
        home.add("books", withUrls(home.getAsJsonArray("books"), "cover", request));
        home.add("teachers", withUrls(home.getAsJsonArray("teachers"), "avatar", request));
        return home;
    }

    private static JsonArray withUrls(JsonArray items, String field, ApiServer.Request request) {
        JsonArray result = items.deepCopy();
        for (JsonElement item : result) {
            JsonElement value = item.getAsJsonObject().get(field);
            if (value != null) {
                item.getAsJsonObject().addProperty(field, request.url(value.getAsString()));
            }
        }
        return result;
    }
}
