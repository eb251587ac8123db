package com.velneria.partywork.util;

import android.os.Message;

import java.util.Observable;

/**
 * The app-wide observable for new-message notices. MessagePresenter subscribes between start()
 * and stop(); sendMessage hands a Message to every subscriber on the calling thread.
 */
public class MessageEvent extends Observable {

    private static volatile MessageEvent mInstance;

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        if (mInstance == null) {
            synchronized (MessageEvent.class) {
                if (mInstance == null) {
                    mInstance = new MessageEvent();
                }
            }
        }
        return mInstance;
    }

    /**
     * Notifies every subscriber with msg. Observable only notifies after setChanged, which is why
     * posting goes through here.
     */
    public void sendMessage(Message msg) {
        setChanged();
        notifyObservers(msg);
    }
}
