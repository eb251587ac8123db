/*
 * Public-field record with string fields, a list of image path strings, a PartyBranchObj, a
 * UserObj and a nested EchoWallReplyObj.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

// 聊聊
public class MyEchoWallObj extends BaseBean {
   public String id;
   public String showCreateTime;
   public String satisfaction;
   public String title;
   public String content;
   public String classify;

    public ArrayList<String> imgPaths;
   public PartyBranchObj quizBranch;
   public UserObj quizMember;
    public  EchoWallReplyObj echoWall;
}
