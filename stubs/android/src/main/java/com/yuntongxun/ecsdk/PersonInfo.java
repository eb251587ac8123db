// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk;

/**
 * The logged-in user's profile shown with the messages he sends.
 */
public class PersonInfo {

    private String nickName;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    String getNickName() {
        return nickName;
    }
}
