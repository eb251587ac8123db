// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk;

/**
 * How new messages are to be announced in the status bar; ECDevice.setNotifyOptions keeps them.
 */
public class ECNotifyOptions {

    boolean newMsgNotify = true;
    int icon;
    boolean silenceEnable;
    int silenceStartHour;
    int silenceStartMinute;
    int silenceEndHour;
    int silenceEndMinute;
    boolean shake;
    boolean sound;

    public void setNewMsgNotify(boolean newMsgNotify) {
        this.newMsgNotify = newMsgNotify;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setSilenceEnable(boolean silenceEnable) {
        this.silenceEnable = silenceEnable;
    }

    public void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
        this.silenceStartHour = startHour;
        this.silenceStartMinute = startMinute;
        this.silenceEndHour = endHour;
        this.silenceEndMinute = endMinute;
    }

    public void enableShake(boolean shake) {
        this.shake = shake;
    }

    public void enableSound(boolean sound) {
        this.sound = sound;
    }

    @Override
    public String toString() {
        return "ECNotifyOptions{newMsgNotify=" + newMsgNotify + ", silence=" + silenceEnable + " "
                + silenceStartHour + ":" + silenceStartMinute + "-" + silenceEndHour + ":" + silenceEndMinute
                + ", shake=" + shake + ", sound=" + sound + "}";
    }
}
