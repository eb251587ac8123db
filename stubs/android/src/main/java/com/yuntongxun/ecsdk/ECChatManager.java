// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends group messages and fetches the files of received ones, in-process: a sent message is taken
 * (its file, if any, stays where it is and becomes its remote location), reported SUCCESS to the
 * sender and kept for the group's other members, whose receive listener gets it when they are connected.
 */
public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnDownloadMessageListener {
        void onDownloadMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    public interface OnRecordTimeoutListener {
        void onRecordingTimeOut(long duration);

        void onRecordingAmplitude(double amplitude);
    }

    public interface OnStopVoiceRecordingListener {
        void onRecordingComplete();
    }

    /** A voice message is at most 60 s long. */
    private static final long MAX_RECORDING_MILLIS = 60 * 1000L;

    private Handler recordingHandler;
    private Runnable recordingTimeout;
    /** Each group's messages, in the order sent, as its members receive them. */
    private final Map<String, List<ECMessage>> sentToGroup = new HashMap<String, List<ECMessage>>();
    /** How many of a group's messages each user has had, by user and group id. */
    private final Map<String, Integer> handed = new HashMap<String, Integer>();

    ECChatManager() {
    }

    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                ECError error = take(message);
                if (error != null) {
                    message.setMsgStatus(ECMessage.MessageStatus.FAILED);
                    listener.onSendMessageComplete(error, message);
                    return;
                }
                message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
                listener.onSendMessageComplete(ECError.success(), message);
                List<ECMessage> sent = sentToGroup.get(message.getTo());
                if (sent == null) {
                    sent = new ArrayList<ECMessage>();
                    sentToGroup.put(message.getTo(), sent);
                }
                sent.add(message.copyForReceiver());
                handed.put(ECDevice.loggedInUser() + " " + message.getTo(), sent.size());
            }
        });
    }

    /** Hands the logged-in user the messages that the other members sent to the group since he last had them. */
    void deliverPending(String groupId) {
        String user = ECDevice.loggedInUser();
        List<ECMessage> sent = sentToGroup.get(groupId);
        Integer had = handed.get(user + " " + groupId);
        if (user == null || sent == null) {
            return;
        }
        handed.put(user + " " + groupId, sent.size());
        for (ECMessage message : new ArrayList<ECMessage>(sent.subList(had == null ? 0 : had, sent.size()))) {
            if (!user.equals(message.getFrom())) {
                ECDevice.deliver(message);
            }
        }
    }

    /** Copies a received message's file from its remote location to the body's local path. */
    public void downloadMediaMessage(final ECMessage message, final OnDownloadMessageListener listener) {
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (!(message.getBody() instanceof ECFileMessageBody)) {
                    listener.onDownloadMessageComplete(new ECError(ECError.BAD_REQUEST, "no file in message"), message);
                    return;
                }
                ECFileMessageBody body = (ECFileMessageBody) message.getBody();
                if (body.getRemoteUrl() == null || body.getLocalUrl() == null) {
                    listener.onDownloadMessageComplete(new ECError(ECError.BAD_REQUEST, "no remote or local path"), message);
                    return;
                }
                File from = new File(body.getRemoteUrl());
                if (!from.isFile()) {
                    listener.onDownloadMessageComplete(new ECError(ECError.NOT_FOUND, "no file " + from), message);
                    return;
                }
                try {
                    copy(from, new File(body.getLocalUrl()));
                } catch (IOException e) {
                    listener.onDownloadMessageComplete(new ECError(ECError.IO_FAILURE, e.toString()), message);
                    return;
                }
                int size = (int) Math.min(Integer.MAX_VALUE, from.length());
                listener.onProgress(message.getMsgId(), size, size);
                listener.onDownloadMessageComplete(ECError.success(), message);
            }
        });
    }

    /**
     * Starts a recording session for a voice message. The app records the sound itself (its
     * RecorderUtil writes the file that sendVoice sends), so the session only keeps time: after 60 s
     * the listener is told of the timeout. The stand-in hears no sound, so it reports no amplitude.
     */
    public void startVoiceRecording(ECVoiceMessageBody body, final OnRecordTimeoutListener listener) {
        cancelRecordingTimeout();
        final long start = SystemClock.uptimeMillis();
        recordingHandler = ECDevice.mainHandler();
        recordingTimeout = new Runnable() {
            @Override
            public void run() {
                recordingTimeout = null;
                listener.onRecordingTimeOut(SystemClock.uptimeMillis() - start);
            }
        };
        recordingHandler.postDelayed(recordingTimeout, MAX_RECORDING_MILLIS);
    }

    public void stopVoiceRecording(final OnStopVoiceRecordingListener listener) {
        cancelRecordingTimeout();
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                listener.onRecordingComplete();
            }
        });
    }

    private void cancelRecordingTimeout() {
        if (recordingHandler != null && recordingTimeout != null) {
            recordingHandler.removeCallbacks(recordingTimeout);
        }
        recordingTimeout = null;
    }

    /** Null when the message can go to its group, else why not. */
    private static ECError take(ECMessage message) {
        ECError error = ECGroupManager.check(message.getTo());
        if (error != null) {
            return error;
        }
        if (message.getBody() == null) {
            return new ECError(ECError.BAD_REQUEST, "message has no body");
        }
        if (message.getBody() instanceof ECFileMessageBody) {
            ECFileMessageBody body = (ECFileMessageBody) message.getBody();
            File file = body.getLocalUrl() == null ? null : new File(body.getLocalUrl());
            if (file == null || !file.isFile()) {
                return new ECError(ECError.NOT_FOUND, "no file " + body.getLocalUrl());
            }
            body.setRemoteUrl(file.getAbsolutePath());
        }
        message.setFrom(ECDevice.loggedInUser());
        ECDevice.getECGroupManager().join(message.getTo());
        return null;
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
