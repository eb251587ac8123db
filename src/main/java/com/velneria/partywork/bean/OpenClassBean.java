/*
 * Holds one open class row: its id, title and page path, read-only since no field has a setter.
 */
package com.velneria.partywork.bean;

/**
 * One open class page.
 */
public class OpenClassBean extends BaseBean {
    private String id;
    private String title;
    private String mobilHtmlPath;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMobilHtmlPath() {
        return mobilHtmlPath;
    }
}
