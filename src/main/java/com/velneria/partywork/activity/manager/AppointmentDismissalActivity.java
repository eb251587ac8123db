/*
 * Shows the cadre appointment summary screen as two short lists, first the provincial level and
 * then the city level, each capped at five rows. initData sends only the provincial request.
 * getData fills the provincial list and then sends the city request from the same handler, so the
 * two requests run one after the other. Both requests hit the same endpoint, and their replies are
 * told apart only by bean class: AppointmentPBean for provincial, AppintmentCBean for city. A
 * level's "more" button opens AppointmentDismissalMoreActivity for that level, and tapping a row
 * opens its mobile HTML page in WebViewActivity.
 */
package com.velneria.partywork.activity.manager;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.WebViewActivity;
import com.velneria.partywork.adapter.AppintmentDissalCityAdapter;
import com.velneria.partywork.adapter.AppointmentDissalAdapter;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.AppintmentCBean;
import com.velneria.partywork.bean.AppoinmentDataBean;
import com.velneria.partywork.bean.AppointmentPBean;
import com.velneria.partywork.view.NoScrollListView;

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
 * 干部任免
 * 
 */
@LKContentView(R.layout.activity_appointment_dismissal)
public class AppointmentDismissalActivity extends PartyBaseActivity {

	// 返回
	@LKViewInject(R.id.back)
	private RelativeLayout rl_back;

	// 标题
	@LKViewInject(R.id.titel)
	private TextView tv_title;
	// 省委
	@LKViewInject(R.id.iv_province)
	private ImageView iv_province;
	// 省委
	@LKViewInject(R.id.iv_province_title)
	private ImageView iv_province_title;
	// 市委
	@LKViewInject(R.id.iv_city)
	private ImageView iv_city;
	// 市委
	@LKViewInject(R.id.iv_city_title)
	private ImageView iv_city_title;

	// 省委列表
	@LKViewInject(R.id.lv_province_list)
	private NoScrollListView lv_province_list;
	// 市委列表
	@LKViewInject(R.id.lv_city_list)
	private NoScrollListView lv_city_list;
	// 省委列表适配器
	private AppointmentDissalAdapter pAdapter;
	// 省委数据
	private ArrayList<AppoinmentDataBean> mProvnice = new ArrayList<>();

	// 市委列表适配器
	private AppintmentDissalCityAdapter cAdapter;
	// 市委数据
	private ArrayList<AppoinmentDataBean> mCity = new ArrayList<>();


	/**
	 * Shows the back button and sets the fixed title after the base class has done its own view
	 * setup.
	 */
	@Override
	protected void initView() {
		super.initView();
		rl_back.setVisibility(View.VISIBLE);
		tv_title.setText("干部任免");
	}

	@Override
	protected void initData() {
		// The loader shown here is dismissed by the city reply, by a request failure, or by a
		// login timeout on the provincial reply, because those are the points where the request
		// chain ends.
		showLoder();
		// Only the provincial request starts here; the city request is chained from getData so the
		// replies come back in a fixed order.
		requestPData(1, "PROV");

		// Each adapter wraps the same ArrayList that getData later appends to, so
		// notifyDataSetChanged is enough to show new rows.
		pAdapter = new AppointmentDissalAdapter(mProvnice, this);
		lv_province_list.setAdapter(pAdapter);

		cAdapter = new AppintmentDissalCityAdapter(mCity, AppointmentDismissalActivity.this);
		lv_city_list.setAdapter(cAdapter);

	}

	@Override
	protected void requestFail(Message msg) {
		// A failure ends the chain, so if the provincial request fails the city request is never
		// sent.
		dismissLoder();
		LKToastUtil.showToastShort("网络异常");
	}

	@Override
	protected void getData(Message msg) {
		super.getData(msg);
		// The bean class chosen when the request was sent decides which list this reply fills.
		if (msg.obj instanceof AppointmentPBean) {
			AppointmentPBean data = (AppointmentPBean) msg.obj;
			if (data == null) {
				return;
			}
			int status = data.getStatus();
			String errorMessage = data.getMsg();
			switch (status) {
				case StatusUtils.REQUEST_SUCCESS:
					ArrayList<AppoinmentDataBean> dataList = data.dataList;
					if (dataList != null && dataList.size() > 0) {
						// The "more" button appears only when the server sent more than five
						// entries, e.g. 8 entries show the button and list the first 5.
						if (dataList.size() > 5) {
							iv_province.setVisibility(View.VISIBLE);
						}
						// Only indices 0 to 4 are copied; the remaining entries are reachable only
						// through the "more" screen.
						for (int i = 0; i < dataList.size(); i++) {
							if (i < 5) {
								mProvnice.add(dataList.get(i));
							}
						}
						pAdapter.notifyDataSetChanged();
						iv_province_title.setVisibility(View.VISIBLE);
					} else {
						LKToastUtil.showToastShort("暂无本省数据");
					}
					// The city request is sent whether or not the provincial list had data.
					requestCData(1, "CITY");

					break;
				case StatusUtils.REQUEST_ABNORMAL:
					LKToastUtil.showToastShort(errorMessage);
					requestCData(1, "CITY");

					break;
				// A login timeout stops the chain: the loader is dismissed here, no city request
				// is sent and the app logs out.
				case StatusUtils.LOGIN_OVERTIME:
					dismissLoder();
					LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
					PartyApplication.getInstance().exitLogin();
					break;
				// Any other status still moves on to the city request, so the city list loads even
				// when the provincial reply is unexpected.
				default:
					requestCData(1, "CITY");
					break;
			}
		} else if (msg.obj instanceof AppintmentCBean) {
			// The city reply is the last step of the chain, so the loader is dismissed before the
			// status is checked.
			dismissLoder();
			AppintmentCBean data = (AppintmentCBean) msg.obj;
			if (data == null) {
				return;
			}
			int status = data.getStatus();
			String errorMessage = data.getMsg();
			// There is no default branch, so an unknown status leaves the city list as it is and
			// shows no message.
			switch (status) {
				case StatusUtils.REQUEST_SUCCESS:
					ArrayList<AppoinmentDataBean> dataList = data.dataList;
					if (dataList != null && dataList.size() > 0) {
						iv_city_title.setVisibility(View.VISIBLE);
						if (dataList.size() > 5) {
							iv_city.setVisibility(View.VISIBLE);
						}
						for (int i = 0; i < dataList.size(); i++) {
							if (i < 5) {
								mCity.add(dataList.get(i));
							}
						}
						cAdapter.notifyDataSetChanged();

					} else {
						LKToastUtil.showToastShort("暂无本市数据");
					}
					break;
				case StatusUtils.REQUEST_ABNORMAL:
					LKToastUtil.showToastShort(errorMessage);

					break;
				case StatusUtils.LOGIN_OVERTIME:
					LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
					PartyApplication.getInstance().exitLogin();
					break;
			}
		}
	}

	@LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_province_list)
	private void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Clicks on an empty list are ignored; otherwise position is used directly as the index
		// into mProvnice.
		if (mProvnice.size() == 0) {
			return;
		}
		Intent intent = new Intent(this, WebViewActivity.class);
		// The WebViewActivity receives the entry's mobile HTML path under the WEB_URL key.
		intent.putExtra("WEB_URL", mProvnice.get(position).mobilHtmlPath);
		startActivity(intent);
	}

	@LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_city_list)
	private void onItemCityClick(AdapterView<?> adapterView, View view, int position, long l) {
		if (mCity.size() == 0) {
			return;
		}
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("WEB_URL", mCity.get(position).mobilHtmlPath);
		startActivity(intent);
	}

	/**
	 * Builds the POST body from the stored session id (empty string if none), the page and the
	 * level, and parses the reply as AppointmentPBean so getData routes it to the provincial
	 * branch.
	 */
	private void requestPData(int currentPage, String level) {
		String sessionId = LKPrefUtil.getString("SESSIONID", "");
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put("SESSIONID", sessionId);
		body.put("currentPage", currentPage );
		body.put("level", level);
		LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findCadreAppointList", body, AppointmentPBean.class, false);

	}

	/**
	 * Identical to requestPData except that the reply is parsed as AppintmentCBean, and that
	 * difference alone sends it to the city branch of getData.
	 */
	private void requestCData(int currentPage, String level) {
		String sessionId = LKPrefUtil.getString("SESSIONID", "");
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put("SESSIONID", sessionId);
		body.put("currentPage", currentPage );
		body.put("level", level);
		LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findCadreAppointList", body, AppintmentCBean.class, false);

	}

	// 返回及更多
	@LKEvent({R.id.back, R.id.iv_city, R.id.iv_province})
	private void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			// The extra key is "PROV" for both levels; its value, CITY here and PROV below, is
			// what the "more" screen sends as the level.
			case R.id.iv_city:
				// 市委更多
				intent = new Intent(this, AppointmentDismissalMoreActivity.class);
				intent.putExtra("PROV", "CITY");
				startActivity(intent);
				break;
			case R.id.iv_province:
				// 省委更多
				intent = new Intent(this, AppointmentDismissalMoreActivity.class);
				intent.putExtra("PROV", "PROV");
				startActivity(intent);
				break;

		}

	}

}
