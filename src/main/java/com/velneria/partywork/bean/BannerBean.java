package com.velneria.partywork.bean;

/**
 * One banner slide: its picture under res/, its title and the page it opens.
 */
public class BannerBean extends BaseBean {
    private String title;
    private String imgPath;
    private String mobilHtmlPath;

    public String getTitle() {
        return title;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getMobilHtmlPath() {
        return mobilHtmlPath;
    }
}
