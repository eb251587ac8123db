/*
 * Shows the user's pending documents as a paged list fetched from the server, with pull-down to
 * reload from page 1 and pull-up to append the next page. getList posts the session id and a page
 * number, and its callback does the rest: on page 1 it clears the shared list, then it appends the
 * page's items, records the total page count and refreshes the adapter, which holds that same
 * list. Tapping a row remembers its index and opens one of two detail screens, chosen by the
 * item's type. A broadcast with action AGEDOC_ISREAD_REFRESH then marks the remembered row as
 * read. The receiver is registered in initView and unregistered in onDestroy.
 */
package com.velneria.partywork.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.ToDoAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.AgencyDocumentBean;
import com.velneria.partywork.bean.AgencyDocumentObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.PullToRefreshView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.Header;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/*
 * 待办事宜 
 */
public class ToDoActivity extends IBaseActivity implements View.OnClickListener {

	private RelativeLayout back;
	private TextView titel;
	private ListView listView;
	private ToDoAdapter toDoAdapter;
	//当前页
	private int currnetPages;
	//总页数
	private int totlePage;
	//刷新控件
	private PullToRefreshView todoRefresh;
	//数据
	private AgencyDocumentBean agencyDocumentBean;
	private ArrayList<AgencyDocumentBean> totelList = new ArrayList<AgencyDocumentBean>();
	private static final int UPDATE_PAGERDATE = 1;
	private BallSpinDialog dialog;

	/**
	 * Index of the last tapped row. The broadcast receiver marks whatever item sits at this index
	 * when the broadcast arrives.
	 */
	private int mPosition;
	/**
	 * Created and registered in initView and unregistered in onDestroy, so it listens only for the
	 * activity's lifetime.
	 */
	private AgencyBroadCastReceiver broadcastReceiver;
	@Override
	public int getContentView() {
		return R.layout.activity_to_do;
	}

	@Override
	public void initView() {
		ExitManager.addActivity(this);
		broadcastReceiver = new AgencyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFRESH");
		filter.addAction("AGEDOC_ISREAD_REFRESH");
		registerReceiver(broadcastReceiver, filter);
		dialog = new BallSpinDialog(ToDoActivity.this);
		back = (RelativeLayout) findViewById(R.id.back);
		titel = (TextView) findViewById(R.id.titel);
		listView = (ListView) findViewById(R.id.to_do_list);
		todoRefresh = (PullToRefreshView) findViewById(R.id.to_do_refresh);
		// Ends both indicators so neither shows as loading before the first request runs.
		todoRefresh.onHeaderRefreshComplete();
		todoRefresh.onFooterRefreshComplete();
		titel.setText("待办公文");
		// The adapter gets totelList itself rather than a copy, which is why later clear and
		// addAll calls show up in the list.
		toDoAdapter = new ToDoAdapter(ToDoActivity.this, totelList);
		listView.setAdapter(toDoAdapter);
	}
	
	
	@Override
	public void initData() {
		// Shown before the first request; both getList callbacks dismiss it.
		dialog.show();
		currnetPages=1;
		getList(currnetPages);
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		//顶部下拉刷新
		todoRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {

				// After a one-second delay, page 1 is requested again, and the callback clears the
				// old rows because the page is 1.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						currnetPages=1;
						getList(currnetPages);
					}
				}, 1000);

			}
		});
		// 底部下拉加载
		todoRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				//上拉加载  超过总页数后就不能在上拉,
				if(currnetPages>=totlePage){
					todoRefresh.onFooterRefreshComplete();
				}else{
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The page is advanced before the request; onRequestFailure steps it
							// back so the next pull-up retries the same page.
							currnetPages=currnetPages+1;
							getList(currnetPages);
						}
					}, 1000);
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view,
					final int position, long id) {
				mPosition = position;
				// Rows of type THROUGHTRAIN go to OfficeThroughReplyActivity as a Serializable
				// extra, any other non-empty type goes to AgencyDocumentDetailActivity as a
				// Parcelable, and an empty or null type opens nothing.
				if(!TextUtils.isEmpty(totelList.get(position).getType())
						&&"THROUGHTRAIN".equals(totelList.get(position).getType())){
					Intent intent = new Intent(ToDoActivity.this,OfficeThroughReplyActivity.class);
					intent.putExtra("TO_DO_OFFICE_DATA", (Serializable) totelList.get(position));
					startActivity(intent);
				} else  if(!TextUtils.isEmpty(totelList.get(position).getType())){
					Intent intent = new Intent(ToDoActivity.this,AgencyDocumentDetailActivity.class);
					intent.putExtra("AGENCY_DOCUMENT_DETAIL", (Parcelable) totelList.get(position));
					startActivity(intent);
				}		
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void updateUI(Message msg) {
	}
	@Override
	public void onClick(View v) {
		finish();
	}
	/**
	 * The parameter shadows the field, so the callbacks see the page this request asked for, not
	 * any later value of the field.
	 */
	public void getList(final int currnetPages){
		final RequestParams params = new RequestParams();
		params.put("SESSIONID", SPUtils.getString(ToDoActivity.this, "SESSIONID", ""));
		params.put("currentPage", currnetPages);
		LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findMyPendingDocs", params, new LPNetCallBack() {
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				String data = new String(binaryData);
				dialog.dismiss();
				todoRefresh.onHeaderRefreshComplete();
				todoRefresh.onFooterRefreshComplete();
				//如果为第一页就要删除之前的数据
				if(currnetPages==1){
					totelList.clear();
				}
				AgencyDocumentObj agencyObj=LKJsonUtil.parseJsonToBean(data, AgencyDocumentObj.class);
				// Level A carries data, E a server message to show, and D an expired session that
				// ends the login. A null parse result or any other level leaves the list
				// untouched.
				if (agencyObj!=null){
					String level=agencyObj.level;
					String  msgContent=agencyObj.msgContent;
					if(level.equals("A")){
						CurrentPageObjBean currentPageObjBean=agencyObj.getCurrentPageObj();
						totlePage=currentPageObjBean.getSumPageCount();
						ArrayList<AgencyDocumentBean> agencyDocumentList= agencyObj.getDataList();
						if(agencyDocumentList!=null&&agencyDocumentList.size()>0){
							totelList.addAll(agencyDocumentList);
						}
						// The no-data toast fires only when the merged list is empty, not when a
						// later page adds nothing.
						if(totelList.size()==0){
							LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data));
						}
						toDoAdapter.notifyDataSetChanged();
					}else if(level.equals("E")){
						LKToastUtil.showToastShort(""+msgContent);
					}else if(level.equals("D")){
						LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
						ExitManager.getInstance().exitLogin();
					}
				}
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				// Undoes the increment made before a load-more, e.g. a failed page 3 sets the
				// field back to 2. A failed page 1 leaves it at 1. The qualified name is needed
				// because the parameter shadows the field.
				if(currnetPages>1){
					ToDoActivity.this.currnetPages=currnetPages-1;
				}
				todoRefresh.onHeaderRefreshComplete();
				todoRefresh.onFooterRefreshComplete();
				dialog.dismiss();
				LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
			}
		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	class AgencyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	if ("REFRESH".equals(intent.getAction())){
        	} else if ("AGEDOC_ISREAD_REFRESH".equals(intent.getAction())){
        		// Flags the remembered row as read ("Y"), then re-notifies and re-attaches the
        		// adapter so the list redraws that row.
        		totelList.get(mPosition).setIsReaded("Y");
        		if (toDoAdapter!=null){
    				toDoAdapter.notifyDataSetChanged();
    				listView.setAdapter(toDoAdapter); 
    			}
        	}
        }
    }
}
