package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The online exam: papers ("examPapers": title, publicUnit, startTime, endTime, duration in
 * minutes, num = attempts a day, 0 for any, judgement 0 = answers shown, questionRand 1 = fixed
 * order), their questions ("examQuestions": paperId, questionType, questions, optionss as
 * "A&text^B&text", answer) and the answer records ("examRecords", one per handed-in paper, named as
 * the app's GetRecordBean reads them). A paper's state follows its times: 0 not started, 1 in
 * progress, 2 ended. A record's score is its number of right answers, checked against the stored
 * answers.
 */
final class ExamApi {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private ExamApi() {
    }

    static void register() {
        Api.wn("onlineexam/getPaperList", ExamApi::paperList);
        Api.wn("onlineexam/getPaperbyID", ExamApi::paper);
        Api.wn("onlineexam/getQuestionListByUser", ExamApi::questions);
        Api.wn("onlineexam/submitQuestionResult", ExamApi::submit);
        Api.wn("onlineexam/getRecords", ExamApi::records);
    }

    /** 0 not started, 1 in progress, 2 ended. */
    static int state(JsonObject paper) {
        String now = Store.now();
        if (now.compareTo(Store.str(paper, "startTime")) < 0) {
            return 0;
        }
        return now.compareTo(Store.str(paper, "endTime")) > 0 ? 2 : 1;
    }

    static List<JsonObject> recordsOf(String userId, String paperId) {
        return Store.where(Store.where(Store.all("examRecords"), "userid", userId), "blankid", paperId);
    }

    private static JsonObject paperView(JsonObject paper, String userId) {
        JsonObject view = paper.deepCopy();
        List<JsonObject> mine = recordsOf(userId, Store.str(paper, "id"));
        int best = 0;
        for (JsonObject record : mine) {
            best = Math.max(best, Store.num(record, "score", 0));
        }
        view.addProperty("answerStatus", mine.size());
        view.addProperty("maxsource", best);
        view.addProperty("counts", Store.where(Store.all("examQuestions"), "paperId", Store.str(paper, "id")).size());
        return view;
    }

    private static JsonObject paperList(Req req) {
        int status = req.intParam("status", 1);
        List<JsonObject> papers = new ArrayList<>();
        for (JsonObject paper : Store.all("examPapers")) {
            if (state(paper) == status) {
                papers.add(paperView(paper, req.userId()));
            }
        }
        JsonObject page = Api.page(new JsonObject(), "records", papers, req);
        JsonObject reply = Api.ok();
        reply.add("result", page);
        return reply;
    }

    private static JsonObject paper(Req req) {
        JsonObject paper = Store.get("examPapers", req.param("id", ""));
        if (paper == null) {
            return Api.fail("该考试不存在");
        }
        JsonObject reply = Api.ok();
        reply.add("result", paperView(paper, req.userId()));
        return reply;
    }

    private static int todayCount(String userId, String paperId) {
        String today = Store.now().substring(0, 10);
        int count = 0;
        for (JsonObject record : recordsOf(userId, paperId)) {
            if (Store.str(record, "createtime").startsWith(today)) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject questions(Req req) {
        JsonObject paper = Store.get("examPapers", req.param("blankId", ""));
        if (paper == null) {
            return Api.fail("该考试不存在");
        }
        int state = state(paper);
        if (state != 1) {
            return Api.fail(state == 0 ? "考试未开始" : "考试已结束");
        }
        int num = Store.num(paper, "num", 0);
        if (num > 0 && todayCount(req.userId(), Store.str(paper, "id")) >= num) {
            return Api.fail("答题次数已用完");
        }
        JsonArray list = new JsonArray();
        for (JsonObject question : Store.where(Store.all("examQuestions"), "paperId", Store.str(paper, "id"))) {
            JsonObject view = question.deepCopy();
            view.remove("paperId");
            list.add(view);
        }
        JsonObject reply = Api.ok();
        reply.add("result", list);
        return reply;
    }

    /** Hands in a paper: list is the JSON array of the questions with answerUser, beginTime, endTime. */
    private static JsonObject submit(Req req) {
        JsonArray list;
        try {
            JsonElement parsed = new JsonParser().parse(req.param("list", ""));
            list = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            list = new JsonArray();
        }
        if (list.size() == 0) {
            return Api.fail("没有答题内容");
        }
        String paperId = null;
        int right = 0;
        String begin = null;
        String end = null;
        List<String> ids = new ArrayList<>();
        List<String> wrong = new ArrayList<>();
        for (JsonElement element : list) {
            JsonObject answer = element.getAsJsonObject();
            JsonObject question = Store.get("examQuestions", Store.str(answer, "id"));
            if (question == null || (paperId != null && !paperId.equals(Store.str(question, "paperId")))) {
                return Api.fail("试题有误");
            }
            paperId = Store.str(question, "paperId");
            ids.add(Store.str(question, "id"));
            String given = Store.str(answer, "answerUser");
            if (given != null && given.equals(Store.str(question, "answer"))) {
                right++;
            } else {
                wrong.add(Store.str(question, "id"));
            }
            begin = earlier(begin, Store.str(answer, "beginTime"), true);
            end = earlier(end, Store.str(answer, "endTime"), false);
        }
        JsonObject paper = Store.get("examPapers", paperId);
        if (paper == null || state(paper) != 1) {
            return Api.fail("考试已结束");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userid", req.userId());
        record.addProperty("blankid", paperId);
        record.addProperty("begintime", begin == null ? Store.now() : begin);
        record.addProperty("endtime", end == null ? Store.now() : end);
        record.addProperty("intervaltime", seconds(begin, end));
        record.addProperty("score", right);
        record.addProperty("successcount", right);
        record.addProperty("errorcount", list.size() - right);
        record.addProperty("questionids", String.join(",", ids));
        record.addProperty("errorchain", String.join(",", wrong));
        record.addProperty("isend", 1);
        record.addProperty("isfirst", recordsOf(req.userId(), paperId).isEmpty() ? 1 : 0);
        record.addProperty("createtime", Store.now());
        record.addProperty("updatetime", Store.now());
        Store.insert("examRecords", record);
        return Api.ok("提交成功");
    }

    private static String earlier(String current, String time, boolean first) {
        if (time == null || time.isEmpty()) {
            return current;
        }
        if (current == null) {
            return time;
        }
        return (time.compareTo(current) < 0) == first ? time : current;
    }

    private static int seconds(String begin, String end) {
        if (begin == null || end == null) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
            Date from = format.parse(begin);
            Date to = format.parse(end);
            return (int) Math.max(0, (to.getTime() - from.getTime()) / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    private static JsonObject records(Req req) {
        if (Store.get("examPapers", req.param("blankId", "")) == null) {
            return Api.fail("该考试不存在");
        }
        JsonObject reply = Api.ok();
        reply.add("result", Store.array(recordsOf(req.userId(), req.param("blankId"))));
        return reply;
    }
}
