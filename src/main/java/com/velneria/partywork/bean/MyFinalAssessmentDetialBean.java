/*
 * Combines one record, the form it uses and a list of plates. Each plate holds its own
 * achievementsItems list of AchievementsItemsBean.AchievementsItemsDataBean entries. All three
 * nested classes are non-static, so each instance needs an enclosing MyFinalAssessmentDetialBean.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class MyFinalAssessmentDetialBean extends BaseBean {

    public AchievementsFormRecordBean achievementsFormRecord;

    public AchievementsFormBean achievementsForm;

    public ArrayList<AchievementsPlatesBean> achievementsPlates;

    public class AchievementsFormRecordBean extends EntityBean {
        public String showCreateTime;
        public int finalScore;
        public String partyMemberId;
        /**
         * Typed as JXAppraisForm, a different type from the AchievementsFormBean held in
         * achievementsForm.
         */
        public JXAppraisForm form;
        public int selfScore;
        public String id;
        public String isUse;
        public String partyBranchName;
        public String partyBranchType;
        public String partyMemberName;
        public UserObj user;
        public String partyMemberOccupation;

    }

    public class AchievementsFormBean extends EntityBean {
        public String showCreateTime;
        public int score;
        public String id;
        public String name;
        public String classType;

    }

    public class AchievementsPlatesBean extends EntityBean {
        public String showCreateTime;
        public int finalScore;
        public JXAppraisForm form;
        public int selfScore;
        /**
         * The only boolean field here; it reads false until set.
         */
        public boolean isCheck;
        public String id;
        public String name;
        public int score;
        public String isUse;

        public ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> achievementsItems;

    }
}
