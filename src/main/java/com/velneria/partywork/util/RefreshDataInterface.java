/*
 * Process-wide singleton holding one RefreshData callback. One screen registers it with
 * setQuestionRegion, and another reads it with getRegion to pass back a count, department,
 * conversion rate, satisfaction value and a name.
 */
package com.velneria.partywork.util;

public class RefreshDataInterface{

    private RefreshData mRegion;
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

    public RefreshData getRegion() {
        return mRegion;
    }

    public void setQuestionRegion(RefreshData mRegion) {
        this.mRegion = mRegion;
    }


    /**
     * Drops the singleton, so the next getInstance builds a fresh one with no callback; anyone
     * still holding the old instance keeps its callback.
     */
    public void setNull() {
        RefreshDataInterface.mInstance = null;
    }

    public interface RefreshData {
        /**
         * Called when the user confirms; the five values are passed through as given.
         */
        public void confirmButton(int num, int department, int conversionRate, int memberSatisfaction, String aduitName);
    }
}
