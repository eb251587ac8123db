package com.velneria.partywork.inter;

/**
 * Told by AudioMediaView whenever its playback progress moves, so the screen can restart its own
 * reading-time interval.
 */
public interface MedioPlayStateInterface {

    void isPlaying(boolean isPlaying);
}
