// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk;

/**
 * One chat message, to a group (to and session id are the group id).
 */
public class ECMessage {

    public enum Type {
        TXT, IMAGE, VOICE
    }

    public enum Direction {
        SEND, RECEIVE
    }

    public enum MessageStatus {
        SENDING, SUCCESS, FAILED
    }

    private final Type type;
    private Direction direction = Direction.SEND;
    private MessageStatus msgStatus = MessageStatus.SENDING;
    private String msgId;
    private String from;
    private String to;
    private String sessionId;
    private long msgTime;
    private String userData;
    private ECMessageBody body;

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public Type getType() {
        return type;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    String getMsgId() {
        return msgId;
    }

    void setFrom(String from) {
        this.from = from;
    }

    String getFrom() {
        return from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getUserData() {
        return userData;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public ECMessageBody getBody() {
        return body;
    }

    /** The message as the group's members receive it. */
    ECMessage copyForReceiver() {
        ECMessage received = new ECMessage(type);
        received.direction = Direction.RECEIVE;
        received.msgStatus = MessageStatus.SUCCESS;
        received.msgId = msgId;
        received.from = from;
        received.to = to;
        received.sessionId = sessionId;
        received.msgTime = msgTime;
        received.userData = userData;
        received.body = body == null ? null : body.copyForReceiver();
        return received;
    }

    @Override
    public String toString() {
        return "ECMessage{" + type + " " + direction + " " + msgStatus + ", id=" + msgId + ", from=" + from
                + ", to=" + to + "}";
    }
}
