/*
 * Robolectric tests that reach the learning statistics, rank and count screens through their real
 * entry points while a stub server answers. Before each test, the server data is reset and the
 * clock is set to real time. The test then seeds study time with studied() and logs in as a role.
 * It navigates via AppDriver and the LearningJobsTest helpers and polls until server replies have
 * filled views. Each test checks the text shown, fields read by reflection from charts, or the
 * praise rows the server stored for each like.
 */
package com.velneria.partywork.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velneria.partywork.AppDriver;
import com.velneria.partywork.R;
import com.velneria.partywork.StubServerRule;
import com.velneria.partywork.activity.LearnCountActivity;
import com.velneria.partywork.activity.MainActivity;
import com.velneria.partywork.activity.RankingActivity;
import com.velneria.partywork.activity.learn.ExamStatisticalActivity;
import com.velneria.partywork.activity.learn.LearnRankAllActivity;
import com.velneria.partywork.activity.learn.StudyStatisticsActivity;
import com.velneria.partywork.activity.learn.statistical.PartyStaticalListActivity;
import com.velneria.partywork.view.ChartView;
import com.velneria.partywork.activity.learn.SearchLearnBranchActivity;
import com.velneria.partywork.activity.learn.StudyStatyActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static com.velneria.partywork.AppDriver.text;
import static com.velneria.partywork.jobs.LearningJobsTest.clickItem;
import static com.velneria.partywork.jobs.LearningJobsTest.itemCount;
import static com.velneria.partywork.jobs.LearningJobsTest.learningTab;
import static com.velneria.partywork.jobs.LearningJobsTest.pageView;
import static com.velneria.partywork.jobs.LearningJobsTest.row;
import static com.velneria.partywork.jobs.LearningJobsTest.waitForCount;
import static org.junit.Assert.assertEquals;

/**
 * Learning statistics, ranks and counts, driven through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningStatsJobsTest {
    /**
     * The stub server is started once for the class and shared by all its tests.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void setUp() {
        // Resets server data so the study records and praises seeded in one test do not leak into
        // the next.
        StubServerRule.reset();
        // Sets the simulated clock to the real time, so "today" in the app matches the dates of
        // the records the server stores.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Study time booked today by a user (what submitLearningStatistics stores). */
    static void studied(String userId, String type, int seconds) {
        // The record is stored with the key names the server's learning records use. diff is in
        // seconds: 5400 shows as 1 hour 30 minutes, and 7200 charts as 120 minutes. No date is set
        // here, so the record counts for whatever day the server assigns when it stores it.
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("learningType", type);
        record.addProperty("diff", seconds);
        Store.insert("learningRecords", record);
    }

    /**
     * L9: tab 2, learning statistics of the branch secretary: today's study time and last login per
     * member, the exam totals per member and one member's exam statistics.
     */
    @Test
    public void l9_branchLearningAndExamStatistics() {
        // 5400 s is 90 minutes, which row 0 of the study page renders as "1小时30分钟".
        studied("u1", "RC", 5400);
        // Logging in as the member first gives that member a last login today, which is why row
        // 0's time column equals the first 10 characters of Store.now().
        AppDriver.logIn("member");
        Activity tab = learningTab("branchsec");
        // Grid item 4 of the branch secretary's learning tab opens the statistics screen.
        clickItem(tab, R.id.gv_small_class_grid, 4);
        StudyStatyActivity staty = AppDriver.next(StudyStatyActivity.class);
        ViewPager pages = staty.findViewById(R.id.vp_ass_container);
        // pageView returns the view of one ViewPager page. Page 0 lists today's study time, one
        // row per member.
        AdapterView<?> study = pageView(pages, 0).findViewById(R.id.lv_exam);
        waitForCount(study, 2);
        assertEquals("张明", ((TextView) row(study, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1小时30分钟", ((TextView) row(study, 0).findViewById(R.id.longtime)).getText().toString());
        assertEquals(Store.now().substring(0, 10), ((TextView) row(study, 0).findViewById(R.id.time)).getText().toString());

        // Page 1 holds the exam totals. Its list is looked up only after the page is made current,
        // so the list belongs to that page.
        pages.setCurrentItem(1);
        AdapterView<?> exams = pageView(pages, 1).findViewById(R.id.lv_exam);
        waitForCount(exams, 2);
        // Tapping position 1 opens that member's exam statistics, whose list and cumulative score
        // come from the server.
        exams.performItemClick(null, 1, 0);
        ExamStatisticalActivity member = AppDriver.next(ExamStatisticalActivity.class);
        waitForCount(member.findViewById(R.id.lv_exam_text), 1);
        assertEquals("王强", text(member, R.id.tv_name));
        assertEquals("1", text(member, R.id.tv_cumulative_score));
    }

    /** L9: the city organisation department picks a branch by name and sees its exam totals. */
    @Test
    public void l9_cityDepartmentPicksABranch() {
        // Logs in as the city organisation department, whose statistics screen has a branch picker
        // on the exam page.
        Activity tab = learningTab("cityorg");
        clickItem(tab, R.id.gv_small_class_grid, 4);
        StudyStatyActivity staty = AppDriver.next(StudyStatyActivity.class);
        ViewPager pages = staty.findViewById(R.id.vp_ass_container);
        pages.setCurrentItem(1);
        android.view.View examPage = pageView(pages, 1);
        AdapterView<?> exams = examPage.findViewById(R.id.lv_exam);
        // The exam list's adapter is set only after the first reply, so the test waits for it
        // before picking a branch. The later count of 2 then reflects the chosen branch.
        StubServerRule.waitFor(() -> exams.getAdapter() != null, 10000);
        examPage.findViewById(R.id.tv_input_branch).performClick();
        SearchLearnBranchActivity search = AppDriver.next(SearchLearnBranchActivity.class);
        ((EditText) search.findViewById(R.id.et_input_dues_branch)).setText("向阳街道");
        search.findViewById(R.id.tv_search).performClick();
        AdapterView<?> found = search.findViewById(R.id.lv_search_result);
        StubServerRule.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0, 10000);
        found.performItemClick(null, 0, 0);
        // Picking a result returns to the statistics screen, which reloads the exam totals for
        // that branch. The test polls until two rows show.
        StubServerRule.waitFor(() -> itemCount(exams) == 2, 10000);
        assertEquals("向阳街道第一党支部", ((TextView) examPage.findViewById(R.id.tv_input_branch)).getText().toString());
    }

    /**
     * L10: from the old home page (host), the learning rank of today ordered by today's study
     * time; a like counts once a day (a second one is refused); the week rank takes its own like.
     */
    @Test
    public void l10_learningRankWithLikes() {
        // The seeded times are 3000 s for u3, 2000 s for u6 and 1000 s for u1, so today's rank
        // puts u3 first, u6 second and u1 third.
        studied("u3", "PC", 3000);
        studied("u6", "RC", 2000);
        studied("u1", "RC", 1000);
        AppDriver.logIn("member");
        // Builds the home page directly and waits for the rank entry, which is present only once
        // the page's layout is filled.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubServerRule.waitFor(() -> home.findViewById(R.id.main_ranking_ll) != null, 10000);
        home.findViewById(R.id.main_ranking_ll).performClick();
        LearnRankAllActivity ranks = AppDriver.next(LearnRankAllActivity.class);
        ViewPager pages = ranks.findViewById(R.id.vp_alr_container);
        View today = pageView(pages, 0);
        StubServerRule.waitFor(() -> "王强".contentEquals(((TextView) today.findViewById(R.id.tv_ranking_frist_name)).getText()), 10000);
        assertEquals("刘洋", ((TextView) today.findViewById(R.id.tv_ranking_second_name)).getText().toString());
        assertEquals("张明", ((TextView) today.findViewById(R.id.tv_ranking_thrid_name)).getText().toString());
        // A tap on the second place's image likes u6; the like count under that place turns to "1"
        // after the reply.
        today.findViewById(R.id.iv_ranking_second).performClick();
        StubServerRule.waitFor(() -> "1".contentEquals(((TextView) today.findViewById(R.id.ranking_second_zan)).getText()), 10000);
        // A second tap on the same day is refused with a toast. The single praise row for u6 shows
        // that the server stored no second like.
        today.findViewById(R.id.iv_ranking_second).performClick();
        StubServerRule.waitFor(() -> "今天已经点过赞了".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(1, Store.where(Store.all("praises"), "toUserId", "u6").size());

        // The centre tab switches to the week rank. Likes there are stored with type "W", which is
        // why the week like on u3 counts apart from today's like.
        ranks.findViewById(R.id.tv_alr_center).performClick();
        View week = pageView(pages, 1);
        StubServerRule.waitFor(() -> "王强".contentEquals(((TextView) week.findViewById(R.id.tv_ranking_frist_name)).getText()), 10000);
        week.findViewById(R.id.iv_frist_rank).performClick();
        StubServerRule.waitFor(() -> Store.where(Store.all("praises"), "type", "W").size() == 1, 10000);
        assertEquals("u3", Store.str(Store.where(Store.all("praises"), "type", "W").get(0), "toUserId"));
    }

    /**
     * L10: back on today's rank after the week and month tabs (today's page is built anew), the
     * list below the top three shows each member once, as it did at first.
     */
    @Test
    public void l10_todayRankAfterMonthTab() {
        AppDriver.logIn("member");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubServerRule.waitFor(() -> home.findViewById(R.id.main_ranking_ll) != null, 10000);
        home.findViewById(R.id.main_ranking_ll).performClick();
        LearnRankAllActivity ranks = AppDriver.next(LearnRankAllActivity.class);
        ViewPager pages = ranks.findViewById(R.id.vp_alr_container);
        // Records how many rows today's list below the top three has when first built.
        AdapterView<?> list = pageView(pages, 0).findViewById(R.id.lv_all_ranking);
        StubServerRule.waitFor(() -> list.getAdapter() != null && itemCount(list) > 0, 10000);
        int rows = itemCount(list);

        // Switches to week, then month, then back to today. pageView(pages, 2) forces the month
        // page to be built, so today's page is rebuilt when it is shown again.
        ranks.findViewById(R.id.tv_alr_center).performClick();
        ranks.findViewById(R.id.tv_alr_right).performClick();
        pageView(pages, 2);
        ranks.findViewById(R.id.tv_alr_left).performClick();
        View today = pageView(pages, 0);
        // The top-three block turns visible once the rebuilt page has its data, so the list count
        // is read only then.
        StubServerRule.waitFor(() -> today.findViewById(R.id.rl_rank_frist).getVisibility() == View.VISIBLE, 10000);
        // An equal count means the rebuilt page did not add rows to those already listed.
        assertEquals(rows, itemCount(today.findViewById(R.id.lv_all_ranking)));
    }

    /**
     * L11: my learning count (host) charts my study minutes per kind; the older rank screen (host)
     * lists the all-time rank and takes a like.
     */
    @Test
    public void l11_myLearningCountAndRanking() {
        // 7200 s of PC and 600 s of SS chart as 120 and 10 minutes, so the chart divides the
        // seconds by 60.
        studied("u1", "PC", 7200);
        studied("u1", "SS", 600);
        AppDriver.logIn("member");
        LearnCountActivity count = Robolectric.buildActivity(LearnCountActivity.class).setup().get();
        ChartView chart = count.findViewById(R.id.chart_view);
        StubServerRule.waitFor(() -> {
            // The chart keeps its minutes per learning type in the private field mtimeList, read
            // by reflection. The map stays null until the reply is plotted, so the test polls
            // until PC reaches 120.
            Map<String, Float> minutes = ReflectionHelpers.getField(chart, "mtimeList");
            return minutes != null && Float.valueOf(120f).equals(minutes.get("PC"));
        }, 10000);
        Map<String, Float> minutes = ReflectionHelpers.getField(chart, "mtimeList");
        assertEquals(Float.valueOf(10f), minutes.get("SS"));

        // The all-time rank screen is built directly. Its top names are filled from the server, so
        // the test polls for the first name before reading the second.
        RankingActivity rank = Robolectric.buildActivity(RankingActivity.class).setup().get();
        StubServerRule.waitFor(() -> "张明".contentEquals(((TextView) rank.findViewById(R.id.ranking_first_name)).getText()), 10000);
        assertEquals("王强", ((TextView) rank.findViewById(R.id.ranking_second_name)).getText().toString());
        // Tapping the second place's image likes u3, which is checked as one praise row stored for
        // u3.
        rank.findViewById(R.id.ranking_second_img).performClick();
        StubServerRule.waitFor(() -> Store.where(Store.all("praises"), "toUserId", "u3").size() == 1, 10000);
    }

    /**
     * L9: the member charts, from the list of a branch the department looks after (host, as the
     * branch picker starts it): today's study minutes of the member as the day chart plots them.
     */
    @Test
    public void l9_memberStudyChart() {
        // 1800 s of study is 30 minutes, the value the member's day chart must contain.
        studied("u1", "RC", 1800);
        AppDriver.logIn("cityorg");
        // Starts the member list with the branch id and name extras that the branch picker passes,
        // because the list is not reached from a screen in this test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartyStaticalListActivity.class)
                .putExtra("PARTY_BRANCH_ID", "branch-1").putExtra("PARTY_BRANCH_NAME", "向阳街道第一党支部");
        PartyStaticalListActivity members = Robolectric.buildActivity(PartyStaticalListActivity.class, intent).setup().get();
        AdapterView<?> list = members.findViewById(R.id.lv_party_serial);
        waitForCount(list, 2);
        assertEquals("张明", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        // Position 1 of the member list opens that member's charts.
        list.performItemClick(null, 1, 0);
        StudyStatisticsActivity charts = AppDriver.next(StudyStatisticsActivity.class);
        StubServerRule.waitFor(() -> {
            // YStudy is the chart screen's private list of plotted study minutes, read by
            // reflection. The test polls until 30.0 appears, because the list fills from a reply.
            List<Double> study = ReflectionHelpers.getField(charts, "YStudy");
            return study.contains(30.0);
        }, 10000);
    }
}
