package com.velneria.partywork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.velneria.partywork.activity.LoginActivity;
import com.velneria.partywork.activity.MainTableActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.view.FragementMyTabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, for the job tests: logging in through the real login screen, and
 * launching the screen that the app asked for (the host's part). Use with StubServerRule.
 */
public final class AppDriver {
    public static final String PASSWORD = "123456";

    private AppDriver() {
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in and opens tab of the main screen; the screens the tab started on its own are dropped. */
    public static MainTableActivity mainTab(String account, int tab) {
        logIn(account);
        MainTableActivity main = nextOf(MainTableActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** What the image picker hands back: the path of one small PNG picture in the cache. */
    public static ArrayList<String> pickedPhoto() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getAbsolutePath());
        return picked;
    }

    /**
     * Logs in through LoginActivity with a seed account (privacy terms ticked); returns once the app
     * has stored the session.
     */
    public static LoginActivity logIn(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_edt)).setText(account);
        ((EditText) login.findViewById(R.id.password_edt)).setText(PASSWORD);
        login.findViewById(R.id.iv_ys_image).performClick();
        login.findViewById(R.id.login).performClick();
        StubServerRule.waitFor(() -> !LKPrefUtil.getString(InfoFinlist.SESSIONID, "").isEmpty(), 10000);
        return login;
    }

    /** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity, set up. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = Launcher.intent(RuntimeEnvironment.getApplication());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The next activity that the app started must be of type expected: the host launches it with
     * the app's intent and hands it back. Waits up to 10 s for the app to start one (it may wait
     * for an answer first, as login does).
     */
    public static <T extends Activity> T next(Class<T> expected) {
        long deadline = System.currentTimeMillis() + 10000;
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the app started no activity", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Waits for the app to start an activity of type expected, passing over others it starts
     * meanwhile, and launches it with the app's intent.
     */
    public static <T extends Activity> T nextOf(Class<T> expected) {
        Intent[] seen = new Intent[1];
        StubServerRule.waitFor(() -> {
            Intent intent;
            while (seen[0] == null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (expected.getName().equals(intent.getComponent().getClassName())) {
                    seen[0] = intent;
                }
            }
            return seen[0] != null;
        }, 10000);
        return Robolectric.buildActivity(expected, seen[0]).setup().get();
    }

    /**
     * Opens the main screen's tab 1 (the party-affairs grid) and taps grid item; returns the screen
     * of type expected that the app started.
     */
    public static <T extends Activity> T openAffairs(int item, Class<T> expected) {
        MainTableActivity main = Robolectric.buildActivity(MainTableActivity.class).setup().get();
        FragementMyTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.gv_fpam_grid);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
        return next(expected);
    }

    /** What the stand-in serves at url (a screen's page or medium); fails unless it answers 200 with a body. */
    public static byte[] served(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            byte[] body = in.readAllBytes();
            assertTrue(url, body.length > 0);
            return body;
        }
    }

    public static String page(String url) throws IOException {
        return new String(served(url), StandardCharsets.UTF_8);
    }
}
