/*
 * Robolectric tests that drive the learning screens against a stub server and check four rules. A
 * session the server no longer knows makes the app toast and log out. A paper that has not opened
 * cannot be started. A paper whose attempts for the day are used up cannot be started again. A
 * timed paper hands itself in once its time runs out. Each test starts from reset server data and
 * a clock set to the real time, then uses the LearningJobsTest helpers to open the learning tab
 * and wait for lists to fill.
 */
package com.velneria.partywork.jobs;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.velneria.partywork.AppDriver;
import com.velneria.partywork.R;
import com.velneria.partywork.StubServerRule;
import com.velneria.partywork.activity.learn.ExamListActivity;
import com.velneria.partywork.activity.learn.ExamPaperActivity;
import com.velneria.partywork.activity.learn.PartyLearnActivity;
import com.velneria.partywork.activity.learn.statistical.OnlineExamNewActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;
import stubserver.StubServer;

import static com.velneria.partywork.jobs.LearningJobsTest.clickItem;
import static com.velneria.partywork.jobs.LearningJobsTest.learningTab;
import static com.velneria.partywork.jobs.LearningJobsTest.waitForCount;
import static com.velneria.partywork.jobs.LearningJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the learning jobs rest on: an expired session, an exam not yet open, the exam
 * attempts of a day.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningRulesTest {
    /**
     * One stub server is shared by every test in the class; the rule starts it once, and setUp
     * only resets its data.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void setUp() {
        // Clears what earlier tests stored, so the attempt and exam-record checks below start from
        // the same data.
        StubServerRule.reset();
        // Moves the simulated clock to the real time, so checks such as whether a paper has
        // started, or whether a record is from today, agree with the dates Store.now() gives the
        // stored records.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** A learning list asked for with an expired session (201) tells so and logs out. */
    @Test
    public void expiredSessionLogsOut() {
        // Logs in first so the app holds a session.
        AppDriver.logIn("member");
        // Resetting the server after the login leaves the app with a session the server no longer
        // answers for, so the next request gets the expired reply (201).
        StubServer.reset();
        Robolectric.buildActivity(PartyLearnActivity.class).setup();
        String overtime = RuntimeEnvironment.getApplication().getString(R.string.string_login_overtime);
        // The toast is shown only after the asynchronous reply arrives, so the test polls for up
        // to 10000 ms instead of reading the toast at once.
        StubServerRule.waitFor(() -> overtime.equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Shows that the request which drew the expired reply was the learning-type list that
        // PartyLearnActivity asks for on start.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.endsWith("/wn/mobile/findPartyMemberLearnTypeList")));
    }

    /** A paper that has not started cannot be begun. */
    @Test
    public void examNotStartedCannotBeBegun() {
        Activity tab = learningTab("member");
        // Grid item 1 of the learning tab opens the exam list.
        clickItem(tab, R.id.gv_small_class_grid, 1);
        ExamListActivity exams = AppDriver.next(ExamListActivity.class);
        AdapterView<?> waiting = exams.findViewById(R.id.lv_exam_not_stared);
        // The not-started list fills from a server reply, so the click waits until it has one
        // entry.
        waitForCount(waiting, 1);
        // The tap goes to position 1 while the list counts one entry, so the clickable rows are
        // offset by one from the counted ones.
        waiting.performItemClick(null, 1, 0);
        ExamPaperActivity paper = AppDriver.next(ExamPaperActivity.class);
        // Waiting for the title shows the paper's details have loaded before the start button is
        // read.
        waitForText(paper, R.id.tv_exam_title, "党史知识竞赛");
        Button begin = paper.findViewById(R.id.btn_start_answer_only);
        assertEquals("答题未开始", begin.getText().toString());
        assertFalse(begin.isEnabled());
    }

    /** After the attempts a paper allows, it cannot be begun again. */
    @Test
    public void examAttemptsUsedUp() {
        // Inserts three exam records for user u1 on paper ep-1, each dated now, so they all count
        // as attempts of today.
        for (int i = 0; i < 3; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("userid", "u1");
            record.addProperty("blankid", "ep-1");
            record.addProperty("score", 1);
            record.addProperty("createtime", Store.now());
            Store.insert("examRecords", record);
        }
        Activity tab = learningTab("member");
        clickItem(tab, R.id.gv_small_class_grid, 1);
        ExamListActivity exams = AppDriver.next(ExamListActivity.class);
        AdapterView<?> running = exams.findViewById(R.id.lv_exam_in_progress);
        waitForCount(running, 1);
        // As in the test above, the tap uses position 1 for the single paper in the list.
        running.performItemClick(null, 1, 0);
        ExamPaperActivity paper = AppDriver.next(ExamPaperActivity.class);
        Button again = paper.findViewById(R.id.btn_start_answer);
        // The button text changes only after the server reports the used attempts, so the test
        // polls for it before checking that the button is disabled.
        StubServerRule.waitFor(() -> "答题次数已用完".contentEquals(again.getText()), 10000);
        assertFalse(again.isEnabled());
    }

    /** A timed paper hands itself in when its time runs out; the unanswered questions count wrong. */
    @Test
    public void examHandedInWhenTimeRunsOut() {
        Activity tab = learningTab("member");
        clickItem(tab, R.id.gv_small_class_grid, 1);
        ExamListActivity exams = AppDriver.next(ExamListActivity.class);
        AdapterView<?> running = exams.findViewById(R.id.lv_exam_in_progress);
        waitForCount(running, 1);
        running.performItemClick(null, 1, 0);
        ExamPaperActivity paper = AppDriver.next(ExamPaperActivity.class);
        waitForText(paper, R.id.tv_exam_title, "党章党规知识测试");
        paper.findViewById(R.id.btn_start_answer_only).performClick();
        OnlineExamNewActivity exam = AppDriver.next(OnlineExamNewActivity.class);
        AdapterView<?> options = exam.findViewById(R.id.lv_online_exam_list);
        // The question screen fills asynchronously; the test waits for all three rows before
        // answering.
        StubServerRule.waitFor(() -> options.getAdapter().getCount() == 3, 10000);
        // Answers one question only, by tapping row 0, and leaves the rest open.
        options.performItemClick(null, 0, 0);
        // Runs the main looper 31 minutes ahead, which fires the paper's countdown without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertTrue(ShadowToast.showedToast("时间结束，提交成功"));
        // Handing in stores the record through a request, so the test polls for a record for u1
        // before reading it.
        StubServerRule.waitFor(() -> !Store.where(Store.all("examRecords"), "userid", "u1").isEmpty(), 10000);
        JsonObject record = Store.where(Store.all("examRecords"), "userid", "u1").get(0);
        // Store.num falls back to -1 when a field is missing, so a record without score or
        // errorcount fails the check. Here the one answered question gives score 1, and the
        // question left open gives errorcount 1.
        assertEquals(1, Store.num(record, "score", -1));
        assertEquals(1, Store.num(record, "errorcount", -1));
    }
}
