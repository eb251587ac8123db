/*
 * Same holder pattern as SearchBranchInterfaces but a separate singleton, so a callback set here
 * does not reach listeners there. The callback gets the selected id and title through
 * confirmButton.
 */
package com.velneria.partywork.util;

public class SearchSecondBranchInterface {
    private SearchBranch mRegion;
    private static SearchSecondBranchInterface mInstance;

    private SearchSecondBranchInterface() {
    }

    /**
     * Built on first call; the second null check inside the lock stops two threads from each
     * creating one.
     */
    public static SearchSecondBranchInterface getInstance() {
        if (mInstance == null) {
            synchronized (SearchSecondBranchInterface.class) {
                if (mInstance == null) {
                    mInstance = new SearchSecondBranchInterface();
                }
            }
        }
        return mInstance;
    }

    public SearchBranch getRegion() {
        return mRegion;
    }

    public void setQuestionRegion(SearchBranch mRegion) {
        this.mRegion = mRegion;
    }


    /**
     * Resets the singleton; the callback goes with the old instance.
     */
    public void setNull() {
        SearchSecondBranchInterface.mInstance = null;
    }

    public interface SearchBranch {
        public void confirmButton(String id, String title);
    }
}
