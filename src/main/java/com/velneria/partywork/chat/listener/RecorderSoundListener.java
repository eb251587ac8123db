/*
 * Callbacks through which a voice recorder reports loudness in decibels, a failure, the finished
 * file with its length, and elapsed seconds.
 */
package com.velneria.partywork.chat.listener;

import java.io.File;

public interface RecorderSoundListener {
    void amplitude(double db);
    void recordFail();
    void stopRecording(File audioUrl,int length);
    void voiceLength(int seconds);

}
