/*
 * A pair of callbacks, one for a cancel choice and one for a confirm choice.
 */
package com.velneria.partywork.util.video.lisenter;

public interface TypeLisenter {
    void cancel();
    void confirm();
}
