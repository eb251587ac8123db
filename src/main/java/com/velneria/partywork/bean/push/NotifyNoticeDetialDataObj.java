/*
 * Adds one string, mobilHtmlPath, to what EntityBean carries; the setter stores it as given and
 * the getter returns it unchanged, null until set.
 */
package com.velneria.partywork.bean.push;

import com.velneria.partywork.bean.EntityBean;

public class NotifyNoticeDetialDataObj extends EntityBean{

    private String mobilHtmlPath;


    public String getMobilHtmlPath() {
        return mobilHtmlPath;
    }

    public void setMobilHtmlPath(String mobilHtmlPath) {
        this.mobilHtmlPath = mobilHtmlPath;
    }
}
