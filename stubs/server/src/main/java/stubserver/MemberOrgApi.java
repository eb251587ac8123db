package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Member and organisation work: member development counts and lists (a user's stage of
 * development is the field development: 4 activist, 3 candidate, 2 probationary, 5 full member;
 * users without one count as full members), flowing members (table flowMembers) with their
 * activities (flowActivities, added by the app) and their experiences elsewhere (experiences),
 * membership transfers (relationTransfers: a transfer moves the member to the new branch), cadre
 * appointment notices (cadreAppoints, pages under res/) and the community 6+X services with their
 * QR codes (qrCodes, by itemType; ONE is the one-hall desks, which findTaskById lists when it is
 * sent no id).
 */
final class MemberOrgApi {
    private static final String[][] STAGES = {{"4", "入党积极分子"}, {"3", "发展对象"}, {"2", "预备党员"}, {"5", "正式党员"}};

    private MemberOrgApi() {
    }

    static void register() {
        Api.wn("findPartyMemberDevelopStatis", MemberOrgApi::developStatis);
        Api.wn("findPartyMemberByDevelop", MemberOrgApi::membersByDevelop);
        Api.wn("getFlowPartyMembers", MemberOrgApi::flowMembers);
        Api.wn("getFlowActivitys", req -> entries(req, "flowActivities", Store.where(
                Store.all("flowActivities"), "userId", req.param("userId", req.userId()))));
        // With a userId: that member's (flow) experiences; without (PreceptionActivity): what
        // the session's user may read, see LearnApi.experiencesShownTo.
        Api.wn("findExperienceList", req -> entries(req, "experiences", req.param("userId", "").isEmpty()
                ? LearnApi.experiencesShownTo(req.userId()) : Store.where(Store.where(
                Store.all("experiences"), "userId", req.param("userId", "")), "isFlow", req.param("isFlow", ""))));
        Api.wn("submitFlowActivity", MemberOrgApi::submitFlowActivity);
        Api.wn("findRelationshipSwitchings", MemberOrgApi::transfers);
        Api.wn("submitRelationshipSwitching", MemberOrgApi::submitTransfer);
        Api.wn("findCadreAppointList", MemberOrgApi::cadreAppoints);
        Api.wn("findQrCodeForItem", MemberOrgApi::qrCodeForItem);
    }

    /** The development stage code of a user: development, else 5 (full member). */
    private static String stage(JsonObject user) {
        String development = Store.str(user, "development");
        return development == null || development.isEmpty() ? "5" : development;
    }

    private static JsonObject developStatis(Req req) {
        String branchId = req.param("partyBranchId", "");
        if (Store.get("branches", branchId) == null) {
            return Api.fail("请选择支部");
        }
        int[] counts = new int[6];
        List<JsonObject> members = OrgApi.members(branchId);
        for (JsonObject user : members) {
            for (int stage = 2; stage < counts.length; stage++) {
                if (String.valueOf(stage).equals(stage(user))) {
                    counts[stage]++;
                }
            }
        }
        JsonObject reply = Api.ok();
        reply.addProperty("activistCount", counts[4]);
        reply.addProperty("objectCount", counts[3]);
        reply.addProperty("prepareCount", counts[2]);
        reply.addProperty("formalCount", counts[5]);
        reply.addProperty("regularCount", members.size());
        return reply;
    }

    /** stage 1: every member of the branch; 2 to 5: those at that stage. */
    private static JsonObject membersByDevelop(Req req) {
        String branchId = req.param("partyBranchId", "");
        if (Store.get("branches", branchId) == null) {
            return Api.fail("请选择支部");
        }
        String stage = req.param("stage", "1");
        JsonArray list = new JsonArray();
        for (JsonObject user : OrgApi.members(branchId)) {
            if ("1".equals(stage) || stage.equals(stage(user))) {
                JsonObject view = SessionApi.userView(user);
                view.addProperty("development", stage(user));
                for (String[] name : STAGES) {
                    if (name[0].equals(stage(user))) {
                        view.addProperty("showdevelopment", name[1]);
                    }
                }
                list.add(view);
            }
        }
        JsonObject reply = Api.ok();
        reply.add("userList", list);
        return reply;
    }

    private static int roleType(JsonObject user) {
        return Store.num(Store.get("roles", Store.str(user, "roleId")), "type", 0);
    }

    /** Members and branch secretaries see their own branch; organisation staff their region. */
    private static boolean canSee(JsonObject viewer, JsonObject member) {
        int type = roleType(viewer);
        String branchId = Store.str(member, "partyBranchId");
        if (type == 0 || type == 3004) {
            return branchId != null && branchId.equals(Store.str(viewer, "partyBranchId"));
        }
        return OrgApi.branchInScope(viewer, branchId);
    }

    private static JsonObject flowMembers(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject flow : Store.all("flowMembers")) {
            JsonObject user = Store.get("users", Store.str(flow, "userId"));
            if (user != null && canSee(req.user(), user)) {
                JsonObject item = flow.deepCopy();
                item.add("user", SessionApi.userView(user));
                list.add(item);
            }
        }
        list.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "createTime")).reversed());
        return Api.pageUnderPageInfo(Api.ok(), "dataList", list, req);
    }

    /** Activities or experiences, newest first, with their author and the author's branch. */
    private static JsonObject entries(Req req, String table, List<JsonObject> records) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records) {
            JsonObject item = record.deepCopy();
            JsonObject user = Store.get("users", Store.str(record, "userId"));
            if (user != null) {
                item.add("user", SessionApi.userView(user));
                JsonObject branch = Store.get("branches", Store.str(user, "partyBranchId"));
                if (branch != null) {
                    JsonObject belong = new JsonObject();
                    belong.addProperty("name", Store.str(branch, "name"));
                    item.add("belongBranch", belong);
                }
            }
            list.add(item);
        }
        list.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "createTime")).reversed());
        return Api.pageUnderPageInfo(Api.ok(), "dataList", list, req);
    }

    private static JsonObject submitFlowActivity(Req req) {
        String theme = req.param("theme", "").trim();
        String content = req.param("content", "").trim();
        String date = req.param("activityDate", "");
        if (theme.isEmpty()) {
            return Api.fail("请填写标题");
        }
        if (date.isEmpty()) {
            return Api.fail("请选择活动时间");
        }
        JsonArray paths = imagePaths(req, "imgId", 8);
        if (content.isEmpty() && paths.size() == 0) {
            return Api.fail("请填写内容");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", req.userId());
        record.addProperty("title", theme);
        record.addProperty("theme", theme);
        record.addProperty("content", content);
        record.addProperty("activityDate", date);
        record.add("imgPaths", paths);
        Store.insert("flowActivities", record);
        return Api.ok("提交成功");
    }

    /** The stored paths of the uploaded images prefix1..prefixMax. */
    private static JsonArray imagePaths(Req req, String prefix, int max) {
        JsonArray paths = new JsonArray();
        for (int i = 1; i <= max; i++) {
            JsonObject image = Store.get("images", req.param(prefix + i, ""));
            if (image != null) {
                paths.add(Store.str(image, "path"));
            }
        }
        return paths;
    }

    private static JsonObject branchView(String branchId) {
        JsonObject branch = Store.get("branches", branchId);
        return branch == null ? new JsonObject() : branch.deepCopy();
    }

    /** OUT: transfers out of the caller's branch; IN: into it. Newest first. */
    private static JsonObject transfers(Req req) {
        String type = req.param("type", "");
        String field;
        if ("OUT".equals(type)) {
            field = "beforeBranchId";
        } else if ("IN".equals(type)) {
            field = "afterBranchId";
        } else {
            return Api.fail("参数错误");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : Store.where(Store.all("relationTransfers"), field, Store.str(req.user(), "partyBranchId"))) {
            JsonObject item = record.deepCopy();
            item.add("beforeBranch", branchView(Store.str(record, "beforeBranchId")));
            item.add("afterBranch", branchView(Store.str(record, "afterBranchId")));
            JsonObject member = Store.get("users", Store.str(record, "transferUserId"));
            if (member != null) {
                item.add("transferUser", SessionApi.userView(member));
            }
            item.addProperty("showCreateTime", Store.str(record, "createTime"));
            item.addProperty("type", "OUT".equals(type) ? 2 : 1);
            list.add(item);
        }
        list.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "createTime")).reversed());
        return Api.pageUnderPageInfo(Api.ok(), "dataList", list, req);
    }

    /** A branch secretary moves a member of the branch to another branch. */
    private static JsonObject submitTransfer(Req req) {
        JsonObject caller = req.user();
        if (roleType(caller) != 3004) {
            return Api.fail("只有支部管理员可以办理转接");
        }
        JsonObject member = Store.get("users", req.param("transferMemberId", ""));
        if (member == null) {
            return Api.fail("请选择转出党员!");
        }
        String before = Store.str(member, "partyBranchId");
        if (before == null || !before.equals(Store.str(caller, "partyBranchId"))) {
            return Api.fail("该党员不属于本支部");
        }
        String after = req.param("transferAfterBranchId", "");
        if (Store.get("branches", after) == null) {
            return Api.fail("请选择转要转入的支部!");
        }
        if (after.equals(before)) {
            return Api.fail("不能向同一支部转接!");
        }
        JsonObject record = new JsonObject();
        record.addProperty("transferUserId", Store.str(member, "id"));
        record.addProperty("beforeBranchId", before);
        record.addProperty("afterBranchId", after);
        record.addProperty("submitUserName", Store.str(caller, "name"));
        record.addProperty("state", "已转接");
        record.add("imgPaths", imagePaths(req, "imageId", 6));
        Store.insert("relationTransfers", record);
        JsonObject move = new JsonObject();
        move.addProperty("partyBranchId", after);
        Store.update("users", Store.str(member, "id"), move);
        return Api.ok("提交成功");
    }

    /** PROV: the province's notices; CITY: those of the caller's city. Newest first, paged. */
    private static JsonObject cadreAppoints(Req req) {
        String level = req.param("level", "");
        if (!"PROV".equals(level) && !"CITY".equals(level)) {
            return Api.fail("参数错误");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject notice : Store.where(Store.all("cadreAppoints"), "level", level)) {
            if ("PROV".equals(level) || OrgApi.inRegion(Store.str(req.user(), "regionId"), Store.str(notice, "regionId"))) {
                list.add(notice);
            }
        }
        list.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "showCreateTime")).reversed());
        return Api.pageUnderPageInfo(Api.ok(), "dataList", list, req);
    }

    /** The QR codes of itemType for the caller's region, nearest region first. */
    private static List<JsonObject> qrCodes(Req req, String itemType) {
        String regionId = Store.str(req.user(), "regionId");
        List<JsonObject> found = new ArrayList<>();
        for (int depth = 0; regionId != null && !regionId.isEmpty() && depth < 20; depth++) {
            for (JsonObject code : Store.where(Store.all("qrCodes"), "itemType", itemType)) {
                if (regionId.equals(Store.str(code, "regionId"))) {
                    found.add(code);
                }
            }
            JsonObject region = Store.get("regions", regionId);
            regionId = region == null ? null : Store.str(region, "parentId");
        }
        return found;
    }

    private static JsonObject qrCodeForItem(Req req) {
        String itemType = req.param("itemType", "");
        if (itemType.isEmpty()) {
            return Api.fail("参数错误");
        }
        List<JsonObject> found = qrCodes(req, itemType);
        JsonObject reply = Api.ok();
        if (!found.isEmpty()) {
            reply.add("qrCode", found.get(0).deepCopy());
        }
        return reply;
    }

    /** The one-hall desks of the caller's region, paged (OfficeApi's findTaskById without an id). */
    static JsonObject oneHallDesks(Req req) {
        return Api.page(Api.ok(), "dataList", qrCodes(req, "ONE"), req);
    }
}
