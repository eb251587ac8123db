/*
 * Holds one problemWall detail record and a list of EchoWallReplyObj replies, alongside level and
 * msgContent strings.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class QuestionDetialBean extends BaseBean {
    public String level;
    public String msgContent;
    public QuestionDetialDataBean problemWall;
    public ArrayList<EchoWallReplyObj> dataList;

    /**
     * Detail record made of text fields, image paths, and the asking branch and member as
     * PartyBranchObj and UserObj; as an inner class it needs an enclosing QuestionDetialBean.
     */
    public class QuestionDetialDataBean {
        public String classify;
        public String content;
        public String id;
        public ArrayList<String> imgPaths;
        public String measures;
        public String personLiable;
        public String questioner;
        public PartyBranchObj quizBranch;
        public UserObj quizMember;
        public String regionName;
        public String satisfaction;
        public String showCreateTime;
        public String source;
        public String timeLimit;
        public String title;
    }
}
