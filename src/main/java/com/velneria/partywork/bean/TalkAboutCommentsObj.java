/*
 * Pages TalkAboutCommentListObj entries through two public fields with no accessors.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * 说说评论model类
 */
public class TalkAboutCommentsObj extends BaseBean {

    public CurrentPageObjBean pageInfo;
    public ArrayList<TalkAboutCommentListObj> dataList;

}
