/*
 * Holds one article of the series-speech and constitution lists as read-only data: its id, title,
 * short snippet, creation time as display text and the path of its mobile HTML page.
 */
package com.velneria.partywork.bean;

/**
 * One article of the series-speech and constitution lists.
 */
public class SerailTalkListObj extends BaseBean {
    private String id;
    private String title;
    private String snippetInfo;
    private String showCreateTime;
    private String mobilHtmlPath;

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

    public String getMobilHtmlPath() {
        return mobilHtmlPath;
    }
}
