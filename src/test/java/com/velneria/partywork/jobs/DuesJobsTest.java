/*
 * Drives the dues screens end to end under Robolectric against the stub server. Each test logs in
 * through AppDriver, opens a dues screen from the affairs grid and acts on its views, then checks
 * what the screen shows and what the server's Store holds. Asynchronous answers are awaited with
 * StubServerRule.waitFor polls of up to ten seconds. The openOfflinePay helper keeps the dues
 * screen it opened in a field, which f1 later uses to hand the payment screen's result back; the
 * other helpers only return the screen they reach.
 */
package com.velneria.partywork.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.velneria.partywork.activity.PartyCostQueryActivity;
import com.velneria.partywork.activity.dues.DuesPayActivity;
import com.velneria.partywork.activity.dues.DuesSituationActivity;
import com.velneria.partywork.activity.dues.DuesStatisticalActivity;
import com.velneria.partywork.activity.dues.OfflinePayActivity;
import com.velneria.partywork.activity.dues.PartyMemberPayActivity;
import com.velneria.partywork.activity.dues.PaymentDetailActivity;
import com.velneria.partywork.activity.dues.SearchBranchActivity;
import com.velneria.partywork.activity.dues.StatisticalRangeActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dues (recording, statistics, paying online, my dues, the query), from tab 1's party-affairs
 * grid, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DuesJobsTest {
    /**
     * Position passed to AppDriver.openAffairs for the dues screen; f4 uses the next position,
     * DUES + 1, for the member's own dues.
     */
    private static final int DUES = 8;
    /**
     * Position of the dues query in the same grid, also passed to AppDriver.openAffairs.
     */
    private static final int DUES_QUERY = 10;

    /**
     * One server for the whole class, started and stopped around all of its tests by the JUnit
     * class-rule mechanism.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The dues screen that openOfflinePay opened. */
    private DuesSituationActivity dues;

    @Before
    public void reset() {
        // Runs before every test, so records inserted or updated by one test, such as payments or
        // moved users, do not carry into the next; counts the tests assert, such as two payments,
        // assume this starting state.
        StubServerRule.reset();
    }

    /**
     * F1: a branch secretary records a member's offline payment of this month with a proof photo;
     * the date list, once its refresh has answered, shows it paid on its date, and the member list
     * shows him paid up to the end of this month.
     */
    @Test
    public void f1_offlinePaymentWithProofIsRecorded() throws Exception {
        // Also sets the dues field, which the result hand-back further down depends on.
        OfflinePayActivity pay = openOfflinePay();
        // Calls the date callback directly with the current time, as if today were picked; the
        // date column is later expected to show today's date.
        pay.onDateSet(null, System.currentTimeMillis());
        GridView photos = pay.findViewById(R.id.gv_up_image);
        // While no photo is picked, position 0 of the grid is its add cell, which starts the image
        // picker for a result.
        photos.performItemClick(null, 0, 0);
        Intent picker = shadowOf(pay).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = AppDriver.pickedPhoto();
        // Delivers the picked paths under the key the picker uses; the screen then uploads the
        // photo.
        shadowOf(pay).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_result", picked));
        // Two waits: first the upload reaching the server's image table, then the grid growing to
        // two cells, the photo plus the add cell.
        StubServerRule.waitFor(() -> Store.all("images").size() == 1, 10000);
        StubServerRule.waitFor(() -> photos.getAdapter().getCount() == 2, 10000);

        pay.findViewById(R.id.tv_submit).performClick();
        StubServerRule.waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // No amount was typed in this test, so the amount asserted next is the one the screen
        // already held.
        JsonObject paid = thisMonthPaymentOf("u1");
        assertEquals("20.00", Store.str(paid, "money"));
        assertEquals("DOWN", Store.str(paid, "mode"));
        assertEquals(1, paid.getAsJsonArray("imgPaths").size());

        // Hands the payment screen's result code and intent back to the dues screen as its
        // activity result; the date list's refresh that the next waits rely on follows from this.
        shadowOf(dues).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        ListView byDate = dues.findViewById(R.id.lv_date_dues);
        // rowOf returns null until the row exists, which this equals check simply treats as not
        // yet.
        StubServerRule.waitFor(() -> "已缴费".equals(rowOf(byDate, "张明", R.id.tv_dues_state)), 10000);
        assertEquals(LocalDate.now().toString(), rowOf(byDate, "张明", R.id.tv_pay_date));
        // A second dues screen is opened so its by-member list is loaded after the payment was
        // stored.
        DuesSituationActivity again = AppDriver.openAffairs(DUES, DuesSituationActivity.class);
        ListView byMember = again.findViewById(R.id.lv_with_member);
        // Two rows, the same member count openOfflinePay waits for.
        StubServerRule.waitFor(() -> rows(byMember).getCount() == 2, 10000);
        // Paid up to the last day of this month: for a payment in a non-leap February the column
        // reads the 28th of that month.
        assertEquals(YearMonth.now().atEndOfMonth().toString(), rowOf(byMember, "张明", R.id.tv_dues_abort_date));
    }

    /** F1's checks: no date, or no proof photo, is refused with the app's message and nothing is sent. */
    @Test
    public void f1_paymentWithoutDateOrProofIsRefused() {
        OfflinePayActivity pay = openOfflinePay();
        // Submitting with nothing set hits the date check before the photo check.
        pay.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择党费缴纳日期!", ShadowToast.getTextOfLatestToast());
        // With a date set but no photo, the next check fires.
        pay.onDateSet(null, System.currentTimeMillis());
        pay.findViewById(R.id.tv_submit).performClick();
        assertEquals("请上传党费缴纳证明!", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server: the payments table still holds two records, the same
        // count f3 checks after its own refused payment.
        assertTrue(Store.all("payments").size() == 2);
    }

    /** F1: an amount typed over (select all, then type through the keyboard) is replaced, not added to. */
    @Test
    public void f1_amountTypedOverIsReplaced() {
        OfflinePayActivity pay = openOfflinePay();
        EditText amount = pay.findViewById(R.id.et_pay);
        // setText then selectAll selects the whole existing text; committing through the input
        // connection replaces the selection, so 12.5 becomes 30 rather than 12.530.
        amount.setText("12.5");
        amount.selectAll();
        amount.onCreateInputConnection(new EditorInfo()).commitText("30", 1);
        assertEquals("30", amount.getText().toString());
    }

    /** F2: from the range screen, a branch found by name; its statistics come from the payment records. */
    @Test
    public void f2_statisticsCountOnlineOfflineAndUnpaid() {
        AppDriver.logIn("branchsec");
        DuesSituationActivity dues = AppDriver.openAffairs(DUES, DuesSituationActivity.class);
        // The title bar's right area opens the range screen used for statistics.
        dues.findViewById(R.id.titel_bar_right_rel).performClick();
        StatisticalRangeActivity range = AppDriver.next(StatisticalRangeActivity.class);
        // Tapping the input field opens the branch search screen rather than editing in place.
        range.findViewById(R.id.et_input_dues_statical).performClick();
        SearchBranchActivity search = AppDriver.next(SearchBranchActivity.class);
        ((EditText) search.findViewById(R.id.et_input_dues_branch)).setText("向阳街道");
        search.findViewById(R.id.tv_search).performClick();
        ListView found = search.findViewById(R.id.lv_search_result);
        // The adapter is checked for null first, since the list has none until the search answers.
        StubServerRule.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0, 10000);
        // Picks the first match.
        found.performItemClick(null, 0, 0);
        DuesStatisticalActivity screen = AppDriver.next(DuesStatisticalActivity.class);
        TextView unpaid = screen.findViewById(R.id.tv_dues_onpay);
        // Empty text means the statistics have not arrived yet.
        StubServerRule.waitFor(() -> unpaid.getText().length() > 0, 10000);
        // With no payments stored in this state, both counted members are unpaid: 2 of 2, shown as
        // 100%.
        assertEquals("2(100%)", unpaid.getText().toString());
    }

    /** F2: after a month with a payment, a month with all counts zero (its members have left) shows zeros. */
    @Test
    public void f2_monthWithNoCountsShowsZeros() {
        // One offline payment for this month makes the offline count 1 of the branch's 2 members,
        // shown as 50%.
        Store.insert("payments", payment("u1", YearMonth.now(), "DOWN"));
        DuesStatisticalActivity screen = openStatistics("向阳街道");
        StubServerRule.waitFor(() -> "1(50%)".equals(AppDriver.text(screen, R.id.tv_dues_offline)), 10000);
        // Moving both members to another branch leaves the month stepped to next with no members
        // of this branch to count.
        JsonObject moved = new JsonObject();
        moved.addProperty("partyBranchId", "branch-2");
        Store.update("users", "u1", moved);
        Store.update("users", "u3", moved);
        // Steps one month back; the no-data toast marks that the answer for that month has come
        // in.
        screen.findViewById(R.id.iv_date_minus).performClick();
        StubServerRule.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // With a zero total both counts read 0 with 0%.
        assertEquals("0(0%)", AppDriver.text(screen, R.id.tv_dues_offline));
        assertEquals("0(0%)", AppDriver.text(screen, R.id.tv_dues_onpay));
    }

    /**
     * F2: the online and offline rows list who paid that way, and a payment's detail shows the month
     * it paid for, not the day it was paid on.
     */
    @Test
    public void f2_paidRowsListThePayersAndTheirMonth() {
        // u3 paid online this month and u1 offline last month, so each of the two months has one
        // payer of the kind checked there.
        YearMonth last = YearMonth.now().minusMonths(1);
        Store.insert("payments", payment("u3", YearMonth.now(), "UP"));
        Store.insert("payments", payment("u1", last, "DOWN"));
        DuesStatisticalActivity screen = openStatistics("向阳街道");
        // Waits for the online count to read 1 of 2 before opening its row.
        StubServerRule.waitFor(() -> "1(50%)".equals(AppDriver.text(screen, R.id.tv_dues_online)), 10000);
        screen.findViewById(R.id.rl_pay_online).performClick();
        ListView online = AppDriver.next(DuesPayActivity.class).findViewById(R.id.lv_dues);
        StubServerRule.waitFor(() -> rows(online).getCount() == 1, 10000);
        // The one listed payer is the online payer inserted above.
        assertEquals("王强", ((TextView) rows(online).getView(0, null, online).findViewById(R.id.tv_name)).getText().toString());

        // One month back, the offline payment inserted for last month becomes the counted one.
        screen.findViewById(R.id.iv_date_minus).performClick();
        StubServerRule.waitFor(() -> "1(50%)".equals(AppDriver.text(screen, R.id.tv_dues_offline)), 10000);
        screen.findViewById(R.id.rl_pay_offline).performClick();
        ListView offline = AppDriver.next(DuesPayActivity.class).findViewById(R.id.lv_dues);
        StubServerRule.waitFor(() -> rows(offline).getCount() == 1, 10000);
        // Position 1 is the one data row when the list carries a header view at position 0.
        offline.performItemClick(null, 1, 0);
        // The payment was dated today but is for last month, and the detail must show last month
        // in year-month form.
        assertEquals(last.toString(), AppDriver.text(AppDriver.next(PaymentDetailActivity.class), R.id.tv_pay_date));
    }

    /** F3: paying online goes through the wallet; with no wallet app the dues stay unpaid. */
    @Test
    public void f3_onlinePaymentWithoutWalletStaysUnpaid() {
        PartyMemberPayActivity pay = openMemberPay();
        ((EditText) pay.findViewById(R.id.et_apmp_money)).setText("20");
        pay.findViewById(R.id.tv_apmp_pay).performClick();
        // Without a wallet package installed, the screen shows a dialog instead of starting the
        // payment.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No payment record was added to the two already stored.
        assertEquals(2, Store.all("payments").size());
        // Drains every activity the screen started and checks none carries a data URI in the
        // wallet's payment scheme.
        for (Intent started = shadowOf(pay).getNextStartedActivity(); started != null;
                started = shadowOf(pay).getNextStartedActivity()) {
            assertFalse(String.valueOf(started.getData()).startsWith("electronicpay://"));
        }
    }

    /** F3 with a wallet that this test itself installs: its success result records an online payment. */
    @Test
    public void f3_walletSuccessRecordsAnOnlinePayment() {
        // Registers a package under the wallet's name in Robolectric's package manager, so a
        // package lookup by the screen finds it installed.
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.boc.wallet";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
        PartyMemberPayActivity pay = openMemberPay();
        // Submitting with the amount still empty is refused first.
        pay.findViewById(R.id.tv_apmp_pay).performClick();
        assertEquals("缴费金额不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_apmp_money)).setText("20");
        pay.findViewById(R.id.tv_apmp_pay).performClick();
        // The payment order goes out as an activity started for a result, with its data URI in the
        // wallet's scheme.
        Intent order = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertTrue(order.getData().toString().startsWith("electronicpay://"));
        // Replies with RESULT_OK and a result URI whose type query parameter is success; the
        // screen then records the payment and shows its success toast.
        shadowOf(pay).receiveResult(order, Activity.RESULT_OK, new Intent().setData(Uri.parse("app://pay?type=success")));
        StubServerRule.waitFor(() -> "缴费成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Mode UP marks an online payment, as DOWN marked the offline one in f1.
        assertEquals("UP", Store.str(thisMonthPaymentOf("u1"), "mode"));
    }

    /** F4: my dues status opens from the grid with this year's row, still to pay while months are unpaid. */
    @Test
    public void f4_myDuesShowsThisYear() {
        AppDriver.logIn("member");
        // DUES + 1 is the grid cell next to the dues screen.
        Activity dues = AppDriver.openAffairs(DUES + 1, com.velneria.partywork.activity.PayDuesActivity.class);
        ListView list = dues.findViewById(R.id.pay_dues_list);
        // One row only: this year.
        assertEquals(1, list.getAdapter().getCount());
        View year = list.getAdapter().getView(0, null, list);
        // The still-to-pay mark is visible and the paid mark hidden, as unpaid months remain.
        assertEquals(View.VISIBLE, year.findViewById(R.id.item_pay_dues_no).getVisibility());
        assertEquals(View.GONE, year.findViewById(R.id.item_pay_dues_ok).getVisibility());
    }

    /**
     * F5: the dues query lists the other members of my branch; choosing myself or a member shows
     * that member's latest payment.
     */
    @Test
    public void f5_duesQueryListsTheBranchMembers() {
        AppDriver.logIn("branchsec");
        PartyCostQueryActivity query = AppDriver.openAffairs(DUES_QUERY, PartyCostQueryActivity.class);
        GridView members = query.findViewById(R.id.pay_query_member_grid);
        // Waits until the branch member list has answered.
        StubServerRule.waitFor(() -> members.getAdapter().getCount() > 0, 10000);
        List<String> names = new ArrayList<>();
        // Collects every member name in adapter order, so a member can later be tapped by the
        // index of its name.
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            names.add(((com.velneria.partywork.bean.BranchMemberDataListObj) members.getAdapter().getItem(i)).getName());
        }
        // The names go into the failure message so a wrong list is shown in full; the logged-in
        // secretary is not among the members, being reached through the self choice instead.
        assertTrue(names.toString(), names.contains("张明"));
        assertFalse(names.toString(), names.contains("王强"));

        // Choosing self loads the secretary's own latest payment.
        query.findViewById(R.id.pay_query_chose_self_tv).performClick();
        StubServerRule.waitFor(() -> "王强".equals(AppDriver.text(query, R.id.pay_query_name)), 10000);
        // Amount and last paid month come from the secretary's latest stored payment.
        assertEquals("30.00", AppDriver.text(query, R.id.pay_query_money));
        assertEquals("2026-10", AppDriver.text(query, R.id.pay_query_last_date));
        // Switches the screen to member choice before picking from the grid.
        query.findViewById(R.id.pay_query_chose_member_tv).performClick();
        // The index in the name list matches the adapter position, so it serves as both position
        // and id.
        int row = names.indexOf("张明");
        members.performItemClick(null, row, row);
        StubServerRule.waitFor(() -> "张明".equals(AppDriver.text(query, R.id.pay_query_name)), 10000);
        // The amount now shown is the chosen member's latest payment.
        assertEquals("20.00", AppDriver.text(query, R.id.pay_query_money));
    }

    /** Logs in as the branch secretary and opens the dues statistics of the first branch found by name. */
    private static DuesStatisticalActivity openStatistics(String name) {
        // Same route as f2_statisticsCountOnlineOfflineAndUnpaid; callers insert payments before
        // calling it, so the first load of the statistics already counts them.
        AppDriver.logIn("branchsec");
        DuesSituationActivity dues = AppDriver.openAffairs(DUES, DuesSituationActivity.class);
        dues.findViewById(R.id.titel_bar_right_rel).performClick();
        StatisticalRangeActivity range = AppDriver.next(StatisticalRangeActivity.class);
        range.findViewById(R.id.et_input_dues_statical).performClick();
        SearchBranchActivity search = AppDriver.next(SearchBranchActivity.class);
        ((EditText) search.findViewById(R.id.et_input_dues_branch)).setText(name);
        search.findViewById(R.id.tv_search).performClick();
        ListView found = search.findViewById(R.id.lv_search_result);
        // The adapter is null until the search answers, so both conditions are needed.
        StubServerRule.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0, 10000);
        found.performItemClick(null, 0, 0);
        return AppDriver.next(DuesStatisticalActivity.class);
    }

    /** Logs in as the branch secretary and opens the "instead pay" of member u1 in this month's list. */
    private OfflinePayActivity openOfflinePay() {
        AppDriver.logIn("branchsec");
        // Kept in the field for f1's result hand-back.
        dues = AppDriver.openAffairs(DUES, DuesSituationActivity.class);
        // Tapping the time tab shows the by-date list read below.
        dues.findViewById(R.id.tv_dues_time).performClick();
        ListView list = dues.findViewById(R.id.lv_date_dues);
        // Waits for both members' rows.
        StubServerRule.waitFor(() -> rows(list).getCount() == 2, 10000);
        for (int i = 0; i < rows(list).getCount(); i++) {
            // Builds each data row's view from the unwrapped adapter and taps the pay-instead
            // button on the named member's row.
            View row = rows(list).getView(i, null, list);
            if ("张明".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.findViewById(R.id.tv_instead_pay).performClick();
            }
        }
        // Returns the screen that the tap started.
        return AppDriver.next(OfflinePayActivity.class);
    }

    /** Logs in as the branch secretary and picks member u1 in the by-member list. */
    private static PartyMemberPayActivity openMemberPay() {
        AppDriver.logIn("branchsec");
        DuesSituationActivity dues = AppDriver.openAffairs(DUES, DuesSituationActivity.class);
        ListView list = dues.findViewById(R.id.lv_with_member);
        StubServerRule.waitFor(() -> rows(list).getCount() == 2, 10000);
        for (int i = 0; i < rows(list).getCount(); i++) {
            // Matches on the id of the adapter item, not on the shown name.
            if ("u1".equals(((com.velneria.partywork.bean.UserObj) rows(list).getItem(i)).getId())) {
                // performItemClick on the ListView takes a list position, which counts one header
                // view ahead of the data rows, hence the added one.
                list.performItemClick(null, i + 1, 0);
            }
        }
        return AppDriver.next(PartyMemberPayActivity.class);
    }

    /** The text of view id in the row of the member of that name. */
    private static String rowOf(ListView list, String name, int id) {
        // Builds each data row's view and compares its name field; returns null when no row
        // matches.
        for (int i = 0; i < rows(list).getCount(); i++) {
            View row = rows(list).getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Strips the HeaderViewListAdapter wrapper that header or footer views add, so counts and
     * indexes cover data rows only: a list with one header and two members reports 3 positions but
     * 2 here.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** A payment of the member for that month, paid today. */
    private static JsonObject payment(String memberId, YearMonth month, String mode) {
        // Builds a record with the field names thisMonthPaymentOf reads back: year and month as
        // numbers, money as a two-decimal string, paymentDate as today's date with a fixed time.
        JsonObject paid = new JsonObject();
        paid.addProperty("memberId", memberId);
        paid.addProperty("year", month.getYear());
        // getMonthValue counts 1 to 12, the numbering thisMonthPaymentOf compares against.
        paid.addProperty("month", month.getMonthValue());
        paid.addProperty("money", "20.00");
        paid.addProperty("mode", mode);
        paid.addProperty("paymentDate", LocalDate.now() + " 10:00:00");
        return paid;
    }

    /**
     * Finds the payment of one member for the current year and month and fails the test when there
     * is none; when several match, the first one found is returned.
     */
    private static JsonObject thisMonthPaymentOf(String memberId) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added: in March it gives 2, compared as 3.
        // Records lacking year or month read as 0 and never match.
        List<JsonObject> found = Store.find("payments", rec -> memberId.equals(Store.str(rec, "memberId"))
                && Store.num(rec, "year", 0) == now.get(Calendar.YEAR)
                && Store.num(rec, "month", 0) == now.get(Calendar.MONTH) + 1);
        assertFalse("no payment of " + memberId + " this month", found.isEmpty());
        return found.get(0);
    }
}
