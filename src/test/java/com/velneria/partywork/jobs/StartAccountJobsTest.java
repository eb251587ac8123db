/*
 * These Robolectric tests drive the app's real activities through the first start, login, today's
 * learning item, the tabbed main screen, profile and password editing, the policy pages, logging
 * out and the old home page. Backend calls go to a stub server, whose Store tables hold the seeded
 * users and records and receive what the app writes back. Tests set up their data in Store, act on
 * views or intents, and then check Store, the preferences in LKPrefUtil or SharedPreferences,
 * toasts, dialogs and started activities. Server answers arrive asynchronously, so results are
 * awaited with StubServerRule.waitFor, which polls a condition up to a 10000 timeout. Moving from
 * screen to screen relies on AppDriver.next or getNextStartedActivity picking up the activity the
 * app has just started.
 */
package com.velneria.partywork.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velneria.partywork.AppDriver;
import com.velneria.partywork.R;
import com.velneria.partywork.StubServerRule;
import com.velneria.partywork.activity.ChangeMottoActivity;
import com.velneria.partywork.activity.ChangeNameActivity;
import com.velneria.partywork.activity.DailyOfficialActivity;
import com.velneria.partywork.activity.notify.ImportantNotifyActivity;
import com.velneria.partywork.activity.LoginActivity;
import com.velneria.partywork.activity.MainActivity;
import com.velneria.partywork.activity.MainTableActivity;
import com.velneria.partywork.activity.ModifyDataActivity;
import com.velneria.partywork.activity.ModifyPasswordActivity;
import com.velneria.partywork.activity.PrivacyActivity;
import com.velneria.partywork.activity.SetPhoneActivity;
import com.velneria.partywork.activity.SplashScreenActivity;
import com.velneria.partywork.activity.SplashScreenFirstActivity;
import com.velneria.partywork.activity.TadayLearnActivity;
import com.velneria.partywork.activity.WelcomeActivity;
import com.velneria.partywork.activity.agreement.InnerPrivacyActivity;
import com.velneria.partywork.activity.agreement.ServiceAgreeLoginActivity;
import com.velneria.partywork.activity.integral.IntegralRankActivity;
import com.velneria.partywork.activity.learn.LearnRankAllActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.fragement.LearnEducationFragement;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.util.FinalList;
import com.velneria.partywork.view.FloatPartyInfoDialog;
import com.velneria.partywork.view.ShowAgreementDialog;
import com.velneria.partywork.view.imgselector.ImageSelectorActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.Store;
import stubserver.StubServer;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

import static com.velneria.partywork.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the account (privacy terms, login, today's item, the main screen, profile,
 * password, policies, logging out, the old home page), driven through the real screens against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAccountJobsTest {
    /**
     * JUnit applies a static class rule once around the whole class, so every test shares one
     * StubServerRule; per-test isolation comes only from the reset in setUp.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void setUp() {
        // Runs before each test, so data or requests left by an earlier test do not carry into the
        // next one.
        StubServerRule.reset();
    }

    /** S1: a first start asks for the privacy terms; accepting goes on to the splash screen, then login. */
    @Test
    public void s1_acceptingThePrivacyTermsGoesOnToLogin() throws Exception {
        // The launch helper has already asserted that this is the first-start screen with the
        // agreement dialog showing, so the latest dialog here is that dialog.
        Activity first = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn).performClick();
        assertTrue(first.isFinishing());
        // Acceptance is recorded as the PrivacyAccepted flag in the PlayerPrefs file; the false
        // default makes a missing key fail the check.
        assertTrue(app().getSharedPreferences("PlayerPrefs", Context.MODE_PRIVATE).getBoolean("PrivacyAccepted", false));
        AppDriver.next(SplashScreenActivity.class);
        // Advances the main looper's virtual clock two seconds so tasks the splash screen posts
        // with a delay can run before login is expected as the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.next(LoginActivity.class);
    }

    /** S1: refusing the privacy terms closes the app without going on. */
    @Test
    public void s1_refusingThePrivacyTermsExits() throws Exception {
        Activity first = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.notAgreeBtn).performClick();
        assertTrue(first.isFinishing());
        // A null next started activity shows that refusing opened no further screen and only
        // finished the first one.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(app().getSharedPreferences("PlayerPrefs", Context.MODE_PRIVATE).getBoolean("PrivacyAccepted", false));
    }

    /** S1: the privacy-policy link of the terms opens the policy; leaving it asks again, and accepting goes on. */
    @Test
    public void s1_thePolicyLinkOpensThePolicyThenAsksAgain() throws Exception {
        Activity first = launch();
        TextView terms = ShadowDialog.getLatestDialog().findViewById(R.id.userArgTv);
        // Collects every clickable span in the terms text; the test relies on their order, taking
        // index 1 as the privacy-policy link.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[1].onClick(terms);
        assertTrue(first.isFinishing());
        PrivacyActivity policy = AppDriver.next(PrivacyActivity.class);
        assertTrue(text(policy, R.id.tv_ap_content).startsWith("《隐私政策》"));
        // Sends the back key through onKeyDown, the path a hardware back press takes, and then
        // expects the agreement dialog to be showing again.
        policy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn).performClick();
        assertTrue(app().getSharedPreferences("PlayerPrefs", Context.MODE_PRIVATE).getBoolean("PrivacyAccepted", false));
        AppDriver.next(SplashScreenActivity.class);
    }

    /** S1: an HC member's splash screen shows the HC picture, not the failure drawable. */
    @Test
    public void s1_hcSplashShowsTheHcPicture() {
        AppDriver.logIn("hcmember");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ImageView picture = splash.findViewById(R.id.iv_weclome);
        // The picture is loaded asynchronously, so the test waits for any drawable before checking
        // that it was not created from the wecome resource.
        StubServerRule.waitFor(() -> picture.getDrawable() != null, 10000);
        assertNotEquals(R.drawable.wecome, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    /** S2: logging in stores the session and the member, then opens the main screen. */
    @Test
    public void s2_logInOpensTheMainScreen() {
        AppDriver.logIn("branchsec");
        AppDriver.next(MainTableActivity.class);
        // Login must leave the logged-in flag, the user id, the role type and the branch id in
        // preferences; the defaults (false, empty, 0) make missing values fail.
        assertTrue(LKPrefUtil.getBoolean(InfoFinlist.LOGINING_STATE, false));
        assertEquals("u3", LKPrefUtil.getString(InfoFinlist.USER_ID, ""));
        assertEquals(InfoFinlist.ROLE_TYPE_PARTYBRANCH, LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0));
        assertEquals("branch-1", LKPrefUtil.getString(InfoFinlist.BRANCH_ID, ""));
    }

    /** S2: a wrong password gets the server's message; without the privacy tick nothing is sent. */
    @Test
    public void s2_wrongPasswordAndMissingPrivacyTickAreRefused() {
        // The privacy tick is left off, so the click must stop with the reading reminder before
        // any request is made.
        LoginActivity login = fillLogin("member", "654321", false);
        login.findViewById(R.id.login).performClick();
        assertEquals("请认真阅读隐私政策和服务协议", ShadowToast.getTextOfLatestToast());
        // Checks the request log's text form for any login path, which proves nothing was sent.
        assertFalse(StubServer.requests().toString().contains("/login"));

        // Clicking the tick image sets the tick, so the second click on login does send the wrong
        // password to the server.
        login.findViewById(R.id.iv_ys_image).performClick();
        login.findViewById(R.id.login).performClick();
        StubServerRule.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // After the refused login no session id is stored and the login screen stays open.
        assertEquals("", LKPrefUtil.getString(InfoFinlist.SESSIONID, ""));
        assertFalse(login.isFinishing());
    }

    /** S3: after login a new item of today opens today's learning; reading on goes to the main screen. */
    @Test
    public void s3_todaysNewItemIsShownAfterLogin() {
        // The item is inserted before login so that it already exists when the app looks for
        // today's item after logging in.
        publishTodaysItem();
        AppDriver.logIn("member");
        TadayLearnActivity today = AppDriver.next(TadayLearnActivity.class);
        assertEquals("今日党课：基层组织建设", text(today, R.id.title_toady));
        // The item's relative html path is stored under TODAR_LEARN_LOGIN and loaded into the web
        // view with the resource base prepended.
        assertEquals("today/tl-1.html", LKPrefUtil.getString(FinalList.TODAR_LEARN_LOGIN, ""));
        assertEquals("http://203.0.113.9:8087/res/today/tl-1.html",
                shadowOf((WebView) today.findViewById(R.id.taday_webview)).getLastLoadedUrl());
        today.findViewById(R.id.btn_read).performClick();
        AppDriver.next(MainTableActivity.class);
    }

    /** S3: a logged-in member restarting the app sees today's new item from the splash screen. */
    @Test
    public void s3_theSplashScreenShowsTodaysNewItem() {
        AppDriver.logIn("member");
        AppDriver.next(MainTableActivity.class);
        publishTodaysItem();
        // Records the size of the request log so only requests made after the restart are
        // searched, by taking the sublist from that index.
        int before = StubServer.requests().size();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        StubServerRule.waitFor(() -> StubServer.requests().subList(before, StubServer.requests().size())
                .toString().contains("findTodayLearning"), 10000);
        // The splash screen's query is answered on another thread, so settle waits for the server
        // to go quiet and drains the looper before the two-second delay is run.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TadayLearnActivity today = AppDriver.next(TadayLearnActivity.class);
        assertEquals("今日党课：基层组织建设", text(today, R.id.title_toady));
    }

    /** S4: the main screen shows four tabs, tab 0's profile card, and offers a newer version. */
    @Test
    public void s4_mainScreenShowsTabsProfileCardAndUpdate() {
        // A version record is inserted before the main screen opens, so the update check finds it
        // and shows its content line as the first note in the dialog.
        JsonObject version = new JsonObject();
        version.addProperty("verNum", "2");
        version.addProperty("content", "新增学习排行");
        version.addProperty("imgPath", "apk/partywork-2.apk");
        Store.insert("appVersions", version);
        MainTableActivity main = mainScreen("member");
        assertEquals(4, ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
        assertEquals("13800000001", text(main, R.id.main_phone_tel_txt));
        assertEquals("不忘初心，牢记使命", text(main, R.id.main_user_motto_tv));
        // The update dialog appears only after the asynchronous version query answers, so the test
        // polls until a dialog exists and is showing.
        StubServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        LinearLayout notes = ShadowDialog.getLatestDialog().findViewById(R.id.content_update_liner);
        assertEquals("新增学习排行", ((TextView) notes.getChildAt(0)).getText().toString());
        // Storage permissions are granted before the click so the download is not held up by a
        // runtime permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_submit).performClick();
        // The download dialog is the latest one right after the click; the test waits for it to
        // close and then expects the download-failure toast.
        Dialog download = ShadowDialog.getLatestDialog();
        StubServerRule.waitFor(() -> !download.isShowing(), 10000);
        assertEquals("下载新版本失败", ShadowToast.getTextOfLatestToast());
    }

    /** S4: a member of the HC region gets the HC main screen (the talk entry on tab 0); others do not. */
    @Test
    public void s4_hcRegionShowsTheTalkEntry() {
        // Two accounts are logged in within one test; the region flags IS_HC_APP and IS_DL_APP
        // must be set for the HC member and then cleared or switched for the DL member.
        MainTableActivity hc = mainScreen("hcmember");
        assertTrue(LKPrefUtil.getBoolean("IS_HC_APP", false));
        assertEquals(View.VISIBLE, hc.findViewById(R.id.ll_talk_people_matter).getVisibility());
        MainTableActivity other = mainScreen("dlmember");
        assertFalse(LKPrefUtil.getBoolean("IS_HC_APP", false));
        assertTrue(LKPrefUtil.getBoolean("IS_DL_APP", false));
        assertEquals(View.GONE, other.findViewById(R.id.ll_talk_people_matter).getVisibility());
    }

    /** S4: tab 0's card asks a flowing member where he is now; the answer is stored and not asked again. */
    @Test
    public void s4_flowingMemberReportsWhereHeIs() {
        mainScreen("flowmember");
        // Walks all shown dialogs and keeps the last showing FloatPartyInfoDialog, because other
        // dialogs may have been shown on the main screen before it.
        FloatPartyInfoDialog ask = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof FloatPartyInfoDialog && dialog.isShowing()) {
                ask = (FloatPartyInfoDialog) dialog;
            }
        }
        assertNotEquals(null, ask);
        // Submitting with nothing filled must give the choose-province message, so the later
        // fields are required.
        ask.findViewById(R.id.tv_dfpi_submit).performClick();
        assertEquals(app().getString(R.string.string_float_party_privonce), ShadowToast.getTextOfLatestToast());
        ask.findViewById(R.id.rl_afpi_province).performClick();
        // The region picker's list is found by a depth-first search of the latest dialog's decor
        // view; the same list is then used for province, city and district in turn.
        ListView regions = listIn((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            int row = 0;
            // A linear scan for the row whose item equals the name; if none matches, row ends
            // equal to the count and the assertion fails with the name as its message.
            while (row < regions.getCount() && !name.equals(regions.getItemAtPosition(row))) {
                row++;
            }
            assertTrue(name, row < regions.getCount());
            // Clicks the found row with no view and the position as the id, which is how the
            // picker advances to the next level.
            regions.performItemClick(null, row, row);
        }
        ((EditText) ask.findViewById(R.id.et_dfpi_town)).setText("粤海街道");
        ((EditText) ask.findViewById(R.id.et_ddfpi_org_name)).setText("粤海街道科技园党委");
        // Sets a date 30 days ahead: 30 * 24 * 3600 * 1000 is 2,592,000,000 ms, above the int
        // maximum 2,147,483,647, so the L suffix keeps the product in long.
        ask.onDateSet(null, System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        ask.findViewById(R.id.tv_dfpi_submit).performClick();
        // ask is reassigned in the loop and so is not effectively final; the lambda needs this
        // final copy.
        FloatPartyInfoDialog asked = ask;
        StubServerRule.waitFor(() -> !asked.isShowing(), 10000);
        JsonObject flow = Store.first("flowMembers", "userId", "u10");
        // The stored position is the province, city, district and town joined without separators,
        // and the user's isFlowPoP flag must become 0; its default of 1 makes a missing field
        // fail.
        assertEquals("广东省深圳市南山区粤海街道", Store.str(flow, "position"));
        assertEquals("粤海街道科技园党委", Store.str(flow, "inPartyOrgName"));
        assertEquals(0, Store.num(Store.get("users", "u10"), "isFlowPoP", 1));
    }

    /**
     * S4: the GO_TOWLEARN broadcast, and the action the learning screens return with (to the
     * running main screen or a new one), show the learning tab.
     */
    @Test
    public void s4_goToLearnSelectsTheLearningTab() {
        AppDriver.logIn("member");
        // The controller is kept so the same activity can receive a new intent later.
        ActivityController<MainTableActivity> main = Robolectric.buildActivity(MainTableActivity.class).setup();
        TabHost tabs = main.get().findViewById(android.R.id.tabhost);
        assertEquals(0, tabs.getCurrentTab());
        // The broadcast is delivered on the main looper, so it is idled before the tab index is
        // checked; tab 2 is the learning tab.
        main.get().sendBroadcast(new Intent("GO_TOWLEARN"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getCurrentTab());

        // The tab is put back to 0 so that the effect of newIntent can be seen.
        tabs.setCurrentTab(0);
        Intent back = new Intent(app(), MainTableActivity.class).setAction("GO_TOWLEARN");
        main.newIntent(back);
        assertEquals(2, tabs.getCurrentTab());
        // A fresh main screen started with the same action must also open on tab 2, covering the
        // path where no main screen is running.
        MainTableActivity started = Robolectric.buildActivity(MainTableActivity.class, back).setup().get();
        assertEquals(2, ((TabHost) started.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    /** S5: from tab 0's card, a new phone number and motto are saved and shown. */
    @Test
    public void s5_phoneAndMottoAreSaved() {
        // The controller is kept because the profile page is paused and resumed at the end to show
        // the saved values.
        ActivityController<ModifyDataActivity> controller = profileController("member");
        ModifyDataActivity data = controller.get();
        data.findViewById(R.id.change_phone_rel).performClick();
        SetPhoneActivity phone = AppDriver.next(SetPhoneActivity.class);
        ((EditText) phone.findViewById(R.id.change_phone)).setText("13912345678");
        phone.findViewById(R.id.titel_bar_right_rel).performClick();
        // Each screen finishes only after the server has accepted the save, so waiting for
        // finishing also waits for the write.
        StubServerRule.waitFor(phone::isFinishing, 10000);

        data.findViewById(R.id.personal_motto_rl).performClick();
        ChangeMottoActivity motto = AppDriver.next(ChangeMottoActivity.class);
        ((EditText) motto.findViewById(R.id.change_motto)).setText("为人民服务");
        motto.findViewById(R.id.titel_bar_right_rel).performClick();
        StubServerRule.waitFor(motto::isFinishing, 10000);

        JsonObject user = Store.get("users", "u1");
        assertEquals("13912345678", Store.str(user, "cellPhoneNum"));
        assertEquals("为人民服务", Store.str(user, "motto"));
        // Pausing and resuming the profile page is what makes it show the new phone and motto in
        // this test.
        controller.pause().resume();
        assertEquals("13912345678", text(data, R.id.personal_phone));
        assertEquals("为人民服务", text(data, R.id.personal_motto));
    }

    /** S5: a picked and cropped picture is uploaded as the new avatar and served. */
    @Test
    public void s5_avatarIsUploaded() throws Exception {
        ModifyDataActivity data = profile("member");
        data.findViewById(R.id.head_rel).performClick();
        // The avatar row starts the image selector, and its result is delivered with the picked
        // path list under selected_result.
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // A 4-byte temporary file stands for the picked picture; its size differs from the cropped
        // file so the served file can be told apart.
        java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_result", picked));

        // After the pick, the app starts a crop intent whose output uri names the file in the
        // image cache directory.
        Intent crop = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the crop screen writes the picture to the file behind the output uri
        java.nio.file.Files.write(new java.io.File(LKOtherFinalList.PATH_CACHE_IMG, output.getLastPathSegment()).toPath(),
                new byte[]{9, 8, 7, 6, 5});
        // The crop result carries an empty intent, so the app must read the picture from the
        // output file written above.
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent());
        StubServerRule.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        String path = Store.str(Store.get("users", "u1"), "imgPath");
        assertTrue(path, path.startsWith("upload/head/"));
        // The served avatar must be 5 bytes, the cropped file, not the 4-byte pick, under the
        // upload/head/ path stored for u1.
        assertEquals(5, AppDriver.served("http://203.0.113.1:8087/res/" + path).length);
    }

    /** S5: the name row opens the name screen; the new name is saved and shown. */
    @Test
    public void s5_nameIsSaved() {
        ModifyDataActivity data = profile("member");
        data.findViewById(R.id.nicheng_rel).performClick();
        Intent open = shadowOf(app()).getNextStartedActivity();
        // The name screen is built from the started intent so that its result code and intent can
        // be handed back to the profile page by hand.
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class, open).setup().get();
        ((EditText) name.findViewById(R.id.change_name)).setText("张明明");
        name.findViewById(R.id.titel_bar_right_rel).performClick();
        StubServerRule.waitFor(() -> "张明明".equals(Store.str(Store.get("users", "u1"), "name")), 10000);
        // The name screen reports a saved name with result code 2; the test waits for that before
        // delivering the result.
        StubServerRule.waitFor(() -> shadowOf(name).getResultCode() == 2, 10000);
        shadowOf(data).receiveResult(open, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("张明明", text(data, R.id.nicheng_txt));
    }

    /** S5: a name the backend refuses gets its message and is not handed back; the profile keeps the old name. */
    @Test
    public void s5_refusedNameIsNotShown() {
        ModifyDataActivity data = profile("member");
        String old = text(data, R.id.nicheng_txt);
        data.findViewById(R.id.nicheng_rel).performClick();
        Intent open = shadowOf(app()).getNextStartedActivity();
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class, open).setup().get();
        ((EditText) name.findViewById(R.id.change_name)).setText("");
        name.findViewById(R.id.titel_bar_right_rel).performClick();
        // Waits for either outcome so the test ends quickly, then asserts that the screen stayed
        // open and the profile kept the old name.
        StubServerRule.waitFor(() -> name.isFinishing() || "姓名不能为空".equals(ShadowToast.getTextOfLatestToast()), 10000);
        shadowOf(data).receiveResult(open, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals(old, text(data, R.id.nicheng_txt));
        assertFalse(name.isFinishing());
    }

    /** S5: an empty or wrong phone and an empty motto get the app's message and send nothing. */
    @Test
    public void s5_emptyOrWrongInputIsRefused() {
        AppDriver.logIn("member");
        // Each screen is built directly after login; these checks run locally, so the toasts are
        // asserted at once without waiting.
        SetPhoneActivity phone = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();
        phone.findViewById(R.id.titel_bar_right_rel).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.change_phone)).setText("12345");
        phone.findViewById(R.id.titel_bar_right_rel).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ChangeMottoActivity motto = Robolectric.buildActivity(ChangeMottoActivity.class).setup().get();
        motto.findViewById(R.id.titel_bar_right_rel).performClick();
        assertEquals("请输入个性签名", ShadowToast.getTextOfLatestToast());
        // No update request may appear in the log for any of the three refused inputs.
        assertFalse(StubServer.requests().toString().contains("updatePartyMember"));
    }

    /** S6: the password is changed with the old one; the new one logs in, the old one no more. */
    @Test
    public void s6_changedPasswordLogsIn() {
        ModifyDataActivity data = profile("member");
        data.findViewById(R.id.personal_password_rel).performClick();
        ModifyPasswordActivity password = AppDriver.next(ModifyPasswordActivity.class);
        // The old password 123456 is the one seeded for u1, as the wrong-password test also relies
        // on.
        fillPassword(password, "123456", "abc789", "abc789");
        StubServerRule.waitFor(password::isFinishing, 10000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The session id is cleared so that both logins below start from an empty session, and the
        // final wait can detect the new one.
        LKPrefUtil.putString(InfoFinlist.SESSIONID, "");
        LoginActivity old = fillLogin("member", "123456", true);
        old.findViewById(R.id.login).performClick();
        StubServerRule.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        LoginActivity login = fillLogin("member", "abc789", true);
        login.findViewById(R.id.login).performClick();
        StubServerRule.waitFor(() -> !LKPrefUtil.getString(InfoFinlist.SESSIONID, "").isEmpty(), 10000);
    }

    /** S6: a wrong old password gets the server's message; a mismatched repeat sends nothing. */
    @Test
    public void s6_wrongOldPasswordAndMismatchAreRefused() {
        AppDriver.logIn("member");
        ModifyPasswordActivity password = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // A mismatched repeat is refused locally with an immediate toast and no request.
        fillPassword(password, "123456", "abc789", "abc780");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.requests().toString().contains("updatePassword"));
        fillPassword(password, "000000", "abc789", "abc789");
        StubServerRule.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The server must leave u1's stored password at its seeded value after the wrong old one.
        assertEquals("123456", Store.str(Store.get("users", "u1"), "password"));
        assertFalse(password.isFinishing());
    }

    /** S7: the privacy policy and the service agreement open from login and from the profile page. */
    @Test
    public void s7_privacyAndAgreementPagesOpen() {
        // The login screen needs no session, so it is built without logging in first.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_ar_agreement).performClick();
        assertTrue(text(AppDriver.next(ServiceAgreeLoginActivity.class), R.id.tv_ap_content).startsWith("《APP用户使用服务协议》"));
        login.findViewById(R.id.tv_al_ys).performClick();
        assertTrue(text(AppDriver.next(PrivacyActivity.class), R.id.tv_ap_content).startsWith("《隐私政策》"));

        ModifyDataActivity data = profile("member");
        data.findViewById(R.id.rl_inner_privacy).performClick();
        assertTrue(text(AppDriver.next(InnerPrivacyActivity.class), R.id.tv_ap_content).startsWith("《隐私政策》"));
        data.findViewById(R.id.rl_inner_service_agree).performClick();
        AppDriver.next(ServiceAgreeLoginActivity.class);
    }

    /** S8: logging out from the profile page returns to login, keeping the account. */
    @Test
    public void s8_logOutReturnsToLogin() {
        ModifyDataActivity data = profile("member");
        // The exit row opens a confirmation dialog, and only its OK button logs out.
        data.findViewById(R.id.personal_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dailog_ok).performClick();
        assertLoggedOut();
    }

    /** S8: a call answered with status 201 (the session expired) returns to login with the kept preferences. */
    @Test
    public void s8_expiredSessionReturnsToLogin() {
        AppDriver.logIn("member");
        AppDriver.next(MainTableActivity.class);
        // The stub server is reset after login; the main screen built next is then expected to
        // meet the expired-session answer, show the timeout toast and return to login.
        StubServer.reset();
        Robolectric.buildActivity(MainTableActivity.class).setup();
        StubServerRule.waitFor(() -> "登录超时，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertLoggedOut();
    }

    /** S9: the old home page shows profile, integral and learning rank, uploads listening time; its entries open. */
    @Test
    public void s9_oldHomePage() {
        AppDriver.logIn("member");
        AppDriver.next(MainTableActivity.class);
        // A pending 180 of listening time is stored; the old home page must upload it as a DYN
        // learning record for u1 and then reset the preference to 0.
        LKPrefUtil.putLong(LKOtherFinalList.WN_DYNAMIC_TIME, 180L);
        // The expected rank starts at 1 and adds one for each user whose diff total is greater
        // than u1's; ties and u1 itself add nothing, so totals 500, 300 and 300 against u1's 300
        // give rank 2.
        int learningRank = 1;
        int integral = 0;
        for (JsonObject user : Store.all("users")) {
            learningRank += sum("learningRecords", "diff", Store.str(user, "id")) > sum("learningRecords", "diff", "u1") ? 1 : 0;
        }
        // The expected total integral is the sum of u1's integral log entries, with a missing
        // value counted as 0; both values come from the data as it stands before the screen
        // starts.
        for (JsonObject log : Store.where(Store.all("integralLogs"), "userId", "u1")) {
            integral += Store.num(log, "integral", 0);
        }
        // The welcome screen is expected to lead on to the old home page.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        MainActivity main = AppDriver.next(MainActivity.class);
        StubServerRule.waitFor(() -> "张明".equals(text(main, R.id.main_user_name_tv)), 10000);
        StubServerRule.waitFor(() -> !Store.where(Store.all("learningRecords"), "learningType", "DYN").isEmpty(), 10000);
        JsonObject record = Store.where(Store.all("learningRecords"), "learningType", "DYN").get(0);
        assertEquals("u1", Store.str(record, "userId"));
        assertEquals(180, Store.num(record, "diff", 0));
        StubServerRule.waitFor(() -> LKPrefUtil.getLong(LKOtherFinalList.WN_DYNAMIC_TIME, 0L) == 0L, 10000);
        assertEquals(String.valueOf(learningRank), text(main, R.id.main_ranking_tv));
        // The integral rank being filled is taken as the sign that the integral answer has arrived
        // before the total is checked.
        StubServerRule.waitFor(() -> !text(main, R.id.tv_lhpi_rank_integral).isEmpty(), 10000);
        assertEquals(String.valueOf(integral), text(main, R.id.tv_lhpi_total_integral));

        // Each entry is clicked and checked in turn, because assertStarted takes the next started
        // activity off the queue.
        main.findViewById(R.id.main_ranking_ll).performClick();
        assertStarted(LearnRankAllActivity.class);
        main.findViewById(R.id.ll_lhpi_rank).performClick();
        assertStarted(IntegralRankActivity.class);
        main.findViewById(R.id.main_Important_notice_rel).performClick();
        assertStarted(ImportantNotifyActivity.class);
        main.findViewById(R.id.main_daily_Office_rel).performClick();
        assertStarted(DailyOfficialActivity.class);
        main.findViewById(R.id.main_two_learn_rel).performClick();
        // After the two-learn row, only the LearnEducationFragement may be visible; every other
        // fragment must be hidden, and the assertion message names the fragment class.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            assertEquals(tab.getClass().getSimpleName(), tab instanceof LearnEducationFragement, !tab.isHidden());
        }
    }

    // ---- helpers ----

    /** The first ListView under group. */
    private static ListView listIn(ViewGroup group) {
        // Searches depth first in child order and returns the first ListView found, or null when
        // the group holds none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ListView found = child instanceof ListView ? (ListView) child
                    : child instanceof ViewGroup ? listIn((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher as the system does; a first start asks for the privacy terms. */
    private static Activity launch() throws ClassNotFoundException {
        // AppDriver.launch may throw ClassNotFoundException, which this helper passes on to the
        // tests.
        Activity first = AppDriver.launch();
        assertTrue(first instanceof SplashScreenFirstActivity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowAgreementDialog);
        return first;
    }

    /** A news item of today in the stand-in (as the backend publishes it). */
    private static void publishTodaysItem() {
        // Only the title and html path are set; the tests check both on the today screen.
        JsonObject item = new JsonObject();
        item.addProperty("title", "今日党课：基层组织建设");
        item.addProperty("mobilHtmlPath", "today/tl-1.html");
        Store.insert("todayLearnings", item);
    }

    private static LoginActivity fillLogin(String account, String password, boolean tick) {
        // Builds a new login screen on each call, so repeated logins in one test do not share
        // field state.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_edt)).setText(account);
        ((EditText) login.findViewById(R.id.password_edt)).setText(password);
        if (tick) {
            login.findViewById(R.id.iv_ys_image).performClick();
        }
        return login;
    }

    /**
     * Fills all three fields and commits, so calling it again on the same screen overwrites the
     * earlier input.
     */
    private static void fillPassword(ModifyPasswordActivity screen, String old, String fresh, String repeat) {
        ((EditText) screen.findViewById(R.id.password_old)).setText(old);
        ((EditText) screen.findViewById(R.id.password_new)).setText(fresh);
        ((EditText) screen.findViewById(R.id.password_new_ok)).setText(repeat);
        screen.findViewById(R.id.revisepassword_commit).performClick();
    }

    /** Logs in and opens the main screen the app started, with tab 0's card filled. */
    private static MainTableActivity mainScreen(String account) {
        AppDriver.logIn(account);
        MainTableActivity main = AppDriver.next(MainTableActivity.class);
        // The user name on tab 0's card fills in only after the server answers, so it marks the
        // card as loaded.
        StubServerRule.waitFor(() -> !text(main, R.id.main_user_name_tv).isEmpty(), 10000);
        return main;
    }

    /** Tab 0's edit button: the profile page of the logged-in member. */
    private static ModifyDataActivity profile(String account) {
        return profileController(account).get();
    }

    /**
     * The name check compares with user u1, the record the tests use with the member account.
     */
    private static ActivityController<ModifyDataActivity> profileController(String account) {
        MainTableActivity main = mainScreen(account);
        main.findViewById(R.id.peraonal_modify).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(ModifyDataActivity.class.getName(), intent.getComponent().getClassName());
        // The profile page is built from the intent the main screen started, so it gets the same
        // extras the app passes.
        ActivityController<ModifyDataActivity> data = Robolectric.buildActivity(ModifyDataActivity.class, intent).setup();
        assertEquals(Store.str(Store.get("users", "u1"), "name"), text(data.get(), R.id.nicheng_txt));
        return data;
    }

    /**
     * Totals one numeric field over a user's records in a table; a missing field counts as 0 and
     * no records give 0.
     */
    private static long sum(String table, String field, String userId) {
        long total = 0;
        for (JsonObject record : Store.where(Store.all(table), "userId", userId)) {
            total += Store.num(record, field, 0);
        }
        return total;
    }

    private static void assertStarted(Class<? extends Activity> expected) {
        // Takes the next started intent off the queue, so calls in a row check successive
        // launches.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /**
     * Skips started activities until one targets LoginActivity; null means login was never
     * started.
     */
    private static void assertLoggedOut() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app()).getNextStartedActivity();
        }
        assertNotEquals(null, next);
        // Logging out must clear the session and logged-in flag but keep the account name and the
        // user id.
        assertEquals("", LKPrefUtil.getString(InfoFinlist.SESSIONID, ""));
        assertEquals("member", LKPrefUtil.getString(InfoFinlist.ACCOUNT, ""));
        assertEquals("u1", LKPrefUtil.getString(InfoFinlist.USER_ID, ""));
        assertFalse(LKPrefUtil.getBoolean(InfoFinlist.LOGINING_STATE, false));
    }

    /** Lets the stand-in's answers reach the app's main thread before virtual time moves on. */
    private static void settle() {
        try {
            // Waits for the server to stay quiet for 300 within at most 5000; on interruption the
            // flag is restored and the looper is still idled.
            StubServer.awaitQuiet(300, 5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Runs the main-thread tasks that the server's answers have posted, before the caller
        // moves virtual time on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
