/*
 * Drives the member-learning screens end to end under Robolectric and checks both what they show
 * and what they send. Each test logs in through AppDriver and clicks a grid or list item. It then
 * picks up the activity the app itself started, with nextController or AppDriver.next, so every
 * step follows the app's own intents and extras. Screen data comes from the StubServer behind
 * SERVER, and the records the app sends are read back from Store. Server answers arrive
 * asynchronously, so checks on them poll through StubServerRule.waitFor with a ten-second limit.
 * Study-time tests pause the screens after moving time on, because leaving a screen is what books
 * the time.
 */
package com.velneria.partywork.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.webkit.WebView;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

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
import com.velneria.partywork.activity.OpenClassActivity;
import com.velneria.partywork.activity.learn.LearnWebActivity;
import com.velneria.partywork.activity.TwoLeanActivity;
import com.velneria.partywork.activity.learn.PartyDisciplineActivity;
import com.velneria.partywork.activity.PreceptionActivity;
import com.velneria.partywork.activity.learn.ExperienceActivity;
import com.velneria.partywork.activity.learn.ExperienceExamineActivity;
import com.velneria.partywork.activity.LearnEducationActivity;
import com.velneria.partywork.activity.learn.PartyLearnActivity;
import com.velneria.partywork.bean.RealLizeBean;
import com.velneria.partywork.adapter.OnlineExaminAdapter;
import com.velneria.partywork.bean.OnLineExaminObj;
import com.velneria.partywork.activity.questionnaire.QuestionnaireSurveyActivity;
import com.velneria.partywork.activity.questionnaire.QuestionnaireSurveyListActivity;
import com.velneria.partywork.activity.rededucation.RedEducationActivity;
import com.velneria.partywork.activity.rededucation.RedEducationDetialActivity;
import com.velneria.partywork.activity.theme.SearchThemeEduActivity;
import com.velneria.partywork.activity.theme.ThemeEduActivity;
import com.velneria.partywork.activity.theme.ThemeEduDetailActivity;
import com.velneria.partywork.activity.learn.TipsEditActivity;
import com.velneria.partywork.activity.learn.PartyRegulationActivity;
import com.velneria.partywork.activity.learn.SerialTalkActivity;
import com.velneria.partywork.activity.learn.PublicClassActivity;
import com.velneria.partywork.app.LKOtherFinalList;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import java.util.List;

import stubserver.Store;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import stubserver.StubServer;
import org.robolectric.util.ReflectionHelpers;
import com.velneria.partywork.view.AudioMediaView;

import static com.velneria.partywork.AppDriver.page;
import static com.velneria.partywork.AppDriver.served;
import static com.velneria.partywork.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Member learning (courses and study time, online exams, insights, open classes, rules and
 * speeches, experiences, theme and red education, questionnaires and the older learning hub),
 * driven through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// These screens count study time with System.currentTimeMillis: instrumented, they follow the
// Robolectric clock, which the tests move on (set to the wall clock first). Only screens without
// @LKEvent methods: instrumentation doubles a class's methods, and so their bindings.
@Config(instrumentedPackages = {
        "com.velneria.partywork.activity.NewsDetailVideoActivity",
        "com.velneria.partywork.activity.learn.PartyLearnActivity"})
public class LearningJobsTest {
    // One StubServerRule for the whole class; per-test state is reset in setUp rather than by a
    // new rule.
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void setUp() {
        // Resets the shared server before each test, so size checks such as booked("u1").size() ==
        // 1 count only what this test caused.
        StubServerRule.reset();
        // The instrumented screens read this clock through System.currentTimeMillis. Starting it
        // at the wall time keeps their timestamps realistic before ShadowSystemClock.advanceBy
        // moves them on.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** L1: tab 2, member learning, a compulsory type, a course (its page and video served); the study time is booked on leaving. */
    @Test
    public void l1_memberCourseStudyTimeIsReported() throws Exception {
        // "member" is the account whose records are booked under user id "u1" in the checks below.
        Activity tab = learningTab("member");
        // Grid position 0 of the learning tab starts PartyLearnActivity, which nextController then
        // picks up.
        clickItem(tab, R.id.gv_small_class_grid, 0);
        // The controller is kept rather than just the activity, so the screen can be paused at the
        // end, which triggers the booking.
        ActivityController<PartyLearnActivity> learn = nextController(PartyLearnActivity.class);
        AdapterView<?> types = learn.get().findViewById(R.id.gv_fe_list);
        waitForCount(types, 2);
        // The clicked view is passed as null. The app's item listeners only get a position and an
        // id from these calls.
        types.performItemClick(null, 0, 0);
        PartyLearnListActivity list = AppDriver.next(PartyLearnListActivity.class);
        AdapterView<?> courses = list.findViewById(R.id.lv_apll_learn);
        waitForCount(courses, 2);
        // Item-click positions include any header rows that itemCount leaves out. With one header
        // row, position 1 is the first course, as readFirstAndLeave treats it.
        courses.performItemClick(null, 1, 0);
        ActivityController<NewsDetailVideoActivity> detail = nextController(NewsDetailVideoActivity.class);
        // AppDriver.page reads the body served for the URL the web view last loaded, tying the
        // chosen course to its own page.
        assertTrue(page(shadowOf((WebView) detail.get().findViewById(R.id.video_webview)).getLastLoadedUrl())
                .contains("新时代党的建设总要求"));
        // The player's address is read from its field "url" by reflection and handed to
        // AppDriver.served.
        served(ReflectionHelpers.getField(detail.get().findViewById(R.id.videoplayer), "url"));
        // Moves the Robolectric clock on by 120 000 ms. The instrumented NewsDetailVideoActivity
        // sees exactly this gap, which gives the diff of 120 asserted below.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        // Screens are paused in the order a user leaves them: the video page first, then the
        // learning list. The record is awaited only after both.
        detail.pause().stop();
        learn.pause();
        // The booking is sent in the background, so the test polls until exactly one record exists
        // for u1.
        StubServerRule.waitFor(() -> booked("u1").size() == 1, 10000);
        JsonObject record = booked("u1").get(0);
        assertEquals("RC", Store.str(record, "learningType"));
        // diff is in seconds: 2 minutes × 60 = 120. The default 0 makes a missing field fail the
        // check.
        assertEquals(120, Store.num(record, "diff", 0));
    }

    /**
     * L2: tab 2, online exam: the lists by state, a paper in progress, two timed answers (one
     * wrong), hand-in with the score, the wrong-question review and the answer records.
     */
    @Test
    public void l2_onlineExamAnsweredScoredAndReviewed() {
        Activity tab = learningTab("member");
        // Grid position 1 starts the exam list, whose pager holds one list per exam state.
        clickItem(tab, R.id.gv_small_class_grid, 1);
        ExamListActivity exams = AppDriver.next(ExamListActivity.class);
        ViewPager pages = exams.findViewById(R.id.vp_exam_list_container);
        // The first page (not started) loads one exam.
        waitForCount(exams.findViewById(R.id.lv_exam_not_stared), 1);
        // The pager moves to its third page, the expired exams, which also loads one. The
        // in-progress list is then checked, which holds the paper to answer.
        pages.setCurrentItem(2);
        waitForCount(exams.findViewById(R.id.lv_exam_expired), 1);
        AdapterView<?> running = exams.findViewById(R.id.lv_exam_in_progress);
        waitForCount(running, 1);
        // Position 1 is the in-progress exam after the list's header row.
        running.performItemClick(null, 1, 0);

        ExamPaperActivity paper = AppDriver.next(ExamPaperActivity.class);
        // The title is filled in when the paper's details arrive, so it is polled rather than
        // asserted.
        waitForText(paper, R.id.tv_exam_title, "党章党规知识测试");
        assertEquals("30分钟", text(paper, R.id.tv_duration));
        // Starts answering. The paper activity stays referenced, because its answer-history button
        // is used after hand-in.
        paper.findViewById(R.id.btn_start_answer_only).performClick();

        OnlineExamNewActivity exam = AppDriver.next(OnlineExamNewActivity.class);
        // The first question arrives asynchronously; its title text marks that it has loaded.
        StubServerRule.waitFor(() -> text(exam, R.id.tv_online_examin_title).contains("最高领导机关"), 10000);
        AdapterView<?> options = exam.findViewById(R.id.lv_online_exam_list);
        // Option 0 on the first question is the right one, since the final score counts one right
        // answer.
        options.performItemClick(null, 0, 0);
        exam.findViewById(R.id.btn_next_question).performClick();
        assertTrue(text(exam, R.id.tv_online_examin_title).contains("预备期"));
        // Option 0 (A) on the second question is wrong: the screen reveals B as the right answer
        // as soon as an option is picked.
        options.performItemClick(null, 0, 0);
        assertEquals("B", text(exam, R.id.tv_right_answer));
        // Next on the last question hands the paper in and shows the result.
        exam.findViewById(R.id.btn_next_question).performClick();
        // One right answer out of two questions: score 1, total 2.
        assertEquals("1", text(exam, R.id.tv_score));
        assertEquals("2", text(exam, R.id.tv_test_score));
        // The hand-in reaches the server in the background. This collection keys the user as
        // "userid", not "userId" as in learningRecords.
        StubServerRule.waitFor(() -> !ExamRecords.of("u1").isEmpty(), 10000);
        JsonObject record = ExamRecords.of("u1").get(0);
        assertEquals(1, Store.num(record, "score", -1));
        // errorchain lists only the wrongly answered question, eq-2.
        assertEquals("eq-2", Store.str(record, "errorchain"));

        // ll_only_err replays only the wrong questions, so the 预备期 question returns together with
        // the member's answer A.
        exam.findViewById(R.id.ll_only_err).performClick();
        assertTrue(text(exam, R.id.tv_online_examin_title).contains("预备期"));
        assertEquals("A", text(exam, R.id.tv_user_answer));

        // The paper screen was never destroyed, so its answer-history button still works after the
        // exam screen was opened on top.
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
        // Grid position 2 starts the insight screen.
        clickItem(tab, R.id.gv_small_class_grid, 2);
        RealizeActivity realize = AppDriver.next(RealizeActivity.class);
        AdapterView<?> list = realize.findViewById(R.id.realize_list);
        waitForCount(list, 2);
        // The empty post is refused with a toast before anything is sent; the list count stays at
        // 2.
        realize.findViewById(R.id.serial_btn).performClick();
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) realize.findViewById(R.id.serial_content)).setText("牢记初心使命，立足岗位作贡献。");
        realize.findViewById(R.id.serial_btn).performClick();
        // The list grows from 2 to 3 once the post is accepted and the list reloaded.
        waitForCount(list, 3);
        JsonObject posted = Store.first("feelings", "content", "牢记初心使命，立足岗位作贡献。");
        // State codes used here as they stand: "SWA" after posting, "SAP" after passing, "SAN"
        // after rejecting.
        assertEquals("SWA", Store.str(posted, "state"));

        // A second login in the same test opens a fresh main screen as the branch secretary.
        Activity secretaryTab = learningTab("branchsec");
        clickItem(secretaryTab, R.id.gv_small_class_grid, 2);
        RealizeActivity secretary = AppDriver.next(RealizeActivity.class);
        // The right header button of the insight screen opens the review list.
        secretary.findViewById(R.id.rl_ljtb_right_layout).performClick();
        MircoPerceptionExamineActivity review = AppDriver.next(MircoPerceptionExamineActivity.class);
        AdapterView<?> toReview = review.findViewById(R.id.lv_ampe);
        waitForCount(toReview, 3);
        // row builds the item's view from the adapter, skipping header rows, and the test clicks
        // its parent layout. The click is wired on the row layout, not through item clicks.
        row(toReview, 0).findViewById(R.id.rl_ampe_parent).performClick();
        MircoExamineDetialActivity pass = AppDriver.next(MircoExamineDetialActivity.class);
        // Submitting without choosing refuse is what passes the insight.
        pass.findViewById(R.id.tv_amed_submit).performClick();
        // Polls the stored insight by the id the store gave the member's post, so row 0 has to be
        // that post.
        StubServerRule.waitFor(() -> "SAP".equals(Store.str(Store.get("feelings", Store.str(posted, "id")), "state")), 10000);
        // Row 1 of the same adapter is the stored insight fl-3. The review list is not reloaded
        // between the two reviews.
        row(toReview, 1).findViewById(R.id.rl_ampe_parent).performClick();
        MircoExamineDetialActivity reject = AppDriver.next(MircoExamineDetialActivity.class);
        // Choosing refuse before submit turns the review into a rejection.
        reject.findViewById(R.id.ll_amed_refuse).performClick();
        reject.findViewById(R.id.tv_amed_submit).performClick();
        StubServerRule.waitFor(() -> "SAN".equals(Store.str(Store.get("feelings", "fl-3"), "state")), 10000);
    }

    /**
     * L4: tab 2, open classes: the subjects, a subject's classes, a search by title, a class page;
     * leaving books the reading time (with 59 s read before, it passes the minute the app reports).
     */
    @Test
    public void l4_openClassSearchedAndRead() throws Exception {
        Activity tab = learningTab("member");
        // 59 s of earlier reading is stored under the open-class key. About one more second brings
        // the total to 60, the point from which the app reports.
        LKPrefUtil.putLong(LKOtherFinalList.OPERATION_MICRO_ENCYCLOPEDIA_TIME, 59L);
        // Grid position 3 starts the open-class subjects.
        clickItem(tab, R.id.gv_small_class_grid, 3);
        // A controller is kept so the subjects screen can be paused after the page is read.
        ActivityController<PublicClassActivity> subjects = nextController(PublicClassActivity.class);
        AdapterView<?> grid = subjects.get().findViewById(R.id.gv_public_class);
        waitForCount(grid, 2);
        grid.performItemClick(null, 0, 0);
        OpenClassActivity classes = AppDriver.next(OpenClassActivity.class);
        AdapterView<?> list = classes.findViewById(R.id.lv_public_class_list);
        waitForCount(list, 2);
        ((EditText) classes.findViewById(R.id.et_aoc_search)).setText("发展");
        // Runs main-looper tasks delayed by up to one second, so a search posted after the text
        // change can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The search by 发展 leaves one class.
        StubServerRule.waitFor(() -> itemCount(list) == 1, 10000);
        list.performItemClick(null, 1, 0);
        ActivityController<LearnWebActivity> page = nextController(LearnWebActivity.class);
        WebView web = page.get().findViewById(R.id.web_view);
        // The page address is built from the class id oc-2.
        assertEquals("http://203.0.113.10:8087/res/learn/oc-2.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("新发展理念解读"));
        // LearnWebActivity is not instrumented, so it measures real time. Sleeping 1.1 s adds at
        // least one second: 59 + 1 = 60.
        Thread.sleep(1100);
        // The web page is paused before the subjects screen, as a user would leave them.
        page.pause();
        subjects.pause();
        StubServerRule.waitFor(() -> booked("u1").size() == 1, 10000);
        JsonObject record = booked("u1").get(0);
        // The open-class reading is booked as type "EE".
        assertEquals("EE", Store.str(record, "learningType"));
        assertTrue(Store.num(record, "diff", 0) >= 60);
    }

    /**
     * L5: constitution and rules and party discipline from tab 2, series speeches from the
     * two-learn hub (host): each list opens a page, and leaving books the study time of its kind
     * (with 59 s read before, past the minute the app reports).
     */
    @Test
    public void l5_rulesSpeechesAndDisciplineReadWithStudyTime() throws Exception {
        Activity tab = learningTab("member");
        // Each kind of reading keeps its own stored time, so all three start at 59 s.
        LKPrefUtil.putLong(LKOtherFinalList.OPERATION_PARTYREGULATION_TIME, 59L);
        LKPrefUtil.putLong(LKOtherFinalList.OPERATION_SERIALTALK_TIME, 59L);
        LKPrefUtil.putLong(LKOtherFinalList.OPERATION_PARTY_DISCIPLINE_TIME, 59L);
        // ll_ltl_rule starts the rules list, which readFirstAndLeave picks up through
        // nextController.
        tab.findViewById(R.id.ll_ltl_rule).performClick();
        readFirstAndLeave(PartyRegulationActivity.class, R.id.lv_party_regulation, "learn/pc-2.html");
        tab.findViewById(R.id.ll_party_discipline).performClick();
        readFirstAndLeave(PartyDisciplineActivity.class, R.id.lv_party_discipline, "learn/pd-2.html");
        // The two-learn hub is built directly rather than reached from the tab. Its grid position
        // 1 starts the series speeches.
        TwoLeanActivity hub = Robolectric.buildActivity(TwoLeanActivity.class).setup().get();
        clickItem(hub, R.id.two_lean_grid, 1);
        readFirstAndLeave(SerialTalkActivity.class, R.id.lv_party_serial, "learn/ss-2.html");
        // One record per kind: three in all once every screen has been left.
        StubServerRule.waitFor(() -> booked("u1").size() == 3, 10000);
        for (String type : new String[]{"PC", "PD", "SS"}) {
            // Store.where narrows the user's records to one kind; each kind must have one of at
            // least 60 s.
            JsonObject record = Store.where(booked("u1"), "learningType", type).get(0);
            assertNotNull(type, record);
            assertTrue(Store.num(record, "diff", 0) >= 60);
        }
    }

    /**
     * L6: a member reads the experiences, posts one with a photo (a missing title or text is
     * refused on the screen); the branch secretary rejects it in the review list.
     */
    @Test
    public void l6_experiencePostedWithPhotoThenReviewed() throws Exception {
        Activity tab = learningTab("member");
        // ll_ltl_experience starts the experience list.
        tab.findViewById(R.id.ll_ltl_experience).performClick();
        PreceptionActivity experiences = AppDriver.next(PreceptionActivity.class);
        waitForCount(experiences.findViewById(R.id.lv_preception), 1);
        // The add button opens the editor.
        experiences.findViewById(R.id.iv_ap_add).performClick();
        TipsEditActivity edit = AppDriver.next(TipsEditActivity.class);
        // Validation checks the title before the content, so the first refusal asks for the title.
        edit.findViewById(R.id.tv_send).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_tips_title)).setText("重温入党誓词");
        edit.findViewById(R.id.tv_send).performClick();
        // With a title set, the next refusal asks for the content.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());

        // Grid position 0 of the upload grid starts a picker for a result.
        clickItem(edit, R.id.gv_up_image, 0);
        // The picker intent is captured so the test can answer it as if a photo had been chosen.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".png");
        // Writes a real 40 × 30 PNG, so the app gets a readable image file to upload.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // The chosen paths go back under "selected_result", the extra the editor reads them from.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_result", chosen));
        AdapterView<?> photos = edit.findViewById(R.id.gv_up_image);
        // Waits until the grid holds two entries and the store holds one uploaded image before
        // sending, so the post carries its path.
        StubServerRule.waitFor(() -> photos.getAdapter().getCount() == 2, 10000);
        assertEquals(1, Store.all("images").size());
        ((EditText) edit.findViewById(R.id.et_tips_content)).setText("在党旗下重温誓词，倍感责任重大。");
        edit.findViewById(R.id.tv_send).performClick();
        StubServerRule.waitFor(() -> Store.first("experiences", "title", "重温入党誓词") != null, 10000);
        JsonObject posted = Store.first("experiences", "title", "重温入党誓词");
        // The stored experience carries the one uploaded image path.
        assertEquals(1, posted.getAsJsonArray("imgPaths").size());
        assertEquals("SWA", Store.str(posted, "state"));

        Activity secretaryTab = learningTab("branchsec");
        secretaryTab.findViewById(R.id.ll_ltl_experience).performClick();
        PreceptionActivity secretary = AppDriver.next(PreceptionActivity.class);
        // The right header button on the secretary's experience list opens the review list.
        secretary.findViewById(R.id.rl_ljtb_right_layout).performClick();
        ExperienceActivity review = AppDriver.next(ExperienceActivity.class);
        AdapterView<?> toReview = review.findViewById(R.id.lv_ampe);
        // Two experiences await review; row 0 is the member's new post, whose content is checked
        // next.
        waitForCount(toReview, 2);
        row(toReview, 0).findViewById(R.id.rl_ampe_parent).performClick();
        ExperienceExamineActivity examine = AppDriver.next(ExperienceExamineActivity.class);
        assertEquals("在党旗下重温誓词，倍感责任重大。", text(examine, R.id.tv_aee_content));
        // Refuse, then submit, rejects it; the stored state becomes "SAN".
        examine.findViewById(R.id.ll_aee_refuse).performClick();
        examine.findViewById(R.id.tv_aee_submit).performClick();
        StubServerRule.waitFor(() -> "SAN".equals(Store.str(Store.get("experiences", Store.str(posted, "id")), "state")), 10000);
    }

    /**
     * L7: tab 2, theme education: the types with their published items, the list of each type, a
     * search by title and a detail with its video; the view is counted.
     */
    @Test
    public void l7_themeEducationListedSearchedAndOpened() throws Exception {
        Activity tab = learningTab("member");
        // img_theme_edu starts the theme-education screen, one pager page per type.
        tab.findViewById(R.id.img_theme_edu).performClick();
        ThemeEduActivity theme = AppDriver.next(ThemeEduActivity.class);
        ViewPager pages = theme.findViewById(R.id.vp_theme_list);
        // The pager gets its adapter only once the types have loaded.
        StubServerRule.waitFor(() -> pages.getAdapter() != null, 10000);
        // pageView creates the first type's fragment and waits for its view, so its list can be
        // found.
        AdapterView<?> first = pageView(pages, 0).findViewById(R.id.lv_theme_edu_list);
        waitForCount(first, 2);
        // The second type's list loads one item.
        pages.setCurrentItem(1);
        waitForCount(pageView(pages, 1).findViewById(R.id.lv_theme_edu_list), 1);

        // Position 2 of the first list, counting its header row, is the item te-1, which has a
        // video.
        first.performItemClick(null, 2, 0);
        ThemeEduDetailActivity detail = AppDriver.next(ThemeEduDetailActivity.class);
        waitForText(detail, R.id.tv_ared_title, "不忘初心牢记使命主题教育");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vps_ared_video).getVisibility());
        // The video address is read from the player's "url" field by reflection.
        served(ReflectionHelpers.getField(detail.findViewById(R.id.vps_ared_video), "url"));
        // Opening the detail raises te-1's viewNum to 1 on the server.
        StubServerRule.waitFor(() -> Store.num(Store.get("themeEducations", "te-1"), "viewNum", 0) == 1, 10000);

        // The search field on the theme screen is a click target that opens the search screen.
        theme.findViewById(R.id.et_aoc_search).performClick();
        SearchThemeEduActivity search = AppDriver.next(SearchThemeEduActivity.class);
        AdapterView<?> found = search.findViewById(R.id.lv_theme_edu_search_list);
        // The search screen first lists 3 items, as many as the two type lists held together (2 +
        // 1).
        waitForCount(found, 3);
        ((EditText) search.findViewById(R.id.et_aoc_search)).setText("党史");
        // Here typing alone triggers the filtering, which leaves one item.
        StubServerRule.waitFor(() -> itemCount(found) == 1, 10000);
        found.performItemClick(null, 1, 0);
        // The new detail screen is picked up and its title polled until it loads.
        waitForText(AppDriver.next(ThemeEduDetailActivity.class), R.id.tv_ared_title, "学党史悟思想");
    }

    /**
     * L8: tab 2, red education: the spirit list (an audio item) and the revolution list (a video
     * item); opening an item counts its degree.
     */
    @Test
    public void l8_redEducationAudioAndVideo() throws Exception {
        Activity tab = learningTab("member");
        // Grid position 5 starts red education, whose pager holds the spirit and revolution lists.
        clickItem(tab, R.id.gv_small_class_grid, 5);
        RedEducationActivity red = AppDriver.next(RedEducationActivity.class);
        ViewPager pages = red.findViewById(R.id.vp_are_container);
        AdapterView<?> spirit = pageView(pages, 0).findViewById(R.id.lv_fxls_list);
        waitForCount(spirit, 2);
        // Position 2 of the spirit list, counting its header row, is the audio item rr-1.
        spirit.performItemClick(null, 2, 0);
        RedEducationDetialActivity audio = AppDriver.next(RedEducationDetialActivity.class);
        assertEquals("延安精神永放光芒", text(audio, R.id.tv_ared_title));
        assertEquals(View.VISIBLE, audio.findViewById(R.id.av_ared_audio).getVisibility());
        // The audio view's music path is handed to AppDriver.served.
        served(((AudioMediaView) audio.findViewById(R.id.av_ared_audio)).getMusic().getPath());
        assertTrue(page(shadowOf((WebView) audio.findViewById(R.id.wv_ared_web)).getLastLoadedUrl()).contains("自力更生艰苦奋斗"));
        // Opening the item raises rr-1's degreeCount to 4 on the server.
        StubServerRule.waitFor(() -> Store.num(Store.get("redRevolutions", "rr-1"), "degreeCount", 0) == 4, 10000);

        pages.setCurrentItem(1);
        AdapterView<?> revolution = pageView(pages, 1).findViewById(R.id.lv_fxls_list);
        waitForCount(revolution, 1);
        // Position 1 of the revolution list is its one video item.
        revolution.performItemClick(null, 1, 0);
        RedEducationDetialActivity video = AppDriver.next(RedEducationDetialActivity.class);
        assertEquals("渭华起义", text(video, R.id.tv_ared_title));
        assertEquals(View.VISIBLE, video.findViewById(R.id.vps_ared_video).getVisibility());
        served(ReflectionHelpers.getField(video.findViewById(R.id.vps_ared_video), "url"));
    }

    /**
     * L12: tab 1, the last grid item: the questionnaires; an answered one is not opened again; an
     * open one refused while unanswered, then answered (one single, one multiple choice) and saved.
     */
    @Test
    public void l12_questionnaireAnswered() {
        AppDriver.logIn("member");
        MainTableActivity main = nextController(MainTableActivity.class).get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The grid is polled because the tab's content may not be in place yet.
        StubServerRule.waitFor(() -> main.findViewById(R.id.gv_fpam_grid) != null, 10000);
        AdapterView<?> grid = main.findViewById(R.id.gv_fpam_grid);
        // The last position is count − 1.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        QuestionnaireSurveyListActivity list = AppDriver.next(QuestionnaireSurveyListActivity.class);
        AdapterView<?> items = list.findViewById(R.id.lv_aqsl_list);
        waitForCount(items, 2);
        // Position 2 is the answered questionnaire. It is refused with a toast and nothing is
        // started, so the next AppDriver.next meets the open one.
        items.performItemClick(null, 2, 0);
        assertEquals("该问卷已完成，不可再次作答", ShadowToast.getTextOfLatestToast());
        items.performItemClick(null, 1, 0);

        QuestionnaireSurveyActivity survey = AppDriver.next(QuestionnaireSurveyActivity.class);
        RecyclerView questions = survey.findViewById(R.id.rv_aqs_list);
        // The questions arrive asynchronously; two are expected.
        StubServerRule.waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 2, 10000);
        survey.findViewById(R.id.tv_aqs_submit).performClick();
        // Submitting with no answers is refused; the toast is polled in case it follows a
        // background step.
        StubServerRule.waitFor(() -> "请回答全部问题".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Question 0 gets option 1, stored as "B"; question 1 gets options 0 and 2, stored as
        // "A,C".
        choose(questions, 0, 1);
        choose(questions, 1, 0, 2);
        survey.findViewById(R.id.tv_aqs_submit).performClick();
        StubServerRule.waitFor(() -> Store.first("questionnaireAnswers", "questionnaireId", "qn-1") != null, 10000);
        JsonObject answers = Store.first("questionnaireAnswers", "questionnaireId", "qn-1").getAsJsonObject("answers");
        assertEquals("B", answers.get("qq-1").getAsString());
        assertEquals("A,C", answers.get("qq-2").getAsString());
    }

    /**
     * L13: the old learning hub (host): its insight page lists and posts (an empty one refused on
     * the screen), its open class page opens a subject's classes.
     */
    @Test
    public void l13_oldHubInsightsAndOpenClasses() {
        AppDriver.logIn("member");
        // The extra Party_Learn chooses the hub's page: 3 opens insights here, 4 open classes
        // below, 2 the exam page in oldExamPage.
        Intent insights = new Intent(RuntimeEnvironment.getApplication(), LearnEducationActivity.class).putExtra("Party_Learn", 3);
        LearnEducationActivity hub = Robolectric.buildActivity(LearnEducationActivity.class, insights).setup().get();
        AdapterView<?> list = hub.findViewById(R.id.realize_list);
        waitForCount(list, 2);
        hub.findViewById(R.id.serial_btn).performClick();
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) hub.findViewById(R.id.serial_content)).setText("从老一辈革命家身上汲取力量。");
        hub.findViewById(R.id.serial_btn).performClick();
        // Waits for the posted text itself rather than a count, then checks the list went from 2
        // to 3.
        StubServerRule.waitFor(() -> showsContent(list, "从老一辈革命家身上汲取力量。"), 10000);
        assertEquals(3, itemCount(list));
        // Posts from the old hub are stored with the same "SWA" state as from the insight screen.
        assertEquals("SWA", Store.str(Store.first("feelings", "content", "从老一辈革命家身上汲取力量。"), "state"));

        Intent classes = new Intent(RuntimeEnvironment.getApplication(), LearnEducationActivity.class).putExtra("Party_Learn", 4);
        LearnEducationActivity classHub = Robolectric.buildActivity(LearnEducationActivity.class, classes).setup().get();
        AdapterView<?> subjects = classHub.findViewById(R.id.public_class_grid);
        // The subject grid is polled for its adapter and its two subjects before clicking.
        StubServerRule.waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2, 10000);
        subjects.performItemClick(null, 0, 0);
        // The open-class screen is started by the hub, so it is picked up through nextController.
        OpenClassActivity open = nextController(OpenClassActivity.class).get();
        waitForCount(open.findViewById(R.id.lv_public_class_list), 2);
    }

    /**
     * L13: the old hub's exam page asks a bank one question at a time: one answered right, one
     * wrong; the statistics count both, the wrong one comes back for review.
     */
    @Test
    public void l13_oldHubExamAnsweredCountedAndReviewed() {
        LearnEducationActivity hub = oldExamPage();
        AdapterView<?> options = hub.findViewById(R.id.lv_online_examin_list);
        // The adapter is cast to OnlineExaminAdapter so the test can poll the question it shows.
        OnlineExaminAdapter shown = (OnlineExaminAdapter) options.getAdapter();
        StubServerRule.waitFor(() -> shown.question != null && "oq-1".equals(shown.question.id), 10000);
        // Option 1 (B) on oq-1 is right; it is stored with isRight "Y".
        options.performItemClick(null, 1, 1);
        hub.findViewById(R.id.tv_next_btn).performClick();
        // Next loads the following question of the bank from the server, so its id is polled.
        StubServerRule.waitFor(() -> "oq-2".equals(shown.question.id), 10000);
        // Option 0 (A) on oq-2 is wrong, and tv_look_error shows B as right next to the chosen A.
        options.performItemClick(null, 0, 0);
        assertEquals("正确答案：B   您选择的答案：A", ((TextView) hub.findViewById(R.id.tv_look_error)).getText().toString());
        hub.findViewById(R.id.tv_next_btn).performClick();
        TextView total = hub.findViewById(R.id.tv_text_all_num);
        // After the second answer the statistics show 2 questions, of which 1 was scored.
        StubServerRule.waitFor(() -> "2道".equals(total.getText().toString()), 10000);
        assertEquals("1", ((TextView) hub.findViewById(R.id.tv_score)).getText().toString());

        // The current question object is kept so a reload can be detected by identity.
        OnLineExaminObj.QuestionObj answered = shown.question;
        // tv_again_erro replays the wrong questions, and only oq-2 comes back.
        hub.findViewById(R.id.tv_again_erro).performClick();
        StubServerRule.waitFor(() -> shown.question != answered, 10000);
        assertEquals("oq-2", shown.question.id);
        // The review answers B this time.
        options.performItemClick(null, 1, 1);
        hub.findViewById(R.id.tv_next_btn).performClick();
        View reviewed = hub.findViewById(R.id.ll_error_examin);
        // The review panel becomes visible once the replayed question has been answered.
        StubServerRule.waitFor(() -> reviewed.getVisibility() == View.VISIBLE, 10000);
        JsonObject wrong = Store.first("oldExamAnswers", "questionId", "oq-2");
        // The stored answer for oq-2 stays the first one, A, and the review only sets reAnswered
        // to "Y".
        assertEquals("A", Store.str(wrong, "answer"));
        assertEquals("Y", Store.str(wrong, "reAnswered"));
        assertEquals("Y", Store.str(Store.first("oldExamAnswers", "questionId", "oq-1"), "isRight"));
    }

    /** L13 rule: the old exam page goes on to no next question without an answer, and sends nothing. */
    @Test
    public void l13_oldHubExamRefusesNoAnswer() {
        LearnEducationActivity hub = oldExamPage();
        OnlineExaminAdapter shown = (OnlineExaminAdapter) ((AdapterView<?>) hub.findViewById(R.id.lv_online_examin_list)).getAdapter();
        // Waits for the first question before pressing next, so the refusal is about the missing
        // answer rather than a missing question.
        StubServerRule.waitFor(() -> shown.question != null, 10000);
        hub.findViewById(R.id.tv_next_btn).performClick();
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.all("oldExamAnswers").isEmpty());
        // Checks the requests the server received, besides its store, to show no answer was sent
        // at all.
        assertTrue(StubServer.requests().stream().noneMatch(r -> r.endsWith("/submitQuestionAnswer")));
    }

    // ---- helpers ----

    /** Logs in and opens the old learning hub (host) on its exam page. */
    static LearnEducationActivity oldExamPage() {
        AppDriver.logIn("member");
        // Party_Learn 2 opens the hub on its exam page.
        Intent exam = new Intent(RuntimeEnvironment.getApplication(), LearnEducationActivity.class).putExtra("Party_Learn", 2);
        // setup runs the activity through create, start and resume, so the page loads its first
        // question.
        return Robolectric.buildActivity(LearnEducationActivity.class, exam).setup().get();
    }

    /** Logs in, waits for the main screen and opens its tab 2 (learning). */
    static MainTableActivity learningTab(String account) {
        // Logging in starts the main screen, which nextController picks up and builds.
        AppDriver.logIn(account);
        MainTableActivity main = nextController(MainTableActivity.class).get();
        TabHost host = main.findViewById(android.R.id.tabhost);
        // Tab index 2 is the learning tab whose grid the tests click.
        host.setCurrentTab(2);
        // The grid is polled because it may not be in place right after switching tabs.
        StubServerRule.waitFor(() -> main.findViewById(R.id.gv_small_class_grid) != null, 10000);
        return main;
    }

    /** Waits for the app to start an activity of that type, then launches it. */
    static <T extends Activity> ActivityController<T> nextController(Class<T> expected) {
        // A one-element array lets the lambda keep the matched intent, since it can only capture
        // effectively final locals.
        Intent[] seen = new Intent[1];
        StubServerRule.waitFor(() -> {
            // Each call removes the next started intent from the queue. Intents of other types met
            // while polling are dropped, and so is any earlier intent not yet taken.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && expected.getName().equals(intent.getComponent().getClassName())) {
                seen[0] = intent;
            }
            return seen[0] != null;
        }, 10000);
        // Builds the activity from the intent the app sent, so its extras reach it, and runs setup
        // to bring it to resumed.
        return Robolectric.buildActivity(expected, seen[0]).setup();
    }

    static void clickItem(Activity activity, int listId, int position) {
        AdapterView<?> view = activity.findViewById(listId);
        // Fails at once when the id is not in the activity's layout, instead of with a null
        // pointer on the click.
        assertNotNull(view);
        // Clicks with a null view and id 0; the listeners use only the position.
        view.performItemClick(null, position, 0);
    }

    static void waitForCount(AdapterView<?> view, int count) {
        // Waits until at least the count is shown, then asserts exactly that count, so extra items
        // fail instead of passing.
        StubServerRule.waitFor(() -> view.getAdapter() != null && itemCount(view) >= count, 10000);
        assertEquals(count, itemCount(view));
    }

    /** Opens the first (newest) item of the list screen the app started, reads it (served), leaves both. */
    static <T extends Activity> void readFirstAndLeave(Class<T> listScreen, int listId, String page)
            throws InterruptedException, IOException {
        // The list screen was started by the caller's click; nextController picks it up so it can
        // be paused later.
        ActivityController<T> list = nextController(listScreen);
        AdapterView<?> items = list.get().findViewById(listId);
        waitForCount(items, 2);
        // Position 1, the first item after the list's header row.
        items.performItemClick(null, 1, 0);
        ActivityController<LearnWebActivity> web = nextController(LearnWebActivity.class);
        WebView view = web.get().findViewById(R.id.web_view);
        // The page address is the served resource path plus the given page name.
        assertEquals("http://203.0.113.10:8087/res/" + page, shadowOf(view).getLastLoadedUrl());
        assertTrue(page(shadowOf(view).getLastLoadedUrl()).startsWith("<!DOCTYPE html>"));
        // The web screen is not instrumented and counts real time. 1.1 s takes the 59 s stored
        // beforehand past 60.
        Thread.sleep(1100);
        // Leaves the web page first, then the list, each of which may book its time on pause.
        web.pause();
        list.pause();
    }

    /** True when an item of the list holds a RealLizeBean with that content. */
    static boolean showsContent(AdapterView<?> list, String content) {
        // Walks every adapter entry; instanceof skips header rows and any item that is not a
        // RealLizeBean.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RealLizeBean && content.equals(((RealLizeBean) item).getContent())) {
                return true;
            }
        }
        return false;
    }

    /** Ticks the options (0 = A) of a question of the questionnaire screen. */
    static void choose(RecyclerView questions, int question, int... options) {
        // Measures with an exact width of 1080 and a height of at most 1920 × 4 = 7680, so every
        // question row can be laid out. Without this layout the RecyclerView has no child views.
        questions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.AT_MOST));
        questions.layout(0, 0, 1080, questions.getMeasuredHeight());
        // Child index equals question index only while all rows fit in the laid-out height from
        // the top.
        ListView answers = questions.getChildAt(question).findViewById(R.id.lv_aqsq_answer);
        for (int option : options) {
            // Each option's row is built by the answer list's adapter with no recycled view, and
            // its checkbox is clicked.
            answers.getAdapter().getView(option, null, answers).findViewById(R.id.cb_aqsa_check).performClick();
        }
    }

    /** The view of page index of a pager of fragments. */
    static View pageView(ViewPager pager, int index) {
        StubServerRule.waitFor(() -> pager.getAdapter() != null, 10000);
        // instantiateItem hands back the fragment for that page. Its view appears once the
        // fragment has been created, hence the wait.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        StubServerRule.waitFor(() -> page.getView() != null, 10000);
        return page.getView();
    }

    /** The view of item index of a list (after its header rows). */
    static View row(AdapterView<?> view, int index) {
        // Header rows come first in the adapter, so index 0 maps to the first data row.
        int headers = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
        return ((ListAdapter) view.getAdapter()).getView(headers + index, null, (ViewGroup) view);
    }

    static void waitForText(Activity activity, int id, String expected) {
        // Polls because the text is set when the server's answer arrives.
        StubServerRule.waitFor(() -> expected.equals(text(activity, id)), 10000);
    }

    /** The study time records of a user, as the stand-in keeps them. */
    static List<JsonObject> booked(String userId) {
        // Store.where keeps the records whose "userId" matches.
        return Store.where(Store.all("learningRecords"), "userId", userId);
    }

    /** The answer records of a user, as the stand-in keeps them. */
    static final class ExamRecords {
        static List<JsonObject> of(String userId) {
            // Exam records key the user as "userid", lower case.
            return Store.where(Store.all("examRecords"), "userid", userId);
        }
    }

    static int itemCount(AdapterView<?> view) {
        // A ListView with header or footer views reports them in its adapter count as well.
        Object adapter = view.getAdapter();
        int headers = 0;
        if (view instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) view;
            // Headers and footers are both taken off: one header row and two items give a count of
            // 3, which yields 2.
            headers = list.getHeaderViewsCount() + list.getFooterViewsCount();
        }
        return ((ListAdapter) adapter).getCount() - headers;
    }
}
