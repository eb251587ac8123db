/*
 * Adds a title, a mobilHtmlPath and a list of video path strings to what EntityBean carries, each
 * reached through a plain getter and setter.
 */
package com.velneria.partywork.bean.push;

import com.velneria.partywork.bean.EntityBean;

import java.util.ArrayList;

public class PartyMemberLearnDataObj extends EntityBean {
    private String title ;

    private String mobilHtmlPath;

    /**
     * The setter keeps the caller's list reference and the getter hands out that same list, so
     * adding to it from outside changes this object; it stays null until set.
     */
    private ArrayList<String> videoPaths;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobilHtmlPath() {
        return mobilHtmlPath;
    }

    public void setMobilHtmlPath(String mobilHtmlPath) {
        this.mobilHtmlPath = mobilHtmlPath;
    }

    public ArrayList<String> getVideoPaths() {
        return videoPaths;
    }

    public void setVideoPaths(ArrayList<String> videoPaths) {
        this.videoPaths = videoPaths;
    }
}
