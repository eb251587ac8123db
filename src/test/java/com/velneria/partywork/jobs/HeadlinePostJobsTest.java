/*
 * Runs the headline, article and posting screens under Robolectric against the stub server. Each
 * test opens a screen through AppDriver from a main tab or builds it with Robolectric, taps its
 * views and waits with StubServerRule.waitFor, then checks rows, loaded web URLs, toasts and
 * records in the server's Store. Robolectric does not run screens started for a result, so helpers
 * pull the request out with forResult, build the target from that intent, drive it and feed its
 * result back with receiveResult. List helpers unwrap header adapters so counts and indexes refer
 * to data rows.
 */
package com.velneria.partywork.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velneria.partywork.AppDriver;
import com.velneria.partywork.R;
import com.velneria.partywork.StubServerRule;
import com.velneria.partywork.activity.DailyOfficialActivity;
import com.velneria.partywork.activity.HeadLinesActivity;
import com.velneria.partywork.activity.LoginActivity;
import com.velneria.partywork.activity.MainTableActivity;
import com.velneria.partywork.activity.NewDetialActivity;
import com.velneria.partywork.activity.NewsDetailVideoActivity;
import com.velneria.partywork.activity.TheCYLActivity;
import com.velneria.partywork.activity.ThreeCreatActivity;
import com.velneria.partywork.activity.WebViewActivity;
import com.velneria.partywork.activity.doublegrasppromotion.DoubleChoseBranchActivity;
import com.velneria.partywork.activity.doublegrasppromotion.DoubleChoseTypeActivity;
import com.velneria.partywork.activity.doublegrasppromotion.DoubleGraspPromotionListActivity;
import com.velneria.partywork.activity.doublegrasppromotion.SendDoubleGraspPromotionActivity;
import com.velneria.partywork.activity.dynamic.WNDynamicActivity;
import com.velneria.partywork.activity.dynamic.WNDynamicDetialActivity;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.activity.image.PicturepreviewActivity;
import com.velneria.partywork.activity.practicable.PracticableFourDetialActivity;
import com.velneria.partywork.activity.practicable.PracticableFourListActivity;
import com.velneria.partywork.activity.practicable.PracticableFourTypeActivity;
import com.velneria.partywork.activity.practicable.SendPracticableFourActivity;
import com.velneria.partywork.activity.recommende.RecommendeActivity;
import com.velneria.partywork.activity.recommende.RecommendeDetialActivity;
import com.velneria.partywork.activity.talk.SendTalkActivity;
import com.velneria.partywork.activity.talk.TalkAboutDetialActivity;
import com.velneria.partywork.activity.talk.TalkAboutListActivity;
import com.velneria.partywork.activity.talk.TalkTypeActivity;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.fragement.toutiao.NewsFragment;
import com.velneria.partywork.util.video.VideoActivity;
import com.velneria.partywork.widget.image.AlbumViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Headlines and posts, through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlinePostJobsTest {
    /**
     * Base of the server's resource pages; expected page URLs are this base followed by the
     * relative path a screen received.
     */
    private static final String RES = "http://203.0.113.10:8087/res/";

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void reset() {
        // Resets server data before each test so stored counts start the same every time.
        StubServerRule.reset();
        // Granted up front so that screens checking camera, storage or audio permissions go ahead
        // instead of asking, since no test answers a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The banners' page-turning loops (DetailImgurlsUtilMove) and the vote countdown outlive a
     * test's screens: end them so that no late page turn or tick reaches a later test.
     */
    @After
    public void stopBannerLoops() {
        // Walks every live thread's stack; a thread with any frame from the banner class or the
        // vote countdown thread is interrupted, and the break stops scanning that thread so it is
        // interrupted once.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.velneria.partywork.util.DetailImgurlsUtilMove")
                        || frame.getClassName().endsWith("RecommendeDetialActivity$TimerLeftThread")) {
                    thread.getKey().interrupt();
                    break;
                }
            }
        }
    }

    /** N1: tab 0's "today" button pages through the headlines; tab 3 holds the other three lists. */
    @Test
    public void n1_headlinesFromTab0ButtonsAndTab3() {
        // Opens the main screen on tab 0 as the member.
        MainTableActivity main = AppDriver.mainTab("member", 0);
        main.findViewById(R.id.today_headline).performClick();
        HeadLinesActivity today = AppDriver.nextOf(HeadLinesActivity.class);
        ListView list = today.findViewById(R.id.smooth_list);
        // The first page holds ten rows.
        waitForRows(list, 10);
        // The first fragment of the headline screen is the news list; its load-more is called
        // directly instead of scrolling.
        NewsFragment news = (NewsFragment) today.getSupportFragmentManager().getFragments().get(0);
        news.onLoadMore();
        // Advances the main looper's clock by a second so work it posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second page adds two rows, twelve in all.
        waitForRows(list, 12);
        assertEquals("今日头条", ((TextView) today.findViewById(R.id.titel)).getText().toString());
        // Data row 0 of the unwrapped adapter holds this title.
        assertEquals("城市基层党建示范点巡礼", titleAt(list, 0));

        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Lets the tab switch's posted work run before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        List<ListView> lists = new ArrayList<>();
        // Polls by re-collecting the smooth_list views from the whole window each time, clearing
        // first because collectLists only appends; tab 3 counts as loaded when four such lists
        // exist with 10, 3, 3 and 3 rows in tree order.
        StubServerRule.waitFor(() -> {
            lists.clear();
            collectLists(main.getWindow().getDecorView(), lists);
            return lists.size() == 4 && rows(lists.get(0)) == 10 && rows(lists.get(1)) == 3
                    && rows(lists.get(2)) == 3 && rows(lists.get(3)) == 3;
        }, 10000);
    }

    /** N2: an activity headline shows its video and page and takes one vote; a news item opens its page. */
    @Test
    public void n2_newsItemPageVideoAndVote() throws Exception {
        AppDriver.logIn("member");
        // Kind 4 is the activity list that this test votes in.
        HeadLinesActivity activities = headlines(4);
        ListView list = activities.findViewById(R.id.smooth_list);
        waitForRows(list, 3);
        // Data row 1 is the activity whose id ah-2 the vote record is checked against.
        clickRow(list, 1);
        NewsDetailVideoActivity detail = AppDriver.nextOf(NewsDetailVideoActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.videoplayer).getVisibility());
        // That activity's page is loaded into the detail's web view.
        assertEquals("http://203.0.113.9:8087/res/headline/ah-2.html",
                shadowOf((WebView) detail.findViewById(R.id.video_webview)).getLastLoadedUrl());
        // Tapping the like button casts the vote; its label changes once the server has answered.
        detail.findViewById(R.id.dianzan).performClick();
        TextView vote = detail.findViewById(R.id.dianzan_tv);
        StubServerRule.waitFor(() -> "已投票".equals(vote.getText().toString()), 10000);
        assertEquals("投票成功!", ShadowToast.getTextOfLatestToast());
        // Exactly one praise record for this activity and user u1, so one tap stored one vote.
        assertEquals(1, Store.find("activityPraises", r -> "ah-2".equals(Store.str(r, "activityId"))
                && "u1".equals(Store.str(r, "userId"))).size());

        // Kind 1 is today's headlines.
        HeadLinesActivity today = headlines(1);
        ListView news = today.findViewById(R.id.smooth_list);
        waitForRows(news, 10);
        clickRow(news, 0);
        WebViewActivity page = AppDriver.nextOf(WebViewActivity.class);
        // Both the loaded URL and the page itself are checked: fetch reads it over HTTP and it
        // must contain the headline's title.
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(RES + "headline/hl-t12.html", url);
        assertTrue(fetch(url).contains("城市基层党建示范点巡礼"));

        // The older news detail screen takes a relative path under NEWS and loads it under the
        // server's base.
        Intent old = new Intent(RuntimeEnvironment.getApplication(), NewDetialActivity.class).putExtra("NEWS", "headline/hl-t1.html");
        NewDetialActivity oldPage = Robolectric.buildActivity(NewDetialActivity.class, old).setup().get();
        assertEquals("http://203.0.113.9:8087/res/headline/hl-t1.html",
                shadowOf((WebView) oldPage.findViewById(R.id.news_webView)).getLastLoadedUrl());
    }

    /** N3: tab 0's three-creations entry lists the theme articles and opens one. */
    @Test
    public void n3_threeCreationArticles() {
        MainTableActivity main = AppDriver.mainTab("member", 0);
        // The three-creations button opens the article list.
        main.findViewById(R.id.three_creat).performClick();
        ThreeCreatActivity articles = AppDriver.nextOf(ThreeCreatActivity.class);
        ListView list = articles.findViewById(R.id.threeCreat_list);
        waitForRows(list, 3);
        // The first data row opens the page of article tc-3.
        clickRow(list, 0);
        WebViewActivity page = AppDriver.nextOf(WebViewActivity.class);
        assertEquals(RES + "post/tc-3.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** N4: the office hub's mass-organisation entry lists the articles and opens one. */
    @Test
    public void n4_massOrganisationArticles() {
        AppDriver.logIn("member");
        // The office hub is built directly; position 5 of its second grid opens the
        // mass-organisation list.
        DailyOfficialActivity office = Robolectric.buildActivity(DailyOfficialActivity.class).setup().get();
        GridView grid = office.findViewById(R.id.daily_official_list2);
        grid.performItemClick(null, 5, 5);
        TheCYLActivity teams = AppDriver.nextOf(TheCYLActivity.class);
        ListView list = teams.findViewById(R.id.cyl_list);
        waitForRows(list, 3);
        // The third data row opens article ct-1.
        clickRow(list, 2);
        WebViewActivity page = AppDriver.nextOf(WebViewActivity.class);
        // The page screen is titled after the list it came from.
        assertEquals("群众团体", ((TextView) page.findViewById(R.id.titel)).getText().toString());
        assertEquals(RES + "post/ct-1.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** N5: two-learn-one-do from tab 0: browse, open, then publish with a photo and a video. */
    @Test
    public void n5_publishTwoLearnOneDoWithPhotoAndVideo() throws Exception {
        MainTableActivity main = AppDriver.mainTab("member", 0);
        main.findViewById(R.id.community).performClick();
        DoubleGraspPromotionListActivity posts = AppDriver.nextOf(DoubleGraspPromotionListActivity.class);
        ListView list = posts.findViewById(R.id.lv_adgpl_list);
        // Two posts exist before publishing.
        waitForRows(list, 2);
        posts.findViewById(R.id.iv_adgpl_add).performClick();
        SendDoubleGraspPromotionActivity send = AppDriver.nextOf(SendDoubleGraspPromotionActivity.class);
        // Title, 10 expected and 9 present; present may not exceed expected, as
        // n8_moreAttendeesThanExpectedIsRefused shows.
        fillMeeting(send, "学习党章交流会", "10", "9");
        // 98 is the result code the type screen must finish with.
        chooseType(send, DoubleChoseTypeActivity.class, 98);
        // Photo and video are uploaded before submitting; each helper waits for its own upload.
        addPhoto(send, R.id.gv_asdgp_up_image);
        addVideo(send);
        send.findViewById(R.id.tv_asdgp_submit).performClick();
        StubServerRule.waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Looks the new post up by its title.
        JsonObject saved = Store.first("doublePromotions", "title", "学习党章交流会");
        assertEquals("dpt-1", Store.str(saved, "typeId"));
        // The branch id stored is branch-1, though the test never picked a branch.
        assertEquals("branch-1", Store.str(saved, "partyBranchId"));
        assertEquals(1, saved.getAsJsonArray("imgPaths").size());
        assertEquals(1, saved.getAsJsonArray("videoPaths").size());
        // After submitting, the list reloads to three posts.
        waitForRows(list, 3);
        // The server writes a mobile page for the post, and that page must contain the title.
        assertTrue(fetch(RES + Store.str(saved, "mobilHtmlPath")).contains("学习党章交流会"));
    }

    /** N5: the list's branch filter picks another branch from the organisation tree. */
    @Test
    public void n5_filterPostsByBranch() {
        AppDriver.logIn("cityorg");
        // Built directly as the city organisation user.
        DoubleGraspPromotionListActivity posts = Robolectric.buildActivity(DoubleGraspPromotionListActivity.class).setup().get();
        ListView list = posts.findViewById(R.id.lv_adgpl_list);
        // One post is visible to this user before filtering.
        waitForRows(list, 1);
        posts.findViewById(R.id.rl_ljtb_right_layout).performClick();
        // The branch picker was started for a result; its request intent is used both to build it
        // and to deliver its result back.
        Intent request = forResult(posts, DoubleChoseBranchActivity.class);
        DoubleChoseBranchActivity tree = Robolectric.buildActivity(DoubleChoseBranchActivity.class, request).setup().get();
        ListView nodes = tree.findViewById(R.id.lv_pmstatis_list);
        // Each openNode expands one level, three levels down to the street node.
        openNode(nodes, "渭南市");
        openNode(nodes, "临渭区");
        openNode(nodes, "向阳街道");
        // The leaf branch is chosen through its tick icon, since the row tap used by openNode
        // expands nodes.
        View branch = rowView(nodes, "向阳街道第一党支部");
        branch.findViewById(R.id.iv_click).performClick();
        tree.findViewById(R.id.tv_ensure).performClick();
        // Handing the picker's result to the list screen makes it reload with the chosen branch.
        shadowOf(posts).receiveResult(request, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
        waitForRows(list, 2);
        // Confirms a list request reached the server after the filter.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("findDoublePromotionList")));
    }

    /** N6: an HC member opens a topic, comments on it (counted with its views) and posts a topic. */
    @Test
    public void n6_discussListDetailCommentAndPost() {
        MainTableActivity main = AppDriver.mainTab("hcmember", 0);
        main.findViewById(R.id.rl_talk_people_matter).performClick();
        TalkAboutListActivity topics = AppDriver.nextOf(TalkAboutListActivity.class);
        ListView list = topics.findViewById(R.id.lv_atal_list);
        waitForRows(list, 2);
        // Data row 1 is topic db-1.
        clickRow(list, 1);
        TalkAboutDetialActivity detail = AppDriver.nextOf(TalkAboutDetialActivity.class);
        // Opening the detail counts a view: the topic's degreeCount must reach 6.
        StubServerRule.waitFor(() -> Store.num(Store.get("discussBusinesses", "db-1"), "degreeCount", 0) == 6, 10000);
        ((EditText) detail.findViewById(R.id.et_send_content)).setText("建议请老党员讲党课");
        detail.findViewById(R.id.tv_content_send).performClick();
        // This screen's success toast has no exclamation mark, unlike the compose screens'.
        StubServerRule.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Two comments on db-1: the one already stored and the new one.
        assertEquals(2, Store.where(Store.all("discussComments"), "discussBusinessId", "db-1").size());

        topics.findViewById(R.id.iv_add).performClick();
        // The compose screen was started for a result; building it from that intent lets its
        // result be handed back.
        Intent compose = forResult(topics, SendTalkActivity.class);
        SendTalkActivity send = Robolectric.buildActivity(SendTalkActivity.class, compose).setup().get();
        fillTopic(send, "支部学习室改造");
        send.findViewById(R.id.tv_submit).performClick();
        StubServerRule.waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Feeding the result back makes the list reload to three topics.
        shadowOf(topics).receiveResult(compose, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        waitForRows(list, 3);
        JsonObject saved = Store.first("discussBusinesses", "title", "支部学习室改造");
        assertEquals("4", Store.str(saved, "visibleRangeId"));
        // The topic is stored with the logged-in user u2 as author.
        assertEquals("u2", Store.str(saved, "userId"));
    }

    /** N7: the pioneer vote from tab 0: one vote for a candidate is counted; the view is counted too. */
    @Test
    public void n7_pioneerVote() {
        MainTableActivity main = AppDriver.mainTab("member", 0);
        main.findViewById(R.id.rl_fpaf_wn_pioneer).performClick();
        RecommendeActivity votes = AppDriver.nextOf(RecommendeActivity.class);
        ListView list = votes.findViewById(R.id.lv_recommende);
        waitForRows(list, 2);
        clickRow(list, 0);
        RecommendeDetialActivity detail = AppDriver.nextOf(RecommendeDetialActivity.class);
        GridView options = detail.findViewById(R.id.gv_commende);
        // Three options loaded.
        StubServerRule.waitFor(() -> options.getAdapter().getCount() == 3, 10000);
        // Opening the vote counts a view, bringing degreeCount to 11.
        StubServerRule.waitFor(() -> Store.num(Store.get("votes", "vt-1"), "degreeCount", 0) == 11, 10000);
        // Taps the vote button in the first option's row view, built from the adapter.
        options.getAdapter().getView(0, null, options).findViewById(R.id.tv_ard_votes_btn).performClick();
        // u1's vote records rise to two with this vote.
        StubServerRule.waitFor(() -> Store.where(Store.all("voteRecords"), "userId", "u1").size() == 2, 10000);
        // The new record is for vo-1, the first option.
        assertEquals(1, Store.where(Store.all("voteRecords"), "optionId", "vo-1").size());
        // The row's count label is rebuilt from the adapter on each poll until it shows one vote.
        StubServerRule.waitFor(() -> "1票".equals(((TextView) options.getAdapter().getView(0, null, options)
                .findViewById(R.id.tv_ard_votes_num)).getText().toString()), 10000);
    }

    /** N8: practice activities (host): list, detail with its view counted, publish. */
    @Test
    public void n8_practiceActivitiesListDetailPublish() {
        AppDriver.logIn("member");
        PracticableFourListActivity practice = Robolectric.buildActivity(PracticableFourListActivity.class).setup().get();
        ListView list = practice.findViewById(R.id.lv_apfl_list);
        waitForRows(list, 1);
        clickRow(list, 0);
        PracticableFourDetialActivity detail = AppDriver.nextOf(PracticableFourDetialActivity.class);
        TextView title = detail.findViewById(R.id.tv_detial_title);
        // The detail's title arrives from the server.
        StubServerRule.waitFor(() -> "社区环境整治志愿服务".equals(title.getText().toString()), 10000);
        // Opening the detail counts a view, bringing degreeCount to 4.
        StubServerRule.waitFor(() -> Store.num(Store.get("fourModers", "fm-1"), "degreeCount", 0) == 4, 10000);

        practice.findViewById(R.id.iv_apfl_add).performClick();
        SendPracticableFourActivity send = AppDriver.nextOf(SendPracticableFourActivity.class);
        // 12 expected and 12 present: equal counts are accepted.
        fillMeeting(send, "垃圾分类宣传", "12", "12");
        // The first type in the list is fmt-1, checked on the stored record below.
        chooseType(send, PracticableFourTypeActivity.class, 98);
        send.findViewById(R.id.tv_asdgp_submit).performClick();
        StubServerRule.waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("fmt-1", Store.str(Store.first("fourModers", "title", "垃圾分类宣传"), "typeId"));
        // The list reloads to two activities.
        waitForRows(list, 2);
    }

    /** N9: tab 2's dynamics, learning exchange and party voice lists; an item with audio counts its view. */
    @Test
    public void n9_dynamicsExchangeAndVoiceWithAudio() {
        MainTableActivity main = AppDriver.mainTab("member", 2);
        // All three tab-2 entries open the same list screen class with different contents; counts
        // gives the rows each should show.
        int[] entries = {R.id.ll_lkm_dynamic, R.id.ll_lkm_alternating, R.id.ll_lkm_mind};
        int[] counts = {2, 1, 1};
        WNDynamicActivity dynamics = null;
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            WNDynamicActivity screen = AppDriver.nextOf(WNDynamicActivity.class);
            waitForRows(screen.findViewById(R.id.lv_anwd_learn), counts[i]);
            // Keeps the first screen, the dynamics list, for the detail check.
            if (i == 0) {
                dynamics = screen;
            }
        }
        // Data row 1 is the item carrying audio.
        clickRow(dynamics.findViewById(R.id.lv_anwd_learn), 1);
        WNDynamicDetialActivity detail = AppDriver.nextOf(WNDynamicDetialActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.av_awndd_audio).getVisibility());
        // Opening the detail counts a view, bringing degreeCount to 5.
        StubServerRule.waitFor(() -> Store.num(Store.get("remainAspirations", "ra-1"), "degreeCount", 0) == 5, 10000);
    }

    /** N10: a topic's picture opens in the network viewer and is saved from there. */
    @Test
    public void n10_networkPictureViewedAndSaved() throws Exception {
        AppDriver.logIn("hcmember");
        TalkAboutListActivity topics = Robolectric.buildActivity(TalkAboutListActivity.class).setup().get();
        ListView list = topics.findViewById(R.id.lv_atal_list);
        waitForRows(list, 2);
        clickRow(list, 1);
        TalkAboutDetialActivity detail = AppDriver.nextOf(TalkAboutDetialActivity.class);
        GridView pictures = detail.findViewById(R.id.gv_head_image);
        // The picture grid has no adapter until the detail answers.
        StubServerRule.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1, 10000);
        pictures.performItemClick(null, 0, 0);
        PictureNetPreviewActivity viewer = AppDriver.nextOf(PictureNetPreviewActivity.class);
        // One picture in the viewer's pager.
        assertEquals(1, ((AlbumViewPager) viewer.findViewById(R.id.albumviewpager)).getAdapter().getCount());
        // The title bar's right button saves the shown picture.
        viewer.findViewById(R.id.rl_ljtb_right_layout).performClick();
        StubServerRule.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"), 10000);
        // Lists the folder the app saves camera pictures into; it may hold other files, so any
        // byte-equal file counts.
        File[] saved = new File(LKOtherFinalList.PATH_CAMERA_DCIM).listFiles();
        assertNotNull(saved);
        // The bytes the server serves for the topic picture, compared with each saved file.
        byte[] expected = read(RES + "pic/db-1.png");
        boolean found = false;
        for (File file : saved) {
            found |= java.util.Arrays.equals(expected, Files.readAllBytes(file.toPath()));
        }
        assertTrue(found);
    }

    /** N10: a photo picked for a topic opens in the local viewer. */
    @Test
    public void n10_localPictureViewed() throws Exception {
        AppDriver.logIn("hcmember");
        SendTalkActivity send = Robolectric.buildActivity(SendTalkActivity.class).setup().get();
        // addPhoto leaves the picked photo at position 0, ahead of the add cell, so tapping
        // position 0 now opens the local viewer.
        GridView photos = addPhoto(send, R.id.gv_up_image);
        photos.performItemClick(null, 0, 0);
        PicturepreviewActivity viewer = AppDriver.nextOf(PicturepreviewActivity.class);
        assertEquals(1, ((AlbumViewPager) viewer.findViewById(R.id.albumviewpager)).getAdapter().getCount());
    }

    // ---- rules and error paths ----

    /** A tap on the banner header (row 1) of the headlines opens nothing; row 2 opens the first headline. */
    @Test
    public void n1_bannerHeaderTapOpensNothing() {
        MainTableActivity main = AppDriver.mainTab("member", 0);
        main.findViewById(R.id.today_headline).performClick();
        HeadLinesActivity today = AppDriver.nextOf(HeadLinesActivity.class);
        ListView list = today.findViewById(R.id.smooth_list);
        waitForRows(list, 10);
        // Positions 0 and 1 are headers; data starts at position 2.
        assertEquals(2, list.getHeaderViewsCount());
        // Position 1 is the banner header.
        list.performItemClick(null, 1, 1);
        // Idles the looper so any click handler has run before checking that nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        list.performItemClick(null, 2, 2);
        WebViewActivity page = AppDriver.nextOf(WebViewActivity.class);
        // The extra holds the relative path; the page screen joins it to the server base, as n2
        // shows.
        assertEquals("headline/hl-t12.html", page.getIntent().getStringExtra("WEB_URL"));
    }

    /** An expired session (status 201) on a headline list logs out to the login screen. */
    @Test
    public void n1_expiredSessionReturnsToLogin() {
        AppDriver.logIn("member");
        // Resetting the server after the login means the session the app holds is no longer known,
        // so the list request answers as expired.
        StubServer.reset();
        headlines(2);
        // Waits for any toast, then checks it is the login-expired string.
        StubServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_login_overtime),
                ShadowToast.getTextOfLatestToast());
        boolean toLogin = false;
        Intent started;
        // Drains the application's started activities; one of them must be the login screen.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            toLogin |= LoginActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(toLogin);
    }

    /** Voting twice for an activity, or for an ended pioneer vote, is refused; a second pioneer vote too. */
    @Test
    public void n2_n7_repeatedOrEndedVotesAreRefused() {
        AppDriver.logIn("branchsec");
        // Opens the activity detail directly with its praise flag already set to 1, as if voted
        // before.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), NewsDetailVideoActivity.class)
                .putExtra("IS_ACTIVITIS", true).putExtra("DZID", "ah-1").putExtra("VIDEO_ISPRAISE", 1);
        NewsDetailVideoActivity detail = Robolectric.buildActivity(NewsDetailVideoActivity.class, again).setup().get();
        detail.findViewById(R.id.dianzan).performClick();
        // The refusal toast is awaited because it may arrive after an asynchronous step.
        StubServerRule.waitFor(() -> "您已投过票了".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Still one praise record, so no second vote was stored.
        assertEquals(1, Store.all("activityPraises").size());

        RecommendeDetialActivity running = voteDetail("vt-1");
        GridView options = running.findViewById(R.id.gv_commende);
        // The secretary already voted in vt-1, so the refusal toast is checked at once without
        // waiting.
        options.getAdapter().getView(0, null, options).findViewById(R.id.tv_ard_votes_btn).performClick();
        assertEquals("您已投过票了", ShadowToast.getTextOfLatestToast());
        // vt-2 has ended; its options use another row layout, hence the other button id.
        RecommendeDetialActivity ended = voteDetail("vt-2");
        GridView words = ended.findViewById(R.id.gv_commende);
        words.getAdapter().getView(1, null, words).findViewById(R.id.tv_avw_votes_btn).performClick();
        assertEquals("活动结束啦！", ShadowToast.getTextOfLatestToast());
        // Vote records stay at two.
        assertEquals(2, Store.all("voteRecords").size());
    }

    /** Compose checks: an empty title and a short abstract get the app's message and send nothing. */
    @Test
    public void n5_n6_emptyOrShortFieldsAreRefusedLocally() {
        AppDriver.logIn("hcmember");
        SendDoubleGraspPromotionActivity post = Robolectric.buildActivity(SendDoubleGraspPromotionActivity.class).setup().get();
        // An empty title is the first check.
        post.findViewById(R.id.tv_asdgp_submit).performClick();
        assertEquals("请输入会议标题", ShadowToast.getTextOfLatestToast());
        SendTalkActivity topic = Robolectric.buildActivity(SendTalkActivity.class).setup().get();
        // The topic is fully filled by fillTopic, then its abstract is cut to two characters,
        // below the ten-character minimum.
        fillTopic(topic, "太短的摘要");
        ((EditText) topic.findViewById(R.id.et_ast_abstract)).setText("太短");
        topic.findViewById(R.id.tv_submit).performClick();
        assertEquals("摘要内容不得少于10个字", ShadowToast.getTextOfLatestToast());
        // Built without an intent; sending an empty comment is refused before any request.
        TalkAboutDetialActivity detail = Robolectric.buildActivity(TalkAboutDetialActivity.class).setup().get();
        detail.findViewById(R.id.tv_content_send).performClick();
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
        // The server's request log has no add or comment-submit request.
        assertTrue(StubServer.requests().stream().noneMatch(r -> r.contains("/add") || r.contains("submitDiscussComment")));
    }

    /** More present than expected is refused by the stand-in with its message, and nothing is stored. */
    @Test
    public void n8_moreAttendeesThanExpectedIsRefused() {
        AppDriver.logIn("member");
        SendPracticableFourActivity send = Robolectric.buildActivity(SendPracticableFourActivity.class).setup().get();
        // 5 expected and 8 present.
        fillMeeting(send, "超员的活动", "5", "8");
        chooseType(send, PracticableFourTypeActivity.class, 98);
        send.findViewById(R.id.tv_asdgp_submit).performClick();
        // This message comes from the server, hence the wait.
        StubServerRule.waitFor(() -> "实到人数不能大于应到人数".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Still two practice activity records.
        assertEquals(2, Store.all("fourModers").size());
    }

    // ---- helpers ----

    private static HeadLinesActivity headlines(int kind) {
        // Opens the headline screen directly; the TOUTIAO extra picks which list it loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadLinesActivity.class).putExtra("TOUTIAO", kind);
        return Robolectric.buildActivity(HeadLinesActivity.class, intent).setup().get();
    }

    private static RecommendeDetialActivity voteDetail(String id) {
        // Builds the vote detail for one vote id and waits until its options have loaded, so
        // callers can tap an option row at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendeDetialActivity.class).putExtra("RECOMMEND_ID", id);
        RecommendeDetialActivity detail = Robolectric.buildActivity(RecommendeDetialActivity.class, intent).setup().get();
        GridView options = detail.findViewById(R.id.gv_commende);
        StubServerRule.waitFor(() -> options.getAdapter().getCount() > 0, 10000);
        return detail;
    }

    /** The request the activity started for a result of that screen (earlier starts skipped). */
    private static Intent forResult(Activity activity, Class<? extends Activity> screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        // Each call removes one entry from Robolectric's queue, so starts ahead of the wanted one
        // are dropped for later calls; fails once the queue runs out.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && screen.getName().equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started for a result");
    }

    /**
     * Fills the meeting fields both compose screens share and sets today's date.
     */
    private static void fillMeeting(Activity send, String title, String expected, String present) {
        ((EditText) send.findViewById(R.id.et_asdgp_meet_name)).setText(title);
        ((EditText) send.findViewById(R.id.et_asdgp_meet_yjoin_num)).setText(expected);
        ((EditText) send.findViewById(R.id.et_asdgp_meet_sjoin_num)).setText(present);
        ((EditText) send.findViewById(R.id.et_asdgp_meet_address_name)).setText("党员活动室");
        ((EditText) send.findViewById(R.id.et_asdgp_meet_content)).setText(title + "：学习讨论，形成共识。");
        // Both compose screens declare onDateSet separately, hence the cast by type; any activity
        // not of the first type is cast to the second.
        if (send instanceof SendDoubleGraspPromotionActivity) {
            ((SendDoubleGraspPromotionActivity) send).onDateSet(null, System.currentTimeMillis());
        } else {
            ((SendPracticableFourActivity) send).onDateSet(null, System.currentTimeMillis());
        }
    }

    /** Opens the type list from the compose screen, ticks its first type and hands the choice back. */
    private static <T extends Activity> void chooseType(Activity send, Class<T> typeScreen, int code) {
        // Opens the type list for a result.
        send.findViewById(R.id.rl_asdgp_meet_type).performClick();
        Intent request = forResult(send, typeScreen);
        T types = Robolectric.buildActivity(typeScreen, request).setup().get();
        ListView list = types.findViewById(R.id.lv_apta);
        // The list must show exactly three types before the first is ticked.
        waitForRows(list, 3);
        clickRow(list, 0);
        types.findViewById(R.id.titel_bar_right_text).performClick();
        // The type screen must finish with the expected code before its result is handed on.
        assertEquals(code, shadowOf(types).getResultCode());
        shadowOf(send).receiveResult(request, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
    }

    /**
     * Fills the title, picks the third type from its list and checks its label, then writes an
     * abstract long enough for the ten-character rule.
     */
    private static void fillTopic(SendTalkActivity send, String title) {
        ((EditText) send.findViewById(R.id.et_ast_title)).setText(title);
        send.findViewById(R.id.tv_ast_type).performClick();
        Intent request = forResult(send, TalkTypeActivity.class);
        TalkTypeActivity types = Robolectric.buildActivity(TalkTypeActivity.class, request).setup().get();
        ListView list = types.findViewById(R.id.lv_att);
        waitForRows(list, 3);
        clickRow(list, 2);
        types.findViewById(R.id.titel_bar_right_text).performClick();
        shadowOf(send).receiveResult(request, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("议支部", ((TextView) send.findViewById(R.id.tv_ast_type)).getText().toString());
        ((EditText) send.findViewById(R.id.et_ast_abstract)).setText(title + "，请大家一起出主意想办法。");
        ((EditText) send.findViewById(R.id.et_ast_content)).setText(title + "的具体设想。");
    }

    /** Taps the add cell of the photo grid and hands back one picked picture; waits for its upload. */
    private static GridView addPhoto(Activity compose, int gridId) throws Exception {
        GridView photos = compose.findViewById(gridId);
        // Counts stored images first, so the wait holds whatever was already stored.
        int before = Store.all("images").size();
        // Position 0 is the add cell while no photo is picked.
        photos.performItemClick(null, 0, 0);
        Intent picker = forResult(compose, com.velneria.partywork.view.imgselector.ImageSelectorActivity.class);
        ArrayList<String> picked = AppDriver.pickedPhoto();
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_result", picked));
        StubServerRule.waitFor(() -> {
            // Each poll also idles the main looper for 100 ms so the upload's callbacks posted to
            // it can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Store.all("images").size() == before + 1;
        }, 10000);
        // Two cells: the photo plus the add cell.
        StubServerRule.waitFor(() -> photos.getAdapter().getCount() == 2, 10000);
        return photos;
    }

    /** Records a clip through the video screen's result and waits for its upload. */
    private static void addVideo(SendDoubleGraspPromotionActivity send) throws Exception {
        // The video button opens a chooser dialog whose camera option starts the video screen for
        // a result.
        send.findViewById(R.id.iv_asdgp_video).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.tv_camera).performClick();
        Intent request = forResult(send, VideoActivity.class);
        // Writes a short clip file into the app's cache directory.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // Result code 331 with the clip's path under PATH_VIDEO_PATH is how this result reaches
        // the compose screen.
        shadowOf(send).receiveResult(request, 331, new Intent().putExtra(LKOtherFinalList.PATH_VIDEO_PATH, clip.getAbsolutePath()));
        // Waits for the stored video, then for the upload toast.
        StubServerRule.waitFor(() -> Store.all("videos").size() == 1, 10000);
        StubServerRule.waitFor(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Clicks the tree row with that label and waits for its children. */
    private static void openNode(ListView nodes, String label) {
        // Waits for the label first, since a node's children arrive after its parent was expanded.
        StubServerRule.waitFor(() -> rowIndex(nodes, label) >= 0, 10000);
        // The count before the tap; children added by the expansion make it larger.
        int before = nodes.getAdapter().getCount();
        int index = rowIndex(nodes, label);
        nodes.performItemClick(null, index, index);
        StubServerRule.waitFor(() -> nodes.getAdapter().getCount() > before, 10000);
    }

    /**
     * Waits for the label, then reads its row view.
     */
    private static View rowView(ListView nodes, String label) {
        StubServerRule.waitFor(() -> rowIndex(nodes, label) >= 0, 10000);
        // rowIndex counts headers but getView on the unwrapped adapter does not, so headers are
        // subtracted: with one header, position 3 becomes data index 2.
        int index = rowIndex(nodes, label) - nodes.getHeaderViewsCount();
        return ((android.widget.BaseAdapter) unwrap(nodes)).getView(index, null, nodes);
    }

    /** The list position (headers included) of the row showing label, or -1. */
    private static int rowIndex(ListView list, String label) {
        // No adapter yet means no rows.
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return -1;
        }
        // Scans only data positions of the list's adapter, from after the headers to before the
        // footers; rows without a tree label are skipped.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView text = row.findViewById(R.id.tv_treenode_label);
            if (text != null && label.equals(text.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private static ListAdapter unwrap(ListView list) {
        // Same unwrapping as in the dues tests: data rows only.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String titleAt(ListView list, int row) {
        // row is a data index; the item is cast to the headline bean.
        Object item = unwrap(list).getItem(row);
        return ((com.velneria.partywork.bean.TouTiaoNewsBean) item).getTitle();
    }

    /** Clicks data row row (from 0) of a list with header views. */
    private static void clickRow(AdapterView<?> view, int row) {
        // Only ListView has headers; other views take the row as it is. With two headers, data row
        // 0 is clicked at position 2.
        int headers = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
        view.performItemClick(null, row + headers, row);
    }

    private static int rows(AdapterView<?> view) {
        // 0 before any adapter is set.
        return view.getAdapter() == null ? 0 : unwrapCount(view);
    }

    private static int unwrapCount(AdapterView<?> view) {
        // ListViews are unwrapped so header and footer positions are excluded; other adapter views
        // count their adapter as it is.
        if (view instanceof ListView) {
            return unwrap((ListView) view).getCount();
        }
        return view.getAdapter().getCount();
    }

    private static void waitForRows(AdapterView<?> view, int count) {
        // Waits for at least count rows, then asserts exactly count, so an extra row fails at once
        // rather than timing out.
        StubServerRule.waitFor(() -> rows(view) >= count, 10000);
        assertEquals(count, rows(view));
    }

    private static void collectLists(View view, List<ListView> lists) {
        // Depth-first walk of the view tree, adding each smooth_list ListView in child order.
        if (view instanceof ListView && view.getId() == R.id.smooth_list) {
            lists.add((ListView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    private static String fetch(String url) throws Exception {
        // Decoded as UTF-8 so that titles in non-ASCII text can be matched.
        return new String(read(url), StandardCharsets.UTF_8);
    }

    private static byte[] read(String url) throws Exception {
        // Reads the whole response in 4096-byte chunks; the loop ends when read returns -1 at the
        // end of the stream.
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
