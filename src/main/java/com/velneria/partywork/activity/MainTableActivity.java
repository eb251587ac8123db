/*
 * Hosts the home screen as a four-tab FragementMyTabHost, pairing each fragment class in
 * mFragmentArray with the name and icon at the same index. initData builds the tabs first. It then
 * selects the third tab if the activity was started with the GO_TOWLEARN action, registers a
 * receiver for that same action, starts the chat SDK in forced-login mode and binds PlayService.
 * The same tab switch also runs from onNewIntent and from the receiver, so the action is honoured
 * whether the screen is new, reused or already open. onDestroy undoes the receiver registration
 * and the service binding.
 */
package com.velneria.partywork.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.chat.base.DdangSDKCoreHelper;
import com.velneria.partywork.fragement.LearnEducationFragement;
import com.velneria.partywork.fragement.PartyActivitsFragement;
import com.velneria.partywork.fragement.PartyAffrisManage;
import com.velneria.partywork.fragement.ToutiaoPartFragment;
import com.velneria.partywork.util.RPDataCleanUtils;
import com.velneria.partywork.util.media.Notifier;
import com.velneria.partywork.util.media.service.PlayService;
import com.velneria.partywork.view.FragementMyTabHost;
import com.yuntongxun.ecsdk.ECInitParams;

import java.util.List;

import tech.galvirix.https.log.LogOperate;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 首页
 *
 */
@LKContentView(R.layout.activity_maintable)
public class MainTableActivity extends PartyBaseActivity {
	// 存放Fragment
	private Class<?> mFragmentArray[] = { PartyActivitsFragement.class
			, PartyAffrisManage.class
			, LearnEducationFragement.class
			, ToutiaoPartFragment.class};
	/**
	 * Filled from the hoem_fragment string array in initTab. It needs at least as many entries as
	 * mFragmentArray, because entry i is read for each fragment.
	 */
	private String mTabNames[];
	// 存放显示图标
	private int mIVSrcArray[] = { R.drawable.party_work_tab
			, R.drawable.tow_learn_tab
			, R.drawable.thiny_class_tab
			, R.drawable.toutiao_tab};

	/**
	 * Must be non-null by the time initData runs, since initTab calls setup on it straight away.
	 */
	@LKViewInject(android.R.id.tabhost)
	private FragementMyTabHost mTabHost;

	/**
	 * Time of the last back press that only showed the toast. It is null until the first press, so
	 * the first press never exits.
	 */
	private Long firstTime;
	/**
	 * Set by PlayServiceConnection once the binder arrives, and null until then.
	 */
	protected PlayService playService;
	private ServiceConnection serviceConnection;
	private MainBroadCastReceiver broadCastReceiver;
	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	protected void initData() {
		// The tabs must exist before setCurrentTab(2) below, because index 2 only refers to
		// something after the third tab has been added.
		initTab();
		if(getIntent() != null){
			//以GO_TOWLEARN启动时切换到学习教育标签页
			if("GO_TOWLEARN".equals(getIntent().getAction())){
				mTabHost.setCurrentTab(2);
			}
		}
		//注册接收广播
		registerBroadCast();

		// A failed SDK start is only logged, so the home screen still opens and the service
		// binding below still runs.
		try{
			DdangSDKCoreHelper.getInstance().initSDK(ECInitParams.LoginMode.FORCE_LOGIN);
		 }catch (Exception e){
			Log.e("initSDK", "SDK 初始化失败", e);
		}
		bindService();
	}

	/**
	 * 初始化视图页面
	 */
	private void initTab() {
		mTabNames = LKCommonUtil.getStringArray(R.array.hoem_fragment);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int count = mFragmentArray.length;
		// Pass i adds tab i with mFragmentArray[i] and an indicator built from mTabNames[i] and
		// mIVSrcArray[i]. getChildAt(i) only returns the new tab after addTab, which is why the
		// white background is set last.
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(
					mTabNames[i]).setIndicator(getTabItemView(i));
			mTabHost.getTabWidget().setDividerDrawable(null);
			mTabHost.addTab(tabSpec, mFragmentArray[i], null);
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.color.color_FFFFFF);
		}
	}

	/**
	 * 添加tab选项卡
	 */
	private View getTabItemView(int index) {
		// Each call inflates a fresh indicator view, since one view can be attached to only one
		// tab.
		View view = View.inflate(this, R.layout.fragment_health_text_tab, null);
		ImageView iv_tabHost = (ImageView) view.findViewById(R.id.iv_tabHost);
		iv_tabHost.setImageResource(mIVSrcArray[index]);
		TextView tv_tabHost = (TextView) view.findViewById(R.id.tv_tabHost);
		tv_tabHost.setText(mTabNames[index]);
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: presses at 0 ms and 1500 ms exit. Presses at 0 ms and 2500 ms show the
			// toast twice, with the second press restarting the two-second window.
			if (firstTime == null
					|| System.currentTimeMillis() - firstTime >= 2000) {
				// 两秒之内连续点击返回键才退出程序，否则只提示
				LKToastUtil.showToastShort("再按一次退出程序");
				firstTime = System.currentTimeMillis();
				return true;
			} else {
				// The image cache is cleared on its own thread with the application context, so
				// the cleanup is not tied to this activity once finish() runs.
				new Thread(new Runnable() {
					@Override
					public void run() {
						RPDataCleanUtils.cleanImageCacheDir(PartyApplication.getContext());
					}
				}).start();
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 注册广播
	 */
	private void registerBroadCast() {
		broadCastReceiver = new MainBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GO_TOWLEARN");
		registerReceiver(broadCastReceiver, intentFilter);
	}

	/**
	 * 绑定播放服务
	 */
	private void bindService() {
		// Binds through the application object rather than the activity, and only when that object
		// exists.
		if(PartyApplication.getInstance() != null) {
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(PartyApplication.getInstance(), PlayService.class);
			Intent explicitIntent = null;
			serviceConnection = new PlayServiceConnection();
			try {
				// The bind is attempted only if this returns an intent. No match, several matches
				// or an exception all leave explicitIntent null.
				explicitIntent = createExplicitFromImplicitIntent(PartyApplication.getInstance(), serviceIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (explicitIntent != null) {
				try {
					PartyApplication.getInstance().bindService(explicitIntent, serviceConnection, Context.BIND_AUTO_CREATE);
				} catch (Exception e) {}
			}
		}
	}

	/**
	 * Queries the package manager for services that match the intent. It returns a copy of the
	 * intent with the component set only when exactly one service matches, and returns null for
	 * zero or several matches.
	 */
	public static Intent createExplicitFromImplicitIntent(Context context,
														  Intent implicitIntent) {
		// Retrieve all services that can match the given intent
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resInfo = pm.queryIntentServices(implicitIntent, 0);

		// Make sure only one match was found
		if (resInfo == null || resInfo.size() != 1) {
			return null;
		}

		// Get component info and create ComponentName
		ResolveInfo serviceInfo = resInfo.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);

		// Create a new intent. Use the old one for extras and such reuse
		Intent explicitIntent = new Intent(implicitIntent);

		// Set the component to be explicit
		explicitIntent.setComponent(component);

		return explicitIntent;
	}

	/**
	 * A failed cast of the binder is swallowed, and Notifier is initialised only when playService
	 * is non-null.
	 */
	private class PlayServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				playService = ((PlayService.PlayBinder) service).getService();
			} catch (Exception e) {
			}
			if (playService != null) {
				Notifier.get().init(playService);
			}
			LogOperate.e("服务开启==========");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e(getClass().getSimpleName(), "service disconnected");
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		// initData only looks at the starting intent, so a GO_TOWLEARN intent delivered to an
		// existing instance needs this check to change the tab.
		super.onNewIntent(intent);
		//GO_TOWLEARN返回已打开的首页时同样切换到学习教育标签页
		if("GO_TOWLEARN".equals(intent.getAction())){
			mTabHost.setCurrentTab(2);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadCastReceiver);
		// Errors from unbinding are ignored, and the field is reset to null after the attempt
		// either way.
		if (serviceConnection != null && PartyApplication.getInstance() != null) {
			try {
				PartyApplication.getInstance().unbindService(serviceConnection);
			} catch (Exception e) {}
			serviceConnection = null;
		}
	}

	//广播接受者
	class MainBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only GO_TOWLEARN is registered, and a matching broadcast selects the third tab while
			// this screen is alive.
			if(intent != null){
				if("GO_TOWLEARN".equals(intent.getAction())){
					mTabHost.setCurrentTab(2);
					return;
				}
			}
		}
	}
}
