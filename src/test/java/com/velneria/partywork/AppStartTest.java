/*
 * Resolves the launcher activity the way a launcher would, through Launcher.intent, builds that
 * class by name under Robolectric and checks the dialog it leaves open. The Application check
 * comes first, since RuntimeEnvironment.getApplication() returns the class the manifest names when
 * no @Config overrides it.
 */
package com.velneria.partywork;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.view.ShowAgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/**
 * The start: the manifest's Application and launcher come up, and a first start asks for the privacy terms.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationAndLauncherStartAndAskForThePrivacyTerms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PartyApplication);
        Intent intent = Launcher.intent(app);
        // setup() runs create, start and resume, so a dialog shown in any of those steps exists
        // when the next line looks for it.
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup();
        // getLatestDialog returns the most recently created dialog, or null if none, and null
        // fails the instanceof check below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShowAgreementDialog);
        assertTrue(dialog.isShowing());
    }
}
