/*
 * Shows the session's to-do documents as a paged list with pull-to-refresh and load-more. initData
 * creates totelList and the adapter and loads page 1. Refresh and load-more wait one second, then
 * reset or increment currnetPages and call getList. Page 1 replaces the list and later pages
 * append to it; load-more turns off once the last page is reached. Messages with what 60 on
 * mHandler mark a task finished on the server, and success removes it from the list. The activity
 * registers as the SearchBranchInterfaces region, so a branch picked on the search screen reloads
 * page 1.
 */
package com.velneria.partywork.activity.task;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.OfficeThroughReplyActivity;
import com.velneria.partywork.adapter.ToDoAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.AgencyDocumentBean;
import com.velneria.partywork.bean.AgencyDocumentObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.DeleteDataObj;
import com.velneria.partywork.util.SearchBranchInterfaces;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class ToDoActivity extends IBaseActivity implements View.OnClickListener,SmoothListView.ISmoothListViewListener,
		SearchBranchInterfaces.SearchBranch{
	private RelativeLayout back;
	private TextView titel;
	private ToDoAdapter toDoAdapter;
	private SmoothListView smoothListView;
	private ArrayList<AgencyDocumentBean> totelList;
	/**
	 * One-based page number. It is raised before a load-more request and lowered again when that
	 * request fails or returns REQUEST_ABNORMAL.
	 */
	private int currnetPages=1;
	private int mPosition;
	private int mCPosition;// 记录当前点击的位置
	/**
	 * Stays 0 until a reply carries a page object; with 0, totalPage<=currnetPages holds and
	 * load-more is disabled.
	 */
	private int totalPage;
	@Override
	public int getContentView() {
		return R.layout.activity_to_do;
	}
	@Override
	public void initView() {
		SearchBranchInterfaces.getInstance().setQuestionRegion(this);
		back=(RelativeLayout) findViewById(R.id.back);
		titel=(TextView) findViewById(R.id.titel);
		smoothListView=(SmoothListView) findViewById(R.id.to_do_list);
		titel.setText("待办公文");
		smoothListView.setRefreshEnable(true);
		smoothListView.setLoadMoreEnable(true);
		smoothListView.setSmoothListViewListener(this);

	}
	@Override
	protected void updateUI(Message msg) {
	}
	@Override
	protected void dataUpdating(Message msg) {
		super.dataUpdating(msg);
		if(msg.what==60){
			// The position is only logged; the task to drop is later found by id.
			mCPosition=msg.arg1;
			LKLogUtil.e("点击的位置===="+mCPosition);
			if(msg.obj instanceof AgencyDocumentBean){
				AgencyDocumentBean document=(AgencyDocumentBean) msg.obj;
				if(document!=null){
					getData(document.getId());
				}
			}
		}
	}
	/**
	 * id is final so the callback can remove that same task once the server confirms it.
	 */
	public void getData(final String id) {
		String SESSIONID=LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
		HashMap<String, Object> map=new HashMap<>();
		map.put("taskId", id);
		map.put("SESSIONID", SESSIONID);
		LKHttp.post("http://203.0.113.9:8087/wn/mobile/addTaskFinish", map, DeleteDataObj.class,new BaseCallBack<DeleteDataObj>(this) {
			public void onSuccess(String url,DeleteDataObj response) {
				super.onSuccess(url,response);
				if(response==null){
					return;
				}
				int status=response.getStatus();
				String msg=response.getMsg();
				switch(status){
				case StatusUtils.REQUEST_SUCCESS:
					// Removal goes by id, not row, so a list refreshed in the meantime still loses
					// the right item, or nothing if the task is gone.
					removeTask(id);
					toDoAdapter.notifyDataSetChanged();
					break;
				case StatusUtils.LOGIN_OVERTIME:
					dismissLoder();
					LKToastUtil.showToastShort(""
							+getResources().getString(R.string.string_login_overtime));
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL:
					dismissLoder();
					LKToastUtil.showToastShort(msg);
					break;
				default:
					break;
				}
			};
			@Override
			public void onFailure(String url,boolean isLoad,String msg) {
				super.onFailure(url,isLoad,msg);
				dismissLoder();
				LKToastUtil.showToastShort(""
						+ getResources().getString(R.string.string_network_anomaly));
			}
		}, true,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}
	private void removeTask(String id) {
		// Only the first matching entry is removed, and the loop returns at once; a null id
		// matches nothing.
		for(int i=0;i<totelList.size();i++){
			if(id!=null&&id.equals(totelList.get(i).getId())){
				totelList.remove(i);
				return;
			}
		}
	}
	@Override
	public void initData() {
		totelList=new ArrayList<>();
		toDoAdapter=new ToDoAdapter(mHandler,this,totelList);
		smoothListView.setAdapter(toDoAdapter);

		// The first load passes true as the progress flag; refresh and load-more pass false.
		getList(true);
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);

		smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
				// List rows are offset by one from totelList, so row position 1 maps to totelList
				// index 0.
				mPosition=position-1;
				// Task type 3 opens OfficeThroughReplyActivity and types 1 and 2 open
				// AgencyDocumentDetailActivity, both with the bean under TO_DO_OFFICE_DATA; any
				// other type does nothing.
				if(totelList.get(mPosition).getTaskType()==3){
					Intent inte=new Intent(ToDoActivity.this,OfficeThroughReplyActivity.class);
					inte.putExtra("TO_DO_OFFICE_DATA",(Serializable) totelList.get(mPosition));
					startActivity(inte);
				}else if (totelList.get(mPosition).getTaskType()==1||totelList.get(mPosition).getTaskType()==2){
					Intent inte=new Intent(ToDoActivity.this,AgencyDocumentDetailActivity.class);
					inte.putExtra("TO_DO_OFFICE_DATA",(Serializable) totelList.get(mPosition));
					startActivity(inte);
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}

	public void getList(boolean progress) {
		String SESSIONID=LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
		HashMap<String, Object> map=new HashMap<>();
		map.put("SESSIONID", SESSIONID);
		map.put("pageNum", currnetPages);
		LKHttp.post("http://203.0.113.9:8087/wn/mobile/findToMeTaskList", map, AgencyDocumentObj.class,new BaseCallBack<AgencyDocumentObj>(this) {
			public void onSuccess(String url,AgencyDocumentObj response) {
				super.onSuccess(url,response);
				// Both indicators are stopped first so they end even for a null or failed reply.
				smoothListView.stopRefresh();
				smoothListView.stopLoadMore();
				// Page 1 is cleared before the status is checked, so a refresh that returns null
				// or an error leaves the list empty.
				if(currnetPages==1){
					totelList.clear();
					toDoAdapter.notifyDataSetChanged();
				}
				if(response==null){
					return;
				}
				int status=response.getStatus();
				String msg=response.getMsg();
				switch(status){
				case StatusUtils.REQUEST_SUCCESS:
					// 返回当前页信息
					CurrentPageObjBean pageObjBean=response.getCurrentPageObj();
					if(pageObjBean!=null){
						totalPage=pageObjBean.getPages();
					}
					ArrayList<AgencyDocumentBean> dataList=response.getDataList();
					if(dataList!=null&&dataList.size()>0){
						totelList.addAll(dataList);
					}
					if(totelList.size()==0){
						LKToastUtil.showToastShort("暂无数据");
					}
					// With totalPage 3, page 3 disables load-more and page 2 keeps it enabled.
					if(totalPage<=currnetPages){
						smoothListView.setLoadMoreEnable(false);
					}else{
						smoothListView.setLoadMoreEnable(true);
					}
					toDoAdapter.notifyDataSetChanged();
					break;
				case StatusUtils.LOGIN_OVERTIME:
					LKToastUtil.showToastShort(""
							+getResources().getString(R.string.string_login_overtime));
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL:
					// Undoes the increment from onLoadMore so the next load-more asks for the same
					// page again, for example 3 back to 2.
					if(currnetPages>1){
						currnetPages--;
					}
					LKToastUtil.showToastShort(msg);
					break;
				default:
					break;
				}
			};
			@Override
			public void onFailure(String url, boolean isLoad, String msg) {
				super.onFailure(url, isLoad, msg);
				smoothListView.stopRefresh();
				smoothListView.stopLoadMore();
				if(currnetPages>1){
					currnetPages--;
				}
				LKToastUtil.showToastShort(""
						+ getResources().getString(R.string.string_network_anomaly));
			}
		}, progress,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	public void onRefresh() {
		// The page reset happens inside the delayed runnable, one second after the pull, not at
		// the moment of the pull.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				currnetPages=1;
				getList(false);
			}
		},1000);
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				currnetPages++;
				getList(false);
			}
		},1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the registration only while it still points here, so a newer instance's
		// registration is left alone.
		if(SearchBranchInterfaces.getInstance().getRegion()==this){
			SearchBranchInterfaces.getInstance().setQuestionRegion(null);
		}
	}
	@Override
	public void confirmButton(String id,String name) {
		currnetPages=1;
		getList(true);
	}

}
