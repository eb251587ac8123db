/*
 * Robolectric tests for member and organisation management, from the party-affairs grid, with a
 * stub server answering requests. Each test logs in as a role and opens a grid entry through
 * AppDriver.openAffairs, using this class's grid positions. It then taps through screens and
 * asserts shown text, toasts, started intents, stored rows in Store, or which endpoints appear in
 * StubServer.requests(). Pickers started for a result are built from the captured request intent.
 * Their result is then handed back to the calling screen by hand with receiveResult. The tree
 * helpers find rows by node name and wait for children to load. The open* helpers give tests a
 * common starting screen.
 */
package com.velneria.partywork.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velneria.partywork.AppDriver;
import com.velneria.partywork.R;
import com.velneria.partywork.StubServerRule;
import com.velneria.partywork.activity.FloatingMembersActivity;
import com.velneria.partywork.activity.LoginActivity;
import com.velneria.partywork.activity.OneDepartmentActivity;
import com.velneria.partywork.activity.OrgQueryListActivity;
import com.velneria.partywork.activity.OrgSearchActivity;
import com.velneria.partywork.activity.OrganizeManagerActivity;
import com.velneria.partywork.activity.PartyManageActivity;
import com.velneria.partywork.activity.PartyManagementActivity;
import com.velneria.partywork.activity.PartyMemberDetialActivity;
import com.velneria.partywork.activity.PartyMemberDevelopmentActivity;
import com.velneria.partywork.activity.SixAddXActivity;
import com.velneria.partywork.activity.SocialSecurityActivity;
import com.velneria.partywork.activity.WebViewActivity;
import com.velneria.partywork.activity.floatparty.FActivitisListActivity;
import com.velneria.partywork.activity.floatparty.FloatAddActivitisActivity;
import com.velneria.partywork.activity.floatparty.FloatPartyMemberListActivity;
import com.velneria.partywork.activity.manager.AppointmentDismissalActivity;
import com.velneria.partywork.activity.manager.AppointmentDismissalMoreActivity;
import com.velneria.partywork.activity.manager.PartyDevelopChoseBranchActivity;
import com.velneria.partywork.activity.manager.PartyDevelopSearchBranchActivity;
import com.velneria.partywork.activity.org.ChosePartyGWActivity;
import com.velneria.partywork.activity.org.ChoseZCBranchActivity;
import com.velneria.partywork.activity.org.OrgRelationActivity;
import com.velneria.partywork.activity.org.OrgThroughDetialActivity;
import com.velneria.partywork.activity.org.OrganizeThroughActivity;
import com.velneria.partywork.activity.org.SearchOrgBranchActivity;
import com.velneria.partywork.bean.tree.Node;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

import static com.velneria.partywork.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Member and organisation management, from tab 1's party-affairs grid (FloatingMembersActivity,
 * which nothing starts, from the host), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberOrgJobsTest {
    /**
     * Grid positions passed to AppDriver.openAffairs: 3 opens party member management, 4
     * organisation management and 5 the six-plus-X list.
     */
    private static final int MEMBERS = 3;
    private static final int ORGANISATION = 4;
    private static final int SIX_X = 5;

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void reset() {
        // Resets server data before each test, so the stored branch of u1 and the counts of
        // transfers, praises and activities start from the same values.
        StubServerRule.reset();
    }

    /* ------------------------------------------------------------------ M1 */

    /** M1: a branch secretary reads his own party record from the member-management grid: dates, branch and flags. */
    @Test
    public void m1_partyRecordShowsOwnFile() {
        // As branch secretary, position 0 of the member-management grid opens his own party
        // record.
        AppDriver.logIn("branchsec");
        PartyManageActivity manage = AppDriver.openAffairs(MEMBERS, PartyManageActivity.class);
        PartyManagementActivity record = clickGrid(manage, R.id.party_manage_grid, 0, PartyManagementActivity.class);
        TextView name = record.findViewById(R.id.part_management_name);
        // The fields are filled from a reply, so the test polls for a name before asserting the
        // rest.
        StubServerRule.waitFor(() -> name.getText().length() > 0, 10000);
        assertEquals("王强", name.getText().toString());
        assertEquals("向阳街道第一党支部", text(record, R.id.part_management_branch));
        assertEquals("13800000003", text(record, R.id.part_management_id_num));
        assertEquals("1985-06-01", text(record, R.id.part_management_birthday));
        assertEquals("2010-07-01", text(record, R.id.part_management_join_time));
        assertEquals("社区党组织", text(record, R.id.part_management_dues_state));
        // The four yes/no flags are joined and compared in one assertion; any flag set to "yes"
        // breaks the string.
        assertEquals("否否否否", text(record, R.id.part_management_flowing) + text(record, R.id.part_management_commend)
                + text(record, R.id.part_management_punish) + text(record, R.id.tv_is_first_secretary));
    }

    /** M1: the development counts of the own branch come from its members, and lead to the member list. */
    @Test
    public void m1_developmentCountsLeadToMembers() {
        AppDriver.logIn("branchsec");
        PartyManageActivity manage = AppDriver.openAffairs(MEMBERS, PartyManageActivity.class);
        // Grid position 1 opens the development counts of the user's own branch.
        PartyMemberDevelopmentActivity development = clickGrid(manage, R.id.party_manage_grid, 1,
                PartyMemberDevelopmentActivity.class);
        StubServerRule.waitFor(() -> text(development, R.id.party_num).length() > 0, 10000);
        // Here the branch has 2 members, both regular and none activist. With 0 activists, the
        // activist entry is GONE.
        assertEquals("2", text(development, R.id.party_num));
        assertEquals("2", text(development, R.id.party_member_regular_num));
        assertEquals("0", text(development, R.id.party_member_activist_num));
        assertEquals(View.GONE, development.findViewById(R.id.party_member_activist_content).getVisibility());

        // The detail list must show the same 2 members the count reported.
        development.findViewById(R.id.party_detail).performClick();
        PartyMemberDetialActivity detail = AppDriver.next(PartyMemberDetialActivity.class);
        ListView list = detail.findViewById(R.id.part_detial_list);
        StubServerRule.waitFor(() -> list.getAdapter().getCount() == 2, 10000);
    }

    /** M1: the floating-members screen (host) shows the flowing members of the region and their place. */
    @Test
    public void m1_floatingMembersShowWhereTheyWent() {
        AppDriver.logIn("cityorg");
        // Built directly because no screen starts it. It loads the flowing members of the
        // logged-in region.
        FloatingMembersActivity floating = Robolectric.buildActivity(FloatingMembersActivity.class).setup().get();
        GridView grid = floating.findViewById(R.id.floating_grid);
        StubServerRule.waitFor(() -> grid.getAdapter().getCount() == 2, 10000);
        // Before any tap, the detail fields show the first of the two members.
        assertEquals("郑伟", text(floating, R.id.floating_party_name));
        assertEquals("深圳市南山区科技园", text(floating, R.id.floating_party_address));

        // A tap on position 1 refills the same screen's detail fields with the second member
        // instead of opening a new screen.
        grid.performItemClick(null, 1, 1);
        assertEquals("周杰", text(floating, R.id.floating_party_name));
        assertEquals("浙江省", text(floating, R.id.floating_party_where));
    }

    /* ------------------------------------------------------------------ M2 */

    /** M2: an organisation worker opens a flowing member and sees his experiences and activities. */
    @Test
    public void m2_flowingMemberActivitiesAndExperiences() {
        AppDriver.logIn("cityorg");
        PartyManageActivity manage = AppDriver.openAffairs(MEMBERS, PartyManageActivity.class);
        // For the city department, member-management grid position 2 opens the flowing-member
        // list.
        FloatPartyMemberListActivity members = clickGrid(manage, R.id.party_manage_grid, 2,
                FloatPartyMemberListActivity.class);
        ListView list = members.findViewById(R.id.lv_afpml_lsit);
        // rows() leaves out header rows, so 2 is the number of members themselves.
        StubServerRule.waitFor(() -> rows(list).getCount() == 2, 10000);
        list.performItemClick(null, 1, 0);
        FActivitisListActivity activities = AppDriver.next(FActivitisListActivity.class);

        // The activity list screen holds two fragments that both use lv_ffal_lsit. The list is
        // therefore looked up inside each fragment's view: page 0 for experiences, page 1 for
        // activities.
        List<Fragment> pages = ((FragmentActivity) activities).getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        ListView experiences = pages.get(0).getView().findViewById(R.id.lv_ffal_lsit);
        ListView flowActivities = pages.get(1).getView().findViewById(R.id.lv_ffal_lsit);
        StubServerRule.waitFor(() -> rows(experiences).getCount() == 1 && rows(flowActivities).getCount() == 1, 10000);
    }

    /** M2: a flowing member adds an activity; it is stored and shows in his activity list. */
    @Test
    public void m2_flowingMemberAddsActivity() {
        FloatAddActivitisActivity add = openAddActivity();
        ((EditText) add.findViewById(R.id.et_afaa_title)).setText("社区义诊志愿服务");
        ((EditText) add.findViewById(R.id.et_afaa_content)).setText("为社区老人测量血压。");
        // Calls the date callback directly with the current time instead of driving the date
        // picker.
        add.onDateSet(null, System.currentTimeMillis());
        add.findViewById(R.id.tv_afaa_send).performClick();
        StubServerRule.waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // The store must hold 2 rows for u10 after this one submit, and one of them must carry the
        // new title as its theme.
        List<JsonObject> mine = Store.where(Store.all("flowActivities"), "userId", "u10");
        assertEquals(2, mine.size());
        assertTrue(mine.stream().anyMatch(r -> "社区义诊志愿服务".equals(Store.str(r, "theme"))));
        // After a successful submit, the add screen finishes itself.
        assertTrue(add.isFinishing());
    }

    /** M2's checks: no title, or no date, is refused with the app's message and nothing is sent. */
    @Test
    public void m2_activityWithoutTitleOrDateIsRefused() {
        FloatAddActivitisActivity add = openAddActivity();
        // The title is checked before the date: with both empty, the title message shows first.
        add.findViewById(R.id.tv_afaa_send).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_afaa_title)).setText("社区义诊志愿服务");
        add.findViewById(R.id.tv_afaa_send).performClick();
        assertEquals("请选择活动时间", ShadowToast.getTextOfLatestToast());
        // Proves that neither refusal reached the server, by searching the request log for the
        // submit endpoint.
        assertFalse(StubServer.requests().toString().contains("submitFlowActivity"));
    }

    /* ------------------------------------------------------------------ M3 */

    /** M3: through the tree to a branch, its members, and the route handed to the map app. */
    @Test
    public void m3_treeToBranchMembersAndMapRoute() {
        OrgQueryListActivity query = openOrgQuery();
        ListView tree = query.findViewById(R.id.lv_org_qure_list);
        // Each region must be opened so its children load before the branch row under it can be
        // found.
        openNode(tree, "韩城市");
        openNode(tree, "新城街道");
        checkNode(tree, "新城街道第一党支部");
        // Querying with one branch checked opens that branch's page, with its member count and
        // address from the server.
        query.findViewById(R.id.tv_qurey).performClick();
        OrgSearchActivity branch = AppDriver.next(OrgSearchActivity.class);
        StubServerRule.waitFor(() -> text(branch, R.id.tv_member_num).length() > 0, 10000);
        assertEquals("新城街道第一党支部", text(branch, R.id.tv_banrch_name));
        assertEquals("支部成员(1人)", text(branch, R.id.tv_member_num));
        assertEquals("韩城市新城街道金塔路6号", text(branch, R.id.tv_banrch_address));

        // Registers a package with the map app's name in the shadow package manager, so the app
        // finds the map app installed and sends the route to it.
        PackageInfo map = new PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
        branch.findViewById(R.id.iv_ioqi_go_location).performClick();
        // The route intent is only recorded, not run. Its data carries the branch's latlng pair.
        Intent route = shadowOf(branch).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertTrue(route.getDataString(), route.getDataString().contains("latlng:35.4762,110.4426"));
    }

    /** M3: searching a branch by name opens its page with its members. */
    @Test
    public void m3_searchBranchByName() {
        OrgQueryListActivity query = openOrgQuery();
        query.findViewById(R.id.ll_go_org_qure).performClick();
        SearchOrgBranchActivity search = AppDriver.next(SearchOrgBranchActivity.class);
        ((EditText) search.findViewById(R.id.et_input_dues_branch)).setText("机关");
        search.findViewById(R.id.tv_search).performClick();
        ListView results = search.findViewById(R.id.lv_search_result);
        StubServerRule.waitFor(() -> results.getAdapter().getCount() == 1, 10000);
        results.performItemClick(null, 0, 0);
        OrgSearchActivity branch = AppDriver.next(OrgSearchActivity.class);
        StubServerRule.waitFor(() -> text(branch, R.id.tv_banrch_name).length() > 0, 10000);
        assertEquals("韩城市委组织部机关党支部", text(branch, R.id.tv_banrch_name));

        ListView members = branch.findViewById(R.id.gv_org_member);
        // Tapping the first member on the branch page opens that member's party record.
        members.performItemClick(null, 0, 0);
        PartyManagementActivity record = AppDriver.next(PartyManagementActivity.class);
        assertEquals("陈刚", text(record, R.id.part_management_name));
    }

    /** M3's checks: nothing chosen, an empty search, and a route without a map app. */
    @Test
    public void m3_emptyChoicesAndMissingMapAppAreRefused() {
        OrgQueryListActivity query = openOrgQuery();
        // Querying with nothing checked is refused before any screen opens.
        query.findViewById(R.id.tv_qurey).performClick();
        assertEquals("所选内容不能为空", ShadowToast.getTextOfLatestToast());
        query.findViewById(R.id.ll_go_org_qure).performClick();
        SearchOrgBranchActivity search = AppDriver.next(SearchOrgBranchActivity.class);
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入支部名称", ShadowToast.getTextOfLatestToast());
        // The empty search sends nothing; the request log lacks the search endpoint.
        assertFalse(StubServer.requests().toString().contains("searchPartyBranchByName"));

        // Builds the branch page directly with the id and name extras it reads. No map package is
        // registered in this test, so the route tap is refused with a toast and starts nothing.
        Intent own = new Intent(RuntimeEnvironment.getApplication(), OrgSearchActivity.class)
                .putExtra("QUERY_BRANCH_ID", "branch-2").putExtra("QUERY_BRANCH_NAME", "新城街道第一党支部");
        OrgSearchActivity branch = Robolectric.buildActivity(OrgSearchActivity.class, own).setup().get();
        StubServerRule.waitFor(() -> text(branch, R.id.tv_banrch_name).length() > 0, 10000);
        branch.findViewById(R.id.iv_ioqi_go_location).performClick();
        assertEquals("您尚未安装百度地图", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(branch).getNextStartedActivity());
    }

    /* ------------------------------------------------------------------ M4 */

    /** M4: the transfers out of and into the branch, and the detail of one. */
    @Test
    public void m4_transfersOutInAndDetail() {
        OrgRelationActivity relation = openRelation();
        // Page 0 lists transfers out of the branch and page 1 transfers into it; both use the same
        // list id, so each is looked up in its own fragment view.
        List<Fragment> pages = ((FragmentActivity) relation).getSupportFragmentManager().getFragments();
        ListView out = pages.get(0).getView().findViewById(R.id.lv_org_relation);
        ListView in = pages.get(1).getView().findViewById(R.id.lv_org_relation);
        StubServerRule.waitFor(() -> rows(out).getCount() == 1 && rows(in).getCount() == 1, 10000);

        out.performItemClick(null, 1, 0);
        // The tap only records the detail intent; the detail screen is then built from it.
        Intent open = shadowOf(relation).getNextStartedActivity();
        OrgThroughDetialActivity detail = Robolectric.buildActivity(OrgThroughDetialActivity.class, open).setup().get();
        // Member and branch names are asserted at once, while the committee name needs a wait, so
        // that name arrives from a later request.
        assertEquals("刘洋", text(detail, R.id.tv_member));
        assertEquals("向阳街道第一党支部", text(detail, R.id.tv_branch));
        assertEquals("城关镇第一党支部", text(detail, R.id.tv_into_branch));
        StubServerRule.waitFor(() -> text(detail, R.id.tv_into_working).length() > 0, 10000);
        assertEquals("渭南市委组织部", text(detail, R.id.tv_into_working));
    }

    /** M4: a new transfer with its member, committee and branch pickers moves the member. */
    @Test
    public void m4_newTransferMovesTheMember() {
        OrganizeThroughActivity through = openNewTransfer();
        // The member must be chosen first; the pickers below depend on what the screen holds at
        // that point.
        chooseMember(through, "张明");

        through.findViewById(R.id.rl_working_into).performClick();
        // Captures the committee picker's request intent so the picker can be built from it, and
        // so receiveResult can match the result back to that request.
        ShadowActivity.IntentForResult gwRequest = shadowOf(through).getNextStartedActivityForResult();
        ActivityController<ChosePartyGWActivity> gwController =
                Robolectric.buildActivity(ChosePartyGWActivity.class, gwRequest.intent).setup();
        ChosePartyGWActivity gw = gwController.get();
        ListView gwTree = gw.findViewById(R.id.assigen_list);
        // The committee sits under its city node, which has to load before it can be checked.
        openNode(gwTree, "渭南市");
        checkNode(gwTree, "渭南市委组织部");
        gw.findViewById(R.id.titel_bar_right_rel).performClick();
        // Robolectric does not carry a result between separately built activities, so the picker's
        // result code and intent are handed to the transfer screen by hand.
        shadowOf(through).receiveResult(gwRequest.intent, shadowOf(gw).getResultCode(), shadowOf(gw).getResultIntent());
        assertEquals("渭南市委组织部", text(through, R.id.tv_into_working));

        // The branch picker is opened only after a committee is set;
        // m4_incompleteTransferIsRefused shows it is refused otherwise.
        through.findViewById(R.id.rl_branch_into).performClick();
        ShadowActivity.IntentForResult branchRequest = shadowOf(through).getNextStartedActivityForResult();
        ChoseZCBranchActivity branches = Robolectric.buildActivity(ChoseZCBranchActivity.class, branchRequest.intent)
                .setup().get();
        ListView branchTree = branches.findViewById(R.id.assigen_list);
        StubServerRule.waitFor(() -> branchTree.getAdapter().getCount() > 0, 10000);
        checkNode(branchTree, "城关镇第一党支部");
        branches.findViewById(R.id.titel_bar_right_rel).performClick();
        shadowOf(through).receiveResult(branchRequest.intent, shadowOf(branches).getResultCode(),
                shadowOf(branches).getResultIntent());
        assertEquals("城关镇第一党支部", text(through, R.id.tv_into_branch));

        through.findViewById(R.id.tv_submit).performClick();
        StubServerRule.waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The submit moves u1 from branch-1 to branch-3, and the transfer count becomes 3 with the
        // new transfer included.
        assertEquals("branch-3", Store.str(Store.get("users", "u1"), "partyBranchId"));
        assertEquals(3, Store.all("relationTransfers").size());
    }

    /** M4's checks: no member, no committee, no branch, or the own branch is refused and nothing is sent. */
    @Test
    public void m4_incompleteTransferIsRefused() {
        OrganizeThroughActivity through = openNewTransfer();
        // The checks run in this order: member, then target branch. Opening the branch picker
        // before a committee is chosen is refused as well.
        through.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择转出党员!", ShadowToast.getTextOfLatestToast());
        chooseMember(through, "张明");
        through.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择转要转入的支部!", ShadowToast.getTextOfLatestToast());
        through.findViewById(R.id.rl_branch_into).performClick();
        assertEquals("请选择党转入工委!", ShadowToast.getTextOfLatestToast());

        through.findViewById(R.id.rl_working_into).performClick();
        Intent gw = shadowOf(through).getNextStartedActivityForResult().intent;
        // Hands results to the transfer screen directly, without running either picker.
        shadowOf(through).receiveResult(gw, 45, new Intent().putExtra("PARTY_GW_ID", "org-1")
                .putExtra("PARTY_GW_NAME", "渭南市委组织部").putExtra("PARTY_GW_TYPE", 2));
        through.findViewById(R.id.rl_branch_into).performClick();
        Intent branch = shadowOf(through).getNextStartedActivityForResult().intent;
        // branch-1 is u1's current branch, so the submit is refused as a transfer into the same
        // branch.
        shadowOf(through).receiveResult(branch, 46, new Intent().putExtra("PARTY_GW_ID", "branch-1")
                .putExtra("PARTY_GW_NAME", "向阳街道第一党支部"));
        through.findViewById(R.id.tv_submit).performClick();
        assertEquals("不能向同一支部转接!", ShadowToast.getTextOfLatestToast());
        // The refused submits send nothing, and u1's stored branch stays branch-1.
        assertFalse(StubServer.requests().toString().contains("submitRelationshipSwitching"));
        assertEquals("branch-1", Store.str(Store.get("users", "u1"), "partyBranchId"));
    }

    /* ------------------------------------------------------------------ M5 */

    /** M5: the province's and the own city's notices, newest first; one opens as a page. */
    @Test
    public void m5_cadreNoticesOpenAsPages() {
        AppDriver.logIn("member");
        OrganizeManagerActivity org = AppDriver.openAffairs(ORGANISATION, OrganizeManagerActivity.class);
        // For a member, organisation grid position 0 opens the appointment notices. The same
        // position opens other screens for hcorg and branchsec, so the grid content depends on the
        // role.
        AppointmentDismissalActivity notices = clickGrid(org, R.id.part_oragnize_grid, 0,
                AppointmentDismissalActivity.class);
        ListView province = notices.findViewById(R.id.lv_province_list);
        ListView city = notices.findViewById(R.id.lv_city_list);
        // Waiting for the city list is enough here: the province list already holds its 5 notices
        // when the city list fills.
        StubServerRule.waitFor(() -> city.getAdapter().getCount() > 0, 10000);
        assertEquals(5, province.getAdapter().getCount());
        assertEquals(2, city.getAdapter().getCount());
        // The province's "more" icon is visible, because the province has more notices than the 5
        // shown.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.iv_province).getVisibility());

        province.performItemClick(null, 0, 0);
        WebViewActivity page = AppDriver.next(WebViewActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        // Tapping the newest province notice opens a web page that loads that notice's URL.
        assertEquals("http://203.0.113.10:8087/res/cadre/ca-6.html", shadowOf(web).getLastLoadedUrl());
    }

    /** M5: "more" pages through every notice of the province. */
    @Test
    public void m5_moreListsEveryProvinceNotice() {
        AppDriver.logIn("member");
        OrganizeManagerActivity org = AppDriver.openAffairs(ORGANISATION, OrganizeManagerActivity.class);
        AppointmentDismissalActivity notices = clickGrid(org, R.id.part_oragnize_grid, 0,
                AppointmentDismissalActivity.class);
        ListView city = notices.findViewById(R.id.lv_city_list);
        StubServerRule.waitFor(() -> city.getAdapter().getCount() > 0, 10000);
        notices.findViewById(R.id.iv_province).performClick();
        AppointmentDismissalMoreActivity more = AppDriver.next(AppointmentDismissalMoreActivity.class);
        ListView all = more.findViewById(R.id.lv_party_serial);
        // The "more" screen lists 6 province notices, one more than the first screen shows; rows()
        // counts data rows only.
        StubServerRule.waitFor(() -> rows(all).getCount() == 6, 10000);
    }

    /* ------------------------------------------------------------------ M6 */

    /** M6: choosing another branch in the tree (a region closed and reopened on the way) shows its development counts and its activists. */
    @Test
    public void m6_developmentOfChosenBranch() {
        PartyMemberDevelopmentActivity development = openDevelopment();
        development.findViewById(R.id.party_memberbreach_rl).performClick();
        ShadowActivity.IntentForResult request = shadowOf(development).getNextStartedActivityForResult();
        PartyDevelopChoseBranchActivity chose = Robolectric.buildActivity(PartyDevelopChoseBranchActivity.class,
                request.intent).setup().get();
        ListView tree = chose.findViewById(R.id.lv_pmstatis_list);
        // Opens the city node and records the row count, so that reopening later can be compared
        // against it.
        openNode(tree, "渭南市");
        int regions = tree.getAdapter().getCount();
        openNode(tree, "大荔县");
        // A tap on an open node collapses it, shrinking the list. openNode waits for the count to
        // grow, so the collapse uses performItemClick directly with the header offset.
        tree.performItemClick(null, nodeAt(tree, "渭南市") + tree.getHeaderViewsCount(), 0);
        // After the collapse, only the city row is left, including the county opened under it.
        assertEquals(1, tree.getAdapter().getCount());
        openNode(tree, "渭南市");
        // Reopening restores the count seen after the first open, so the county's earlier children
        // are not shown again.
        assertEquals(regions, tree.getAdapter().getCount());
        openNode(tree, "大荔县");
        openNode(tree, "城关镇");
        checkNode(tree, "城关镇东街社区党支部");
        chose.findViewById(R.id.tv_ensure).performClick();
        // Hands the picker's result back to the development screen by hand, as Robolectric does
        // not deliver it.
        shadowOf(development).receiveResult(request.intent, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());

        // The new branch has 4 members, one in each stage, so every stage count reads 1.
        StubServerRule.waitFor(() -> "4".equals(text(development, R.id.party_num)), 10000);
        assertEquals("城关镇东街社区党支部", text(development, R.id.party_member_branch_name));
        assertEquals("1", text(development, R.id.party_member_activist_num));
        assertEquals("1", text(development, R.id.party_member_object_num));
        assertEquals("1", text(development, R.id.party_member_reserve_num));
        assertEquals("1", text(development, R.id.party_member_regular_num));

        development.findViewById(R.id.party_member_activist_content).performClick();
        PartyMemberDetialActivity activists = AppDriver.next(PartyMemberDetialActivity.class);
        ListView list = activists.findViewById(R.id.part_detial_list);
        StubServerRule.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        // Opening the activists confirms the development-stage member endpoint was asked.
        assertTrue(StubServer.requests().toString().contains("findPartyMemberByDevelop"));
    }

    /** M6: a branch found by name replaces the counts shown; an empty name or no choice is refused. */
    @Test
    public void m6_searchBranchByNameAndRefusals() {
        PartyMemberDevelopmentActivity development = openDevelopment();
        development.findViewById(R.id.party_memberbreach_rl).performClick();
        PartyDevelopChoseBranchActivity chose = Robolectric.buildActivity(PartyDevelopChoseBranchActivity.class,
                shadowOf(development).getNextStartedActivityForResult().intent).setup().get();
        // Confirming with no branch checked is refused.
        chose.findViewById(R.id.tv_ensure).performClick();
        assertEquals("请选择支部", ShadowToast.getTextOfLatestToast());

        chose.findViewById(R.id.tv_input_pmsta).performClick();
        PartyDevelopSearchBranchActivity search = AppDriver.next(PartyDevelopSearchBranchActivity.class);
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入支部名称", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_input_dues_branch)).setText("东街");
        search.findViewById(R.id.tv_search).performClick();
        ListView results = search.findViewById(R.id.lv_search_result);
        StubServerRule.waitFor(() -> results.getAdapter().getCount() == 1, 10000);
        // Picking the search result updates the development screen with no result handed back
        // here. The test polls for the new total of 4.
        results.performItemClick(null, 0, 0);
        StubServerRule.waitFor(() -> "4".equals(text(development, R.id.party_num)), 10000);
        assertEquals("城关镇东街社区党支部", text(development, R.id.party_member_breach));
    }

    /* ------------------------------------------------------------------ M7 */

    /** M7: the one-hall desks of the member's district, and one desk's QR code page. */
    @Test
    public void m7_oneHallDeskShowsItsQrCode() {
        AppDriver.logIn("member");
        SixAddXActivity six = AppDriver.openAffairs(SIX_X, SixAddXActivity.class);
        // Position 0 of the six-plus-X list opens the one-hall desks of the member's district.
        clickList(six.findViewById(R.id.six_add_x_list), 0);
        OneDepartmentActivity desks = AppDriver.next(OneDepartmentActivity.class);
        GridView grid = desks.findViewById(R.id.one_part_grid);
        StubServerRule.waitFor(() -> grid.getAdapter().getCount() == 3, 10000);
        // Grid position 1 opens the second desk's QR code page, with its title, account name and
        // manager.
        grid.performItemClick(null, 1, 1);
        SocialSecurityActivity code = AppDriver.next(SocialSecurityActivity.class);
        assertEquals("民政服务窗口", text(code, R.id.titel));
        assertEquals("临渭区民政服务公众号", text(code, R.id.social_security_tv));
        assertEquals("张伟", text(code, R.id.social_security_manager));
    }

    /** M7: a platform with a QR code for the region opens it; one without says it is coming. */
    @Test
    public void m7_platformQrCodeOrComingSoon() {
        AppDriver.logIn("member");
        SixAddXActivity six = AppDriver.openAffairs(SIX_X, SixAddXActivity.class);
        clickList(six.findViewById(R.id.six_add_x_list), 1);
        // Position 1 starts the code page only after a reply, so the test polls for a started
        // activity before taking it.
        StubServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        SocialSecurityActivity code = AppDriver.next(SocialSecurityActivity.class);
        assertEquals("渭南党建服务公众号", text(code, R.id.social_security_tv));

        // Position 3 has no QR code for the region and answers with the coming-soon toast.
        clickList(six.findViewById(R.id.six_add_x_list), 3);
        StubServerRule.waitFor(() -> "平台构建中，敬请期待！".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** An expired session (status 201) on these screens logs the user out to the login screen. */
    @Test
    public void expiredSessionReturnsToLogin() {
        AppDriver.logIn("member");
        SixAddXActivity six = AppDriver.openAffairs(SIX_X, SixAddXActivity.class);
        // Resetting the server after opening the screen makes the next request return the expired
        // status.
        StubServer.reset();
        clickList(six.findViewById(R.id.six_add_x_list), 1);
        StubServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The expired reply starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /* ------------------------------------------------------------------ helpers */

    private static <T extends Activity> T clickGrid(Activity screen, int gridId, int item, Class<T> expected) {
        // Builds the item's view through the adapter and passes it with the position as both
        // position and id. Listeners that read the clicked view or the id then get real values.
        // The expected screen is taken as the next started activity.
        GridView grid = screen.findViewById(gridId);
        grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
        return AppDriver.next(expected);
    }

    private static void clickList(ListView list, int item) {
        // Passes an adapter-built row view, with the position as the id, just as clickGrid does.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    private static ListAdapter rows(ListView list) {
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added.
        // Unwrapping returns the data adapter, so counts leave out header and footer rows; a plain
        // adapter is returned as is.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int nodeAt(ListView tree, String name) {
        // Polls until the named node is in the list, since tree rows arrive with replies, and then
        // returns its adapter index.
        StubServerRule.waitFor(() -> find(tree, name) >= 0, 10000);
        return find(tree, name);
    }

    /**
     * Returns the first row whose node name equals name exactly, or -1 when there is none or no
     * adapter yet. Every item must be a Node, or the cast fails.
     */
    private static int find(ListView tree, String name) {
        ListAdapter adapter = tree.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (name.equals(((Node) adapter.getItem(i)).getZtreeNodesBean().getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a tree row, which loads its children. */
    private static void openNode(ListView tree, String name) {
        // The adapter index comes without headers, so the header count is added to get the list
        // position passed to performItemClick.
        int row = nodeAt(tree, name);
        int before = tree.getAdapter().getCount();
        tree.performItemClick(null, row + tree.getHeaderViewsCount(), row);
        // Waits until the list grows, so this helper suits only closed nodes whose children load.
        // A collapse shrinks the list and never meets this wait.
        StubServerRule.waitFor(() -> tree.getAdapter().getCount() > before, 10000);
    }

    /** Taps the choice flag of a tree row. */
    private static void checkNode(ListView tree, String name) {
        int row = nodeAt(tree, name);
        // Builds a fresh row view for the node and taps its choice flag. The assertion then reads
        // the flag from the Node itself, showing the tap changed the node and not only the view.
        View view = tree.getAdapter().getView(row, null, tree);
        view.findViewById(R.id.iv_click).performClick();
        assertTrue(((Node) tree.getAdapter().getItem(row)).getZtreeNodesBean().isCheck());
    }

    private static OrgQueryListActivity openOrgQuery() {
        // hcorg's organisation grid position 0 opens the organisation tree query.
        AppDriver.logIn("hcorg");
        OrganizeManagerActivity org = AppDriver.openAffairs(ORGANISATION, OrganizeManagerActivity.class);
        return clickGrid(org, R.id.part_oragnize_grid, 0, OrgQueryListActivity.class);
    }

    private static FloatAddActivitisActivity openAddActivity() {
        // The flowing member's screen uses a second grid, party_manage_grid1, whose position 1
        // opens his activity list; its right title-bar button opens the add screen.
        AppDriver.logIn("flowmember");
        PartyManageActivity manage = AppDriver.openAffairs(MEMBERS, PartyManageActivity.class);
        FActivitisListActivity activities = clickGrid(manage, R.id.party_manage_grid1, 1, FActivitisListActivity.class);
        activities.findViewById(R.id.rl_ljtb_right_layout).performClick();
        return AppDriver.next(FloatAddActivitisActivity.class);
    }

    private static OrgRelationActivity openRelation() {
        // For branchsec, organisation grid position 0 opens the relation transfers of his branch.
        AppDriver.logIn("branchsec");
        OrganizeManagerActivity org = AppDriver.openAffairs(ORGANISATION, OrganizeManagerActivity.class);
        return clickGrid(org, R.id.part_oragnize_grid, 0, OrgRelationActivity.class);
    }

    private static OrganizeThroughActivity openNewTransfer() {
        OrgRelationActivity relation = openRelation();
        relation.findViewById(R.id.iv_add).performClick();
        OrganizeThroughActivity through = AppDriver.next(OrganizeThroughActivity.class);
        // Waits until the branch member list has been requested, so the member dialog has data to
        // show.
        StubServerRule.waitFor(() -> StubServer.requests().toString().contains("findMemberListByPartyBranchId"), 10000);
        return through;
    }

    /** Opens the member dialog of a new transfer and chooses the member by name. */
    private static void chooseMember(OrganizeThroughActivity through, String name) {
        // Taps the member field again on each poll until a dialog is showing, since the tap may do
        // nothing before the member list has arrived.
        StubServerRule.waitFor(() -> {
            through.findViewById(R.id.rl_member_out).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        }, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView members = dialog.findViewById(R.id.lv_branch);
        // Taps every row whose text matches name exactly. With two members of the same name, both
        // rows would be tapped.
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            View row = members.getAdapter().getView(i, null, members);
            if (containsText(row, name)) {
                members.performItemClick(row, i, i);
            }
        }
        // Confirms the dialog; the screen's member field must then show the chosen name.
        dialog.findViewById(R.id.tv_btn).performClick();
        assertEquals(name, text(through, R.id.tv_member));
    }

    /**
     * Depth-first search of the view tree: true as soon as a TextView's text equals text exactly;
     * false for any other view with no such descendant.
     */
    private static boolean containsText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static PartyMemberDevelopmentActivity openDevelopment() {
        AppDriver.logIn("cityorg");
        PartyManageActivity manage = AppDriver.openAffairs(MEMBERS, PartyManageActivity.class);
        PartyMemberDevelopmentActivity development = clickGrid(manage, R.id.party_manage_grid, 1,
                PartyMemberDevelopmentActivity.class);
        // Returns only once the first counts are shown, so tests that then pick another branch can
        // tell the new total from the first.
        StubServerRule.waitFor(() -> text(development, R.id.party_num).length() > 0, 10000);
        return development;
    }
}
