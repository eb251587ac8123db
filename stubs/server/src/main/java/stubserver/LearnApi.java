package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The learning endpoints: member courses and study time, exams, insights, open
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
        EduApi.register();
        StatsApi.register();
        RankApi.register();
        // The older learning hub (LearnEducationActivity) reads the same records over /pmc.
        Api.pmc("findOpenClassSubjects", req -> {
            JsonObject reply = Api.levelA();
            reply.add("dataList", Store.array(Store.all("openClassSubjects")));
            return reply;
        });
        Api.pmc("findFeelings", req -> {
            JsonObject wn = feelings(req);
            JsonObject reply = Api.levelA();
            reply.add("dataList", wn.get("dataList"));
            reply.add("pageInfo", wn.get("pageInfo"));
            return reply;
        });
        Api.pmc("submitFeeling", req -> {
            JsonObject wn = submitFeeling(req);
            if (Store.num(wn, "status", 0) == 200) {
                return Api.levelA();
            }
            JsonObject reply = Api.levelE(Store.str(wn, "msg"));
            reply.addProperty("msgContent", Store.str(wn, "msg"));
            return reply;
        });
        Api.wn("findQuestionnaireList", LearnApi::questionnaires);
        Api.wn("findQuestionnaireDetailById", LearnApi::questionnaire);
        Api.wn("saveQuestionnaireAnswer", LearnApi::answerQuestionnaire);
        Api.wn("findFeelingList", LearnApi::feelings);
        Api.wn("submitFeeling", LearnApi::submitFeeling);
        Api.wn("findFeelingListByPartyBranch", LearnApi::feelingsToReview);
        Api.wn("updateFeeling", LearnApi::reviewFeeling);
        Api.wn("submitExperience", req -> submitExperience(req, false));
        Api.wn("submitExperienceForImg", req -> submitExperience(req, true));
        Api.wn("findExperienceListByPartyBranch", req -> {
            List<String> branches = managedBranchIds(req.user());
            if (branches.isEmpty()) {
                return Api.fail("您没有审核权限");
            }
            return Api.pageUnderPageInfo(Api.ok(), "dataList", withAuthors(Store.find("experiences",
                    e -> branches.contains(Store.str(e, "branchId")))), req);
        });
        Api.wn("updateExperience", req -> review(req, "experiences"));
        Api.wn("findPartyConstits", req -> Api.pageUnderPageInfo(Api.ok(), "dataList", newestFirst(Store.all("partyConstits")), req));
        Api.wn("findSeriesSpeechs", req -> Api.pageUnderPageInfo(Api.ok(), "dataList", newestFirst(Store.all("seriesSpeechs")), req));
        Api.wn("findPartyConstitDetailById", req -> detail(req, "partyConstits", "partyConstitution"));
        Api.wn("findSeriesSpeechDetailById", req -> detail(req, "seriesSpeechs", "seriesSpeech"));
        Api.wn("partyDiscipline/findlist", LearnApi::disciplines);
        Api.wn("findOpenClassSubjects", req -> {
            JsonObject reply = Api.ok();
            reply.add("dataList", Store.array(Store.all("openClassSubjects")));
            return reply;
        });
        Api.wn("findOpenClasss", req -> {
            List<JsonObject> classes = Store.where(Store.all("openClasses"), "subjectId", req.param("subjectId"));
            return Api.pageUnderPageInfo(Api.ok(), "dataList", Store.contains(classes, "title", req.param("title")), req);
        });
    }

    /** The course types of a level ("lr" compulsory, "le" elective). */
    private static JsonObject learnTypes(Req req) {
        List<JsonObject> types = Store.where(Store.all("learnTypes"), "level", req.param("level"));
        JsonObject reply = Api.ok();
        reply.add("dataList", Store.array(types));
        return reply;
    }

    /** One page of the courses of a type and level; paging under pageInfo. */
    private static JsonObject memberLearns(Req req) {
        List<JsonObject> courses = Store.where(Store.all("memberLearns"), "typeId", req.param("typeId"));
        courses = Store.where(courses, "level", req.param("level"));
        return Api.pageUnderPageInfo(Api.ok(), "dataList", courses, req);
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

    /** The insights a member reads: the passed ones and his own. */
    private static JsonObject feelings(Req req) {
        List<JsonObject> shown = Store.find("feelings",
                f -> "SAP".equals(Store.str(f, "state")) || req.userId().equals(Store.str(f, "userId")));
        return Api.pageUnderPageInfo(Api.ok(), "dataList", withAuthors(shown), req);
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

    /** The insights of the branches the manager looks after. */
    private static JsonObject feelingsToReview(Req req) {
        List<String> branches = managedBranchIds(req.user());
        if (branches.isEmpty()) {
            return Api.fail("您没有审核权限");
        }
        List<JsonObject> posts = Store.find("feelings", f -> branches.contains(Store.str(f, "branchId")));
        return Api.pageUnderPageInfo(Api.ok(), "dataList", withAuthors(posts), req);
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

    /** Copies of the records, newest (createTime) first, with showCreateTime. */
    static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject record : records) {
            JsonObject view = record.deepCopy();
            view.addProperty("showCreateTime", Store.str(record, "createTime"));
            views.add(view);
        }
        views.sort((a, b) -> Store.str(b, "createTime").compareTo(Store.str(a, "createTime")));
        return views;
    }

    private static JsonObject detail(Req req, String table, String key) {
        JsonObject record = Store.get(table, req.param("id", ""));
        if (record == null) {
            return Api.fail("该内容不存在");
        }
        JsonObject reply = Api.ok();
        reply.add(key, record.deepCopy());
        return reply;
    }

    /** Party discipline articles, by title and state, paged under pageInfo {pages, list}. */
    private static JsonObject disciplines(Req req) {
        List<JsonObject> items = Store.contains(Store.all("partyDisciplines"), "title", req.param("title"));
        items = newestFirst(Store.where(items, "state", req.param("state")));
        int pageNum = req.intParam("pageNum", 1);
        int pageSize = req.intParam("pageSize", 10);
        JsonObject pageInfo = Store.pageObj(items.size(), pageNum, pageSize);
        pageInfo.add("list", Store.array(Store.page(items, pageNum, pageSize)));
        JsonObject reply = Api.ok();
        reply.add("pageInfo", pageInfo);
        return reply;
    }

    /**
     * The experiences a member reads (findExperienceList, registered in MemberOrgApi): the
     * passed ones and his own.
     */
    static List<JsonObject> experiencesShownTo(String userId) {
        return Store.find("experiences",
                e -> "SAP".equals(Store.str(e, "state")) || userId.equals(Store.str(e, "userId")));
    }

    /** An experience with a title and a text, or with pictures uploaded before (imageId1..8). */
    private static JsonObject submitExperience(Req req, boolean withImages) {
        String title = req.param("title", "").trim();
        String content = req.param("content", "").trim();
        if (title.isEmpty()) {
            return Api.fail("请填写标题");
        }
        JsonArray paths = new JsonArray();
        for (int i = 1; withImages && i <= 8; i++) {
            String imageId = req.param("imageId" + i, "");
            if (imageId.isEmpty()) {
                continue;
            }
            JsonObject image = Store.get("images", imageId);
            if (image == null || !req.userId().equals(Store.str(image, "userId"))) {
                return Api.fail("图片不存在");
            }
            paths.add(Store.str(image, "path"));
        }
        if (content.isEmpty() && paths.size() == 0) {
            return Api.fail("请填写内容");
        }
        JsonObject experience = new JsonObject();
        experience.addProperty("title", title);
        experience.addProperty("theme", title);
        experience.addProperty("content", content);
        experience.add("imgPaths", paths);
        experience.addProperty("state", "SWA");
        experience.addProperty("userId", req.userId());
        experience.addProperty("branchId", Store.str(req.user(), "partyBranchId"));
        Store.insert("experiences", experience);
        return Api.ok("提交成功");
    }

    /** The questionnaires, newest first, with isComplete "1" once the user answered. */
    private static JsonObject questionnaires(Req req) {
        List<JsonObject> list = newestFirst(Store.all("questionnaires"));
        for (JsonObject item : list) {
            boolean done = !Store.find("questionnaireAnswers", a -> Store.str(item, "id").equals(Store.str(a, "questionnaireId"))
                    && req.userId().equals(Store.str(a, "userId"))).isEmpty();
            item.addProperty("isComplete", done ? "1" : "0");
        }
        return Api.pageUnderPageInfo(Api.ok(), "dataList", list, req);
    }

    private static List<JsonObject> questionsOf(String questionnaireId) {
        List<JsonObject> questions = new ArrayList<>(Store.where(Store.all("questionnaireQuestions"), "questionnaireId", questionnaireId));
        questions.sort((a, b) -> Store.num(a, "num", 0) - Store.num(b, "num", 0));
        return questions;
    }

    private static JsonObject questionnaire(Req req) {
        String id = req.param("id", "");
        if (Store.get("questionnaires", id) == null) {
            return Api.fail("该问卷不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject question : questionsOf(id)) {
            JsonObject view = question.deepCopy();
            JsonObject owner = new JsonObject();
            owner.addProperty("id", id);
            view.add("questionnaire", owner);
            list.add(view);
        }
        JsonObject reply = Api.ok();
        reply.add("examineQuestionList", list);
        return reply;
    }

    /**
     * Saves the answers "questionId-A,B;questionId-C": every question answered once, with its own
     * options, one only for a single choice (type 1); a questionnaire is answered once.
     */
    private static JsonObject answerQuestionnaire(Req req) {
        String id = req.param("questionnaireId", "");
        if (Store.get("questionnaires", id) == null) {
            return Api.fail("该问卷不存在");
        }
        if (!Store.find("questionnaireAnswers", a -> id.equals(Store.str(a, "questionnaireId"))
                && req.userId().equals(Store.str(a, "userId"))).isEmpty()) {
            return Api.fail("该问卷已完成，不可再次作答");
        }
        List<JsonObject> questions = questionsOf(id);
        JsonObject chosen = new JsonObject();
        for (String part : req.param("options", "").split(";")) {
            int dash = part.lastIndexOf('-');
            if (dash <= 0) {
                continue;
            }
            String questionId = part.substring(0, dash);
            JsonObject question = Store.get("questionnaireQuestions", questionId);
            String[] letters = part.substring(dash + 1).split(",");
            if (question == null || !id.equals(Store.str(question, "questionnaireId")) || chosen.has(questionId)) {
                return Api.fail("答案有误");
            }
            if (Store.num(question, "type", 1) == 1 && letters.length != 1) {
                return Api.fail("单选题只能选择一个答案");
            }
            for (String letter : letters) {
                String option = Store.str(question, "option" + letter);
                if (option == null || option.isEmpty()) {
                    return Api.fail("答案有误");
                }
            }
            chosen.addProperty(questionId, part.substring(dash + 1));
        }
        if (chosen.size() != questions.size()) {
            return Api.fail("请回答全部问题");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("questionnaireId", id);
        answer.addProperty("userId", req.userId());
        answer.add("answers", chosen);
        Store.insert("questionnaireAnswers", answer);
        return Api.ok("提交成功");
    }
}
