/*
 * Keeps the application cache directory recorded by init, so that the default compress folder can
 * be built later without a Context.
 */
package com.syranor.flora.common;

import android.content.Context;

import java.io.File;

/**
 * 压缩文件存放目录。
 */
public final class FileUtil {

    private static final String DIRECTORY_NAME = "flora";

    /**
     * Volatile so a value set by init on one thread is seen by reads on another.
     */
    private static volatile File cacheDir;

    private FileUtil() {
    }

    /** Flora.with 记下应用的缓存目录，默认压缩目录建在其下。 */
    public static void init(Context context) {
        // Only the cache directory is kept, taken from the application context, so no Activity is
        // held.
        cacheDir = context.getApplicationContext().getCacheDir();
    }

    /**
     * 默认压缩目录：应用缓存目录下的 flora（Flora.with 之前调用时为临时目录下的 flora）。
     */
    public static File getDefaultFileCompressDirectory() {
        File base = cacheDir != null ? cacheDir : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, DIRECTORY_NAME);
    }
}
