package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The older stack's exam page (OnlineExaminFragement in LearnEducationActivity): question
 * banks ("oldExamBanks": title) whose questions ("oldExamQuestions": bankId, num from 1,
 * questions, optionA to optionD, answer as letters, "ABC" for several) are asked one at a time.
 * A member's round through a bank is a bookmark ("oldExamMarkers": userId, blankId, isReset "Y"
 * once a new round replaced it); each answer of a round is a record ("oldExamAnswers": userId,
 * markerId, blankId, questionId, num, answer, isRight, intervalTime in seconds, reAnswered "Y" once
 * the wrong question was answered again). Counts, times and the end of a round are computed from
 * these records.
 */
final class OldExamApi {

    private OldExamApi() {
    }

    static void register() {
        Api.pmc("getQuestionByPartyMember", OldExamApi::nextQuestion);
        Api.pmc("submitQuestionAnswer", OldExamApi::answer);
        Api.pmc("getStatisByQuestionBlank", OldExamApi::statistics);
        Api.pmc("getErrorQuestionByPartyMember", OldExamApi::errorQuestion);
        Api.pmc("submitReAnswerMarker", OldExamApi::reAnswered);
    }

    private static List<JsonObject> questionsOf(String bankId) {
        List<JsonObject> questions = Store.where(Store.all("oldExamQuestions"), "bankId", bankId);
        questions.sort(Comparator.comparingInt(q -> Store.num(q, "num", 0)));
        return questions;
    }

    /** The user's bookmark of the bank in use (not reset), or null. */
    private static JsonObject marker(String userId, String bankId) {
        for (JsonObject marker : Store.find("oldExamMarkers", m -> userId.equals(Store.str(m, "userId"))
                && bankId.equals(Store.str(m, "blankId")) && !"Y".equals(Store.str(m, "isReset")))) {
            return marker;
        }
        return null;
    }

    private static JsonObject markerOrNew(String userId, String bankId) {
        JsonObject marker = marker(userId, bankId);
        if (marker == null) {
            marker = new JsonObject();
            marker.addProperty("userId", userId);
            marker.addProperty("blankId", bankId);
            marker.addProperty("isReset", "N");
            Store.insert("oldExamMarkers", marker);
        }
        return marker;
    }

    /** Ends the user's round through the bank: the next question starts a new one. */
    private static void reset(String userId, String bankId) {
        JsonObject marker = marker(userId, bankId);
        if (marker != null) {
            JsonObject change = new JsonObject();
            change.addProperty("isReset", "Y");
            Store.update("oldExamMarkers", Store.str(marker, "id"), change);
        }
    }

    private static List<JsonObject> answersOf(JsonObject marker) {
        if (marker == null) {
            return new ArrayList<>();
        }
        return Store.where(Store.all("oldExamAnswers"), "markerId", Store.str(marker, "id"));
    }

    private static boolean ended(JsonObject marker, String bankId) {
        return marker != null && answersOf(marker).size() >= questionsOf(bankId).size();
    }

    /** The bookmark as the app reads it, counted from its answers. */
    private static JsonObject markerView(JsonObject marker, String bankId) {
        JsonObject view = new JsonObject();
        int right = 0;
        int wrong = 0;
        long seconds = 0;
        for (JsonObject answer : answersOf(marker)) {
            if ("Y".equals(Store.str(answer, "isRight"))) {
                right++;
            } else {
                wrong++;
            }
            seconds += Store.num(answer, "intervalTime", 0);
        }
        view.addProperty("id", marker == null ? "" : Store.str(marker, "id"));
        view.addProperty("successCount", right);
        view.addProperty("errorCount", wrong);
        view.addProperty("intervalTime", seconds);
        view.addProperty("isEnd", ended(marker, bankId) ? "Y" : "N");
        return view;
    }

    /** A question without its bank; the app checks the answer on the screen. */
    private static JsonObject questionView(JsonObject question) {
        JsonObject view = question.deepCopy();
        view.remove("bankId");
        return view;
    }

    /**
     * The next question not yet answered: of the bank blankId (a new round of it), or with isRest
     * "Y" of a new round through every bank, or else of the first bank whose round is not ended.
     */
    private static JsonObject nextQuestion(Req req) {
        String userId = req.userId();
        String bankId = req.param("blankId", "");
        List<JsonObject> banks = Store.all("oldExamBanks");
        if (!bankId.isEmpty()) {
            if (Store.get("oldExamBanks", bankId) == null) {
                return Api.levelE("题库不存在");
            }
            reset(userId, bankId);
        } else {
            if ("Y".equals(req.param("isRest", ""))) {
                for (JsonObject bank : banks) {
                    reset(userId, Store.str(bank, "id"));
                }
            }
            for (JsonObject bank : banks) {
                if (!ended(marker(userId, Store.str(bank, "id")), Store.str(bank, "id"))) {
                    bankId = Store.str(bank, "id");
                    break;
                }
            }
        }
        JsonObject reply = Api.levelA();
        if (bankId.isEmpty()) {
            return reply;
        }
        JsonObject bank = Store.get("oldExamBanks", bankId);
        JsonObject marker = markerOrNew(userId, bankId);
        List<String> answered = new ArrayList<>();
        for (JsonObject answer : answersOf(marker)) {
            answered.add(Store.str(answer, "questionId"));
        }
        List<JsonObject> questions = questionsOf(bankId);
        JsonObject questionBank = new JsonObject();
        questionBank.addProperty("id", bankId);
        questionBank.addProperty("title", Store.str(bank, "title"));
        questionBank.addProperty("count", questions.size());
        questionBank.addProperty("showCreateTime", Store.str(bank, "createTime"));
        reply.add("questionBank", questionBank);
        reply.add("bookMarker", markerView(marker, bankId));
        for (JsonObject question : questions) {
            if (!answered.contains(Store.str(question, "id"))) {
                reply.add("question", questionView(question));
                break;
            }
        }
        return reply;
    }

    /** Letters A to D, each once, in order; null when the answer holds anything else. */
    private static String letters(String answer) {
        char[] chars = answer.trim().toUpperCase().toCharArray();
        Arrays.sort(chars);
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] < 'A' || chars[i] > 'D' || (i > 0 && chars[i] == chars[i - 1])) {
                return null;
            }
        }
        return chars.length == 0 ? null : new String(chars);
    }

    /** Stores the user's answer to question id in the round of its bank. */
    private static JsonObject answer(Req req) {
        JsonObject question = Store.get("oldExamQuestions", req.param("id", ""));
        if (question == null) {
            return Api.levelE("试题不存在");
        }
        String given = letters(req.param("answer", ""));
        if (given == null) {
            return Api.levelE("请选择答案");
        }
        String bankId = Store.str(question, "bankId");
        JsonObject marker = markerOrNew(req.userId(), bankId);
        if (!Store.where(answersOf(marker), "questionId", Store.str(question, "id")).isEmpty()) {
            return Api.levelE("本题已作答");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", req.userId());
        record.addProperty("markerId", Store.str(marker, "id"));
        record.addProperty("blankId", bankId);
        record.addProperty("questionId", Store.str(question, "id"));
        record.addProperty("num", Store.num(question, "num", 0));
        record.addProperty("answer", given);
        record.addProperty("isRight", given.equals(letters(Store.str(question, "answer"))) ? "Y" : "N");
        record.addProperty("intervalTime", Math.max(0, req.intParam("intervalTime", 0)));
        record.addProperty("reAnswered", "N");
        Store.insert("oldExamAnswers", record);
        return Api.levelA();
    }

    /** The round's counts and time; isAllEnd "Y" when the user's rounds of every bank are ended. */
    private static JsonObject statistics(Req req) {
        String bankId = req.param("blankId", "");
        if (Store.get("oldExamBanks", bankId) == null) {
            return Api.levelE("题库不存在");
        }
        boolean allEnd = true;
        for (JsonObject bank : Store.all("oldExamBanks")) {
            allEnd &= ended(marker(req.userId(), Store.str(bank, "id")), Store.str(bank, "id"));
        }
        JsonObject reply = Api.levelA();
        reply.add("bookmarker", markerView(marker(req.userId(), bankId), bankId));
        reply.addProperty("isAllEnd", allEnd ? "Y" : "N");
        return reply;
    }

    /** The wrong answers of the round not yet answered again, by question number. */
    private static List<JsonObject> openErrors(JsonObject marker) {
        List<JsonObject> errors = new ArrayList<>();
        for (JsonObject answer : answersOf(marker)) {
            if ("N".equals(Store.str(answer, "isRight")) && !"Y".equals(Store.str(answer, "reAnswered"))) {
                errors.add(answer);
            }
        }
        errors.sort(Comparator.comparingInt(a -> Store.num(a, "num", 0)));
        return errors;
    }

    /** The first wrong question of the round, with recordId = its answer record. */
    private static JsonObject errorQuestion(Req req) {
        String bankId = req.param("blankId", "");
        if (Store.get("oldExamBanks", bankId) == null) {
            return Api.levelE("题库不存在");
        }
        JsonObject reply = Api.levelA();
        List<JsonObject> errors = openErrors(marker(req.userId(), bankId));
        if (!errors.isEmpty()) {
            JsonObject record = errors.get(0);
            reply.addProperty("recordId", Store.str(record, "id"));
            reply.add("question", questionView(Store.get("oldExamQuestions", Store.str(record, "questionId"))));
        }
        return reply;
    }

    /** Marks a wrong answer of the user as answered again; count = the wrong ones left. */
    private static JsonObject reAnswered(Req req) {
        JsonObject record = Store.get("oldExamAnswers", req.param("recordId", ""));
        if (record == null || !req.userId().equals(Store.str(record, "userId"))
                || !"N".equals(Store.str(record, "isRight"))) {
            return Api.levelE("错题记录不存在");
        }
        JsonObject change = new JsonObject();
        change.addProperty("reAnswered", "Y");
        Store.update("oldExamAnswers", Store.str(record, "id"), change);
        JsonObject reply = Api.levelA();
        reply.addProperty("count", openErrors(Store.get("oldExamMarkers", Store.str(record, "markerId"))).size());
        return reply;
    }
}
