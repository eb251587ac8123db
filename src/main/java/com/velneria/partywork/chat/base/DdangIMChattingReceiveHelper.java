/*
 * Receives chat messages from the ECSDK and keeps only those addressed to the group id stored in
 * preferences. Text, image and voice messages become InviteMessage records saved through
 * InviteMessgeDao. For each record it may post a system notification through notifyMSG, refresh
 * the sender's stored avatar or nickname, and send "clean" and "CHAT_NUM" broadcasts, plus a
 * "receir" broadcast carrying the record for shares, images and voice. Offline batches are
 * replayed through OnReceivedMessage with the static flags isOffline and isFristLine set, which
 * suppresses per-message notifications. The completion callback then posts a single summary
 * notification instead.
 */
package com.velneria.partywork.chat.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.ChatActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.chat.db.InviteMessage;
import com.velneria.partywork.chat.db.InviteMessgeDao;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

/**
 * The class-level download callbacks only log; voice downloads go through an anonymous listener
 * created in OnReceivedMessage.
 */
public class DdangIMChattingReceiveHelper implements OnChatReceiveListener,
        ECChatManager.OnDownloadMessageListener {

    /**
     * Created lazily by getInstance; the public constructor also allows other instances, which
     * share every static field below.
     */
    private static DdangIMChattingReceiveHelper sInstance;
    /**
     * Recreated for each accepted message; the voice download callback reads this field when the
     * download finishes, so it uses whichever instance is current at that moment.
     */
    private InviteMessgeDao invite;
    private boolean isFrist = true;
    private ECChatManager mChatManager;
    private InviteMessage messageal;
    /**
     * Loaded from the "CHAT_NUM" preference when the class loads, then reloaded before each
     * increment so changes made to the stored value elsewhere are picked up.
     */
    private static int num = LKPrefUtil.getInt("CHAT_NUM", 0);
    /**
     * nick, phone, photo and info hold the sender of the last parsed message; if a later message's
     * JSON fails to parse, that message is stored with the previous sender's values.
     */
    private String nick;
    private String phone;
    private String photo;
    private String info;
    private int offLineNum;
    /**
     * Running total of offline messages delivered across all batches.
     */
    private int allNum;
    /**
     * While true, OnReceivedMessage raises no per-message notification;
     * onReceiveOfflineMessageCompletion clears it after posting its summary notification.
     */
    private static boolean isOffline;
    /**
     * True during an offline replay; while set, OnReceivedMessage keeps isOffline as it is instead
     * of re-deriving it from "ISOFFNOTIFY".
     */
    private static boolean isFristLine;
    /**
     * Static voice length taken from the JSON and reset to 0 after a voice message is saved.
     */
    private static int duration;

    /**
     * Every call clears isFristLine, so calling this during an offline replay makes the next
     * message re-derive isOffline from the preference.
     */
    public static DdangIMChattingReceiveHelper getInstance() {
        isFristLine = false;
        if (sInstance == null) {
            sInstance = new DdangIMChattingReceiveHelper();
        }
        return sInstance;
    }


    public DdangIMChattingReceiveHelper() {

    }

    @Override
    public void OnReceivedMessage(ECMessage msg) {
        if (msg == null) {
            return;
        }
        // Outside a replay, isOffline follows "ISOFFNOTIFY" (default true); live messages
        // therefore stay silent until the completion callback stores false in that preference.
        if (!isFristLine) {//不是第一次断线
            if (LKPrefUtil.getBoolean("ISOFFNOTIFY", true)) {//没有提示过离线消息
                isOffline = true;
            } else {
                isOffline = false;
            }
        }
        num = LKPrefUtil.getInt("CHAT_NUM", 0);
        String groupId = LKPrefUtil.getString(InfoFinlist.GROUP_ID, "");
        // Messages for other groups are dropped before the counter changes.
        if (!groupId.equals(msg.getTo())) {
            return;
        }
        invite = new InviteMessgeDao(PartyApplication.getInstance().getApplicationContext());
        mChatManager = ECDevice.getECChatManager();
        // The counter is persisted for every accepted message. This includes voice messages whose
        // download later fails and types that no branch below stores.
        num++;
        LKPrefUtil.putInt("CHAT_NUM", num);
        info = msg.getUserData();
        if (msg.getType().equals(ECMessage.Type.TXT)) {
            //文本消息
            JSONObject jsonObject = null;
            String activityID = null;
            String title = null;
            String snippeInfo = null;
            String mobileHtmlPath = null;
            String showCreatTime = null;
            String videoPaths = null;
            String imagePath = null;
            try {
                // optString returns "" for missing keys, so absent fields become empty strings
                // rather than null.
                jsonObject = new JSONObject(info);
                nick = jsonObject.optString("name");
                photo = jsonObject.optString("photoPath");
                phone = jsonObject.optString("phone");
                // A non-empty activityID marks a shared activity; the other share fields are read
                // only in that case.
                if(!TextUtils.isEmpty(jsonObject.optString("activityID"))){
                    activityID = jsonObject.optString("activityID");
                    title = jsonObject.optString("title");
                    snippeInfo = jsonObject.optString("snippeInfo");
                    mobileHtmlPath = jsonObject.optString("mobileHtmlPath");
                    showCreatTime = jsonObject.optString("showCreatTime");
                    videoPaths = jsonObject.optString("videoPaths");
                    imagePath = jsonObject.optString("imagePath");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ECTextMessageBody textBody = (ECTextMessageBody) msg.getBody();
            InviteMessage message = new InviteMessage();
            message.setHead(photo);
            message.setName(nick);
            message.setFrom("0");
            message.setId(phone);
            message.setGroupId(groupId);
            message.setContent(textBody.getMessage());
            message.setTime(msg.getMsgTime());
            if(!TextUtils.isEmpty(activityID)){
                message.setActivityID(activityID);
                message.setTitle(title);
                message.setSnippeInfo(snippeInfo);
                message.setMobileHtmlPath(mobileHtmlPath);
                message.setShowCreatTime(showCreatTime);
                message.setVideoPaths(videoPaths);
                message.setImagePath(imagePath);
            }
            // Shares are typed "SHARE" and notify with fixed text; plain text uses the SDK type
            // name and puts the message itself in the notification.
            if(!TextUtils.isEmpty(activityID)){
                message.setType("SHARE");
                // The return values of these two calls are discarded; a notification depends only
                // on isOffline here and on the "NO" preference inside notifyMSG.
                LKPrefUtil.getBoolean("ISNOTICE", true);
                PartyApplication.getInstance().isAppOnForeground(PartyApplication.getInstance()
                        .getApplicationContext());
                if (!isOffline) {
                    notifyMSG(nick, "你有一条分享消息");
                }
            }else {
                message.setType(msg.getType().toString());
                LKPrefUtil.getBoolean("ISNOTICE", true);
                PartyApplication.getInstance().isAppOnForeground(PartyApplication.getInstance()
                        .getApplicationContext());
                if (!isOffline) {
                    notifyMSG(nick, textBody.getMessage());
                }
            }
            String mPhone = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");

            // Finds the first stored row in this group and account whose id matches the sender's
            // phone, so its avatar and nickname can be compared with the incoming ones.
            List<InviteMessage> messagesList = invite.getMessagesList(groupId, mPhone);
            String head = null;
            String name = null;
            for (InviteMessage im :
                    messagesList) {
                if (im.getId().equals(phone)) {
                    head = im.getHead();
                    name = im.getName();
                    break;
                }
            }
            // This runs only when a previous row exists, and an avatar change wins. If both avatar
            // and nickname changed, only the photo is updated now; the nickname is updated by a
            // later message once the photos match.
            if(head!=null&&name!=null){
                if (!photo.equals(head)) {//头像不同
                    invite.updateUserPhoto(phone, photo);
                } else if (!nick.equals(name)) {
                    invite.updateUserNICk(phone, nick);
                }
            }
            invite.saveMessage(message);
            // "receir" is limited to this app's package and carries the record, here only for
            // shares; "clean" and "CHAT_NUM" go out for every text message without a package
            // restriction.
            if(!TextUtils.isEmpty(activityID)){
                Intent intent = new Intent("receir");
                intent.setPackage(PartyApplication.getInstance().getApplicationContext().getPackageName());
                intent.putExtra("RECEIVE_MSG", message);
                PartyApplication.getInstance().getApplicationContext().sendBroadcast(intent);
            }
            Intent intentc = new Intent("clean");
            PartyApplication.getInstance().getApplicationContext().sendBroadcast(intentc);
            Intent intentn = new Intent("CHAT_NUM");
            PartyApplication.getInstance().getApplicationContext().sendBroadcast(intentn);
        } else if (msg.getType().equals(ECMessage.Type.IMAGE)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(info);
                nick = jsonObject.optString("name");
                photo = jsonObject.optString("photoPath");
                phone = jsonObject.optString("phone");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String mPhone = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
            String groupId1 = LKPrefUtil.getString(InfoFinlist.GROUP_ID, "");
            ECImageMessageBody imageBody = (ECImageMessageBody) msg.getBody();
            InviteMessage message = new InviteMessage();
            message.setHead(photo);
            message.setName(nick);
            message.setFrom("0");
            message.setId(phone);
            message.setImageWidth(imageBody.getWidth());
            message.setImageHeight(imageBody.getHeight());
            message.setType(msg.getType().toString());
            message.setTime(msg.getMsgTime());
            message.setGroupId(groupId1);
            // The image's remote URL is stored in the avatar field; the image itself is not
            // downloaded here.
            message.setAvatar(imageBody.getRemoteUrl());//图片消息的remoteurl

            message.setImageWidth(imageBody.getWidth());
            message.setImageHeight(imageBody.getHeight());

            String mPhone1 = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
            groupId = LKPrefUtil.getString(InfoFinlist.GROUP_ID, "");
            List<InviteMessage> messagesList = invite.getMessagesList(groupId, mPhone1);
            LKPrefUtil.getBoolean("ISNOTICE", true);
            PartyApplication.getInstance().isAppOnForeground(PartyApplication.getInstance()
                    .getApplicationContext());
            if (!isOffline) {
                notifyMSG(nick, "你有一条图片消息");
            }
            String head = null;
            String name = null;
            for (InviteMessage im :
                    messagesList) {
                if (im.getId().equals(phone)) {
                    head = im.getHead();
                    name = im.getName();
                    break;
                }
            }
            // Unlike the text branch, there is no check for a previous row. For a first-time
            // sender head is null, so photo.equals(null) is false and updateUserPhoto runs.
            if (!photo.equals(head)) {//头像不同
                invite.updateUserPhoto(phone, photo);
            } else if (!nick.equals(name)) {
                invite.updateUserNICk(phone, nick);
            }
            invite.saveMessage(message);
            Intent intent = new Intent("receir");
            intent.setPackage(PartyApplication.getInstance().getApplicationContext().getPackageName());
            intent.putExtra("RECEIVE_MSG", message);
            PartyApplication.getInstance().getApplicationContext().sendBroadcast(intent);
            Intent intentc = new Intent("clean");
            PartyApplication.getInstance().getApplicationContext().sendBroadcast(intentc);
            Intent intentn = new Intent("CHAT_NUM");
            PartyApplication.getInstance().getApplicationContext().sendBroadcast(intentn);
        } else if (msg.getType().equals(ECMessage.Type.VOICE)) {
            //语音消息
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(info);
                nick = jsonObject.optString("name");
                photo = jsonObject.optString("photoPath");
                phone = jsonObject.optString("phone");
                // optInt yields 0 when "duration" is missing.
                duration = jsonObject.optInt("duration");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final ECFileMessageBody voiceBody = (ECFileMessageBody) msg.getBody();
            // The download target is named by the current millisecond time plus ".amr"; a
            // timestamp of 123, for example, gives .../com.velneria.party/VOICE/123.amr on
            // external storage.
            String path = Environment.getExternalStorageDirectory() + "/com.velneria.party/VOICE";
            long timeStamp = System.currentTimeMillis();
            File voiceFile = new File(path, "" + timeStamp);
            voiceBody.setLocalUrl(voiceFile + ".amr");
            // This callback uses the nick, photo, phone and duration of this message, copied
            // before the download starts.
            final String vNick = nick;
            final String vPhoto = photo;
            final String vPhone = phone;
            final int vDuration = duration;
            // Everything else about the voice message happens in the callback, after the download
            // ends.
            mChatManager.downloadMediaMessage(msg, new ECChatManager.OnDownloadMessageListener() {
                @Override
                public void onDownloadMessageComplete(ECError error, ECMessage ecMessage1) {
                    // Only error code 200 stores the message; any other result drops it even
                    // though the counter was already increased.
                    if (error.errorCode == 200) {
                        String mPhone = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
                        // The group id and account are read when the download finishes, not when
                        // the message arrived.
                        String groupId = LKPrefUtil.getString(InfoFinlist.GROUP_ID, "");
                        InviteMessage message = new InviteMessage();
                        message.setHead(vPhoto);
                        message.setName(vNick);
                        message.setFrom("0");
                        message.setId(vPhone);
                        message.setType(ecMessage1.getType().toString());
                        message.setTime(ecMessage1.getMsgTime());
                        message.setGroupId(groupId);
                        message.setVoiceFile(voiceBody.getLocalUrl());
                        message.setDuration(vDuration);
                        List<InviteMessage> messagesList = invite.getMessagesList(groupId, mPhone);
                        String head = null;
                        String name = null;
                        for (InviteMessage im :
                                messagesList) {
                            if (im.getId().equals(vPhone)) {
                                head = im.getHead();
                                name = im.getName();
                                break;
                            }
                        }
                        // As in the image branch, a sender with no stored row gets updateUserPhoto
                        // because head stays null.
                        if (!vPhoto.equals(head)) {//头像不同
                            invite.updateUserPhoto(vPhone, vPhoto);
                        } else if (!vNick.equals(name)) {
                            invite.updateUserNICk(vPhone, vNick);
                        }
                        LKPrefUtil.getBoolean("ISNOTICE", true);
                        PartyApplication.getInstance().isAppOnForeground(PartyApplication.getInstance()
                                .getApplicationContext());
                        // isOffline is read when the download finishes, so a voice message from an
                        // offline batch can still notify if the completion callback has already
                        // cleared the flag.
                        if (!isOffline) {
                            notifyMSG(vNick, "你有一条语音消息");
                        }
                        invite.saveMessage(message);
                        Intent intent = new Intent("receir");
                        intent.setPackage(PartyApplication.getInstance().getApplicationContext().getPackageName());
                        intent.putExtra("RECEIVE_MSG", message);
                        PartyApplication.getInstance().getApplicationContext().sendBroadcast(intent);
                        Intent intentc = new Intent("clean");
                        PartyApplication.getInstance().getApplicationContext().sendBroadcast(intentc);
                        Intent intentn = new Intent("CHAT_NUM");
                        PartyApplication.getInstance().getApplicationContext().sendBroadcast(intentn);
                        duration = 0;
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });

            //获取语音消息的固定路径
            String remoteUrl = voiceBody.getRemoteUrl();
        }
    }

    /**
     * Only logs the notify type.
     */
    @Override
    public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {
        //notify unread message.
        Log.e("ronglianyun", "收到消息拉2==onReceiveMessageNotify====" + ecMessageNotify.getNotifyType() + "===");
    }

    @Override
    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage) {
        Log.e("ronglianyun", "收到消息拉2==onReceiveMessageNotify====" + ecGroupNoticeMessage.describeContents() + "===");
    }

    /**
     * Stores the reported offline count.
     */
    @Override
    public void onOfflineMessageCount(int i) {
        Log.e("ronglianyun", "离线" + i);
        offLineNum = i;


    }

    @Override
    public int onGetOfflineMessage() {
        return -1;

    }

    @Override
    public void onReceiveOfflineMessage(List<ECMessage> list) {
        allNum+=list.size();
        Log.e("ronglianyun", "离线消息拉取==" + list.size());
        // Both flags are set before the replay, so each replayed message skips its own
        // notification; an empty batch still sets them.
        isOffline = true;
        isFristLine = true;
        if (list.size() != 0) {
            for (ECMessage message : list) {
                OnReceivedMessage(message);
            }
        }
    }

    @Override
    public void onReceiveOfflineMessageCompletion() {
        //离线消息拉取完成
        Log.e("nan","离线消息拉取完成");
        boolean isForeground = PartyApplication.getInstance().isAppOnForeground(PartyApplication.getInstance()
                .getApplicationContext());
        // The summary fires only when the app is in the foreground, "IS_CHAT" is false and
        // isOffline is still true. It then clears both flags and stores "ISOFFNOTIFY" as false so
        // later live messages notify. Otherwise the flags stay set and live messages remain
        // silent.
        if (isForeground && !LKPrefUtil.getBoolean("IS_CHAT", false)&&isOffline) {//前台及没打开聊天界面
            isFristLine = false;
            isOffline = false;
            LKPrefUtil.putBoolean("ISOFFNOTIFY", false);
            if (isForeground && !LKPrefUtil.getBoolean("IS_CHAT", false))
            {
                // The title is the nickname of the last message parsed during the replay.
                notifyMSG(nick, "你有离线消息");
            }

        }
    }


    @Override
    public void onServicePersonVersion(int i) {
        Log.e("ronglianyun", "用户版本===" + i);

    }

    @Override
    public void onReceiveDeskMessage(ECMessage ecMessage) {
        Log.e("ronglianyun", "收到消息拉8");
    }

    @Override
    public void onSoftVersion(String s, int i) {
        Log.e("ronglianyun", "收到消息拉9");
    }

    @Override
    public void onDownloadMessageComplete(ECError ecError, ECMessage ecMessage) {
        Log.e("ronglianyun", "收到消息拉10");

    }

    @Override
    public void onProgress(String s, int i, int i1) {
        Log.e("ronglianyun", "收到消息拉11");
    }

    /**
     * Gated by the "NO" preference (default true); tapping the notification opens ChatActivity
     * with NEW_TASK and CLEAR_TOP.
     */
    private void notifyMSG(String title, String content) {
        if (LKPrefUtil.getBoolean("NO", true)) {
            NotificationManager my_NotificationManager = (NotificationManager) PartyApplication
                    .getContext()
                    .getSystemService(
                            android.content.Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(PartyApplication
                    .getContext());
            builder.setDefaults(Notification.DEFAULT_SOUND);  //设置默认的提示音
            builder.setSmallIcon(R.mipmap.logon);//设置图标
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            Intent intent = new Intent(PartyApplication.getContext(), ChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.setContentIntent(PendingIntent.getActivity(PartyApplication
                    .getContext(), 0, intent, 0));
            Notification notify = builder.build();
            // The fixed id 1 makes each new notification replace the previous one instead of
            // stacking.
            my_NotificationManager.notify(1, notify);
        }
    }
}
