package com.velneria.partywork.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velneria.partywork.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

/**
 * Logging out (also what a 201 "session expired" answer does) drops the session and the
 * login state but keeps the whitelisted account, user id and study times, then opens login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PartyApplication.class)
public class ExitLoginWhitelistTest {

    @Test
    public void logoutKeepsWhitelistedPrefsAndOpensLogin() {
        PartyApplication app = (PartyApplication) RuntimeEnvironment.getApplication();
        LKPrefUtil.putString(InfoFinlist.ACCOUNT, "zhangwei");
        LKPrefUtil.putString(InfoFinlist.USER_ID, "u-17");
        LKPrefUtil.putString(InfoFinlist.SESSIONID, "s-42");
        LKPrefUtil.putBoolean(InfoFinlist.LOGINING_STATE, true);
        LKPrefUtil.putLong(LKOtherFinalList.OPERATION_TIPS_TIME, 180L);

        // Older screens log out through ExitManager: it must be the running application.
        ExitManager.getInstance().exitLogin();

        assertSame(app, ExitManager.getInstance());
        assertEquals("zhangwei", LKPrefUtil.getString(InfoFinlist.ACCOUNT, ""));
        assertEquals("u-17", LKPrefUtil.getString(InfoFinlist.USER_ID, ""));
        assertEquals(180L, LKPrefUtil.getLong(LKOtherFinalList.OPERATION_TIPS_TIME, 0L));
        assertEquals("", LKPrefUtil.getString(InfoFinlist.SESSIONID, ""));
        assertFalse(LKPrefUtil.getBoolean(InfoFinlist.LOGINING_STATE, false));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
