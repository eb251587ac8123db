package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The headline and post endpoints: the four headline lists and their banners,
 * activity votes, three-creations and mass-organisation articles, two-learn-one-do and practice
 * posts, discussions with comments, pioneer votes, and the dynamics / learning exchange / party
 * voice lists. Counts (praises, comments, votes) are counted from their tables; a composed post
 * gets an HTML page of its own under /res/upload/page/.
 */
public final class HeadlinePostApi {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private HeadlinePostApi() {
    }

    static void register() {
        // headline lists, banners of each plate
        Api.wn("findBanners", req -> Api.pageUnderBoth(Store.where(Store.all("banners"), "plateName", req.param("plateName")), req));
        Api.wn("findTodayHeadlinesList", req -> headlines("today", req));
        Api.wn("findOrgHeadlinesList", req -> headlines("org", req));
        Api.wn("findSpeechHeadlinesList", req -> headlines("speech", req));
        Api.wn("findActivityHeadlinesList", HeadlinePostApi::activityHeadlines);
        // vote for an activity headline
        Api.wn("pointPraiseBranchActivity", HeadlinePostApi::praiseActivity);
        // three-creations and mass-organisation articles
        Api.wn("findTCThemes", req -> Api.pageUnderBoth(newestFirst(Store.all("tcThemes")), req));
        Api.wn("findCommunistTeamList", req -> Api.pageUnderBoth(newestFirst(Store.all("communistTeams")), req));
        // two-learn-one-do; practice activities (same shape, own tables)
        registerPosts("DoublePromotion", "doublePromotions", "doublePromotionTypes", "doublePromotion");
        registerPosts("FourModer", "fourModers", "fourModerTypes", "fourModer");
        // discuss people and affairs
        Api.wn("findDiscussBusinessTypeList", req -> Api.pageUnderBoth(Store.all("discussTypes"), req));
        Api.wn("findDiscussBusinessList", HeadlinePostApi::discussList);
        Api.wn("findDiscussBusinessById", HeadlinePostApi::discussDetail);
        Api.wn("findDiscussCommentList", HeadlinePostApi::discussComments);
        Api.wn("submitDiscussComment", HeadlinePostApi::submitDiscussComment);
        Api.wn("addDegreeCount", req -> countView("discussBusinesses", req));
        Api.wn("addDiscussBusiness", HeadlinePostApi::addDiscuss);
        // pioneer votes
        Api.wn("findVotes", HeadlinePostApi::votes);
        Api.wn("findVoteDetailInfo", HeadlinePostApi::voteDetail);
        Api.wn("submitVoteDegree", req -> countView("votes", req.param("voteId", "")));
        Api.wn("submitVoteOption", HeadlinePostApi::submitVote);
        // dynamics (type 1), learning exchange (2), party voice (3)
        Api.wn("findRemainAspirationList", HeadlinePostApi::aspirations);
        Api.wn("saveRemainAspirationDegreeCount", req -> countView("remainAspirations", req));
    }

    /* -------------------------------------------- headlines and activity votes */

    private static JsonObject headlines(String kind, Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : newestFirst(Store.where(Store.all("headlines"), "kind", kind))) {
            list.add(withShowTime(rec.deepCopy()));
        }
        return Api.pageUnderBoth(list, req);
    }

    /** top=Y: the activities shown as banners; else one page of all with praise counts. */
    private static JsonObject activityHeadlines(Req req) {
        List<JsonObject> all = newestFirst(Store.all("activityHeadlines"));
        if ("Y".equals(req.param("top"))) {
            JsonObject reply = Api.ok();
            reply.add("dataList", Store.array(Store.where(all, "top", "Y")));
            return reply;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : all) {
            JsonObject view = withShowTime(rec.deepCopy());
            String id = Store.str(rec, "id");
            view.addProperty("totalPraiseCount", Store.where(Store.all("activityPraises"), "activityId", id).size());
            view.addProperty("isDoed", praised(id, req.userId()) ? 1 : 0);
            list.add(view);
        }
        return Api.pageUnderBoth(list, req);
    }

    private static boolean praised(String activityId, String userId) {
        return !Store.find("activityPraises", r -> activityId.equals(Store.str(r, "activityId"))
                && userId.equals(Store.str(r, "userId"))).isEmpty();
    }

    private static JsonObject praiseActivity(Req req) {
        String id = req.param("branchActivityId", "");
        if (Store.get("activityHeadlines", id) == null) {
            return Api.fail("该活动不存在");
        }
        if (praised(id, req.userId())) {
            return Api.fail("您已投过票了");
        }
        JsonObject praise = new JsonObject();
        praise.addProperty("activityId", id);
        praise.addProperty("userId", req.userId());
        Store.insert("activityPraises", praise);
        return Api.ok("投票成功");
    }

    /* ------------------------------------- two-learn-one-do and practice posts */

    private static void registerPosts(String name, String table, String typeTable, String detailKey) {
        Api.wn("find" + name + "TypeList", req -> Api.pageUnderBoth(Store.all(typeTable), req));
        Api.wn("find" + name + "List", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject rec : newestFirst(Store.where(Store.all(table), "partyBranchId", req.param("partyBranchId")))) {
                JsonObject view = new JsonObject();
                view.add("id", rec.get("id"));
                view.add("title", rec.get("title"));
                view.add("beginDate", rec.get("beginDate"));
                putUser(view, Store.str(rec, "userId"));
                putRecord(view, "threelessonsType", Store.get(typeTable, Store.str(rec, "typeId")));
                list.add(view);
            }
            return Api.pageUnderBoth(list, req);
        });
        Api.wn("find" + name + "ById", req -> {
            JsonObject rec = Store.get(table, req.param("id", ""));
            if (rec == null) {
                return Api.fail("该内容不存在");
            }
            JsonObject view = rec.deepCopy();
            putUser(view, Store.str(rec, "userId"));
            putRecord(view, "partyBranch", branchView(Store.str(rec, "partyBranchId")));
            putRecord(view, "activitieType", Store.get(typeTable, Store.str(rec, "typeId")));
            view.addProperty("showBeginDate", Store.str(rec, "beginDate"));
            JsonObject reply = Api.ok();
            reply.add(detailKey, view);
            return reply;
        });
        Api.wn("save" + name + "DegreeCount", req -> countView(table, req));
        Api.wn("add" + name, req -> addPost(req, table, typeTable));
    }

    private static JsonObject addPost(Req req, String table, String typeTable) throws Exception {
        String title = req.param("title", "").trim();
        String content = req.param("content", "").trim();
        if (title.isEmpty()) {
            return Api.fail("请输入会议标题");
        }
        if (Store.get(typeTable, req.param("typeId", "")) == null) {
            return Api.fail("请选择类型");
        }
        int toBeCount = req.intParam("toBeCount", -1);
        int toCount = req.intParam("toCount", -1);
        if (toBeCount < 0 || toCount < 0) {
            return Api.fail("请输入正确的人数");
        }
        if (toCount > toBeCount) {
            return Api.fail("实到人数不能大于应到人数");
        }
        if (req.param("beginDate", "").isEmpty()) {
            return Api.fail("请选择会议时间");
        }
        if (content.isEmpty()) {
            return Api.fail("请输入内容");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("title", title);
        rec.addProperty("typeId", req.param("typeId"));
        rec.addProperty("toBeCount", toBeCount);
        rec.addProperty("toCount", toCount);
        rec.addProperty("beginDate", req.param("beginDate", "").replaceAll("\\s+", " "));
        rec.addProperty("noParticipant", req.param("noParticipant", ""));
        rec.addProperty("noParticipantIds", req.param("noParticipantIds", ""));
        rec.addProperty("meetingPlace", req.param("meetingPlace", ""));
        rec.addProperty("content", content);
        rec.addProperty("userId", req.userId());
        rec.addProperty("partyBranchId", Store.str(req.user(), "partyBranchId"));
        rec.addProperty("degreeCount", 0);
        rec.add("imgPaths", imagePaths(req, 8));
        JsonArray videos = new JsonArray();
        JsonObject video = Store.get("videos", req.param("videoId", ""));
        if (video != null) {
            videos.add(Store.str(video, "path"));
        }
        rec.add("videoPaths", videos);
        rec.addProperty("mobilHtmlPath", htmlPage(title, content));
        Store.insert(table, rec);
        return Api.ok("提交成功");
    }

    /** The paths of the uploaded pictures imgId1..imgIdN. */
    private static JsonArray imagePaths(Req req, int max) {
        JsonArray paths = new JsonArray();
        for (int i = 1; i <= max; i++) {
            JsonObject image = Store.get("images", req.param("imgId" + i, ""));
            if (image != null) {
                paths.add(Store.str(image, "path"));
            }
        }
        return paths;
    }

    /* ------------------------------------------------------------- discussions */

    /** The topics the user may see: range 4 own branch, 3 own region, 2 the whole city. */
    private static JsonObject discussList(Req req) {
        JsonObject me = req.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : newestFirst(Store.all("discussBusinesses"))) {
            JsonObject author = Store.get("users", Store.str(rec, "userId"));
            String range = Store.str(rec, "visibleRangeId");
            boolean visible = req.userId().equals(Store.str(rec, "userId"))
                    || "2".equals(range)
                    || ("3".equals(range) && same(author, me, "regionId"))
                    || ("4".equals(range) && same(author, me, "partyBranchId"));
            if (visible) {
                list.add(discussView(rec));
            }
        }
        return Api.pageUnderBoth(list, req);
    }

    private static boolean same(JsonObject a, JsonObject b, String field) {
        String value = Store.str(a, field);
        return value != null && value.equals(Store.str(b, field));
    }

    private static JsonObject discussView(JsonObject rec) {
        JsonObject view = withShowTime(rec.deepCopy());
        view.remove("content");
        view.addProperty("commentCount",
                Store.where(Store.all("discussComments"), "discussBusinessId", Store.str(rec, "id")).size());
        putUser(view, Store.str(rec, "userId"));
        putRecord(view, "dscussBusinessType", Store.get("discussTypes", Store.str(rec, "typeId")));
        return view;
    }

    private static JsonObject discussDetail(Req req) {
        JsonObject rec = Store.get("discussBusinesses", req.param("id", ""));
        if (rec == null) {
            return Api.fail("该话题不存在");
        }
        JsonObject reply = Api.ok();
        reply.add("content", rec.get("content"));
        reply.add("discussBusiness", discussView(rec));
        return reply;
    }

    private static JsonObject discussComments(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : newestFirst(Store.where(Store.all("discussComments"), "discussBusinessId",
                req.param("discussBusinessId", "")))) {
            JsonObject view = rec.deepCopy();
            putUser(view, Store.str(rec, "userId"));
            JsonObject author = Store.get("users", Store.str(rec, "userId"));
            putRecord(view, "partyBranch", branchView(Store.str(author, "partyBranchId")));
            list.add(view);
        }
        return Api.pageUnderBoth(list, req);
    }

    private static JsonObject submitDiscussComment(Req req) {
        String id = req.param("discussBusinessId", "");
        String content = req.param("content", "").trim();
        if (Store.get("discussBusinesses", id) == null) {
            return Api.fail("该话题不存在");
        }
        if (content.isEmpty()) {
            return Api.fail("请输入评论内容");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("discussBusinessId", id);
        comment.addProperty("content", content);
        comment.addProperty("userId", req.userId());
        Store.insert("discussComments", comment);
        return Api.ok("提交成功");
    }

    private static JsonObject addDiscuss(Req req) {
        String title = req.param("title", "").trim();
        String snippet = req.param("snippetInfo", "").trim();
        String content = req.param("content", "").trim();
        String range = req.param("visibleRangeId", "");
        if (title.isEmpty()) {
            return Api.fail("请输入标题");
        }
        if (Store.get("discussTypes", req.param("typeId", "")) == null) {
            return Api.fail("请选择话题类别");
        }
        if (snippet.length() < 10) {
            return Api.fail("摘要内容不得少于10个字");
        }
        if (content.isEmpty()) {
            return Api.fail("请输入内容");
        }
        if (!"2".equals(range) && !"3".equals(range) && !"4".equals(range)) {
            return Api.fail("请选择可见范围");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("title", title);
        rec.addProperty("typeId", req.param("typeId"));
        rec.addProperty("snippetInfo", snippet);
        rec.addProperty("content", content);
        rec.addProperty("visibleRangeId", range);
        rec.addProperty("userId", req.userId());
        rec.addProperty("degreeCount", 0);
        rec.add("imgPaths", imagePaths(req, 7));
        Store.insert("discussBusinesses", rec);
        return Api.ok("提交成功");
    }

    /* ----------------------------------------------------------- pioneer votes */

    private static JsonObject votes(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : newestFirst(Store.all("votes"))) {
            JsonObject view = withShowTime(rec.deepCopy());
            view.addProperty("voteCount", voteRecords(Store.str(rec, "id")).size());
            view.addProperty("state", voteState(rec));
            putUser(view, Store.str(rec, "userId"));
            JsonObject author = Store.get("users", Store.str(rec, "userId"));
            JsonObject branch = Store.get("branches", Store.str(rec, "partyBranchId"));
            view.addProperty("voteBranchName", branch == null ? "" : Store.str(branch, "name"));
            view.addProperty("voteMemberName", author == null ? "" : Store.str(author, "name"));
            list.add(view);
        }
        return Api.pageUnderBoth(list, req);
    }

    private static List<JsonObject> voteRecords(String voteId) {
        return Store.where(Store.all("voteRecords"), "voteId", voteId);
    }

    /** "A" not begun, "E" ended, "B" running, from the vote's beginDate and endDate. */
    private static String voteState(JsonObject vote) {
        long now = System.currentTimeMillis();
        if (time(Store.str(vote, "beginDate")) > now) {
            return "A";
        }
        return time(Store.str(vote, "endDate")) < now ? "E" : "B";
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject voteDetail(Req req) {
        JsonObject vote = Store.get("votes", req.param("voteId", ""));
        if (vote == null) {
            return Api.fail("该投票不存在");
        }
        String voteId = Store.str(vote, "id");
        JsonObject view = withShowTime(vote.deepCopy());
        view.addProperty("voteCount", voteRecords(voteId).size());
        view.addProperty("state", voteState(vote));
        putUser(view, Store.str(vote, "userId"));
        putRecord(view, "partyBranch", branchView(Store.str(vote, "partyBranchId")));
        JsonArray options = new JsonArray();
        List<JsonObject> records = voteRecords(voteId);
        for (JsonObject option : Store.where(Store.all("voteOptions"), "voteId", voteId)) {
            JsonObject item = option.deepCopy();
            item.addProperty("voteCount", Store.where(records, "optionId", Store.str(option, "id")).size());
            options.add(item);
        }
        JsonObject mine = first(Store.where(records, "userId", req.userId()));
        JsonObject reply = Api.ok();
        reply.add("activityVote", view);
        reply.add("voteOption", options);
        reply.addProperty("isCanVote", mine == null ? "Y" : "N");
        reply.addProperty("myVotedOptionId", mine == null ? "" : Store.str(mine, "optionId"));
        return reply;
    }

    private static JsonObject submitVote(Req req) {
        JsonObject vote = Store.get("votes", req.param("voteId", ""));
        if (vote == null) {
            return Api.fail("该投票不存在");
        }
        String voteId = Store.str(vote, "id");
        JsonObject option = Store.get("voteOptions", req.param("optionId", ""));
        if (option == null || !voteId.equals(Store.str(option, "voteId"))) {
            return Api.fail("请选择投票对象");
        }
        String state = voteState(vote);
        if ("A".equals(state)) {
            return Api.fail("活动还未开始！");
        }
        if ("E".equals(state)) {
            return Api.fail("活动结束啦！");
        }
        if (!Store.where(voteRecords(voteId), "userId", req.userId()).isEmpty()) {
            return Api.fail("您已投过票了");
        }
        JsonObject record = new JsonObject();
        record.addProperty("voteId", voteId);
        record.addProperty("optionId", Store.str(option, "id"));
        record.addProperty("userId", req.userId());
        Store.insert("voteRecords", record);
        return Api.ok("投票成功");
    }

    /* -------------------------------- dynamics, learning exchange, party voice */

    private static JsonObject aspirations(Req req) {
        String type = req.param("type", "");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return Api.fail("类型有误");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : newestFirst(Store.where(Store.all("remainAspirations"), "type", type))) {
            JsonObject view = withShowTime(rec.deepCopy());
            view.addProperty("degreeCount", String.valueOf(Store.num(rec, "degreeCount", 0)));
            putUser(view, Store.str(rec, "userId"));
            list.add(view);
        }
        return Api.pageUnderBoth(list, req);
    }

    /* ------------------------------------------------------------------ shared */

    /** One more view of the record whose id is the parameter id. */
    private static JsonObject countView(String table, Req req) {
        return countView(table, req.param("id", ""));
    }

    private static JsonObject countView(String table, String id) {
        JsonObject rec = Store.get(table, id);
        if (rec == null) {
            return Api.fail("该内容不存在");
        }
        JsonObject change = new JsonObject();
        change.addProperty("degreeCount", Store.num(rec, "degreeCount", 0) + 1);
        Store.update(table, id, change);
        return Api.ok();
    }

    /** Newest createTime first (the stored order among equal times). */
    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> sorted = new ArrayList<>(records);
        Collections.reverse(sorted);
        sorted.sort((a, b) -> String.valueOf(Store.str(b, "createTime")).compareTo(String.valueOf(Store.str(a, "createTime"))));
        return sorted;
    }

    private static JsonObject withShowTime(JsonObject view) {
        String time = Store.str(view, "createTime");
        if (time != null && !view.has("showCreateTime")) {
            view.addProperty("showCreateTime", time.length() >= 10 ? time.substring(0, 10) : time);
        }
        return view;
    }

    private static void putUser(JsonObject view, String userId) {
        JsonObject user = userId == null ? null : Store.get("users", userId);
        if (user != null) {
            view.add("user", SessionApi.userView(user));
        }
    }

    private static void putRecord(JsonObject view, String key, JsonObject record) {
        if (record != null) {
            view.add(key, record.deepCopy());
        }
    }

    private static JsonObject branchView(String branchId) {
        JsonObject branch = branchId == null ? null : Store.get("branches", branchId);
        if (branch == null) {
            return null;
        }
        JsonObject view = branch.deepCopy();
        JsonObject region = Store.get("regions", Store.str(branch, "regionId"));
        if (region != null) {
            view.add("region", region.deepCopy());
        }
        return view;
    }

    private static JsonObject first(List<JsonObject> records) {
        return records.isEmpty() ? null : records.get(0);
    }

    /** Writes a composed post's page (title and text, escaped) and returns its path below /res/. */
    private static String htmlPage(String title, String content) throws Exception {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h3>" + escape(title) + "</h3><p>"
                + escape(content).replace("\n", "<br>") + "</p></body></html>";
        return Store.saveFile(new Req.Upload("post.html", "text/html", html.getBytes(StandardCharsets.UTF_8)), "page");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
