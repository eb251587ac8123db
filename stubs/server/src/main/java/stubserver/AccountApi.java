/*
 * Answers the app's start and account requests from Store tables: register hooks each handler into
 * Api, and the handlers read parameters, uploads and the session user through Req and return the
 * JSON objects that Api.ok and Api.fail build. Profile, picture and password changes are made only
 * for the session's own user, and a request naming another id is refused. The member card's rank
 * is one plus the number of users whose summed learningRecords diff is strictly higher, so users
 * with equal totals share a rank. Submitting flow information creates or updates the user's
 * flowMembers row and sets isFlowPoP to 0.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The start and account endpoints: today's learning item ("todayLearnings":
 * title, mobilHtmlPath, createTime), the member card with its learning profile and rank (counted
 * from LearnApi's "learningRecords"), the newest app version ("appVersions": verNum, content,
 * imgPath), the changes of one's own profile, picture and password in "users", and where a
 * flowing member is now (MemberOrgApi's "flowMembers"), which answers the card's question
 * (isFlowPoP).
 */
final class AccountApi {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private AccountApi() {
    }

    static void register() {
        Api.wn("findTodayLearning", AccountApi::todayLearnings);
        Api.pmc("findTodayLearning", req -> {
            List<JsonObject> items = newestFirst();
            JsonObject reply = Api.levelA();
            if (!items.isEmpty()) {
                reply.add("todayLearning", itemView(items.get(0)));
            }
            return reply;
        });
        Api.wn("findPartyMember", AccountApi::partyMember);
        Api.wnOpen("getAppVersion", req -> {
            JsonObject newest = null;
            for (JsonObject version : Store.all("appVersions")) {
                if (newest == null || Store.num(version, "verNum", 0) > Store.num(newest, "verNum", 0)) {
                    newest = version;
                }
            }
            JsonObject reply = Api.ok();
            if (newest != null) {
                reply.add("version", newest.deepCopy());
            }
            return reply;
        });
        Api.wn("updatePartyMember", AccountApi::updateMember);
        Api.wn("updatePartyMemberPicture", AccountApi::updatePicture);
        Api.wn("updatePassword", AccountApi::updatePassword);
        Api.wn("submitFlowInfo", AccountApi::submitFlowInfo);
    }

    /** The items, newest first, each with showCreateTime. */
    private static JsonObject todayLearnings(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject item : newestFirst()) {
            list.add(itemView(item));
        }
        JsonObject reply = Api.ok();
        reply.add("contentInfo", list);
        return reply;
    }

    private static List<JsonObject> newestFirst() {
        List<JsonObject> items = Store.all("todayLearnings");
        items.sort(Comparator.comparing((JsonObject item) -> Store.str(item, "createTime")).reversed());
        return items;
    }

    private static JsonObject itemView(JsonObject item) {
        JsonObject view = item.deepCopy();
        view.addProperty("showCreateTime", Store.str(item, "createTime"));
        return view;
    }

    /** The member of id (the session's user when none is sent), the learning profile and rank. */
    private static JsonObject partyMember(Req req) {
        JsonObject user = Store.get("users", req.param("id", req.userId()));
        if (user == null) {
            return Api.fail("该党员不存在");
        }
        String userId = Store.str(user, "id");
        String today = Store.now().substring(0, 10);
        long todaySeconds = 0;
        Map<String, Long> totals = new HashMap<>();
        for (JsonObject u : Store.all("users")) {
            totals.put(Store.str(u, "id"), 0L);
        }
        for (JsonObject record : Store.all("learningRecords")) {
            String owner = Store.str(record, "userId");
            long diff = Store.num(record, "diff", 0);
            totals.merge(owner, diff, Long::sum);
            String time = Store.str(record, "createTime");
            if (userId.equals(owner) && time != null && time.startsWith(today)) {
                todaySeconds += diff;
            }
        }
        long total = totals.getOrDefault(userId, 0L);
        int rank = 1;
        for (long other : totals.values()) {
            if (other > total) {
                rank++;
            }
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", userId);
        profile.addProperty("todayHours", todaySeconds);
        profile.addProperty("totalHours", total);
        JsonObject reply = Api.ok();
        reply.add("user", SessionApi.userView(user));
        reply.addProperty("rank", rank);
        reply.add("learningProfile", profile);
        return reply;
    }

    /** One's own phone, motto or name. */
    private static JsonObject updateMember(Req req) {
        String id = req.param("id", req.userId());
        if (!id.equals(req.userId())) {
            return Api.fail("只能修改本人的资料");
        }
        JsonObject changes = new JsonObject();
        String phone = req.param("phone");
        if (phone != null) {
            if (!MOBILE.matcher(phone.trim()).matches()) {
                return Api.fail("手机号格式不正确");
            }
            changes.addProperty("cellPhoneNum", phone.trim());
        }
        String motto = req.param("motto");
        if (motto != null) {
            if (motto.trim().isEmpty()) {
                return Api.fail("格言不能为空");
            }
            changes.addProperty("motto", motto.trim());
        }
        String name = req.param("name");
        if (name != null) {
            if (name.trim().isEmpty()) {
                return Api.fail("姓名不能为空");
            }
            changes.addProperty("name", name.trim());
        }
        if (changes.size() == 0) {
            return Api.fail("没有要修改的内容");
        }
        Store.update("users", id, changes);
        return Api.ok("修改成功");
    }

    /** A new head picture (multipart imgFile) for oneself. */
    private static JsonObject updatePicture(Req req) throws Exception {
        String id = req.param("id", req.userId());
        if (!id.equals(req.userId())) {
            return Api.fail("只能修改本人的头像");
        }
        Req.Upload img = req.file("imgFile");
        if (img == null || img.data.length == 0) {
            return Api.fail("请选择头像");
        }
        JsonObject picture = new JsonObject();
        picture.addProperty("path", Store.saveFile(img, "head"));
        picture.addProperty("userId", id);
        picture = Store.insert("images", picture);
        JsonObject changes = new JsonObject();
        changes.addProperty("imgPath", Store.str(picture, "path"));
        changes.addProperty("imgId", Store.str(picture, "id"));
        Store.update("users", id, changes);
        return Api.ok("修改成功");
    }

    /** The session's own password, when the old one is right. */
    private static JsonObject updatePassword(Req req) {
        JsonObject user = req.user();
        String account = req.param("account", "");
        if (!account.isEmpty() && !account.equals(Store.str(user, "account"))) {
            return Api.fail("账号与当前登录用户不符");
        }
        if (!req.param("oldPassword", "").equals(Store.str(user, "password"))) {
            return Api.fail("原密码错误");
        }
        String newPassword = req.param("newPassword", "");
        if (newPassword.isEmpty()) {
            return Api.fail("新密码不能为空");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("password", newPassword);
        Store.update("users", Store.str(user, "id"), changes);
        return Api.ok("修改成功");
    }

    /** A flowing member's present place, party organisation there and date of return. */
    private static JsonObject submitFlowInfo(Req req) {
        JsonObject changes = new JsonObject();
        for (String field : new String[]{"province", "city", "county", "town", "inPartyOrgName", "comeBackDate"}) {
            String value = req.param(field, "").trim();
            if (value.isEmpty()) {
                return Api.fail("请填写完整的流动信息");
            }
            changes.addProperty(field, value);
        }
        changes.addProperty("position", Store.str(changes, "province") + Store.str(changes, "city")
                + Store.str(changes, "county") + Store.str(changes, "town"));
        JsonObject flow = Store.first("flowMembers", "userId", req.userId());
        if (flow == null) {
            changes.addProperty("userId", req.userId());
            Store.insert("flowMembers", changes);
        } else {
            Store.update("flowMembers", Store.str(flow, "id"), changes);
        }
        JsonObject answered = new JsonObject();
        answered.addProperty("isFlowPoP", 0);
        Store.update("users", req.userId(), answered);
        return Api.ok("提交成功");
    }
}
