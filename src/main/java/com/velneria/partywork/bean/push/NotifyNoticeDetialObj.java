/*
 * Wraps one NotifyNoticeDetialDataObj as msgNotify, so its path is reached by
 * getMsgNotify().getMobilHtmlPath(), which throws if msgNotify was never set.
 */
package com.velneria.partywork.bean.push;

import com.velneria.partywork.bean.BaseBean;

public class NotifyNoticeDetialObj extends BaseBean{

    private NotifyNoticeDetialDataObj msgNotify;



    public NotifyNoticeDetialDataObj getMsgNotify() {
        return msgNotify;
    }

    public void setMsgNotify(NotifyNoticeDetialDataObj msgNotify) {
        this.msgNotify = msgNotify;
    }
}
