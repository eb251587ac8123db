/*
 * Application subclass that acts as the process-wide singleton. onCreate stores itself in a static
 * field and loads the province address data. Static helpers forward activity registration and app
 * exit to AppManager, and base activities register and unregister through them, so AppManager's
 * stack is what exit and exitLogin tear down. exitLogin ends a session: it stops push, closes all
 * activities, wipes preferences except a kept set of keys, and starts LoginActivity in a new task.
 */
package com.velneria.partywork.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.velneria.partywork.activity.LoginActivity;
import com.velneria.partywork.util.FinalList;
import com.velneria.partywork.view.addressselector.DataHelper;
import com.velneria.partywork.view.addressselector.bean.Province;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.global.LKApplication;

public class PartyApplication extends ExitManager {
    private static final String TAG = "JPush";
    /**
     * Assigned in onCreate to the instance the system creates; getInstance only constructs one
     * itself when called before that.
     */
    private static PartyApplication instance;

    private List<Province> addressList;

    /**
     * Weak so the application, which lives as long as the process, never keeps a finished activity
     * from being collected.
     */
    private WeakReference<Activity> mActivity;

    public static PartyApplication getInstance() {
        // Locks on the class so two concurrent first calls cannot both create an instance.
        synchronized (PartyApplication.class) {
            if (instance == null)
                instance = new PartyApplication();
        }
        return instance;
    }

    public List<Province> getAddressData(){
        // Guards against initAddress having returned null, so callers always get a non-null list,
        // possibly empty.
        if(addressList == null){
            addressList = new ArrayList<>();
        }
        return addressList;
    }

    /**
     * 退出应用程序
     */
    public static void exit() {
        AppManager.getAppManager().AppExit();
    }

    public void exit(int count) {
        AppManager.getAppManager().exit(count);
    }

    /**
     * 添加Activity到管理类中
     */
    public static void addActivity(Activity activity) {
        AppManager.getAppManager().addActivity(activity);
    }

    /**
     * 关闭ACTIVITY
     */
    public static void removeActivity(Activity activity) {
        AppManager.getAppManager().finishActivity(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other work so getInstance, used by exitLogin and the activities, returns
        // this system-created instance.
        instance = this;
        //初始化地址数据
        addressList = DataHelper.getInstance().initAddress(PartyApplication.this);
        if (Build.VERSION.SDK_INT>=28){
            closeAndroidPDialog();
        }
    }

    private void closeAndroidPDialog(){
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its static currentActivityThread method,
            // invoked with a null receiver, then sets its mHiddenApiWarningShown flag to true so
            // the system treats the hidden-API warning as already shown. Any reflection failure is
            // printed and ignored, and startup continues.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate and DataHelper run.
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Called from PartyBaseActivity.initView, so it holds whichever base activity initialized
     * last.
     */
    public void setActivityInit(Activity activity){
        this.mActivity = new WeakReference<Activity>(activity);
    }


    /**
     * Finds this package among the running processes and returns true only when its importance is
     * IMPORTANCE_FOREGROUND; a null process list yields false.
     */
    public boolean isAppOnForeground(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans up to 100 running tasks and returns true as soon as a task's top activity has a
     * package name starting with this app's package. Returns false when the ActivityManager is
     * null or no task matches.
     */
    public  boolean isAppOnBackground(Context context) {
        ActivityManager am = (ActivityManager)context.getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        if (am == null) {
            return false;
        }

        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : taskList) {
            if (info.topActivity.getPackageName().startsWith(packageName)) {
                return true;
            }
        }
        return  false;
    }

    public void exitLogin(){

            // Clears shown notifications and stops push delivery before the tags are cleared and
            // the activities are closed.
            JPushInterface.clearAllNotifications(PartyApplication.getInstance().getApplicationContext());
            JPushInterface.stopPush(PartyApplication.getInstance().getApplicationContext());
            cleanPushTags();
            // Every managed activity is closed before LoginActivity is started below, so the login
            // screen ends up alone.
            AppManager.getAppManager().AppExit();
            // Snapshot of the keys that must survive logout: account and user id, the today-learn
            // flags, the app-type flag and the stored time of each content section. They are read
            // now because clearSP wipes every preference.
            String account = LKPrefUtil.getString(InfoFinlist.ACCOUNT,"");
            String uid= LKPrefUtil.getString(InfoFinlist.USER_ID,"");
            String today = LKPrefUtil.getString(FinalList.TODAR_LEARN_LOGIN,"");
            boolean todayIsShowing = LKPrefUtil.getBoolean("TODAY_LEARN_ISSHOWING",false);
            boolean isHcApp = LKPrefUtil.getBoolean("IS_HC_APP",false);
            long serialTalkTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_SERIALTALK_TIME, 0L);
            long partyRegulationTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_PARTYREGULATION_TIME, 0L);
            long microEncyclopediaTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_MICRO_ENCYCLOPEDIA_TIME, 0L);
            long requiredCourseTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_REQUIRED_COURSE_TIME, 0L);
            long electiveCourseTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_ELECTIVE_COURSE_TIME, 0L);
            long feelingTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_FEELING_TIME, 0L);
            long examineTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_EXAMINE_TIME, 0L);
            long tipsTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_TIPS_TIME, 0L);
            long wnDynamicTime = LKPrefUtil.getLong(LKOtherFinalList.WN_DYNAMIC_TIME, 0L);
            long learnCommunicationTime = LKPrefUtil.getLong(LKOtherFinalList.LEARN_COMMUNICATION_TIME, 0L);
            long partyMindTime = LKPrefUtil.getLong(LKOtherFinalList.PARTY_MIND_TIME, 0L);
            long xlSpiritTime = LKPrefUtil.getLong(LKOtherFinalList.XL_SPIRIT_TIME, 0L);
            long hwUprisingTime = LKPrefUtil.getLong(LKOtherFinalList.HW_UPRISING_TIME, 0L);
            // After the wipe each saved value is written back. A key that was absent comes back as
            // its default: an empty string, false or 0.
            LKPrefUtil.clearSP();
            LKPrefUtil.putString(InfoFinlist.USER_ID,uid);
            LKPrefUtil.putString(FinalList.TODAR_LEARN_LOGIN,today);
            LKPrefUtil.putString(InfoFinlist.ACCOUNT,account);
            LKPrefUtil.putBoolean("TODAY_LEARN_ISSHOWING",todayIsShowing);
            LKPrefUtil.putBoolean("IS_HC_APP",isHcApp);
            LKPrefUtil.putLong(LKOtherFinalList.WN_DYNAMIC_TIME, wnDynamicTime);
            LKPrefUtil.putLong(LKOtherFinalList.LEARN_COMMUNICATION_TIME, learnCommunicationTime);
            LKPrefUtil.putLong(LKOtherFinalList.PARTY_MIND_TIME, partyMindTime);
            LKPrefUtil.putLong(LKOtherFinalList.XL_SPIRIT_TIME, xlSpiritTime);
            LKPrefUtil.putLong(LKOtherFinalList.HW_UPRISING_TIME, hwUprisingTime);
            LKPrefUtil.putLong(LKOtherFinalList.OPERATION_SERIALTALK_TIME, serialTalkTime);
            LKPrefUtil.putLong(LKOtherFinalList.OPERATION_PARTYREGULATION_TIME, partyRegulationTime);
            LKPrefUtil.putLong(LKOtherFinalList.OPERATION_MICRO_ENCYCLOPEDIA_TIME, microEncyclopediaTime);
            LKPrefUtil.putLong(LKOtherFinalList.OPERATION_REQUIRED_COURSE_TIME, requiredCourseTime);
            LKPrefUtil.putLong(LKOtherFinalList.OPERATION_ELECTIVE_COURSE_TIME, electiveCourseTime);
            LKPrefUtil.putLong(LKOtherFinalList.OPERATION_FEELING_TIME, feelingTime);
            LKPrefUtil.putLong(LKOtherFinalList.OPERATION_EXAMINE_TIME, examineTime);
            LKPrefUtil.putLong(LKOtherFinalList.OPERATION_TIPS_TIME, tipsTime);
            LKPrefUtil.putLong(LKOtherFinalList.OPERATION_SERIALTALK_TIME, serialTalkTime);
            LKPrefUtil.putLong(LKOtherFinalList.OPERATION_PARTYREGULATION_TIME, partyRegulationTime);

            Intent intent=new Intent(this, LoginActivity.class);
            // NEW_TASK is needed because this is an application context, which has no task of its
            // own; SINGLE_TOP and CLEAR_TOP reuse an existing LoginActivity instead of stacking
            // another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);


    }

    public void cleanPushTags(){
        // The 20 is the sequence number that JPush passes back in its tag-operation callback.
        JPushInterface.cleanTags(getContext(), 20);
    }
}
