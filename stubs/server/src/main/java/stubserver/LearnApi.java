package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The learning endpoints (issue L1 to L13): member courses and study time, exams, insights, open
 * classes, rules and speeches, experiences, theme and red education, statistics, ranks and
 * questionnaires. Study time is kept in "learningRecords" (userId, learningType, diff in seconds,
 * createTime); the statistics and ranks are counted from it.
 */
public final class LearnApi {

    private LearnApi() {
    }

    static void register() {
        Api.wn("findPartyMemberLearnTypeList", LearnApi::learnTypes);
        Api.wn("findPartyMemberLearns", LearnApi::memberLearns);
        Api.wn("findPartyMemberLearnDetailById", LearnApi::memberLearnDetail);
        Api.wn("submitLearningStatistics", LearnApi::submitLearningTime);
        ExamApi.register();
        Api.wn("findFeelingList", LearnApi::feelings);
        Api.wn("submitFeeling", LearnApi::submitFeeling);
        Api.wn("findFeelingListByPartyBranch", LearnApi::feelingsToReview);
        Api.wn("updateFeeling", LearnApi::reviewFeeling);
    }

    /** L1: the course types of a level ("lr" compulsory, "le" elective). */
    private static JsonObject learnTypes(Req req) {
        List<JsonObject> types = Store.where(Store.all("learnTypes"), "level", req.param("level"));
        JsonObject reply = Api.ok();
        reply.add("dataList", Store.array(types));
        return reply;
    }

    /** L1: one page of the courses of a type and level; paging under pageInfo. */
    private static JsonObject memberLearns(Req req) {
        List<JsonObject> courses = Store.where(Store.all("memberLearns"), "typeId", req.param("typeId"));
        courses = Store.where(courses, "level", req.param("level"));
        JsonObject reply = Api.page(Api.ok(), "dataList", courses, req);
        reply.add("pageInfo", reply.remove("currentPageObj"));
        return reply;
    }

    private static JsonObject memberLearnDetail(Req req) {
        JsonObject course = Store.get("memberLearns", req.param("id", ""));
        if (course == null) {
            return Api.fail("该课程不存在");
        }
        JsonObject reply = Api.ok();
        reply.add("partyMemberLearn", course.deepCopy());
        return reply;
    }

    /** Books diff seconds of study of a learningType for the session's user. */
    private static JsonObject submitLearningTime(Req req) {
        String type = req.param("learningType", "");
        int diff = req.intParam("diff", 0);
        if (type.isEmpty() || diff <= 0) {
            return Api.fail("学习时长有误");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", req.userId());
        record.addProperty("learningType", type);
        record.addProperty("diff", diff);
        Store.insert("learningRecords", record);
        return Api.ok("提交成功");
    }

    /** The role type of a user (0 member, 3004 branch secretary, 2000 county, 1000 city). */
    static int roleType(JsonObject user) {
        return Store.num(Store.get("roles", Store.str(user, "roleId")), "type", 0);
    }

    /** True when region lies in root (the same region or one below it). */
    static boolean regionUnder(String region, String root) {
        for (int depth = 0; region != null && !region.isEmpty() && depth < 10; depth++) {
            if (region.equals(root)) {
                return true;
            }
            region = Store.str(Store.get("regions", region), "parentId");
        }
        return false;
    }

    /**
     * The ids of the branches a manager looks after: a branch secretary his branch, an
     * organisation department the branches of its region and below; nobody else any.
     */
    static List<String> managedBranchIds(JsonObject user) {
        List<String> ids = new ArrayList<>();
        int type = roleType(user);
        if (type == 3004) {
            ids.add(Store.str(user, "partyBranchId"));
        } else if (type == 1000 || type == 2000) {
            JsonObject org = Store.get("orgs", Store.str(user, "orgMinistryId"));
            String root = org != null ? Store.str(org, "regionId") : Store.str(user, "regionId");
            for (JsonObject branch : Store.all("branches")) {
                if (regionUnder(Store.str(branch, "regionId"), root)) {
                    ids.add(Store.str(branch, "id"));
                }
            }
        }
        return ids;
    }

    /** A post with its author (user) and the author's branch (belongBranch), newest first. */
    static List<JsonObject> withAuthors(List<JsonObject> posts) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject post : posts) {
            JsonObject view = post.deepCopy();
            JsonObject user = Store.get("users", Store.str(post, "userId"));
            if (user != null) {
                view.add("user", SessionApi.userView(user));
            }
            JsonObject branch = Store.get("branches", Store.str(post, "branchId"));
            if (branch != null) {
                view.add("belongBranch", branch.deepCopy());
            }
            view.addProperty("showCreateTime", Store.str(post, "createTime"));
            views.add(view);
        }
        views.sort((a, b) -> Store.str(b, "createTime").compareTo(Store.str(a, "createTime")));
        return views;
    }

    private static JsonObject pagedUnderPageInfo(List<JsonObject> items, Req req) {
        JsonObject reply = Api.page(Api.ok(), "dataList", items, req);
        reply.add("pageInfo", reply.remove("currentPageObj"));
        return reply;
    }

    /** L3: the insights a member reads: the passed ones and his own. */
    private static JsonObject feelings(Req req) {
        List<JsonObject> shown = Store.find("feelings",
                f -> "SAP".equals(Store.str(f, "state")) || req.userId().equals(Store.str(f, "userId")));
        return pagedUnderPageInfo(withAuthors(shown), req);
    }

    private static JsonObject submitFeeling(Req req) {
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return Api.fail("发表内容不能为空");
        }
        JsonObject feeling = new JsonObject();
        feeling.addProperty("content", content);
        feeling.addProperty("state", "SWA");
        feeling.addProperty("userId", req.userId());
        feeling.addProperty("branchId", Store.str(req.user(), "partyBranchId"));
        Store.insert("feelings", feeling);
        return Api.ok("发表成功，等待审核");
    }

    /** L3: the insights of the branches the manager looks after. */
    private static JsonObject feelingsToReview(Req req) {
        List<String> branches = managedBranchIds(req.user());
        if (branches.isEmpty()) {
            return Api.fail("您没有审核权限");
        }
        List<JsonObject> posts = Store.find("feelings", f -> branches.contains(Store.str(f, "branchId")));
        return pagedUnderPageInfo(withAuthors(posts), req);
    }

    private static JsonObject reviewFeeling(Req req) {
        return review(req, "feelings");
    }

    /** Sets state SAP (pass) or SAN (reject) of a post of a branch the manager looks after. */
    static JsonObject review(Req req, String table) {
        String state = req.param("state", "");
        if (!"SAP".equals(state) && !"SAN".equals(state)) {
            return Api.fail("审核状态有误");
        }
        JsonObject post = Store.get(table, req.param("id", ""));
        if (post == null) {
            return Api.fail("该内容不存在");
        }
        if (!managedBranchIds(req.user()).contains(Store.str(post, "branchId"))) {
            return Api.fail("您没有审核权限");
        }
        JsonObject change = new JsonObject();
        change.addProperty("state", state);
        change.addProperty("reviewerId", req.userId());
        Store.update(table, Store.str(post, "id"), change);
        return Api.ok("审核成功");
    }
}
