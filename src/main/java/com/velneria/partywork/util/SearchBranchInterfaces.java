/*
 * Process-wide singleton holding one SearchBranch callback. A screen registers it with
 * setQuestionRegion, and another screen reads it with getRegion and calls confirmButton with the
 * chosen branch's id and title.
 */
package com.velneria.partywork.util;

public class SearchBranchInterfaces {

    private SearchBranch mRegion;
    private static SearchBranchInterfaces mInstance;

    private SearchBranchInterfaces() {
    }

    public static SearchBranchInterfaces getInstance() {
        if (mInstance == null) {
            synchronized (SearchBranchInterfaces.class) {
                if (mInstance == null) {
                    mInstance = new SearchBranchInterfaces();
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
     * Clears the singleton, so the next getInstance returns a new holder with no callback.
     */
    public void setNull() {
        SearchBranchInterfaces.mInstance = null;
    }

    /**
     * Nested here, so this is a different type from SearchSecondBranchInterface.SearchBranch
     * despite the same method.
     */
    public interface SearchBranch {
        public void confirmButton(String id, String title);
    }
}
