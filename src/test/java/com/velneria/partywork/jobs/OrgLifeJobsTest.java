/*
 * Drives the app's organisation-life screens end to end under Robolectric. Each test logs a role
 * in through AppDriver, builds or follows the real activities, fills their views and clicks them.
 * Results pass between screens in a fixed way: the child is built from the intent that
 * getNextStartedActivityForResult returns, and its code and intent are fed back with
 * receiveResult. Network work is awaited with StubServerRule.waitFor polls, and outcomes are
 * checked on views, toasts, records in the stub's Store and per-endpoint request counts. reset
 * runs before every test, and the ClipRecorder shadow makes a recording leave a non-empty file so
 * the video screens can finish and upload.
 */
package com.velneria.partywork.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velneria.partywork.AppDriver;
import com.velneria.partywork.R;
import com.velneria.partywork.StubServerRule;
import com.velneria.partywork.activity.AddActivityActivity;
import com.velneria.partywork.activity.DailyOfficialActivity;
import com.velneria.partywork.activity.InspectionMoreActivity;
import com.velneria.partywork.activity.LoginActivity;
import com.velneria.partywork.activity.MainTableActivity;
import com.velneria.partywork.activity.MoniActivitiesActivity;
import com.velneria.partywork.activity.MonitoringActivity;
import com.velneria.partywork.activity.MyBranchActivity;
import com.velneria.partywork.activity.activitis.BranchActivitisTypeActivity;
import com.velneria.partywork.activity.activitis.PartyActivitiesActivity;
import com.velneria.partywork.activity.activitis.PartyActivitsDetailActivity;
import com.velneria.partywork.activity.activitis.SendActivitisActivity;
import com.velneria.partywork.activity.activitis.TMCAndActivitisActivity;
import com.velneria.partywork.activity.threeclass.EditTMCActivity;
import com.velneria.partywork.activity.threeclass.SuperVisionResultActivity;
import com.velneria.partywork.activity.threeclass.ChosePartyOrgActivity;
import com.velneria.partywork.activity.threeclass.TMCDetialActivity;
import com.velneria.partywork.activity.threeclass.TMCListActivity;
import com.velneria.partywork.activity.threeclass.TMCTypeListActivity;
import com.velneria.partywork.activity.threeclass.plan.PlanReportActivity;
import com.velneria.partywork.activity.threeclass.plan.TMCPlanAuditActivity;
import com.velneria.partywork.activity.threeclass.plan.ThreeClassPlanActivity;
import com.velneria.partywork.activity.threeclass.range.TMCChoseBranchActivity;
import com.velneria.partywork.bean.PartyActivitisBean;
import com.velneria.partywork.util.video.VideoActivity;
import com.velneria.partywork.util.video.view.JCameraView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

import static com.velneria.partywork.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Organisation life (branch activities, three meetings and one lesson, plans,
 * supervision, the older supervision screens, short videos), through the real screens against the
 * backend stand-in. The camera is the device's: ShadowCamera stands in for it, and the recorder
 * below writes the clip that a real one would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrgLifeJobsTest.ClipRecorder.class)
public class OrgLifeJobsTest {

    /**
     * One stub server for the whole class; its per-test data is cleared in reset, not by a new
     * rule per test.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void reset() {
        // Runs before each test, so Store lookups and the count() checks that expect zero do not
        // see traffic from an earlier test.
        StubServerRule.reset();
        // Grants the camera, storage and audio permissions up front, so the photo and video steps
        // do not depend on runtime permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // Registers a single back-facing camera at index 0, so the camera screen has a camera to
        // open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    // ---- A1 branch activities ----

    /** A1: a member browses the branch activities from tab 0 and opens one. */
    @Test
    public void a1_browseBranchActivitiesAndOpenOne() {
        // mainTab logs the role in and shows tab 0; the click starts the list screen, which nextOf
        // picks up as the activity just started.
        MainTableActivity main = AppDriver.mainTab("member", 0);
        main.findViewById(R.id.branch_activits).performClick();
        PartyActivitiesActivity list = AppDriver.nextOf(PartyActivitiesActivity.class);
        ListView rows = list.findViewById(R.id.lv_apa);
        // waitForRows polls until there are at least 3 rows and then asserts exactly 3, so an
        // overfull list fails instead of passing.
        waitForRows(rows, 3);
        clickRow(rows, 0);
        PartyActivitsDetailActivity detail = AppDriver.nextOf(PartyActivitsDetailActivity.class);
        TextView title = detail.findViewById(R.id.detail_activity_titel);
        // The detail fills in after its request returns; polling until the title is non-empty
        // keeps the equals checks below from reading an unfilled view.
        StubServerRule.waitFor(() -> title.getText().length() > 0, 10000);
        assertEquals("十一月主题党日：重温入党誓词", title.getText().toString());
        assertEquals("主题党日", text(detail, R.id.detail_activity_types));
        assertEquals("11/12", text(detail, R.id.detail_activity_count));
        assertEquals("张明", text(detail, R.id.detail_activity_no_participant));
    }

    /** A1: an organisation filters the activities by a branch picked from its tree. */
    @Test
    public void a1_filterActivitiesByBranch() {
        // The organisation logs in without opening the main tabs; the list is then built directly.
        AppDriver.logIn("cityorg");
        PartyActivitiesActivity list = Robolectric.buildActivity(PartyActivitiesActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_apa);
        // This account's first load yields the empty-data toast instead of rows; waiting for it
        // marks that load as done before the filter is opened.
        StubServerRule.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The title bar's right button starts the branch picker for a result, which pickBranch
        // picks up from the started intents.
        list.findViewById(R.id.titel_bar_right_rel).performClick();
        pickBranch(list, "韩城市", "新城街道", "新城街道第一党支部");
        waitForRows(rows, 1);
        assertEquals("新城街道第一党支部", text(list, R.id.tv_branch));
        // unwrap strips any header wrapper, so getItem(0) is the first data row and not a header.
        assertEquals("新城街道主题党日", ((com.velneria.partywork.bean.BranchActivitisListObj) unwrap(rows).getItem(0)).getTitle());
    }

    /** A1: the branch secretary publishes an activity of a chosen type with a photo and a video. */
    @Test
    public void a1_publishActivityWithPhotoAndVideo() throws Exception {
        MainTableActivity main = AppDriver.mainTab("branchsec", 0);
        main.findViewById(R.id.branch_activits).performClick();
        PartyActivitiesActivity list = AppDriver.nextOf(PartyActivitiesActivity.class);
        ListView rows = list.findViewById(R.id.lv_apa);
        waitForRows(rows, 3);
        list.findViewById(R.id.add_activity).performClick();
        // The compose screen is built from this exact intent, so the later receiveResult matches
        // the request the list made.
        Intent compose = shadowOf(list).getNextStartedActivityForResult().intent;
        SendActivitisActivity send = Robolectric.buildActivity(SendActivitisActivity.class, compose).setup().get();
        fillMeeting(send, "党员冬季义诊", "12", "10");
        // Sets the meeting date by calling the date callback directly with the current time,
        // without showing a picker.
        send.onDateSet(null, System.currentTimeMillis());
        // Picks row 1 of the activity type list; the type screen must answer with result code 99,
        // which chooseType asserts before handing it back.
        chooseType(send, R.id.rl_meet_type, BranchActivitisTypeActivity.class, 1, 99);
        assertEquals("志愿服务", text(send, R.id.tv_meet_type));
        addPhoto(send, R.id.gv_up_image);
        addVideo(send, R.id.iv_video);
        send.findViewById(R.id.tv_submit).performClick();
        // Submission is asynchronous; the success toast is the point after which the stub's record
        // can be read.
        StubServerRule.waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // typeId at-2 is the type on row 1 picked above, and branch-1 is the secretary's own
        // branch.
        JsonObject saved = Store.first("branchActivities", "title", "党员冬季义诊");
        assertEquals("at-2", Store.str(saved, "typeId"));
        assertEquals("branch-1", Store.str(saved, "partyBranchId"));
        assertEquals("12", Store.str(saved, "toBeCount"));
        assertEquals("10", Store.str(saved, "toCount"));
        // Exactly one image path and one video path, from the single addPhoto and addVideo calls.
        assertEquals(1, saved.getAsJsonArray("imgPaths").size());
        assertEquals(1, saved.getAsJsonArray("videoPaths").size());
        // The compose screen finished with code 123; feeding that back to the list makes it load
        // again, and the new record takes it from 3 rows to 4.
        assertEquals(123, shadowOf(send).getResultCode());
        shadowOf(list).receiveResult(compose, 123, shadowOf(send).getResultIntent());
        waitForRows(rows, 4);
    }

    /** A1 rules: an empty title is refused on the screen; more present than expected by the server. */
    @Test
    public void a1_publishRefusesEmptyTitleAndTooManyPresent() {
        AppDriver.logIn("branchsec");
        SendActivitisActivity send = Robolectric.buildActivity(SendActivitisActivity.class).setup().get();
        // A blank form is refused on the screen itself, so the toast is there at once with no
        // wait.
        send.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入会议标题", ShadowToast.getTextOfLatestToast());
        fillMeeting(send, "超员的活动", "5", "8");
        send.onDateSet(null, System.currentTimeMillis());
        chooseType(send, R.id.rl_meet_type, BranchActivitisTypeActivity.class, 0, 99);
        // Present 8 exceeds expected 5, but the screen still sends the request; the refusal comes
        // back from the server, so one addBranchActivitie call is counted and no record is stored.
        send.findViewById(R.id.tv_submit).performClick();
        StubServerRule.waitFor(() -> "实到人数不能大于应到人数".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(null, Store.first("branchActivities", "title", "超员的活动"));
        assertEquals(1, count("addBranchActivitie"));
    }

    /** A1: absent members picked while fewer were present are dropped once all are present. */
    @Test
    public void a1_publishDropsAbsenteesOnceAllArePresent() {
        AppDriver.logIn("branchsec");
        SendActivitisActivity send = Robolectric.buildActivity(SendActivitisActivity.class).setup().get();
        fillMeeting(send, "全员到会的活动", "12", "10");
        // The absent-member dialog fills from the network; each poll clicks the row again and
        // reads the latest dialog, until it lists more than one member.
        StubServerRule.waitFor(() -> {
            send.findViewById(R.id.rl_no_join).performClick();
            return rows(ShadowDialog.getLatestDialog().findViewById(R.id.lv_branch)) > 1;
        }, 10000);
        Dialog absent = ShadowDialog.getLatestDialog();
        // Ticks the first two members as absent, then confirms with the dialog's button.
        clickRow(absent.findViewById(R.id.lv_branch), 0);
        clickRow(absent.findViewById(R.id.lv_branch), 1);
        absent.findViewById(R.id.tv_btn).performClick();
        ((EditText) send.findViewById(R.id.tv_meet_sjoin_num)).setText("12");
        send.onDateSet(null, System.currentTimeMillis());
        chooseType(send, R.id.rl_meet_type, BranchActivitisTypeActivity.class, 0, 99);
        send.findViewById(R.id.tv_submit).performClick();
        StubServerRule.waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject saved = Store.first("branchActivities", "title", "全员到会的活动");
        assertEquals("", Store.str(saved, "noParticipant"));
        assertEquals("", Store.str(saved, "noParticipantIds"));
    }

    /** An expired session (status 201) on the activity list returns to the login screen. */
    @Test
    public void a1_expiredSessionReturnsToLogin() {
        AppDriver.logIn("member");
        // Resetting the server itself after login drops that session, so the list's first request
        // comes back as an expired session.
        StubServer.reset();
        // Clears the queue of started activities, so nextOf(LoginActivity) sees only what the
        // expired session starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(PartyActivitiesActivity.class).setup();
        StubServerRule.waitFor(() -> "登录超时，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
        AppDriver.nextOf(LoginActivity.class);
    }

    // ---- A2 three meetings one lesson ----

    /** A2: an ordinary member lists his branch's meetings from tab 0 and opens one. */
    @Test
    public void a2_memberListsMeetingsAndOpensOne() {
        MainTableActivity main = AppDriver.mainTab("member", 0);
        main.findViewById(R.id.rl_three_class_p).performClick();
        TMCListActivity list = AppDriver.nextOf(TMCListActivity.class);
        ListView rows = list.findViewById(R.id.lv_tmc_List);
        waitForRows(rows, 2);
        // A plain member gets no add button on this list.
        assertEquals(View.GONE, list.findViewById(R.id.iv_add).getVisibility());
        clickRow(rows, 0);
        TMCDetialActivity detail = AppDriver.nextOf(TMCDetialActivity.class);
        TextView title = detail.findViewById(R.id.tv_detial_title);
        StubServerRule.waitFor(() -> title.getText().length() > 0, 10000);
        assertEquals("第四季度支部党员大会", title.getText().toString());
        assertEquals("支部党员大会", text(detail, R.id.tv_type));
        assertEquals("12/12", text(detail, R.id.tv_people_num));
        // The supervision button stays hidden for a plain member.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_supersion_btn).getVisibility());
    }

    /** A2: the branch secretary records a party lesson with a photo and a video; members then see it. */
    @Test
    public void a2_recordMeetingWithPhotoAndVideo() throws Exception {
        MainTableActivity main = AppDriver.mainTab("branchsec", 0);
        main.findViewById(R.id.rl_three_class_p).performClick();
        // For the branch secretary the same entry opens a pager of fragments, not the flat list a
        // member gets.
        ThreeClassPlanActivity plan = AppDriver.nextOf(ThreeClassPlanActivity.class);
        // page idles the main looper first, so the fragment's view exists before its list is read.
        View meetings = page(plan, 0);
        ListView rows = meetings.findViewById(R.id.lv_ftmca_list);
        waitForRows(rows, 2);
        meetings.findViewById(R.id.iv_ftal_add).performClick();
        EditTMCActivity edit = AppDriver.nextOf(EditTMCActivity.class);
        fillMeeting(edit, "十二月党课：学习全会精神", "12", "11");
        // Polls by clicking the absent-members row until the dialog list has at least one member.
        StubServerRule.waitFor(() -> {
            edit.findViewById(R.id.rl_no_join).performClick();
            return rows(ShadowDialog.getLatestDialog().findViewById(R.id.lv_branch)) > 0;
        }, 10000);
        Dialog absent = ShadowDialog.getLatestDialog();
        clickRow(absent.findViewById(R.id.lv_branch), 0);
        absent.findViewById(R.id.tv_btn).performClick();
        // Reads the absent name the dialog wrote into the form, so the stored noParticipant can be
        // compared with what was shown.
        String absentee = text(edit, R.id.tv_no_join);
        edit.onDateSet(null, System.currentTimeMillis());
        // Row 3 of the meeting type list, whose screen answers with code 98; the record's typeId
        // tt-4 matches it.
        chooseType(edit, R.id.rl_meet_type, TMCTypeListActivity.class, 3, 98);
        assertEquals("党课", text(edit, R.id.tv_meet_type));
        addPhoto(edit, R.id.gv_up_image);
        addVideo(edit, R.id.iv_video);
        edit.findViewById(R.id.tv_submit).performClick();
        StubServerRule.waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject saved = Store.first("threelessons", "title", "十二月党课：学习全会精神");
        assertEquals("tt-4", Store.str(saved, "typeId"));
        assertFalse(absentee.isEmpty());
        assertEquals(absentee, Store.str(saved, "noParticipant"));
        assertEquals(1, saved.getAsJsonArray("imgPaths").size());
        assertEquals(1, saved.getAsJsonArray("videoPaths").size());
        // The meetings page refreshes after the submission and goes from 2 rows to 3.
        waitForRows(rows, 3);

        // Logging in as a member afterwards checks that the new meeting reaches that member's list
        // as well.
        AppDriver.logIn("member");
        TMCListActivity list = Robolectric.buildActivity(TMCListActivity.class).setup().get();
        waitForRows(list.findViewById(R.id.lv_tmc_List), 3);
    }

    /** A2 rules: a meeting with no content is refused with the app's message and nothing is sent. */
    @Test
    public void a2_recordRefusesEmptyContent() {
        AppDriver.logIn("branchsec");
        EditTMCActivity edit = Robolectric.buildActivity(EditTMCActivity.class).setup().get();
        fillMeeting(edit, "无内容的会议", "5", "5");
        ((EditText) edit.findViewById(R.id.et_meet_content)).setText("");
        edit.onDateSet(null, System.currentTimeMillis());
        edit.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The refusal happens on the screen, so no addThreelessons request is sent.
        assertEquals(0, count("addThreelessons"));
    }

    // ---- A3 plans ----

    /** A3: the branch reports a plan; the city organisation finds it through its tree and refuses it. */
    @Test
    public void a3_reportPlanThenAuditIt() {
        MainTableActivity main = AppDriver.mainTab("branchsec", 0);
        main.findViewById(R.id.rl_three_class_p).performClick();
        ThreeClassPlanActivity plans = AppDriver.nextOf(ThreeClassPlanActivity.class);
        // tv_provnce switches the pager to its plan page, which page(plans, 1) then reads.
        plans.findViewById(R.id.tv_provnce).performClick();
        View planPage = page(plans, 1);
        waitForRows(planPage.findViewById(R.id.lv_ftmca_list), 2);
        planPage.findViewById(R.id.iv_ftal_add).performClick();
        PlanReportActivity report = AppDriver.nextOf(PlanReportActivity.class);
        ((EditText) report.findViewById(R.id.et_apr_theme)).setText("一月支委会计划");
        ((EditText) report.findViewById(R.id.et_apr_desc)).setText("研究年度工作安排。");
        // Reminder date one day ahead: 86400000 ms is 24 × 60 × 60 × 1000.
        report.onDateSet(null, System.currentTimeMillis() + 86400000L);
        // Row 1 of the type list, code 98; the saved typeId tt-2 matches it.
        chooseType(report, R.id.rl_apr_type, TMCTypeListActivity.class, 1, 98);
        report.findViewById(R.id.tv_apr_submit).performClick();
        StubServerRule.waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject saved = Store.first("threelessonsPlans", "title", "一月支委会计划");
        // A newly reported plan is stored with state SWA.
        assertEquals("SWA", Store.str(saved, "state"));
        assertEquals("tt-2", Store.str(saved, "typeId"));

        AppDriver.logIn("cityorg");
        ThreeClassPlanActivity audit = Robolectric.buildActivity(ThreeClassPlanActivity.class).setup().get();
        audit.findViewById(R.id.tv_provnce).performClick();
        // The right title layout starts the branch picker; after the pick the plan page lists that
        // branch's plans, 3 including the new one.
        audit.findViewById(R.id.rl_ljtb_right_layout).performClick();
        pickBranch(audit, "临渭区", "向阳街道", "向阳街道第一党支部");
        ListView rows = page(audit, 1).findViewById(R.id.lv_ftmca_list);
        waitForRows(rows, 3);
        // Finds the new plan by its text, so the check does not depend on row order.
        clickRow(rows, rowOf(rows, "一月支委会计划"));
        TMCPlanAuditActivity check = AppDriver.nextOf(TMCPlanAuditActivity.class);
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_aatp_submit).getVisibility());
        // One audit answer is picked, but submitting without a reminder date is refused with a
        // toast.
        check.findViewById(R.id.ll_aatp_sam).performClick();
        check.findViewById(R.id.tv_aatp_submit).performClick();
        assertEquals("请选择提醒时间", ShadowToast.getTextOfLatestToast());
        check.onDateSet(null, System.currentTimeMillis());
        check.findViewById(R.id.tv_aatp_submit).performClick();
        // The audit screen finishes once the server accepts; the plan's state then reads SAN
        // instead of SWA.
        StubServerRule.waitFor(check::isFinishing, 10000);
        assertEquals("SAN", Store.str(Store.get("threelessonsPlans", Store.str(saved, "id")), "state"));
    }

    /** A3 rules: a plan without a type or a theme is refused on the screen and nothing is sent. */
    @Test
    public void a3_reportRefusesMissingTypeAndTheme() {
        AppDriver.logIn("branchsec");
        PlanReportActivity report = Robolectric.buildActivity(PlanReportActivity.class).setup().get();
        report.findViewById(R.id.tv_apr_submit).performClick();
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
        chooseType(report, R.id.rl_apr_type, TMCTypeListActivity.class, 0, 98);
        report.findViewById(R.id.tv_apr_submit).performClick();
        assertEquals("请输入计划主题", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("addThreelessonsPutRecord"));
    }

    /** A3: the organisation tree closes an opened region and opens it again with all its rows. */
    @Test
    public void a3_orgTreeClosesAndReopensARegion() {
        AppDriver.logIn("branchsec");
        ChosePartyOrgActivity tree = Robolectric.buildActivity(ChosePartyOrgActivity.class).setup().get();
        ListView nodes = tree.findViewById(R.id.lv_pmstatis_list);
        // The tree starts with a single root row; its label is read from the row rather than fixed
        // in the test.
        StubServerRule.waitFor(() -> rows(nodes) == 1, 10000);
        String region = rowLabel(nodes, 0);
        // openNode waits until the row count grows; clicking the root again must collapse back to
        // 1 row, and reopening must give the same count as before, so no child is lost or doubled.
        openNode(nodes, region);
        int opened = rows(nodes);
        clickRow(nodes, 0);
        assertEquals(1, rows(nodes));
        openNode(nodes, region);
        assertEquals(opened, rows(nodes));
    }

    // ---- A4 supervision ----

    /** A4: from the office hub the secretary supervises an activity and a meeting and submits results. */
    @Test
    public void a4_superviseActivityAndMeeting() {
        AppDriver.logIn("branchsec");
        DailyOfficialActivity office = Robolectric.buildActivity(DailyOfficialActivity.class).setup().get();
        GridView grid = office.findViewById(R.id.daily_official_list);
        // Clicks grid position 3 with id 3; the test expects that cell to start the supervision
        // hub.
        grid.performItemClick(null, 3, 3);
        TMCAndActivitisActivity hub = AppDriver.nextOf(TMCAndActivitisActivity.class);
        ListView activities = page(hub, 0).findViewById(R.id.lv_mtc_activits);
        waitForRows(activities, 3);
        // Opens the activity by its title, which superviseFromDetail then works on in the detail
        // screen.
        clickRow(activities, rowOf(activities, "十一月主题党日：重温入党誓词"));
        superviseFromDetail("全体党员重温入党誓词，交流学习体会。", "活动组织有序，记录完整。");
        // Supervising an activity marks it isSupervise 1 and stores the result with source B.
        assertEquals("1", Store.str(Store.get("branchActivities", "ba-1"), "isSupervise"));
        assertEquals("B", Store.str(Store.first("supervises", "result", "活动组织有序，记录完整。"), "source"));

        // tv_right switches the hub to its meetings page.
        hub.findViewById(R.id.tv_right).performClick();
        ListView meetings = page(hub, 1).findViewById(R.id.lv_mtc_activits);
        waitForRows(meetings, 2);
        clickRow(meetings, rowOf(meetings, "第四季度支部党员大会"));
        superviseFromDetail("通报支部工作，讨论发展党员。", "会议程序规范，建议增加讨论时间。");
        JsonObject result = Store.first("supervises", "result", "会议程序规范，建议增加讨论时间。");
        // A meeting's supervision result has source T and points to the meeting through activeId
        // tl-1.
        assertEquals("T", Store.str(result, "source"));
        assertEquals("tl-1", Store.str(result, "activeId"));
        assertEquals("1", Store.str(Store.get("threelessons", "tl-1"), "isSupervise"));
    }

    /** A4 rules: an empty supervision result is refused on the screen and nothing is sent. */
    @Test
    public void a4_superviseRefusesEmptyResult() {
        AppDriver.logIn("branchsec");
        // Gives the result screen its activity and branch extras directly, without going through a
        // detail screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperVisionResultActivity.class)
                .putExtra("TMC_ACTIVITY_ID", "ba-1").putExtra("TMC_BRANCH_ID", "branch-1");
        SuperVisionResultActivity result = Robolectric.buildActivity(SuperVisionResultActivity.class, intent).setup().get();
        result.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        // The empty result is refused on the screen, so no addSupervise request is sent.
        assertEquals(0, count("addSupervise"));
    }

    // ---- A5 the older supervision screens ----

    /** A5: from tab 1's My branch the secretary picks a branch, a type and one of its meetings, and submits a result. */
    @Test
    public void a5_olderSupervisionOfOneMeeting() {
        MainTableActivity main = AppDriver.mainTab("branchsec", 1);
        ((GridView) main.findViewById(R.id.gv_fpam_grid)).performItemClick(null, 2, 2);
        MyBranchActivity branch = AppDriver.nextOf(MyBranchActivity.class);
        branch.findViewById(R.id.branch_monitoring).performClick();
        MonitoringActivity monitor = AppDriver.nextOf(MonitoringActivity.class);
        // Waits for the branch list request, then idles the main looper so its response has been
        // handled before the branch row is opened.
        StubServerRule.waitFor(() -> count("findPartyBranchs") == 1, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        monitor.findViewById(R.id.monitor_zhibu_rel).performClick();
        // The branch row shows a PopupWindow; the first ListView inside it holds the branches.
        ListView branches = latestPopupList();
        clickPopupRow(rowOf(branches, "向阳街道第一党支部"));
        assertEquals("向阳街道第一党支部", text(monitor, R.id.mon_breach));
        monitor.findViewById(R.id.monit_learn_rel).performClick();
        // The type row opens a new pop-up; waiting until the latest list is another object than
        // the branch list keeps the stale pop-up from being clicked.
        StubServerRule.waitFor(() -> latestPopupList() != branches, 10000);
        clickPopupRow(0);
        // Picking a type starts the meeting choice screen for a result.
        Intent request = shadowOf(monitor).getNextStartedActivityForResult().intent;
        MoniActivitiesActivity choose = Robolectric.buildActivity(MoniActivitiesActivity.class, request).setup().get();
        ListView meetings = choose.findViewById(R.id.mon_activities_smooth_list);
        waitForRows(meetings, 1);
        // Confirming before any meeting is ticked is refused with a toast.
        choose.findViewById(R.id.titel_bar_right_rel).performClick();
        assertEquals("请选择会议类型", ShadowToast.getTextOfLatestToast());
        // Inflates the view of row 0 through the adapter and clicks its tick control there, then
        // confirms.
        meetings.getAdapter().getView(0, null, meetings).findViewById(R.id.moni_chose).performClick();
        choose.findViewById(R.id.titel_bar_right_rel).performClick();
        // Handing the choice back fills the meeting name on the monitor screen.
        shadowOf(monitor).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("十一月主题党日：重温入党誓词", text(monitor, R.id.mon_name));
        ((EditText) monitor.findViewById(R.id.mon_result)).setText("合格");
        ((EditText) monitor.findViewById(R.id.mon_summary)).setText("到会率高。");
        monitor.findViewById(R.id.mon_ok_btn).performClick();
        StubServerRule.waitFor(monitor::isFinishing, 10000);
        JsonObject saved = Store.first("supervises", "result", "合格");
        assertEquals("ba-1", Store.str(saved, "activeId"));
        assertEquals("到会率高。", Store.str(saved, "remarks"));
        assertEquals("1", Store.str(Store.get("branchActivities", "ba-1"), "isSupervise"));
    }

    /** A5: tapping the first meeting of the choice list starts the detail with that meeting. */
    @Test
    public void a5_firstMeetingOfTheChoiceOpens() {
        AppDriver.logIn("branchsec");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoniActivitiesActivity.class)
                .putExtra("Branch", "branch-1").putExtra("Type", "at-3");
        MoniActivitiesActivity choose = Robolectric.buildActivity(MoniActivitiesActivity.class, intent).setup().get();
        ListView meetings = choose.findViewById(R.id.mon_activities_smooth_list);
        waitForRows(meetings, 1);
        clickRow(meetings, 0);
        // The row click starts the detail with the meeting as a Parcelable extra; its title is
        // read from the intent without building the detail.
        Intent detail = shadowOf(choose).getNextStartedActivity();
        assertEquals(PartyActivitsDetailActivity.class.getName(), detail.getComponent().getClassName());
        PartyActivitisBean.DataListBean opened = detail.getParcelableExtra("PartyActivitisBean");
        assertEquals("学习党章专题辅导", opened.getTitle());
    }

    /** A5: "more" searches another branch by name, and a result without a meeting is refused. */
    @Test
    public void a5_searchMoreBranchesAndRefuseMissingMeeting() {
        AppDriver.logIn("cityorg");
        MonitoringActivity monitor = Robolectric.buildActivity(MonitoringActivity.class).setup().get();
        // With no meeting chosen the submit is refused on the screen and no submitSuperviseInfo
        // request is sent.
        monitor.findViewById(R.id.mon_ok_btn).performClick();
        assertEquals("督查会议不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("submitSuperviseInfo"));
        monitor.findViewById(R.id.monitor_zhibu_rel).performClick();
        // The look-more entry inside the branch pop-up starts InspectionMoreActivity for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.look_more_linear).performClick();
        Intent request = shadowOf(monitor).getNextStartedActivityForResult().intent;
        InspectionMoreActivity more = Robolectric.buildActivity(InspectionMoreActivity.class, request).setup().get();
        ((EditText) more.findViewById(R.id.search_edt)).setText("城关镇第一");
        ListView found = more.findViewById(R.id.more_branch_list);
        // Typing starts the search by name; the list is polled until exactly one branch matches.
        StubServerRule.waitFor(() -> found.getAdapter().getCount() == 1, 10000);
        // Position 0 is passed without a header offset.
        found.performItemClick(null, 0, 0);
        shadowOf(monitor).receiveResult(request, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertEquals("城关镇第一党支部", text(monitor, R.id.mon_breach));
    }

    /** A5: the older add-activity screen records an activity that the supervision list then shows. */
    @Test
    public void a5_addActivityOnOlderScreen() {
        AppDriver.logIn("branchsec");
        AddActivityActivity add = Robolectric.buildActivity(AddActivityActivity.class).setup().get();
        // Waits for the types request and then idles the looper, so the types have been handled
        // before the form is used.
        StubServerRule.waitFor(() -> count("findActivityTypes") == 1, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with an empty name is refused on the screen.
        add.findViewById(R.id.activity_ok_btn).performClick();
        assertEquals("活动名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.activity_theme)).setText("读书分享会");
        // the types row opens its list once the types have arrived
        StubServerRule.waitFor(() -> {
            add.findViewById(R.id.activity_types_rl).performClick();
            return latestPopupList() != null;
        }, 10000);
        // Row 2 of the types pop-up; the saved typeId at-3 below matches it.
        clickPopupRow(2);
        assertEquals("学习教育", text(add, R.id.activity_types_tv));
        ((EditText) add.findViewById(R.id.activity_personnel)).setText("12");
        ((EditText) add.findViewById(R.id.activity_personnel_last)).setText("12");
        // Sets the activity date directly through the date callback.
        add.onDateSet(null, System.currentTimeMillis());
        ((EditText) add.findViewById(R.id.activity_content)).setText("交流读书心得。");
        add.findViewById(R.id.activity_ok_btn).performClick();
        StubServerRule.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject saved = Store.first("branchActivities", "title", "读书分享会");
        assertEquals("at-3", Store.str(saved, "typeId"));
        assertEquals("branch-1", Store.str(saved, "partyBranchId"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoniActivitiesActivity.class)
                .putExtra("Branch", "branch-1").putExtra("Type", "at-3");
        MoniActivitiesActivity list = Robolectric.buildActivity(MoniActivitiesActivity.class, intent).setup().get();
        // The choice list for branch-1 and type at-3 held 1 row in the seeded data; with the new
        // activity it must hold 2.
        waitForRows(list.findViewById(R.id.mon_activities_smooth_list), 2);
    }

    /** A5: the older add-activity screen is left (paused) before any field has taken the focus. */
    @Test
    public void a5_addActivityScreenPausesWithoutFocus() {
        AppDriver.logIn("branchsec");
        ActivityController<AddActivityActivity> screen = Robolectric.buildActivity(AddActivityActivity.class).setup();
        // After setup no view holds the focus.
        assertEquals(null, screen.get().getCurrentFocus());
        // Pausing in that state must complete without throwing for the test to pass.
        screen.pause();
    }

    // ---- A6 short video ----

    /** A6: from the compose screen the camera records a clip; it comes back and is uploaded. */
    @Test
    public void a6_recordShortVideoForAPost() {
        AppDriver.logIn("branchsec");
        SendActivitisActivity send = Robolectric.buildActivity(SendActivitisActivity.class).setup().get();
        send.findViewById(R.id.iv_video).performClick();
        // The video button opens a choice dialog; its camera entry starts the video screen for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent request = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(VideoActivity.class.getName(), request.getComponent().getClassName());
        VideoActivity camera = Robolectric.buildActivity(VideoActivity.class, request).setup().get();
        // Holds the shutter for 3 seconds of looper time, which must be long enough to count as a
        // recording.
        hold(captureButton(camera), Duration.ofSeconds(3));
        TextView confirm = visibleText(camera, "确定");
        confirm.performClick();
        assertTrue(camera.isFinishing());
        // The camera finishes with code 331 and the clip path extra; ClipRecorder.stop is what
        // gives the file a length above 0.
        assertEquals(331, shadowOf(camera).getResultCode());
        String clip = shadowOf(camera).getResultIntent().getStringExtra("PATH_VIDEO_PATH");
        assertTrue(new File(clip).length() > 0);
        shadowOf(send).receiveResult(request, 331, shadowOf(camera).getResultIntent());
        // Handing the clip back starts its upload; one stored video and the upload toast must
        // follow, then the player icon shows.
        StubServerRule.waitFor(() -> Store.all("videos").size() == 1, 10000);
        StubServerRule.waitFor(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(View.VISIBLE, send.findViewById(R.id.iv_player).getVisibility());
    }

    /** A6 rules: a press shorter than the shortest clip gives no video and keeps the camera open. */
    @Test
    public void a6_tooShortRecordingGivesNoVideo() {
        AppDriver.logIn("branchsec");
        VideoActivity camera = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // A 1-second press is too short: the camera stays open, no confirm label shows, and the
        // toast is the app's short-recording string.
        hold(captureButton(camera), Duration.ofMillis(1000));
        assertFalse(camera.isFinishing());
        assertEquals(null, visibleTextOrNull(camera, "确定"));
        assertEquals(camera.getString(R.string.util_camera_record_short), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /**
     * The device's recorder: like Robolectric's, and on stop the clip is in the output file as a
     * camera would have written it.
     */
    @Implements(MediaRecorder.class)
    public static class ClipRecorder extends ShadowMediaRecorder {
        /**
         * Runs the default shadow stop first, then writes a fixed 12-byte sequence to the path set
         * as the recorder's output, so the clip file exists and is non-empty for the length check
         * and the upload.
         */
        @Override
        @Implementation
        protected void stop() {
            super.stop();
            try {
                Files.write(Paths.get(getOutputPath()), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            } catch (java.io.IOException e) {
                // stop declares no checked exceptions, so a write failure is rethrown unchecked
                // and fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    /** The view of page index of the screen's ViewPager of fragments. */
    private static View page(FragmentActivity activity, int index) {
        // Idles the main looper so pending fragment transactions run; without it the list may not
        // hold the page yet.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Takes the index-th fragment in the manager's list as page index, so this relies on
        // fragments being added in page order.
        assertTrue("page " + index + " is not built", fragments.size() > index);
        return fragments.get(index).getView();
    }

    /**
     * Fills the five fields that the activity and meeting compose screens share by id; content is
     * built from the title, the place is fixed, and date and type are left to the caller.
     */
    private static void fillMeeting(Activity compose, String title, String expected, String present) {
        ((EditText) compose.findViewById(R.id.et_meet_name)).setText(title);
        ((EditText) compose.findViewById(R.id.tv_meet_yjoin_num)).setText(expected);
        ((EditText) compose.findViewById(R.id.tv_meet_sjoin_num)).setText(present);
        ((EditText) compose.findViewById(R.id.et_meet_address_name)).setText("党员活动室");
        ((EditText) compose.findViewById(R.id.et_meet_content)).setText(title + "：学习讨论，形成共识。");
    }

    /** Opens the type list from the compose screen, ticks data row row and hands the choice back. */
    private static <T extends Activity> void chooseType(Activity compose, int rowId, Class<T> typeScreen, int row, int code) {
        // Opens the type screen for a result and builds it from that request.
        compose.findViewById(rowId).performClick();
        Intent request = shadowOf(compose).getNextStartedActivityForResult().intent;
        T types = Robolectric.buildActivity(typeScreen, request).setup().get();
        ListView list = types.findViewById(R.id.lv_apta);
        // Types come from the network; polls until the list has more than row rows, so row exists
        // before it is clicked.
        StubServerRule.waitFor(() -> rows(list) > row, 10000);
        clickRow(list, row);
        // Confirms with the title bar's right text, then checks the code before handing the result
        // back to the compose screen.
        types.findViewById(R.id.titel_bar_right_text).performClick();
        assertEquals(code, shadowOf(types).getResultCode());
        shadowOf(compose).receiveResult(request, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
    }

    /** Taps the add cell of the photo grid and hands back one picked picture; waits for its upload. */
    private static void addPhoto(Activity compose, int gridId) throws Exception {
        GridView photos = compose.findViewById(gridId);
        // Counts the stored images first, so the wait below is for exactly one new upload.
        int before = Store.all("images").size();
        // Grid position 0 starts the picture picker for a result.
        photos.performItemClick(null, 0, 0);
        Intent picker = shadowOf(compose).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = AppDriver.pickedPhoto();
        // Returns the picked path list under selected_result with RESULT_OK, as the picker would.
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_result", picked));
        StubServerRule.waitFor(() -> Store.all("images").size() == before + 1, 10000);
        // The grid reaching 2 items means the picture is shown beside the add cell.
        StubServerRule.waitFor(() -> photos.getAdapter().getCount() == 2, 10000);
    }

    /** Records a clip on the video screen that the compose screen starts and waits for its upload. */
    private static void addVideo(Activity compose, int videoId) {
        compose.findViewById(videoId).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.tv_camera).performClick();
        Intent request = shadowOf(compose).getNextStartedActivityForResult().intent;
        VideoActivity camera = Robolectric.buildActivity(VideoActivity.class, request).setup().get();
        // A 2-second hold, long enough to record a clip.
        hold(captureButton(camera), Duration.ofSeconds(2));
        // The confirm label appears only after a recording is accepted; clicking it finishes the
        // camera with the clip.
        visibleText(camera, "确定").performClick();
        shadowOf(compose).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        StubServerRule.waitFor(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** The detail opened last shows its content; its supervision button, then the result screen, submitted. */
    private static void superviseFromDetail(String content, String result) {
        TMCDetialActivity detail = AppDriver.nextOf(TMCDetialActivity.class);
        View button = detail.findViewById(R.id.iv_supersion_btn);
        // The button shows only once the detail has loaded, so its content is checked after this
        // wait.
        StubServerRule.waitFor(() -> button.getVisibility() == View.VISIBLE, 10000);
        assertEquals(content, text(detail, R.id.tv_content));
        button.performClick();
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        SuperVisionResultActivity screen = Robolectric.buildActivity(SuperVisionResultActivity.class, request).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText(result);
        screen.findViewById(R.id.tv_submit).performClick();
        // The result screen finishes after the server accepts; its code must be 125.
        StubServerRule.waitFor(screen::isFinishing, 10000);
        assertEquals(125, shadowOf(screen).getResultCode());
        // Hands back code 125 with no intent; the detail must then hide its supervision button.
        shadowOf(detail).receiveResult(request, 125, null);
        StubServerRule.waitFor(() -> button.getVisibility() == View.GONE, 10000);
    }

    /** On the branch picker that screen started: opens the nodes below the root, ticks the branch, confirms. */
    private static void pickBranch(Activity from, String... path) {
        // Picks up the branch picker that from started and builds it from that request, so the
        // result goes back to the right screen.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        TMCChoseBranchActivity tree = Robolectric.buildActivity(TMCChoseBranchActivity.class, request).setup().get();
        ListView nodes = tree.findViewById(R.id.lv_pmstatis_list);
        // Waits for the single root row, then opens it by its own label.
        StubServerRule.waitFor(() -> rows(nodes) == 1, 10000);
        openNode(nodes, rowLabel(nodes, 0));
        // Opens every name but the last; for path (韩城市, 新城街道, 新城街道第一党支部) it opens two nodes below
        // the root and ticks the third.
        for (int i = 0; i < path.length - 1; i++) {
            openNode(nodes, path[i]);
        }
        String branch = path[path.length - 1];
        StubServerRule.waitFor(() -> rowOf(nodes, branch) >= 0, 10000);
        // Clicks the tick control on an inflated view of the branch row rather than clicking the
        // row, which would open it as a node.
        unwrap(nodes).getView(rowOf(nodes, branch), null, nodes).findViewById(R.id.iv_click).performClick();
        tree.findViewById(R.id.tv_ensure).performClick();
        // The picker confirms with code 34, which is forwarded with its intent.
        assertEquals(34, shadowOf(tree).getResultCode());
        shadowOf(from).receiveResult(request, 34, shadowOf(tree).getResultIntent());
    }

    /**
     * Waits for the label to appear, clicks its row, then waits until the row count is above its
     * earlier value, meaning its children have been added.
     */
    private static void openNode(ListView nodes, String label) {
        StubServerRule.waitFor(() -> rowOf(nodes, label) >= 0, 10000);
        int before = rows(nodes);
        clickRow(nodes, rowOf(nodes, label));
        StubServerRule.waitFor(() -> rows(nodes) > before, 10000);
    }

    /** The data row (from 0) whose texts include label, or -1. */
    private static int rowOf(ListView list, String label) {
        // Inflates each data row with getView and collects all its texts; List.contains uses
        // equals, so label must match one TextView's whole text, not a part of it.
        ListAdapter adapter = unwrap(list);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (texts(adapter.getView(i, null, list)).contains(label)) {
                return i;
            }
        }
        return -1;
    }

    private static String rowLabel(ListView list, int row) {
        // Reads the node label of a data row from a freshly inflated row view.
        return ((TextView) unwrap(list).getView(row, null, list).findViewById(R.id.tv_treenode_label)).getText().toString();
    }

    /**
     * Depth-first walk that collects the text of the view and of all its descendants; TextView
     * subclasses count too.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * HeaderViewListAdapter wraps the data adapter when a list has headers or footers; returning
     * the inner one makes counts and positions refer to data rows.
     */
    private static ListAdapter unwrap(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Clicks data row row (from 0) of a list with header views. */
    private static void clickRow(ListView list, int row) {
        // A row of -1 from rowOf fails here instead of clicking a header.
        assertTrue("no such row", row >= 0);
        // Shifts the data row by the header count; with one header, row 0 is clicked at list
        // position 1.
        list.performItemClick(null, row + list.getHeaderViewsCount(), row);
    }

    /**
     * Counts data rows only, and 0 while no adapter is set yet.
     */
    private static int rows(ListView list) {
        ListAdapter adapter = unwrap(list);
        return adapter == null ? 0 : adapter.getCount();
    }

    private static void waitForRows(ListView list, int count) {
        // Waits for at least count rows, then asserts exactly count.
        StubServerRule.waitFor(() -> rows(list) >= count, 10000);
        assertEquals(count, rows(list));
    }

    /** How many calls of that endpoint the stand-in has seen. */
    private static long count(String endpoint) {
        // Counts recorded requests that contain /mobile/ followed by the endpoint name, as a
        // substring match.
        return StubServer.requests().stream().filter(r -> r.contains("/mobile/" + endpoint)).count();
    }

    private static ListView latestPopupList() {
        // null when no pop-up has been shown yet; otherwise the first ListView inside its content.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : firstList(popup.getContentView());
    }

    /** Clicks row row of the list in the pop-up shown last. */
    private static void clickPopupRow(int row) {
        // No header offset is added here, unlike clickRow.
        ListView list = latestPopupList();
        assertNotNull("no pop-up list", list);
        // Waits until the pop-up list has more than row rows, since its items may still be
        // loading.
        StubServerRule.waitFor(() -> list.getAdapter().getCount() > row, 10000);
        list.performItemClick(null, row, row);
    }

    /**
     * Depth-first search that returns the view itself if it is a ListView, otherwise the first
     * ListView found among its descendants, or null.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The camera view's round shutter button. */
    private static View captureButton(VideoActivity camera) {
        // Picks the first direct child of the camera view that is none of TextView, ImageView or
        // SurfaceView.
        JCameraView view = camera.findViewById(R.id.jv_video);
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (!(child instanceof TextView) && !(child instanceof ImageView) && !(child instanceof SurfaceView)) {
                return child;
            }
        }
        throw new AssertionError("no shutter button");
    }

    /** Presses the button for that long, as a finger would. */
    private static void hold(View button, Duration time) {
        // Sends ACTION_DOWN at the current uptime, then idleFor advances the looper clock by time.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(time);
        long later = SystemClock.uptimeMillis();
        // The up event keeps the down time now and carries the later event time, so the view sees
        // a press of the full length.
        button.dispatchTouchEvent(MotionEvent.obtain(now, later, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idles once more so work posted on release, such as stopping the recording, runs before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView visibleText(VideoActivity camera, String label) {
        // Fails the test with the label's name when no visible match is found.
        TextView view = visibleTextOrNull(camera, label);
        assertNotNull("no visible " + label, view);
        return view;
    }

    /**
     * Looks only at direct children of the camera view; a child counts only while VISIBLE and only
     * when its whole text equals label.
     */
    private static TextView visibleTextOrNull(VideoActivity camera, String label) {
        JCameraView view = camera.findViewById(R.id.jv_video);
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && label.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
        }
        return null;
    }
}
