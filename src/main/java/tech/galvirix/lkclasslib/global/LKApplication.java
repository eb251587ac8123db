package tech.galvirix.lkclasslib.global;

import android.app.Application;
import android.content.Context;

/**
 * Base Application of the framework: keeps the application context for the utilities (toasts,
 * preferences, resources) that have none of their own.
 */
public class LKApplication extends Application {

    private static Context mContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    /**
     * The running application's context; null before it is attached.
     */
    public static Context getContext() {
        return mContext;
    }
}
