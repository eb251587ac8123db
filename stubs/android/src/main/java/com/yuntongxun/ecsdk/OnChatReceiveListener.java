// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

/**
 * Told of the messages that reach the logged-in user. The in-process client delivers each group
 * message that another member sent to OnReceivedMessage; the other calls belong to a server that keeps
 * offline messages, notices and versions, which there is none of here.
 */
public interface OnChatReceiveListener {

    void OnReceivedMessage(ECMessage msg);

    void onReceiveMessageNotify(ECMessageNotify notify);

    void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice);

    void onOfflineMessageCount(int count);

    /** How many offline messages to fetch; -1 for all. */
    int onGetOfflineMessage();

    void onReceiveOfflineMessage(List<ECMessage> msgs);

    void onReceiveOfflineMessageCompletion();

    void onServicePersonVersion(int version);

    void onReceiveDeskMessage(ECMessage msg);

    void onSoftVersion(String version, int mode);
}
