/*
 * Models a self-assessment detail: one form record plus its list of plates, each carrying its own
 * self, base and final scores. Both nested types are non-static inner classes extending
 * EntityBean, with public fields and no accessors.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * 自评明细
 */
public class SelfAssessmentDetailBean extends BaseBean {

    public AchievementsFormBean achievementsForm;

    public ArrayList<AchievementsPlatesBean> achievementsPlates;

    public class AchievementsFormBean extends EntityBean{

        public String classType;
        public int score; // 分数
        public String id;
        public String name; // 名称
        public String isUse;
        public String showBenginDate;
        public String showCreateTime;
        public String showEndDate; // 时间
        public String submitPartyMemberName; // 党员名称
        public String submitPartyMemberOccupation;  // 党员职业
        public String submitpartyBranchName; // 提交名称
        public String submitpartyBranchType;
        /**
         * A single String, not a parsed structure; callers must decode it themselves.
         */
        public String selfItemsAndScores; // 自评
        public int selfScore;
        public int finalScore;
    }

    public class AchievementsPlatesBean extends EntityBean{

        /**
         * Scores are ints, so fractional values cannot be held in these fields.
         */
        public int selfScore;
        public int score;
        public String id;
        public String name;
        public String isUse;
        public int finalScore;
        public String selfItemsAndScores;
        public String showCreateTime; // 时间
        public String showBenginDate;
    }
}
