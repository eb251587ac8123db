package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme education ("themeTypes", "themeEducations" with typeId, state 1 = published, title,
 * imgPath, mobilHtmlPath, videoPaths, viewNum) and red education ("redRevolutions" with type
 * 1 spirit or 2 revolution, voicePath and voiceDuration or videoPaths, degreeCount, userId).
 */
final class EduApi {
    private EduApi() {
    }

    static void register() {
        Api.wn("themeEducation/getTypeList", EduApi::themeTypes);
        Api.wn("themeEducation/getList", EduApi::themeList);
        Api.wn("themeEducation/getDetailById", EduApi::themeDetail);
        Api.wn("themeEducation/addViewNum", req -> count(req, "themeEducations", "viewNum"));
        Api.wn("findRedRevolutionList", EduApi::redList);
        Api.wn("saveRedRevolutionDegreeCount", req -> count(req, "redRevolutions", "degreeCount"));
    }

    private static List<JsonObject> published() {
        return Store.where(Store.all("themeEducations"), "state", "1");
    }

    private static JsonObject themeTypes(Req req) {
        JsonArray types = new JsonArray();
        for (JsonObject type : Store.all("themeTypes")) {
            JsonObject view = type.deepCopy();
            view.addProperty("contentNum", Store.where(published(), "typeId", Store.str(type, "id")).size());
            types.add(view);
        }
        JsonObject reply = Api.ok();
        reply.add("result", types);
        return reply;
    }

    /** The published items of a type (all types when none is sent) whose title holds title. */
    private static JsonObject themeList(Req req) {
        List<JsonObject> items = Store.where(published(), "typeId", req.param("typeId"));
        items = Store.contains(items, "title", req.param("title", "").trim());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject item : LearnApi.newestFirst(items)) {
            item.addProperty("typeName", Store.str(Store.get("themeTypes", Store.str(item, "typeId")), "name"));
            views.add(item);
        }
        JsonObject result = Api.page(new JsonObject(), "records", views, req);
        JsonObject reply = Api.ok();
        reply.add("result", result);
        return reply;
    }

    private static JsonObject themeDetail(Req req) {
        JsonObject item = Store.get("themeEducations", req.param("id", ""));
        if (item == null || !"1".equals(Store.str(item, "state"))) {
            return Api.fail("该内容不存在");
        }
        JsonObject reply = Api.ok();
        reply.add("result", item.deepCopy());
        return reply;
    }

    /** Adds one to the field (views, degree) of the record with the id sent. */
    private static JsonObject count(Req req, String table, String field) {
        JsonObject record = Store.get(table, req.param("id", ""));
        if (record == null) {
            return Api.fail("该内容不存在");
        }
        JsonObject change = new JsonObject();
        change.addProperty(field, Store.num(record, field, 0) + 1);
        Store.update(table, Store.str(record, "id"), change);
        return Api.ok();
    }

    private static JsonObject redList(Req req) {
        List<JsonObject> items = LearnApi.newestFirst(Store.where(Store.all("redRevolutions"), "type", req.param("type")));
        for (JsonObject item : items) {
            JsonObject user = Store.get("users", Store.str(item, "userId"));
            if (user != null) {
                item.add("user", SessionApi.userView(user));
            }
        }
        return Api.pageUnderPageInfo(Api.ok(), "dataList", items, req);
    }
}
