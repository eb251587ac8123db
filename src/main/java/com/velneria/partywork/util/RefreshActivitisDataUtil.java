/*
 * Holds one RefreshTMCAndActivitisInterface callback for the whole process. One screen registers
 * it with setRefreshData, and another fetches it with getmRefresh to trigger the refresh; it is
 * null until set.
 */
package com.velneria.partywork.util;

import com.velneria.partywork.inter.RefreshTMCAndActivitisInterface;

public class RefreshActivitisDataUtil {

    private RefreshTMCAndActivitisInterface mRefresh;
    private static RefreshActivitisDataUtil mInstance;

    private RefreshActivitisDataUtil() {
    }

    /**
     * Created lazily on first call; the synchronized block with a second null check keeps two
     * threads from each creating an instance.
     */
    public static RefreshActivitisDataUtil getInstance() {
        if (mInstance == null) {
            synchronized (RefreshActivitisDataUtil.class) {
                if (mInstance == null) {
                    mInstance = new RefreshActivitisDataUtil();
                }
            }
        }
        return mInstance;
    }

    public RefreshTMCAndActivitisInterface getmRefresh() {
        return mRefresh;
    }

    /**
     * Replaces any callback registered earlier; passing null unregisters it.
     */
    public void setRefreshData(RefreshTMCAndActivitisInterface mRefresh) {
        this.mRefresh = mRefresh;
    }
}
