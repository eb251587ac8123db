/*
 * Same pattern as RefreshActivitisDataUtil, but it is a separate singleton, so its registered
 * callback is independent of that one.
 */
package com.velneria.partywork.util;

import com.velneria.partywork.inter.RefreshTMCAndActivitisInterface;

public class RefreshTmcDataUtil {

    private RefreshTMCAndActivitisInterface mRefresh;
    private static RefreshTmcDataUtil mInstance;

    private RefreshTmcDataUtil() {
    }

    /**
     * Lazily created on first call; the second null check inside the lock keeps concurrent first
     * callers to a single instance.
     */
    public static RefreshTmcDataUtil getInstance() {
        if (mInstance == null) {
            synchronized (RefreshTmcDataUtil.class) {
                if (mInstance == null) {
                    mInstance = new RefreshTmcDataUtil();
                }
            }
        }
        return mInstance;
    }

    public RefreshTMCAndActivitisInterface getmRefresh() {
        return mRefresh;
    }

    public void setRefreshData(RefreshTMCAndActivitisInterface mRefresh) {
        this.mRefresh = mRefresh;
    }
}
