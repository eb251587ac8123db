/*
 * Holds one headline as read-only data: its title, rank, image path, display time and mobile HTML
 * page path.
 */
package com.velneria.partywork.bean;

/**
 * One headline; level tells its rank (the list marks it).
 */
public class TouTiaoNewsBean extends BaseBean {
    private String title;
    /**
     * The rank is kept as a string, not a number.
     */
    private String level;
    private String imgPath;
    private String showCreateTime;
    private String mobilHtmlPath;

    public String getTitle() {
        return title;
    }

    public String getLevel() {
        return level;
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
