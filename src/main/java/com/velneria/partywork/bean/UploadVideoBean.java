/*
 * Public id and name fields added to BaseBean, read and written directly.
 */
package com.velneria.partywork.bean;

public class UploadVideoBean extends BaseBean {
    public String videoId;
    public String videoName;
}
