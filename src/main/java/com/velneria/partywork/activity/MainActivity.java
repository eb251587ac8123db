/*
 * Main screen with five bottom tabs, each backed by a fragment in one shared container. The
 * fragments, imagebuttons and textviews arrays run in parallel, indexed by tab position. initView
 * removes leftover fragments, then adds all five with only the home page shown. A tab click or the
 * "GO_TOWLEARN" broadcast sets index and calls selectContent, which swaps the visible fragment and
 * moves the highlight. Lifecycle callbacks keep flags in LPPrefUtils: ISPROCESS is set true on
 * resume, and ISPROCESS and ISLOGINING are set false when the app leaves the foreground.
 * ISOFFNOTIFY is set false eight seconds after startup and true on destroy. Pressing back twice
 * within two seconds exits the app through ExitManager.
 */
package com.velneria.partywork.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.chat.base.DdangSDKCoreHelper;
import com.velneria.partywork.fragement.LearnEducationFragement;
import com.velneria.partywork.fragement.MyFristPager;
import com.velneria.partywork.fragement.PartyActivitsFragement;
import com.velneria.partywork.fragement.PartyAffrisManage;
import com.velneria.partywork.fragement.ToutiaoPartFragment;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.yuntongxun.ecsdk.ECInitParams;

import java.util.Calendar;

public class MainActivity extends IBaseActivity {


    //首页
    private RelativeLayout rl_frist_home;
    private RelativeLayout re_towlearn;
    private RelativeLayout re_part_work;
    //学习教育
    private RelativeLayout re_tiny_class;
    private RelativeLayout re_toutiao;

    /**
     * Index of the tab currently shown; it starts at 0, matching the home fragment that initView
     * leaves visible.
     */
    private int currentTabIndex;
    /**
     * Target tab, written by onTabClicked or the receiver just before selectContent runs.
     */
    private int index;
    private Fragment[] fragments;
    private ImageView[] imagebuttons;
    private TextView[] textviews;
    //父fragmnet
    private MyFristPager fristPager;
    private PartyAffrisManage partyAffrisManage;
    private PartyActivitsFragement partWorkFragment;
    private ToutiaoPartFragment toutiaoPartFragment;
    private LearnEducationFragement tinyClassRoomFragment;
    private boolean isexit;   //退出标志
    private static Boolean isExit = false;
    /**
     * Stays null until the first back press, so the first press always shows the toast.
     */
    private Long firstTime;     //判断时间
    private NotificationManager notiManager;
    private  MyActivityReceiver receir;
    private int year;
    private int month;
    private int day;

    /**
     * Only used to post the delayed ISOFFNOTIFY reset; handleMessage adds no behavior.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    /**
     * 客户端登录
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isLoginSuccess = LPPrefUtils.getBoolean("LOGIN_SUCCSS", false);
        try {
            // Forces an SDK login on every resume; any exception is logged and swallowed so the
            // screen still resumes.
            DdangSDKCoreHelper.getInstance().initSDK(ECInitParams.LoginMode.FORCE_LOGIN);
        } catch (Exception e) {
            Log.e("initSDK", "SDK 初始化失败", e);
        }
        LPPrefUtils.putBoolean("ISPROCESS", true);

    }

    /**
     * 程序切到后台 可以将软件返回到后台运行
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Switching to another screen of the app also calls onStop, so the flags are cleared only
        // when the app as a whole is no longer in the foreground.
        boolean isForeground = ExitManager.getInstance().isAppOnForeground(this);
        if (!isForeground) {
            // 后台状态
            LPPrefUtils.putBoolean("ISLOGINING", false);
            LPPrefUtils.putBoolean("ISPROCESS", false);
            Log.e("后台运行", "   =stop=======");
        }
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January gives 0.
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DATE);
        // Stores the numeric sum of year, zero-based month and day as a string, not the three
        // values joined.
        LPPrefUtils.putString("DATE_LEARN",""+(year+month+day));
        receir=new MyActivityReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("GO_TOWLEARN");
        // Registered here and unregistered in onDestroy; the two calls must stay paired or
        // unregisterReceiver throws.
        registerReceiver(receir,filter);

        fristPager = new MyFristPager();
        partyAffrisManage = new PartyAffrisManage();
        partWorkFragment = new PartyActivitsFragement();
        tinyClassRoomFragment = new LearnEducationFragement();
        toutiaoPartFragment = new ToutiaoPartFragment();
        // Array order defines the tab index: 0 home, 1 affairs management, 2 activities, 3
        // learning, 4 news. It must match the order of imagebuttons, textviews and the ids in
        // onTabClicked.
        fragments = new Fragment[]{fristPager, partyAffrisManage, partWorkFragment, tinyClassRoomFragment, toutiaoPartFragment};
        imagebuttons = new ImageView[5];
        imagebuttons[0] = (ImageView) findViewById(R.id.frist_home_image);
        imagebuttons[1] = (ImageView) findViewById(R.id.towlearn_image);
        imagebuttons[2] = (ImageView) findViewById(R.id.part_work_image);
        imagebuttons[3] = (ImageView) findViewById(R.id.tiny_class_image);
        imagebuttons[4] = (ImageView) findViewById(R.id.toutiao_image);
        // Starting highlight for tab 0, matching currentTabIndex's initial value.
        imagebuttons[0].setSelected(true);
        textviews = new TextView[5];
        textviews[0] = (TextView) findViewById(R.id.frist_home_txt);
        textviews[1] = (TextView) findViewById(R.id.towlearn_txt);
        textviews[2] = (TextView) findViewById(R.id.part_work_txt);
        textviews[3] = (TextView) findViewById(R.id.class_image_txt);
        textviews[4] = (TextView) findViewById(R.id.toutiao_txt);
        // Highlight red; selectContent uses the same color, and grey for inactive tabs.
        textviews[0].setTextColor(Color.parseColor("#D91B21"));
        //第一个页面
        rl_frist_home = (RelativeLayout) findViewById(R.id.rl_frist_home);
        re_towlearn = (RelativeLayout) findViewById(R.id.re_towlearn);
        re_part_work = (RelativeLayout) findViewById(R.id.re_part_work);
        re_tiny_class = (RelativeLayout) findViewById(R.id.re_tiny_class);
        re_toutiao = (RelativeLayout) findViewById(R.id.re_toutiao);

        // Removes every fragment the manager already holds, such as ones restored after the
        // activity is recreated, so the five new instances are not stacked over old copies.
        FragmentTransaction clearTrx = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment old : getSupportFragmentManager().getFragments()) {
                if (old != null) {
                    clearTrx.remove(old);
                }
            }
        }
        // Allowing state loss lets this commit run even after state has been saved, at the price
        // of the change not being kept in that saved state.
        clearTrx.commitAllowingStateLoss();

        // All five fragments are attached up front and four are hidden, so switching tabs only
        // toggles visibility and each fragment keeps its state.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fristPager)
                .add(R.id.fragment_container, partyAffrisManage)
                .add(R.id.fragment_container, partWorkFragment)
                .add(R.id.fragment_container, tinyClassRoomFragment)
                .add(R.id.fragment_container, toutiaoPartFragment)
                .hide(partyAffrisManage)
                .hide(partWorkFragment)
                .hide(tinyClassRoomFragment)
                .hide(toutiaoPartFragment)
                .show(fristPager)
                .commitAllowingStateLoss();

        notiManager = (NotificationManager) ExitManager.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // After eight seconds ISOFFNOTIFY is set false; onDestroy removes this callback so it
        // cannot run after the activity is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("消息执行===", "===");
                LPPrefUtils.putBoolean("ISOFFNOTIFY", false);

            }
        }, 8 * 1000);


    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {


    }

    @Override
    protected void updateUI(Message msg) {

    }

    //Tab按钮的点击事件
    public void onTabClicked(View view) {
        // An unknown id leaves index unchanged, so selectContent just reapplies the current
        // highlight.
        switch (view.getId()) {
            case R.id.rl_frist_home:
                //首页
                index = 0;
                break;
            case R.id.re_towlearn:
                index = 1;
                break;
            case R.id.re_part_work:
                index = 2;
                break;
            case R.id.re_tiny_class:
                //学习教育
                index = 3;
                break;
            case R.id.re_toutiao:
                //新闻模块
                index = 4;
                break;
        }
        selectContent();
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are cleared first so the delayed task cannot set ISOFFNOTIFY back to
        // false after the line below sets it true.
        handler.removeCallbacksAndMessages(null);
        LPPrefUtils.putBoolean("ISOFFNOTIFY", true);
        unregisterReceiver(receir);
        boolean isForeground = ExitManager.getInstance().isAppOnForeground(this);
        if (!isForeground) {
            // 后台状态
            Log.e("后台运行", "   =onderstory=======");
        }
        super.onDestroy();
    }

    private void selectContent() {
        // Tapping the tab that is already shown skips the fragment transaction and only refreshes
        // the highlight.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // Adds the target only if it is not already attached; after initView all five normally
            // are.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commitAllowingStateLoss();
        }
        // Old highlight is cleared before the new one is set, so when both indexes are equal the
        // tab still ends up selected and red.
        imagebuttons[currentTabIndex].setSelected(false);
        imagebuttons[index].setSelected(true);
        textviews[currentTabIndex].setTextColor(Color.parseColor("#929292"));
        textviews[index].setTextColor(Color.parseColor("#D91B21"));
        currentTabIndex = index;
    }

    /**
     * 退出程序监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a back press sets firstTime. A second press 1500 ms later exits, but one
            // 2500 ms later shows the toast again and restarts the window.
            if (firstTime != null && (System.currentTimeMillis() - firstTime < 2000)) {

                //清除通知栏信息
                notiManager.cancel(1);
                isexit = true;
                ExitManager.getInstance().exit();
                return true;
            } else {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 内存吃紧的时候清理缓存
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Runs for every trim level, not only the most severe ones.
        ExitManager.getInstance().cleanCache();
    }

    /**
     * Non-static inner receiver, so it can change index and call selectContent on this activity.
     */
    class MyActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if("GO_TOWLEARN".equals(intent.getAction())){
                // Jumps to tab 3, the learning fragment, using the same path as a tab click.
                index = 3;
                selectContent();
            }
        }
    }
}
