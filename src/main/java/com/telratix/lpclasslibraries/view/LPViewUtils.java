package com.telratix.lpclasslibraries.view;

import android.app.Activity;

import tech.galvirix.lkclasslib.lkbase.LK;

/**
 * View injection of the older base activity, done by the app's one injector.
 */
public class LPViewUtils {

    /**
     * Binds the activity's content view, annotated views and annotated event methods.
     */
    public static void inject(Activity activity) {
        LK.view().inject(activity);
    }
}
