package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Learning and exam statistics, computed from "learningRecords" (study seconds) and
 * "examRecords" (handed-in papers). A member sees his own branch; a manager the branches he looks
 * after (LearnApi.managedBranchIds).
 */
final class StatsApi {
    private StatsApi() {
    }

    static void register() {
        Api.wn("findLearningProfiles", StatsApi::learningProfiles);
        Api.wn("findExamProfiles", StatsApi::examProfiles);
        Api.wn("findExamProfilesDetail", StatsApi::examProfileDetail);
        Api.wn("findYearLearningStatics", req -> chart(req, "Y", false));
        Api.wn("findMonthLearningStatics", req -> chart(req, "M", false));
        Api.wn("findDayLearningStatics", req -> chart(req, "D", false));
        Api.wn("findYearExamStatics", req -> chart(req, "Y", true));
        Api.wn("findMonthExamStatics", req -> chart(req, "M", true));
        Api.wn("findDayExamStatics", req -> chart(req, "D", true));
    }

    /** Seconds studied by a user whose record time starts with prefix ("" for all time). */
    static int seconds(String userId, String prefix) {
        int sum = 0;
        for (JsonObject record : Store.where(Store.all("learningRecords"), "userId", userId)) {
            if (Store.str(record, "createTime").startsWith(prefix)) {
                sum += Store.num(record, "diff", 0);
            }
        }
        return sum;
    }

    static String today() {
        return Store.now().substring(0, 10);
    }

    /** The branch asked for (the user's own when none is sent), or null when he may not see it. */
    private static String visibleBranch(Req req) {
        String own = Store.str(req.user(), "partyBranchId");
        String branchId = req.param("partyBranchId", own);
        if (branchId.equals(own) || LearnApi.managedBranchIds(req.user()).contains(branchId)) {
            return Store.get("branches", branchId) == null ? null : branchId;
        }
        return null;
    }

    /** Per member of the branch: seconds studied today and in all. */
    private static JsonObject learningProfiles(Req req) {
        String branchId = visibleBranch(req);
        if (branchId == null) {
            return Api.fail("您没有查看该支部的权限");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : OrgApi.members(branchId)) {
            String userId = Store.str(user, "id");
            int today = seconds(userId, today());
            int total = seconds(userId, "");
            JsonObject row = new JsonObject();
            row.addProperty("id", userId);
            row.add("user", SessionApi.userView(user));
            row.addProperty("todayHours", today);
            row.addProperty("totalHours", total);
            row.addProperty("hourAndMinute", (total / 3600) + "小时" + (total % 3600 / 60) + "分钟");
            row.addProperty("showLogTime", Store.str(user, "lastLoginTime") == null ? "" : Store.str(user, "lastLoginTime"));
            rows.add(row);
        }
        rows.sort((a, b) -> Store.num(b, "todayHours", 0) - Store.num(a, "todayHours", 0));
        return Api.pageUnderPageInfo(Api.ok(), "dataList", rows, req);
    }

    /** A member's exam totals: the score of all his papers, the questions answered, the papers. */
    private static JsonObject examProfile(JsonObject user) {
        List<JsonObject> records = Store.where(Store.all("examRecords"), "userid", Store.str(user, "id"));
        int score = 0;
        int answered = 0;
        List<String> papers = new ArrayList<>();
        for (JsonObject record : records) {
            score += Store.num(record, "score", 0);
            answered += Store.num(record, "successcount", 0) + Store.num(record, "errorcount", 0);
            if (!papers.contains(Store.str(record, "blankid"))) {
                papers.add(Store.str(record, "blankid"));
            }
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", Store.str(user, "id"));
        profile.add("user", SessionApi.userView(user));
        profile.addProperty("score", score);
        profile.addProperty("answerCount", answered);
        profile.addProperty("bankCount", papers.size());
        return profile;
    }

    private static JsonObject examProfiles(Req req) {
        String branchId = visibleBranch(req);
        if (branchId == null) {
            return Api.fail("您没有查看该支部的权限");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : OrgApi.members(branchId)) {
            rows.add(examProfile(user));
        }
        rows.sort((a, b) -> Store.num(b, "score", 0) - Store.num(a, "score", 0));
        return Api.pageUnderPageInfo(Api.ok(), "dataList", rows, req);
    }

    /** A member's profile and one row per handed-in paper. */
    private static JsonObject examProfileDetail(Req req) {
        JsonObject user = Store.get("users", req.param("partyMemberId", ""));
        if (user == null) {
            return Api.fail("该党员不存在");
        }
        String branchId = Store.str(user, "partyBranchId");
        if (!branchId.equals(Store.str(req.user(), "partyBranchId"))
                && !LearnApi.managedBranchIds(req.user()).contains(branchId)) {
            return Api.fail("您没有查看该党员的权限");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : Store.where(Store.all("examRecords"), "userid", Store.str(user, "id"))) {
            JsonObject row = new JsonObject();
            row.addProperty("blankName", Store.str(Store.get("examPapers", Store.str(record, "blankid")), "title"));
            row.addProperty("successCount", Store.num(record, "successcount", 0));
            row.addProperty("errorCount", Store.num(record, "errorcount", 0));
            row.addProperty("isEnd", Store.str(record, "isend"));
            rows.add(row);
        }
        JsonObject reply = Api.pageUnderPageInfo(Api.ok(), "dataList", rows, req);
        reply.add("examProfile", examProfile(user));
        return reply;
    }

    /** Study seconds, or exam questions {answered, wrong, right}, of a user on days starting with prefix. */
    private static int[] sums(String userId, String prefix, boolean exam) {
        int[] sums = new int[3];
        if (!exam) {
            sums[0] = seconds(userId, prefix);
            return sums;
        }
        for (JsonObject record : Store.where(Store.all("examRecords"), "userid", userId)) {
            if (Store.str(record, "createtime").startsWith(prefix)) {
                sums[1] += Store.num(record, "errorcount", 0);
                sums[2] += Store.num(record, "successcount", 0);
            }
        }
        sums[0] = sums[1] + sums[2];
        return sums;
    }

    private static void putSums(JsonObject row, String prefix, int[] sums, boolean exam) {
        if (exam) {
            row.addProperty(prefix + "AnswerCount", sums[0]);
            row.addProperty(prefix + "ErrorCount", sums[1]);
            row.addProperty(prefix + "SuccessCount", sums[2]);
        } else {
            row.addProperty(prefix + "Hours", sums[0]);
        }
    }

    /**
     * The charts of one member: per month of a year (Y), per day of a month (M, cycle
     * "MM-dd") or per day from beginDay to endDay (D, dayMarker the day); study seconds, or exam
     * questions answered, wrong and right.
     */
    private static JsonObject chart(Req req, String span, boolean exam) {
        JsonObject user = Store.get("users", req.param("partyMemberId", ""));
        if (user == null) {
            return Api.fail("该党员不存在");
        }
        String branchId = Store.str(user, "partyBranchId");
        if (!Store.str(user, "id").equals(req.userId()) && !LearnApi.managedBranchIds(req.user()).contains(branchId)) {
            return Api.fail("您没有查看该党员的权限");
        }
        String userId = Store.str(user, "id");
        int year = req.intParam("year", 0);
        int month = req.intParam("month", 0);
        if (year <= 0 || ("Y".equals(span) ? false : month < 1 || month > 12)) {
            return Api.fail("请选择时间");
        }
        JsonObject reply = Api.ok();
        if ("Y".equals(span)) {
            JsonObject log = new JsonObject();
            for (int m = 1; m <= 12; m++) {
                putSums(log, "month" + m, sums(userId, String.format("%04d-%02d", year, m), exam), exam);
            }
            log.addProperty("yearMarker", year);
            reply.add(exam ? "examYearLog" : "learningYearLog", log);
            return reply;
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        int from = "D".equals(span) ? req.intParam("beginDay", 1) : 1;
        int to = "D".equals(span) ? req.intParam("endDay", from) : calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        if (from < 1 || to < from || to > calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
            return Api.fail("请选择正确的日期");
        }
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        for (int day = from; day <= to; day++) {
            int[] sums = sums(userId, String.format("%04d-%02d-%02d", year, month, day), exam);
            JsonObject row = new JsonObject();
            row.addProperty("cycle", String.format("%02d-%02d", month, day));
            row.addProperty("dayMarker", String.valueOf(day));
            if (exam) {
                row.addProperty("answerCount", sums[0]);
                row.addProperty("errorCount", sums[1]);
                row.addProperty("successCount", sums[2]);
            } else {
                row.addProperty("hours", sums[0]);
            }
            rows.add(row);
        }
        String key = exam ? ("D".equals(span) ? "examDayLogs" : "examStaticss")
                : ("D".equals(span) ? "learningDayLogs" : "cycleStaticss");
        reply.add(key, rows);
        return reply;
    }
}
