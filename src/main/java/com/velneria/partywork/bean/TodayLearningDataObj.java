/*
 * Holds today's learning item as read-only data: its title, display time and mobile HTML page
 * path.
 */
package com.velneria.partywork.bean;

/**
 * Today's learning item shown after login.
 */
public class TodayLearningDataObj extends BaseBean {
    private String title;
    private String showCreateTime;
    private String mobilHtmlPath;

    public String getTitle() {
        return title;
    }

    public String getShowCreateTime() {
        return showCreateTime;
    }

    public String getMobilHtmlPath() {
        return mobilHtmlPath;
    }
}
