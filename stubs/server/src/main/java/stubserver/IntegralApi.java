/*
 * register binds each action name to its handler through Api.wn. Handlers that report totals or
 * places rebuild them on each call from the stored users, branches and integral logs, and sort
 * them highest first. rank gives a key one more than the number of strictly higher totals, so tied
 * totals share a place. An application can be reviewed only while it is still waiting, and only by
 * a user whose AppraisalApi.roleType is nonzero and whose branch matches the application's. A pass
 * inserts a log stamped with the current year and month, which is what monthSum later matches.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Integral: every point a member earns is an entry of "integralLogs" (userId, partyBranchId,
 * integral, activityType, year, month); a member applies for extra points ("extraIntegralActs",
 * state SWA waiting, SAP passed, SAN rejected) and the branch reviews it, a pass adding a log.
 * Totals, ranks and month sums are computed from the logs; likes of a member's total are kept in
 * "integralPraises" (the total's id is "uti-" + the user id).
 */
final class IntegralApi {
    private IntegralApi() {
    }

    static void register() {
        Api.wn("findIntegralRankList", IntegralApi::rankList);
        Api.wn("submitIntegralPraise", IntegralApi::praise);
        Api.wn("addExtraIntegralActivities", IntegralApi::apply);
        Api.wn("findExtraIntegralActivitiesList", IntegralApi::applications);
        Api.wn("updateExtraIntegralActivities", IntegralApi::review);
        Api.wn("findUserIntegralList", IntegralApi::memberList);
        Api.wn("findMyIntegralRank", IntegralApi::myRank);
        Api.wn("findUserIntegralDetail", IntegralApi::userDetail);
        Api.wn("findPartyBranchIntegralList", IntegralApi::branchList);
        Api.wn("findMyPartyBranchIntegralRank", IntegralApi::myBranchRank);
        Api.wn("findPartyBranchIntegralDetail", IntegralApi::branchDetail);
    }

    // ---- totals

    /** userId -> total, highest first (members without points count 0). */
    private static Map<String, Integer> userTotals(String branchId) {
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JsonObject user : Store.all("users")) {
            if (branchId == null || branchId.equals(Store.str(user, "partyBranchId"))) {
                totals.put(Store.str(user, "id"), 0);
            }
        }
        for (JsonObject log : Store.all("integralLogs")) {
            String userId = Store.str(log, "userId");
            if (totals.containsKey(userId)) {
                totals.put(userId, totals.get(userId) + Store.num(log, "integral", 0));
            }
        }
        return sorted(totals);
    }

    /** branchId -> total of its members' logs, highest first. */
    private static Map<String, Integer> branchTotals() {
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JsonObject branch : Store.all("branches")) {
            totals.put(Store.str(branch, "id"), 0);
        }
        for (JsonObject log : Store.all("integralLogs")) {
            String branchId = Store.str(log, "partyBranchId");
            if (totals.containsKey(branchId)) {
                totals.put(branchId, totals.get(branchId) + Store.num(log, "integral", 0));
            }
        }
        return sorted(totals);
    }

    private static Map<String, Integer> sorted(Map<String, Integer> totals) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(totals.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        Map<String, Integer> result = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : entries) {
            result.put(e.getKey(), e.getValue());
        }
        return result;
    }

    /** 1-based place of key in the sorted totals (equal totals share a place). */
    private static int rank(Map<String, Integer> totals, String key) {
        Integer own = totals.get(key);
        if (own == null) {
            return 0;
        }
        int place = 1;
        for (int value : totals.values()) {
            if (value > own) {
                place++;
            }
        }
        return place;
    }

    private static JsonObject userTotalView(String userId, int total, String viewerId) {
        JsonObject row = new JsonObject();
        String id = "uti-" + userId;
        row.addProperty("id", id);
        row.addProperty("integral", String.valueOf(total));
        List<JsonObject> praises = Store.where(Store.all("integralPraises"), "totalLogId", id);
        row.addProperty("praiseCount", praises.size());
        row.addProperty("isDoed", Store.where(praises, "userId", viewerId).isEmpty() ? "0" : "1");
        row.add("user", SessionApi.userView(Store.get("users", userId)));
        return row;
    }

    private static JsonObject branchView(String branchId) {
        JsonObject branch = Store.get("branches", branchId);
        return branch == null ? new JsonObject() : branch.deepCopy();
    }

    private static int monthSum(String field, String value) {
        Calendar now = Calendar.getInstance();
        int sum = 0;
        for (JsonObject log : Store.where(Store.all("integralLogs"), field, value)) {
            if (Store.num(log, "year", 0) == now.get(Calendar.YEAR)
                    && Store.num(log, "month", 0) == now.get(Calendar.MONTH) + 1) {
                sum += Store.num(log, "integral", 0);
            }
        }
        return sum;
    }

    // ---- ranking and likes

    private static JsonObject rankList(Req req) {
        JsonArray all = new JsonArray();
        for (Map.Entry<String, Integer> e : userTotals(null).entrySet()) {
            all.add(userTotalView(e.getKey(), e.getValue(), req.userId()));
        }
        JsonArray branch = new JsonArray();
        for (Map.Entry<String, Integer> e : userTotals(Store.str(req.user(), "partyBranchId")).entrySet()) {
            branch.add(userTotalView(e.getKey(), e.getValue(), req.userId()));
        }
        JsonObject reply = Api.ok();
        reply.add("rankList", all);
        reply.add("branchRankList", branch);
        return reply;
    }

    private static JsonObject praise(Req req) {
        String id = req.param("userTotalIntegralLogId", "");
        if (!id.startsWith("uti-") || Store.get("users", id.substring(4)) == null) {
            return Api.fail("积分记录不存在");
        }
        List<JsonObject> mine = Store.find("integralPraises", p -> id.equals(Store.str(p, "totalLogId"))
                && req.userId().equals(Store.str(p, "userId")));
        if (!mine.isEmpty()) {
            return Api.fail("您已经点过赞了");
        }
        JsonObject praise = new JsonObject();
        praise.addProperty("totalLogId", id);
        praise.addProperty("userId", req.userId());
        Store.insert("integralPraises", praise);
        return Api.ok("点赞成功");
    }

    // ---- apply and review

    private static JsonObject apply(Req req) {
        String type = req.param("activityType", "").trim();
        String content = req.param("content", "").trim();
        String date = req.param("activityDateStr", "").trim();
        if (type.isEmpty()) {
            return Api.fail("请输入类别");
        }
        if (content.isEmpty()) {
            return Api.fail("请输入内容");
        }
        if (date.isEmpty()) {
            return Api.fail("请选择时间");
        }
        JsonArray imgIds = new JsonArray();
        for (int i = 1; i <= 8; i++) {
            String imageId = req.param("imgId" + i, "");
            if (!imageId.isEmpty()) {
                if (Store.get("images", imageId) == null) {
                    return Api.fail("图片不存在");
                }
                imgIds.add(imageId);
            }
        }
        JsonObject act = new JsonObject();
        act.addProperty("applyUserId", req.userId());
        act.addProperty("applyBranchId", Store.str(req.user(), "partyBranchId"));
        act.addProperty("activityType", type);
        act.addProperty("content", content);
        act.addProperty("activityDate", date);
        act.addProperty("state", "SWA");
        act.addProperty("integral", 0);
        act.add("imgIds", imgIds);
        Store.insert("extraIntegralActs", act);
        return Api.ok("提交成功");
    }

    private static JsonObject actView(JsonObject act) {
        JsonObject view = act.deepCopy();
        view.addProperty("showActivityDate", Store.str(act, "activityDate"));
        JsonArray paths = new JsonArray();
        for (JsonElement id : act.getAsJsonArray("imgIds")) {
            paths.add(Store.str(Store.get("images", id.getAsString()), "path"));
        }
        view.add("imgPaths", paths);
        view.add("applyUser", SessionApi.userView(Store.get("users", Store.str(act, "applyUserId"))));
        view.add("applyBranch", branchView(Store.str(act, "applyBranchId")));
        view.remove("imgIds");
        return view;
    }

    /** A member sees his own applications; a branch leader those of his branch. */
    private static JsonObject applications(Req req) {
        String state = req.param("state", "");
        boolean leader = AppraisalApi.roleType(req.user()) != 0;
        String branch = Store.str(req.user(), "partyBranchId");
        List<JsonObject> views = new ArrayList<>();
        List<JsonObject> acts = Store.all("extraIntegralActs");
        for (int i = acts.size() - 1; i >= 0; i--) {
            JsonObject act = acts.get(i);
            boolean mine = leader ? branch.equals(Store.str(act, "applyBranchId"))
                    : req.userId().equals(Store.str(act, "applyUserId"));
            if (mine && (state.isEmpty() || state.equals(Store.str(act, "state")))) {
                views.add(actView(act));
            }
        }
        return Api.pageUnderBoth(views, req);
    }

    private static JsonObject review(Req req) {
        if (AppraisalApi.roleType(req.user()) == 0) {
            return Api.fail("您无权审核");
        }
        JsonObject act = Store.get("extraIntegralActs", req.param("id", ""));
        if (act == null || !Store.str(req.user(), "partyBranchId").equals(Store.str(act, "applyBranchId"))) {
            return Api.fail("申请不存在");
        }
        if (!"SWA".equals(Store.str(act, "state"))) {
            return Api.fail("该申请已审核");
        }
        String state = req.param("state", "");
        int integral = req.intParam("integral", -1);
        if (!"SAP".equals(state) && !"SAN".equals(state)) {
            return Api.fail("审核状态错误");
        }
        if ("SAP".equals(state) && integral <= 0) {
            return Api.fail("请输入积分");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("state", state);
        changes.addProperty("integral", "SAP".equals(state) ? integral : 0);
        changes.addProperty("reviewUserId", req.userId());
        Store.update("extraIntegralActs", Store.str(act, "id"), changes);
        if ("SAP".equals(state)) {
            Calendar now = Calendar.getInstance();
            JsonObject log = new JsonObject();
            log.addProperty("userId", Store.str(act, "applyUserId"));
            log.addProperty("partyBranchId", Store.str(act, "applyBranchId"));
            log.addProperty("integral", integral);
            log.addProperty("activityType", Store.str(act, "activityType"));
            log.addProperty("year", now.get(Calendar.YEAR));
            log.addProperty("month", now.get(Calendar.MONTH) + 1);
            log.addProperty("actId", Store.str(act, "id"));
            Store.insert("integralLogs", log);
        }
        return Api.ok("审核成功");
    }

    // ---- member and branch integral

    private static JsonObject memberList(Req req) {
        String branchId = req.param("partyBranchId", Store.str(req.user(), "partyBranchId"));
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : userTotals(branchId).entrySet()) {
            JsonObject user = Store.get("users", e.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("id", "uti-" + e.getKey());
            row.addProperty("integral", String.valueOf(e.getValue()));
            row.add("user", SessionApi.userView(user));
            row.add("partyBranch", branchView(Store.str(user, "partyBranchId")));
            rows.add(row);
        }
        return Api.pageUnderBoth(rows, req);
    }

    private static JsonObject myRank(Req req) {
        String me = req.param("userId", req.userId());
        JsonObject user = Store.get("users", me);
        if (user == null) {
            return Api.fail("用户不存在");
        }
        Map<String, Integer> totals = userTotals(Store.str(user, "partyBranchId"));
        JsonObject reply = Api.ok();
        JsonObject total = new JsonObject();
        total.addProperty("integral", String.valueOf(totals.get(me)));
        total.add("user", SessionApi.userView(user));
        reply.add("userTotalIntegralLog", total);
        reply.addProperty("rank", String.valueOf(rank(totals, me)));
        reply.addProperty("monthIntegral", String.valueOf(monthSum("userId", me)));
        return reply;
    }

    private static JsonArray logViews(List<JsonObject> logs, boolean branch) {
        JsonArray array = new JsonArray();
        for (int i = logs.size() - 1; i >= 0; i--) {
            JsonObject log = logs.get(i);
            JsonObject view = new JsonObject();
            view.addProperty("id", Store.str(log, "id"));
            view.addProperty("integral", Store.str(log, "integral"));
            view.addProperty("yearMarker", Store.num(log, "year", 0));
            view.addProperty("monthMarker", Store.num(log, "month", 0));
            view.addProperty("activityType", Store.str(log, "activityType"));
            if (branch) {
                view.add("partyBranch", branchView(Store.str(log, "partyBranchId")));
            } else {
                view.add("userObj", SessionApi.userView(Store.get("users", Store.str(log, "userId"))));
            }
            array.add(view);
        }
        return array;
    }

    private static JsonObject userDetail(Req req) {
        String userId = req.param("userId", req.userId());
        JsonObject user = Store.get("users", userId);
        if (user == null) {
            return Api.fail("用户不存在");
        }
        JsonObject reply = Api.ok();
        reply.addProperty("rank", String.valueOf(rank(userTotals(Store.str(user, "partyBranchId")), userId)));
        reply.add("dataList", logViews(Store.where(Store.all("integralLogs"), "userId", userId), false));
        return reply;
    }

    private static JsonObject branchTotalView(String branchId, Map<String, Integer> totals) {
        JsonObject total = new JsonObject();
        total.addProperty("integral", String.valueOf(totals.get(branchId)));
        total.addProperty("rank", String.valueOf(rank(totals, branchId)));
        total.add("partyBranch", branchView(branchId));
        return total;
    }

    private static JsonObject branchList(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : branchTotals().entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("integral", String.valueOf(e.getValue()));
            row.add("partyBranch", branchView(e.getKey()));
            rows.add(row);
        }
        return Api.pageUnderBoth(rows, req);
    }

    private static JsonObject myBranchRank(Req req) {
        String branchId = Store.str(req.user(), "partyBranchId");
        Map<String, Integer> totals = branchTotals();
        JsonObject reply = Api.ok();
        reply.add("partyBranchTotalIntegralLog", branchTotalView(branchId, totals));
        reply.addProperty("rank", String.valueOf(rank(totals, branchId)));
        reply.addProperty("monthIntegral", String.valueOf(monthSum("partyBranchId", branchId)));
        return reply;
    }

    private static JsonObject branchDetail(Req req) {
        String branchId = req.param("partyBranchId", "");
        Map<String, Integer> totals = branchTotals();
        if (!totals.containsKey(branchId)) {
            return Api.fail("支部不存在");
        }
        JsonObject reply = Api.ok();
        reply.addProperty("rank", String.valueOf(rank(totals, branchId)));
        reply.add("partyBranchTotalIntegralLog", branchTotalView(branchId, totals));
        reply.add("dataList", logViews(Store.where(Store.all("integralLogs"), "partyBranchId", branchId), true));
        return reply;
    }
}
