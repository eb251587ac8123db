/*
 * Sends text, activity-share, image and voice messages through the ECChatManager taken from
 * ECDevice, and runs voice recording for that SDK. Each send builds an ECMessage whose userData
 * JSON carries the sender's name, photo URL and account from LKPrefUtil. It then saves a matching
 * InviteMessage row with status 1 before the SDK call, and the send callback moves that row to 0
 * or 2. The text, image and voice paths also post Handler messages: what 1 with the saved row
 * straight after saving, then UP_SQL_DATA with the final status and message id. Recording starts
 * with startRecording and ends with stopRecording, and sendVoice sends a finished file; every
 * method relies on getInstence having refreshed the static manager.
 */
package com.velneria.partywork.chat.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.BranchActivityBean;
import com.velneria.partywork.chat.db.InviteMessage;
import com.velneria.partywork.chat.db.InviteMessgeDao;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;

import org.json.JSONObject;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * Single shared instance, reached through getInstence, that keeps voice-recording state between
 * startRecording, stopRecording and sendVoice.
 */
public class SendMessage {
    private static SendMessage mInstence;
    /**
     * Static and reassigned on every getInstence call, so each method sees the manager from the
     * latest lookup; while it is null every send shows the retry toast instead of sending.
     */
    private static ECChatManager mManager;
    /**
     * Built by sendVoice and kept on the instance; each sendVoice call replaces it with a new
     * voice message.
     */
    private ECMessage mVoiceECMessage; //语音消息
    /**
     * Shared between startRecording, which records into it, and sendVoice, which replaces it with
     * a new body for the file being sent.
     */
    private ECVoiceMessageBody mVoiceMessageBody;
    /**
     * Handler what code for a status change: arg1 carries the row's new status (0 after SUCCESS, 2
     * after FAILED or the error path) and obj carries the message id string.
     */
    private static final int UP_SQL_DATA = 4;//跟新数据

    /**
     * Creates the instance lazily but fetches the chat manager again on every call, so a manager
     * that only becomes available after the first call is picked up on the next one.
     */
    public static SendMessage getInstence() {
        if (mInstence == null) {
            mInstence = new SendMessage();
        }

        mManager = ECDevice.getECChatManager();

        return mInstence;
    }

    /**
     * 文本消息发送
     *
     * @param message 发送文本
     */
    public void forwardMessage(final Context context, final InviteMessgeDao inviteMessgeDao,
                               String acct, String message, final Handler handler) {
        // With no manager nothing is saved or posted; only the toast in the else branch runs.
        if (mManager != null) {
            Log.e("chatsend", "消息接收=============================================" + acct);
            try {
                ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
                msg.setMsgTime(System.currentTimeMillis());
                // Recipient and session id are both acct, and the saved row stores the same value
                // as its group id, so the row and the SDK conversation share one key.
                msg.setTo(acct);
                msg.setSessionId(acct);
                // 设置为发送类型
                msg.setDirection(ECMessage.Direction.SEND);
                // 创建一个文本消息体，并添加到消息对象中
                ECTextMessageBody msgBody = new ECTextMessageBody(message);
                msg.setBody(msgBody);
                String acc = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
                // The stored photo file name is appended to the fixed resource base that this
                // class uses for every server URL.
                String imgPath = "http://203.0.113.9:8087/res/" + LKPrefUtil.getString(InfoFinlist.USER_PHOTO, "");
                String name = LKPrefUtil.getString(InfoFinlist.USER_NAME, "");
                //设置自定义消息
                JSONObject extMsgObj = new JSONObject();
                // Every send method writes these same three keys; the share path and the voice
                // path add more keys after them.
                extMsgObj.put("name", name);
                extMsgObj.put("photoPath", imgPath);
                extMsgObj.put("phone", acc);
                msg.setUserData(extMsgObj.toString());
                // Example: at millis 1000 for account "abc" the id is "1000abc". It is set on both
                // the SDK message and the saved row, so the callback can update the row by this
                // id.
                final String mSendMSgId = System.currentTimeMillis() + acc;

                msg.setMsgId(mSendMSgId);
                //先把数据保存在数据库，在发送成功后去更新状态
                final InviteMessage inviteMessage = new InviteMessage();
                inviteMessage.setHead(imgPath);
                inviteMessage.setName(name);
                inviteMessage.setId(acc);
                inviteMessage.setGroupId(acct);
                inviteMessage.setTime(System.currentTimeMillis());
                inviteMessage.setFrom("1");
                inviteMessage.setMsgId(mSendMSgId);
                inviteMessage.setStatus(1);//发送中
                inviteMessage.setType(ECMessage.Type.TXT + "");
                inviteMessage.setContent(message);
                // The row is saved before the SDK call, so if a later step throws, the row stays
                // in status 1 and the exception is only printed.
                inviteMessgeDao.saveMessage(inviteMessage);

                Message msg1 = new Message();
                msg1.obj = inviteMessage;
                msg1.what = 1;
                // what 1 hands the whole InviteMessage to the handler, which lets its owner show
                // the row before the send result arrives.
                handler.sendMessage(msg1);

                // 调用SDK发送接口发送消息到服务器
                mManager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {

                    @Override
                    public void onSendMessageComplete(ECError error, ECMessage message) {
                        // Logs the error code for every result, successful sends included, before
                        // the branch below.
                        LKLogUtil.e("发送文字===" + error.errorCode + "===" + error.describeContents());
                        // For error 580008 a toast is shown, the row is set to 2 and the handler
                        // gets UP_SQL_DATA.
                        if (error.errorCode == 580008) {
                            Toast.makeText(context, "您还没加入支部群请重新登录", Toast.LENGTH_SHORT).show();
                            markFailed(inviteMessgeDao, mSendMSgId, handler);
                        } else {
                            Message msg = new Message();
                            // The SDK status is compared by its string name: SUCCESS moves the row
                            // to 0 and FAILED moves it to 2, the same failed value that markFailed
                            // writes.
                            if (message.getMsgStatus().toString().equals("SUCCESS")) {
                                inviteMessgeDao.updateMessage(mSendMSgId, 0);
                                msg.arg1 = 0;
                                msg.obj = mSendMSgId;
                                msg.what = UP_SQL_DATA;
                            } else if (message.getMsgStatus().toString().equals("FAILED")) {
                                inviteMessgeDao.updateMessage(mSendMSgId, 2);
                                msg.arg1 = 2;
                                msg.obj = mSendMSgId;
                                msg.what = UP_SQL_DATA;
                            }
                            handler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onProgress(String msgId, int totalByte, int progressByte) {

                    }
                });
            } catch (Exception e) {
                // Any exception, for example from JSONObject.put, is only printed; depending on
                // where it is thrown, the row and the what-1 notice may already exist.
                e.printStackTrace();
            }
        } else {
            LKToastUtil.showToastShort("发送失败请稍后再试!");
        }
    }

    /**
     * 活动分享
     * @param context
     * @param inviteMessgeDao
     * @param acct
     * @param bean
     * @param handler
     */
    public void sandShareActivityNews(final Context context, final InviteMessgeDao inviteMessgeDao,
                                      final String acct, final BranchActivityBean bean, final Handler handler) {
        // Follows the same flow as forwardMessage, but no Handler message is posted here; the
        // result is reported only by toasts and the row update.
        if (mManager != null) {
            try {
                ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
                msg.setMsgTime(System.currentTimeMillis());
                msg.setTo(acct);
                msg.setSessionId(acct);
                // 设置为发送类型
                msg.setDirection(ECMessage.Direction.SEND);
                // 创建一个文本消息体，并添加到消息对象中
                ECTextMessageBody msgBody = new ECTextMessageBody(bean.getTitle());
                msg.setBody(msgBody);
                String acc = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
                String imgPath = "http://203.0.113.9:8087/res/" + LKPrefUtil.getString(InfoFinlist.USER_PHOTO, "");
                String name = LKPrefUtil.getString(InfoFinlist.USER_NAME, "");
                //设置自定义消息
                StringBuilder sb = new StringBuilder();
                // Example: paths ["a.mp4","b.mp4"] become "a.mp4,b.mp4", because each path gets a
                // trailing comma and the last comma is deleted. An empty list leaves sb empty, so
                // the length check skips the delete, and a null list also gives an empty string.
                if (bean.getVideoPaths() != null) {
                    for (int i = 0; i < bean.getVideoPaths().size(); i++) {
                        sb.append(bean.getVideoPaths().get(i));
                        sb.append(",");
                    }
                    if (sb.length() > 0) {
                        sb.delete(sb.length() - 1, sb.length());
                    }
                }
                JSONObject extMsgObj = new JSONObject();
                extMsgObj.put("name", name);
                extMsgObj.put("photoPath", imgPath);
                extMsgObj.put("phone", acc);
                extMsgObj.put("activityID", bean.getId());
                extMsgObj.put("title", bean.getTitle());
                extMsgObj.put("snippeInfo", bean.getSnippetInfo());
                // The HTML path and image path are prefixed with the resource base both here and
                // in the saved row, so the sent JSON and the local copy hold the same full URLs.
                extMsgObj.put("mobileHtmlPath", "http://203.0.113.9:8087/res/" + bean.getMobilHtmlPath());
                extMsgObj.put("videoPaths", sb + "");
                extMsgObj.put("showCreatTime", bean.getShowCreateTime());
                extMsgObj.put("imagePath", "http://203.0.113.9:8087/res/" + bean.getImgPath());
                msg.setUserData(extMsgObj.toString());
                final String mSendMSgId = System.currentTimeMillis() + acc;

                msg.setMsgId(mSendMSgId);
                //先把数据保存在数据库，在发送成功后去更新状态
                final InviteMessage inviteMessage = new InviteMessage();
                inviteMessage.setHead(imgPath);
                inviteMessage.setName(name);
                inviteMessage.setId(acc);
                inviteMessage.setGroupId(acct);
                inviteMessage.setTime(System.currentTimeMillis());
                inviteMessage.setFrom("1");
                inviteMessage.setMsgId(mSendMSgId);
                inviteMessage.setStatus(1);//发送中
                //活动数据
                inviteMessage.setActivityID(bean.getId());
                inviteMessage.setTitle(bean.getTitle());
                inviteMessage.setSnippeInfo(bean.getSnippetInfo());
                inviteMessage.setMobileHtmlPath("http://203.0.113.9:8087/res/" + bean.getMobilHtmlPath());
                inviteMessage.setVideoPaths(sb + "");
                inviteMessage.setShowCreatTime(bean.getShowCreateTime());
                inviteMessage.setImagePath("http://203.0.113.9:8087/res/" + bean.getImgPath());
                inviteMessage.setType("SHARE");
                inviteMessage.setContent("");
                inviteMessgeDao.saveMessage(inviteMessage);

                // 调用SDK发送接口发送消息到服务器
                mManager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {

                    @Override
                    public void onSendMessageComplete(ECError error, ECMessage message) {
                        if (error.errorCode == 580008) {
                            Toast.makeText(context, "您还没加入支部群请重新登录", Toast.LENGTH_SHORT).show();
                            // This path has no Handler, so it updates the row to 2 directly
                            // instead of calling markFailed.
                            inviteMessgeDao.updateMessage(mSendMSgId, 2);
                        } else {
                            if (message.getMsgStatus().toString().equals("SUCCESS")) {
                                inviteMessgeDao.updateMessage(mSendMSgId, 0);
                                Toast.makeText(context, "转发成功", Toast.LENGTH_SHORT).show();
                            } else if (message.getMsgStatus().toString().equals("FAILED")) {
                                inviteMessgeDao.updateMessage(mSendMSgId, 2);
                                Toast.makeText(context, "转发失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onProgress(String msgId, int totalByte, int progressByte) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LKToastUtil.showToastShort("发送失败请稍后再试!");
        }
    }

    /**
     * 发送图片
     */
    public void sendImage(final Context context, final InviteMessgeDao inviteMessgeDao,
                          String groudp, String imagePath, String percent, int width, int height, final Handler handler) {
        Log.e("接收者", "====" + groudp);
        // Recipient and session are both groudp; the image travels as a local file path set on the
        // message body.
        if (mManager != null) {
            try {
                ECMessage msg = ECMessage.createECMessage(ECMessage.Type.IMAGE);
                msg.setMsgTime(System.currentTimeMillis());
                msg.setTo(groudp);
                msg.setSessionId(groudp);
                msg.setDirection(ECMessage.Direction.SEND);
                ECImageMessageBody msgBody = new ECImageMessageBody();
                String localPath = imagePath;
                Log.e("chatsend", "发送地址======" + localPath);
                msgBody.setLocalUrl(localPath);
                msg.setBody(msgBody);
                String acc = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
                String imgPath = "http://203.0.113.9:8087/res/" + LKPrefUtil.getString(InfoFinlist.USER_PHOTO, "");
                String name = LKPrefUtil.getString(InfoFinlist.USER_NAME, "");
                final String mSendMSgId = System.currentTimeMillis() + acc;
                //设置自定义消息
                JSONObject extMsgObj = new JSONObject();
                extMsgObj.put("name", name);
                extMsgObj.put("photoPath", imgPath);
                extMsgObj.put("phone", acc);
                msg.setUserData(extMsgObj.toString());
                //先把数据保存在数据库，在发送成功后去更新状态
                final InviteMessage inviteMessage = new InviteMessage();
                inviteMessage.setHead(imgPath);
                inviteMessage.setName(name);
                inviteMessage.setId(acc);
                inviteMessage.setTime(System.currentTimeMillis());
                // The row keeps the local image path in its avatar field, while head holds the
                // sender's photo URL.
                inviteMessage.setAvatar(imagePath);
                inviteMessage.setFrom("1");
                inviteMessage.setMsgId(mSendMSgId);
                inviteMessage.setStatus(1);//发送中
                inviteMessage.setType(ECMessage.Type.IMAGE + "");
                inviteMessage.setGroupId(groudp);
                inviteMessgeDao.saveMessage(inviteMessage);

                Message msg1 = new Message();
                msg1.obj = inviteMessage;
                msg1.what = 1;
                handler.sendMessage(msg1);
                // 调用SDK接口发送图片消息
                mManager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {
                    @Override
                    public void onSendMessageComplete(ECError error, ECMessage message) {
                        if (error.errorCode == 580008) {
                            Toast.makeText(context, "您还没加入支部群请重新登录", Toast.LENGTH_SHORT).show();
                            // The row is set to 2 and the handler gets the same UP_SQL_DATA notice
                            // as after a FAILED status.
                            markFailed(inviteMessgeDao, mSendMSgId, handler);
                        } else {
                            Message msg = new Message();
                            if (message.getMsgStatus().toString().equals("SUCCESS")) {
                                inviteMessgeDao.updateMessage(mSendMSgId, 0);
                                msg.arg1 = 0;
                                msg.obj = mSendMSgId;
                                msg.what = UP_SQL_DATA;
                            } else if (message.getMsgStatus().toString().equals("FAILED")) {
                                inviteMessgeDao.updateMessage(mSendMSgId, 2);
                                msg.arg1 = 2;
                                msg.obj = mSendMSgId;
                                msg.what = UP_SQL_DATA;
                            }
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onProgress(String msgId, int totalByte, int progressByte) {

                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LKToastUtil.showToastShort("发送失败请稍后再试!");
        }
    }

    /**
     * 开始录音
     *
     * @param startTime 开始的时间
     * @param strPath   录音保存的路径
     */
    private static final int VOICE_TOO_SHORT = 7;//录音时间太短
    /**
     * Handler what codes for recording: 7 when sendVoice gets a recording that is too short, 8 for
     * each amplitude sample, and 9 when the SDK reports a recording timeout.
     */
    private static final int UP_VOICE_AMP = 8;
    private static final int VOICE_OVER_60 = 9;//录音超时

    public void startRecording(final Context context, final long startTime, final String strPath, final String voiceFileName, String acc,
                               final InviteMessgeDao inviteMessgeDao, final Handler mHandler, final long endTime,
                               final ImageView voiceImage) {
        // An empty account returns before any toast, view change or recording.
        if (TextUtils.isEmpty(acc)) return;
        if (mManager != null) {
            try {
                // voiceImage is optional; when it is null the view step is skipped and recording
                // still starts.
                if (voiceImage != null) {
                    voiceImage.setVisibility(View.VISIBLE);
                }
                // Records into a new mVoiceMessageBody for path + temp name. The SDK
                // reports amplitude and timeout through this listener.
                mVoiceMessageBody = new ECVoiceMessageBody(new File(strPath + voiceFileName), 0);
                mManager.startVoiceRecording(mVoiceMessageBody, new ECChatManager.OnRecordTimeoutListener() {
                    @Override
                    public void onRecordingTimeOut(long currentTime) {
                        // On timeout the recording is stopped with type 3, which is not 2, so the
                        // file is kept; the handler is then told with VOICE_OVER_60.
                        stopRecording(context, 3, startTime, strPath, voiceFileName, inviteMessgeDao, mHandler, endTime);
                        mHandler.sendEmptyMessage(VOICE_OVER_60);
                    }

                    @Override
                    public void onRecordingAmplitude(double amp) {
                        // Each amplitude sample becomes a new UP_VOICE_AMP message, with the value
                        // stored in its data bundle under the key "amplitude".
                        Message msgg = new Message();
                        msgg.what = UP_VOICE_AMP;
                        Bundle bundle = new Bundle();
                        bundle.putDouble("amplitude", amp);
                        msgg.setData(bundle);
                        mHandler.sendMessage(msgg);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LKToastUtil.showToastShort("发送失败请稍后再试!");
        }

    }

    /**
     * 停止录音
     * type 为 2 时删除录音文件
     */
    public void stopRecording(final Context context, final int type, long startTime, final String path, final String voiceFileName,
                              InviteMessgeDao inviteMessgeDao, final Handler handler, final long endTime) {
        // With no manager this does nothing and shows no toast; only type 2 removes the recorded
        // file.
        if (mManager != null) {
            try {
                mManager.stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
                    @Override
                    public void onRecordingComplete() {
                        // Deletion waits for the SDK's completion callback instead of running
                        // right after stopVoiceRecording returns.
                        if (type == 2) {
                            File file = new File(path + voiceFileName);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    //发送语音
    public void sendVoice(final Context context, int record_time, File file, InviteMessgeDao inviteMessgeDao, final Handler handler) {
        // The recipient comes from the stored GROUP_ID preference, not from an argument, unlike
        // the text and image senders.
        if (mManager != null) {
            //创建一个语音消息
            String groupId = LKPrefUtil.getString(InfoFinlist.GROUP_ID, "");
            mVoiceECMessage = ECMessage.createECMessage(ECMessage.Type.VOICE);
            // 设置消息接收者
            mVoiceECMessage.setTo(groupId);
            mVoiceECMessage.setSessionId(groupId);
            mVoiceECMessage.setDirection(ECMessage.Direction.SEND);
            mVoiceMessageBody = new ECVoiceMessageBody(file, 0);
            mVoiceECMessage.setBody(mVoiceMessageBody);
            try {
                // For record_time below 1, the file is deleted and VOICE_TOO_SHORT is posted. The
                // method returns before any row is saved, so no what-1 notice follows, although
                // mVoiceECMessage has already been replaced.
                if (record_time < 1) {
                    handler.sendEmptyMessage(VOICE_TOO_SHORT);
                    if (file.exists()) {
                        file.delete();
                    }
                    return;
                }
                String acc = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
                String imgPath = "http://203.0.113.9:8087/res/" +
                        LKPrefUtil.getString(InfoFinlist.USER_PHOTO, "");
                String name = LKPrefUtil.getString(InfoFinlist.USER_NAME, "");
                //设置自定义消息
                JSONObject extMsgObj = new JSONObject();
                extMsgObj.put("name", name);
                extMsgObj.put("photoPath", imgPath);
                extMsgObj.put("phone", acc);
                // The duration goes into the JSON for the receiver and into the row below as well.
                extMsgObj.put("duration", record_time);
                mVoiceECMessage.setUserData(extMsgObj.toString());
                final String mSendMSgId = System.currentTimeMillis() + acc;

                mVoiceECMessage.setMsgId(mSendMSgId);
                //先把数据保存在数据库，在发送成功后去更新状态
                final InviteMessage inviteMessage = new InviteMessage();
                inviteMessage.setHead(imgPath);
                inviteMessage.setName(name);
                inviteMessage.setId(acc);
                inviteMessage.setTime(System.currentTimeMillis());
                // The row stores the absolute path of the recorded file.
                inviteMessage.setVoiceFile(file.getAbsolutePath() + "");
                inviteMessage.setDuration(record_time);
                inviteMessage.setFrom("1");
                inviteMessage.setMsgId(mSendMSgId);
                inviteMessage.setStatus(1);//发送中
                inviteMessage.setType(ECMessage.Type.VOICE + "");
                // The group id is read back from the message's recipient, which holds the same
                // GROUP_ID value set above.
                inviteMessage.setGroupId(mVoiceECMessage.getTo());
                inviteMessgeDao.saveMessage(inviteMessage);

                Message msg = new Message();
                msg.obj = inviteMessage;
                msg.what = 1;
                handler.sendMessage(msg);

                //调用SDK发送接口发送消息到服务器
                mManager.sendMessage(mVoiceECMessage, new ECChatManager.OnSendMessageListener() {

                    @Override
                    public void onSendMessageComplete(ECError error, ECMessage message) {
                        if (error.errorCode == 580008) {
                            Toast.makeText(context, "您还没加入支部群请重新登录", Toast.LENGTH_SHORT).show();
                            markFailed(inviteMessgeDao, mSendMSgId, handler);
                        } else {
                            Message msg = new Message();
                            if (message.getMsgStatus().toString().equals("SUCCESS")) {
                                inviteMessgeDao.updateMessage(mSendMSgId, 0);
                                msg.arg1 = 0;
                                msg.obj = mSendMSgId;
                                msg.what = UP_SQL_DATA;
                            } else if (message.getMsgStatus().toString().equals("FAILED")) {
                                inviteMessgeDao.updateMessage(mSendMSgId, 2);
                                msg.arg1 = 2;
                                msg.obj = mSendMSgId;
                                msg.what = UP_SQL_DATA;
                            }
                            handler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onProgress(String msgId, int totalByte, int progressByte) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LKToastUtil.showToastShort("发送失败请稍后再试!");
        }


    }

    /**
     * 发送失败：消息行置为 2，并以 UP_SQL_DATA 通知界面
     */
    private static void markFailed(InviteMessgeDao inviteMessgeDao, String msgId, Handler handler) {
        // Used by the text, image and voice senders for the error path. It sets the row to 2 and
        // posts the same UP_SQL_DATA shape as a FAILED callback, so the handler cannot tell the
        // two cases apart.
        inviteMessgeDao.updateMessage(msgId, 2);
        Message failMsg = new Message();
        failMsg.arg1 = 2;
        failMsg.obj = msgId;
        failMsg.what = UP_SQL_DATA;
        handler.sendMessage(failMsg);
    }
}
