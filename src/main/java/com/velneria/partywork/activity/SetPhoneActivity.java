/*
 * Lets the user change their phone number: the title bar's right-hand text acts as submit, and
 * back closes the screen. Both clicks go to onClick, the back listener being set in initView and
 * the submit listener in initEvent. Input is trimmed, checked for emptiness, then checked with
 * Validate.isMobileNO, and only a valid number reaches chagePhone. chagePhone posts it with the
 * stored session and user ids; on success the new number is saved under USER_PHONE and the screen
 * closes.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.util.Validate;

import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class SetPhoneActivity extends IBaseActivity implements View.OnClickListener {
	private RelativeLayout back;
	private TextView titel;
	
	private RelativeLayout titelBarRightRel;
	private ImageView titelBarRightImg;
	private TextView titelBarRightText;
	private EditText changephone;
	
	@Override
	public void initView() {
		// Hands this activity to PartyApplication.addActivity when the views are set up.
		PartyApplication.addActivity(this);
		back = (RelativeLayout) findViewById(R.id.back);
		titel = (TextView) findViewById(R.id.titel);
		changephone = (EditText) findViewById(R.id.change_phone);
		titel.setText("修改电话");
		
		titelBarRightRel = (RelativeLayout) findViewById(R.id.titel_bar_right_rel);
		titelBarRightImg = (ImageView) findViewById(R.id.titel_bar_right_img);
		titelBarRightText = (TextView) findViewById(R.id.titel_bar_right_text);
		// The right slot shows only its text, which is the submit control wired in initEvent.
		titelBarRightRel.setVisibility(View.VISIBLE);
		titelBarRightImg.setVisibility(View.GONE);
		titelBarRightText.setVisibility(View.VISIBLE);
		
		back.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
		titelBarRightRel.setOnClickListener(this);
	}

	
	@Override
	public int getContentView() {
		return R.layout.activity_set_phone;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.back:
			finish();
			break;
		case R.id.titel_bar_right_rel:
			
			// Trimming means input with only spaces counts as empty and gets the first prompt.
			String phone = changephone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(SetPhoneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (Validate.isMobileNO(phone)) {
				chagePhone(phone);
			}
			else {
				Toast.makeText(SetPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	@Override
	protected void updateUI(Message msg) {

	}

	
	/**
	 * phone is final so the success callback can store exactly the number that was sent.
	 */
	private void chagePhone(final String phone) {

		String userId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
		String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("SESSIONID", sessionId);
		params.put("id", userId);
		params.put("phone", phone);
		
		LKHttp.post("http://203.0.113.10:8087/wn/mobile/updatePartyMember", params,
				BaseBean.class,
				new BaseCallBack<BaseBean>(this) {

					@Override
					public void onSuccess(String url, BaseBean object) {
						super.onSuccess(url, object);
						// A null response leaves the screen open with no message.
						if (object == null) {
							return;
						}
						int status = object.getStatus();
						String msg = object.getMsg();
						switch (status) {
						case StatusUtils.REQUEST_SUCCESS:
							// The number is saved locally only after the server reports success,
							// so a failed update leaves the stored phone unchanged.
							LKPrefUtil.putString(InfoFinlist.USER_PHONE,phone);
							SetPhoneActivity.this.finish();
							break;
						case StatusUtils.LOGIN_OVERTIME:
							LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
							// An expired session shows the overtime message and calls exitLogin,
							// as the other screens do.
							PartyApplication.getInstance().exitLogin();
							break;
						case StatusUtils.REQUEST_ABNORMAL:
							LKToastUtil.showToastShort(msg);
							break;
						default:
							break;
						}
					}
					@Override
					public void onFailure(String url, boolean isLoad, String msg) {
						// Network failure only shows a toast; the screen stays open so the user
						// can submit again.
						super.onFailure(url, isLoad, msg);
						LKToastUtil.showToastShort(getResources().getString(
								R.string.string_network_anomaly));
					}
				}, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}
}
