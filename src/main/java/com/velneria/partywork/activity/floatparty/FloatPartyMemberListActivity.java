/*
 * Shows the server's paged list of floating party members, with pull-to-refresh, load-more and a
 * tap on a row that opens that member's activity list. initView wires the top bar and row clicks,
 * and initData binds the adapter to objList and requests page 1 with a loading dialog. onRefresh
 * and onLoadMore set currentPage after a one-second delay and call getList without a dialog. The
 * response callback then clears or appends rows, updates totlePage and turns load-more on or off,
 * so currentPage, totlePage and objList are shared state across these calls.
 */
package com.velneria.partywork.activity.floatparty;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.FloatPartyMemberListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.FloatMemberObj;
import com.velneria.partywork.bean.FlowMemberListObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_float_party_member_list)
public class FloatPartyMemberListActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {

	@LKViewInject(R.id.rl_afpml_top)
	private JniTopBar rl_afpml_top;
	@LKViewInject(R.id.lv_afpml_lsit)
	private SmoothListView smoothListView;
	/**
	 * The adapter is built over this same list instance, so the callbacks change rows by mutating
	 * objList and then calling notifyDataSetChanged.
	 */
	private ArrayList<FlowMemberListObj> objList;
	private FloatPartyMemberListAdapter floatPartyMemberListAdapter;
	/**
	 * Page numbers start at 1; onLoadMore raises this before a request and the callbacks lower it
	 * again when the request does not succeed.
	 */
	private int currentPage = 1;
	/**
	 * Taken from the response's page info; it decides whether load-more stays enabled.
	 */
	private int totlePage = 1;

	@Override
	protected void initView() {
		super.initView();
		initEvent();

		smoothListView.setSmoothListViewListener(this);
		rl_afpml_top.setTitle(getResources().getString(R.string.string_float_party_member));
		// 判断是否是流动党员
		boolean flow = LKPrefUtil.getBoolean("ISFLOW", false);
		// The add image is set only when the stored ISFLOW flag is true, which defaults to false
		// when the flag is absent.
		if (flow) {
			rl_afpml_top.setRightBtnImage(R.mipmap.icon_right_add);
		}
		rl_afpml_top.setEventInterface(new JniTopBar.EventInterface() {

			@Override
			public void rightOnClick() {
				// 跳转到添加活动页面
				Intent intent = new Intent(FloatPartyMemberListActivity.this, FloatAddActivitisActivity.class);
				startActivity(intent);

			}

			@Override
			public void leftOnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		objList = new ArrayList<>();
		floatPartyMemberListAdapter = new FloatPartyMemberListAdapter(objList, FloatPartyMemberListActivity.this);
		smoothListView.setAdapter(floatPartyMemberListAdapter);
		getList(true);
	}

	private void initEvent() {
		smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one before indexing objList, so a click at
				// position 1 reads objList element 0; a row whose user is null opens nothing.
				UserObj user = objList.get(position - 1).getUser();
				if (user != null) {

					Intent intent = new Intent(FloatPartyMemberListActivity.this, FActivitisListActivity.class);
					intent.putExtra("FLOW_PARTY_ID", user.getId());
					intent.putExtra("IS_FLOW", user.getIsFlow());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Posts the current page number and the stored session id as a form request; isDialog is true
	 * only for the first load from initData.
	 */
	private void getList(boolean isDialog) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		map.put("pageNum", currentPage);
		map.put("SESSIONID", sessionid);
		LKHttp.post("http://203.0.113.10:8087/wn/mobile/getFlowPartyMembers", map, FloatMemberObj.class,
				new BaseCallBack<FloatMemberObj>(FloatPartyMemberListActivity.this) {
					@Override
					public void onSuccess(String url, FloatMemberObj floatMemberObj) {
						super.onSuccess(url, floatMemberObj);
						// Both indicators are stopped on every response because the request may
						// have come from either refresh or load-more.
						smoothListView.stopRefresh();
						smoothListView.stopLoadMore();
						// Page 1 means a fresh load, so old rows are dropped before anything is
						// appended, even when the body is null or the status is an error.
						if (currentPage == 1) {
							objList.clear();
							floatPartyMemberListAdapter.notifyDataSetChanged();
						}
						if (floatMemberObj == null) {
							return;
						}
						int status = floatMemberObj.getStatus();
						String msg = floatMemberObj.getMsg();
						switch (status) {
						case StatusUtils.REQUEST_SUCCESS:
							// 总页数
							CurrentPageObjBean pageInfo = floatMemberObj.getPageInfo();
							if (pageInfo != null) {
								totlePage = pageInfo.getPages();
							}
							ArrayList<FlowMemberListObj> dataList = floatMemberObj.getDataList();
							// A null or empty page adds nothing and leaves the rows already shown.
							if (dataList != null && dataList.size() > 0) {
								objList.addAll(dataList);
							}
							// 无数据时提示
							if (objList.size() == 0) {
								LKToastUtil.showToastShort("暂无数据");

							}
							// With totlePage 3, currentPage 3 disables load-more and currentPage 2
							// enables it.
							if (totlePage <= currentPage) {
								smoothListView.setLoadMoreEnable(false);
							} else {
								smoothListView.setLoadMoreEnable(true);
							}
							floatPartyMemberListAdapter.notifyDataSetChanged();
							break;
						case StatusUtils.LOGIN_OVERTIME:
							LKToastUtil
									.showToastShort("" + getResources().getString(R.string.string_login_overtime));
							PartyApplication.getInstance().exitLogin();
							break;
						case StatusUtils.REQUEST_ABNORMAL:
							// Undoes the increment from onLoadMore, so the next load-more asks for
							// the same page again; the page never drops below 1.
							if (currentPage > 1) {
								currentPage--;
							}
							LKToastUtil.showToastShort(msg);
							break;
						}
					};

					@Override
					public void onFailure(String url, boolean isLoad, String msg) {
						super.onFailure(url, isLoad, msg);
						smoothListView.stopRefresh();
						smoothListView.stopLoadMore();
						// Same rollback as the abnormal-status case, so a failed load-more can be
						// retried for the same page.
						if (currentPage > 1) {
							currentPage--;
						}
						LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
					};
				}, isDialog, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}

	@Override
	public void onRefresh() {
		// Waits 1000 ms on mHandler, then restarts from page 1, which makes the success callback
		// clear the old rows.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentPage = 1;
				getList(false);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances the page before the request; the callbacks restore it if the request
				// fails.
				currentPage++;
				getList(false);
			}
		}, 1000);

	}
}
