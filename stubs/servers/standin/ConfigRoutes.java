// Stand-in api server's splash routes over ApiServer.state's "splash": the ad config, the first-open
// post (its device ids are recorded), the ad switch and the shutdown switch for the config's token.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ConfigRoutes {

    static void register() {
        ApiServer.route("GET /api/splash/config", request -> splash().get("config").deepCopy());
        ApiServer.route("POST /api/splash/first_open", ConfigRoutes::firstOpen);
        ApiServer.route("GET /api/splash/ad", ConfigRoutes::ad);
        ApiServer.route("GET /api/splash/shutdown", ConfigRoutes::shutdown);
    }

    private static JsonObject splash() {
        return ApiServer.state.getAsJsonObject("splash");
    }

    private static void checkToken(ApiServer.Request request) throws ApiServer.ApiError {
        JsonElement token = splash().getAsJsonObject("config").get("token");
        if (token == null || !token.getAsString().equals(request.param("token"))) {
            throw new ApiServer.ApiError(401, "token invalid");
        }
    }

    private static JsonElement firstOpen(ApiServer.Request request) throws ApiServer.ApiError {
        checkToken(request);
        splash().getAsJsonArray("firstOpens").add(request.param("deviceId"));
        return null;
    }

    private static JsonElement ad(ApiServer.Request request) throws ApiServer.ApiError {
        checkToken(request);
        JsonObject data = new JsonObject();
        data.add("isOpenAd", splash().getAsJsonObject("config").getAsJsonObject("adSwitch").get("flag"));
        return data;
    }

    private static JsonElement shutdown(ApiServer.Request request) throws ApiServer.ApiError {
        checkToken(request);
        JsonObject data = new JsonObject();
        data.add("shutdown", splash().get("shutdown"));
        return data;
    }
}
