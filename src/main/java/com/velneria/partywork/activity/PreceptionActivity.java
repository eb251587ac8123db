/*
 * Lists experience entries fetched page by page from the server, with pull-to-refresh and
 * load-more driven by SmoothListView through onRefresh and onLoadMore. getData sends the page
 * number, but its callback works from the shared currnetPages field, so refresh, load-more and the
 * response handler must agree on that counter. It also times how long the screen is in use:
 * startTime restarts on resume, a touch after three minutes records 180 seconds and starts a new
 * window, and onPause records the remaining seconds. onPause then submits the stored
 * OPERATION_TIPS_TIME value once it reaches 60.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.learn.ExperienceActivity;
import com.velneria.partywork.activity.learn.TipsEditActivity;
import com.velneria.partywork.adapter.PreceptionAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.ExperienceObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.modle.PreceptionEntity;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.util.SystemUtil;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class PreceptionActivity extends IBaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {

	private JniTopBar rl_a_p_top;
	private ImageView iv_ap_add;
	private PreceptionAdapter adapter;
	private ArrayList<PreceptionEntity> mData;
	private SmoothListView smoothListView;
	/**
	 * One-based page last requested; onLoadMore raises it before fetching, and failures lower it
	 * again, never below 1.
	 */
	private int currnetPages =1;
	/**
	 * Page count reported by the server; compared with currnetPages to decide whether load-more
	 * stays on.
	 */
	private int totalPage;
	/**
	 * Start of the current timing window, reset in onResume and after each three-minute report.
	 */
	private long startTime;
	private long touchTime;
	private boolean isHC;


	@Override
	public void initView() {
		smoothListView = (SmoothListView) findViewById(R.id.lv_preception);
		rl_a_p_top = (JniTopBar) findViewById(R.id.rl_a_p_top);
		iv_ap_add = (ImageView) findViewById(R.id.iv_ap_add);
		int roleType =  LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
		// A nonzero stored role type only swaps the right-button image; the right-click handler is
		// set for every role.
		if (roleType!=0) {
			rl_a_p_top.setRightBtnImage(R.mipmap.icon_feel_examine);
		}
		rl_a_p_top.setEventInterface(new JniTopBar.EventInterface() {

			@Override
			public void rightOnClick() {
				Intent intent = new Intent(PreceptionActivity.this,ExperienceActivity.class);
				startActivity(intent);
			}

			@Override
			public void leftOnClick() {
				finish();
			}
		});
		rl_a_p_top.setTitle("心得体会");
		
		smoothListView.setRefreshEnable(true);
		smoothListView.setLoadMoreEnable(true);
		smoothListView.setSmoothListViewListener(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchTime = System.currentTimeMillis();
		if((touchTime-startTime)>=1000*60*3){
			RecordTimesUtils.operatingTipsTime(60*3);
			startTime = System.currentTimeMillis();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTime = System.currentTimeMillis();
	}

	@Override
	public void initData() {
		isHC = LKPrefUtil.getBoolean("IS_HC_APP", false);
		mData = new ArrayList<PreceptionEntity>();
		adapter = new PreceptionAdapter(this, mData);
		smoothListView.setAdapter(adapter);
		// currnetPages is 1 here, so the first response clears and fills the list, and the loading
		// dialog is shown.
		getData(currnetPages, true);
	}

	@Override
	public int getContentView() {
		return R.layout.activity_preception;
	}

	@Override
	protected void updateUI(Message msg) {

	}

	@Override
	public void initEvent() {
		iv_ap_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ap_add:
			Intent intent = new Intent(PreceptionActivity.this, TipsEditActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * pageNum goes to the server, but the success handler reads currnetPages to decide whether to
	 * clear the list and whether more pages remain.
	 */
	public void getData(int pageNum, boolean isShowDialog) {
		String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("SESSIONID", sessionId);
		params.put("pageNum", pageNum);
		LKHttp.post(
				"http://203.0.113.10:8087/wn/mobile/findExperienceList", 
				params,
				ExperienceObj.class, new IBaseActivity.BaseCallBack<ExperienceObj>(this){
			@Override
			public void onSuccess(String url, ExperienceObj obj) {
				super.onSuccess(url, obj);
				// Both indicators are stopped whichever gesture started the request.
				smoothListView.stopRefresh();
				smoothListView.stopLoadMore();
				// Clearing happens before the null check, so a refresh answered with null leaves
				// the list empty.
				if(currnetPages==1){
					mData.clear();
					adapter.notifyDataSetChanged();
				}
				if (obj == null) {
					return;
				}
				int status = obj.getStatus();
				String msg = obj.getMsg();
				switch (status) {
				case StatusUtils.REQUEST_SUCCESS:
					CurrentPageObjBean currentPageObj = obj.getCurrentPageObj();
					if (currentPageObj!=null) {
						totalPage = currentPageObj.getPages();
					}else {
						totalPage = 1;
					}
					ArrayList<PreceptionEntity> dataList = obj.getDataList();
					if (dataList!=null&&dataList.size()>0) {
						mData.addAll(dataList);
					}
					if(mData.size()==0){
						LKToastUtil.showToastShort("暂无更多数据!");
					}
					// Example: with 3 pages reported and currnetPages 3, load-more is turned off;
					// at page 2 it stays on.
					if (totalPage<=currnetPages) {
						smoothListView.setLoadMoreEnable(false);
					}else {
						smoothListView.setLoadMoreEnable(true);
					}
					adapter.notifyDataSetChanged();
					break;
				case StatusUtils.LOGIN_OVERTIME:
					LKToastUtil.showToastShort(getResources()
							.getString(R.string.string_login_overtime));
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL:
					// Stepping back one page lets the next load-more ask for the same page again.
					if (currnetPages > 1) {
						currnetPages -= 1;
					}
					LKToastUtil.showToastShort(msg);
					break;

				default:
					break;
				}

			}

			@Override
			public void onFailure(String url, boolean isLoad, String msg) {
				super.onFailure(url, isLoad, msg);
				smoothListView.stopRefresh();
				smoothListView.stopLoadMore();
				if (currnetPages > 1) {
					currnetPages -= 1;
				}
				LKToastUtil.showToastShort(getResources()
						.getString(R.string.string_network_anomaly));
			}
		}, isShowDialog, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}
	@Override
	public void onRefresh() {
		// The reload waits one second on the base class handler before resetting to page 1 and
		// fetching without a dialog.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				currnetPages = 1;
				getData(currnetPages, false);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				currnetPages += 1;
				getData(currnetPages, false);
			}
		}, 1000);
	}
	@Override
	protected void onPause() {
		super.onPause();
		long currentTimeMillis = System.currentTimeMillis();
		// Whole seconds since startTime; for example 59999 ms gives 59 and 999 ms gives 0, which
		// is not recorded.
		long time = (currentTimeMillis-startTime)/1000;
		if(time>0){
			RecordTimesUtils.operatingTipsTime(time);
		}
		long tipsTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_TIPS_TIME, 0l);
		if (tipsTime!=0) {
			// Integer division, so only a stored value of at least 60 is sent: 59 gives 0 and is
			// kept, 125 gives 2 and the full 125 is submitted, not the quotient.
			long diff = tipsTime/60;
			if (diff>=1) {
				recordTime("EL", tipsTime);
			}
		}
	}
	
	/**
	 * 学习统计记录
	 */
	public void recordTime(String bizType,long time) {
		String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("SESSIONID", sessionId);
		params.put("app", "Android");
		params.put("learningType", bizType);
		params.put("diff", time);
		params.put("version", SystemUtil.checkVersionCode()+"");
		params.put("device", SystemUtil.getSystemModel());
		LKHttp.post(
				"http://203.0.113.10:8087/wn/mobile/submitLearningStatistics",
				params, SubmitSuccessObj.class,
				new BaseCallBack<SubmitSuccessObj>(this) {
					@Override
					public void onSuccess(String url, SubmitSuccessObj object) {
						super.onSuccess(url, object);
						if(object == null){
							return;
						}
						int status = object.getStatus();
    					String msg = object.getMsg();
						switch (status) {
						case StatusUtils.REQUEST_SUCCESS:
							// The stored value is cleared only after the server accepts it, so a
							// failed submit leaves it for the next pause.
							LKPrefUtil.clearSP(LKOtherFinalList.OPERATION_TIPS_TIME);
							RefreshDataInterface.RefreshData mRefresh = 
							RefreshDataInterface.getInstance().getmRefresh();
							// Only notified when some other screen has registered a refresh
							// callback; it receives null.
							if (mRefresh!=null) {
								mRefresh.onRefreshData(null);
							}
							break;
						case StatusUtils.LOGIN_OVERTIME:
							LKToastUtil.showToastShort(getResources()
							.getString(R.string.string_login_overtime));
							PartyApplication.getInstance().exitLogin();
							break;
						case StatusUtils.REQUEST_ABNORMAL:
							LKToastUtil.showToastShort(msg);
							break;

						default:
							break;
						}
						
					}
					@Override
					public void onFailure(String url, boolean isLoad,
							String msg) {
						super.onFailure(url, isLoad, msg);
						LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly));
					}

				}, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}

}
