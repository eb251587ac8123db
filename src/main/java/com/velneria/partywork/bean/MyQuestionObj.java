/*
 * Public-field record with the same core fields as MyEchoWallObj, plus questioner, personLiable
 * and measures strings. timeLimit is also held as a string, so it is not parsed here.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

//聊聊 我(自己)的问题
public class MyQuestionObj extends BaseBean {
   public String id;
   public String showCreateTime;
   public String satisfaction;
   public String title;
   public String content;
   public String classify;
    public String questioner;
    public String personLiable;
    public String measures;
   public ArrayList<String> imgPaths;
   public PartyBranchObj quizBranch;
   public UserObj quizMember;
   public EchoWallReplyObj echoWall;
    public String timeLimit;
}
