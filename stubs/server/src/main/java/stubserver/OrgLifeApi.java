package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Organisation life: branch activities (table "branchActivities", types "activityTypes"), the
 * three meetings and one lesson (table "threelessons", types "threelessonsTypes"), their plans
 * ("threelessonsPlans", state SWA waiting, SAP passed, SAN refused) and the supervision of
 * meetings and activities ("supervises"). The older /pmc screens read and add branch activities
 * of the same table. Records keep typeId, partyBranchId and userId and are shown with their type,
 * branch and user filled in.
 */
public final class OrgLifeApi {
    /** isSupervise of a record nobody has supervised yet; "1" once supervised. */
    static final String NOT_SUPERVISED = "-1";

    private OrgLifeApi() {
    }

    static void register() {
        Api.wn("findBranchActivitieTypeList", req -> typeList(req, "activityTypes"));
        Api.wn("findThreelessonsTypeList", req -> typeList(req, "threelessonsTypes"));
        Api.wn("findBranchActivitieList", req -> list(req, "branchActivities", "activitieType", "activityTypes"));
        Api.wn("findThreelessonsList", req -> list(req, "threelessons", "threelessonsType", "threelessonsTypes"));
        Api.wn("findBranchActivitieById", req -> {
            JsonObject record = Store.get("branchActivities", req.param("id", ""));
            if (record == null) {
                return Api.fail("活动不存在");
            }
            JsonObject reply = Api.ok();
            reply.add("branchActivitie", view(record, "activitieType", "activityTypes"));
            return reply;
        });
        Api.wn("findThreelessonsById", req -> {
            JsonObject record = Store.get("threelessons", req.param("id", ""));
            if (record == null) {
                return Api.fail("三会一课记录不存在");
            }
            JsonObject reply = Api.ok();
            reply.addProperty("content", Store.str(record, "content"));
            reply.add("threelessons", view(record, "threelessonsType", "threelessonsTypes"));
            return reply;
        });
        Api.wn("addBranchActivitie", req -> add(req, "branchActivities", "activityTypes", false));
        Api.wn("addThreelessons", req -> add(req, "threelessons", "threelessonsTypes", true));
        Api.wn("findThreelessonsPutRecordList", OrgLifeApi::planList);
        Api.wn("addThreelessonsPutRecord", OrgLifeApi::addPlan);
        Api.wn("toAuditingThreelessonsPutRecord", OrgLifeApi::auditPlan);
        Api.wn("addSupervise", OrgLifeApi::addSupervise);

        Api.pmc("findActivityTypes", req -> {
            JsonObject reply = Api.levelA();
            reply.add("dataList", Store.array(Store.all("activityTypes")));
            return reply;
        });
        Api.pmc("findActivitys", OrgLifeApi::pmcActivities);
        Api.pmc("submitActivityInfo", OrgLifeApi::pmcAddActivity);
        Api.pmc("submitSuperviseInfo", OrgLifeApi::pmcSupervise);
    }

    private static JsonObject typeList(Req req, String table) {
        return Api.pageUnderBoth(Store.all(table), req);
    }

    /** Newest meeting first. */
    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> sorted = new ArrayList<>(records);
        sorted.sort(Comparator.comparing((JsonObject r) -> String.valueOf(Store.str(r, "beginDate")))
                .thenComparing(r -> String.valueOf(Store.str(r, "createTime"))).reversed());
        return sorted;
    }

    /** The records of the branches at or below partyBranchId (a branch or a region), of typeId if sent. */
    private static List<JsonObject> inRange(String table, String partyBranchId, String typeId) {
        Set<String> branches = BranchTreeApi.branchIdsUnder(partyBranchId);
        List<JsonObject> found = Store.find(table, r -> branches.contains(Store.str(r, "partyBranchId")));
        return newestFirst(Store.where(found, "typeId", typeId));
    }

    private static JsonObject list(Req req, String table, String typeField, String typeTable) {
        String branchId = req.param("partyBranchId", Store.str(req.user(), "partyBranchId"));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject record : inRange(table, branchId, req.param("typeId"))) {
            views.add(view(record, typeField, typeTable));
        }
        return Api.pageUnderBoth(views, req);
    }

    /** A record as the app reads it: its type, branch and user as objects. */
    private static JsonObject view(JsonObject record, String typeField, String typeTable) {
        JsonObject view = record.deepCopy();
        JsonObject type = Store.get(typeTable, Store.str(record, "typeId"));
        if (type != null) {
            view.add(typeField, type.deepCopy());
        }
        JsonObject branch = Store.get("branches", Store.str(record, "partyBranchId"));
        if (branch != null) {
            view.add("partyBranch", branch.deepCopy());
        }
        JsonObject user = Store.get("users", Store.str(record, "userId"));
        if (user != null) {
            view.add("user", SessionApi.userView(user));
        }
        view.addProperty("showBeginDate", Store.str(record, "beginDate"));
        return view;
    }

    /** "yyyy-MM-dd  HH:mm:ss" as the pickers write it, with one space; null when not a time. */
    static String time(String text) {
        if (text == null) {
            return null;
        }
        String time = text.trim().replaceAll("\\s+", " ");
        return time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") ? time : null;
    }

    private static Integer count(String text) {
        try {
            int value = Integer.parseInt(text.trim());
            return value < 0 ? null : value;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A branch activity or a three-meetings record from the compose screen: title, typeId,
     * toBeCount (expected), toCount (present), beginDate, meetingPlace, content, noParticipant(Ids),
     * imgId1..8 and videoId of the caller's uploads. Only a branch's administrator records them.
     */
    private static JsonObject add(Req req, String table, String typeTable, boolean contentNeeded) {
        JsonObject user = req.user();
        String branchId = Store.str(user, "partyBranchId");
        if (branchId == null || Store.get("branches", branchId) == null) {
            return Api.fail("您不属于任何支部");
        }
        if (roleType(user) != 3004) {
            return Api.fail("只有支部管理员可以发布");
        }
        String title = req.param("title", "").trim();
        String typeId = req.param("typeId", "");
        Integer toBeCount = count(req.param("toBeCount", ""));
        Integer toCount = count(req.param("toCount", ""));
        String beginDate = time(req.param("beginDate"));
        String place = req.param("meetingPlace", "").trim();
        String content = req.param("content", "").trim();
        if (title.isEmpty()) {
            return Api.fail("请输入会议标题");
        }
        if (Store.get(typeTable, typeId) == null) {
            return Api.fail("请选择会议类型");
        }
        if (toBeCount == null) {
            return Api.fail("请输入应到人数");
        }
        if (toCount == null) {
            return Api.fail("请输入实到人数");
        }
        if (toCount > toBeCount) {
            return Api.fail("实到人数不能大于应到人数");
        }
        if (beginDate == null) {
            return Api.fail("请选择会议时间");
        }
        if (place.isEmpty()) {
            return Api.fail("请输入会议地址");
        }
        if (contentNeeded && content.isEmpty()) {
            return Api.fail("请输入内容");
        }
        JsonObject record = new JsonObject();
        record.addProperty("title", title);
        record.addProperty("typeId", typeId);
        record.addProperty("partyBranchId", branchId);
        record.addProperty("userId", req.userId());
        record.addProperty("toBeCount", toBeCount);
        record.addProperty("toCount", toCount);
        record.addProperty("beginDate", beginDate);
        record.addProperty("meetingPlace", place);
        record.addProperty("content", content);
        record.addProperty("noParticipant", req.param("noParticipant", ""));
        record.addProperty("noParticipantIds", req.param("noParticipantIds", ""));
        if (req.param("visibleRangeId") != null) {
            record.addProperty("visibleRangeId", req.param("visibleRangeId"));
            record.addProperty("visibleRangeName", req.param("visibleRangeName", ""));
        }
        record.add("imgPaths", uploadedPaths("images", req, "imgId", 8));
        record.add("videoPaths", uploadedPaths("videos", req, "videoId", 1));
        record.addProperty("isSupervise", NOT_SUPERVISED);
        Store.insert(table, record);
        JsonObject reply = Api.ok("提交成功");
        reply.addProperty("id", Store.str(record, "id"));
        return reply;
    }

    /**
     * The paths of the caller's uploads (CommonApi's tables images and videos) named by the
     * parameters prefix1..prefixMax (just prefix when max is 1); other ids are left out.
     */
    private static JsonArray uploadedPaths(String table, Req req, String prefix, int max) {
        JsonArray paths = new JsonArray();
        for (int i = 1; i <= max; i++) {
            String id = req.param(max == 1 ? prefix : prefix + i);
            JsonObject upload = id == null ? null : Store.get(table, id);
            if (upload != null && String.valueOf(req.userId()).equals(Store.str(upload, "userId"))) {
                paths.add(Store.str(upload, "path"));
            }
        }
        return paths;
    }

    static int roleType(JsonObject user) {
        return Store.num(Store.get("roles", Store.str(user, "roleId")), "type", 0);
    }

    // ---- plans ----

    private static JsonObject planList(Req req) {
        String branchId = req.param("partyBranchId", Store.str(req.user(), "partyBranchId"));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject plan : inRange("threelessonsPlans", branchId, null)) {
            views.add(view(plan, "threelessonsType", "threelessonsTypes"));
        }
        return Api.pageUnderBoth(views, req);
    }

    /** A branch reports a planned meeting: typeId, title, beginDateStr, depict; it waits for audit. */
    private static JsonObject addPlan(Req req) {
        JsonObject user = req.user();
        String branchId = Store.str(user, "partyBranchId");
        if (roleType(user) != 3004 || branchId == null) {
            return Api.fail("只有支部管理员可以报备计划");
        }
        if (Store.get("threelessonsTypes", req.param("typeId", "")) == null) {
            return Api.fail("请选择类别");
        }
        String title = req.param("title", "").trim();
        if (title.isEmpty()) {
            return Api.fail("请输入计划主题");
        }
        String beginDate = time(req.param("beginDateStr"));
        if (beginDate == null) {
            return Api.fail("请选择召开时间");
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("typeId", req.param("typeId"));
        plan.addProperty("title", title);
        plan.addProperty("depict", req.param("depict", ""));
        plan.addProperty("beginDate", beginDate);
        plan.addProperty("state", "SWA");
        plan.addProperty("partyBranchId", branchId);
        plan.addProperty("userId", req.userId());
        Store.insert("threelessonsPlans", plan);
        return Api.ok("提交成功");
    }

    /** An organisation above the branch passes (SAP) or refuses (SAN) a waiting plan, with a reminder time. */
    private static JsonObject auditPlan(Req req) {
        int role = roleType(req.user());
        if (role == 0 || role == 3004) {
            return Api.fail("您没有审核权限");
        }
        JsonObject plan = Store.get("threelessonsPlans", req.param("id", ""));
        if (plan == null) {
            return Api.fail("计划不存在");
        }
        if (!BranchTreeApi.branchIdsUnder(BranchTreeApi.rootRegion(req.user())).contains(Store.str(plan, "partyBranchId"))) {
            return Api.fail("您没有审核权限");
        }
        if (!"SWA".equals(Store.str(plan, "state"))) {
            return Api.fail("该计划已审核");
        }
        String state = req.param("state", "");
        if (!"SAP".equals(state) && !"SAN".equals(state)) {
            return Api.fail("请选择审核结果");
        }
        String cueDate = time(req.param("cueDateStr"));
        if (cueDate == null) {
            return Api.fail("请选择提醒时间");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("state", state);
        changes.addProperty("cueDate", cueDate);
        changes.addProperty("auditUserId", req.userId());
        Store.update("threelessonsPlans", Store.str(plan, "id"), changes);
        return Api.ok("审核成功");
    }

    // ---- supervision ----

    /**
     * The result of supervising a meeting (source T, table threelessons) or an activity (source
     * B, table branchActivities) named by activeId; marks it supervised.
     */
    private static JsonObject addSupervise(Req req) {
        if (roleType(req.user()) == 0) {
            return Api.fail("您没有督查权限");
        }
        String source = req.param("source", "");
        String table = "T".equals(source) ? "threelessons" : "B".equals(source) ? "branchActivities" : null;
        JsonObject record = table == null ? null : Store.get(table, req.param("activeId", ""));
        if (record == null) {
            return Api.fail("督查对象不存在");
        }
        String result = req.param("result", "").trim();
        if (result.isEmpty()) {
            return Api.fail("请输入内容!");
        }
        JsonObject supervise = new JsonObject();
        supervise.addProperty("source", source);
        supervise.addProperty("activeId", Store.str(record, "id"));
        supervise.addProperty("inspeBranchId", Store.str(record, "partyBranchId"));
        supervise.addProperty("inspeBranchName", req.param("inspeBranchName", ""));
        supervise.addProperty("inspection", req.param("inspection", ""));
        supervise.addProperty("typeId", Store.str(record, "typeId"));
        supervise.addProperty("result", result);
        supervise.addProperty("userId", req.userId());
        Store.insert("supervises", supervise);
        JsonObject changes = new JsonObject();
        changes.addProperty("isSupervise", "1");
        changes.addProperty("superviseCount", Store.find("supervises",
                s -> Store.str(record, "id").equals(Store.str(s, "activeId"))).size());
        Store.update(table, Store.str(record, "id"), changes);
        return Api.ok("提交成功");
    }

    // ---- the older /pmc screens ----

    private static JsonObject pmcActivities(Req req) {
        String branchId = req.param("partyBranchId", Store.str(req.user(), "partyBranchId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : inRange("branchActivities", branchId, req.param("typeId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("title", Store.str(record, "title"));
            row.addProperty("content", Store.str(record, "content"));
            row.addProperty("showBeginDate", Store.str(record, "beginDate"));
            row.addProperty("toCount", Store.num(record, "toCount", 0));
            row.addProperty("toBeCount", Store.num(record, "toBeCount", 0));
            row.addProperty("noParticipant", Store.str(record, "noParticipant"));
            row.add("imgPaths", record.has("imgPaths") ? record.get("imgPaths").deepCopy() : new JsonArray());
            JsonObject type = Store.get("activityTypes", Store.str(record, "typeId"));
            if (type != null) {
                row.add("activityType", type.deepCopy());
            }
            JsonObject user = Store.get("users", Store.str(record, "userId"));
            if (user != null) {
                row.add("partyMember", SessionApi.userView(user));
            }
            rows.add(row);
        }
        return Api.page(Api.levelA(), "dataList", rows, req);
    }

    private static JsonObject pmcFail(String msg) {
        JsonObject reply = Api.levelE(msg);
        reply.addProperty("msgContent", msg);
        return reply;
    }

    /** AddActivityActivity: title, typeId, toBeCount, toCount, noParticipant, beginDateStr, content, imageId1..6. */
    private static JsonObject pmcAddActivity(Req req) {
        JsonObject user = req.user();
        String branchId = Store.str(user, "partyBranchId");
        if (branchId == null || Store.get("branches", branchId) == null) {
            return pmcFail("您不属于任何支部");
        }
        String title = req.param("title", "").trim();
        Integer toBeCount = count(req.param("toBeCount", ""));
        Integer toCount = count(req.param("toCount", ""));
        String beginDate = time(req.param("beginDateStr"));
        if (title.isEmpty()) {
            return pmcFail("活动名称不能为空");
        }
        if (Store.get("activityTypes", req.param("typeId", "")) == null) {
            return pmcFail("活动类型不能为空");
        }
        if (toBeCount == null || toCount == null) {
            return pmcFail("请填写应到和实到人数");
        }
        if (toCount > toBeCount) {
            return pmcFail("实到人数不能大于应到人数");
        }
        if (beginDate == null) {
            return pmcFail("活动时间不能为空");
        }
        JsonArray images = uploadedPaths("images", req, "imageId", 6);
        String content = req.param("content", "").trim();
        if (content.isEmpty() && images.size() == 0) {
            return pmcFail("活动内容不能为空");
        }
        JsonObject record = new JsonObject();
        record.addProperty("title", title);
        record.addProperty("typeId", req.param("typeId"));
        record.addProperty("partyBranchId", branchId);
        record.addProperty("userId", req.userId());
        record.addProperty("toBeCount", toBeCount);
        record.addProperty("toCount", toCount);
        record.addProperty("beginDate", beginDate);
        record.addProperty("meetingPlace", "");
        record.addProperty("content", content);
        record.addProperty("noParticipant", req.param("noParticipant", ""));
        record.add("imgPaths", images);
        record.add("videoPaths", new JsonArray());
        record.addProperty("isSupervise", NOT_SUPERVISED);
        Store.insert("branchActivities", record);
        return Api.levelA();
    }

    /** MonitoringActivity: inspeBranchId, typeId (what was supervised), title (the meeting), result, remarks. */
    private static JsonObject pmcSupervise(Req req) {
        String branchId = req.param("inspeBranchId", "");
        if (Store.get("branches", branchId) == null) {
            return pmcFail("请选择支部");
        }
        if (Store.get("activityTypes", req.param("typeId", "")) == null) {
            return pmcFail("督查会议不能为空");
        }
        String result = req.param("result", "").trim();
        if (result.isEmpty()) {
            return pmcFail("督查结果不能为空");
        }
        JsonObject supervise = new JsonObject();
        supervise.addProperty("source", "P");
        supervise.addProperty("inspeBranchId", branchId);
        supervise.addProperty("inspeBranchName", Store.str(Store.get("branches", branchId), "name"));
        supervise.addProperty("typeId", req.param("typeId"));
        supervise.addProperty("inspection", req.param("title", ""));
        supervise.addProperty("result", result);
        supervise.addProperty("remarks", req.param("remarks", ""));
        supervise.addProperty("userId", req.userId());
        // the meeting chosen on MoniActivitiesActivity, known by its branch, type and title
        for (JsonObject record : Store.find("branchActivities", r -> branchId.equals(Store.str(r, "partyBranchId"))
                && req.param("typeId").equals(Store.str(r, "typeId"))
                && req.param("title", "").equals(Store.str(r, "title")))) {
            supervise.addProperty("activeId", Store.str(record, "id"));
            JsonObject changes = new JsonObject();
            changes.addProperty("isSupervise", "1");
            Store.update("branchActivities", Store.str(record, "id"), changes);
        }
        Store.insert("supervises", supervise);
        return Api.levelA();
    }
}
