/*
 * Lets the user look up a party branch by name. Typing into the auto-complete field or tapping the
 * query button sends the name, with the stored session id, as a form POST through LKHttp. The
 * callback branches on the response status: it shows a toast when the result list is empty, logs
 * out on a session timeout, or shows the server message on an abnormal status. The organization
 * info panel is hidden in initView.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchDataListObj;
import com.velneria.partywork.bean.BranchDataObj;
import com.velneria.partywork.bean.OrganizationInformationBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class OrganizeQueryActivity extends IBaseActivity implements View.OnClickListener{

	private RelativeLayout back;
	private TextView titel;
    private AutoCompleteTextView banrchName;
	private TextView queryBanrch;
	private TextView banrchAddress;
	private TextView banrchZip;
	private TextView banrchTel;
	private LinearLayout organizeInfo;
	private List<OrganizationInformationBean> orgInfoBeanList;

	@Override
	public int getContentView() {
		return R.layout.activity_organize_query;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		titel = (TextView) findViewById(R.id.titel);
		banrchName = (AutoCompleteTextView) findViewById(R.id.banrch_name);
		queryBanrch = (TextView) findViewById(R.id.query_banrch);
		banrchAddress = (TextView) findViewById(R.id.banrch_address);
		banrchZip = (TextView) findViewById(R.id.banrch_zip);
		banrchTel = (TextView) findViewById(R.id.banrch_tel);
		organizeInfo = (LinearLayout) findViewById(R.id.organize_info_ll);
		titel.setText("组织查询");
		organizeInfo.setVisibility(View.GONE);
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		queryBanrch.setOnClickListener(this);
		banrchName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// A query runs on every edit once the text has at least two characters, so typing
				// a five-character name sends four requests (at lengths 2, 3, 4 and 5); empty or
				// one-character text sends nothing.
				if (banrchName.getText().toString().length() > 1) {
					queryBranch(banrchName.getText().toString());
				}
			}
		});
	}
	//获取支部信息
	public void queryBranch(String branchName) {

		String searchUrl = "http://203.0.113.9:8087/wn/mobile/searchPartyBranchByName";
		Map<String,String> params = new HashMap<>();
		// The session id comes from preferences with an empty-string default and is sent as the
		// SESSIONID field next to name.
		String sessionId= LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
		params.put("SESSIONID", sessionId);
		params.put("name", branchName);
		// The trailing arguments pass true and a Settings built with
		// MediaTypeWrap.MEDIA_TYPE_FORM, which selects the form media type for these params.
		LKHttp.post(searchUrl, params, BranchDataObj.class, new BaseCallBack<BranchDataObj>(this) {
			@Override
			public void onSuccess(String url, BranchDataObj branchDataObj) {
				// super.onSuccess runs before the status checks; a null body then returns with no
				// toast at all.
				super.onSuccess(url, branchDataObj);
				if (branchDataObj==null) return;
				int status = branchDataObj.getStatus();
				String msg = branchDataObj.getMsg();
				switch (status) {
				case StatusUtils.REQUEST_SUCCESS:
					//请求成功
					List<BranchDataListObj> dataList = branchDataObj.getDataList();
					// A null or empty list shows a no-data toast; otherwise this case ends without
					// further action here.
					if (dataList == null || dataList.size() <= 0) {
						LKToastUtil.showToastShort("暂无你要查询的数据!");
					}
					break;
				case StatusUtils.LOGIN_OVERTIME:
					//登录超时需要重新登录
					LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime)+"");
					// On timeout the login-timeout string is shown first, then exitLogin is called
					// on the application instance.
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL:
					//服务器错误
					LKToastUtil.showToastShort(msg);
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(String url, boolean isLoad, String msg) {
				super.onFailure(url, isLoad, msg);
				// Failures always show the generic network-anomaly string rather than the msg
				// passed in.
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly)+"");
			}
		}, true,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}

	@Override
	protected void updateUI(Message msg) {
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.query_banrch:
				// The button sends whatever text is present, including text shorter than two
				// characters that the watcher skips.
				queryBranch(banrchName.getText().toString());
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
