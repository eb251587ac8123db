// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user's groups and his notice option for each. Membership is handed out by the app's
 * server, which names the user's group to the app; so a group becomes one of the user's own when the
 * app first names it here (details, message option) or sends a message to it.
 */
public class ECGroupManager {

    public interface OnGetGroupDetailListener {
        void onGetGroupDetailComplete(ECError error, ECGroup group);
    }

    public interface OnSetGroupMessageOptionListener {
        void onSetGroupMessageOptionComplete(ECError error, String groupId);
    }

    public interface OnQueryOwnGroupsListener {
        void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups);
    }

    private final Map<String, Map<String, ECGroup>> groupsByUser = new HashMap<String, Map<String, ECGroup>>();

    ECGroupManager() {
    }

    public void getGroupDetail(final String groupId, final OnGetGroupDetailListener listener) {
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                ECError error = check(groupId);
                if (error != null) {
                    listener.onGetGroupDetailComplete(error, null);
                    return;
                }
                listener.onGetGroupDetailComplete(ECError.success(), join(groupId));
            }
        });
    }

    public void setGroupMessageOption(final ECGroupOption option, final OnSetGroupMessageOptionListener listener) {
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                String groupId = option == null ? null : option.getGroupId();
                ECError error = check(groupId);
                if (error != null) {
                    listener.onSetGroupMessageOptionComplete(error, groupId);
                    return;
                }
                join(groupId).setIsNotice(option.getRule() != ECGroupOption.Rule.SILENCE);
                listener.onSetGroupMessageOptionComplete(ECError.success(), groupId);
            }
        });
    }

    public void queryOwnGroups(final OnQueryOwnGroupsListener listener) {
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                String user = ECDevice.loggedInUser();
                if (user == null) {
                    listener.onQueryOwnGroupsComplete(new ECError(ECError.NOT_LOGGED_IN, "not logged in"),
                            new ArrayList<ECGroup>());
                    return;
                }
                Map<String, ECGroup> own = groupsByUser.get(user);
                listener.onQueryOwnGroupsComplete(ECError.success(),
                        own == null ? new ArrayList<ECGroup>() : new ArrayList<ECGroup>(own.values()));
            }
        });
    }

    /** Null when the logged-in user may act on the group id, else the error. */
    static ECError check(String groupId) {
        if (ECDevice.loggedInUser() == null) {
            return new ECError(ECError.NOT_LOGGED_IN, "not logged in");
        }
        if (TextUtils.isEmpty(groupId)) {
            return new ECError(ECError.BAD_REQUEST, "no group id");
        }
        return null;
    }

    /** Hands the logged-in user what the other members sent to his groups while he was away. */
    void deliverPending() {
        Map<String, ECGroup> own = groupsByUser.get(ECDevice.loggedInUser());
        for (String groupId : own == null ? new ArrayList<String>() : new ArrayList<String>(own.keySet())) {
            ECDevice.getECChatManager().deliverPending(groupId);
        }
    }

    /**
     * The logged-in user's group of that id, made one of his own if it was not yet; what the other
     * members sent to it and he has not had yet reaches him.
     */
    ECGroup join(String groupId) {
        String user = ECDevice.loggedInUser();
        Map<String, ECGroup> own = groupsByUser.get(user);
        if (own == null) {
            own = new LinkedHashMap<String, ECGroup>();
            groupsByUser.put(user, own);
        }
        ECGroup group = own.get(groupId);
        if (group == null) {
            group = new ECGroup(groupId);
            own.put(groupId, group);
        }
        ECDevice.getECChatManager().deliverPending(groupId);
        return group;
    }
}
