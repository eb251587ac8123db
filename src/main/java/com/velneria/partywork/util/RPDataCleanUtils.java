package com.velneria.partywork.util;

import android.content.Context;

import com.velneria.partywork.app.LKOtherFinalList;

import java.io.File;

/**
 * Removes the temporary media that the compose screens leave behind once their upload is done
 * (videos) or the app is left (images).
 */
public class RPDataCleanUtils {

    private RPDataCleanUtils() {
    }

    /**
     * Empties the video cache (copies of picked videos, see VideoUtil) and the folder VideoActivity
     * records into. The folders themselves stay.
     */
    public static void cleanVideoCacheDir(Context context) {
        deleteContents(new File(LKOtherFinalList.PATH_CACHE_VIDEO));
        deleteContents(new File(LKOtherFinalList.PATH_ROOT + "video/"));
    }

    /**
     * Empties the image cache: camera shots, crops and share thumbnails the utils write there.
     */
    public static void cleanImageCacheDir(Context context) {
        deleteContents(new File(LKOtherFinalList.PATH_CACHE_IMG));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
