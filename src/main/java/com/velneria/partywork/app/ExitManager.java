/*
 * Application subclass that sets up app-wide services at startup and holds the logout path used by
 * the screens. onCreate stores the instance that getInstance returns, starts push, configures the
 * image loader and two preference stores, and clears web and image caches two seconds later. The
 * static exit and activity helpers only forward to AppManager. exitLogin depends on onCreate
 * having run, because it reads the stored instance, the LPPrefUtils store and the notification
 * manager set up there.
 */
package com.velneria.partywork.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.velneria.partywork.activity.LoginActivity;
import com.velneria.partywork.util.FinalList;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.global.LKApplication;
import tech.galvirix.lkclasslib.lkbase.LK;

public class ExitManager extends LKApplication {
    private Activity mActivity;
    private static ExitManager instance;
    private NotificationManager notiManager;
    private static Set<Activity> activityList = new HashSet<>();

    /**
     * Called before onCreate, this logs a warning and returns null, so a chained call such as
     * getInstance().getApplicationContext() would throw.
     */
    public static ExitManager getInstance() {
        if (instance == null) L.w("[ECApplication] instance is null.");
        return instance;
    }

    public static void exit() {
        AppManager.getAppManager().AppExit();
    }

    public void exit(int count) {
        AppManager.getAppManager().exit(count);
    }

    public static void addActivity(Activity activity) {
        AppManager.getAppManager().addActivity(activity);
    }

    /**
     * Forwards to AppManager.finishActivity, so removing an activity goes through the same call
     * that finishes it.
     */
    public static void removeActivity(Activity activity) {
        AppManager.getAppManager().finishActivity(activity);
    }

    private static final String TAG = "JPush";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;//赋值
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(this);
        LK.Ext.setDebug(true);
        initImageLoader(this);
        LKPrefUtil.createPref(this, "partyWork");
        LPPrefUtils.createLPPrefUtils(getApplicationContext(), "partyWork");
        ExitManager.initImageLoader(this);
        // The Handler is bound to the thread running onCreate, so cleanCache runs there 2000 ms
        // later, and the caches are cleared on every process start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cleanCache();
            }
        }, 2000);
        // exitLogin later uses this manager to cancel notification id 1.
        notiManager = (NotificationManager) getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * 解决方法数65535的问题  解决  java.lang.RuntimeException:dex file
     *
     * @param base 全局context
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes in
        // secondary dex files can be loaded by the time startup code runs.
        MultiDex.install(this);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Static so it can be called with any Context. The ImageLoader singleton must be initialised
     * here before cleanCache calls clearDiskCache and clearMemoryCache on it.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes, a 50 MB limit.
        config.diskCacheSize(50 * 1024 * 1024);
        config.memoryCacheSize(5 * 1024);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.taskExecutor(null);
        config.taskExecutorForCachedImages(null);
        config.threadPoolSize(1);
        config.memoryCache(null);
        config.memoryCacheSizePercentage(3);
        config.diskCache(new UnlimitedDiskCache(new File(FinalList.PATH_CACHEIMG)));
        config.diskCacheFileCount(100);
        config.imageDownloader(new BaseImageDownloader(context));
        config.imageDecoder(new BaseImageDecoder(true));
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Steps run in this order: the WebView database files, the image loader's disk cache and then
     * its memory cache, Glide's memory cache on the calling thread, and finally Glide's disk cache
     * on a new thread.
     */
    public void cleanCache() {
        getApplicationContext().deleteDatabase("webview.db");
        getApplicationContext().deleteDatabase("webviewCache.db");
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        Glide.get(getApplicationContext()).clearMemory();
        // Glide's clearDiskCache must not run on the main thread, so it moves to a background
        // thread, while clearMemory above stays on the caller's thread.
        new Thread(new CleanRunnable()).start();
    }

    public class CleanRunnable implements Runnable {
        @Override
        public void run() {
            Glide.get(getApplicationContext()).clearDiskCache();
        }

    }

    public void setActivityInit(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Returns true only when a process whose name equals the package exactly is at
     * IMPORTANCE_FOREGROUND, and false for a null process list. A process named with a suffix,
     * such as the package plus ":push", does not match.
     */
    public boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the device

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when any of up to 100 running tasks has a top activity whose package starts
     * with this app's package. Returns false when none does or when ActivityManager is
     * unavailable.
     */
    public boolean isAppOnBackground(Context context) {
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> processList = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo processInfo : processList) {
                if (processInfo.topActivity.getPackageName().startsWith(packageName)) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    /**
     * Called when a server reply has level "D". It stops push and clears its notifications, stores
     * logged-out flags, and clears the alias and tags. It then cancels notification 1, closes the
     * activities AppManager tracks and opens LoginActivity.
     */
    public void exitLogin() {
        JPushInterface.clearAllNotifications(getInstance().getApplicationContext());
        JPushInterface.stopPush(getInstance().getApplicationContext());
        LPPrefUtils.putBoolean("ISEXITLOGIN", true);
        LPPrefUtils.putBoolean("ISLOGINING", false);//登录状态存储
        setPushAliasAndTags("", "", "", "");
        notiManager.cancel(1);
        AppManager.getAppManager().AppExit();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is required because startActivity is called on the Application rather than on
        // an Activity. CLEAR_TOP together with SINGLE_TOP reuses an existing LoginActivity in the
        // task and clears the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * account is used as the push alias and is also added as a tag. xiaoquName becomes a tag only
     * when non-empty. The HashSet drops duplicates, so com "A", city "A", account "B" gives the
     * tags {"A", "B"}. The callback only logs the result.
     */
    public void setPushAliasAndTags(String com, String city, String xiaoquName, String account) {
        Set<String> sets = new HashSet<String>();
        sets.add(com);
        sets.add(city);
        sets.add(account);
        Log.e("推送数据", com + "=====" + city + "====" + account);
        if (!TextUtils.isEmpty(xiaoquName)) sets.add(xiaoquName);
        JPushInterface.setAliasAndTags(getInstance().getApplicationContext(), account, sets, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                Log.i("极光推送", responseCode + "==" + alias);
            }
        });
    }
}
