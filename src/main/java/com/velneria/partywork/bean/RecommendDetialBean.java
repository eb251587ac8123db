/*
 * Models the detail of one vote activity: the activity record, its selectable options, and two
 * values about the current user's voting state. The nested classes are non-static inner classes,
 * so any instance built in code needs an enclosing RecommendDetialBean.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * 说明：推优荐先详情model类
 */
public class RecommendDetialBean extends BaseBean {

    public ActivityVoteDataBean activityVote; // 活动详情
    public ArrayList<VoteOptionBean> voteOption; // 活动选项
    /**
     * Held as a String, unlike the per-option isCanVote flag in VoteOptionBean, which is a
     * boolean.
     */
    public String isCanVote; // 是否可以投票
    public String myVotedOptionId; // 我所投票的选项

    public class ActivityVoteDataBean extends EntityBean{
        public PartyBranchObj partyBranch; // 所在组织
        public String id;
        public String title; // 名称
        public ArrayList<String> imgPaths; // 图片
        public String showCreateTime; // 创建时间
        public UserObj user; // 创建人
        public String beginDate;
        public String endDate;
        public String describe; // 活动描述
        public String setting; // 设置
        public String ruleInfo;
        public String state;
        public String type;
        public ArrayList<String> videoPaths; // 视频
        public int degreeCount; // 阅读量
        public int voteCount; // 投票数
    }

    public class VoteOptionBean extends EntityBean{
        public String id;
        public String name; // 选项名称
        public String imgPath; //图片
        public String imgName; // 图片名称
        public int voteCount; //投票人数
        public String showCreateTime;
        public int sortNum;
        public String isUse;
        /**
         * A primitive boolean, so it reads false whenever no value was set.
         */
        public boolean isCanVote; // 是否可以点赞
    }
}
