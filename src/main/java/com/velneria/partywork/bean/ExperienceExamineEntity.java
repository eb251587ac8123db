/*
 * Holds one experience post of the review list, with its author, the branch it belongs to and its
 * image paths. No field has a setter, so rows are read-only to the code here.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * One experience (insight) post waiting for or past review; state is its review state.
 */
public class ExperienceExamineEntity extends BaseBean {
    private String id;
    private String title;
    private String content;
    /**
     * The review state is kept as the raw string from the answer; no value is checked here.
     */
    private String state;
    private String showCreateTime;
    private ArrayList<String> imgPaths;
    private UserObj user;
    private PartyBranchObj belongBranch;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getState() {
        return state;
    }

    public String getShowCreateTime() {
        return showCreateTime;
    }

    public ArrayList<String> getImgPaths() {
        return imgPaths;
    }

    public UserObj getUser() {
        return user;
    }

    public PartyBranchObj getBelongBranch() {
        return belongBranch;
    }
}
