/*
 * One question wall entry made of text fields, image paths and the asking branch and member. It
 * holds a single EchoWallReplyObj rather than a list of replies.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class QuestionWallListDataObj extends BaseBean {
    public String classify;
    public String content;
    public EchoWallReplyObj echoWall;
    public String id;
    public ArrayList<String> imgPaths;
    public PartyBranchObj quizBranch;
    public UserObj quizMember;
    public String satisfaction;
    public String showCreateTime;
    public String title;
}
