package com.velneria.partywork.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder on external storage: saved chat images go straight into it, voice recordings
 * into a sub-folder.
 */
public class FileUtils {

    /**
     * Ends in "/", so a file name can be appended directly.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/partywork/";

    private FileUtils() {
    }

    /**
     * Makes SDPATH + dirName (and any missing parents) and returns its path.
     */
    public static String createSDDirPath(String dirName) {
        File dir = new File(SDPATH + dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
