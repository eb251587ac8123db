/*
 * A paged, single-choice picker of activity types that returns the chosen type's id and name to
 * the screen that opened it. initData creates the backing list, shows the loader and asks for page
 * 1. requestPData passes mHandler to the request, and the getData and requestFail overrides handle
 * the outcome. Pull-to-refresh and load-more move currentPage after a one-second delay. A failed
 * page rolls the counter back, so the next load-more asks for the same page again. Tapping a row
 * checks only that row, and the confirm text in the title bar sends the checked row back through
 * setResult.
 */
package com.velneria.partywork.activity.activitis;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.TMCTypeListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchActivitisTyepObj;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_activitis_type)
public class BranchActivitisTypeActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener{

	@LKViewInject(R.id.back)
	private RelativeLayout rl_back;
	@LKViewInject(R.id.titel)
	private TextView tv_title;
	@LKViewInject(R.id.lv_apta)
	private SmoothListView smoothListView;
	/**
	 * The same list instance is handed to the adapter. It is cleared and appended in place, and
	 * the adapter is then notified.
	 */
	private ArrayList<BranchActivitisTypeObj> mList;
	@LKViewInject(R.id.titel_bar_right_text)
	private TextView titel_bar_right_text;
	
	private TMCTypeListAdapter mAdapter;
	/**
	 * currentPage starts at 1 and goes up by one per load-more. totlePage holds the page count
	 * from the last successful response and stays 0 until one arrives.
	 */
	private int totlePage,currentPage = 1;

	@Override
	protected void initView() {
		super.initView();
		tv_title.setText("活动类型");
		titel_bar_right_text.setVisibility(View.VISIBLE);
		titel_bar_right_text.setText("确定");
		
		// Load-more starts enabled; getData then turns it on or off after each successful page.
		smoothListView.setSmoothListViewListener(this);
		smoothListView.setRefreshEnable(true);
		smoothListView.setLoadMoreEnable(true);
	}
	
	@LKEvent(type=AdapterView.OnItemClickListener.class,value=R.id.lv_apta)
	private void onItemClick(AdapterView<?> parent,View view,int position,long id){
		for(int i = 0;i < mList.size();i ++)
		{
			if(position - 1 == i)
			{
				mList.get(i).setCheck(true);
			}else{
				mList.get(i).setCheck(false);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void initData() {
		// The list is created before the request goes out, so getData always has a list to append
		// to.
		mList = new ArrayList<BranchActivitisTypeObj>();
		showLoder();
		requestPData(1);
		mAdapter = new TMCTypeListAdapter(mList, this);
		smoothListView.setAdapter(mAdapter);
	}


	@Override
	public void onRefresh() {
		// After one second the counter is reset to 1. getData clears the list when it handles a
		// page-1 response.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				currentPage = 1;
				requestPData(currentPage);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The counter goes up before the request. requestFail or an abnormal status undoes
				// the increment.
				currentPage ++;
				requestPData(currentPage);
			}
		}, 1000);
	}
	
	
	@Override
	protected void requestFail(Message message) {
		dismissLoder();
		smoothListView.stopRefresh();
		smoothListView.stopLoadMore();
		// The rollback lets a retry ask for the same page. For example, if page 3 fails the
		// counter drops to 2, and the next load-more requests 3 again. Page 1 is never
		// decremented.
		if (currentPage > 1) {
			currentPage--;
		}
		LKToastUtil.showToastShort("网络异常");
	}
	
	@Override
	protected void getData(Message msg) {
		super.getData(msg);
		dismissLoder();
		smoothListView.stopRefresh();
		smoothListView.stopLoadMore();
		// Messages of any other type are ignored, but the loader and list indicators have already
		// been stopped above.
		if(msg.obj instanceof BranchActivitisTyepObj){
			// A page-1 response empties the list before its status is read, so a refresh clears
			// old rows whatever the outcome.
			if(currentPage == 1){
				mList.clear();
				mAdapter.notifyDataSetChanged();
			}
			BranchActivitisTyepObj obj = (BranchActivitisTyepObj) msg.obj;
			if (obj == null) return;
			int status = obj.getStatus();
			String msgStrign = obj.getMsg();
			switch (status) {
			case StatusUtils.REQUEST_SUCCESS: // 成功
				CurrentPageObjBean pageInfo = obj.getPageInfo();
				if(pageInfo != null)
				{
					totlePage = pageInfo.getPages();
				}
				ArrayList<BranchActivitisTypeObj> activitieType = obj.getActivitieType();
				if(activitieType!=null&&activitieType.size()>0)
				{
					mList.addAll(activitieType);
				}
				// When pageInfo is missing, the previous totlePage is kept. With totlePage 3 and
				// currentPage 3, load-more is disabled; at currentPage 2 it stays on.
				if(totlePage<=currentPage)
				{
					smoothListView.setLoadMoreEnable(false);
				}else{
					smoothListView.setLoadMoreEnable(true);
				}
				mAdapter.notifyDataSetChanged();
				break;
			case StatusUtils.LOGIN_OVERTIME: // 登录失效
				LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
				PartyApplication.getInstance().exitLogin();
				break;
			case StatusUtils.REQUEST_ABNORMAL: // 失败
				// The rollback mirrors requestFail, so a page rejected by the server is asked for
				// again on the next load-more.
				if (currentPage > 1) {
					currentPage--;
				}
				LKToastUtil.showToastShort(msgStrign);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Each call sends the stored session id, or an empty string when none is stored, together with
	 * the requested page number.
	 */
	private void requestPData(int pageNumber){
		String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		HashMap<String, Object> params = new HashMap<>();
		params.put("SESSIONID", sessionId);
		params.put("pageNum", pageNumber);
		LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findBranchActivitieTypeList", params, BranchActivitisTyepObj.class, false);
	}
	
	@LKEvent({R.id.back,R.id.titel_bar_right_text})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.titel_bar_right_text:
			String id=null;String type=null;
			// The loop keeps the last checked entry. onItemClick lets at most one entry be
			// checked, so that entry is the selection.
			for(int i = 0;i < mList.size();i ++){
				if(mList.get(i).isCheck()){
					id = mList.get(i).getId();
					type = mList.get(i).getType();
				}
			}
			// When nothing is checked, or the checked item lacks an id or type, a toast is shown
			// and the screen stays open.
			if(TextUtils.isEmpty(id)||TextUtils.isEmpty(type)){
				LKToastUtil.showToastShort("所选内容不能为空");
			}else{
				Intent intent=new Intent(this,SendActivitisActivity.class);
				intent.putExtra(LKOtherFinalList.SUPERVISION_TYPE_ID, id);
				intent.putExtra(LKOtherFinalList.SUPERVISION_TYPE_NAME, type);
				// The result returns to whichever activity started this one for a result.
				// ACTIVITS_TYPE_REQUEST_CODE is used as the result code, so that caller must
				// compare resultCode against this constant.
				setResult(LKOtherFinalList.ACTIVITS_TYPE_REQUEST_CODE, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
