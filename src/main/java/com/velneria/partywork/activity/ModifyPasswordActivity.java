/*
 * Changes the user's password. The commit button checks three fields in order, and if they pass,
 * sends the stored account, the old and new passwords and the stored session id as a form post.
 * The screen closes on success or on the back row, and a login timeout calls exitLogin.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.TodayLearnObj;

import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class ModifyPasswordActivity extends IBaseActivity{

	private EditText oldPassword;
	private EditText newPassword;
	private EditText password_new_ok;
	private TextView mCommit;
	private EditText password_account;
	private String oldP;
	private String newP;
	private RelativeLayout back;
	private TextView titel;

	@Override
	public int getContentView() {
		return R.layout.activity_modify_password;
	}

	@Override
	protected void updateUI(Message msg) {
		
	}

	@Override
	public void initView() {
		// Registers this screen in PartyApplication's activity list.
		PartyApplication.addActivity(this);
		back = (RelativeLayout) findViewById(R.id.back);
		titel = (TextView) findViewById(R.id.titel);
		oldPassword = (EditText) findViewById(R.id.password_old);
		newPassword = (EditText) findViewById(R.id.password_new);
		password_new_ok = (EditText) findViewById(R.id.password_new_ok);
		mCommit = (TextView) findViewById(R.id.revisepassword_commit);

		titel.setText("修改密码");
	}
	
	@Override
	public void initData() {
	}
	
	@Override
	public void initEvent() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The account is read once, when the listeners are attached, not on each tap.
		final String account = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
		mCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Input is trimmed first, so spaces alone count as empty, and checking stops at
				// the first failure. Example: old filled, new "abc", confirm "abd" clears the
				// confirm field and shows the mismatch toast without sending anything.
				oldP = oldPassword.getText().toString().trim();
				newP = newPassword.getText().toString().trim();
				String pOk = password_new_ok.getText().toString().trim();
				if(TextUtils.isEmpty(oldP)){
					LKToastUtil.showToastShort("原密码不能为空");
					return;
				}
				if(TextUtils.isEmpty(newP)){
					LKToastUtil.showToastShort("新密码不能为空");
					return;
				}
				if(TextUtils.isEmpty(pOk)){
					LKToastUtil.showToastShort("确认新密码不能为空");
					return;
				}
				if(!newP.equals(pOk)){
					password_new_ok.setText("");
					LKToastUtil.showToastShort("两次密码不一致");
					return;
				}
				modifyPassword(account, oldP, newP);
				
			}
		});
		
	}
	
	/**
	 * 修改密码
	 */
	private void modifyPassword(String account, String oldPassword, String newPassword) {
		String session = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("SESSIONID", session);
		params.put("account", account);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		// Only the status and message of the parsed TodayLearnObj are used here.
		LKHttp.post("http://203.0.113.1:8087/wn/mobile/updatePassword", params, TodayLearnObj.class, new BaseCallBack<TodayLearnObj>(this) {
			@Override
			public void onSuccess(String url, TodayLearnObj obj) {
				super.onSuccess(url, obj);
				if(obj == null)
					return;

				int respstatus = obj.getStatus();
				String msg = obj.getMsg();
				// Success shows a toast and closes the screen. Abnormal shows the server message,
				// login overtime calls exitLogin, and any other status is ignored.
				switch (respstatus) {
					case StatusUtils.REQUEST_SUCCESS:
						LKToastUtil.showToastShort(""+ getResources().getString(R.string.string_mda_success));
						finish();
						break;
					case StatusUtils.REQUEST_ABNORMAL:
						LKToastUtil.showToastShort(msg);
						break;
					case StatusUtils.LOGIN_OVERTIME:
						LKToastUtil.showToastShort(""+ getResources().getString(R.string.string_login_overtime));
						PartyApplication.getInstance().exitLogin();
						break;
					default:
						break;
				}
			}

			@Override
			public void onFailure(String url, boolean isLoad, String msg) {
				super.onFailure(url, isLoad, msg);
				// Transport failures show the generic network message and keep the screen open so
				// the user can retry.
				LKToastUtil.showToastShort(""+ getResources().getString(R.string.string_network_anomaly));
			}
		}, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
		
	}
	
}
