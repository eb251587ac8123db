package com.velneria.partywork.bean;

import java.io.Serializable;

/**
 * Root of the response beans. The mobile interface answers with a status code (200 success,
 * 201 session expired, 500 failure with a message) and the message text in msg; the older
 * interface answers with level ("A" success, "E" failure, "D" session expired) and the message
 * in msgContent, which its screens read as fields.
 */
public class EntityBean implements Serializable {
    private int status;
    private String msg;
    public String level;
    public String msgContent;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
