package com.velneria.partywork.app;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * A lazily created singleton. It keeps the application context of the last Context passed in,
 * and the disk-clearing thread reads that Context.
 */
public class ClearCacheUtils {
    private static ClearCacheUtils instance;
    private Context context;
    public static ClearCacheUtils getInstance() {
        if (instance == null) {
            instance = new ClearCacheUtils();
        }
        return instance;
    }

    public void cleanCache(Context context) {
        this.context=context.getApplicationContext();
        //清楚在application缓存数据
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        //清除glide的缓存,磁盘缓存和内存缓存
        Glide.get(context).clearMemory();
        // Glide clears memory on the calling thread. Clearing the disk cache must run off the main
        // thread, so it gets a new thread.
        new Thread(new CleanRunnable()).start();
    }

    /**
     * Does the same as cleanCache but leaves the WebView databases in place.
     */
    public void cleanGlideCache(Context context) {
        this.context=context.getApplicationContext();
        Glide.get(context).clearMemory();
        new Thread(new CleanRunnable()).start();
    }

    public class CleanRunnable implements Runnable {
        @Override
        public void run() {
            //清除glide的缓存，磁盘缓存必须在子线程
            Glide.get(context).clearDiskCache();
        }
    }
}
