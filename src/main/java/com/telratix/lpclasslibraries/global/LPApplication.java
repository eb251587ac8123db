/*
 * Application subclass that, in onCreate, stores itself and a new Handler in static fields, which
 * getContext and getMainHandler return; both are null until onCreate has run. A location object is
 * created only when mIsLocation is true at that point. initImageLoader is a separate static step
 * that builds one configuration and initialises the ImageLoader singleton with it, so callers must
 * invoke it before loading images.
 */
package com.telratix.lpclasslibraries.global;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telratix.lpclasslibraries.thirdparty.location.LPBaiduLocation;

/**
 *	全局Android Application全局管理类
 */
public class LPApplication extends Application {

	private static Handler mHandler;
	private static Context mContext;
	/** 是否需要定位 */
    protected static boolean mIsLocation = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs on the main thread, so the no-argument Handler is bound to the main
		// looper.
		this.mHandler = new Handler();
		this.mContext = this;
		initLocation();
	}

    /**
     * 初始化定位控件
     */
    private void initLocation() {
        // mIsLocation defaults to false, so a subclass must set it before this onCreate runs, or
        // no location object is made.
        if (mIsLocation) {
            new LPBaiduLocation(this);
        }
    }

	/**
	 * Builder settings are applied in order, and build() runs only on the last line.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);

		// TODO 多线程属性
		config.threadPriority(Thread.NORM_PRIORITY - 2);

		//是否验证图片使用图片大小 <<默认>>
		config.denyCacheImageMultipleSizesInMemory();
		// TODO 文件名生成策略。MD5
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// TODO 开发的硬盘的缓存大小
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		// 5 * 1024 is 5120 bytes; memoryCacheSizePercentage below also sets the memory cache size.
		config.memoryCacheSize(5 * 1024);
		// TODO 图片加载的时候的
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// Null executors leave the builder to create its own, using the thread priority set above
		// and the pool size of 1 below.
		config.taskExecutor(null);
		config.taskExecutorForCachedImages(null);
		config.threadPoolSize(1);

		// TODO 图片内存缓存策略
		config.memoryCache(null);
		//即使是用百分比，最后也是要转成一个具体值的
		config.memoryCacheSizePercentage(3);
		//缓存数量
		config.diskCacheFileCount(100);

		config.imageDownloader(new BaseImageDownloader(context));
		config.imageDecoder(new BaseImageDecoder(true));
		config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * 获取主线程的Handler
	 * @return
	 */
	public static Handler getMainHandler() {
        // Returns null if called before onCreate.
        return mHandler;
    }

	/**
	 * 获取apllication
	 * @return
	 */
	public static Context getContext() {
		return mContext;
	}
}
