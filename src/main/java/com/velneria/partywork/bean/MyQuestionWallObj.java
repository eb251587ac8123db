/*
 * Public-field record much like MyQuestionObj. It carries reply data as three strings instead of
 * an EchoWallReplyObj field, and holds quizMemberId next to quizMember.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

//回音壁
public class MyQuestionWallObj extends BaseBean {
   public String id;
   public String showCreateTime;
   public String satisfaction;
   public String title;
   public String content;
   public String classify;
    public String echoWallBranchName;
    public String showEchoWallReplyTime;
    public String echoWallReplyContent;
    public ArrayList<String> imgPaths;
   public PartyBranchObj quizBranch;
   public UserObj quizMember;
    public String quizMemberId;
}
