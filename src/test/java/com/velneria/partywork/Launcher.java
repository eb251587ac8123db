package com.velneria.partywork;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * The intent that the manifest's MAIN/LAUNCHER entry answers, as a launcher would build it.
 */
final class Launcher {
    private Launcher() {
    }

    static Intent intent(Application app) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        return launch.setClassName(app, found.get(0).activityInfo.name);
    }
}
