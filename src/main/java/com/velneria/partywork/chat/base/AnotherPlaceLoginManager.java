/*
 * Reacts to connection and logout events from the ECDevice IM SDK and ties them to JPush and to
 * flags kept in LKPrefUtil preferences. A successful connection broadcasts LOGIN_SUCCESS, may ask
 * the server to add the user to a group, sets the notification nickname, checks the user's groups
 * and loads group message settings. Failure code 175004, while the app is in the foreground and
 * logged in, clears the push binding, logs out of the SDK, resets the login flags and can show a
 * dialog on the activity passed to setMainActivity. All callers share one instance from
 * getInstance, which is also the SDK's logout listener.
 */
package com.velneria.partywork.chat.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.LoginActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.bean.VersionUddateObj;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

public class AnotherPlaceLoginManager implements ECDevice.OnECDeviceConnectListener, ECDevice.OnLogoutListener {
    /**
     * Created on the first getInstance call and reused after that; loginOut registers it as the
     * logout listener, so onLogout runs on this same object.
     */
    private static AnotherPlaceLoginManager sInstance;
    /**
     * Holds the needPush argument of the last loginOut so that onLogout can decide whether to
     * reset the ISLOGINING flag.
     */
    private boolean isClearUser = false;
    private Context mContext;
    /**
     * Host for the sign-out dialog; while it is null or finishing, the dialog is skipped but the
     * sign-out steps still run.
     */
    private Activity mActivity;

    public static AnotherPlaceLoginManager getInstance() {
        if(sInstance == null) {
            sInstance = new AnotherPlaceLoginManager();
        }
        return sInstance;
    }

    /**
     * Must be called before a forced logout for the dialog to appear; the activity stays
     * referenced until this is called again.
     */
    public void setMainActivity( Activity activity){
        this.mActivity = activity;
    }

    @Override
    public void onDisconnect(ECError error) {
        Log.e("连接","失败");
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState ecConnectState, ECError error) {
        // Only CONNECT_FAILED and CONNECT_SUCCESS are handled; any other state does nothing here.
        if (ecConnectState == ECDevice.ECConnectState.CONNECT_FAILED) {
            // The code treats 175004 as the account being used on another device; any other
            // failure code only broadcasts LOGIN_FILE.
            if (error.errorCode == 175004) {
                Log.e("ronglianyun", "登陆异地==================");
                boolean isAppOnForeground = PartyApplication.getInstance().isAppOnForeground(PartyApplication.getInstance().getApplicationContext());
                boolean isLogining = LKPrefUtil.getBoolean("IS_LOGINING", false);
                // Both checks must pass: with the app in the background or IS_LOGINING false, the
                // event is only logged and no logout happens.
                if (isAppOnForeground && isLogining) {
                    //被踢
                    anotherPlaceLogin();
                }
            } else {
                PartyApplication.getInstance().getApplicationContext().sendBroadcast(new Intent("LOGIN_FILE"));
                Log.e("ronglianyun","登陆失败==================");
            }
        }else if (ecConnectState == ECDevice.ECConnectState.CONNECT_SUCCESS){
            Log.e("ronglianyun","登陆成功==================");
            PartyApplication.getInstance().getApplicationContext().sendBroadcast(new Intent("LOGIN_SUCCESS"));
            // addGroup runs here only when ISJOINGROUP is true; getPersonalState below can also
            // call it when the user is in no group.
            boolean isJoinGroup = LKPrefUtil.getBoolean("ISJOINGROUP", false);
            if (isJoinGroup){
                addGroup();
            }
            setuserInfo(PartyApplication.getInstance().getApplicationContext());
            getPersonalState();
            String group_id = LKPrefUtil.getString(InfoFinlist.GROUP_ID, "");
            //群消息提醒
            MessageSilence.getInstence().getStatis(group_id);
        }
    }
    /**
     * 注销
     *
     * @param needPush 注销时推送设备解绑事件
     */
    public void loginOut(boolean needPush) {
        // With needPush true, onLogout leaves ISLOGINING as it is; with false, onLogout sets it to
        // false.
        isClearUser = needPush;
        LKPrefUtil.putBoolean("ISOFFNOTIFY",true);
        // IN_NOTIFY is used when needPush is true and NOT_NOTIFY otherwise; passing the singleton
        // makes onLogout fire on this instance.
        ECDevice.logout(needPush ? ECDevice.NotifyMode.IN_NOTIFY : ECDevice.NotifyMode.NOT_NOTIFY, getInstance());// 注销，释放资源
    }


    @Override
    public void onLogout() {
        // Runs only when the last loginOut call passed false.
        if (!isClearUser) {
            //更新登陆状态
            LKPrefUtil.putBoolean("ISLOGINING", false);
        }
    }

    private void anotherPlaceLogin(){
        anotherPlaceLoginDialog();
    }
    private void anotherPlaceLoginDialog(){
        Log.e("异地登录",""+ LKPrefUtil.getBoolean("ISPROCESS",false));
        // Empty values replace the current alias and tags; the three always-added empty strings
        // collapse to one set element, and the fourth is skipped by the isEmpty check.
        setPushAliasAndTags("","","","");
        JPushInterface.clearAllNotifications(PartyApplication.getInstance().getApplicationContext());
        JPushInterface.stopPush(PartyApplication.getInstance().getApplicationContext());
        // Passing false means onLogout will also write ISLOGINING as false.
        getInstance().loginOut(false);//注销容联云平台
        NotificationManager  notificationManager = (NotificationManager) PartyApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification that was posted with id 1.
        notificationManager.cancel(1);
        LKPrefUtil.putBoolean("ISOFFNOTIFY",true);
        LKPrefUtil.putBoolean("ISLOGINING",false);//退出时，login状态为false
        //标记已退出登录
        LKPrefUtil.putBoolean("ISEXITLOGIN",true);
        // These flag writes and the JPush and SDK logout above happen in every case; only the
        // dialog depends on ISPROCESS being true.
        if(!LKPrefUtil.getBoolean("ISPROCESS",false)){
            return;
        }
        // A Dialog needs a live activity window, so a missing or finishing host ends the method
        // here.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(PartyApplication.getInstance().getApplicationContext());
        View dialogView =  inflater.inflate(R.layout.dailog_theme, null);
        final Dialog alertDialog = new Dialog(mActivity,R.style.Dialog);
        // Not cancellable, so the back key cannot dismiss it and the user must press the visible
        // button.
        alertDialog.setCancelable(false);
        alertDialog.setContentView(dialogView);
        alertDialog.show();
        final TextView dailogNeitong = (TextView)dialogView.findViewById(R.id.dailog_neirong);
        TextView  OkTv = (TextView) dialogView.findViewById(R.id.dailog_ok);
        TextView  CancelTv = (TextView) dialogView.findViewById(R.id.dailog_cancel);
        dailogNeitong.setText("该账号在另一终端使用!");
        // The OK button is hidden, so only the cancel button, relabelled as sign out, can be
        // pressed.
        OkTv.setVisibility(View.GONE);
        CancelTv.setText("退出登录");
        OkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        CancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Opens LoginActivity from the registered activity; that activity is not finished
                // here.
                mActivity.startActivity(new Intent(mActivity,LoginActivity.class));
            }
        });
    }
    /**
     * 请求加入群组
     */
    private void addGroup(){
        // The stored session ID, or an empty string when none is saved, is sent as the SESSIONID
        // parameter.
        String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
        Map<String, String> params = new HashMap<>();
        params.put("SESSIONID", sessionID);
        // Asynchronous GET sent with the form media type; the callbacks run later, after this
        // method has returned.
        LKHttp.get("http://203.0.113.9:8087/wn/mobile/inviteJoinGroup", params, VersionUddateObj.class,new CallBack<VersionUddateObj>() {
            @Override
            public void onSuccess(String url, VersionUddateObj response) {
                super.onSuccess(url, response);
                if (response == null) {
                    return;
                }
                response.getStatus();
                response.getMsg();
            }

            @Override
            public void onFailure(String url, final boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM)

        );
        mContext = PartyApplication.getInstance().getApplicationContext();
    }
    /**
     * 根据userid获取群组列表
     */
    private void getPersonalState(){
        // Asks the SDK for the groups the current user belongs to; the result arrives in the
        // listener.
        ECDevice.getECGroupManager().queryOwnGroups(new ECGroupManager.OnQueryOwnGroupsListener(){
            @Override
            public void onQueryOwnGroupsComplete(ECError error, List<ECGroup> result) {
                // 查询指定用户所在的群列表
                if (200 == error.errorCode) {
                    // 查询群列表成功
                    Log.e("判断是否加入群",result.toString());
                    // 没有加入任何群时加群
                    if (result.size()==0){
                        addGroup();
                    }

                } else {
                    // 查询群列表失败
                    Log.e("ECSDK_Demo", "query own groups fail , errorCode=" + error.errorCode);
                }
            }
        });

    }

    /**
     * 设置通知显示用的个人昵称
     *
     * @param context
     */
    private void setuserInfo(Context context) {
        // Nickname from preferences, empty when none is stored, used for notification display.
        String user_name = LKPrefUtil.getString(InfoFinlist.USER_NAME,"");
        PersonInfo info = new PersonInfo();
        info.setNickName(user_name);
        ECDevice.setPersonInfo(info, new ECChatManager.OnSetPersonInfoListener() {
            @Override
            public void onSetPersonInfoComplete(ECError error, int operation) {
                // Error code 200 is the success case; only failures are logged.
                if (200 == error.errorCode) {
                    // 设置成功，无需处理
                } else {
                    Log.e("ECSDK_Demo", "set person info fail  , errorCode=" + error.errorCode);
                }
            }
        });

    }

    /**
     * 设置极光推送的别名和标签
     * @param sec_text       标签
     * @param gro_text       标签
     * @param gro_ress_text  标签，为空时不添加
     * @param sec1_text      别名，同时作为标签
     */
    public void setPushAliasAndTags(String sec_text,String gro_text,String gro_ress_text,String sec1_text){
        //调用JPush的API，绑定别名和标签
        Set<String> groTags = new HashSet<String>();
        groTags.add(sec_text);
        groTags.add(gro_text);
        // sec1_text is both the alias and a tag; the HashSet drops duplicates, so equal values
        // give fewer tags.
        groTags.add(sec1_text);
        Log.e("推送数据",sec_text+"====="+gro_text+"===="+sec1_text);
        // Only this value is checked; the other three are added even when empty.
        if(!TextUtils.isEmpty(gro_ress_text)){
            groTags.add(gro_ress_text);
        }
        // The call is asynchronous and its callback only logs the response code and alias, so a
        // failed binding is not retried.
        JPushInterface.setAliasAndTags(PartyApplication.getInstance().getApplicationContext(), sec1_text,  groTags,  new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                Log.i("极光推送", responseCode + "==" + alias);
            }
        });
    }
}
