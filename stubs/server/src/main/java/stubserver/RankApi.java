package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Learning ranks: members and branches ordered by the study seconds of a period
 * (today, this week from Monday, this month, or all time) in "learningRecords", with the likes of
 * "praises" (fromUserId, toUserId, type D/W/M day, week or month, T the older total rank), one a
 * period from one member to another; and a member's own study time per learning type.
 */
final class RankApi {
    private RankApi() {
    }

    static void register() {
        Api.wn("findTodayOnlineTimeRank", req -> rank(req, "D"));
        Api.wn("findWeekOnlineTimeRank", req -> rank(req, "W"));
        Api.wn("findMonthOnlineTimeRank", req -> rank(req, "M"));
        Api.wn("pointPraiseMember", req -> praise(req, req.param("type", "D")));
        Api.pmc("findOnlineTimeRank", RankApi::totalRank);
        Api.pmc("pointPraiseMember", req -> {
            JsonObject reply = praise(req, "T");
            return Store.num(reply, "status", 0) == 200 ? Api.levelA() : Api.levelE(Store.str(reply, "msg"));
        });
        Api.wn("findLearningStatisticss", RankApi::myStatistics);
    }

    /** The first day ("yyyy-MM-dd") of the period: D today, W this Monday, M the 1st, T none. */
    static String since(String period) {
        Calendar day = Calendar.getInstance();
        if ("T".equals(period)) {
            return "";
        }
        if ("W".equals(period)) {
            int back = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            day.add(Calendar.DAY_OF_MONTH, -back);
        } else if ("M".equals(period)) {
            day.set(Calendar.DAY_OF_MONTH, 1);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    private static boolean inPeriod(JsonObject record, String period) {
        return Store.str(record, "createTime").compareTo(since(period)) >= 0;
    }

    static int seconds(String userId, String period) {
        int sum = 0;
        for (JsonObject record : Store.where(Store.all("learningRecords"), "userId", userId)) {
            if (inPeriod(record, period)) {
                sum += Store.num(record, "diff", 0);
            }
        }
        return sum;
    }

    private static int praises(String toUserId, String period, String type, String fromUserId) {
        int count = 0;
        for (JsonObject praise : Store.where(Store.all("praises"), "toUserId", toUserId)) {
            if (inPeriod(praise, period) && (type == null || type.equals(Store.str(praise, "type")))
                    && (fromUserId == null || fromUserId.equals(Store.str(praise, "fromUserId")))) {
                count++;
            }
        }
        return count;
    }

    /** The members ordered by their study seconds of the period (most first, then by name). */
    private static List<JsonObject> rankedUsers(String period) {
        List<JsonObject> users = new ArrayList<>(Store.all("users"));
        users.sort((a, b) -> {
            int diff = seconds(Store.str(b, "id"), period) - seconds(Store.str(a, "id"), period);
            return diff != 0 ? diff : Store.str(a, "name").compareTo(Store.str(b, "name"));
        });
        return users;
    }

    private static JsonArray branchRank(String period) {
        Map<String, Integer> totals = new TreeMap<>();
        for (JsonObject user : Store.all("users")) {
            String branch = Store.str(user, "partyBranchId");
            if (branch != null && Store.get("branches", branch) != null) {
                totals.merge(branch, seconds(Store.str(user, "id"), period), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(totals.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> entry : entries) {
            JsonObject branch = Store.get("branches", entry.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("id", entry.getKey());
            row.addProperty("name", Store.str(branch, "name"));
            row.addProperty("photoPath", "");
            row.addProperty("imgPath", "");
            row.addProperty("totalHours", entry.getValue());
            row.addProperty("todayHours", entry.getValue());
            row.addProperty("totalPraiseCount", 0);
            row.addProperty("isPraiseForToday", "N");
            list.add(row);
        }
        return list;
    }

    /** The day, week or month rank. */
    private static JsonObject rank(Req req, String period) {
        JsonArray list = new JsonArray();
        for (JsonObject user : rankedUsers(period)) {
            String id = Store.str(user, "id");
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("name", Store.str(user, "name"));
            row.addProperty("imgPath", Store.str(user, "imgPath"));
            row.addProperty("todayHours", seconds(id, "D"));
            row.addProperty("totalHours", seconds(id, period));
            row.addProperty("toDayPraiseCount", praises(id, "D", null, null));
            row.addProperty("toWeekPraiseCount", praises(id, "W", null, null));
            row.addProperty("toMonthPraiseCount", praises(id, "M", null, null));
            row.addProperty("isDoed", praises(id, period, period, req.userId()) > 0 ? 1 : -1);
            list.add(row);
        }
        JsonObject reply = Api.ok();
        reply.add("rankList", list);
        reply.add("branchRankList", branchRank(period));
        return reply;
    }

    /** The all-time rank of the older screen (pmc). */
    private static JsonObject totalRank(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject user : rankedUsers("T")) {
            String id = Store.str(user, "id");
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("name", Store.str(user, "name"));
            row.addProperty("photoPath", "/" + Store.str(user, "imgPath"));
            row.addProperty("totalHours", seconds(id, "T"));
            row.addProperty("totalPraiseCount", praises(id, "T", null, null));
            row.addProperty("isPraiseForToday", praises(id, "D", "T", req.userId()) > 0 ? "Y" : "N");
            list.add(row);
        }
        JsonObject reply = Api.levelA();
        reply.add("rankList", list);
        reply.add("branchRankList", branchRank("T"));
        return reply;
    }

    /** One like a period (D, W, M; T: one a day) from the session's user to another member. */
    private static JsonObject praise(Req req, String type) {
        String target = req.param("partyMemberId", "");
        if (Store.get("users", target) == null) {
            return Api.fail("该党员不存在");
        }
        if (target.equals(req.userId())) {
            return Api.fail("不能给自己点赞");
        }
        if (!"D".equals(type) && !"W".equals(type) && !"M".equals(type) && !"T".equals(type)) {
            return Api.fail("点赞类型有误");
        }
        String period = "T".equals(type) ? "D" : type;
        if (praises(target, period, type, req.userId()) > 0) {
            return Api.fail("D".equals(period) ? "今天已经点过赞了" : "W".equals(period) ? "本周已经点过赞了" : "本月已经点过赞了");
        }
        JsonObject praise = new JsonObject();
        praise.addProperty("fromUserId", req.userId());
        praise.addProperty("toUserId", target);
        praise.addProperty("type", type);
        Store.insert("praises", praise);
        return Api.ok("点赞成功");
    }

    /** The session's user's study seconds per learning type (column), all time. */
    private static JsonObject myStatistics(Req req) {
        Map<String, Integer> byType = new TreeMap<>();
        for (JsonObject record : Store.where(Store.all("learningRecords"), "userId", req.userId())) {
            byType.merge(Store.str(record, "learningType"), Store.num(record, "diff", 0), Integer::sum);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> entry : byType.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("column", entry.getKey());
            row.addProperty("duration", entry.getValue());
            list.add(row);
        }
        JsonObject reply = Api.ok();
        reply.add("dataList", list);
        return reply;
    }
}
