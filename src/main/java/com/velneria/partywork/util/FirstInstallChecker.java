/*
 * Tracks first launch through a marker file in the app's private files directory: isFirstInstall
 * reports true until createInstallFile has written it.
 */
package com.velneria.partywork.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FirstInstallChecker {

    private static final String FILENAME = "first_install.txt";

    /**
     * Only existence matters. The contents are never read, and clearing app data removes the file,
     * so this returns true again.
     */
    public static boolean isFirstInstall(Context context) {
        File file = new File(context.getFilesDir(), FILENAME);
        return !file.exists();
    }

    /**
     * Overwrites any existing marker. If the file cannot be opened, the IOException is printed and
     * swallowed, and isFirstInstall keeps returning true.
     */
    public static void createInstallFile(Context context) {
        File file = new File(context.getFilesDir(), FILENAME);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write("Installed".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
