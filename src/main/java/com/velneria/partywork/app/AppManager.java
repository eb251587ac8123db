package com.velneria.partywork.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens: base activities add themselves when created and leave when
 * destroyed, so that logout and exit can close them all.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Takes activity off the stack and finishes it unless it is finishing already.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (this) {
            activityStack.remove(activity);
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes the count most recently added screens, the top one first.
     */
    public void exit(int count) {
        for (int i = 0; i < count; i++) {
            Activity top;
            synchronized (this) {
                if (activityStack.isEmpty()) {
                    return;
                }
                top = activityStack.get(activityStack.size() - 1);
            }
            finishActivity(top);
        }
    }

    /**
     * Finishes every screen on the stack; the process goes on (logout starts the login screen
     * right after).
     */
    public void AppExit() {
        List<Activity> all;
        synchronized (this) {
            all = new ArrayList<>(activityStack);
            activityStack.clear();
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            Activity activity = all.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
