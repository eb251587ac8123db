/*
 * A plain mutable record: the no-argument constructor and the setters build a message, and the
 * Parcel pair carries it across a broadcast. writeToParcel writes the fields and the protected
 * constructor reads them back by position, so both sequences must list the same fields in the same
 * order with the same types. CREATOR connects Android's unmarshalling to that constructor. Nothing
 * here validates a value; each setter stores what it is given.
 */
package com.velneria.partywork.chat.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the branch group chat as InviteMessgeDao stores it (table groupmsg), and as the chat
 * broadcast "receir" carries it (extra RECEIVE_MSG), hence Parcelable.
 */
public class InviteMessage implements Parcelable {
    // sender's account (userid column)
    private String id;
    // "1" sent by me, "0" received
    private String from;
    private String groupId;
    private String groupName;
    private String reason;
    // send time, ms since 1970
    private long time;
    // sender's nickname
    private String name;
    // image messages: the picture (local path when sent, remote address when received)
    private String avatar;
    // voice messages: local file
    private String voiceFile;
    // voice messages: length in seconds
    private int duration;
    // sender's photo address
    private String head;
    // text body
    private String content;
    // TXT, IMAGE, VOICE or SHARE
    private String type;
    private String msgId;
    // send state: 1 sending, then the state the send result gives
    private int status;
    /**
     * imageWidth and imageHeight are primitive ints, so they read 0 when never set.
     */
    private int imageWidth;
    private int imageHeight;
    // shared items: the item's id and what the share card shows
    private String activityID;
    private String title;
    private String snippeInfo;
    private String mobileHtmlPath;
    /**
     * videoPaths is one string here, whereas ThemeEduDetailResult holds a list, so copying between
     * them needs a conversion.
     */
    private String videoPaths;
    /**
     * showCreatTime is a ready-made string kept apart from time; nothing here derives one from the
     * other.
     */
    private String showCreatTime;
    private String imagePath;

    /**
     * Builds a message through the setters; every field starts as null or 0.
     */
    public InviteMessage() {
    }

    protected InviteMessage(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them. Parcel data carries no
        // names, so a reordered or missing line shifts every later value into the wrong field.
        id = in.readString();
        from = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        reason = in.readString();
        // time is read with readLong to match writeLong; reading it as an int would misalign
        // everything after it.
        time = in.readLong();
        name = in.readString();
        avatar = in.readString();
        voiceFile = in.readString();
        duration = in.readInt();
        head = in.readString();
        content = in.readString();
        type = in.readString();
        msgId = in.readString();
        status = in.readInt();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        activityID = in.readString();
        title = in.readString();
        snippeInfo = in.readString();
        mobileHtmlPath = in.readString();
        videoPaths = in.readString();
        showCreatTime = in.readString();
        imagePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the layout that the Parcel constructor reads back, so a new
        // field must be added here and there at the same position. Null strings pass through,
        // because writeString and readString both carry null.
        dest.writeString(id);
        dest.writeString(from);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(reason);
        dest.writeLong(time);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(voiceFile);
        dest.writeInt(duration);
        dest.writeString(head);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeString(msgId);
        dest.writeInt(status);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeString(activityID);
        dest.writeString(title);
        dest.writeString(snippeInfo);
        dest.writeString(mobileHtmlPath);
        dest.writeString(videoPaths);
        dest.writeString(showCreatTime);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        // This is 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android uses this static field to rebuild messages from a Parcel, such as the RECEIVE_MSG
     * extra; createFromParcel delegates to the protected constructor.
     */
    public static final Creator<InviteMessage> CREATOR = new Creator<InviteMessage>() {
        @Override
        public InviteMessage createFromParcel(Parcel in) {
            return new InviteMessage(in);
        }

        @Override
        public InviteMessage[] newArray(int size) {
            // Returns an empty array of the requested size, which Parcel fills when reading arrays
            // of messages.
            return new InviteMessage[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        // setTime stores the raw long; no unit check or conversion happens here.
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVoiceFile() {
        return voiceFile;
    }

    public void setVoiceFile(String voiceFile) {
        this.voiceFile = voiceFile;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        // duration is not checked, so a zero or negative length is stored as given.
        this.duration = duration;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        // Any int is accepted; nothing here limits status to the states the field comment names.
        this.status = status;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        // activityID is the only link back to the shared item; the other share fields hold what
        // the card displays.
        this.activityID = activityID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippeInfo() {
        return snippeInfo;
    }

    public void setSnippeInfo(String snippeInfo) {
        this.snippeInfo = snippeInfo;
    }

    public String getMobileHtmlPath() {
        return mobileHtmlPath;
    }

    public void setMobileHtmlPath(String mobileHtmlPath) {
        this.mobileHtmlPath = mobileHtmlPath;
    }

    public String getVideoPaths() {
        return videoPaths;
    }

    public void setVideoPaths(String videoPaths) {
        this.videoPaths = videoPaths;
    }

    public String getShowCreatTime() {
        return showCreatTime;
    }

    public void setShowCreatTime(String showCreatTime) {
        this.showCreatTime = showCreatTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        // imagePath is set independently of avatar; neither setter touches the other.
        this.imagePath = imagePath;
    }
}
