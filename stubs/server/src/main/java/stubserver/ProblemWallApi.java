package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The problem wall ("problemWalls"): members raise problems (source FY party affairs or CA the
 * masses, classify OC IC PA PL DM PLR, visibleRangeId 1 whole city, 2 own county, 3 own unit);
 * an organisation replies (the echo wall: problems with a reply); the asker rates the reply.
 * Counts and statistics are computed from the stored problems.
 */
final class ProblemWallApi {
    private static final String[] SOURCES = {"FY", "CA"};
    private static final String[] CLASSIFIES = {"OC", "IC", "PA", "PL", "DM", "PLR"};

    private ProblemWallApi() {
    }

    static void register() {
        Api.wn("submitProblemWall", ProblemWallApi::submit);
        Api.wn("findProblemWalls", ProblemWallApi::problems);
        Api.wn("findEchoWalls", ProblemWallApi::echoes);
        Api.wn("findMyEchoWalls", req -> page(req, myEchoes(req)));
        Api.wn("findProblemWallsCountStatic", ProblemWallApi::counts);
        Api.wn("findProblemWallDetailInfo", ProblemWallApi::detail);
        Api.wn("problemWallReply", ProblemWallApi::reply);
        Api.wn("submitEchoWallEvaluate", ProblemWallApi::evaluate);
        Api.wn("findProblemWallsStatistics", ProblemWallApi::statistics);
    }

    private static JsonObject submit(Req req) {
        String title = req.param("title", "").trim();
        String content = req.param("contentInfo", "").trim();
        String source = req.param("source", "");
        String classify = req.param("classify", "");
        String range = req.param("visibleRangeId", "");
        JsonArray imgIds = new JsonArray();
        for (int i = 1; i <= 6; i++) {
            String imageId = req.param("imageId" + i, "");
            if (!imageId.isEmpty()) {
                if (Store.get("images", imageId) == null) {
                    return Api.fail("图片不存在");
                }
                imgIds.add(imageId);
            }
        }
        if (!contains(SOURCES, source)) {
            return Api.fail("请选择问题来源!");
        }
        if (!contains(CLASSIFIES, classify)) {
            return Api.fail("请选择问题类别!");
        }
        if (!"1".equals(range) && !"2".equals(range) && !"3".equals(range)) {
            return Api.fail("请选择问题范围!");
        }
        if (title.isEmpty()) {
            return Api.fail("请输入标题!");
        }
        if (content.isEmpty() && imgIds.size() == 0) {
            return Api.fail("请输入内容!");
        }
        JsonObject wall = new JsonObject();
        wall.addProperty("title", title);
        wall.addProperty("content", content);
        wall.addProperty("source", source);
        wall.addProperty("classify", classify);
        wall.addProperty("visibleRangeId", range);
        wall.addProperty("questioner", req.param("questioner", "").trim());
        wall.addProperty("personLiable", req.param("personLiable", "").trim());
        wall.addProperty("measures", req.param("measures", "").trim());
        wall.addProperty("timeLimit", req.param("timeLimit", "").trim());
        wall.addProperty("quizMemberId", req.userId());
        wall.addProperty("quizBranchId", Store.str(req.user(), "partyBranchId"));
        wall.addProperty("regionId", Store.str(req.user(), "regionId"));
        wall.addProperty("satisfaction", "");
        wall.add("imgIds", imgIds);
        Store.insert("problemWalls", wall);
        return Api.ok("提交成功");
    }

    private static boolean contains(String[] values, String value) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The problems that the user may see, newest first. */
    private static List<JsonObject> visible(JsonObject viewer) {
        String me = Store.str(viewer, "id");
        String myBranch = Store.str(viewer, "partyBranchId");
        String myRegion = Store.str(viewer, "regionId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject wall : Store.all("problemWalls")) {
            String range = Store.str(wall, "visibleRangeId");
            String region = Store.str(wall, "regionId");
            boolean sameCounty = region != null && myRegion != null
                    && (AppraisalApi.under(region, myRegion) || AppraisalApi.under(myRegion, region));
            if (me.equals(Store.str(wall, "quizMemberId")) || "1".equals(range)
                    || ("2".equals(range) && sameCounty)
                    || ("3".equals(range) && myBranch != null && myBranch.equals(Store.str(wall, "quizBranchId")))) {
                found.add(wall);
            }
        }
        Collections.reverse(found);
        return found;
    }

    private static boolean replied(JsonObject wall) {
        return wall.has("reply");
    }

    private static List<JsonObject> filtered(Req req, boolean echoOnly) {
        String source = req.param("source", "");
        String region = req.param("regionId", "").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject wall : visible(req.user())) {
            if ((source.isEmpty() || source.equals(Store.str(wall, "source")))
                    && (region.isEmpty() || AppraisalApi.under(Store.str(wall, "regionId"), region))
                    && (!echoOnly || replied(wall))) {
                found.add(wall);
            }
        }
        return found;
    }

    private static JsonObject problems(Req req) {
        if ("Y".equals(req.param("isSelf"))) {
            return page(req, Store.where(visible(req.user()), "quizMemberId", req.userId()));
        }
        return page(req, filtered(req, false));
    }

    private static JsonObject echoes(Req req) {
        return page(req, filtered(req, true));
    }

    /** A member's echoes are the replies to his problems; an organisation's those it made. */
    private static List<JsonObject> myEchoes(Req req) {
        boolean member = AppraisalApi.roleType(req.user()) == 0;
        String me = req.userId();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject wall : visible(req.user())) {
            if (replied(wall) && me.equals(member ? Store.str(wall, "quizMemberId")
                    : Store.str(wall.getAsJsonObject("reply"), "replyMemberId"))) {
                found.add(wall);
            }
        }
        return found;
    }

    private static JsonObject counts(Req req) {
        JsonObject reply = Api.ok();
        List<JsonObject> all = visible(req.user());
        int echoes = 0;
        for (JsonObject wall : all) {
            echoes += replied(wall) ? 1 : 0;
        }
        reply.addProperty("problemWallCount", String.valueOf(all.size()));
        reply.addProperty("echoWallCount", String.valueOf(echoes));
        reply.addProperty("quizCount", String.valueOf(Store.where(all, "quizMemberId", req.userId()).size()));
        reply.addProperty("replyCount", String.valueOf(myEchoes(req).size()));
        return reply;
    }

    private static JsonObject view(JsonObject wall) {
        JsonObject view = wall.deepCopy();
        view.addProperty("showCreateTime", Store.str(wall, "createTime"));
        JsonArray paths = new JsonArray();
        if (wall.has("imgIds")) {
            for (JsonElement id : wall.getAsJsonArray("imgIds")) {
                paths.add(Store.str(Store.get("images", id.getAsString()), "path"));
            }
        }
        view.add("imgPaths", paths);
        JsonObject asker = Store.get("users", Store.str(wall, "quizMemberId"));
        if (asker != null) {
            view.add("quizMember", SessionApi.userView(asker));
        }
        JsonObject branch = Store.get("branches", Store.str(wall, "quizBranchId"));
        if (branch != null) {
            view.add("quizBranch", branch.deepCopy());
        }
        view.addProperty("regionName", Store.str(Store.get("regions", Store.str(wall, "regionId")), "name"));
        // the rectification that the problem was raised with (the seed's problems have none)
        for (String key : new String[] {"personLiable", "measures", "timeLimit"}) {
            view.addProperty(key, wall.has(key) ? Store.str(wall, key) : "");
        }
        if (replied(wall)) {
            JsonObject reply = wall.getAsJsonObject("reply");
            JsonObject echo = new JsonObject();
            echo.addProperty("replyContent", Store.str(reply, "replyContent"));
            echo.addProperty("showCreateTime", Store.str(reply, "createTime"));
            JsonObject replier = Store.get("users", Store.str(reply, "replyMemberId"));
            if (replier != null) {
                echo.add("replyMember", SessionApi.userView(replier));
            }
            JsonObject replyBranch = Store.get("branches", Store.str(reply, "replyBranchId"));
            if (replyBranch != null) {
                echo.add("replyBranch", replyBranch.deepCopy());
                view.addProperty("echoWallBranchName", Store.str(replyBranch, "name"));
            }
            view.add("echoWall", echo);
            view.addProperty("showEchoWallReplyTime", Store.str(reply, "createTime"));
            view.addProperty("echoWallReplyContent", Store.str(reply, "replyContent"));
        }
        view.remove("reply");
        view.remove("imgIds");
        return view;
    }

    private static JsonObject page(Req req, List<JsonObject> walls) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject wall : walls) {
            views.add(view(wall));
        }
        return Api.pageUnderBoth(views, req);
    }

    private static JsonObject visibleWall(Req req, String id) {
        for (JsonObject wall : visible(req.user())) {
            if (id.equals(Store.str(wall, "id"))) {
                return wall;
            }
        }
        return null;
    }

    private static JsonObject detail(Req req) {
        JsonObject wall = visibleWall(req, req.param("id", ""));
        if (wall == null) {
            return Api.fail("问题不存在");
        }
        JsonObject reply = Api.ok();
        JsonObject view = view(wall);
        reply.add("problemWall", view);
        JsonArray replies = new JsonArray();
        if (view.has("echoWall")) {
            replies.add(view.get("echoWall"));
        }
        reply.add("dataList", replies);
        return reply;
    }

    private static JsonObject reply(Req req) {
        if (AppraisalApi.roleType(req.user()) == 0) {
            return Api.fail("您无权回复");
        }
        JsonObject wall = visibleWall(req, req.param("problemWallId", ""));
        if (wall == null) {
            return Api.fail("问题不存在");
        }
        String content = req.param("replyContent", "").trim();
        if (content.isEmpty()) {
            return Api.fail("请输入回复内容");
        }
        if (replied(wall)) {
            return Api.fail("该问题已回复");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("replyContent", content);
        reply.addProperty("replyMemberId", req.userId());
        reply.addProperty("replyBranchId", Store.str(req.user(), "partyBranchId"));
        reply.addProperty("createTime", Store.now());
        JsonObject changes = new JsonObject();
        changes.add("reply", reply);
        Store.update("problemWalls", Store.str(wall, "id"), changes);
        return Api.ok("提交成功");
    }

    private static JsonObject evaluate(Req req) {
        JsonObject wall = visibleWall(req, req.param("id", ""));
        if (wall == null) {
            return Api.fail("问题不存在");
        }
        if (!req.userId().equals(Store.str(wall, "quizMemberId"))) {
            return Api.fail("只有提问人可以评价");
        }
        if (!replied(wall)) {
            return Api.fail("该问题尚未回复");
        }
        if (!Store.str(wall, "satisfaction").isEmpty()) {
            return Api.fail("已评价");
        }
        int stars = req.intParam("satisfaction", 0);
        if (stars < 1 || stars > 5) {
            return Api.fail("请选择满意度");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("satisfaction", String.valueOf(stars));
        Store.update("problemWalls", Store.str(wall, "id"), changes);
        return Api.ok("提交成功");
    }

    private static JsonObject statistics(Req req) {
        String region = req.param("regionId", "").trim();
        String org = req.param("partyBranchId", req.param("companyId", req.param("partyWorkCommitId",
                req.param("partyTotalBranchId", "")))).trim();
        if (region.isEmpty() && org.isEmpty()) {
            return Api.fail("请选择统计范围");
        }
        boolean bySource = "source".equals(req.param("statisticsType"));
        String[] keys = bySource ? SOURCES : CLASSIFIES;
        int[] counts = new int[keys.length];
        JsonObject reply = Api.ok();
        int total = 0;
        for (JsonObject wall : Store.all("problemWalls")) {
            JsonObject asker = Store.get("users", Store.str(wall, "quizMemberId"));
            boolean inside = !region.isEmpty() ? AppraisalApi.under(Store.str(wall, "regionId"), region)
                    : asker != null && AppraisalApi.inOrg(asker, org);
            if (!inside) {
                continue;
            }
            total++;
            for (String field : new String[]{"source", "classify"}) {
                String key = Store.str(wall, field) + "total";
                reply.addProperty(key, Store.num(reply, key, 0) + 1);
            }
            String value = Store.str(wall, bySource ? "source" : "classify");
            for (int i = 0; i < keys.length; i++) {
                counts[i] += keys[i].equals(value) ? 1 : 0;
            }
        }
        JsonArray data = new JsonArray();
        if (total > 0) {
            for (int c : counts) {
                data.add(c);
            }
        }
        reply.add("dataList", data);
        reply.addProperty("total", total);
        return reply;
    }
}
