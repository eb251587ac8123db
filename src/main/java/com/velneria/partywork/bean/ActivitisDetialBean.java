/*
 * Carries one activity's details with its own level and msgContent fields instead of extending
 * BaseBean; the activity, its type, branch and publisher are nested inner objects reached through
 * branchActivitie.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ActivitisDetialBean  {

    public String level;
    public String msgContent;

    public BranchActivitieBean branchActivitie;

    /**
     * Inner and non-static, like the other nested types here, so each instance needs an enclosing
     * ActivitisDetialBean.
     */
    public class BranchActivitieBean{
        public String id;
        public ActivitieTypeBean activitieType; //分类
        public PartyBranchBean partyBranch;     //支部
        public String title;                    //主题或标题
        /**
         * Counts are typed unevenly: degreeCount, forwardCount, toBeCount and toCount are Strings
         * that stay null when unset, while commentCount, successCommentCount and praiseCount are
         * ints that default to 0.
         */
        public String degreeCount;              //参与人数
        public String content;                  //内容
        /**
         * Both media lists are null until set, so code reading them must check before iterating.
         */
        public ArrayList<String> imgPaths;
        public ArrayList<String> videoPaths;

        public String forwardCount;         //转发数
        public int commentCount;            //评论数
        public int successCommentCount;     //审核评论数
        public int praiseCount;             //点赞数

        public String showBeginDate;        //活动时间
        public String showCreateTime;       //发布时间
        public String meetingPlace;         //会议地点
        public String partyMemberName;      //参与的会议人,用逗号隔开
        public String visibleRangeId;       //活动传达范围
        public String visibleRangeName;
        public String noParticipant;        //可参加人员名称
        public PartyMemberBean partyMember;        //发布人

        public String toBeCount;            //待审核数
        public String toCount;              //未参与数

    }
    public class ActivitieTypeBean{
        public String id;
        public String type;
        public String showCreateTime;//创建时间
        public String imgPath;
    }

    public class PartyMemberBean{
        public String name ;
    }
    public class PartyBranchBean{
        public String id;
        public String myPartyTotalBranchId;
        public String myPartyCommitteeId;
        public String myPartyWorkCommitId;
        public String name;
        public String type;
        public String address;
        public String showCreateTime;//创建时间
    }
}
