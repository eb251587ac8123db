package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * One course of the member learning lists; level "lr" is compulsory, "le" elective.
 */
public class PartyLearnBean extends BaseBean {
    private String id;
    private String title;
    private String level;
    private String mobilHtmlPath;
    private ArrayList<String> videoPaths;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLevel() {
        return level;
    }

    public String getMobilHtmlPath() {
        return mobilHtmlPath;
    }

    public ArrayList<String> getVideoPaths() {
        return videoPaths;
    }
}
