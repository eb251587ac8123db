/*
 * Holds a list of performance score records, each an inner object with plain public fields and no
 * logic.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class AchievementsItemsBean extends BaseBean {

    public ArrayList<AchievementsItemsDataBean> achievementsItems;

    /**
     * Non-static inner class, so creating one in code needs an enclosing AchievementsItemsBean
     * instance.
     */
    public class AchievementsItemsDataBean extends EntityBean{
        public String id; //当前绩效打分id
        public String name;//绩效名称
        public JXAppraisForm form;
        public int score;//个人绩效得分
        public String content;//内容
        public int selfScore;//自评分
        public String showCreateTime;//创建时间
        public String quomodo; //汇评批次
        public int finalScore; //最终得分
    }
}
