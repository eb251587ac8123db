package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * 说明：荐优推先数据model类
 */
public class RecommendBean extends BaseBean {

    public CurrentPageObjBean pageInfo; // 列表分页数据
    public ArrayList<RecommendListDataBean> dataList; //列表数据

    /**
     * This is a non-static inner class, so every instance needs an enclosing RecommendBean to
     * exist.
     */
    public class RecommendListDataBean extends EntityBean{
        public String id; //活动id
        public String title; // 活动标题
        public String showCreateTime; // 活动创建时间
        public String beginDate; //开始时间
        public String endDate; //结束时间
        public ArrayList<String> videoPaths; // 视频列表图
        /**
         * These are primitive ints, so they read as 0 rather than null when no value was set.
         */
        public int degreeCount; // 活动热度
        public int voteCount; //投票人数
        public UserObj user; // 发起人信息
        public String voteBranchName; // 党组织名称
        public String voteMemberName; // 发起者
        public String state; // 状态
    }
}
