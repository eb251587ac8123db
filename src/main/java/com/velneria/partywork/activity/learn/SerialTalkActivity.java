/*
 * Shows a paged list of talk entries fetched by POST with the stored session id and the current
 * page number, supports pull-to-refresh and load-more, and opens a tapped entry in
 * LearnWebActivity. Responses come back through the base class into getData or requestFail. Both
 * stop the list's refresh and load-more indicators, and both roll currentPage back on failure. The
 * screen also times itself: startTime resets in onResume and after each three-minute chunk
 * reported during touch dispatch, and onPause reports the rest and then submits the stored total
 * once it reaches 60.
 */
package com.velneria.partywork.activity.learn;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.SerailTalkAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.SerailTalkListObj;
import com.velneria.partywork.bean.SerailTalkObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.util.SystemUtil;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 系列讲话
 */
@LKContentView(R.layout.activity_serial_talk)
public class SerialTalkActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {
	
	@LKViewInject(R.id.lv_party_serial)
	private SmoothListView smoothListView;
	@LKViewInject(R.id.back)
	private RelativeLayout rl_back;
	@LKViewInject(R.id.titel)
	private TextView tv_title;
	private boolean isLoad = false;
	/**
	 * One-based page number sent as pageNum; onRefresh and onLoadMore set it before each request,
	 * and failures step it back so a later load-more asks for the same page again.
	 */
	private int currentPage = 1;//当前是第几页默认是1 
	/**
	 * Taken from the response's page info and kept unchanged when that info is null; it stays 0
	 * until a response carries it.
	 */
	private int totalPage;
	/**
	 * The adapter is built on this same list, so the in-place clear and addAll followed by
	 * notifyDataSetChanged are what update the rows.
	 */
	private ArrayList<SerailTalkListObj> mDataList = new ArrayList<>();
	private SerailTalkAdapter mAdapter;

	private long touchTime;
	/**
	 * Start of the span not yet reported; dispatchTouchEvent and onPause both measure from it.
	 */
	private long startTime;

	@Override
	protected void initView() {
		super.initView();
		tv_title.setText("系列讲话");
		rl_back.setVisibility(View.VISIBLE);
		smoothListView.setRefreshEnable(true);
		smoothListView.setLoadMoreEnable(true);
		smoothListView.setSmoothListViewListener(this);
	}

	/**时长技术类使用*/
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchTime = System.currentTimeMillis();
		/**操作时间大于3分钟，执行此判断，上传3分钟时间*/
		long elapsedTime = touchTime - startTime;
		// Integer division floors the minutes, so 179999 ms gives 2 and nothing is reported, while
		// 180000 ms gives 3.
		long min = elapsedTime/(1000L*60);
		if(min>=3){
			// A fixed 180 is reported however long the span was. Resetting startTime next means
			// onPause counts only the time after this report.
			RecordTimesUtils.operatingSerialTalkTime(180);
			startTime = System.currentTimeMillis();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on every resume so time spent paused or in the background is not counted.
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void initData() {
		showLoder();
		requestData();
		mAdapter = new SerailTalkAdapter(mDataList,this);
		smoothListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void requestFail(Message desc) {
		dismissLoder();
		smoothListView.stopRefresh();
		smoothListView.stopLoadMore();
		// Undoes the load-more increment, so a failed request for page 3 leaves currentPage at 2.
		// A refresh is already at 1 and stays there.
		if (currentPage > 1) {
			currentPage -= 1;
		}
		LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
	}

	@Override
	protected void getData(Message msg) {
		super.getData(msg);
		dismissLoder();
		smoothListView.stopRefresh();
		smoothListView.stopLoadMore();
		if(msg.obj instanceof SerailTalkObj){
			// Page 1 means a first load or a refresh, so old rows are dropped before the new ones
			// are appended.
			if(this.currentPage == 1){
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
			}
			SerailTalkObj talkObj  = (SerailTalkObj) msg.obj;
			if (talkObj==null){
				return;
			}
			int status = talkObj.getStatus();
			String codeMsg = talkObj.getMsg();
			switch (status) {
			case StatusUtils.REQUEST_SUCCESS:
				CurrentPageObjBean pageInfo = talkObj.getPageInfo();
				if (pageInfo != null) {
					totalPage = pageInfo.getPages();
				}
				ArrayList<SerailTalkListObj> dataList = talkObj.getDataList();
				if (dataList !=null && dataList.size() >0) {
					mDataList.addAll(dataList);
				}
				// Checked after appending, so the toast appears only when the whole list is empty.
				if (mDataList.size() == 0) {
					LKToastUtil.showToastShort("暂无数据");
				}
				//是否加载完成
				if (totalPage <= currentPage) {
					// For example, totalPage 3 with currentPage 3 turns load-more off, while
					// currentPage 2 keeps it on; with totalPage still 0 it is always off.
					smoothListView.setLoadMoreEnable(false);
				} else {
					smoothListView.setLoadMoreEnable(true);
				}
				mAdapter.notifyDataSetChanged();
				break;
				case StatusUtils.LOGIN_OVERTIME:
					LKToastUtil.showToastShort(getResources().getString(
							R.string.string_login_overtime) + "");
					// A login timeout shows a message and logs the user out instead of touching
					// the list.
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL:
					// Same rollback as requestFail, so the failed page is requested again on the
					// next load-more.
					if (currentPage > 1) {
						currentPage -= 1;
					}
					LKToastUtil.showToastShort(codeMsg);
					break;
				default:
					break;
			}
		}
	}
	
	@LKEvent({R.id.back})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}


	@LKEvent(type = AdapterView.OnItemClickListener.class,value={R.id.lv_party_serial})
	private void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's positions run one higher than indices into mDataList, so position 1 opens the
		// first entry.
		int newPosition = position-1;
		Intent webIntent = new Intent(SerialTalkActivity.this, LearnWebActivity.class);
		webIntent.putExtra("MSG_NOTICE_WEB_URL", mDataList.get(newPosition).getMobilHtmlPath());
		webIntent.putExtra("SERISESPEECH_LIST_ID",mDataList.get(newPosition).getId());
		startActivity(webIntent);
	}

	/**请求系列讲话列表数据*/
	private void requestData(){
		String sessionId = LKPrefUtil.getString("SESSIONID", "");
		HashMap<String, Object> params = new HashMap<>();
		params.put("SESSIONID", sessionId);
		// Reads currentPage at call time, so callers must set the page before calling.
		params.put("pageNum", currentPage);
		LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findSeriesSpeechs", params,
						SerailTalkObj.class, false);
	}

	@Override
	public void onRefresh() {
		// The page reset happens inside the delayed task, one second after the gesture, just
		// before the request goes out.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				currentPage = 1;
				requestData();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Advanced before the request; a failure response steps it back.
				currentPage += 1;
				requestData();
			}
		}, 1000);
	}

	/**时长统计使用*/
	@Override
	protected void onPause() {
		super.onPause();
		long elapsedSeconds = 0;
		long endTime = System.currentTimeMillis();
		// Whole seconds only, so a visit under one second reports nothing.
		elapsedSeconds = (endTime - startTime)/1000;
		if (elapsedSeconds > 0){
			RecordTimesUtils.operatingSerialTalkTime(elapsedSeconds);
		}
		long time = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_SERIALTALK_TIME,0);
		// For a long, time/60 >= 1 holds from 60 upward, so a stored 59 is not submitted.
		if(time !=0 && time/60 >=1){
			recordTime("SS",time);
		}
	}

	/**系列讲话 SS*/
	public void recordTime(final String learningTaype, long diff){
		String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		HashMap<String,Object> map = new HashMap<>();
		map.put("SESSIONID",sessionId);
		map.put("app", "Android");
		map.put("learningType", learningTaype);
		map.put("diff", diff);
		map.put("version", SystemUtil.checkVersionCode()+"");
		map.put("device", SystemUtil.getSystemModel());
		// Sent as a form-encoded body, as the Settings argument at the end selects.
		LKHttp.post("http://203.0.113.9:8087/wn/mobile/submitLearningStatistics", map, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
			
			@Override
			public void onSuccess(String url, SubmitSuccessObj t) {
				super.onSuccess(url, t);
				if (t == null){
					return;
				}
				int status = t.getStatus();
				String msg = t.getMsg();
				switch (status) {
				case StatusUtils.REQUEST_SUCCESS:
					// The stored total is cleared only on success, so after a failed submit it is
					// still there for the next onPause.
					LKPrefUtil.clearSP(LKOtherFinalList.OPERATION_SERIALTALK_TIME);
					RefreshDataInterface mRefresh = RefreshDataInterface.getInstance();
					RefreshDataInterface.RefreshData mRefreshData = mRefresh.getmRefresh();
					if (mRefreshData != null){
						// Tells any registered refresh listener, passing null, that the totals
						// changed.
						mRefreshData.onRefreshData(null);
					}
					break;
				case StatusUtils.LOGIN_OVERTIME:
					LKToastUtil.showToastShort(getResources().getString(
							R.string.string_login_overtime) + "");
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
			public void onFailure(String url, boolean isLoad, String msg) {
				super.onFailure(url, isLoad, msg);
				// On a network failure only a toast is shown; the stored time is kept.
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
			}
		}, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}
}
