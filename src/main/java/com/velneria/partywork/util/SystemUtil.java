package com.velneria.partywork.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.velneria.partywork.app.PartyApplication;

/**
 * The app version and device model that the study-time reports send with each record.
 */
public class SystemUtil {

    private SystemUtil() {
    }

    /**
     * versionCode of the installed app, or 0 when it cannot be read.
     */
    public static int checkVersionCode() {
        Context context = PartyApplication.getContext();
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 手机型号, e.g. "Pixel 3".
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
