// Stand-in api server's course routes: learned courses with their chapters, QR info, comments,
// hiding and chapter video info, over ApiServer.state's "courses".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class CourseRoutes {

    static void register() {
        ApiServer.route("GET /api/course/learned_detail", CourseRoutes::learnedDetail);
        ApiServer.route("GET /api/course/qrcode", CourseRoutes::qrCode);
        ApiServer.route("POST /api/course/comment", CourseRoutes::comment);
        ApiServer.route("GET /api/course/chapter_video", CourseRoutes::chapterVideo);
        ApiServer.route("POST /api/course/hide", CourseRoutes::hide);
    }

    private static JsonObject course(ApiServer.Request request) throws ApiServer.ApiError {
        String id = request.param("courseId");
        for (JsonElement course : ApiServer.state.getAsJsonArray("courses")) {
            if (course.getAsJsonObject().get("id").getAsString().equals(id)) {
                return course.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError(404, "课程不存在");
    }

    /** The course without its server-side parts, its chapters (id and title) and the last learned. */
    private static JsonElement learnedDetail(ApiServer.Request request) throws ApiServer.ApiError {
        JsonObject course = course(request).deepCopy();
        JsonArray chapters = course.remove("chapters").getAsJsonArray();
        course.remove("qr");
        JsonArray result = new JsonArray();
        for (JsonElement chapter : chapters) {
            JsonObject item = new JsonObject();
            item.add("id", chapter.getAsJsonObject().get("id"));
            item.add("title", chapter.getAsJsonObject().get("title"));
            result.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("lastStudyChapterId", course.remove("lastStudyChapterId"));
        data.add("course", course);
        data.add("result", result);
        return data;
    }

    /** The QR image is a path on this server, answered as a URL on the host the client called. */
    private static JsonElement qrCode(ApiServer.Request request) throws ApiServer.ApiError {
        JsonObject qr = course(request).getAsJsonObject("qr");
        JsonObject data = new JsonObject();
        data.add("showQrCode", qr.get("show"));
        data.add("courseQrcodeTitle", qr.get("title"));
        data.addProperty("courseQrcodeImg", request.url(qr.get("img").getAsString()));
        return data;
    }

    private static JsonElement comment(ApiServer.Request request) throws ApiServer.ApiError {
        JsonObject course = course(request);
        String content = request.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiServer.ApiError(400, "评价内容不能为空");
        }
        course.addProperty("commented", true);
        course.addProperty("commentContent", content);
        course.addProperty("grade", Integer.parseInt(request.param("grade")));
        return null;
    }

    /** The chapter's video with a new play token each time. */
    private static JsonElement chapterVideo(ApiServer.Request request) throws ApiServer.ApiError {
        String id = request.param("chapterId");
        for (JsonElement course : ApiServer.state.getAsJsonArray("courses")) {
            for (JsonElement chapter : course.getAsJsonObject().getAsJsonArray("chapters")) {
                if (chapter.getAsJsonObject().get("id").getAsString().equals(id)) {
                    JsonObject videoInfo = new JsonObject();
                    videoInfo.add("video_id", chapter.getAsJsonObject().get("videoId"));
                    videoInfo.addProperty("token", UUID.randomUUID().toString());
                    JsonObject data = new JsonObject();
                    data.add("videoInfo", videoInfo);
                    return data;
                }
            }
        }
        throw new ApiServer.ApiError(404, "章节不存在");
    }

    /** Flips the course's hidden flag. */
    private static JsonElement hide(ApiServer.Request request) throws ApiServer.ApiError {
        JsonObject course = course(request);
        course.addProperty("hide", !course.get("hide").getAsBoolean());
        JsonObject data = new JsonObject();
        data.add("hide", course.get("hide"));
        return data;
    }
}
