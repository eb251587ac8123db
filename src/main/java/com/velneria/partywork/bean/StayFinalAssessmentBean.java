package com.velneria.partywork.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 说明：待终评明细
 */
public class StayFinalAssessmentBean extends BaseBean {

    public AchievementsFormBean achievementsForm; // 主表

    public AchievementsFormRecordBean achievementsFormRecord; // 子表

    public ArrayList<AchievementsPlatesBean> achievementsPlates;

    /**
     * It is Serializable but also a non-static inner class, so it holds a hidden reference to the
     * enclosing bean, which Java serialization writes too.
     */
    public class AchievementsFormBean implements Serializable{ // 主表
        public String id;
        public String showCreateTime; // 提交时间
        public String name; // 名称
        public String classType; // 分值类型
        public int score; // 分值
    }

    public class AchievementsFormRecordBean implements Serializable{ // 对应主表
        public String id;
        public UserObj user; // 数据提交人
        public JXAppraisForm form; // 主表ID(classType)
        public String partyMemberName; // 党员姓名
        public String showCreateTime; // 创建时间
        public String partyBranchName; // 所属党组织
        public String partyMemberId; // 对应用户的id
        // {"扎实履行基本职责与承担党员联系户":2.0}
        public String selfItemsAndScores; // 自评分数 json格式字符串
        /**
         * This is an int, while the per-item values in selfItemsAndScores are decimals such as
         * 2.0. A fractional total cannot be held here.
         */
        public int selfScore; // 自评分数总和
        public int finalScore; // 评议分数总和
        /**
         * Kept as the String "0" or "1", not as a number or boolean.
         */
        public String isUse; // 数据状态（0,1）未使用，使用中
    }

    public class AchievementsPlatesBean implements Serializable{ // 关联主表
        public String id;
        public String name; // 名称
        public JXAppraisForm form; // 主表 id(classType)
        public int score;  // 分值
        public String showCreateTime; // 创建时间
        public String showBenginDate; // 声明时间
        public String isUse; //	数据状态 （0,1） 未使用，使用中
        /**
         * Elements use the nested AchievementsItemsBean.AchievementsItemsDataBean type. The list
         * is null until set.
         */
        public ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> achievementsItems; // id item_id 得分(评议得分) 扣分 评议扣分原因 每条数据都需要保存
        public String selfItemsAndScores; // 自评分数 json key itemId value selfScore 每条数据都需要保存
        // 自评明细显示评议分数总分及评议扣分记录
        public int selfScore; // 自评总和
        public int finalScore; // 评议总和
    }
}
