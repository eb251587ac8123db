/*
 * Holds one organisation-dynamics article as read-only data: its title, short snippet, image path,
 * creation time as display text and the path of its mobile HTML page.
 */
package com.velneria.partywork.bean;

/**
 * One organisation-dynamics article.
 */
public class OrgBean extends BaseBean {
    private String title;
    private String snippetInfo;
    private String imgPath;
    private String showCreateTime;
    private String mobilHtmlPath;

    public String getTitle() {
        return title;
    }

    public String getSnippetInfo() {
        return snippetInfo;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getShowCreateTime() {
        return showCreateTime;
    }

    public String getMobilHtmlPath() {
        return mobilHtmlPath;
    }
}
