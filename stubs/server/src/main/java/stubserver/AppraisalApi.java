package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Performance appraisal: forms ("achForms") made of plates ("achPlates") made of scored items
 * ("achItems"); each member has a record per form ("achRecords") whose state runs SELF (to score
 * oneself) -> FINAL (self score in, the branch leader's final score due) -> DONE. Scores are kept
 * as "score-itemId,score-itemId" texts, as the app sends them; totals and statistics are computed
 * from them.
 */
final class AppraisalApi {
    private AppraisalApi() {
    }

    static void register() {
        Api.wn("findAchievementsTaskStatistics", AppraisalApi::taskStatistics);
        Api.wn("findMySelfAchievementsForms", req -> formList(req, myRecords(req, "SELF")));
        Api.wn("findMySelfAchievementsFormDetailInfo", AppraisalApi::selfDetail);
        Api.wn("findMySelfAchievementsItemsByPlateId", AppraisalApi::plateItems);
        Api.wn("saveMySelfAchievements", AppraisalApi::saveSelf);
        Api.wn("findMyToFinalAchievementsForms", req -> recordList(req, myRecords(req, "FINAL")));
        Api.wn("findMyToedFinalAchievementsForms", req -> recordList(req, myRecords(req, "DONE")));
        Api.wn("findMyFinalAchievementsFormDetailInfo", AppraisalApi::finalDetail);
        Api.wn("findMyFinalAchievementsForms", req -> formList(req, branchRecords(req, "FINAL")));
        Api.wn("findDoedFinalAchievementsForms", req -> formList(req, branchRecords(req, "DONE")));
        Api.wn("findPartyMembersByAchievementsForm", AppraisalApi::membersOfForm);
        Api.wn("saveMyFinalAchievements", AppraisalApi::saveFinal);
        Api.wn("findStatisticsAchievementsForms", AppraisalApi::statisticsForms);
        Api.wn("findAchievementsFormStatistics", AppraisalApi::formStatistics);
        Api.wn("findAchievementsPartyMembersFormStatistics", AppraisalApi::memberStatistics);
    }

    // ---- records

    private static List<JsonObject> myRecords(Req req, String state) {
        String me = req.userId();
        return Store.find("achRecords", r -> me.equals(Store.str(r, "partyMemberId"))
                && state.equals(Store.str(r, "state")));
    }

    /** Records of the leader's branch in that state; none for a plain member. */
    private static List<JsonObject> branchRecords(Req req, String state) {
        if (roleType(req.user()) == 0) {
            return new ArrayList<>();
        }
        String branch = Store.str(req.user(), "partyBranchId");
        return Store.find("achRecords", r -> state.equals(Store.str(r, "state"))
                && branch != null && branch.equals(branchOf(r)));
    }

    static int roleType(JsonObject user) {
        return Store.num(Store.get("roles", Store.str(user, "roleId")), "type", 0);
    }

    private static String branchOf(JsonObject record) {
        return Store.str(Store.get("users", Store.str(record, "partyMemberId")), "partyBranchId");
    }

    private static JsonObject recordOf(String formId, String memberId) {
        for (JsonObject r : Store.find("achRecords", r -> formId != null && formId.equals(Store.str(r, "formId")))) {
            if (memberId.equals(Store.str(r, "partyMemberId"))) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject taskStatistics(Req req) {
        JsonObject reply = Api.ok();
        reply.addProperty("toSelfTaskCount", myRecords(req, "SELF").size());
        reply.addProperty("toFinalTaskCount", branchRecords(req, "FINAL").size());
        return reply;
    }

    // ---- views

    private static JsonObject formView(JsonObject form) {
        JsonObject view = form.deepCopy();
        view.addProperty("showCreateTime", Store.str(form, "createTime"));
        view.addProperty("showBeginDate", Store.str(form, "beginDate"));
        view.addProperty("showBenginDate", Store.str(form, "beginDate"));
        view.addProperty("showEndDate", Store.str(form, "endDate"));
        JsonObject branch = Store.get("branches", Store.str(form, "submitPartyBranchId"));
        if (branch != null) {
            view.add("submitpartyBranch", branch.deepCopy());
            view.addProperty("submitpartyBranchName", Store.str(branch, "name"));
        }
        return view;
    }

    /** The forms of the records, each once, in the records' order. */
    private static JsonObject formList(Req req, List<JsonObject> records) {
        Map<String, JsonObject> forms = new LinkedHashMap<>();
        for (JsonObject r : records) {
            JsonObject form = Store.get("achForms", Store.str(r, "formId"));
            if (form != null && !forms.containsKey(Store.str(form, "id"))) {
                forms.put(Store.str(form, "id"), formView(form));
            }
        }
        return Api.pageUnderBoth(new ArrayList<>(forms.values()), req);
    }

    private static JsonObject recordView(JsonObject r) {
        JsonObject view = r.deepCopy();
        JsonObject user = Store.get("users", Store.str(r, "partyMemberId"));
        JsonObject form = Store.get("achForms", Store.str(r, "formId"));
        if (user != null) {
            view.add("user", SessionApi.userView(user));
            view.addProperty("partyMemberName", Store.str(user, "name"));
            view.addProperty("partyMemberOccupation", Store.str(user, "showOccupation"));
            JsonObject branch = Store.get("branches", Store.str(user, "partyBranchId"));
            view.addProperty("partyBranchName", branch == null ? "" : Store.str(branch, "name"));
        }
        if (form != null) {
            view.add("form", formView(form));
            view.addProperty("formName", Store.str(form, "name"));
        }
        view.addProperty("showCreateTime", Store.str(r, "createTime"));
        view.remove("selfItemsAndScores");
        view.remove("finalItemsAndScores");
        return view;
    }

    private static JsonObject recordList(Req req, List<JsonObject> records) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject r : records) {
            views.add(recordView(r));
        }
        return Api.pageUnderBoth(views, req);
    }

    /** itemId -> score of a "score-itemId,..." text. */
    static Map<String, Integer> scores(String text) {
        Map<String, Integer> scores = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return scores;
        }
        for (String part : text.split(",")) {
            int dash = part.indexOf('-');
            if (dash <= 0) {
                continue;
            }
            try {
                scores.put(part.substring(dash + 1).trim(), Integer.parseInt(part.substring(0, dash).trim()));
            } catch (NumberFormatException e) {
                scores.put(part.substring(dash + 1).trim(), -1);
            }
        }
        return scores;
    }

    private static List<JsonObject> plates(String formId) {
        return Store.where(Store.all("achPlates"), "formId", formId);
    }

    private static List<JsonObject> items(String plateId) {
        return Store.where(Store.all("achItems"), "plateId", plateId);
    }

    private static int plateSum(String plateId, Map<String, Integer> scores) {
        int sum = 0;
        for (JsonObject item : items(plateId)) {
            Integer s = scores.get(Store.str(item, "id"));
            sum += s == null ? 0 : s;
        }
        return sum;
    }

    private static JsonArray plateViews(JsonObject form, JsonObject record) {
        Map<String, Integer> self = scores(Store.str(record, "selfItemsAndScores"));
        Map<String, Integer> fin = scores(Store.str(record, "finalItemsAndScores"));
        JsonArray array = new JsonArray();
        for (JsonObject plate : plates(Store.str(form, "id"))) {
            JsonObject view = plate.deepCopy();
            view.addProperty("selfScore", plateSum(Store.str(plate, "id"), self));
            view.addProperty("finalScore", plateSum(Store.str(plate, "id"), fin));
            view.add("form", formView(form));
            view.addProperty("showCreateTime", Store.str(plate, "createTime"));
            array.add(view);
        }
        return array;
    }

    // ---- self appraisal

    private static JsonObject selfDetail(Req req) {
        JsonObject form = Store.get("achForms", req.param("id", ""));
        JsonObject record = form == null ? null : recordOf(Store.str(form, "id"), req.userId());
        if (record == null) {
            return Api.fail("考核不存在");
        }
        JsonObject reply = Api.ok();
        JsonObject formView = formView(form);
        formView.addProperty("selfScore", Store.num(record, "selfScore", 0));
        formView.addProperty("finalScore", Store.num(record, "finalScore", 0));
        reply.add("achievementsForm", formView);
        reply.add("achievementsPlates", plateViews(form, record));
        return reply;
    }

    private static JsonObject plateItems(Req req) {
        JsonObject plate = Store.get("achPlates", req.param("plateId", ""));
        if (plate == null) {
            return Api.fail("考核板块不存在");
        }
        JsonObject form = Store.get("achForms", Store.str(plate, "formId"));
        JsonObject record = recordOf(Store.str(plate, "formId"), req.param("partyMemberId", req.userId()));
        Map<String, Integer> self = scores(Store.str(record, "selfItemsAndScores"));
        Map<String, Integer> fin = scores(Store.str(record, "finalItemsAndScores"));
        JsonArray array = new JsonArray();
        for (JsonObject item : items(Store.str(plate, "id"))) {
            JsonObject view = item.deepCopy();
            Integer s = self.get(Store.str(item, "id"));
            Integer f = fin.get(Store.str(item, "id"));
            view.addProperty("selfScore", s == null ? 0 : s);
            view.addProperty("finalScore", f == null ? 0 : f);
            view.addProperty("showCreateTime", Store.str(item, "createTime"));
            view.add("form", formView(form));
            array.add(view);
        }
        JsonObject reply = Api.ok();
        reply.add("achievementsItems", array);
        return reply;
    }

    /** Checks a score text against the form: every item once, none above its score. */
    private static String checkScores(String formId, Map<String, Integer> scores) {
        int items = 0;
        for (JsonObject plate : plates(formId)) {
            for (JsonObject item : items(Store.str(plate, "id"))) {
                items++;
                Integer s = scores.get(Store.str(item, "id"));
                if (s == null) {
                    return "请完成所有子项评分";
                }
                if (s < 0 || s > Store.num(item, "score", 0)) {
                    return "评分不得大于基础分";
                }
            }
        }
        return items == scores.size() ? null : "评分项与考核不符";
    }

    private static int total(Map<String, Integer> scores) {
        int sum = 0;
        for (int s : scores.values()) {
            sum += s;
        }
        return sum;
    }

    private static JsonObject saveSelf(Req req) {
        JsonObject record = recordOf(req.param("id", ""), req.userId());
        if (record == null) {
            return Api.fail("考核不存在");
        }
        if (!"SELF".equals(Store.str(record, "state"))) {
            return Api.fail("该考核已提交自评");
        }
        Map<String, Integer> scores = scores(req.param("selfItemsAndScores", ""));
        String wrong = checkScores(Store.str(record, "formId"), scores);
        if (wrong != null) {
            return Api.fail(wrong);
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("selfItemsAndScores", req.param("selfItemsAndScores"));
        changes.addProperty("selfScore", total(scores));
        changes.addProperty("state", "FINAL");
        changes.addProperty("selfTime", Store.now());
        Store.update("achRecords", Store.str(record, "id"), changes);
        return Api.ok("提交成功");
    }

    // ---- final appraisal

    private static JsonObject finalDetail(Req req) {
        JsonObject form = Store.get("achForms", req.param("id", ""));
        JsonObject record = form == null ? null
                : recordOf(Store.str(form, "id"), req.param("partyMemberId", req.userId()));
        if (record == null) {
            return Api.fail("考核不存在");
        }
        JsonObject reply = Api.ok();
        reply.add("achievementsForm", formView(form));
        reply.add("achievementsFormRecord", recordView(record));
        reply.add("achievementsPlates", plateViews(form, record));
        return reply;
    }

    private static JsonObject membersOfForm(Req req) {
        String formId = req.param("id", "");
        String state = "Y".equals(req.param("state")) ? "DONE" : "FINAL";
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject r : branchRecords(req, state)) {
            if (formId.equals(Store.str(r, "formId"))) {
                records.add(r);
            }
        }
        return recordList(req, records);
    }

    private static JsonObject saveFinal(Req req) {
        if (roleType(req.user()) == 0) {
            return Api.fail("您无权进行终评");
        }
        JsonObject record = Store.get("achRecords", req.param("formRecordId", ""));
        if (record == null || !req.param("id", "").equals(Store.str(record, "formId"))
                || !req.param("partyMemberId", "").equals(Store.str(record, "partyMemberId"))
                || !Store.str(req.user(), "partyBranchId").equals(branchOf(record))) {
            return Api.fail("考核记录不存在");
        }
        if (!"FINAL".equals(Store.str(record, "state"))) {
            return Api.fail("该党员不在待终评状态");
        }
        Map<String, Integer> scores = scores(req.param("finalItemsAndScores", ""));
        String wrong = checkScores(Store.str(record, "formId"), scores);
        if (wrong != null) {
            return Api.fail(wrong);
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("finalItemsAndScores", req.param("finalItemsAndScores"));
        changes.addProperty("finalScore", total(scores));
        changes.addProperty("state", "DONE");
        changes.addProperty("finalUserId", req.userId());
        Store.update("achRecords", Store.str(record, "id"), changes);
        return Api.ok("提交成功");
    }

    // ---- statistics

    private static JsonObject statisticsForms(Req req) {
        List<JsonObject> forms = Store.where(Store.all("achForms"), "classType", req.param("classType", "").trim());
        JsonArray array = new JsonArray();
        for (JsonObject form : forms) {
            array.add(formView(form));
        }
        JsonObject reply = Api.ok();
        reply.add("dataList", array);
        return reply;
    }

    /**
     * The finished records that the statistics filters let through; with byScore, the final
     * score lies in [minScore, maxScore), as the pie's slices count them (no maxScore: no bound).
     */
    private static List<JsonObject> doneRecords(Req req, boolean byScore) {
        String formId = req.param("formId", "").trim();
        String classType = req.param("classType", "").trim();
        String sex = req.param("sex", "").trim();
        String region = req.param("regionId", "").trim();
        String branchId = req.param("partyBranchId", req.param("companyId", "")).trim();
        String branchType = req.param("partyBranchType", "").trim();
        int minAge = req.intParam("minAge", -1);
        int maxAge = req.intParam("maxAge", -1);
        int minScore = req.intParam("minScore", -1);
        int maxScore = req.intParam("maxScore", -1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : Store.where(Store.all("achRecords"), "state", "DONE")) {
            JsonObject form = Store.get("achForms", Store.str(r, "formId"));
            JsonObject user = Store.get("users", Store.str(r, "partyMemberId"));
            if (form == null || user == null) {
                continue;
            }
            JsonObject branch = Store.get("branches", Store.str(user, "partyBranchId"));
            int age = Store.num(user, "age", 0);
            int score = Store.num(r, "finalScore", 0);
            boolean pass = (formId.isEmpty() || formId.equals(Store.str(form, "id")))
                    && (classType.isEmpty() || classType.equals(Store.str(form, "classType")))
                    && (sex.isEmpty() || ("m".equals(sex) ? 1 : 2) == Store.num(user, "sex", 0))
                    && (region.isEmpty() || inRegion(user, branch, region))
                    && (branchId.isEmpty() || inOrg(user, branchId))
                    && (branchType.isEmpty() || branchType.equals(Store.str(branch, "type")))
                    && (minAge < 0 || age >= minAge) && (maxAge < 0 || age <= maxAge)
                    && (!byScore || ((minScore < 0 || score >= minScore) && (maxScore < 0 || score < maxScore)));
            if (pass) {
                found.add(r);
            }
        }
        return found;
    }

    /** The user belongs to the region: his own region or his branch's lies at or below it. */
    static boolean inRegion(JsonObject user, JsonObject branch, String region) {
        return under(Store.str(user, "regionId"), region) || under(Store.str(branch, "regionId"), region);
    }

    /** True when regionId is region or lies below it in the regions table. */
    static boolean under(String regionId, String region) {
        String id = regionId;
        for (int depth = 0; id != null && !id.isEmpty() && depth < 10; depth++) {
            if (id.equals(region)) {
                return true;
            }
            id = Store.str(Store.get("regions", id), "parentId");
        }
        return false;
    }

    /** The user's branch is the org node: the branch itself, or the organisation serving its region. */
    static boolean inOrg(JsonObject user, String orgId) {
        String branchId = Store.str(user, "partyBranchId");
        if (orgId.equals(branchId)) {
            return true;
        }
        JsonObject branch = Store.get("branches", branchId);
        JsonObject over = branch == null ? null : OrgApi.orgOver(Store.str(branch, "regionId"));
        return over != null && orgId.equals(Store.str(over, "id"));
    }

    private static JsonObject formStatistics(Req req) {
        int c100 = 0;
        int c90 = 0;
        int c80 = 0;
        int c70 = 0;
        int c60 = 0;
        int below = 0;
        for (JsonObject r : doneRecords(req, false)) {
            int s = Store.num(r, "finalScore", 0);
            if (s >= 100) {
                c100++;
            } else if (s >= 90) {
                c90++;
            } else if (s >= 80) {
                c80++;
            } else if (s >= 70) {
                c70++;
            } else if (s >= 60) {
                c60++;
            } else {
                below++;
            }
        }
        JsonObject reply = Api.ok();
        reply.addProperty("count100", c100);
        reply.addProperty("count90To100", c90);
        reply.addProperty("count80To90", c80);
        reply.addProperty("count70To80", c70);
        reply.addProperty("count60To70", c60);
        reply.addProperty("count60", below);
        return reply;
    }

    private static JsonObject memberStatistics(Req req) {
        return recordList(req, doneRecords(req, true));
    }
}
