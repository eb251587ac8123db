package com.velneria.partywork.inter;

import android.os.Message;

/**
 * Told by MessagePresenter when MessageEvent posts a message, so a screen can refresh its unread
 * counts.
 */
public interface MsgUpdateInterface {

    void updateMsg(Message msg);
}
