/*
 * Shows the full, paged cadre appointment list for one level, which arrives in the PROV extra,
 * with pull to refresh and load more through SmoothListView. currentPage holds the page being
 * requested: onRefresh resets it to 1 and onLoadMore increments it, each after a one second delay
 * on mHandler, and then getList sends the request. getData clears the list on a page 1 reply,
 * appends the returned rows, and switches load more off once currentPage reaches totalPage.
 * Failures and error statuses step currentPage back, so the next load more asks for the same page
 * again.
 */
package com.velneria.partywork.activity.manager;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.WebViewActivity;
import com.velneria.partywork.adapter.AppointmentDissalAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.AppoinmentDataBean;
import com.velneria.partywork.bean.AppointmentPBean;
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

/**
 * 
 * 干部任免 更多
 *
 */
@LKContentView(R.layout.activity_serial_talk)
public class AppointmentDismissalMoreActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {

	// 返回
	@LKViewInject(R.id.back)
	private RelativeLayout rl_back;

	// 标题
	@LKViewInject(R.id.titel)
	private TextView tv_title;

	// 干部任免列表
	@LKViewInject(R.id.lv_party_serial)
	private SmoothListView smoothListView;
	// 当前页
	private int currentPage = 1;

	/**
	 * Page count from the server's pageInfo; it stays 0 until a reply carries page info, and 0 <=
	 * currentPage then disables load more.
	 */
	private int totalPage;
	// 列表适配器
	private AppointmentDissalAdapter mAdapter;
	// 列表数据
	private ArrayList<AppoinmentDataBean> mDataList = new ArrayList<>();
	/**
	 * Level sent to the server, read from the PROV extra; it is null if the activity was started
	 * without that extra.
	 */
	private String level;

	@Override
	protected void initView() {
		super.initView();
		rl_back.setVisibility(View.VISIBLE);
		tv_title.setText("干部任免");
		smoothListView.setRefreshEnable(true);
		smoothListView.setLoadMoreEnable(true);
		smoothListView.setSmoothListViewListener(this);
	}

	@Override
	protected void initData() {
		showLoder();
		// The level must be read before getList runs, because getList puts it into the request
		// body.
		if (getIntent() != null) {
			level = getIntent().getStringExtra("PROV");
		}
		showLoder();
		getList();
		mAdapter = new AppointmentDissalAdapter(mDataList, this);
		smoothListView.setAdapter(mAdapter);
	}

	@Override
	protected void requestFail(Message msg) {
		// Both indicators are stopped because the failed request may have come from either a
		// refresh or a load more.
		smoothListView.stopRefresh();
		smoothListView.stopLoadMore();
		dismissLoder();
		// Undoes the increment made in onLoadMore so a retry asks for the same page; page 1 is
		// never decremented.
		if (currentPage > 1) {
			currentPage--;
		}
		LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
	}

	@Override
	protected void getData(Message msg) {
		super.getData(msg);
		smoothListView.stopRefresh();
		smoothListView.stopLoadMore();
		dismissLoder();
		if (msg.obj instanceof AppointmentPBean) {
			// The list is cleared before the status is checked, so a page 1 reply that carries an
			// error still leaves the list empty.
			if (currentPage == 1) {
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
			}
			AppointmentPBean data = (AppointmentPBean) msg.obj;
			if (data == null) {
				return;
			}
			int status = data.getStatus();
			String errorMessage = data.getMsg();
			switch (status) {
				case StatusUtils.REQUEST_SUCCESS:
					CurrentPageObjBean pageObj = data.pageInfo;
					if (pageObj != null) {
						totalPage = pageObj.getPages();// 获取页数
					}
					ArrayList<AppoinmentDataBean> dataList = data.dataList;
					if (dataList != null && dataList.size() > 0) {
						mDataList.addAll(dataList);
					}
					// The toast appears only when nothing at all has been loaded, so an empty
					// later page shows no message.
					if (mDataList.size() == 0) {
						LKToastUtil.showToastShort("暂无数据");
					}
					// E.g. with totalPage 3, the page 3 reply gives 3 <= 3 and disables load more,
					// while the page 2 reply keeps it enabled.
					if (totalPage <= currentPage) {
						smoothListView.setLoadMoreEnable(false);
					} else {
						smoothListView.setLoadMoreEnable(true);
					}
					mAdapter.notifyDataSetChanged();
					break;
				case StatusUtils.REQUEST_ABNORMAL:
					if (currentPage > 1) {
						currentPage--;
					}
					LKToastUtil.showToastShort(errorMessage);

					break;
				case StatusUtils.LOGIN_OVERTIME:
					if (currentPage > 1) {
						currentPage--;
					}
					LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
					PartyApplication.getInstance().exitLogin();
					break;
			}
		}
	}

	// 返回
	@LKEvent(R.id.back)
	private void onClick(View view) {
		if (view.getId() == R.id.back) {
			finish();
		}
	}

	@LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_party_serial)
	private void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		Intent intent = new Intent(this, WebViewActivity.class);
		// List positions here run one ahead of mDataList indices, so position 1 maps to the first
		// entry.
		intent.putExtra("WEB_URL", mDataList.get(position - 1).mobilHtmlPath);
		startActivity(intent);
	}

	/**
	 * 干部任免列表请求
	 */
	private void getList() {
		String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

		HashMap<String, Object> body = new HashMap<>();
		body.put("SESSIONID", sessionId);
		// The page goes under the key "pageNum", where the summary screen sends "currentPage".
		body.put("pageNum", currentPage);
		body.put("level", level);
		LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findCadreAppointList", body, AppointmentPBean.class, false);
	}

	@Override
	public void onRefresh() {
		// The page is reset inside the delayed task, so it changes only when the request is
		// actually sent, one second after the pull.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentPage = 1;
				getList();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before the request; requestFail and the error branches of getData
				// step it back if the page does not load.
				currentPage++;
				getList();
			}
		}, 1000);
	}
}
