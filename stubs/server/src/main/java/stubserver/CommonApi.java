package stubserver;

import com.google.gson.JsonObject;

/**
 * Endpoints that many screens share: picture and video uploads of the compose screens (kept in the
 * images and videos tables; the file is served under /res/) and their removal, on both stacks.
 */
final class CommonApi {
    private CommonApi() {
    }

    static void register() {
        Api.wn("uploadImage", CommonApi::uploadImage);
        Api.pmc("uploadImage", req -> {
            JsonObject reply = uploadImage(req);
            return reply.has("imageId") ? withLevelA(reply) : Api.levelE("请选择图片");
        });
        Api.wn("deleteImageById", req -> deleteById(req, "images", "imageId"));
        Api.pmc("deleteImageById", req -> {
            JsonObject reply = deleteById(req, "images", "imageId");
            return Store.num(reply, "status", 0) == 200 ? Api.levelA() : Api.levelE(Store.str(reply, "msg"));
        });
        Api.wn("uploadVideo", req -> {
            Req.Upload video = req.file("videoFile");
            if (video == null) {
                return Api.fail("请选择视频");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("path", Store.saveFile(video, "video"));
            rec.addProperty("name", video.fileName);
            rec.addProperty("userId", req.userId());
            rec = Store.insert("videos", rec);
            JsonObject reply = Api.ok();
            reply.addProperty("videoId", Store.str(rec, "id"));
            reply.addProperty("videoName", Store.str(rec, "path"));
            return reply;
        });
        Api.wn("deleteTempVideoById", req -> deleteById(req, "videos", "videoId"));
    }

    private static JsonObject uploadImage(Req req) throws Exception {
        Req.Upload img = req.file("img");
        if (img == null) {
            return Api.fail("请选择图片");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("path", Store.saveFile(img, "image"));
        rec.addProperty("userId", req.userId());
        rec = Store.insert("images", rec);
        JsonObject reply = Api.ok();
        reply.addProperty("imageId", Store.str(rec, "id"));
        reply.addProperty("imgPath", Store.str(rec, "path"));
        return reply;
    }

    private static JsonObject deleteById(Req req, String table, String key) {
        String id = req.param(key, "");
        if (Store.get(table, id) == null) {
            return Api.fail("文件不存在");
        }
        Store.delete(table, id);
        return Api.ok("删除成功");
    }

    private static JsonObject withLevelA(JsonObject reply) {
        JsonObject a = Api.levelA();
        for (String k : reply.keySet()) {
            if (!"status".equals(k) && !"msg".equals(k)) {
                a.add(k, reply.get(k));
            }
        }
        return a;
    }
}
