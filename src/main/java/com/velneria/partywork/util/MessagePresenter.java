/*
 * Bridges the shared MessageEvent observable to a MsgUpdateInterface. start() registers this
 * presenter, each notification's data is cast to android.os.Message and passed to updateMsg, and
 * stop() removes the registration so the observable no longer holds it.
 */
package com.velneria.partywork.util;

import android.os.Message;

import com.velneria.partywork.inter.MsgUpdateInterface;

import java.util.Observable;
import java.util.Observer;

public class MessagePresenter implements Observer {

    private MsgUpdateInterface msgUpdateInterface;

    public MessagePresenter(MsgUpdateInterface msgUpdateInterface) {
        this.msgUpdateInterface = msgUpdateInterface;
    }

    public void start() {
        // java.util.Observable ignores an observer that is already registered, so calling start
        // twice still gives one update per event.
        MessageEvent.getInstance().addObserver(this);
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            // Data of any other type throws ClassCastException here; null data is skipped above.
            Message message = (Message) data;
            if (message != null) {
                if (msgUpdateInterface != null) {
                    msgUpdateInterface.updateMsg(message);
                }
            }
        }
    }
}
