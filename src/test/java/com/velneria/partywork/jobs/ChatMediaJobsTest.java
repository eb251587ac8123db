/*
 * Robolectric tests that drive the app's branch chat, its background audio player and the home
 * page's location label through real activity launches, with one StubServerRule serving the whole
 * class. Each test logs in through AppDriver, moves between screens by clicking views, then polls
 * with StubServerRule.waitFor because results arrive asynchronously. Only after that does it
 * assert on views, on the InviteMessgeDao history or on AudioPlayer's state. The location test
 * steers the app through the "location.fix" system property, which the @After method always
 * clears. openChat, homeLocationLabel and statusBar are the routes the tests share.
 */
package com.velneria.partywork.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneria.partywork.AppDriver;
import com.velneria.partywork.R;
import com.velneria.partywork.StubServerRule;
import com.velneria.partywork.activity.BranchMemberActivity;
import com.velneria.partywork.activity.ChatActivity;
import com.velneria.partywork.activity.MainTableActivity;
import com.velneria.partywork.activity.MyBranchActivity;
import com.velneria.partywork.activity.PersonalInformationActivity;
import com.velneria.partywork.activity.PreviewActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.chat.db.InviteMessgeDao;
import com.velneria.partywork.util.media.AudioPlayer;
import com.velneria.partywork.util.media.model.Music;
import com.velneria.partywork.util.media.service.PlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The branch chat, audio playback and the location label against the backend stand-in and the IM
 * and location stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaJobsTest {
    /**
     * Position of the My branch item that openChat passes to AppDriver.openAffairs.
     */
    private static final int MY_BRANCH = 2;

    /**
     * A class rule, so one server serves every test here; per-test state is handled by reset()
     * below.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void reset() {
        // Runs before every test, so counts such as the single history entry in c1 are not changed
        // by messages or flags a previous test left on the server.
        StubServerRule.reset();
    }

    @After
    public void noFix() {
        // c4 clears the property itself halfway through, but a failed assertion before that point
        // would skip it; clearing here keeps a fix from reaching the next test.
        System.clearProperty("location.fix");
    }

    /** C1: a text sent in the branch chat shows once in the list and stays once in the app's history. */
    @Test
    public void c1_branchChatSendsAndKeepsHistory() {
        ChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("今天下午三点开支部会");
        chat.findViewById(R.id.btn_send).performClick();
        InviteMessgeDao history = new InviteMessgeDao(chat);
        String group = LKPrefUtil.getString(InfoFinlist.GROUP_ID, "");
        String account = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
        // Sending is asynchronous, so this polls for up to 10 s until the first stored message has
        // status 0, the state the test waits for before reading the history.
        StubServerRule.waitFor(() -> !history.getMessagesList(group, account).isEmpty()
                && history.getMessagesList(group, account).get(0).getStatus() == 0, 10000);
        // Exactly one entry: if the send stored the message twice, this would read 2.
        assertEquals(1, history.getMessagesList(group, account).size());
        assertEquals("今天下午三点开支部会", history.getMessagesList(group, account).get(0).getContent());
        assertEquals(1, ((ListView) chat.findViewById(R.id.list_chat)).getAdapter().getCount());

        // A second ChatActivity, built directly rather than reached from the first, can only show
        // the message if it loads it from the stored history.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ListView list = again.findViewById(R.id.list_chat);
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * C2: a photo taken in the chat is previewed and sent; the chat's members come from the branch
     * and open their info; mute, and clearing the history.
     */
    @Test
    public void c2_branchMembersMuteAndClearing() throws Exception {
        ChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("收到请回复");
        chat.findViewById(R.id.btn_send).performClick();
        InviteMessgeDao history = new InviteMessgeDao(chat);
        String group = LKPrefUtil.getString(InfoFinlist.GROUP_ID, "");
        String account = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
        StubServerRule.waitFor(() -> !history.getMessagesList(group, account).isEmpty(), 10000);

        // The picture button starts the camera for a result; idling the main looper runs any
        // posted work before the started intent is read.
        chat.findViewById(R.id.btn_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        // No camera runs, so the test writes a 40×30 JPEG itself, in
        // LKOtherFinalList.PATH_CACHE_IMG under the last segment of the URI the intent asked for,
        // before reporting RESULT_OK.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(LKOtherFinalList.PATH_CACHE_IMG, photo.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is null, so the chat has to find the photo through the output URI it
        // chose itself.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        // After the camera result the chat starts PreviewActivity for a result; the preview is
        // built from that same request intent.
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, request).setup().get();
        preview.findViewById(R.id.tv_send).performClick();
        // Handing the preview's code and intent back lets the chat send the image; the wait then
        // looks for any history entry typed "IMAGE".
        shadowOf(chat).receiveResult(request, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        StubServerRule.waitFor(() -> history.getMessagesList(group, account).stream()
                .anyMatch(m -> "IMAGE".equals(m.getType())), 10000);

        chat.findViewById(R.id.titel_bar_right_rel).performClick();
        BranchMemberActivity members = AppDriver.next(BranchMemberActivity.class);
        GridView grid = members.findViewById(R.id.member_grid);
        // The member grid fills asynchronously; the branch is expected to list exactly two
        // members.
        StubServerRule.waitFor(() -> grid.getAdapter().getCount() == 2, 10000);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        AppDriver.next(PersonalInformationActivity.class);

        members.findViewById(R.id.member_on_off).performClick();
        // Muting is observed through the "ISNOTICE" preference; its default of true means an unset
        // value counts as not muted.
        StubServerRule.waitFor(() -> !LKPrefUtil.getBoolean("ISNOTICE", true), 10000);

        members.findViewById(R.id.clean_msg).performClick();
        // Clearing asks for confirmation first; the dialog's ok button is clicked and the looper
        // idled so the deletion has run before the history is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dailog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history.getMessagesList(group, account).isEmpty());
    }

    /** C3: the notification's buttons pause, resume and stop the playing track. */
    @Test
    public void c3_audioFollowsTheNotificationButtons() {
        AppDriver.logIn("member");
        Robolectric.buildActivity(MainTableActivity.class).setup();
        // The system creates the service that the main screen binds (the host's part).
        Robolectric.buildService(PlayService.class).create();
        String path = "http://203.0.113.10:8087/res/audio/voice.mp3";
        // ShadowMediaPlayer needs media info registered for the data source before it can prepare
        // it: a 60000 ms track with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Music music = new Music();
        music.setPath(path);
        music.setTitle("党的声音");
        AudioPlayer.get().addAndPlay(music);
        // Idling runs the prepare and start callbacks; only then does isPlaying report true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioPlayer.get().isPlaying());

        // The same "play_pause" extra toggles: the first broadcast pauses, the second resumes, and
        // "play_stop" then stops.
        statusBar("play_pause");
        assertTrue(AudioPlayer.get().isPausing());
        statusBar("play_pause");
        assertTrue(AudioPlayer.get().isPlaying());
        statusBar("play_stop");
        assertFalse(AudioPlayer.get().isPlaying());
    }

    /** C4: the home page's location label shows the city of a fix, and the user's address without one. */
    @Test
    public void c4_locationLabelFollowsTheFix() {
        // The property holds latitude, longitude and city separated by commas; the label is
        // expected to show only the city, in brackets.
        System.setProperty("location.fix", "34.50,109.50,渭南市");
        assertEquals("[渭南市]", homeLocationLabel());
        System.clearProperty("location.fix");
        // The expected string is built before homeLocationLabel runs, so the address preference is
        // read as the first call's login left it.
        assertEquals("[" + LKPrefUtil.getString(InfoFinlist.USER_ADDRESS, "") + "]", homeLocationLabel());
    }

    /**
     * Logs in again and builds a fresh main screen, so each call reads the label under the current
     * "location.fix" setting.
     */
    private static String homeLocationLabel() {
        AppDriver.logIn("member");
        MainTableActivity main = Robolectric.buildActivity(MainTableActivity.class).setup().get();
        TextView label = main.findViewById(R.id.main_locat);
        // Waits for the bracketed form, so text shown before the location arrives is never
        // returned.
        StubServerRule.waitFor(() -> label.getText().toString().startsWith("["), 10000);
        return label.getText().toString();
    }

    /**
     * Sends the notification buttons' broadcast with the button's name in the "extra" field;
     * idling delivers it to the receiver on the main looper before the caller checks the player.
     */
    private static void statusBar(String extra) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.velneria.partywork.STATUS_BAR_ACTIONS").putExtra("extra", extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, opens My branch from tab 1 and its chat entry. */
    private static ChatActivity openChat() {
        AppDriver.logIn("member");
        // Opens the My branch screen; its member entry leads to the branch chat.
        Activity branch = AppDriver.openAffairs(MY_BRANCH, MyBranchActivity.class);
        branch.findViewById(R.id.branch_branch_member).performClick();
        return AppDriver.next(ChatActivity.class);
    }
}
