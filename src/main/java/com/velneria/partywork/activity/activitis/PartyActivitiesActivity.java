/*
 * Shows a paged list of branch activities for one party branch. It starts with the branch id and
 * organisation name stored in preferences. Every fetch goes through getList, which posts the page
 * number, branch id and type id. Its callback appends into totelList, which is shared with the
 * adapter, and it resets or rolls back currentPage. The branch filter can change in two ways:
 * through the branch chooser result in onActivityResult, or through confirmButton, which is called
 * by the SearchBranchInterfaces singleton that this screen registers with in initView and leaves
 * in onDestroy. Each branch change reloads from page 1. Tapping a row opens its detail screen, and
 * the add button, shown only for the party-branch role, opens the send screen for a result.
 */
package com.velneria.partywork.activity.activitis;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.threeclass.range.TMCChoseBranchActivity;
import com.velneria.partywork.adapter.PartyActivitiesAdapter;
import com.velneria.partywork.app.ClearCacheUtils;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchActivitisListObj;
import com.velneria.partywork.bean.BranchActivitisObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.util.SearchBranchInterfaces;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 活动管理列表
 *
 */
public class PartyActivitiesActivity extends IBaseActivity implements View.OnClickListener,SmoothListView.ISmoothListViewListener, SearchBranchInterfaces.SearchBranch{

	/**
	 * Built over totelList in initData, so every change to that list must be followed by
	 * notifyDataSetChanged on this adapter.
	 */
	private PartyActivitiesAdapter partyActivitiesAdapter;
	private RelativeLayout titel_bar_right_rel;
	private RelativeLayout back;
	private RelativeLayout addActivity;
	private TextView titel;
	private TextView tv_branch;
	/**
	 * The current branch filter, sent as partyBranchId. It comes from preferences in initData and
	 * is replaced by a chooser result or by confirmButton.
	 */
	private String braId = null;
	private String tyId = null;
	private SmoothListView smoothListView;
	private List<BranchActivitisListObj> totelList;
	/**
	 * currentPage is set to 1 in initData and reset to 1 on every branch change or refresh.
	 * totlePage comes from each successful response's pageInfo.
	 */
	private int totlePage,currentPage;
	private ImageView titel_bar_right_img;

	@Override
	public int getContentView() {
		return R.layout.activity_party_activities;
	}

	@Override
	protected void updateUI(Message msg) {
	
	}

	@Override
	public void initView() {
		// Registers this screen so the singleton can call confirmButton. onDestroy removes the
		// registration only if it still points at this instance.
		SearchBranchInterfaces.getInstance().setQuestionRegion(this);
		back=(RelativeLayout) findViewById(R.id.back);
		titel =(TextView)findViewById(R.id.titel);
		tv_branch = (TextView)findViewById(R.id.tv_branch);
		titel_bar_right_rel = (RelativeLayout) findViewById(R.id.titel_bar_right_rel);
		titel_bar_right_img = (ImageView) findViewById(R.id.titel_bar_right_img);
		smoothListView=(SmoothListView)findViewById(R.id.lv_apa);
		addActivity = (RelativeLayout) findViewById(R.id.add_activity);
		smoothListView.setRefreshEnable(true);
		smoothListView.setLoadMoreEnable(true);
		// The role is read with a default of 0. Any non-zero role shows the search icon, but the
		// add button appears only for ROLE_TYPE_PARTYBRANCH.
		int role = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
		if(LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0)!=0){
			titel_bar_right_img.setVisibility(View.VISIBLE);
			titel_bar_right_img.setImageResource(R.mipmap.icon_wsearch);
		}
		if(role == InfoFinlist.ROLE_TYPE_PARTYBRANCH){
			addActivity.setVisibility(View.VISIBLE);
		}else{
			addActivity.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		totelList=new ArrayList<BranchActivitisListObj>();
		currentPage=1;
		String org_name = LKPrefUtil.getString(InfoFinlist.ORG_NAME, ""); // 组织附属关系
		tv_branch.setText(org_name);
		// An empty string is stored here when no branch id is saved, and that empty value is sent
		// as the filter.
		braId = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
		getList(currentPage, braId, tyId,true);
		partyActivitiesAdapter = new PartyActivitiesAdapter(this,totelList);
		smoothListView.setAdapter(partyActivitiesAdapter);
	}

	@Override
	public void initEvent() {
		boolean isHc = LKPrefUtil.getBoolean("IS_HC_APP", false);
		if(isHc){
			titel.setText("支部活动");
		}else{
			titel.setText("支部活动");
		}
		
		smoothListView.setSmoothListViewListener(this);
		back.setOnClickListener(this);
		addActivity.setOnClickListener(this);
		titel_bar_right_rel.setOnClickListener(this);
		smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(PartyActivitiesActivity.this,PartyActivitsDetailActivity.class);
				// List positions are offset by one from totelList. Tapping position 1 opens the
				// activity at index 0.
				String actiId=totelList.get(position-1).getId();
				intent.putExtra(IntentKey.BRANCH_ACTIVITIS_DATA_ID, actiId);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_activity:
			Intent intent=new Intent(this,SendActivitisActivity.class);
			// Request code 123 is matched in onActivityResult only when the result code is also
			// 123, and that match reloads page 1.
			startActivityForResult(intent, 123);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.titel_bar_right_rel:
			Intent intent1=new Intent(this, TMCChoseBranchActivity.class);
			// The chosen branch comes back through onActivityResult, where both codes must equal
			// CHOSE_BRANCH_REQUEST_CODE.
			intent1.putExtra("IS_ACTIVITIS", true);
			startActivityForResult(intent1, LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * showLoading is passed through to the post. Callers use true for the first load and for
	 * branch changes, and false for refresh and load-more, which stop the list's own indicators in
	 * the callback.
	 */
	public void getList(int pageNumber,String branchId,String typeId,boolean showLoading){
		String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		HashMap<String, Object> map = new HashMap<>();
		map.put("SESSIONID", sessionId);
		map.put("pageNum", pageNumber);
		map.put("partyBranchId", branchId);
		map.put("typeId", typeId);
		LKHttp.post("http://203.0.113.10:8087/wn/mobile/findBranchActivitieList", map, BranchActivitisObj.class, new BaseCallBack<BranchActivitisObj>(PartyActivitiesActivity.this) {

			@Override
			public void onSuccess(String url, BranchActivitisObj obj) {
				super.onSuccess(url, obj);
				smoothListView.stopRefresh();
				smoothListView.stopLoadMore();
				// A page-1 response empties the list before the null and status checks, so a
				// reload clears stale rows whatever the outcome.
				if(currentPage == 1){
					totelList.clear();
					partyActivitiesAdapter.notifyDataSetChanged();
				}
				if (obj == null) return;
				int status = obj.getStatus();
				String msg = obj.getMsg();
				switch (status) {
				case StatusUtils.REQUEST_SUCCESS: // 成功
					CurrentPageObjBean pageInfo = obj.getPageInfo();
					if(pageInfo != null)
					{
						totlePage = pageInfo.getPages();
					}
					ArrayList<BranchActivitisListObj> dataList = obj.getDataList();
					if(dataList!=null&&dataList.size()>0)
					{
						totelList.addAll(dataList);
					}
					// The empty-data toast is shown only on a successful response with no rows so
					// far.
					if(totelList.size()==0){
						LKToastUtil.showToastShort("暂无数据");
					}
					// For example, with 4 pages total, load-more stays on until currentPage
					// reaches 4. If no pageInfo has ever arrived, totlePage is 0 and load-more is
					// turned off.
					if(totlePage<=currentPage)
					{
						smoothListView.setLoadMoreEnable(false);
					}else{
						smoothListView.setLoadMoreEnable(true);
					}
					partyActivitiesAdapter.notifyDataSetChanged();
					break;
				case StatusUtils.LOGIN_OVERTIME: // 登录失效
					LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL: // 失败
					// Undoes the increment from onLoadMore so the same page is asked for again.
					// Page 1 is left as is.
					if (currentPage > 1) {
						currentPage--;
					}
					LKToastUtil.showToastShort(msg);
					break;
				}
			}

			@Override
			public void onFailure(String url, boolean isLoad, String msg) {
				super.onFailure(url, isLoad, msg);
				smoothListView.stopRefresh();
				smoothListView.stopLoadMore();
				// A network failure rolls the page back the same way, and the message from the
				// callback is replaced by a fixed resource string.
				if (currentPage > 1) {
					currentPage--;
				}
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
			}
			
		}, showLoading, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE==requestCode&&LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE==resultCode)
		{
			// The chooser's branch id and name replace the current filter and label before page 1
			// is reloaded with the loader shown.
			braId=data.getStringExtra("PARTY_BRANCH_ID");
			String partyBranchName=data.getStringExtra("PARTY_BRANCH_NAME");
			tv_branch.setText(partyBranchName);
			currentPage=1;
			getList(currentPage, braId, tyId, true);
		}else if(123==requestCode&&123==resultCode)
		{
			// A result from the add screen reloads the current filter from page 1.
			currentPage=1;
			getList(currentPage, braId, tyId, true);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// The cache is cleaned at every trim level.
		ClearCacheUtils.getInstance().cleanCache(this);
	}

	@Override
	public void onRefresh() {
		// After one second, page 1 is reloaded without the loader, and the callback's page-1 clear
		// replaces the rows.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				currentPage = 1;
				getList(currentPage, braId, tyId,false);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The counter goes up before the request. The callback lowers it again on failure
				// or on an abnormal status.
				currentPage ++;
				getList(currentPage, braId, tyId,false);
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps a newer instance's registration from being wiped when an older
		// instance is destroyed.
		if (SearchBranchInterfaces.getInstance().getRegion() == this) {
			SearchBranchInterfaces.getInstance().setQuestionRegion(null);
		}
		super.onDestroy();
	}

	@Override
	public void confirmButton(String branchId, String branchName) {
		braId=branchId;
		tv_branch.setText(branchName);
		currentPage=1;
		getList(currentPage, braId, tyId, true);
	}
}
