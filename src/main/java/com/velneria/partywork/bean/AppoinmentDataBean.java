/*
 * One list entry with id, title, display time, image path and mobile page path, all plain strings.
 */
package com.velneria.partywork.bean;

public class AppoinmentDataBean extends EntityBean{
    public String id;
    public String title;
    public String showCreateTime;
    public String imgPath;
    public String mobilHtmlPath;
}
