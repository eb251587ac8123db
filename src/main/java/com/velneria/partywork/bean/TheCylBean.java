/*
 * Holds one notification or article as data: its id, title, creation time and mobile HTML page
 * path.
 */
package com.velneria.partywork.bean;

/**
 * One notification or article; isReaded is -1 until the member has read it.
 */
public class TheCylBean extends BaseBean {
    private String id;
    private String title;
    private String createTime;
    private String mobilHtmlPath;
    /**
     * Per the class comment, -1 means unread. This is the only field with a setter, so the read
     * state can be updated in place.
     */
    private int isReaded;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMobilHtmlPath() {
        return mobilHtmlPath;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }
}
