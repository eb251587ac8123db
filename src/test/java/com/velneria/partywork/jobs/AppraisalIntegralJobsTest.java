/*
 * Runs the appraisal, integral and problem-wall jobs end to end: real activities built by
 * Robolectric, real http requests routed to StubServer, and assertions on both the screens and the
 * server's Store. A test logs in through the local logIn, walks from screen to screen by taking
 * the intent the app started and building that activity with next, and hands a child screen's
 * result back to its parent with receiveResult where the app used startActivityForResult. Because
 * both http stacks answer on the main looper, every wait goes through StubServerRule.waitFor,
 * which idles that looper. The tests share the Robolectric application, LKPrefUtil preferences and
 * the Store, which @Before resets to its seed. The helpers at the end find views by id across the
 * whole window, count adapter rows without header or footer views, and read the last toast.
 */
package com.velneria.partywork.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velneria.partywork.AppDriver;
import com.velneria.partywork.R;
import com.velneria.partywork.StubServerRule;
import com.velneria.partywork.activity.DailyOfficialActivity;
import com.velneria.partywork.activity.MainActivity;
import com.velneria.partywork.activity.appraisal.KHHomePageActivity;
import com.velneria.partywork.activity.appraisal.finalp.FinalContructionDetialActivity;
import com.velneria.partywork.activity.appraisal.finalp.FinalSubmitAssessmentActivity;
import com.velneria.partywork.activity.appraisal.finalp.MyFinalDetialAssessmentActivity;
import com.velneria.partywork.activity.appraisal.finalp.last.AssessmentListActivity;
import com.velneria.partywork.activity.appraisal.finalp.last.KHPartyMemberListActivity;
import com.velneria.partywork.activity.appraisal.oneself.ConstructionDetialActivity;
import com.velneria.partywork.activity.appraisal.oneself.JXAppraisalInfoActivity;
import com.velneria.partywork.activity.appraisal.statistical.AppraisalStatisticalActivity;
import com.velneria.partywork.activity.MainTableActivity;
import com.velneria.partywork.activity.integral.IntegralManagerActivity;
import com.velneria.partywork.activity.integral.IntegralRankActivity;
import com.velneria.partywork.activity.integral.member.AddMemberIntegralActivity;
import com.velneria.partywork.activity.integral.member.IntegralAndExamineListActivity;
import com.velneria.partywork.activity.integral.member.IntegralExamineActivity;
import com.velneria.partywork.activity.integral.org.RankAndExamineListActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.response.integral.OrgIntegralListObj;
import com.velneria.partywork.activity.problemechowall.QuestionEchoActivity;
import com.velneria.partywork.activity.problemechowall.question.EchoWallDetialActivity;
import com.velneria.partywork.activity.problemechowall.question.MyPartyEchoWallActivity;
import com.velneria.partywork.activity.problemechowall.question.ProblemDetialActivity;
import com.velneria.partywork.activity.problemechowall.question.ProblemWallActivity;
import com.velneria.partywork.activity.problemechowall.question.PWStatisticalFigureActivity;
import com.velneria.partywork.activity.problemechowall.question.PWTypeChoseActivity;
import com.velneria.partywork.activity.problemechowall.question.QuestionChoseRegionActivity;
import com.velneria.partywork.activity.problemechowall.question.SendProblemWallActivity;
import com.velneria.partywork.activity.appraisal.statistical.ChoseAppraisalActivity;
import com.velneria.partywork.activity.appraisal.statistical.KHResultActivity;
import com.velneria.partywork.activity.appraisal.statistical.KHStatisticalRangeActivity;
import com.velneria.partywork.activity.appraisal.statistical.PartymemberStatiscalListActivity;
import com.velneria.partywork.activity.appraisal.oneself.OneselfAppraisalActivity;
import com.velneria.partywork.activity.appraisal.oneself.SubmitAppraisalActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import stubserver.Store;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import stubserver.StubServer;

import static com.velneria.partywork.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Appraisal, integral and the problem wall, driven through the real
 * screens against the backend stand-in. The screen is tall, so that every row of the short lists
 * is laid out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AppraisalIntegralJobsTest {
    /**
     * Started once for the class; the proxy it sets is what sends every request of the app to
     * StubServer.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void setUp() {
        // Without this, answers to an earlier test's requests could run during this test and its
        // Store changes would stay, so counts such as the pending forms or the problem totals
        // would depend on test order.
        StubServerRule.reset();
    }

    /** I1: the daily office hub, appraisal hub, my appraisal, a form; each plate scored item by item, submitted, result shown. */
    @Test
    public void i1_selfAppraisalScoredSubmittedAndShown() {
        // The office grid differs by role (officeGrid picks the visible one), so the appraisal
        // entry sits at position 4 for the member and at 6 for the secretary.
        KHHomePageActivity hub = appraisalHub("member", 4);
        // The hub fills this state text from an http answer; clicking before a 1 shows up could
        // open the form list before the pending form is known.
        StubServerRule.waitFor(() -> text(hub, R.id.tv_khself_state).contains("1"), 10000);
        hub.findViewById(R.id.rl_khself).performClick();
        ActivityController<OneselfAppraisalActivity> tasks = next(OneselfAppraisalActivity.class);
        AdapterView<?> forms = tasks.get().findViewById(R.id.lv_org_relation);
        waitForCount(forms, 1);
        // The test relies on position 1 being the first form row; waitForCount counts rows without
        // header or footer views, so the click position and the count need not match.
        forms.performItemClick(null, 1, 0);
        // The form screen is started for a result, so its intent sits in the tasks screen's
        // shadow, not in the application's started-activity queue that next reads.
        ShadowActivity.IntentForResult open = shadowOf(tasks.get()).getNextStartedActivityForResult();
        SubmitAppraisalActivity submit = Robolectric.buildActivity(SubmitAppraisalActivity.class, open.intent).setup().get();
        AdapterView<?> plates = submit.findViewById(R.id.lv_construcation);
        waitForCount(plates, 2);
        // Each plate's items are scored in a detail screen whose result flows back into submit: 18
        // + 15 gives plate 0 its self score of 33, and 25 + 28 gives plate 1 its 53.
        scorePlate(submit, plates, 0, ConstructionDetialActivity.class, "18", "15");
        scorePlate(submit, plates, 1, ConstructionDetialActivity.class, "25", "28");
        // The returned results change the plate rows only after a layout pass, so rowText would
        // read stale text without these frames.
        frames();
        assertEquals("33", rowText(plates, 0, R.id.tv_self_score));
        assertEquals("53", rowText(plates, 1, R.id.tv_self_score));
        submit.findViewById(R.id.tv_submit).performClick();
        // The screen finishes only after the server accepts the submission, so this waits for the
        // answer, not just the click.
        StubServerRule.waitFor(submit::isFinishing, 10000);
        // Replays what the system would do on return, so the tasks screen runs its result handling
        // and reloads.
        shadowOf(tasks.get()).receiveResult(open.intent, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        frames();
        JsonObject record = Store.get("achRecords", "rec-1");
        assertEquals("FINAL", Store.str(record, "state"));
        // The stored self score is the sum of both plates: 33 + 53 = 86.
        assertEquals(86, Store.num(record, "selfScore", 0));
        // Sorting makes the check independent of the order in which the app joins the pairs:
        // "18-item-1,15-item-2,..." and "15-item-2,18-item-1,..." both sort to the same text.
        assertEquals("15-item-2,18-item-1,25-item-3,28-item-4", sorted(Store.str(record, "selfItemsAndScores")));

        // ll_center turns the tasks screen to its second page; the pages reuse the list id, so
        // visibleList with index 1 picks the second list found.
        tasks.get().findViewById(R.id.ll_center).performClick();
        AdapterView<?> waiting = visibleList(tasks.get(), R.id.lv_org_relation, 1);
        waitForCount(waiting, 2);
        waiting.performItemClick(null, 1, 0);
        MyFinalDetialAssessmentActivity result = next(MyFinalDetialAssessmentActivity.class).get();
        // shows scans every view with this id, since list rows reuse it, and the value only
        // appears after the detail screen's own request returns.
        StubServerRule.waitFor(() -> shows(result, R.id.tv_self_score, "86"), 10000);
        assertEquals("2024年度党员绩效考核", text(result, R.id.tv_apprisal_name));
    }

    /**
     * I1: the appraisal detail; plate 1's items opened, then plate 0's: they load and show too.
     * (Plate 1 first: an opened plate 0 grows past the list's laid-out height and hides plate 1.)
     */
    @Test
    public void i1_detailOpensASecondPlateAfterTheFirst() {
        AppDriver.logIn("member");
        // Built straight from an intent naming the form, skipping the hub, so only the detail
        // screen's own loading is under test.
        JXAppraisalInfoActivity info = Robolectric.buildActivity(JXAppraisalInfoActivity.class,
                new Intent().putExtra("FINAL_ASSESSMENT_ID", "form-1")).setup().get();
        AdapterView<?> plates = info.findViewById(R.id.lv_construcation);
        waitForCount(plates, 2);
        // Clicking a plate's title toggles that row's nested item list; its items load over http,
        // hence the wait on the nested list.
        plates.getChildAt(1).findViewById(R.id.tv_construcation_title).performClick();
        waitForCount(plates.getChildAt(1).findViewById(R.id.lv_construcation_check_end), 2);
        plates.getChildAt(0).findViewById(R.id.tv_construcation_title).performClick();
        // The nested list is looked up again after the click, from the row the list shows at child
        // index 0.
        AdapterView<?> items = plates.getChildAt(0).findViewById(R.id.lv_construcation_check_end);
        waitForCount(items, 2);
        // Loaded rows alone would not prove the list is shown, so the visibility is checked as
        // well.
        assertEquals(View.VISIBLE, items.getVisibility());
        assertEquals("理论学习", rowText(items, 0, R.id.tv_name));
        assertEquals("组织生活", rowText(items, 1, R.id.tv_name));
    }

    /** I2: the branch secretary's appraisal hub, forms to finish, a member, each plate scored, submitted. */
    @Test
    public void i2_leaderFinalAppraisalOfAMember() {
        // The secretary's grid has the appraisal entry at position 6; the state text checked next
        // is the one for forms to finish, not the self-appraisal one.
        KHHomePageActivity hub = appraisalHub("branchsec", 6);
        StubServerRule.waitFor(() -> text(hub, R.id.tv_kh_state).contains("1"), 10000);
        KHPartyMemberListActivity members = membersOfFirstForm(hub);
        AdapterView<?> memberList = members.findViewById(R.id.lv_kh_party);
        waitForCount(memberList, 1);
        // As in the forms list, position 1 addresses the first member row.
        memberList.performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult request = shadowOf(members).getNextStartedActivityForResult();
        FinalSubmitAssessmentActivity submit =
                Robolectric.buildActivity(FinalSubmitAssessmentActivity.class, request.intent).setup().get();
        AdapterView<?> plates = submit.findViewById(R.id.lv_construcation);
        waitForCount(plates, 1);
        assertTrue(shows(submit, R.id.tv_party_name, "张明"));
        // scorePlate hands back the finished detail screen, so its rows can still be read; the
        // item row shows the member's self score next to the field the secretary filled in.
        Activity detail = scorePlate(submit, plates, 0, FinalContructionDetialActivity.class, "45", "42");
        ListView items = detail.findViewById(R.id.lv_counstruction);
        assertEquals("自评  45", ((TextView) items.getChildAt(0).findViewById(R.id.tv_self_score)).getText().toString());
        submit.findViewById(R.id.tv_submit).performClick();
        StubServerRule.waitFor(submit::isFinishing, 10000);
        JsonObject record = Store.get("achRecords", "rec-2");
        // The final scoring closes the record: 45 + 42 gives the final score of 87, stored with
        // the user id of the grading account.
        assertEquals("DONE", Store.str(record, "state"));
        assertEquals(87, Store.num(record, "finalScore", 0));
        assertEquals("u3", Store.str(record, "finalUserId"));
        shadowOf(members).receiveResult(request.intent, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        // Once the result comes back, the member list reloads from the server and the graded
        // member drops out of it, leaving no rows.
        StubServerRule.waitFor(() -> itemCount(memberList) == 0, 10000);
    }

    /** I2: the grades a leader saves for a member stay his while another member of the form is graded and saved. */
    @Test
    public void i2_savedFinalGradesStayWithTheirMember() {
        // deepCopy keeps the seed user untouched; the copy gets a new id and account, becoming a
        // second member with the same data.
        JsonObject user = Store.get("users", "u1").deepCopy();
        user.addProperty("id", "u20");
        user.addProperty("account", "member20");
        Store.insert("users", user);
        // A second record on the same form for the new member, so the form's member list has two
        // rows to grade.
        JsonObject record = Store.get("achRecords", "rec-2").deepCopy();
        record.addProperty("id", "rec-20");
        record.addProperty("partyMemberId", "u20");
        Store.insert("achRecords", record);
        KHPartyMemberListActivity members = membersOfFirstForm(appraisalHub("branchsec", 6));
        AdapterView<?> memberList = members.findViewById(R.id.lv_kh_party);
        waitForCount(memberList, 2);
        // Two scores per member, picked by 2*row-2 and 2*row-1: row 1 takes 45 and 42 (sum 87),
        // row 2 takes 30 and 30 (sum 60).
        String[] grades = {"45", "42", "30", "30"};
        for (int row = 1; row <= 2; row++) {
            memberList.performItemClick(null, row, 0);
            Intent intent = shadowOf(members).getNextStartedActivityForResult().intent;
            FinalSubmitAssessmentActivity submit =
                    Robolectric.buildActivity(FinalSubmitAssessmentActivity.class, intent).setup().get();
            AdapterView<?> plates = submit.findViewById(R.id.lv_construcation);
            waitForCount(plates, 1);
            scorePlate(submit, plates, 0, FinalContructionDetialActivity.class, grades[2 * row - 2], grades[2 * row - 1]);
            // Save keeps the record open, unlike submit, so the member stays in the list and no
            // result needs to be handed back before the next row is opened.
            submit.findViewById(R.id.tv_save).performClick();
        }
        memberList.performItemClick(null, 1, 0);
        FinalSubmitAssessmentActivity again = Robolectric.buildActivity(FinalSubmitAssessmentActivity.class,
                shadowOf(members).getNextStartedActivityForResult().intent).setup().get();
        // Reopening row 1 after row 2 was saved must still show 45 + 42 = 87; a save that leaked
        // to the other member would show 60 here.
        assertEquals("87", text(again, R.id.tv_end_score));
    }

    /**
     * I3: the hub's statistics; the secretary's own district picked as range and the quarter
     * appraisal as name; the pie counts the one finished record there; its member list shows him.
     */
    @Test
    public void i3_appraisalStatisticsRangePieAndMembers() {
        KHHomePageActivity hub = appraisalHub("branchsec", 6);
        hub.findViewById(R.id.rl_kh_tj).performClick();
        AppraisalStatisticalActivity stats = next(AppraisalStatisticalActivity.class).get();
        stats.findViewById(R.id.rl_appraiscal_range).performClick();
        ShadowActivity.IntentForResult rangeRequest = shadowOf(stats).getNextStartedActivityForResult();
        KHStatisticalRangeActivity range =
                Robolectric.buildActivity(KHStatisticalRangeActivity.class, rangeRequest.intent).setup().get();
        // The range tree's first row is the secretary's own district; iv_click marks it as chosen
        // and tv_ensure sets the picker's result.
        AdapterView<?> tree = range.findViewById(R.id.lv_dues_statical_list);
        waitForCount(tree, 1);
        tree.getChildAt(0).findViewById(R.id.iv_click).performClick();
        range.findViewById(R.id.tv_ensure).performClick();
        // The picked range reaches the statistics screen only through this result, which its
        // onActivityResult turns into the range label.
        shadowOf(stats).receiveResult(rangeRequest.intent, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        frames();
        assertEquals("临渭区", text(stats, R.id.tv_range));

        stats.findViewById(R.id.rl_appraisal_name).performClick();
        ShadowActivity.IntentForResult nameRequest = shadowOf(stats).getNextStartedActivityForResult();
        ChoseAppraisalActivity names =
                Robolectric.buildActivity(ChoseAppraisalActivity.class, nameRequest.intent).setup().get();
        AdapterView<?> forms = names.findViewById(R.id.lv_chose_kh);
        // Two forms are offered; the one at position 1 is the quarterly appraisal checked below.
        waitForCount(forms, 2);
        forms.performItemClick(null, 1, 0);
        shadowOf(stats).receiveResult(nameRequest.intent, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
        frames();
        assertEquals("2024年第四季度党员考核", text(stats, R.id.tv_appraisal_name));

        stats.findViewById(R.id.tv_confirm).performClick();
        // The pie's total counts records of the chosen form within the chosen range; one finished
        // record gives a total of 1.
        KHResultActivity pie = next(KHResultActivity.class).get();
        assertEquals("1人", text(pie, R.id.tv_all));
        pie.findViewById(R.id.rl_appraiscal_all).performClick();
        PartymemberStatiscalListActivity list = next(PartymemberStatiscalListActivity.class).get();
        AdapterView<?> members = list.findViewById(R.id.lv_kh_party);
        waitForCount(members, 1);
        assertTrue(shows(list, R.id.tv_party_name, "王强"));
    }

    /** I4: the old home page's integral rank; totals ranked, the leader liked once, counted once. */
    @Test
    public void i4_integralRankingAndLike() throws InterruptedException {
        AppDriver.logIn("member");
        // The old home page is built directly; the session stored by logIn is what its rank
        // entry's requests use.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_lhpi_rank).performClick();
        IntegralRankActivity rank = next(IntegralRankActivity.class).get();
        // The ranking fills from an http answer; waiting on the first place's name makes the
        // following reads see loaded data.
        StubServerRule.waitFor(() -> "王强".equals(text(rank, R.id.tv_rank_frist_name)), 10000);
        assertEquals("30", text(rank, R.id.tv_rank_frist_integral));
        assertEquals("李华", text(rank, R.id.tv_rank_second_name));
        assertEquals("1", text(rank, R.id.tv_rank_frist_zan_num));
        // Both expected row counts are derived from the Store, so they follow the seed data rather
        // than fixed numbers.
        waitForCount(rank.findViewById(R.id.lv_air_all_rank), Store.all("users").size() - 3);
        waitForCount(rank.findViewById(R.id.lv_air_branch_rank), Store.where(Store.all("users"), "partyBranchId", "branch-1").size());
        rank.findViewById(R.id.ll_rank_frist_zan).performClick();
        // The like count goes from 1 to 2 only after the server accepts the like, and the like
        // icon is selected as well.
        StubServerRule.waitFor(() -> "2".equals(text(rank, R.id.tv_rank_frist_zan_num)), 10000);
        assertTrue(rank.findViewById(R.id.iv_rank_frist_zan).isSelected());
        // Lets any further like request reach the server before the counts below, so a second
        // request sent by the same tap would be caught.
        StubServer.awaitQuiet(300, 5000);
        frames();
        assertEquals("点赞成功!", ShadowToast.getTextOfLatestToast());
        // Exactly one like request was sent, and the Store holds two likes for the leader's total,
        // one of them from the member u1.
        assertEquals(1, StubServer.requests().stream().filter(r -> r.contains("submitIntegralPraise")).count());
        assertEquals(2, Store.where(Store.all("integralPraises"), "totalLogId", "uti-u3").size());
        assertEquals(1, Store.where(Store.where(Store.all("integralPraises"), "totalLogId", "uti-u3"), "userId", "u1").size());
    }

    /**
     * I6: a member raises a petition problem on the wall for the whole city; the branch
     * secretary replies to it; the member finds the reply among his echoes, with its
     * rectification, and rates it.
     */
    @Test
    public void i6_problemRaisedRepliedAndRated() {
        // For the member the problem-wall entry is at grid position 2; the counts on the wall
        // screen load over http, hence the wait.
        QuestionEchoActivity wall = problemWall("member", 2);
        StubServerRule.waitFor(() -> "3条纪录".equals(text(wall, R.id.tv_aqe_question_number)), 10000);
        assertEquals("2", text(wall, R.id.tv_aqe_my_number));
        wall.findViewById(R.id.rl_aqe_question).performClick();
        ProblemWallActivity problems = next(ProblemWallActivity.class).get();
        problems.findViewById(R.id.iv_add).performClick();
        SendProblemWallActivity send = next(SendProblemWallActivity.class).get();
        send.findViewById(R.id.tv_question_source_con).performClick();
        // itemClick picks from the list the previous click opened: source 0 and type 5 are stored
        // as the codes checked after submitting.
        send.itemClick(0);
        send.findViewById(R.id.tv_type).performClick();
        send.itemClick(5);
        send.findViewById(R.id.tv_range).performClick();
        // The visibility range is offered in a popup window, so its list is taken from the
        // application's latest popup, not from the activity.
        ListView ranges = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popup_window_util);
        assertEquals(3, ranges.getAdapter().getCount());
        ranges.performItemClick(null, 0, 0);
        setText(send, R.id.et_question_title, "党员活动室缺少桌椅");
        // The name field is prefilled with the logged-in member's name before anything is typed.
        assertEquals("张明", text(send, R.id.et_aq_name));
        setText(send, R.id.et_questioner, "张明");
        setText(send, R.id.et_question_content, "支部党员活动室桌椅老旧，需要更换。");
        setText(send, R.id.et_send_rectify_response_people, "王强");
        setText(send, R.id.et_send_rectify_measures_content, "申请经费更换桌椅");
        setText(send, R.id.et_send_rectify_time, "2026-12-31");
        send.findViewById(R.id.tv_submit).performClick();
        // The screen finishes only after the server stores the problem, so the Store lookup right
        // after finds it.
        StubServerRule.waitFor(send::isFinishing, 10000);
        JsonObject raised = Store.first("problemWalls", "title", "党员活动室缺少桌椅");
        assertEquals("FY", Store.str(raised, "source"));
        assertEquals("PLR", Store.str(raised, "classify"));
        assertEquals("1", Store.str(raised, "visibleRangeId"));
        assertEquals("u1", Store.str(raised, "quizMemberId"));

        // Logging in as the secretary drops the member's session; the secretary's grid has the
        // wall at position 4.
        problemWall("branchsec", 4).findViewById(R.id.rl_aqe_question).performClick();
        ProblemWallActivity secretaryWall = next(ProblemWallActivity.class).get();
        // The wall's pages reuse the list id; index 0 is the first page, which lists three
        // problems, including the new one.
        AdapterView<?> partyProblems = visibleList(secretaryWall, R.id.lv_qcw_list, 0);
        waitForCount(partyProblems, 3);
        partyProblems.performItemClick(null, 1, 0);
        ProblemDetialActivity detail = next(ProblemDetialActivity.class).get();
        StubServerRule.waitFor(() -> "党员活动室缺少桌椅".equals(text(detail, R.id.tv_problem_title)), 10000);
        assertEquals("信访矛盾", text(detail, R.id.tv_type));
        setText(detail, R.id.et_problem_content, "已申请经费，本月内更换。");
        detail.findViewById(R.id.tv_send).performClick();
        // The reply is sent asynchronously; the wait ends once the server's record carries a reply
        // field.
        StubServerRule.waitFor(() -> Store.get("problemWalls", Store.str(raised, "id")).has("reply"), 10000);

        QuestionEchoActivity memberWall = problemWall("member", 2);
        // The member's echo count rises to 2 with the secretary's reply, and it loads over http.
        StubServerRule.waitFor(() -> "2".equals(text(memberWall, R.id.tv_aqe_my_echo_number)), 10000);
        memberWall.findViewById(R.id.rl_aqe_my_echo).performClick();
        MyPartyEchoWallActivity echoes = next(MyPartyEchoWallActivity.class).get();
        AdapterView<?> echoList = echoes.findViewById(R.id.lv_anwd_learn);
        waitForCount(echoList, 2);
        echoList.performItemClick(null, 1, 0);
        EchoWallDetialActivity echo = next(EchoWallDetialActivity.class).get();
        // The comment area appears only once the detail with its reply and rectification has
        // loaded.
        StubServerRule.waitFor(() -> echo.findViewById(R.id.rl_comment).getVisibility() == View.VISIBLE, 10000);
        assertEquals("王强", text(echo, R.id.tv_rectify_response_people));
        assertEquals("信访矛盾", text(echo, R.id.tv_type));
        assertEquals("申请经费更换桌椅", text(echo, R.id.tv_rectify_measure));
        assertEquals("2026-12-31", text(echo, R.id.tv_rectify_tiem));
        // Touches the fourth star; the server must then store a satisfaction of 4.
        rate(echo.findViewById(R.id.rb_normal), 4);
        echo.findViewById(R.id.tv_send).performClick();
        StubServerRule.waitFor(() -> "4".equals(Store.str(Store.get("problemWalls", Store.str(raised, "id")), "satisfaction")), 10000);
    }

    /** I7: the wall's statistics; a range picked (its region closed and reopened first), counted by problem class, shown as pie and line. */
    @Test
    public void i7_problemWallStatisticsByClassInARegion() {
        QuestionEchoActivity wall = problemWall("branchsec", 4);
        wall.findViewById(R.id.rl_ljtb_right_layout).performClick();
        PWTypeChoseActivity choose = next(PWTypeChoseActivity.class).get();
        // Confirming with no range chosen must show the message and start no screen.
        choose.findViewById(R.id.tv_confirm).performClick();
        assertToast("请选择统计范围");
        choose.findViewById(R.id.tv_range).performClick();
        ShadowActivity.IntentForResult request = shadowOf(choose).getNextStartedActivityForResult();
        QuestionChoseRegionActivity regions =
                Robolectric.buildActivity(QuestionChoseRegionActivity.class, request.intent).setup().get();
        AdapterView<?> tree = regions.findViewById(R.id.lv_dues_statical_list);
        waitForCount(tree, 1);
        // The first tap on the root region loads its children over http, so the count only grows
        // after the answer.
        tree.performItemClick(null, 0, 0);
        StubServerRule.waitFor(() -> itemCount(tree) > 1, 10000);
        int opened = itemCount(tree);
        // The second tap closes the region again at once, without a request, leaving just the root
        // row.
        tree.performItemClick(null, 0, 0);
        assertEquals(1, itemCount(tree));
        // Reopening must show the same rows as the first opening, not an empty or doubled list.
        tree.performItemClick(null, 0, 0);
        waitForCount(tree, opened);
        assertEquals(opened, itemCount(tree));
        frames();
        tree.getChildAt(0).findViewById(R.id.iv_click).performClick();
        regions.findViewById(R.id.tv_ensure).performClick();
        shadowOf(choose).receiveResult(request.intent, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
        frames();
        ((AdapterView<?>) choose.findViewById(R.id.gv_type)).performItemClick(null, 1, 0);
        choose.findViewById(R.id.tv_confirm).performClick();
        PWStatisticalFigureActivity figure = next(PWStatisticalFigureActivity.class).get();
        // The figure gets one count per class in a fixed order; two problems in the chosen
        // district fall into two different classes.
        assertEquals(java.util.Arrays.asList(0, 1, 0, 1, 0, 0),
                figure.getIntent().getIntegerArrayListExtra("QUESTION_WALL_STATISTISC"));
        assertEquals("问题类别", text(figure, R.id.tv_desc));
        assertEquals("临渭区", text(figure, R.id.tv_region_dsc));
    }

    /** I7: a district whose problems are all petitions, the class left out of the chart's total, shows 0 shares. */
    @Test
    public void i7_statisticsOfADistrictWithOnlyPetitions() {
        // Moving both of the district's problems into the petition class leaves every class
        // counted by the chart at 0, so its total is 0 and the share text must still read 0
        // (0.00%).
        JsonObject petition = new JsonObject();
        petition.addProperty("classify", "PLR");
        Store.update("problemWalls", "pw-1", petition);
        Store.update("problemWalls", "pw-4", petition);
        QuestionEchoActivity wall = problemWall("branchsec", 4);
        wall.findViewById(R.id.rl_ljtb_right_layout).performClick();
        PWStatisticalFigureActivity figure = statisticsByClassOfOwnDistrict(next(PWTypeChoseActivity.class).get());
        frames();
        assertTrue(shows(figure, R.id.tv_cartogram_dsc, "组织建设0(0.00%)"));
    }

    /**
     * I5: tab 1's integral management; a member applies for points with a photo; the branch
     * secretary passes it with a score; the branch ranking, and his own branch's header in it,
     * count the new points.
     */
    @Test
    public void i5_integralAppliedWithPhotoReviewedAndCounted() throws Exception {
        IntegralAndExamineListActivity memberList = integralLists("member", 0);
        memberList.findViewById(R.id.rl_ljtb_right_layout).performClick();
        AddMemberIntegralActivity add = next(AddMemberIntegralActivity.class).get();
        // The app checks the class before the date: each tap shows the message for the first
        // missing field and sends nothing.
        add.findViewById(R.id.tv_asdgp_send).performClick();
        assertToast("请输入类别");
        setText(add, R.id.et_aami_activitis_type, "志愿服务");
        setText(add, R.id.et_aami_content, "参加社区义务植树活动");
        add.findViewById(R.id.tv_asdgp_send).performClick();
        assertToast("请选择时间");
        // Calls the date listener directly instead of driving the date dialog; the activity stores
        // the date from this millisecond value.
        add.onDateSet(null, 1733011200000L);
        // Picking a photo uploads it at once, so the Store's image count must grow by one from
        // this value.
        int images = Store.all("images").size();
        ((AdapterView<?>) add.findViewById(R.id.gv_aami_up_image)).performItemClick(null, 0, 0);
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        // The photo is written with the JVM's ImageIO, a real PNG file on disk for the upload to
        // read.
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // The picker's answer carries the chosen paths under selected_result, the extra the screen
        // reads.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_result", chosen));
        StubServerRule.waitFor(() -> Store.all("images").size() == images + 1, 10000);
        AdapterView<?> photos = add.findViewById(R.id.gv_aami_up_image);
        StubServerRule.waitFor(() -> photos.getAdapter().getCount() == 2, 10000);
        add.findViewById(R.id.tv_asdgp_send).performClick();
        // The application is stored asynchronously; the wait ends when the server holds an
        // activity with this content.
        StubServerRule.waitFor(() -> Store.first("extraIntegralActs", "content", "参加社区义务植树活动") != null, 10000);
        JsonObject applied = Store.first("extraIntegralActs", "content", "参加社区义务植树活动");
        // A new application gets this state and links the one uploaded image id.
        assertEquals("SWA", Store.str(applied, "state"));
        assertEquals("2024-12-01", Store.str(applied, "activityDate"));
        assertEquals(1, applied.getAsJsonArray("imgIds").size());

        IntegralAndExamineListActivity secretaryList = integralLists("branchsec", 0);
        // This switches the secretary's list screen to its review page, whose list is taken by
        // index 0 of the lists sharing that id.
        secretaryList.findViewById(R.id.tv_aiael_right).performClick();
        AdapterView<?> waiting = visibleList(secretaryList, R.id.lv_fpel_list, 0);
        waitForCount(waiting, 2);
        waiting.performItemClick(null, 1, 0);
        IntegralExamineActivity review = next(IntegralExamineActivity.class).get();
        assertEquals("参加社区义务植树活动", text(review, R.id.et_aie_content));
        // The score typed here is stored on the activity when it is passed, together with the new
        // state.
        setText(review, R.id.et_aie_activitis_get_integral, "6");
        review.findViewById(R.id.tv_aie_adopt).performClick();
        StubServerRule.waitFor(review::isFinishing, 10000);
        JsonObject reviewed = Store.get("extraIntegralActs", Store.str(applied, "id"));
        assertEquals("SAP", Store.str(reviewed, "state"));
        assertEquals(6, Store.num(reviewed, "integral", 0));

        IntegralManagerActivity manager = integralManager("branchsec");
        ((AdapterView<?>) manager.findViewById(R.id.gv_aim_list)).performItemClick(null, 1, 0);
        RankAndExamineListActivity ranks = next(RankAndExamineListActivity.class).get();
        AdapterView<?> branches = visibleList(ranks, R.id.lv_fril_list, 0);
        waitForCount(branches, Store.all("branches").size());
        OrgIntegralListObj top = null;
        // The adapter may hold rows of other types, so the loop takes the first
        // OrgIntegralListObj, the top-ranked branch.
        for (int i = 0; i < branches.getAdapter().getCount() && top == null; i++) {
            if (branches.getAdapter().getItem(i) instanceof OrgIntegralListObj) {
                top = (OrgIntegralListObj) branches.getAdapter().getItem(i);
            }
        }
        assertEquals("51", top.getIntegral());
        assertEquals("branch-1", top.getPartyBranch().getId());
        // The own-branch header is added after the list loads, so frames run inside the poll until
        // its view exists.
        StubServerRule.waitFor(() -> { frames(); return ranks.findViewById(R.id.tv_loih_integral) != null; }, 10000);
        // The header shows the same total as the top row, since the secretary's branch ranks
        // first.
        assertEquals("51", text(ranks, R.id.tv_loih_integral));
    }

    /** The rules the jobs rest on: empty or wrong input gets the app's message and sends nothing. */
    @Test
    public void rules_emptyOrWrongInputIsRefusedAndNothingSent() {
        AppDriver.logIn("member");
        // Requests sent from here on are checked at the end; none of them may save an appraisal or
        // submit a problem.
        int sent = StubServer.requests().size();
        SubmitAppraisalActivity submit = Robolectric.buildActivity(SubmitAppraisalActivity.class,
                new Intent().putExtra("SELF_ASSESSMENT_ID", "form-1")).setup().get();
        // Rows must be loaded first, or the message could come from loading rather than from the
        // empty submission.
        waitForCount(submit.findViewById(R.id.lv_construcation), 2);
        submit.findViewById(R.id.tv_submit).performClick();
        assertToast("请选择子项进行评分");

        ConstructionDetialActivity detail = Robolectric.buildActivity(ConstructionDetialActivity.class,
                new Intent().putExtra("SELF_PLATE_ASSESSMENT_ID", "plate-1")).setup().get();
        ListView items = detail.findViewById(R.id.lv_counstruction);
        waitForCount(items, 2);
        ((EditText) items.getChildAt(0).findViewById(R.id.et_score)).setText("25");
        ((EditText) items.getChildAt(1).findViewById(R.id.et_score)).setText("10");
        detail.findViewById(R.id.titel_bar_right_text).performClick();
        // The message may appear only after queued main-looper work, so the test polls with frames
        // instead of asserting at once.
        StubServerRule.waitFor(() -> {
            frames();
            return "自评分不得大于基础分数".equals(toast());
        }, 10000);
        // Refused input keeps the detail screen open.
        assertTrue(!detail.isFinishing());

        SendProblemWallActivity send = Robolectric.buildActivity(SendProblemWallActivity.class).setup().get();
        send.findViewById(R.id.tv_submit).performClick();
        // The problem form checks its fields in order: source first, then title once source and
        // type are chosen.
        assertToast("请选择问题来源!");
        send.findViewById(R.id.tv_question_source_con).performClick();
        send.itemClick(1);
        send.findViewById(R.id.tv_type).performClick();
        send.itemClick(0);
        send.findViewById(R.id.tv_submit).performClick();
        assertToast("请输入标题!");
        frames();
        for (String request : StubServer.requests().subList(sent, StubServer.requests().size())) {
            assertTrue(request, !request.contains("saveMySelfAchievements") && !request.contains("submitProblemWall"));
        }
        // The record keeps its unsubmitted state, confirming nothing was saved on the server.
        assertEquals("SELF", Store.str(Store.get("achRecords", "rec-1"), "state"));
    }

    /** A member may not final-score, reply or review; the stand-in refuses and the screen shows why. */
    @Test
    public void rules_memberCannotReplyToAProblem() {
        AppDriver.logIn("member");
        ProblemDetialActivity detail = Robolectric.buildActivity(ProblemDetialActivity.class,
                new Intent().putExtra("QUESTION_ID", "pw-1")).setup().get();
        StubServerRule.waitFor(() -> "小区路灯损坏".equals(text(detail, R.id.tv_problem_title)), 10000);
        // The member's screen hides the reply area, yet the send view still answers performClick,
        // so the server's own check is what the test reaches.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_replay).getVisibility());
        setText(detail, R.id.et_problem_content, "我来回复");
        detail.findViewById(R.id.tv_send).performClick();
        // The server refuses and the screen shows the server's message as a toast; the Store
        // record stays without a reply.
        StubServerRule.waitFor(() -> "您无权回复".equals(toast()), 10000);
        assertTrue(!Store.get("problemWalls", "pw-1").has("reply"));
    }

    /** An expired session (status 201) on an appraisal screen logs the user out. */
    @Test
    public void rules_expiredSessionReturnsToLogin() {
        AppDriver.logIn("member");
        // Resetting the server drops all sessions, so the session the app still holds is unknown
        // there and the next request gets status 201.
        StubServer.reset();
        KHHomePageActivity hub = Robolectric.buildActivity(KHHomePageActivity.class).setup().get();
        // The hub's first request gets the expired answer; the app shows the timeout string, then
        // clears the stored session.
        StubServerRule.waitFor(() -> hub.getString(R.string.string_login_overtime).equals(toast()), 10000);
        StubServerRule.waitFor(() -> LKPrefUtil.getString(InfoFinlist.SESSIONID, "").isEmpty(), 10000);
    }

    // ---- helpers ----

    /** Logs in, opens tab 1 of the main screen and its integral entry. */
    private static IntegralManagerActivity integralManager(String account) {
        // Login starts the tabbed main screen; next skips any other screen started in between.
        logIn(account);
        MainTableActivity main = next(MainTableActivity.class).get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The tab's content is attached after the tab switch, so the grid may not exist yet.
        StubServerRule.waitFor(() -> main.findViewById(R.id.gv_fpam_grid) != null, 10000);
        ((AdapterView<?>) main.findViewById(R.id.gv_fpam_grid)).performItemClick(null, 7, 0);
        return next(IntegralManagerActivity.class).get();
    }

    private static IntegralAndExamineListActivity integralLists(String account, int position) {
        ((AdapterView<?>) integralManager(account).findViewById(R.id.gv_aim_list)).performItemClick(null, position, 0);
        return next(IntegralAndExamineListActivity.class).get();
    }

    /** Logs in, opens the daily office and its problem-wall item. */
    private static QuestionEchoActivity problemWall(String account, int position) {
        // The position depends on the role, since officeGrid returns whichever grid the office
        // shows for it.
        officeGrid(dailyOffice(account)).performItemClick(null, position, 0);
        return next(QuestionEchoActivity.class).get();
    }

    /** Picks the first region of the tree (the secretary's district) and confirms the statistics by problem class. */
    private static PWStatisticalFigureActivity statisticsByClassOfOwnDistrict(PWTypeChoseActivity choose) {
        choose.findViewById(R.id.tv_range).performClick();
        ShadowActivity.IntentForResult request = shadowOf(choose).getNextStartedActivityForResult();
        QuestionChoseRegionActivity regions =
                Robolectric.buildActivity(QuestionChoseRegionActivity.class, request.intent).setup().get();
        AdapterView<?> tree = regions.findViewById(R.id.lv_dues_statical_list);
        waitForCount(tree, 1);
        // Marks the first tree row without expanding it, then confirms, so the picker's result
        // names that region.
        tree.getChildAt(0).findViewById(R.id.iv_click).performClick();
        regions.findViewById(R.id.tv_ensure).performClick();
        shadowOf(choose).receiveResult(request.intent, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
        frames();
        ((AdapterView<?>) choose.findViewById(R.id.gv_type)).performItemClick(null, 1, 0);
        choose.findViewById(R.id.tv_confirm).performClick();
        return next(PWStatisticalFigureActivity.class).get();
    }

    /** Logs in through the login screen; a session left by an earlier login is dropped first. */
    static void logIn(String account) {
        try {
            // Lets the previous user's requests finish and their answers run now; otherwise an old
            // answer could arrive after the new login.
            StubServer.awaitQuiet(300, 5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // AppDriver.logIn waits for a non-empty session id, so an old one left here would end that
        // wait before the new login is done.
        LKPrefUtil.putString(InfoFinlist.SESSIONID, "");
        AppDriver.logIn(account);
    }

    static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Touches the star bar at the left edge of the star of that number. */
    static void rate(View stars, int number) {
        frames();
        // Star number counts from 1: star 4 is child 3, touched one pixel inside its left edge; y
        // = 5 assumes the bar is taller than 5 pixels.
        float x = ((ViewGroup) stars).getChildAt(number - 1).getLeft() + 1;
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, make one tap.
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** Logs in, opens the old home page (host), its daily office entry and the appraisal item there. */
    private static KHHomePageActivity appraisalHub(String account, int position) {
        DailyOfficialActivity office = dailyOffice(account);
        AdapterView<?> grid = officeGrid(office);
        grid.performItemClick(null, position, 0);
        return next(KHHomePageActivity.class).get();
    }

    static DailyOfficialActivity dailyOffice(String account) {
        logIn(account);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubServerRule.waitFor(() -> main.findViewById(R.id.main_daily_Office_rel) != null, 10000);
        main.findViewById(R.id.main_daily_Office_rel).performClick();
        return next(DailyOfficialActivity.class).get();
    }

    /** The grid of the office screen that is shown for the user's role. */
    static AdapterView<?> officeGrid(Activity office) {
        // The three grids are tried in this order and the first visible one wins; if none is
        // visible the test fails with a message.
        for (int id : new int[]{R.id.daily_official_list, R.id.daily_official_list2, R.id.daily_org_list2}) {
            View grid = office.findViewById(id);
            if (grid.getVisibility() == View.VISIBLE) {
                return (AdapterView<?>) grid;
            }
        }
        throw new AssertionError("no office grid shown");
    }

    /**
     * Opens plate row of a scoring screen, types the item scores in the detail screen it starts and
     * confirms there; the scores go back to the scoring screen as the app's result.
     */
    private static Activity scorePlate(Activity host, AdapterView<?> plates, int row, Class<? extends Activity> detailType,
                                       String... scores) {
        plates.getChildAt(row).findViewById(R.id.tv_construcation_title).performClick();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // Fails here, rather than with a null pointer, if the plate click started nothing for a
        // result.
        assertNotNull(request);
        assertEquals(detailType.getName(), request.intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(detailType, request.intent).setup().get();
        ListView items = detail.findViewById(R.id.lv_counstruction);
        // The detail must show exactly one row per score given, or typing by row index would miss
        // items.
        waitForCount(items, scores.length);
        for (int i = 0; i < scores.length; i++) {
            ((EditText) items.getChildAt(i).findViewById(R.id.et_score)).setText(scores[i]);
        }
        // Tapped through the window's touch dispatch, so touch handling along the way runs, unlike
        // performClick, which calls the click listener directly.
        tap(detail.findViewById(R.id.titel_bar_right_text));
        StubServerRule.waitFor(() -> {
            frames();
            // The detail finishes only after it accepts the scores, which can take queued work,
            // hence frames in each poll.
            return detail.isFinishing();
        }, 10000);
        ShadowActivity shadow = shadowOf(detail);
        // Hands the detail's result to the scoring screen as the system would on return.
        shadowOf(host).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        frames();
        return detail;
    }

    /** From the appraisal hub, the forms to finish, then the members of the first one. */
    private static KHPartyMemberListActivity membersOfFirstForm(KHHomePageActivity hub) {
        hub.findViewById(R.id.rl_kh).performClick();
        AssessmentListActivity forms = next(AssessmentListActivity.class).get();
        // Forms to finish are on the first page of the pager, index 0 among the lists sharing that
        // id.
        AdapterView<?> open = visibleList(forms, R.id.lv_org_relation, 0);
        waitForCount(open, 1);
        open.performItemClick(null, 1, 0);
        return next(KHPartyMemberListActivity.class).get();
    }

    /** Touches the middle of the view through its window, as a finger would. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a view at (100, 40), 80 wide and 30 high, is touched at
        // (140, 55).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Dispatched from the root view, so the coordinates must be window coordinates, which
        // getLocationInWindow gives.
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for the app to start an activity of that type (skipping others), then launches it. */
    static <T extends Activity> ActivityController<T> next(Class<T> expected) {
        Intent[] seen = new Intent[1];
        StubServerRule.waitFor(() -> {
            // Each poll takes at most one intent off the queue and drops it if it is of another
            // type, so skipped starts are consumed and not seen again.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && expected.getName().equals(intent.getComponent().getClassName())) {
                seen[0] = intent;
            }
            return seen[0] != null;
        }, 10000);
        // Returns the controller, not the activity, so callers can still use get() or drive the
        // lifecycle.
        return Robolectric.buildActivity(expected, seen[0]).setup();
    }

    /** The index-th list of that id under the activity's content (pages of a pager share ids). */
    static AdapterView<?> visibleList(Activity activity, int id, int index) {
        java.util.List<View> found = new java.util.ArrayList<>();
        StubServerRule.waitFor(() -> {
            // Pager pages attach over time, so each poll runs frames and collects afresh; index
            // counts matches in depth-first order.
            frames();
            found.clear();
            collect(activity.getWindow().getDecorView(), id, found);
            return found.size() > index;
        }, 10000);
        return (AdapterView<?>) found.get(index);
    }

    private static void collect(View view, int id, java.util.List<View> found) {
        // Depth-first, parent before children: the order in which visibleList and shows see
        // matching views.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    /** Lets the next frames run, so that changed lists lay out their rows. */
    static void frames() {
        // Advances the main looper's clock by 100 ms, running delayed posts as well as those due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The parts of a "score-itemId,..." text in sorted order. */
    static String sorted(String scores) {
        // Plain string sort: "18-item-1,15-item-2" becomes "15-item-2,18-item-1"; an empty text
        // stays empty.
        String[] parts = scores.split(",");
        java.util.Arrays.sort(parts);
        return String.join(",", parts);
    }

    /** True when some view of that id under the activity shows the text (rows reuse ids). */
    static boolean shows(Activity activity, int id, String expected) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        for (View view : found) {
            // Each match is cast to TextView, so the id must belong to text views.
            if (expected.equals(((TextView) view).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    static String rowText(AdapterView<?> list, int row, int id) {
        // getChildAt indexes the rows that are laid out, not adapter positions; this works because
        // the tall screen lays out every row of the short lists.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static void waitForCount(AdapterView<?> view, int count) {
        try {
            // Waits for at least count rows, then the assert below demands exactly count, so extra
            // rows fail at once instead of timing out.
            StubServerRule.waitFor(() -> view.getAdapter() != null && itemCount(view) >= count, 10000);
        } catch (AssertionError e) {
            // On timeout the rows actually found and the last toast go into the message, which
            // often shows why the list stayed short.
            throw new AssertionError("rows " + (view.getAdapter() == null ? "none" : itemCount(view))
                    + " of " + count + ", last toast " + toast(), e);
        }
        assertEquals(count, itemCount(view));
        // Runs frames so the counted rows are also laid out for getChildAt.
        frames();
    }

    static int itemCount(AdapterView<?> view) {
        int headers = 0;
        if (view instanceof ListView) {
            // Header and footer views are part of a ListView's adapter count: one header and three
            // items give 4 − 1 = 3.
            headers = ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount();
        }
        return ((ListAdapter) view.getAdapter()).getCount() - headers;
    }

    static String toast() {
        // Null when no toast has been shown yet.
        return ShadowToast.getTextOfLatestToast();
    }

    static void assertToast(String expected) {
        // Compares from the expected side, so a missing toast fails with the message instead of
        // throwing.
        assertTrue("toast " + toast(), expected.equals(toast()));
    }
}
