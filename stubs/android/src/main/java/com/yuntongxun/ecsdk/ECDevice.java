// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): no IM service can be had here, so the
// client works in-process (login, groups and group messages inside this app).
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The IM client. initial() readies it, login() connects the user given by ECInitParams and reports
 * CONNECT_SUCCESS to the connect listener; the chat and group managers then work in-process: a message
 * sent to a group reaches the receive listener of each other member when he is connected. Every callback
 * runs on the main thread, after the call that caused it has returned.
 */
public final class ECDevice {

    public enum ECConnectState {
        CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED
    }

    /** Whether logging out tells the push service to stop notifying this device. */
    public enum NotifyMode {
        IN_NOTIFY, NOT_NOTIFY
    }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static boolean initialized;
    private static ECNotifyOptions notifyOptions;
    private static String userId;
    private static ECConnectState connectState = ECConnectState.CONNECT_FAILED;
    private static OnChatReceiveListener chatReceiveListener;
    private static OnECDeviceConnectListener connectListener;
    private static ECChatManager chatManager;
    private static ECGroupManager groupManager;
    private static PersonInfo personInfo;
    private static int personVersion;

    private ECDevice() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initial(Context context, final InitListener listener) {
        if (context == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new IllegalArgumentException("ECDevice.initial needs a context"));
                }
            });
            return;
        }
        if (!initialized) {
            chatManager = new ECChatManager();
            groupManager = new ECGroupManager();
            initialized = true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitialized();
            }
        });
    }

    public static void setNotifyOptions(ECNotifyOptions options) {
        notifyOptions = options;
    }

    public static void login(ECInitParams params) {
        if (!initialized || params == null || !params.validate()) {
            connectState = ECConnectState.CONNECT_FAILED;
            final ECError error = new ECError(initialized ? ECError.BAD_REQUEST : ECError.NOT_LOGGED_IN,
                    initialized ? "login parameters incomplete" : "ECDevice not initialized");
            post(new Runnable() {
                @Override
                public void run() {
                    if (connectListener != null) {
                        connectListener.onConnectState(ECConnectState.CONNECT_FAILED, error);
                    }
                }
            });
            return;
        }
        final String user = params.getUserid();
        connectState = ECConnectState.CONNECTING;
        post(new Runnable() {
            @Override
            public void run() {
                userId = user;
                connectState = ECConnectState.CONNECT_SUCCESS;
                if (connectListener != null) {
                    connectListener.onConnect();
                    connectListener.onConnectState(ECConnectState.CONNECT_SUCCESS, ECError.success());
                }
                groupManager.deliverPending();
            }
        });
    }

    public static void logout(NotifyMode mode, final OnLogoutListener listener) {
        userId = null;
        personInfo = null;
        connectState = ECConnectState.CONNECT_FAILED;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLogout();
                }
            }
        });
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatReceiveListener = listener;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    /** The chat manager; null until initial() has run. */
    public static ECChatManager getECChatManager() {
        return initialized ? chatManager : null;
    }

    /** The group manager; null until initial() has run. */
    public static ECGroupManager getECGroupManager() {
        return initialized ? groupManager : null;
    }

    public static void setPersonInfo(final PersonInfo info, final ECChatManager.OnSetPersonInfoListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    listener.onSetPersonInfoComplete(new ECError(ECError.NOT_LOGGED_IN, "not logged in"), personVersion);
                    return;
                }
                personInfo = info;
                personVersion++;
                listener.onSetPersonInfoComplete(ECError.success(), personVersion);
            }
        });
    }

    /** The logged-in user's id, null while nobody is connected. */
    static String loggedInUser() {
        return connectState == ECConnectState.CONNECT_SUCCESS ? userId : null;
    }

    /** Hands a message that reached the logged-in user to the receive listener. */
    static void deliver(ECMessage message) {
        if (chatReceiveListener != null && loggedInUser() != null) {
            chatReceiveListener.OnReceivedMessage(message);
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
