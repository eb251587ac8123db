/*
 * Drives the app's office screens end to end under Robolectric. Each test logs an account in
 * through AppDriver, reaches the screen under test by clicking real views, then checks what the
 * screens show and what the stub server's Store recorded. Route helpers (notices, publisher,
 * office, officeEntry, affairs) hold the navigation paths. The small helpers click list rows and
 * tree nodes, pass picker results back, open popup menus and count requests per server endpoint.
 * The reset in setUp and the settle in tearDown keep one test's data and late answers out of the
 * next, and most waits poll through StubServerRule.waitFor with a timeout.
 */
package com.velneria.partywork.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velneria.partywork.AppDriver;
import com.velneria.partywork.R;
import com.velneria.partywork.StubServerRule;
import com.velneria.partywork.activity.DailyOfficialActivity;
import com.velneria.partywork.activity.DocumentFileActivity;
import com.velneria.partywork.activity.LoadingMoreActivity;
import com.velneria.partywork.activity.MailBoxDetail;
import com.velneria.partywork.activity.MailBoxEditActivity;
import com.velneria.partywork.activity.MailboxActvity;
import com.velneria.partywork.activity.MainActivity;
import com.velneria.partywork.activity.MainTableActivity;
import com.velneria.partywork.activity.MyBranchActivity;
import com.velneria.partywork.activity.OfficeThroughReplyActivity;
import com.velneria.partywork.activity.TargetTaskActivity;
import com.velneria.partywork.activity.ToDoDetialActivity;
import com.velneria.partywork.activity.WebViewActivity;
import com.velneria.partywork.activity.WorkProposeActivity;
import com.velneria.partywork.activity.BranchListActivity;
import com.velneria.partywork.activity.notify.AddImportNotifyActivity;
import com.velneria.partywork.activity.notify.CheckReceiptActivity;
import com.velneria.partywork.activity.notify.ChoseNotifyOrgMemberActivity;
import com.velneria.partywork.activity.notify.ImportantNotifyActivity;
import com.velneria.partywork.activity.notify.NotifyReleaseRecordActivity;
import com.velneria.partywork.activity.notify.NotifyWebViewActivity;
import com.velneria.partywork.activity.task.AgencyDocumentDetailActivity;
import com.velneria.partywork.activity.task.AssigenReceiptActivity;
import com.velneria.partywork.activity.task.AssigenRecordDetialActivity;
import com.velneria.partywork.activity.task.AssignedRecordActivity;
import com.velneria.partywork.activity.task.TaskAssigenChoseBranchActivity;
import com.velneria.partywork.activity.task.TaskAssigenChoseOrgActivity;
import com.velneria.partywork.activity.task.TaskAssigenSearchBranchActivity;
import com.velneria.partywork.activity.task.TaskAssignedActivity;
import com.velneria.partywork.activity.task.ToDoActivity;
import com.velneria.partywork.bean.AssigendTaskBean;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.fragement.NotifyFragment;
import com.velneria.partywork.fragement.TodayMsgNotifyFragement;
import com.velneria.partywork.view.SmoothListView.SmoothListView;
import com.velneria.partywork.view.imgselector.ImageSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Office work: notices, the daily office hub and its documents and
 * tasks, the org-work mailbox, opinions and the branch hub, driven through the real screens
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeJobsTest {
    /**
     * A class-level rule, shared by every test here. Per-test state is cleared in setUp instead,
     * so each test must still begin from the seeded data.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void setUp() {
        // Runs before each test, so the counts the tests assert start from the seed every time:
        // four notifies, four tasks, and the request tallies read by count.
        StubServerRule.reset();
    }

    /** Lets answers still on their way land in this test, not in the next one (after its reset). */
    @After
    public void tearDown() {
        settle();
    }

    // ---- O1 to O3: notices ----

    @Test
    public void o1_notificationsOfTodayYesterdayAndAllAndOpeningOneMarksItRead() throws Exception {
        // The member has two notices from today, one from yesterday and four in all. The
        // all-notices list sits behind the 'more' tab.
        ImportantNotifyActivity notices = notices("member");
        ListView today = list(notices, R.id.today_notify_list);
        waitRows(today, 2);
        waitRows(list(notices, R.id.yesterday_notify_list), 1);
        // Switches to the all-notices tab. Idling the main looper runs the tab switch before the
        // wait on its list begins.
        notices.findViewById(R.id.improtant_notice_tab_more_lin).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitRows(list(notices, R.id.notify_refresh), 4);

        // Opening the first of today's rows starts the notice page. The assertion expects a read
        // row for notify-1 and user u1, the member's user, to appear in notifyReads.
        clickRow(today, 0);
        NotifyWebViewActivity page = AppDriver.next(NotifyWebViewActivity.class);
        StubServerRule.waitFor(() -> read("notify-1", "u1"), 10000);
        // The page's web view is read through reflection on its mWebView field. The last loaded
        // URL must end with this notice's own html path.
        assertTrue(shadowOf((android.webkit.WebView) field(page, "mWebView")).getLastLoadedUrl()
                .endsWith("/res/notify/notify-1.html"));
    }

    /** O1: a list paged further and left for the far tab shows its first page again when its tab comes back. */
    @Test
    public void o1_pagedNoticesStartFromTheFirstPageWhenTheirTabComesBack() {
        // Adds twelve notices from u4 to u1 on top of the seed, so both lists span more than one
        // page. Today's list shows 10 first, then 14 after one load more (2 seeded + 12). The all
        // list shows 10, then 16 (4 seeded + 12).
        for (int i = 0; i < 12; i++) {
            JsonObject notice = new JsonObject();
            notice.addProperty("title", "通知" + i);
            notice.addProperty("senderId", "u4");
            // receiverIds is stored as a JSON array, built by Gson from a one-element String
            // array.
            notice.add("receiverIds", new com.google.gson.Gson().toJsonTree(new String[]{"u1"}));
            Store.insert("notifies", notice);
        }
        ImportantNotifyActivity notices = notices("member");
        waitRows(list(notices, R.id.today_notify_list), 10);
        // Pulls today's fragment for its second page by calling onLoadMore directly, so no
        // scrolling is needed.
        loadMore(notices, TodayMsgNotifyFragement.class);
        waitRows(list(notices, R.id.today_notify_list), 14);
        showTab(notices, R.id.improtant_notice_tab_more_lin);
        waitRows(list(notices, R.id.notify_refresh), 10);
        loadMore(notices, NotifyFragment.class);
        waitRows(list(notices, R.id.notify_refresh), 16);

        // Coming back to each tab must show only the first page of 10 again, not the 14 or 16
        // loaded before.
        showTab(notices, R.id.improtant_notice_tab_today_lin);
        waitRows(list(notices, R.id.today_notify_list), 10);
        showTab(notices, R.id.improtant_notice_tab_more_lin);
        waitRows(list(notices, R.id.notify_refresh), 10);
    }

    /** Pulls that notice page's list up for its next page. */
    private static void loadMore(ImportantNotifyActivity notices, Class<? extends SmoothListView.ISmoothListViewListener> page) {
        // Walks every fragment the support fragment manager holds. Only the fragments of the
        // requested class get onLoadMore, so the page on the other tab isn't pulled as well.
        for (android.support.v4.app.Fragment shown : notices.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(shown)) {
                page.cast(shown).onLoadMore();
            }
        }
        // Moves the main looper a second ahead, so the load request and any delayed list update it
        // posts get to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Taps a notice tab and lets the pager's scroll to it end, as its next frames would. */
    private static void showTab(ImportantNotifyActivity notices, int tab) {
        // The tab click starts the pager's move to that page, but the page only settles once the
        // scroller is stepped.
        notices.findViewById(tab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.support.v4.view.ViewPager pager = notices.findViewById(R.id.improtant_notice_viewpager);
        // Two manual computeScroll calls step the scroller that the click started, so the target
        // page becomes current. The short idle afterwards runs what that page change posts.
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void o2_publishANotificationToMembersChosenInTheOrgTree() {
        // Only cityorg publishes here. The rules test shows the publish footer hidden for member.
        AddImportNotifyActivity add = publisher("cityorg");
        text(add, R.id.add_notify_title, "关于召开组织工作会议的通知");
        text(add, R.id.add_notify_content, "定于下周一召开全市组织工作会议。");
        // With the default channel, add_notify_rl opens the org-tree picker for the scope.
        add.findViewById(R.id.add_notify_rl).performClick();
        ChoseNotifyOrgMemberActivity tree = AppDriver.next(ChoseNotifyOrgMemberActivity.class);
        ListView nodes = list(tree, R.id.assigen_list);
        // Expands the tree level by level down to u5's department, then checks u5 by the name
        // stored in users. clickNode waits for each name to show, because child nodes only appear
        // after their parent is tapped.
        clickNode(nodes, "渭南市");
        clickNode(nodes, "韩城市");
        clickNode(nodes, "韩城市委组织部");
        clickNode(nodes, user("u5").get("name").getAsString());
        // The right title-bar button confirms the choice and must finish the picker, which
        // giveResult asserts before passing the result back.
        tree.findViewById(R.id.titel_bar_right_rel).performClick();
        giveResult(add, tree, 13);
        add.findViewById(R.id.add_notify_ok_btn).performClick();

        // Publishing answers asynchronously, so the test waits for the success toast instead of
        // checking right after the click.
        StubServerRule.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject sent = last("notifies");
        // The stored notify must carry type "2000" and address exactly u5, the one member picked
        // in the tree.
        assertEquals("2000", Store.str(sent, "notifyType"));
        assertEquals("[\"u5\"]", sent.get("receiverIds").toString());
    }

    @Test
    public void o2_publishANotificationToRegionsChosenInTheBranchList() {
        // The same publisher screen as above, but this test switches the scope channel before
        // opening the picker.
        AddImportNotifyActivity add = publisher("cityorg");
        // the city-wide targets load with the screen
        StubServerRule.waitFor(() -> count("getRegionZtreeNodesCountyAbove") == 1, 10000);
        // Lets the answer to that one request land before the channel is switched, so it can't
        // overwrite the switch.
        settle();
        // Switching to the city channel makes add_notify_rl open the branch list rather than the
        // org tree.
        add.findViewById(R.id.add_notify_channel_city_tv).performClick();
        text(add, R.id.add_notify_title, "关于开展党员冬训的通知");
        text(add, R.id.add_notify_content, "请各街道组织开展党员冬训。");
        add.findViewById(R.id.add_notify_rl).performClick();
        BranchListActivity branches = AppDriver.next(BranchListActivity.class);
        // The branch list is an expandable list of regions, each group holding its county row and
        // then its streets.
        ExpandableListView groups = (ExpandableListView) branches.findViewById(R.id.branch_list);
        // group 0 is 临渭区: child 0 the county itself (临渭区级), child 1 向阳街道
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        // An expandable list numbers group and child rows together, so the packed child position
        // is first turned into a flat index. For example, group 0 child 1 lies below the group
        // header and the county row. The row view built for that flat index is then clicked at the
        // same position.
        groups.performItemClick(groups.getAdapter().getView(flat, null, groups), flat, 0);
        branches.findViewById(R.id.titel_bar_right_rel).performClick();
        // The branch list's result reaches the publisher the same way as the org tree's, through
        // giveResult.
        giveResult(add, branches, 12);
        // The chosen street is shown as the scope before anything is sent.
        assertEquals("向阳街道", ((TextView) add.findViewById(R.id.add_notify_fanwei)).getText().toString());
        add.findViewById(R.id.add_notify_ok_btn).performClick();

        StubServerRule.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject sent = last("notifies");
        // The target is stored as the chosen region's id, and the receivers expand to that
        // region's users, u1 and u3, in that order.
        assertEquals("610502001", Store.str(sent, "targetIds"));
        assertEquals("[\"u1\",\"u3\"]", sent.get("receiverIds").toString());
    }

    @Test
    public void o3_publishedNotificationsAndTheirReceipts() {
        // cityorg sees the records of what it published.
        ImportantNotifyActivity notices = notices("cityorg");
        // see_notice_rel opens the publish records of this account.
        notices.findViewById(R.id.see_notice_rel).performClick();
        NotifyReleaseRecordActivity records = AppDriver.next(NotifyReleaseRecordActivity.class);
        ListView list = list(records, R.id.notify_record_refresh);
        waitRows(list, 4);
        // rowView asks the adapter for a new view of row 0, so its receipt button can be clicked
        // even when the row isn't laid out.
        rowView(list, 0).findViewById(R.id.check_receipt_btn).performClick();
        CheckReceiptActivity receipts = AppDriver.next(CheckReceiptActivity.class);
        // The receipts screen is keyed by the notice id passed in the NOTIFYID extra.
        assertEquals("notify-1", receipts.getIntent().getStringExtra("NOTIFYID"));
        waitRows(list(receipts, R.id.check_receipt_smooth_list), 4);
    }

    // ---- O4 to O9: the daily office hub ----

    @Test
    public void o4_dailyOfficeHubShowsTheEntriesOfTheRoleAndOpensThem() {
        // The member's role shows its entries in daily_official_list2: six of them, the first
        // opening the to-do list.
        DailyOfficialActivity member = office("member");
        GridView grid = (GridView) member.findViewById(R.id.daily_official_list2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(6, grid.getAdapter().getCount());
        // Clicks position 0, passing the grid's first child (if any) as the clicked view.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppDriver.next(ToDoActivity.class);

        // cityorg gets a different grid, daily_official_list, with eight entries. Position 2 opens
        // task assignment, clicked here with no view.
        DailyOfficialActivity org = office("cityorg");
        GridView orgGrid = (GridView) org.findViewById(R.id.daily_official_list);
        assertEquals(8, orgGrid.getAdapter().getCount());
        orgGrid.performItemClick(null, 2, 0);
        AppDriver.next(TaskAssignedActivity.class);
    }

    @Test
    public void o5_toDoDocumentsAreReadRepliedToAndCompleted() {
        // For the member, entry 0 of the office grid is the to-do list.
        ToDoActivity todo = (ToDoActivity) officeEntry("member", 0, ToDoActivity.class);
        ListView list = list(todo, R.id.to_do_list);
        // Two open documents: task-1 and the branch's reply, task-2.
        waitRows(list, 2);
        // newest first: the branch's reply (task-2), then the task (task-1)
        clickRow(list, 1);
        AgencyDocumentDetailActivity detail = AppDriver.next(AgencyDocumentDetailActivity.class);
        assertEquals("学习贯彻全会精神", ((TextView) detail.findViewById(R.id.title_agency)).getText().toString());
        // Reading task-1 sets isDoed to 1 on its state row, taskState-1.
        detail.findViewById(R.id.read_btn).performClick();
        StubServerRule.waitFor(() -> Store.num(Store.get("taskStates", "taskState-1"), "isDoed", -1) == 1, 10000);

        // Row 0 is the reply, which opens the reply page rather than the document detail.
        clickRow(list, 0);
        OfficeThroughReplyActivity reply = AppDriver.next(OfficeThroughReplyActivity.class);
        assertEquals("向阳街道第一党支部回复：", ((TextView) reply.findViewById(R.id.reback_agency)).getText().toString());
        // Confirming on the reply page marks the reply's state row, taskState-3, as done.
        reply.findViewById(R.id.ok_btn).performClick();
        StubServerRule.waitFor(() -> Store.num(Store.get("taskStates", "taskState-3"), "isDoed", -1) == 1, 10000);
        // reading refreshes the list (once per document read): let those answers land first
        StubServerRule.waitFor(() -> count("findToMeTaskList") == 3, 10000);
        // Lets the last of the three list reloads land, so the row read next belongs to the final
        // list.
        settle();
        // task-1 is now read, so its state button opens a confirm dialog, and OK there sets
        // isComplete. The rules test shows the refusal for an unread document.
        rowView(list, 1).findViewById(R.id.to_do_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dailog_ok).performClick();
        StubServerRule.waitFor(() -> Store.num(Store.get("taskStates", "taskState-1"), "isComplete", -1) == 1, 10000);
        // The completed document leaves the list, so one row remains.
        waitRows(list, 1);
    }

    @Test
    public void o5_aHandedTaskIsCompletedOnTheOlderToDoPage() {
        // nothing in the app starts ToDoDetialActivity: the host starts it with the task
        AppDriver.logIn("member");
        Parcel parcel = Parcel.obtain();
        for (String value : new String[]{"task-1", "学习贯彻全会精神", "组织学习", "2026-12-13", "N"}) {
            parcel.writeString(value);
        }
        // Rewinds the parcel to its start. Without it, createFromParcel would begin reading past
        // the written strings.
        parcel.setDataPosition(0);
        AssigendTaskBean task = AssigendTaskBean.CREATOR.createFromParcel(parcel);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToDoDetialActivity.class)
                .putExtra("AssigendTaskBean", task);
        // Built directly with Robolectric instead of through AppDriver.next. setup takes it
        // through create, start and resume, so its views are ready to click.
        ToDoDetialActivity page = Robolectric.buildActivity(ToDoDetialActivity.class, intent).setup().get();
        // Submitting completes the task named in the bean: task-1, whose state row is taskState-1.
        page.findViewById(R.id.to_do_detial_ok).performClick();
        StubServerRule.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(1, Store.num(Store.get("taskStates", "taskState-1"), "isComplete", -1));
    }

    @Test
    public void o6_archivedDocumentsByMonth() {
        // Entry 3 of the member's grid is the archive, grouped by month.
        DocumentFileActivity archive = (DocumentFileActivity) officeEntry("member", 3, DocumentFileActivity.class);
        ListView months = list(archive, R.id.document_list);
        // task-3 archived today, task-4 45 days ago: two months
        StubServerRule.waitFor(() -> months.getAdapter().getCount() == 2, 10000);
        // Each month row holds its own inner list of documents. The first month's row is built
        // from the adapter, and its inner list is clicked at row 0.
        ListView thisMonth = (ListView) months.getAdapter().getView(0, null, months).findViewById(R.id.document_content);
        thisMonth.performItemClick(thisMonth.getAdapter().getView(0, null, thisMonth), 0, 0);
        AgencyDocumentDetailActivity detail = AppDriver.next(AgencyDocumentDetailActivity.class);
        assertEquals("整理支部党员档案", ((TextView) detail.findViewById(R.id.title_agency)).getText().toString());
        // An archived document opens without a read button.
        assertEquals(View.GONE, detail.findViewById(R.id.read_btn).getVisibility());
    }

    @Test
    public void o7_targetTasksByLevelAndTheFullListOfALevel() {
        // Entry 1 of the member's grid lists target tasks by level.
        TargetTaskActivity targets = (TargetTaskActivity) officeEntry("member", 1, TargetTaskActivity.class);
        ListView center = list(targets, R.id.target_task_all_list);
        // Waits until the city list holds its one task. The center and province counts are then
        // read without a further wait, so they must be filled by that time.
        StubServerRule.waitFor(() -> list(targets, R.id.target_task_city_list).getAdapter().getCount() == 1, 10000);
        // The center level shows six tasks and a 'more' link that opens the full list of that
        // level.
        assertEquals(6, center.getAdapter().getCount());
        assertEquals(2, list(targets, R.id.target_task_provice_list).getAdapter().getCount());
        assertEquals(View.VISIBLE, targets.findViewById(R.id.target_task_center_more).getVisibility());

        targets.findViewById(R.id.target_task_center_more).performClick();
        LoadingMoreActivity more = AppDriver.next(LoadingMoreActivity.class);
        ListView all = list(more, R.id.loading_more_list);
        waitRows(all, 6);
        clickRow(all, 0);
        // WebViewActivity isn't driven. The intent that would start it is taken from the
        // application and must carry the page's relative path in WEB_URL.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("target/target-6.html", page.getStringExtra("WEB_URL"));
    }

    @Test
    public void o8_assignATaskWithAPhotoToAPersonChosenInTheOrgTree() throws Exception {
        // Entry 2 of cityorg's grid is task assignment.
        TaskAssignedActivity assign = (TaskAssignedActivity) officeEntry("cityorg", 2, TaskAssignedActivity.class);
        assign.findViewById(R.id.goal_chose_txt).performClick();
        TaskAssigenChoseOrgActivity tree = AppDriver.next(TaskAssigenChoseOrgActivity.class);
        ListView nodes = list(tree, R.id.assigen_list);
        clickNode(nodes, "渭南市");
        clickNode(nodes, "韩城市");
        clickNode(nodes, "韩城市委组织部");
        clickNode(nodes, user("u5").get("name").getAsString());
        tree.findViewById(R.id.titel_bar_right_rel).performClick();
        // The tree picker must have finished; its choice is handed back to the assign screen.
        giveResult(assign, tree, 11);

        GridView photos = (GridView) assign.findViewById(R.id.noScrollgridview);
        // The photo grid starts with one cell, the "+" cell. Clicking it starts the image selector
        // for a result under ImageSelector's request code.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        ShadowActivity.IntentForResult selector = shadowOf(assign).getNextStartedActivityForResult();
        assertEquals(ImageSelector.REQUEST_CODE, selector.requestCode);
        // AppDriver.pickedPhoto gives the selected paths. Delivering them as an OK result starts
        // the upload, which is stored as one row in images.
        Intent picked = new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, AppDriver.pickedPhoto());
        shadowOf(assign).receiveResult(selector.intent, Activity.RESULT_OK, picked);
        // the uploaded photo shows in the grid, before the "+" cell
        StubServerRule.waitFor(() -> photos.getAdapter().getCount() == 2, 10000);
        assertEquals(1, Store.all("images").size());
        text(assign, R.id.task_title, "做好年终考核准备");
        text(assign, R.id.task_content, "请于月底前报送考核材料。");
        assign.findViewById(R.id.task_ok_btn).performClick();

        StubServerRule.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject task = last("tasks");
        // A target chosen in the org tree makes an ORG task, with one image path and a state row
        // for u5.
        assertEquals("ORG", Store.str(task, "assignedType"));
        assertEquals(1, task.getAsJsonArray("imgPaths").size());
        assertEquals("u5", Store.str(last("taskStates"), "userId"));
    }

    @Test
    public void o8_assignATaskToBranchesChosenInTheTreeAndBySearch() {
        TaskAssignedActivity assign = (TaskAssignedActivity) officeEntry("cityorg", 2, TaskAssignedActivity.class);
        // The city channel makes goal_chose_txt open the branch tree instead of the org tree.
        assign.findViewById(R.id.task_channel_city_tv).performClick();
        assign.findViewById(R.id.goal_chose_txt).performClick();
        TaskAssigenChoseBranchActivity tree = AppDriver.next(TaskAssigenChoseBranchActivity.class);
        ListView nodes = list(tree, R.id.lv_pmstatis_list);
        clickNode(nodes, "渭南市");
        // A branch is checked through the iv_click icon inside its row, on a row view built from
        // the adapter, rather than through a row click. Idling lets the check take effect before
        // confirming.
        rowView(nodes, indexOf(nodes, "渭南市委组织部机关党支部")).findViewById(R.id.iv_click).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tree.findViewById(R.id.tv_ensure).performClick();
        // The branch tree's result reaches the assign screen like the org tree's, and the chosen
        // branch becomes the target shown.
        giveResult(assign, tree, 34);
        assertEquals("渭南市委组织部机关党支部", ((TextView) assign.findViewById(R.id.goal_chose_txt)).getText().toString());

        // the search on the tree screen sets the branch directly
        tree.findViewById(R.id.tv_input_pmsta).performClick();
        // The tree screen's search button is clicked here after the tree has already finished, and
        // it starts the search screen.
        TaskAssigenSearchBranchActivity search = AppDriver.next(TaskAssigenSearchBranchActivity.class);
        text(search, R.id.et_input_dues_branch, "向阳");
        search.findViewById(R.id.tv_search).performClick();
        ListView found = list(search, R.id.lv_search_result);
        StubServerRule.waitFor(() -> found.getAdapter().getCount() == 1, 10000);
        // No giveResult follows: once the found row is clicked, the assign screen already shows
        // that branch.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertEquals("向阳街道第一党支部", ((TextView) assign.findViewById(R.id.goal_chose_txt)).getText().toString());

        // all_member_linear sends the task to every member of the branch. The result is a PARTY
        // task with one state row per member.
        assign.findViewById(R.id.all_member_linear).performClick();
        text(assign, R.id.task_title, "开展结对帮扶");
        text(assign, R.id.task_content, "每名党员联系一户困难群众。");
        assign.findViewById(R.id.task_ok_btn).performClick();
        StubServerRule.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject task = last("tasks");
        assertEquals("PARTY", Store.str(task, "assignedType"));
        assertEquals("branch-1", Store.str(task, "targetIds"));
        // everyone of branch-1 gets it: member and branchsec
        assertEquals(2, Store.where(Store.all("taskStates"), "taskId", Store.str(task, "id")).size());
    }

    @Test
    public void o9_assignedTasksAndTheirReceipts() {
        TaskAssignedActivity assign = (TaskAssignedActivity) officeEntry("cityorg", 2, TaskAssignedActivity.class);
        // The right title-bar button on the assign screen opens the records of assigned tasks.
        assign.findViewById(R.id.titel_bar_right_rel).performClick();
        AssignedRecordActivity records = AppDriver.next(AssignedRecordActivity.class);
        ListView list = list(records, R.id.assigen_record_list);
        // Three tasks assigned by cityorg; row 0 is the one opened below.
        waitRows(list, 3);
        clickRow(list, 0);
        AssigenRecordDetialActivity detail = AppDriver.next(AssigenRecordDetialActivity.class);
        assertEquals("学习贯彻全会精神", ((TextView) detail.findViewById(R.id.assigen_title_agency)).getText().toString());

        // The receipt button of row 0 opens that task's receipts, two of them.
        rowView(list, 0).findViewById(R.id.check_receipt_btn).performClick();
        AssigenReceiptActivity receipts = AppDriver.next(AssigenReceiptActivity.class);
        waitRows(list(receipts, R.id.assigen_receipt_list), 2);
    }

    // ---- O10 to O12: tab 1 ----

    @Test
    public void o10_mailboxWriteListReadReplyAndDelete() throws Exception {
        // Entry 0 of the affairs grid is the mailbox.
        MailboxActvity mine = (MailboxActvity) affairs("member", 0, MailboxActvity.class);
        ListView list = list(mine, R.id.lv_preception);
        // The member starts with one letter of their own.
        waitRows(list, 1);
        mine.findViewById(R.id.iv_ap_add).performClick();
        MailBoxEditActivity edit = AppDriver.next(MailBoxEditActivity.class);
        text(edit, R.id.et_tips_title, "关于增设党员活动室的建议");
        text(edit, R.id.et_tips_content, "建议在社区增设党员活动室。");
        edit.findViewById(R.id.tv_send).performClick();
        StubServerRule.waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Keeps the new letter's id to find it again after the reply and the removal.
        String mailId = Store.str(last("mailbox"), "id");

        MailboxActvity org = (MailboxActvity) affairs("cityorg", 0, MailboxActvity.class);
        ListView orgList = list(org, R.id.lv_preception);
        // cityorg sees three letters: the two it sees in the rules test plus the new one.
        waitRows(orgList, 3);
        menu(org, orgList, 0, R.id.replay);
        // The reply popup is held in the activity's takePhotoPopWin field. Its content field and
        // save button are reached through reflection.
        Object popup = field(org, "takePhotoPopWin");
        ((EditText) field(popup, "content")).setText("已收到，正在协调。");
        ((View) field(popup, "btn_save")).performClick();
        StubServerRule.waitFor(() -> "回复成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("1", Store.str(Store.get("mailbox", mailId), "isreply"));
        // the list reloads a second later
        int loads = count("findZgxxList");
        // Records the number of list loads so far, then moves a second ahead so the delayed reload
        // fires. Waiting for exactly one more request keeps the row click from landing on a list
        // that is about to be replaced.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        StubServerRule.waitFor(() -> count("findZgxxList") == loads + 1, 10000);
        settle();
        clickRow(orgList, 0);
        MailBoxDetail detail = AppDriver.next(MailBoxDetail.class);
        // The detail page is loaded as data, so its HTML text is read back from the shadow web
        // view and must contain the reply.
        String page = shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_view)).getLastLoadData().data;
        assertTrue(page.contains("已收到，正在协调。"));

        MailboxActvity again = (MailboxActvity) affairs("member", 0, MailboxActvity.class);
        ListView againList = list(again, R.id.lv_preception);
        // The member now has two letters, the new one in row 0.
        waitRows(againList, 2);
        menu(again, againList, 0, R.id.remove);
        // Removal is asynchronous, so the test waits until the store no longer returns the letter
        // by its id.
        StubServerRule.waitFor(() -> Store.get("mailbox", mailId) == null, 10000);
        waitRows(againList, 1);
    }

    /** O10: the mail page reaches the web view whole: its template's CSS has '#', which ends a page given as data. */
    @Test
    public void o10_mailPageIsGivenWhole() {
        MailboxActvity mine = (MailboxActvity) affairs("member", 0, MailboxActvity.class);
        ListView list = list(mine, R.id.lv_preception);
        waitRows(list, 1);
        clickRow(list, 0);
        MailBoxDetail detail = AppDriver.next(MailBoxDetail.class);
        String page = shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_view)).getLastLoadData().data;
        // The page string doubles as the assertion message, so a failure shows the whole page.
        assertFalse(page, page.contains("#"));
    }

    @Test
    public void o11_submitAnOpinion() {
        // Entry 1 of the affairs grid opens the opinion form.
        WorkProposeActivity propose = (WorkProposeActivity) affairs("member", 1, WorkProposeActivity.class);
        text(propose, R.id.title_edt, "关于延长图书室开放时间");
        EditText content = (EditText) propose.findViewById(R.id.work_content);
        // The content field holds a lead text. Appending after tapping in keeps the lead in the
        // field, yet the assertion expects only the typed part in the stored content.
        tapInto(propose, content);
        content.append("建议周末也开放图书室。");
        propose.findViewById(R.id.ok_submit).performClick();
        StubServerRule.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject opinion = last("opinionPolls");
        assertEquals("关于延长图书室开放时间", Store.str(opinion, "title"));
        assertEquals("建议周末也开放图书室。", Store.str(opinion, "content"));
    }

    /** O11: when the user erases the field's lead "内容：", what they type is stored whole. */
    @Test
    public void o11_opinionWithoutTheLeadIsStoredWhole() {
        WorkProposeActivity propose = (WorkProposeActivity) affairs("member", 1, WorkProposeActivity.class);
        text(propose, R.id.title_edt, "图书室");
        tapInto(propose, propose.findViewById(R.id.work_content));
        // setText replaces the whole field, lead included, so the stored content must equal
        // exactly what was set.
        text(propose, R.id.work_content, "好");
        propose.findViewById(R.id.ok_submit).performClick();
        StubServerRule.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("好", Store.str(last("opinionPolls"), "content"));
    }

    @Test
    public void o12_myBranchHubOpensItsEntries() {
        // Entry 2 of the affairs grid opens the member's branch hub.
        MyBranchActivity branch = (MyBranchActivity) affairs("member", 2, MyBranchActivity.class);
        branch.findViewById(R.id.branch_to_do).performClick();
        // Its to-do entry reaches the same two documents as the office grid.
        waitRows(list(AppDriver.next(ToDoActivity.class), R.id.to_do_list), 2);
        branch.findViewById(R.id.branch_target_task).performClick();
        AppDriver.next(TargetTaskActivity.class);
        branch.findViewById(R.id.branch_task_assigned).performClick();
        AppDriver.next(TaskAssignedActivity.class);
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void noticeWithoutTitleOrScopeIsRefusedAndAMemberMayNotPublish() {
        AddImportNotifyActivity add = publisher("cityorg");
        // Both refusals are checked right after the click, so the title and scope checks run
        // before any request is sent.
        add.findViewById(R.id.add_notify_ok_btn).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        text(add, R.id.add_notify_title, "通知");
        add.findViewById(R.id.add_notify_ok_btn).performClick();
        assertEquals("范围不能为空", ShadowToast.getTextOfLatestToast());
        // Neither attempt was stored: only the four seeded notices remain.
        assertEquals(4, Store.all("notifies").size());

        ImportantNotifyActivity member = notices("member");
        // The member's notices screen hides the footer that holds the publish entry.
        assertEquals(View.GONE, member.findViewById(R.id.improtant_notice_footer).getVisibility());
    }

    @Test
    public void taskWithoutTargetIsRefusedAndAnUnreadDocumentCannotBeCompleted() {
        TaskAssignedActivity assign = (TaskAssignedActivity) officeEntry("cityorg", 2, TaskAssignedActivity.class);
        text(assign, R.id.task_title, "任务");
        // With no target chosen, the task is refused on the spot, and only the four seeded tasks
        // remain.
        assign.findViewById(R.id.task_ok_btn).performClick();
        assertEquals("请选择目标", ShadowToast.getTextOfLatestToast());
        assertEquals(4, Store.all("tasks").size());

        ToDoActivity todo = (ToDoActivity) officeEntry("member", 0, ToDoActivity.class);
        ListView list = list(todo, R.id.to_do_list);
        waitRows(list, 2);
        // Row 1 is the unread task-1. Completing it is refused and isComplete stays -1.
        rowView(list, 1).findViewById(R.id.to_do_state).performClick();
        assertEquals("请先查看内容", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, Store.num(Store.get("taskStates", "taskState-1"), "isComplete", 0));
    }

    @Test
    public void mailboxReplyNeedsTextAndAnOrgUser() throws Exception {
        MailboxActvity org = (MailboxActvity) affairs("cityorg", 0, MailboxActvity.class);
        ListView orgList = list(org, R.id.lv_preception);
        waitRows(orgList, 2);
        // Saving the reply with an empty text is refused at once.
        menu(org, orgList, 0, R.id.replay);
        ((View) field(field(org, "takePhotoPopWin"), "btn_save")).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());

        // The member replies to their own letter. The refusal comes back asynchronously, so it is
        // awaited, and mail-1 keeps isreply "0".
        MailboxActvity member = (MailboxActvity) affairs("member", 0, MailboxActvity.class);
        ListView list = list(member, R.id.lv_preception);
        waitRows(list, 1);
        menu(member, list, 0, R.id.replay);
        Object popup = field(member, "takePhotoPopWin");
        ((EditText) field(popup, "content")).setText("自己回复");
        ((View) field(popup, "btn_save")).performClick();
        StubServerRule.waitFor(() -> "您无权回复该信件".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("0", Store.str(Store.get("mailbox", "mail-1"), "isreply"));
    }

    @Test
    public void opinionNeedsATitleAndContent() {
        WorkProposeActivity propose = (WorkProposeActivity) affairs("member", 1, WorkProposeActivity.class);
        // Submitting with the title field focused but empty gives the title refusal.
        tapInto(propose, propose.findViewById(R.id.title_edt));
        propose.findViewById(R.id.ok_submit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        text(propose, R.id.title_edt, "建议");
        propose.findViewById(R.id.ok_submit).performClick();
        // The content refusal is awaited, unlike the title one, and no opinion is stored.
        StubServerRule.waitFor(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(Store.all("opinionPolls").isEmpty());
    }

    @Test
    public void anExpiredSessionReturnsToLogin() {
        DailyOfficialActivity office = office("member");
        // Resetting the server after login makes the next request meet an expired session. The app
        // is expected to show its login-overtime string as a toast.
        StubServer.reset();
        ((GridView) office.findViewById(R.id.daily_official_list2)).performItemClick(null, 0, 0);
        AppDriver.next(ToDoActivity.class);
        StubServerRule.waitFor(() -> office.getString(R.string.string_login_overtime)
                .equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    // ---- the routes ----

    /** Logs in and opens the old home page (the host starts WelcomeActivity, which opens MainActivity). */
    private static MainActivity oldHome(String account) {
        // Logs in and waits for the login to start some screen, then throws that start away so the
        // home page can be built directly.
        AppDriver.logIn(account);
        startedSomething();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the home page posted while starting, so its entries are ready to click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home;
    }

    private static ImportantNotifyActivity notices(String account) {
        MainActivity home = oldHome(account);
        home.findViewById(R.id.main_Important_notice_rel).performClick();
        return AppDriver.next(ImportantNotifyActivity.class);
    }

    private static AddImportNotifyActivity publisher(String account) {
        notices(account).findViewById(R.id.add_notice_rel).performClick();
        return AppDriver.next(AddImportNotifyActivity.class);
    }

    private static DailyOfficialActivity office(String account) {
        MainActivity home = oldHome(account);
        home.findViewById(R.id.main_daily_Office_rel).performClick();
        return AppDriver.next(DailyOfficialActivity.class);
    }

    /** The entry at position of the daily office grid that the account's role shows. */
    private static Activity officeEntry(String account, int position, Class<? extends Activity> expected) {
        // A role shows only some of these three grids. position is clicked in each visible one,
        // with no view passed.
        DailyOfficialActivity office = office(account);
        for (int id : new int[]{R.id.daily_official_list, R.id.daily_org_list2, R.id.daily_official_list2}) {
            GridView grid = (GridView) office.findViewById(id);
            if (grid.getVisibility() == View.VISIBLE) {
                grid.performItemClick(null, position, 0);
            }
        }
        return AppDriver.next(expected);
    }

    /** Logs in, opens tab 1 of the main screen and taps the party-affairs grid at position. */
    private static Activity affairs(String account, int position, Class<? extends Activity> expected) {
        // Unlike oldHome, the screen that login starts is kept: it must be the MainTableActivity
        // taken next.
        AppDriver.logIn(account);
        startedSomething();
        MainTableActivity main = AppDriver.next(MainTableActivity.class);
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Child 1 of the tab widget is the party-affairs tab. Idling lets its content attach
        // before the grid is looked up.
        tabs.getTabWidget().getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView grid = (GridView) main.findViewById(R.id.gv_fpam_grid);
        // The clicked view is a fresh row built by the grid's adapter for that position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return AppDriver.next(expected);
    }

    private static void startedSomething() {
        // peekNextStartedActivity reads without consuming, so the started screen is still there
        // for AppDriver.next or the clear in oldHome. The 20-second limit covers the login round
        // trip.
        StubServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
    }

    // ---- small helpers ----

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /** Rows of the list's own adapter (without header and footer). */
    private static int rows(ListView list) {
        // A list with headers or footers wraps its adapter, so the inner adapter is counted to
        // leave those rows out.
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A list without an adapter yet counts as zero rows, so waitRows keeps polling instead of
        // failing.
        return adapter == null ? 0 : adapter.getCount();
    }

    private static void waitRows(ListView list, int count) {
        StubServerRule.waitFor(() -> rows(list) == count, 10000);
    }

    private static View rowView(ListView list, int row) {
        // Rows count from the first data row, while adapter positions include headers. With one
        // header, row 0 is position 1.
        int position = row + list.getHeaderViewsCount();
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        // performItemClick also takes the header-inclusive position, so the item listener gets the
        // same position a real tap would give.
        list.performItemClick(rowView(list, row), position, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int indexOf(ListView tree, String name) {
        // Waits until the node appears (tree children load after a tap), then searches again for
        // its index.
        StubServerRule.waitFor(() -> find(tree, name) >= 0, 10000);
        return find(tree, name);
    }

    private static int find(ListView tree, String name) {
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            // Every item of a tree adapter is cast to Node and matched by its bean's name. The
            // first match wins.
            Node node = (Node) tree.getAdapter().getItem(i);
            if (name.equals(node.getZtreeNodesBean().getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the tree node with that name once it is shown. */
    private static void clickNode(ListView tree, String name) {
        int index = indexOf(tree, name);
        // The index is passed as both position and id.
        tree.performItemClick(tree.getAdapter().getView(index, null, tree), index, index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The user taps into a field: it takes the focus. */
    private static void tapInto(Activity activity, View field) {
        // Focus is set on the view and recorded on the activity's shadow, so the activity's
        // current focus is that field.
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Hands what the picker finished with back to the screen that started it. */
    private static void giveResult(Activity caller, Activity picker, int requestCode) {
        // The picker must have finished itself, or there is no result to pass on.
        assertTrue(picker.isFinishing());
        Intent data = shadowOf(picker).getResultIntent();
        // A request intent naming the picker's class is rebuilt, and the picker's result code and
        // data are delivered to the caller. receiveResult matches that intent against what the
        // caller started for result.
        shadowOf(caller).receiveResult(new Intent(caller, picker.getClass()), shadowOf(picker).getResultCode(), data);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens a mailbox row's menu and picks the item (the menu's list is the last window added). */
    private static void menu(Activity mailbox, ListView list, int row, int item) {
        // getChildAt only finds rows that are laid out. Without one, a row view built by the
        // adapter is used instead.
        View spread = list.getChildAt(row + list.getHeaderViewsCount());
        if (spread == null) {
            spread = rowView(list, row);
        }
        spread.findViewById(R.id.bt_spread).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WindowManager windows = (WindowManager) mailbox.getSystemService(Context.WINDOW_SERVICE);
        // The last window added is the row menu that the spread button just opened.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        ListView items = findList(views.get(views.size() - 1));
        // The menu lists reply first and remove second: R.id.replay picks 0, any other item 1.
        int position = item == R.id.replay ? 0 : 1;
        items.performItemClick(items.getAdapter().getView(position, null, items), position, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first and returns the first ListView found, or null when the view holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int count(String endpoint) {
        int n = 0;
        for (String request : StubServer.requests()) {
            // Counts by substring, so every logged request whose text contains "/mobile/" plus the
            // endpoint name counts.
            if (request.contains("/mobile/" + endpoint)) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main looper a little longer, for answers already on their way. */
    private static void settle() {
        // The condition only turns true once 500 ms have passed. That sets how long this waits,
        // well inside the 10-second limit.
        long end = System.currentTimeMillis() + 500;
        StubServerRule.waitFor(() -> System.currentTimeMillis() > end, 10000);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass isn't found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static boolean read(String notifyId, String userId) {
        // True once any notifyReads row pairs this notice with this user.
        return !Store.find("notifyReads", r -> notifyId.equals(Store.str(r, "notifyId"))
                && userId.equals(Store.str(r, "userId"))).isEmpty();
    }

    private static JsonObject last(String table) {
        List<JsonObject> all = Store.all(table);
        // Returns the final row of Store.all for that table. It throws on an empty table.
        return all.get(all.size() - 1);
    }

    private static JsonObject user(String id) {
        // The users row with this id, as stored by the stub server.
        return Store.get("users", id);
    }
}
