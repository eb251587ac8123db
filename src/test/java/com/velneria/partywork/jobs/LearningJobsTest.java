package com.velneria.partywork.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.velneria.partywork.AppDriver;
import com.velneria.partywork.R;
import com.velneria.partywork.StubServerRule;
import com.velneria.partywork.activity.MainTableActivity;
import com.velneria.partywork.activity.NewsDetailVideoActivity;
import com.velneria.partywork.activity.learn.AnswerRecordActivity;
import com.velneria.partywork.activity.learn.ExamListActivity;
import com.velneria.partywork.activity.learn.ExamPaperActivity;
import com.velneria.partywork.activity.learn.MircoExamineDetialActivity;
import com.velneria.partywork.activity.learn.MircoPerceptionExamineActivity;
import com.velneria.partywork.activity.learn.PartyLearnActivity;
import com.velneria.partywork.activity.learn.RealizeActivity;
import com.velneria.partywork.activity.learn.statistical.OnlineExamNewActivity;
import com.velneria.partywork.activity.learn.PartyLearnListActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The learning jobs L1 to L13 (shared/JOBS.md), driven through the real screens against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// These screens count study time with System.currentTimeMillis: instrumented, they follow the
// Robolectric clock, which the tests move on (set to the wall clock first). Only screens without
// @LKEvent methods: instrumentation doubles a class's methods, and so their bindings.
@Config(instrumentedPackages = {
        "com.velneria.partywork.activity.NewsDetailVideoActivity",
        "com.velneria.partywork.activity.learn.PartyLearnActivity"})
public class LearningJobsTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void setUp() {
        StubServer.reset();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** L1: tab 2, member learning, a compulsory type, a course; the study time is booked on leaving. */
    @Test
    public void l1_memberCourseStudyTimeIsReported() {
        Activity tab = learningTab("member");
        clickItem(tab, R.id.gv_small_class_grid, 0);
        ActivityController<PartyLearnActivity> learn = nextController(PartyLearnActivity.class);
        AdapterView<?> types = learn.get().findViewById(R.id.gv_fe_list);
        waitForCount(types, 2);
        types.performItemClick(null, 0, 0);
        PartyLearnListActivity list = AppDriver.next(PartyLearnListActivity.class);
        AdapterView<?> courses = list.findViewById(R.id.lv_apll_learn);
        waitForCount(courses, 2);
        courses.performItemClick(null, 1, 0);
        ActivityController<NewsDetailVideoActivity> detail = nextController(NewsDetailVideoActivity.class);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        detail.pause().stop();
        learn.pause();
        StubServerRule.waitFor(() -> !Store.all("learningRecords").isEmpty(), 10000);
        JsonObject record = Store.all("learningRecords").get(0);
        assertEquals("RC", Store.str(record, "learningType"));
        assertEquals("u1", Store.str(record, "userId"));
        assertEquals(120, Store.num(record, "diff", 0));
    }

    /**
     * L2: tab 2, online exam: the lists by state, a paper in progress, two timed answers (one
     * wrong), hand-in with the score, the wrong-question review and the answer records.
     */
    @Test
    public void l2_onlineExamAnsweredScoredAndReviewed() {
        Activity tab = learningTab("member");
        clickItem(tab, R.id.gv_small_class_grid, 1);
        ExamListActivity exams = AppDriver.next(ExamListActivity.class);
        ViewPager pages = exams.findViewById(R.id.vp_exam_list_container);
        waitForCount(exams.findViewById(R.id.lv_exam_not_stared), 1);
        pages.setCurrentItem(2);
        waitForCount(exams.findViewById(R.id.lv_exam_expired), 1);
        AdapterView<?> running = exams.findViewById(R.id.lv_exam_in_progress);
        waitForCount(running, 1);
        running.performItemClick(null, 1, 0);

        ExamPaperActivity paper = AppDriver.next(ExamPaperActivity.class);
        waitForText(paper, R.id.tv_exam_title, "党章党规知识测试");
        assertEquals("30分钟", text(paper, R.id.tv_duration));
        paper.findViewById(R.id.btn_start_answer_only).performClick();

        OnlineExamNewActivity exam = AppDriver.next(OnlineExamNewActivity.class);
        StubServerRule.waitFor(() -> text(exam, R.id.tv_online_examin_title).contains("最高领导机关"), 10000);
        AdapterView<?> options = exam.findViewById(R.id.lv_online_exam_list);
        options.performItemClick(null, 0, 0);
        exam.findViewById(R.id.btn_next_question).performClick();
        assertTrue(text(exam, R.id.tv_online_examin_title).contains("预备期"));
        options.performItemClick(null, 0, 0);
        assertEquals("B", text(exam, R.id.tv_right_answer));
        exam.findViewById(R.id.btn_next_question).performClick();
        assertEquals("1", text(exam, R.id.tv_score));
        assertEquals("2", text(exam, R.id.tv_test_score));
        StubServerRule.waitFor(() -> !ExamRecords.of("u1").isEmpty(), 10000);
        JsonObject record = ExamRecords.of("u1").get(0);
        assertEquals(1, Store.num(record, "score", -1));
        assertEquals("eq-2", Store.str(record, "errorchain"));

        exam.findViewById(R.id.ll_only_err).performClick();
        assertTrue(text(exam, R.id.tv_online_examin_title).contains("预备期"));
        assertEquals("A", text(exam, R.id.tv_user_answer));

        paper.findViewById(R.id.btn_answer_his).performClick();
        AnswerRecordActivity records = AppDriver.next(AnswerRecordActivity.class);
        waitForCount(records.findViewById(R.id.lv_record_answer), 1);
    }

    /**
     * L3: a member posts a learning insight (an empty one is refused on the screen); the branch
     * secretary passes it and rejects another from the review list.
     */
    @Test
    public void l3_insightPostedThenPassedAndRejected() {
        Activity tab = learningTab("member");
        clickItem(tab, R.id.gv_small_class_grid, 2);
        RealizeActivity realize = AppDriver.next(RealizeActivity.class);
        AdapterView<?> list = realize.findViewById(R.id.realize_list);
        waitForCount(list, 2);
        realize.findViewById(R.id.serial_btn).performClick();
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) realize.findViewById(R.id.serial_content)).setText("牢记初心使命，立足岗位作贡献。");
        realize.findViewById(R.id.serial_btn).performClick();
        waitForCount(list, 3);
        JsonObject posted = Store.first("feelings", "content", "牢记初心使命，立足岗位作贡献。");
        assertEquals("SWA", Store.str(posted, "state"));

        Activity secretaryTab = learningTab("branchsec");
        clickItem(secretaryTab, R.id.gv_small_class_grid, 2);
        RealizeActivity secretary = AppDriver.next(RealizeActivity.class);
        secretary.findViewById(R.id.rl_ljtb_right_layout).performClick();
        MircoPerceptionExamineActivity review = AppDriver.next(MircoPerceptionExamineActivity.class);
        AdapterView<?> toReview = review.findViewById(R.id.lv_ampe);
        waitForCount(toReview, 3);
        row(toReview, 0).findViewById(R.id.rl_ampe_parent).performClick();
        MircoExamineDetialActivity pass = AppDriver.next(MircoExamineDetialActivity.class);
        pass.findViewById(R.id.tv_amed_submit).performClick();
        StubServerRule.waitFor(() -> "SAP".equals(Store.str(Store.get("feelings", Store.str(posted, "id")), "state")), 10000);
        row(toReview, 1).findViewById(R.id.rl_ampe_parent).performClick();
        MircoExamineDetialActivity reject = AppDriver.next(MircoExamineDetialActivity.class);
        reject.findViewById(R.id.ll_amed_refuse).performClick();
        reject.findViewById(R.id.tv_amed_submit).performClick();
        StubServerRule.waitFor(() -> "SAN".equals(Store.str(Store.get("feelings", "fl-3"), "state")), 10000);
    }

    // ---- helpers ----

    /** Logs in, waits for the main screen and opens its tab 2 (learning). */
    static MainTableActivity learningTab(String account) {
        AppDriver.logIn(account);
        MainTableActivity main = nextController(MainTableActivity.class).get();
        TabHost host = main.findViewById(android.R.id.tabhost);
        host.setCurrentTab(2);
        StubServerRule.waitFor(() -> main.findViewById(R.id.gv_small_class_grid) != null, 10000);
        return main;
    }

    /** Waits for the app to start an activity of that type, then launches it. */
    static <T extends Activity> ActivityController<T> nextController(Class<T> expected) {
        Intent[] seen = new Intent[1];
        StubServerRule.waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && expected.getName().equals(intent.getComponent().getClassName())) {
                seen[0] = intent;
            }
            return seen[0] != null;
        }, 10000);
        return Robolectric.buildActivity(expected, seen[0]).setup();
    }

    static void clickItem(Activity activity, int listId, int position) {
        AdapterView<?> view = activity.findViewById(listId);
        assertNotNull(view);
        view.performItemClick(null, position, 0);
    }

    static void waitForCount(AdapterView<?> view, int count) {
        StubServerRule.waitFor(() -> view.getAdapter() != null && itemCount(view) >= count, 10000);
        assertEquals(count, itemCount(view));
    }

    /** The view of item index of a list (after its header rows). */
    static View row(AdapterView<?> view, int index) {
        int headers = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
        return ((ListAdapter) view.getAdapter()).getView(headers + index, null, (ViewGroup) view);
    }

    static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    static void waitForText(Activity activity, int id, String expected) {
        StubServerRule.waitFor(() -> expected.equals(text(activity, id)), 10000);
    }

    /** The answer records of a user, as the stand-in keeps them. */
    static final class ExamRecords {
        static List<JsonObject> of(String userId) {
            return Store.where(Store.all("examRecords"), "userid", userId);
        }
    }

    static int itemCount(AdapterView<?> view) {
        Object adapter = view.getAdapter();
        int headers = 0;
        if (view instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) view;
            headers = list.getHeaderViewsCount() + list.getFooterViewsCount();
        }
        return ((ListAdapter) adapter).getCount() - headers;
    }
}
