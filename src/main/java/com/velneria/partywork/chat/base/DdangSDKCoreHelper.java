/*
 * Initialises the ECSDK and logs in the account stored in preferences through a single lazily
 * created instance. initSDK records the login mode and either starts SDK initialisation, whose
 * success calls onInitialized, or calls onInitialized directly when the SDK is already
 * initialised. onInitialized applies the notification options and rebuilds the login parameters
 * from the stored account. If they validate, it logs in and registers the chat receiver and
 * device-connection listeners.
 */
package com.velneria.partywork.chat.base;

import android.content.Context;
import android.util.Log;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECNotifyOptions;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

/**
 * 封装的核心：初始化SDK、登录并注册回调
 */
public class DdangSDKCoreHelper implements ECDevice.InitListener {

    private static DdangSDKCoreHelper sInstance;

    private ECNotifyOptions mOptions;

    private ECInitParams mInitParams;

    public ECInitParams.LoginMode mMode;

    private ECInitParams.LoginAuthType mLoginAuthType;

    private Context mContext;
    private ECDevice.ECConnectState mConnectState;

    public static DdangSDKCoreHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DdangSDKCoreHelper();
        }
        return sInstance;
    }

    /**
     * Starts with normal authentication, forced login and a failed connect state until initSDK
     * runs.
     */
    private DdangSDKCoreHelper() {
        mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;
        mMode = ECInitParams.LoginMode.FORCE_LOGIN;
        mConnectState = ECDevice.ECConnectState.CONNECT_FAILED;
        initNotifyOptions();
    }

    /**
     * 设置状态面板通知参数
     */
    private void initNotifyOptions() {
        if (mOptions == null) {
            mOptions = new ECNotifyOptions();
        }
        mOptions.setNewMsgNotify(true);
        mOptions.setIcon(R.mipmap.logon);
        mOptions.setSilenceEnable(false);
        // The 23:00 to 08:00 silence window is configured while silence itself is turned off.
        mOptions.setSilenceTime(23, 0, 8, 0);
        mOptions.enableShake(true);
        mOptions.enableSound(true);
    }

    public void initSDK(Context context, ECInitParams.LoginMode mode) {
        // Writes through getInstance(), so the mode lands on the singleton even if called on
        // another reference.
        getInstance().mMode = mode;
        Log.e("chaohaipeng", ECDevice.isInitialized() + "999666");
        if (!ECDevice.isInitialized()) {
            getInstance().mConnectState = ECDevice.ECConnectState.CONNECTING;
            initNotifyOptions();
            ECDevice.initial(context, getInstance());
            return;
        }
        // Already initialised, for example when switching accounts: go straight to login.
        getInstance().onInitialized();
    }

    /**
     * 初始化成功后登录云通讯服务器CCP平台
     */
    @Override
    public void onInitialized() {
        //设置状态栏通知
        ECDevice.setNotifyOptions(mOptions);

        if (mInitParams == null) {
            mInitParams = ECInitParams.createParams();
        }
        String account = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
        String userId = account.trim();
        Log.e("切换账号登陆容联云",account);
        // Clears the previous account's values before the same params object is reused.
        mInitParams.reset();
        mInitParams.setUserid(userId);
        mInitParams.setAppKey("YOUR_APP_KEY");
        mInitParams.setToken("YOUR_APP_TOKEN");
        // 设置登陆类型
        mInitParams.setMode(getInstance().mMode);
        mInitParams.setAuthType(mLoginAuthType);

        // If validation fails, neither login nor listener registration happens.
        if (!mInitParams.validate()) {
            return;
        }
        //登陆接口
        ECDevice.login(mInitParams);
        ECDevice.setOnChatReceiveListener(DdangIMChattingReceiveHelper.getInstance());
        ECDevice.setOnDeviceConnectListener(AnotherPlaceLoginManager.getInstance());
    }

    @Override
    public void onError(Exception exception) {
    }

    /**
     * SDK是否已初始化
     */
    public boolean isSdkInitialized() {
        return ECDevice.isInitialized();
    }

    /**
     * Uses the application context, so callers need not supply one.
     */
    public void initSDK(ECInitParams.LoginMode loginMode) {
        mContext = PartyApplication.getInstance().getApplicationContext();
        initSDK(mContext, loginMode);

    }
}
