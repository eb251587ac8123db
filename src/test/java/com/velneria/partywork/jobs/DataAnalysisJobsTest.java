/*
 * Robolectric tests for the data-analysis screens: the data-support hub on tab 1, the region tree
 * and branch search, the pie and bar charts, online-user statistics and the older picker screens.
 * Expected numbers are computed from stubserver.Store records with branchesUnder, members and
 * count, so they follow whatever users are stored; some tests insert users or online logs before
 * opening a screen. Navigation goes through AppDriver.next, and returnResult passes a finished
 * picker's result back to its caller. Refusal tests compare StubServer.requests() before and after
 * an action, through sentSince, to show nothing was sent.
 */
package com.velneria.partywork.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velneria.partywork.AppDriver;
import com.velneria.partywork.R;
import com.velneria.partywork.StubServerRule;
import com.velneria.partywork.activity.ChoseCityOrUnitActivity;
import com.velneria.partywork.activity.ChoseCountryActivity;
import com.velneria.partywork.activity.ChosePtCityUnitActivity;
import com.velneria.partywork.activity.ChoseTownOrCUActivity;
import com.velneria.partywork.activity.ChoseVillageActivity;
import com.velneria.partywork.activity.MainTableActivity;
import com.velneria.partywork.activity.PartyDataSupportActivity;
import com.velneria.partywork.activity.PartyMemberDataSupportActivity;
import com.velneria.partywork.activity.PartyOutlineStatisActivity;
import com.velneria.partywork.activity.databrace.ChoseDatasTypeActivity;
import com.velneria.partywork.activity.databrace.DataAnalysisChoseRegionActivity;
import com.velneria.partywork.activity.databrace.DataSupportActivity;
import com.velneria.partywork.activity.databrace.PartyDataAnalysisActivity;
import com.velneria.partywork.activity.databrace.PartyDatasLineChartActivity;
import com.velneria.partywork.activity.databrace.PartyMemberDataAnalysisActivity;
import com.velneria.partywork.activity.databrace.PartyUnitStratisActivity;
import com.velneria.partywork.activity.databrace.SearchDataAnalyseRangeActicity;
import com.velneria.partywork.activity.databrace.VillagePartyActivity;
import com.velneria.partywork.activity.onlinestatical.OnlineStatisticsActivity;
import com.velneria.partywork.activity.onlinestatical.StaticalRangeActivity;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.view.FragementMyTabHost;
import com.velneria.partywork.view.OnlineStaticalChartView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.Store;
import stubserver.StubServer;

import static com.velneria.partywork.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Data analysis: the data-support hub of tab 1, branch and village profiles and unit
 * distribution, the member charts, online-user statistics and the older screens by region, against
 * the backend stand-in. Expected counts are taken from the stand-in's stored users.
 */
@RunWith(RobolectricTestRunner.class)
public class DataAnalysisJobsTest {
    /**
     * Position of the data-support item in tab 1's grid (gv_fpam_grid), clicked by openHub.
     */
    private static final int DATA_SUPPORT = 6;

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void reset() {
        StubServerRule.reset();
    }

    /** D1: tab 1's data-support entry opens the hub, whose three items open the three analyses. */
    @Test
    public void d1_hubOpensTheThreeAnalyses() {
        // openHub logs in as "cityorg", the account the analysis tests use.
        DataSupportActivity hub = openHub("cityorg");
        GridView grid = hub.findViewById(R.id.data_support_grid);
        // The hub holds exactly three items, positions 0 to 2, each checked below in order.
        assertEquals(3, grid.getAdapter().getCount());
        click(grid, 0);
        // nextStarted takes the oldest started activity off the queue, so each click is matched to
        // the screen it started.
        assertEquals(DataAnalysisChoseRegionActivity.class.getName(), nextStarted());
        click(grid, 1);
        assertEquals(PartyMemberDataAnalysisActivity.class.getName(), nextStarted());
        click(grid, 2);
        assertEquals(StaticalRangeActivity.class.getName(), nextStarted());
    }

    /** D2: a county picked in the region tree opens its unit distribution, counted from the stored members. */
    @Test
    public void d2_regionPickerOpensUnitDistributionOfACounty() throws Exception {
        // Item 0 of the hub is the region picker.
        DataAnalysisChoseRegionActivity picker = open(openHub("cityorg"), 0, DataAnalysisChoseRegionActivity.class);
        ListView tree = picker.findViewById(R.id.lv_pmstatis_list);
        // Tree children load asynchronously; expand opens the city row and waits until the county
        // row exists before returning.
        expand(tree, "渭南市", "临渭区");
        // Ticks the county's own check box; tick also asserts the node is now checked.
        tick(tree, "临渭区", R.id.iv_click);
        picker.findViewById(R.id.tv_ensure).performClick();
        PartyUnitStratisActivity unit = AppDriver.next(PartyUnitStratisActivity.class);
        WebView web = unit.findViewById(R.id.web_view);
        // The page URL is set asynchronously; once it is there, the page is fetched over the
        // network so its text can be searched.
        StubServerRule.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 10000);
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        // Expected count: every member of every branch whose region chain reaches "610502", built
        // with branchesUnder and then members.
        assertTrue(page, page.contains("党员 " + members(branchesUnder("610502")).size() + " 名"));
        assertTrue(page, page.contains("临渭区人民医院党支部"));
    }

    /** D2: a branch found by name opens its village profile: survey, members (by education, under the right labels) and committee. */
    @Test
    public void d2_searchedBranchOpensVillageProfile() {
        DataAnalysisChoseRegionActivity picker = open(openHub("cityorg"), 0, DataAnalysisChoseRegionActivity.class);
        picker.findViewById(R.id.tv_input_pmsta).performClick();
        SearchDataAnalyseRangeActicity search = AppDriver.next(SearchDataAnalyseRangeActicity.class);
        ((EditText) search.findViewById(R.id.et_input_dues_branch)).setText("八里村");
        search.findViewById(R.id.tv_search).performClick();
        ListView results = search.findViewById(R.id.lv_search_result);
        StubServerRule.waitFor(() -> results.getAdapter().getCount() == 1, 10000);
        // Clicks position 0 without a view; the single result opens the village profile.
        results.performItemClick(null, 0, 0);
        VillagePartyActivity village = AppDriver.next(VillagePartyActivity.class);
        // Population text filled in marks the profile as loaded before the other fields are read.
        StubServerRule.waitFor(() -> text(village, R.id.village_population).equals("1630人"), 10000);
        // Counts only members of "branch-d1", the branch the search above found.
        List<JsonObject> members = members(set("branch-d1"));
        assertEquals("党员统计(" + members.size() + "名)", text(village, R.id.party_member_count));
        assertEquals(count(members, u -> "女".equals(Store.str(u, "showSex"))) + "人", text(village, R.id.sex_g));
        // The value view's parent holds the level's label as its first child, so this checks the
        // count sits under the right label and not just somewhere.
        ViewGroup college = (ViewGroup) village.findViewById(R.id.secondary_school).getParent();
        assertEquals("大专", ((TextView) college.getChildAt(0)).getText().toString());
        assertEquals(count(members, u -> "大专".equals(Store.str(u, "educationExplain"))) + "人", text(village, R.id.secondary_school));
        assertEquals("孙秀兰", text(village, R.id.name));
        // The committee count is expected to be exactly two.
        assertEquals("班子统计(2名)", text(village, R.id.tv_ldbz_member_count));
    }

    /** D2's rules: an empty search is refused with the app's message and sends nothing; no match says so. */
    @Test
    public void d2_emptyOrUnknownBranchNameIsRefused() {
        DataAnalysisChoseRegionActivity picker = open(openHub("cityorg"), 0, DataAnalysisChoseRegionActivity.class);
        picker.findViewById(R.id.tv_input_pmsta).performClick();
        SearchDataAnalyseRangeActicity search = AppDriver.next(SearchDataAnalyseRangeActicity.class);
        // Snapshots the request count so sentSince can show only what the empty search sent.
        int sent = StubServer.requests().size();
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入支部名称", ShadowToast.getTextOfLatestToast());
        // The request list is the failure message, so a failing run shows what was sent.
        assertTrue(sentSince(sent), !sentSince(sent).contains("searchPartyBranchByName"));
        ((EditText) search.findViewById(R.id.et_input_dues_branch)).setText("不存在的支部");
        search.findViewById(R.id.tv_search).performClick();
        // A name with no match is sent and answered; the toast arrives asynchronously.
        StubServerRule.waitFor(() -> "暂无你要查询的数据!".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** D3: the whole city's sex ratio, ages and member types as pie charts, counted from the stored members (one by his sex code alone). */
    @Test
    public void d3_sexPieChartOfTheCity() {
        // Adds a member 48 years old with sex code 1 and no "showSex" field; the female count
        // below reads only showSex, so he falls in the other pie slice and in the 46–50 age row.
        JsonObject added = new JsonObject();
        added.addProperty("name", "新党员");
        added.addProperty("birthday", LocalDate.now().minusYears(48).toString());
        added.addProperty("sex", 1);
        added.addProperty("partyBranchId", "branch-1");
        Store.insert("users", added);
        PartyMemberDataAnalysisActivity screen = open(openHub("cityorg"), 1, PartyMemberDataAnalysisActivity.class);
        screen.findViewById(R.id.rl_pm_villige_chose).performClick();
        DataAnalysisChoseRegionActivity picker = AppDriver.next(DataAnalysisChoseRegionActivity.class);
        ListView tree = picker.findViewById(R.id.lv_pmstatis_list);
        waitForNode(tree, "渭南市");
        tick(tree, "渭南市", R.id.iv_click);
        picker.findViewById(R.id.tv_ensure).performClick();
        // The picker must have finished; its range reaches the screen only through this hand-back.
        returnResult(screen, picker);
        // chooseType is 1-based: type 2 clicks row 1, the sex ratio.
        chooseType(screen, 2);
        screen.findViewById(R.id.tv_pm_btn).performClick();
        PartyDataAnalysisActivity pie = AppDriver.next(PartyDataAnalysisActivity.class);
        // Members of every branch whose region chain reaches "610500"; female is counted from
        // showSex alone.
        List<JsonObject> members = members(branchesUnder("610500"));
        int female = count(members, u -> "女".equals(Store.str(u, "showSex")));
        assertEquals("党员性别比例统计详情", text(pie, R.id.title_type));
        assertEquals("(" + female + ")", legend(pie, R.id.color_pie_list, 0));
        assertEquals("(" + (members.size() - female) + ")", legend(pie, R.id.color_pie_list, 1));

        // Type 1 shows the ages; row 4 is the 46–50 bucket, where the added 48-year-old is the one
        // member expected.
        chooseType(screen, 1);
        screen.findViewById(R.id.tv_pm_btn).performClick();
        PartyDataAnalysisActivity ages = AppDriver.next(PartyDataAnalysisActivity.class);
        ListView rows = ages.findViewById(R.id.color_pie_list);
        View row = rows.getAdapter().getView(4, null, rows);
        assertEquals("46-50岁党员数量", ((TextView) row.findViewById(R.id.color_txt)).getText().toString());
        assertEquals("(1)", legend(ages, R.id.color_pie_list, 4));

        // Type 8 shows member types, whose first legend row is checked by its label only.
        chooseType(screen, 8);
        screen.findViewById(R.id.tv_pm_btn).performClick();
        ListView types = AppDriver.next(PartyDataAnalysisActivity.class).findViewById(R.id.color_pie_list);
        View flowing = types.getAdapter().getView(0, null, types);
        assertEquals("流动党员数量", ((TextView) flowing.findViewById(R.id.color_txt)).getText().toString());
    }

    /** D3: a searched branch's education levels as a bar chart; a member added is counted. */
    @Test
    public void d3_educationBarChartOfASearchedBranch() {
        // Adds a bachelor to "branch-d2"; the bar chart must count this user as well.
        JsonObject added = new JsonObject();
        added.addProperty("name", "新党员");
        added.addProperty("educationExplain", "本科");
        added.addProperty("partyBranchId", "branch-d2");
        Store.insert("users", added);
        PartyMemberDataAnalysisActivity screen = open(openHub("cityorg"), 1, PartyMemberDataAnalysisActivity.class);
        screen.findViewById(R.id.rl_pm_villige_chose).performClick();
        // The picker's search entry is used instead of the tree; the picked branch's name appears
        // on the analysis screen without a returnResult call.
        AppDriver.next(DataAnalysisChoseRegionActivity.class).findViewById(R.id.tv_input_pmsta).performClick();
        SearchDataAnalyseRangeActicity search = AppDriver.next(SearchDataAnalyseRangeActicity.class);
        ((EditText) search.findViewById(R.id.et_input_dues_branch)).setText("人民医院");
        search.findViewById(R.id.tv_search).performClick();
        ListView results = search.findViewById(R.id.lv_search_result);
        StubServerRule.waitFor(() -> results.getAdapter().getCount() == 1, 10000);
        results.performItemClick(null, 0, 0);
        assertEquals("临渭区人民医院党支部", text(screen, R.id.tv_pm_villige_chose));
        // Type 3 is education, and line_rel selects the bar chart before confirming.
        chooseType(screen, 3);
        screen.findViewById(R.id.line_rel).performClick();
        screen.findViewById(R.id.tv_pm_btn).performClick();
        PartyDatasLineChartActivity bars = AppDriver.next(PartyDatasLineChartActivity.class);
        // 初中及以下, 高中, 中专, 大专, 本科, 研究生及以上: two bachelors (one just added) and one master
        assertEquals("(2)", legend(bars, R.id.color_line_list, 4));
        assertEquals("(1)", legend(bars, R.id.color_line_list, 5));
    }

    /** D3: a bar chart of 15 categories, one more than its 14 colours, lays out every legend row. */
    @Test
    public void d3_barChartLegendOfFifteenCategories() {
        ArrayList<Integer> counts = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // Counts 1 to 15 with names 类别1 to 类别15, so legend row i should show i + 1.
        for (int i = 1; i <= 15; i++) {
            counts.add(i);
            names.add("类别" + i);
        }
        // The intent is built by hand with the extras the chart reads, so no server data is
        // needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartyDatasLineChartActivity.class)
                .putIntegerArrayListExtra("MEMBER_DATAS", counts).putStringArrayListExtra("MEMBER_DATAS_NAME", names)
                .putExtra("COUNTRY_NAME", "渭南市").putExtra("MEMBER_TYPE", 5);
        PartyDatasLineChartActivity bars = Robolectric.buildActivity(PartyDatasLineChartActivity.class, intent).setup().get();
        // Row 14, the fifteenth, shows "(15)": the legend goes past the chart's 14 colours.
        assertEquals("(15)", legend(bars, R.id.color_line_list, 14));
    }

    /** D3's rules: no range or no type is refused with the app's message and nothing is sent. */
    @Test
    public void d3_confirmWithoutRangeOrTypeIsRefused() {
        PartyMemberDataAnalysisActivity screen = open(openHub("cityorg"), 1, PartyMemberDataAnalysisActivity.class);
        int sent = StubServer.requests().size();
        screen.findViewById(R.id.tv_pm_btn).performClick();
        assertEquals("请选择范围", ShadowToast.getTextOfLatestToast());
        // confirmButton sets the range directly, skipping the picker, so only the missing type is
        // left to refuse.
        screen.confirmButton("branch-d1", "双王街道八里村党支部");
        screen.findViewById(R.id.tv_pm_btn).performClick();
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
        // "Statis" occurs in the names of the statistics requests this screen would send.
        assertTrue(sentSince(sent), !sentSince(sent).contains("Statis"));
    }

    /** D3's rule: an expired session (status 201) is told and sends the user back to login. */
    @Test
    public void d3_expiredSessionIsTold() {
        PartyMemberDataAnalysisActivity screen = open(openHub("cityorg"), 1, PartyMemberDataAnalysisActivity.class);
        screen.confirmButton("branch-d1", "双王街道八里村党支部");
        chooseType(screen, 2);
        // Resetting the server after login and before the request is what makes this request meet
        // an expired session.
        StubServer.reset();
        screen.findViewById(R.id.tv_pm_btn).performClick();
        StubServerRule.waitFor(() -> "登录超时，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** D4: the city's members online per day, on pc and on the app, from the online records. */
    @Test
    public void d4_onlineUsersPerDayOfTheCity() throws Exception {
        // Today: u1 on pc and ud4 on the app; ud1 on the app the day before. Logging in as cityorg
        // adds a second app user today.
        online("u1", LocalDate.now(), "pc");
        online("ud4", LocalDate.now(), "app");
        online("ud1", LocalDate.now().minusDays(1), "app");
        StaticalRangeActivity range = open(openHub("cityorg"), 2, StaticalRangeActivity.class);
        ListView tree = range.findViewById(R.id.lv_asr_list);
        waitForNode(tree, "渭南市");
        tick(tree, "渭南市", R.id.iv_arti_right_click);
        range.findViewById(R.id.tv_asr_btn).performClick();
        OnlineStatisticsActivity statistics = AppDriver.next(OnlineStatisticsActivity.class);
        OnlineStaticalChartView chart = statistics.findViewById(R.id.oscv_aos_view);
        // The x labels are month-day: an ISO date yyyy-MM-dd without its first five characters,
        // the year and its dash.
        String today = LocalDate.now().toString().substring(5);
        StubServerRule.waitFor(() -> Arrays.asList(chart.XLabel).contains(today), 10000);
        int last = Arrays.asList(chart.XLabel).indexOf(today);
        // Today must be the last day on the axis.
        assertEquals(chart.XLabel.length - 1, last);
        // today: u1 on pc; ud4 and cityorg (logged in just now) on the app; the day before: ud1 on the app
        assertEquals(1f, items(chart, "mPCItems").get(last), 0f);
        assertEquals(2f, items(chart, "mMobleItems").get(last), 0f);
        // If today were the only label there would be no day before to check.
        if (last > 0) {
            assertEquals(1f, items(chart, "mMobleItems").get(last - 1), 0f);
        }
    }

    /** D4's rule: a start date after the end date is refused with the app's message and nothing is sent. */
    @Test
    public void d4_startAfterEndIsRefused() {
        StaticalRangeActivity range = open(openHub("cityorg"), 2, StaticalRangeActivity.class);
        ListView tree = range.findViewById(R.id.lv_asr_list);
        waitForNode(tree, "渭南市");
        tick(tree, "渭南市", R.id.iv_arti_right_click);
        range.findViewById(R.id.tv_asr_btn).performClick();
        OnlineStatisticsActivity statistics = AppDriver.next(OnlineStatisticsActivity.class);
        // Waits for the screen's first statistics request, so counting starts after it.
        StubServerRule.waitFor(() -> StubServer.requests().toString().contains("getOnlineStatics"), 10000);
        int sent = StubServer.requests().size();
        statistics.findViewById(R.id.ll_aos_start_time).performClick();
        // The date dialog is bypassed: onDateSet is called directly with the current time as the
        // start, which the test expects to lie after the end date.
        statistics.onDateSet(null, System.currentTimeMillis());
        statistics.findViewById(R.id.tv_ats_check).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(sentSince(sent), !sentSince(sent).contains("getOnlineStatics"));
    }

    /** D5 (host): the older organisation screen, city then county, opens the county's outline page. */
    @Test
    public void d5_organisationDataOfACounty() throws Exception {
        // The older screens are built directly, as the host would start them, after the login's
        // main screen is taken off the queue.
        logInForHost("cityorg");
        PartyDataSupportActivity screen = Robolectric.buildActivity(PartyDataSupportActivity.class).setup().get();
        pickCity(screen, R.id.rl_chose_city_unit);
        pickCounty(screen, R.id.rl_chose_country, "临渭区");
        screen.findViewById(R.id.tv_party_data_btn).performClick();
        PartyOutlineStatisActivity outline = AppDriver.next(PartyOutlineStatisActivity.class);
        WebView web = outline.findViewById(R.id.party_webview);
        StubServerRule.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 10000);
        String url = shadowOf(web).getLastLoadedUrl();
        // The outline page is expected to come from the server's resource path.
        assertTrue(url, url.startsWith("http://203.0.113.10:8080/pmc/res/"));
        String page = fetch(url);
        assertTrue(page, page.contains("党员 " + members(branchesUnder("610502")).size() + " 名"));
    }

    /** D5 (host): county, town and village pickers down to a branch open its village profile. */
    @Test
    public void d5_villageOfATownOpensItsProfile() {
        logInForHost("cityorg");
        PartyDataSupportActivity screen = Robolectric.buildActivity(PartyDataSupportActivity.class).setup().get();
        pickCity(screen, R.id.rl_chose_city_unit);
        pickCounty(screen, R.id.rl_chose_country, "临渭区");
        screen.findViewById(R.id.rl_town_chose).performClick();
        ChoseTownOrCUActivity town = AppDriver.next(ChoseTownOrCUActivity.class);
        pickRow(town, R.id.nv_chose_town, "双王街道");
        returnResult(screen, town);
        screen.findViewById(R.id.rl_village_chose).performClick();
        ChoseVillageActivity village = AppDriver.next(ChoseVillageActivity.class);
        pickRow(village, R.id.nv_chose_village, "双王街道八里村党支部");
        returnResult(screen, village);
        screen.findViewById(R.id.tv_party_data_btn).performClick();
        VillagePartyActivity profile = AppDriver.next(VillagePartyActivity.class);
        StubServerRule.waitFor(() -> text(profile, R.id.village_population).equals("1630人"), 10000);
        assertEquals("双王街道八里村党支部", text(profile, R.id.titel));
    }

    /** D5 (host): the older member screen counts a county's nations as a pie chart. */
    @Test
    public void d5_memberNationsOfACounty() {
        logInForHost("cityorg");
        PartyMemberDataSupportActivity screen = Robolectric.buildActivity(PartyMemberDataSupportActivity.class).setup().get();
        screen.findViewById(R.id.rl_pm_city_chose).performClick();
        ChosePtCityUnitActivity city = AppDriver.next(ChosePtCityUnitActivity.class);
        city.findViewById(R.id.tv_chose_pm_city).performClick();
        returnResult(screen, city);
        pickCounty(screen, R.id.rl_pm_country_chose, "临渭区");
        screen.findViewById(R.id.rl_pm_data_type).performClick();
        ChoseDatasTypeActivity type = AppDriver.next(ChoseDatasTypeActivity.class);
        ListView types = type.findViewById(R.id.nv_chose_datas_type);
        types.performItemClick(null, 3, 3);
        returnResult(screen, type);
        StubServerRule.waitFor(() -> StubServer.requests().toString().contains("findNationStatisByRegionId"), 10000);
        // Expected values: members under "610502", split into those whose showNation is not "汉族"
        // (row 0) and the rest (row 1).
        List<JsonObject> members = members(branchesUnder("610502"));
        int minority = count(members, u -> !"汉族".equals(Store.str(u, "showNation")));
        // The nation counts arrive asynchronously and an early confirm starts nothing, so confirm
        // is clicked repeatedly until an activity has been started.
        StubServerRule.waitFor(() -> {
            screen.findViewById(R.id.tv_pm_btn).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        }, 10000);
        PartyDataAnalysisActivity pie = AppDriver.next(PartyDataAnalysisActivity.class);
        assertEquals("(" + minority + ")", legend(pie, R.id.color_pie_list, 0));
        assertEquals("(" + (members.size() - minority) + ")", legend(pie, R.id.color_pie_list, 1));
    }

    /** D5's rules: a lower level before the one above, a type before a range, or no type, is refused with the app's message. */
    @Test
    public void d5_pickersInOrderAndATypeAreRequired() {
        logInForHost("cityorg");
        PartyDataSupportActivity organisations = Robolectric.buildActivity(PartyDataSupportActivity.class).setup().get();
        int sent = StubServer.requests().size();
        // A county before a city is refused.
        organisations.findViewById(R.id.rl_chose_country).performClick();
        assertEquals("请选择市或市直单位", ShadowToast.getTextOfLatestToast());
        PartyMemberDataSupportActivity members = Robolectric.buildActivity(PartyMemberDataSupportActivity.class).setup().get();
        members.findViewById(R.id.tv_pm_btn).performClick();
        assertEquals("请选择你要查询的类别", ShadowToast.getTextOfLatestToast());
        // A type before a range is refused with the same message as a county before a city.
        members.findViewById(R.id.rl_pm_data_type).performClick();
        assertEquals("请选择市或市直单位", ShadowToast.getTextOfLatestToast());
        assertTrue(sentSince(sent), !sentSince(sent).contains("Statis") && !sentSince(sent).contains("getDistRegions"));
        // A refusal must not start any screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    // ---- route helpers

    /** Logs in for a screen that the host starts: the main screen the login started is left aside. */
    private static void logInForHost(String account) {
        // AppDriver.logIn leaves the main screen it started queued; next takes it off, so a later
        // next returns the screen under test.
        AppDriver.logIn(account);
        AppDriver.next(MainTableActivity.class);
    }

    /** Logs in, opens tab 1 and its data-support item. */
    private static DataSupportActivity openHub(String account) {
        AppDriver.logIn(account);
        MainTableActivity main = AppDriver.next(MainTableActivity.class);
        FragementMyTabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tab 1 is clicked and the looper idled so its grid is laid out before it is used.
        tabs.getTabWidget().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.gv_fpam_grid);
        // Empties the started-activity queue, so the next started activity is the one the grid
        // click opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(grid, DATA_SUPPORT);
        return AppDriver.next(DataSupportActivity.class);
    }

    /**
     * Clicks the hub item and returns the screen it opened, failing inside AppDriver.next if
     * another class was started.
     */
    private static <T extends Activity> T open(DataSupportActivity hub, int item, Class<T> expected) {
        click(hub.findViewById(R.id.data_support_grid), item);
        return AppDriver.next(expected);
    }

    /**
     * Passes the adapter's own view for the row, with both position and id set to the row.
     */
    private static void click(AdapterView<?> grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The requests the stand-in has seen since it had seen sent. */
    private static String sentSince(int sent) {
        // Requests recorded after the first sent ones, as one string for contains checks and
        // failure messages.
        List<String> requests = StubServer.requests();
        return requests.subList(sent, requests.size()).toString();
    }

    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** Hands the finished picker's result to the screen that started it. */
    private static void returnResult(Activity caller, Activity picker) {
        // Only a finished picker has a result to hand back; the picker's own intent is used as the
        // request.
        assertTrue("the picker did not finish", picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    private static void chooseType(PartyMemberDataAnalysisActivity screen, int memberType) {
        screen.findViewById(R.id.rl_pm_data_type).performClick();
        ChoseDatasTypeActivity type = AppDriver.next(ChoseDatasTypeActivity.class);
        ListView types = type.findViewById(R.id.nv_chose_datas_type);
        // memberType is 1-based, the list 0-based: type 2 clicks row 1.
        types.performItemClick(null, memberType - 1, memberType - 1);
        returnResult(screen, type);
    }

    /** The older screens: "渭南市" in the city picker. */
    private static void pickCity(Activity screen, int row) {
        // Opens the city picker from the given row and takes its single city entry, tv_chose_city.
        screen.findViewById(row).performClick();
        ChoseCityOrUnitActivity city = AppDriver.next(ChoseCityOrUnitActivity.class);
        city.findViewById(R.id.tv_chose_city).performClick();
        returnResult(screen, city);
    }

    /**
     * Opens the county picker from the given row, waits for the named county and returns it to the
     * screen.
     */
    private static void pickCounty(Activity screen, int row, String name) {
        screen.findViewById(row).performClick();
        ChoseCountryActivity county = AppDriver.next(ChoseCountryActivity.class);
        pickRow(county, R.id.nv_chose_country, name);
        returnResult(screen, county);
    }

    /** Waits for the picker's list to hold name, then taps that row. */
    private static void pickRow(Activity picker, int listId, String name) {
        ListView list = picker.findViewById(listId);
        // Rows load asynchronously, so the lookup is retried until the name appears or the wait
        // runs out.
        StubServerRule.waitFor(() -> rowOf(list, name) >= 0, 10000);
        int row = rowOf(list, name);
        list.performItemClick(null, row, row);
    }

    private static int rowOf(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        // A null adapter, before the list is filled, returns -1 like a missing name.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, list);
            if (contains(view, name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A TextView matches only when its text equals the name exactly; a group matches if any
     * descendant does, searched depth-first.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- tree helpers

    private static int nodeOf(ListView tree, String name) {
        ListAdapter adapter = tree.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Items are expected to be Node, matched by their bean's exact name.
            if (name.equals(((Node) adapter.getItem(i)).getZtreeNodesBean().getName())) {
                return i;
            }
        }
        return -1;
    }

    private static void waitForNode(ListView tree, String name) {
        StubServerRule.waitFor(() -> nodeOf(tree, name) >= 0, 10000);
    }

    /** Opens each node of the path in turn, loading its children. */
    private static void expand(ListView tree, String... path) {
        // For a path of n names, the first n - 1 are opened in turn: ("渭南市", "临渭区") clicks the
        // city once and waits for the county.
        for (int i = 0; i < path.length - 1; i++) {
            waitForNode(tree, path[i]);
            int row = nodeOf(tree, path[i]);
            tree.performItemClick(null, row, row);
            waitForNode(tree, path[i + 1]);
        }
    }

    /** Taps the tick of the node's row. */
    private static void tick(ListView tree, String name, int tickId) {
        int row = nodeOf(tree, name);
        // The row view is taken from the adapter, so the click reaches the tick's own listener.
        tree.getAdapter().getView(row, null, tree).findViewById(tickId).performClick();
        // The node is looked up again after the click in case the rows have moved, then it must
        // report checked.
        assertTrue(((Node) tree.getAdapter().getItem(nodeOf(tree, name))).getZtreeNodesBean().isCheck());
    }

    // ---- reading the screens and the store

    /** The count column "(n)" of the chart legend's row. */
    private static String legend(Activity chart, int listId, int row) {
        ListView list = chart.findViewById(listId);
        View view = list.getAdapter().getView(row, null, list);
        // Reads color_count, the "(n)" column, rather than the row's label.
        return ((TextView) view.findViewById(R.id.color_count)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<Float> items(OnlineStaticalChartView chart, String field) throws Exception {
        // The chart keeps its series in private fields; the values are copied out so they can be
        // indexed by day.
        Field items = OnlineStaticalChartView.class.getDeclaredField(field);
        items.setAccessible(true);
        List<OnlineStaticalChartView.BrokenItemBean> beans = (List<OnlineStaticalChartView.BrokenItemBean>) items.get(chart);
        Float[] values = new Float[beans.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = beans.get(i).itemValue;
        }
        return Arrays.asList(values);
    }

    /**
     * Adds one online record for the user, day and client ("pc" or "app") that the statistics are
     * built from.
     */
    private static void online(String userId, LocalDate day, String client) {
        JsonObject log = new JsonObject();
        log.addProperty("userId", userId);
        log.addProperty("day", day.toString());
        log.addProperty("client", client);
        Store.insert("onlineLogs", log);
    }

    private static Set<String> set(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    /** The ids of the branches at or under the region. */
    private static Set<String> branchesUnder(String regionId) {
        Set<String> ids = new HashSet<>();
        // Each branch's region is followed up through parentId until none is left, so a branch
        // counts for its own region and for every region above it.
        for (JsonObject branch : Store.all("branches")) {
            for (JsonObject region = Store.get("regions", Store.str(branch, "regionId")); region != null;
                 region = Store.get("regions", Store.str(region, "parentId"))) {
                if (regionId.equals(Store.str(region, "id"))) {
                    ids.add(Store.str(branch, "id"));
                }
            }
        }
        return ids;
    }

    /** The party members (not activists or candidates) of the branches. */
    private static List<JsonObject> members(Set<String> branchIds) {
        // Only users of the given branches whose development is not "3" or "4".
        return Store.find("users", u -> branchIds.contains(Store.str(u, "partyBranchId"))
                && !"3".equals(Store.str(u, "development")) && !"4".equals(Store.str(u, "development")));
    }

    private static int count(List<JsonObject> records, Predicate<JsonObject> test) {
        int n = 0;
        for (JsonObject record : records) {
            if (test.test(record)) {
                n++;
            }
        }
        return n;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read reports end of stream, then decodes the whole page as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
