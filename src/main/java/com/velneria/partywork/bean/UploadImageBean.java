/*
 * Public fields on top of EntityBean, set and read directly without accessors.
 */
package com.velneria.partywork.bean;

public class UploadImageBean extends EntityBean {

    public String imageId;
    public String msgContent;
    public String level;
}
