/*
 * A form screen for entering a title and a body text and posting them to the server together with
 * the stored session id. initView binds the views and sets the header text, and initEvent sends
 * taps on the back, cancel and submit areas to onClick. Back and cancel just close the screen.
 * Submit hides the keyboard, checks both trimmed fields, may strip a leading label from the
 * content, shows the loader and calls submitData. The response status then decides whether the
 * screen closes, the user is logged out, or the server message is shown.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.view.ContainsEmojiEditText;

import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class WorkProposeActivity extends IBaseActivity implements View.OnClickListener {

	private RelativeLayout back;
	/**
	 * Both edit fields are read only in onClick, where their trimmed text must be non-empty before
	 * anything is sent.
	 */
	private ContainsEmojiEditText title_edt;
	private ContainsEmojiEditText work_content;
	private RelativeLayout submit_cancle;
	private RelativeLayout ok_submit;
	private TextView titel;
	
	@Override
	public int getContentView() {
		return R.layout.activity_work_propose;
	}

	@Override
	protected void updateUI(Message msg) {

	}

	@Override
	public void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		titel = (TextView) findViewById(R.id.titel);
		titel.setText("民意直通车");
		ok_submit = (RelativeLayout) findViewById(R.id.ok_submit);
		submit_cancle = (RelativeLayout) findViewById(R.id.submit_cancle);
		title_edt = (ContainsEmojiEditText) findViewById(R.id.title_edt);
		work_content = (ContainsEmojiEditText) findViewById(R.id.work_content);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		submit_cancle.setOnClickListener(this);
		ok_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit_cancle:
			finish();
			break;
		case R.id.ok_submit:
			// The keyboard is dismissed first, so it closes even when a check below fails and
			// returns early.
			hideKeyboard();
			String titel = title_edt.getText().toString().trim();
			String content = work_content.getText().toString().trim();
			// The title is checked before the content, so one tap shows at most one toast.
			if (TextUtils.isEmpty(titel)) {
				Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(content)) {
				LKToastUtil.showToastShort("内容不能为空");
				return;
			}
			// The check runs on the trimmed content, so leading spaces do not stop it from
			// matching. When it matches, exactly the first three characters are removed, whatever
			// the label resource's length.
			if (content.startsWith(getString(R.string.lbl_work_content_lead))) {
				content = content.substring(3, content.length());
			}
			showLoder();
			submitData(titel, content);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a form-encoded post with SESSIONID, title and content. SESSIONID is an empty string
	 * when none is stored in preferences.
	 */
	private void submitData(String titel, String content) {
		String SESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("SESSIONID", SESSIONID);
		map.put("title", titel);
		map.put("content", content);
		LKHttp.post("http://203.0.113.10:8087/wn/mobile/submitOpinionPolls", map, BaseBean.class, new BaseCallBack<BaseBean>(this) {

			@Override
			public void onSuccess(String url, BaseBean obj) {
				super.onSuccess(url, obj);
				// A null body returns after the base callback's handling, and the screen stays
				// open.
				if (obj == null) return;
				int status = obj.getStatus();
				String msg = obj.getMsg();
				// A status other than these three constants is ignored. Only success closes the
				// form, so on any other outcome the typed text stays for a retry.
				switch (status) {
				case StatusUtils.REQUEST_SUCCESS: // 成功
					LKToastUtil.showToastShort("提交成功");
					finish();
					break;
				case StatusUtils.LOGIN_OVERTIME: // 登录失效
					LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
					// The login-expired toast is shown before exitLogin is called.
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL: // 失败
					LKToastUtil.showToastShort(msg);
					break;
				}
			}

			@Override
			public void onFailure(String url, boolean isLoad, String msg) {
				super.onFailure(url, isLoad, msg);
				// The failure message from the callback is not shown; a fixed network-error
				// resource string is used instead.
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
			}

		}, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * getCurrentFocus can return null when no view has focus, and in that case nothing is hidden.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(WorkProposeActivity.this.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 2);
		}
	}

}
