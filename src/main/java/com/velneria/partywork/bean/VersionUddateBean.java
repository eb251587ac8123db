package com.velneria.partywork.bean;

/**
 * The newest app version: its number, what changed, and the download path (imgPath).
 */
public class VersionUddateBean extends BaseBean {
    private String verNum;
    private String content;
    private String imgPath;

    public String getVerNum() {
        return verNum;
    }

    public String getContent() {
        return content;
    }

    public String getImgPath() {
        return imgPath;
    }
}
