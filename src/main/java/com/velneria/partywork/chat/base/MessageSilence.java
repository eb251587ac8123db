/*
 * Switches the current user's message rule for a group between silenced and normal through the
 * ECDevice group manager, then mirrors the result into preferences. Callers get the shared
 * instance from getInstence, which also refreshes the static manager. silence and normal send a
 * group message option, and on a 200 result call getStatis, which asynchronously fetches the group
 * detail and stores its notice flag under "ISNOTICE"; the callback itself stores "NO" as true or
 * false. Each completed option request is reported by a short toast, and with no manager the calls
 * do nothing.
 */
package com.velneria.partywork.chat.base;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

public class MessageSilence {
    /**
     * Created lazily on the first getInstence call; the constructor is public, so other instances
     * can also exist.
     */
    private static MessageSilence mInstence;
    /**
     * Static, so every instance shares the manager most recently returned by ECDevice; when it is
     * null, each method silently does nothing.
     */
    private static ECGroupManager mManager;

    public MessageSilence() {
    }

    public static MessageSilence getInstence() {
        if (mInstence == null) {
            mInstence = new MessageSilence();
        }
        // Runs on every call, not just the first, so a manager that was null earlier is picked up
        // on a later call.
        mManager = ECDevice.getECGroupManager();
        return mInstence;
    }

    /**
     * Returns nothing; the result arrives later on the listener and is only persisted under the
     * "ISNOTICE" key.
     */
    public void getStatis(String groupId) {
        // A one-element array lets the anonymous listener write a value, since captured locals
        // must be effectively final.
        final boolean[] isNotice = new boolean[1];
        if (mManager != null) {
            mManager.getGroupDetail(groupId, new ECGroupManager.OnGetGroupDetailListener() {
                public void onGetGroupDetailComplete(ECError ecError, ECGroup ecGroup) {
                    // A null group leaves the stored flag unchanged.
                    if (ecGroup != null) {
                        isNotice[0] = ecGroup.isNotice();
                        LKPrefUtil.putBoolean("ISNOTICE",isNotice[0]);
                    }
                }
            });
        }
    }

    public void silence(final String id, final Context context) {
        Log.e("群组的iD", id);
        if (mManager != null) {
            ECGroupOption ecGroupOption = new ECGroupOption();
            ecGroupOption.setGroupId(id);
            ecGroupOption.setRule(ECGroupOption.Rule.SILENCE);
            mManager.setGroupMessageOption(ecGroupOption,
                    new ECGroupManager.OnSetGroupMessageOptionListener() {
                        @Override
                        public void onSetGroupMessageOptionComplete(ECError ecError, String groupId) {
                            // Only code 200 counts as success; any other code shows the failure
                            // toast and leaves "NO" unchanged.
                            if (ecError.errorCode == 200) {
                                getStatis(groupId);
                                // Marks the group as silenced; normal writes false to the same
                                // key.
                                LKPrefUtil.putBoolean("NO",true);
                                ECNotifyOptions ecNotifyOptions =new ECNotifyOptions();
                                ecNotifyOptions.setSilenceEnable(true);
                                ecNotifyOptions.setNewMsgNotify(false);
                                Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    public void normal(final String id, final Context context) {
        Log.e("群组的iD", id);
        if (mManager != null) {
            ECGroupOption ecGroupOption = new ECGroupOption();
            ecGroupOption.setGroupId(id);
            ecGroupOption.setRule(ECGroupOption.Rule.NORMAL);
            mManager.setGroupMessageOption(ecGroupOption,
                    new ECGroupManager.OnSetGroupMessageOptionListener() {
                        @Override
                        public void onSetGroupMessageOptionComplete(ECError ecError, String groupId) {
                            // Same success check as silence, but it stores false under "NO", after
                            // the toast.
                            if (ecError.errorCode == 200) {
                                getStatis(groupId);
                                ECNotifyOptions ecNotifyOptions =new ECNotifyOptions();
                                ecNotifyOptions.setSilenceEnable(false);
                                ecNotifyOptions.setNewMsgNotify(true);
                                Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                                LKPrefUtil.putBoolean("NO",false);
                            }else {
                                Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
