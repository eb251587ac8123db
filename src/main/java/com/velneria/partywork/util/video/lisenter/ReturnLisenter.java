/*
 * Single callback that a return action fires, with no arguments.
 */
package com.velneria.partywork.util.video.lisenter;

public interface ReturnLisenter {
    void onReturn();
}
