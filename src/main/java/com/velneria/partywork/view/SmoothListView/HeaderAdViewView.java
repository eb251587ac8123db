/*
 * Banner header for a ListView. getView inflates the layout, fills the pager adapter, adds one
 * indicator dot per banner, listens for page changes and starts a Timer. Every 3 s the timer sends
 * a BANNERGO message with a rising index to a weak-reference handler, and the callback moves the
 * pager to that page. Touch down or move cancels the timer, and touch up or cancel starts a new
 * one. stopADRotate clears isContinue, after which timer ticks send nothing.
 */
package com.velneria.partywork.view.SmoothListView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.BannerBean;
import com.velneria.partywork.util.MyUtil;
import com.velneria.partywork.util.ScreenUtils;
import com.velneria.partywork.view.TouTiaoHeadViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeaderAdViewView extends HeaderViewInterface<List<BannerBean>> {

	private TouTiaoHeadViewPager vpAd;

	private LinearLayout llIndexContainer;
	
	private TextView newAbstract;
	

	private Context mContext;
	private List<String> ivList;
	private List<String> path;

	private static final int TYPE_CHANGE_AD = 0;

	private boolean isContinue = true;
	private boolean isStopThread = false;
	private Thread mThread;

	private int index;


	private Timer timer;
	private TimerTask task;

	private static final int BANNERGO = 4;

	/**
	 * arg1 is the target page. Once the index reaches Integer.MAX_VALUE - 1, the timer is stopped
	 * instead of moving the pager.
	 */
	private Handler.Callback mCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case BANNERGO:
					if (msg.arg1==Integer.MAX_VALUE-1) {
						stop();
						break;
					}
					vpAd.setCurrentItem(msg.arg1);
					break;
			}
			return true;
		}
	};
	/**
	 * WeakRefHandler holds the callback only weakly, and the mCallback field keeps it reachable
	 * for as long as this view object lives.
	 */
	private Handler mHandler = new WeakRefHandler(mCallback);

	private void findViews() {
	}

	/**
	 *	停止轮播
	 */
	public void stop(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	public 	HeaderAdViewView(Activity context) {
		super(context);
		this.mContext = context;
		ivList = new ArrayList<>();
		path = new ArrayList<>();

	}

	@Override
	protected void getView(List<BannerBean> list ,ListView listView) {
		View view = mInflate.inflate(R.layout.headview_item, listView, false);
		vpAd = (TouTiaoHeadViewPager) view.findViewById(R.id.adv_pager);
		llIndexContainer = (LinearLayout) view.findViewById(R.id.viewGroup);
		newAbstract = (TextView) view.findViewById(R.id.new_abstract);
		dealWithTheView(list);
		listView.addHeaderView(view);
	}

	/**
	 * 填充广告数据并启动轮播
	 */
	private void dealWithTheView(List<BannerBean> list) {
		ivList.clear();
		// One image path and one link path are collected per banner, in list order.
		for (int i = 0, size = list.size(); i < size; i++) {
			ivList.add( list.get(i).getImgPath());
			path.add( list.get(i).getMobilHtmlPath());
		}
		// 设置图片
		HeaderAdAdapter photoAdapter = new HeaderAdAdapter(mContext, list, ScreenUtils.getScreenW(mContext), ScreenUtils.getScreenH(mContext));
		vpAd.setAdapter(photoAdapter);
		addIndicatorImageViews(list);
		setViewPagerChangeListener(list);
		timerTask();  //开始轮播广告
		manual();     //有用户触摸事件停止轮播
	}

	/**
	 *	设置底部图片指示
	 * @param bannerList
	 */
	private void addIndicatorImageViews(List<BannerBean> bannerList){
		// Clearing first keeps repeated calls from adding duplicate dots.
		llIndexContainer.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView iv = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MyUtil.dip2px(mContext, 5), MyUtil.dip2px(mContext, 5));
			lp.gravity = Gravity.CENTER_VERTICAL;
			// These margins are raw pixels, 5 on each side; every dot after the first replaces its
			// left margin with 7 dp.
			lp.setMargins(5, 0, 5, 0);
			if (i != 0)
				lp.leftMargin = MyUtil.dip2px(mContext, 7);
			iv.setLayoutParams(lp);
			iv.setBackgroundResource(R.drawable.xml_round_orange_grey_sel);
			// Only the first dot starts enabled, and the selector background shows the state.
			iv.setEnabled(false);
			if (i == 0)
				iv.setEnabled(true);
			// With an empty list the loop never runs and the title is left unset.
			newAbstract.setText(bannerList.get(0).getTitle());
			llIndexContainer.addView(iv);
		}
	}

	/**
	 * 设置底部指示图片变化
	 * @param bannerList
	 */
	private void setViewPagerChangeListener(final List<BannerBean> bannerList){
		vpAd.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(bannerList != null && bannerList.size()>0){
					// The page position can exceed the banner count, so it is reduced modulo size;
					// with 3 banners, position 7 maps to 1, showing the second title and enabling
					// only the second dot.
					position %= bannerList.size();
					newAbstract.setText(bannerList.get(position).getTitle());
					for(int i =0; i<bannerList.size(); i++){
						llIndexContainer.getChildAt(i).setEnabled(false);
						if(i == position)
							llIndexContainer.getChildAt(i).setEnabled(true);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void manual(){
		// 设置监听启用/停止轮播
		vpAd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 当触摸时停止轮播
						stop();
						break;
					case MotionEvent.ACTION_MOVE:
						// 当触摸时停止轮播
						stop();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// 当松开时重新开始轮播
						timerTask();
						break;
				}
				// Returning false leaves the event to the ViewPager, so swiping still works.
				return false;
			}
		});
	}

	/**
	 * 启动轮播定时器
	 */
	public void timerTask() {
		// 如果任务存在并没有走完，结束该任务，
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		// A fresh Timer is made on every call; the first tick comes after 3000 ms, then every 3000
		// ms.
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				if (vpAd != null) {
					// Ticks run on the timer thread; index is read and incremented under the vpAd
					// lock.
					synchronized (vpAd) {
						if (isContinue) {
							Message msg = new Message();
							// 广告轮播消息标记
							msg.what = BANNERGO;
							// The current index is sent before the increment, so the first tick
							// targets page 0.
							msg.arg1 = index;
							mHandler.sendMessage(msg);
							index++;
						}
					}
				}
			}
		};
		timer.schedule(task, 3000, 3000);
	}

	/**
	 * 开启线程，轮播广告
	 */
	private void startADRotate() {
		// Starts only when there are at least two images and no thread exists yet; the thread
		// sends TYPE_CHANGE_AD every 5 s until isStopThread is set.
		if (this.ivList !=null && this.ivList.size() > 1 && (this.mThread == null)) {
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (!isStopThread) {
						SystemClock.sleep(5000L);
						mHandler.sendEmptyMessage(TYPE_CHANGE_AD);
					}
				}
			});
			mThread.start();

		}
	}

	/**
	 * 停止广告轮播
	 */
	public void stopADRotate() {
		// Setting isContinue to false also makes the timer task skip sending.
		isStopThread = true;
		isContinue = false;
		if (mHandler != null && mHandler.hasMessages(TYPE_CHANGE_AD))
			mHandler.removeMessages(TYPE_CHANGE_AD);
	}

	/**
	 * Forwards each message to the wrapped callback only while it is still reachable; once it has
	 * been collected, messages are dropped. The one-argument constructor binds to the looper of
	 * the creating thread.
	 */
	public static class WeakRefHandler extends Handler {
		private WeakReference<Callback> mWeakReference;

		/**
		 * 通过弱引用保存Handler中的实现
		 *
		 * @param callback Handler中的实现。
		 */
		public WeakRefHandler(Callback callback) {
			mWeakReference = new WeakReference<>(callback);
		}

		public WeakRefHandler(Callback callback, Looper looper) {
			super(looper);
			mWeakReference = new WeakReference<>(callback);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mWeakReference != null && mWeakReference.get() != null) {
				Callback callback = mWeakReference.get();
				callback.handleMessage(msg);
			}
		}
	}
}
