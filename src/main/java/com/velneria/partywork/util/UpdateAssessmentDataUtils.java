/*
 * A process-wide registry: each list tab registers its callback through a setter, and the screen
 * that changes an appraisal fetches it through the matching getter and calls onUpdate.
 */
package com.velneria.partywork.util;

/**
 * Holds the three appraisal list tabs (to self-appraise, to finish, completed) so that the screen
 * that changes an appraisal can tell each tab to reload. Each slot keeps the last tab registered.
 */
public class UpdateAssessmentDataUtils {

    /**
     * Created lazily by getInstance and kept for the life of the process, together with whatever
     * callbacks it holds.
     */
    private static UpdateAssessmentDataUtils mInstance;

    /**
     * Each slot is null until its tab registers, so a caller must check the getter's result before
     * calling onUpdate.
     */
    private UpdateSelfAssesssmentInfer selfAssesssmentInfer;
    private UpdateEndAssesssmentInfer endAssesssmentInfer;
    private UpdateCompleteAssesssmentInfer completeAssesssmentInfer;

    private UpdateAssessmentDataUtils() {
    }

    public static UpdateAssessmentDataUtils getInstance() {
        // The second check inside the lock stops two threads that both saw null from each creating
        // an instance.
        if (mInstance == null) {
            synchronized (UpdateAssessmentDataUtils.class) {
                if (mInstance == null) {
                    mInstance = new UpdateAssessmentDataUtils();
                }
            }
        }
        return mInstance;
    }

    public UpdateSelfAssesssmentInfer getSelfAssesssmentInfer() {
        return selfAssesssmentInfer;
    }

    /**
     * Replaces any earlier callback; passing null empties the slot.
     */
    public void setUpdateSelfAssesssmentInfer(UpdateSelfAssesssmentInfer selfAssesssmentInfer) {
        this.selfAssesssmentInfer = selfAssesssmentInfer;
    }

    public UpdateEndAssesssmentInfer getEndAssesssmentInfer() {
        return endAssesssmentInfer;
    }

    public void setUpdateEndAssesssmentInfer(UpdateEndAssesssmentInfer endAssesssmentInfer) {
        this.endAssesssmentInfer = endAssesssmentInfer;
    }

    public UpdateCompleteAssesssmentInfer getCompleteAssesssmentInfer() {
        return completeAssesssmentInfer;
    }

    public void setUpdateCompleteAssesssmentInfer(UpdateCompleteAssesssmentInfer completeAssesssmentInfer) {
        this.completeAssesssmentInfer = completeAssesssmentInfer;
    }

    /**
     * 待自评列表
     */
    public interface UpdateSelfAssesssmentInfer {
        void onUpdate(boolean isUpdate);
    }

    /**
     * 待终评列表
     */
    public interface UpdateEndAssesssmentInfer {
        void onUpdate(boolean isUpdate);
    }

    /**
     * 已完成列表
     */
    public interface UpdateCompleteAssesssmentInfer {
        void onUpdate(boolean isUpdate);
    }
}
