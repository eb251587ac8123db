/*
 * Checks under Robolectric that FirstInstallChecker reports a first install until
 * createInstallFile has been called, and no longer after that.
 */
package com.velneria.partywork.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstInstallCheckerTest {

    @Test
    public void firstInstallEndsOnceTheMarkerIsWritten() {
        Context context = RuntimeEnvironment.getApplication();
        // Holds only if the app's storage starts empty, which Robolectric gives each test with a
        // fresh application.
        assertTrue(FirstInstallChecker.isFirstInstall(context));
        FirstInstallChecker.createInstallFile(context);
        assertFalse(FirstInstallChecker.isFirstInstall(context));
    }
}
