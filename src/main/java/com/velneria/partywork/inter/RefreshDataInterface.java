package com.velneria.partywork.inter;

/**
 * Process-wide holder for the one screen that wants to reload after another screen has changed
 * data on the server (study time recorded, profile changed, an item submitted). The last
 * setRefreshData wins. This is a channel of its own: util.RefreshDataInterface holds a different
 * callback (confirmButton) in a different slot.
 */
public class RefreshDataInterface {

    private RefreshData mRefresh;
    private static RefreshDataInterface mInstance;

    private RefreshDataInterface() {
    }

    public static RefreshDataInterface getInstance() {
        if (mInstance == null) {
            synchronized (RefreshDataInterface.class) {
                if (mInstance == null) {
                    mInstance = new RefreshDataInterface();
                }
            }
        }
        return mInstance;
    }

    public RefreshData getmRefresh() {
        return mRefresh;
    }

    public void setRefreshData(RefreshData mRefresh) {
        this.mRefresh = mRefresh;
    }

    public interface RefreshData {
        /**
         * @param data what changed, or null when the receiver should simply reload
         */
        void onRefreshData(Object data);
    }
}
