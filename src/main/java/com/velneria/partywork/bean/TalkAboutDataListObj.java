/*
 * Holds one post about people and affairs as read-only data: its id, title, snippet, display time,
 * pictures, author and category, plus its view and comment counts.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * One post about people and affairs: its type, text, pictures, views and comments.
 */
public class TalkAboutDataListObj extends BaseBean {
    private String id;
    private String title;
    private String snippetInfo;
    private String showCreateTime;
    /**
     * Number of views of the post, per the class comment.
     */
    private int degreeCount;
    private int commentCount;
    /**
     * Paths of the post's pictures.
     */
    private ArrayList<String> imgPaths;
    private UserObj user;
    /**
     * Category of the post, stored in the same type object that activities use.
     */
    private BranchActivitisTypeObj dscussBusinessType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippetInfo() {
        return snippetInfo;
    }

    public String getShowCreateTime() {
        return showCreateTime;
    }

    public int getDegreeCount() {
        return degreeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public ArrayList<String> getImgPaths() {
        return imgPaths;
    }

    public UserObj getUser() {
        return user;
    }

    public BranchActivitisTypeObj getDscussBusinessType() {
        return dscussBusinessType;
    }
}
