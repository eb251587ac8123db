/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, motto and phone. It also
 * has entries for password, privacy policy, service agreement and logout. The UserObj passed in
 * the starting intent fills avatar, name and sex once in initData, while onResume re-reads motto
 * and phone from preferences each time the screen comes back. Changing the avatar is a chain:
 * pickImage opens the selector, onActivityResult sends the chosen file to cropping, and the crop
 * result is uploaded by chageHeadImg. The logout prompt is the shared DialogPrompt, built in
 * initData, wired in initEvent and released in onDestroy.
 */
package com.velneria.partywork.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.agreement.InnerPrivacyActivity;
import com.velneria.partywork.activity.agreement.ServiceAgreeLoginActivity;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.FinalList;
import com.velneria.partywork.util.MyUtil;
import com.velneria.partywork.view.DialogPrompt;
import com.velneria.partywork.view.GlideCircleTransform;
import com.velneria.partywork.view.imgselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class ModifyDataActivity extends IBaseActivity implements View.OnClickListener{

	private RelativeLayout back,headRel,nichengRel,sex,rl_inner_privacy,rl_inner_service_agree;
	private TextView titel,nichengTxt,personalSex,personalMotto,personalPhone;
	private ImageView personalHead;
	private RelativeLayout personalMottoRl,personalPhoneRl;
	private TextView exit;
	private Dialog alertDialog;
	private RelativeLayout personal_password_rel;
	/**
	 * Shared by the first avatar load and the reload after an upload, so both get the circle crop
	 * and the default head as placeholder and error image.
	 */
	private RequestOptions myImageOptions;
	/**
	 * Copied from the passed UserObj and sent as id in the avatar upload. It stays null when no
	 * user was passed.
	 */
	private String userId;
	/**
	 * Crop target returned by MyUtil.startPhotoZoom. It must hold its value between the selector
	 * result and the crop result, which arrive in separate onActivityResult calls.
	 */
	private File changeImg;
	private UserObj userObj;
	private final static int UP_DATA = 0;
	private final static int UPVIEW_OK = 2;
	@Override
	protected void updateUI(Message msg) {

	}
	@Override
	public void initView() {
		myImageOptions = new RequestOptions();
		// The avatar is cached as original data on disk and never kept in the memory cache.
		myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
		myImageOptions.skipMemoryCache(true);
		myImageOptions.transform(new GlideCircleTransform(ModifyDataActivity.this));
		myImageOptions.placeholder( R.mipmap.the_default_head);
		myImageOptions.error(R.mipmap.the_default_head);


		back = (RelativeLayout) findViewById(R.id.back);
		titel = (TextView) findViewById(R.id.titel);
		headRel = (RelativeLayout) findViewById(R.id.head_rel);
		personalHead = (ImageView) findViewById(R.id.personal_head);
		nichengRel = (RelativeLayout) findViewById(R.id.nicheng_rel);
		nichengTxt = (TextView) findViewById(R.id.nicheng_txt);
		sex = (RelativeLayout) findViewById(R.id.sex);
		personalSex = (TextView) findViewById(R.id.personal_sex);
		personalMottoRl = (RelativeLayout) findViewById(R.id.personal_motto_rl);
		personalMotto = (TextView) findViewById(R.id.personal_motto);
		personalPhoneRl = (RelativeLayout) findViewById(R.id.change_phone_rel);
		personalPhone = (TextView) findViewById(R.id.personal_phone);
		exit = (TextView) findViewById(R.id.personal_exit);
		personal_password_rel = (RelativeLayout) findViewById(R.id.personal_password_rel);
		rl_inner_privacy = (RelativeLayout) findViewById(R.id.rl_inner_privacy);
		rl_inner_service_agree = (RelativeLayout) findViewById(R.id.rl_inner_service_agree);

		titel.setText("修改资料");
		back.setOnClickListener(this);
		headRel.setOnClickListener(this);
		nichengRel.setOnClickListener(this);
		personalMottoRl.setOnClickListener(this);
		personalPhoneRl.setOnClickListener(this);
		exit.setOnClickListener(this);
		rl_inner_privacy.setOnClickListener(this);
		rl_inner_service_agree.setOnClickListener(this);
	}

	@Override
	public void initData() {
		if(getIntent() != null){
			userObj = (UserObj) getIntent().getSerializableExtra(IntentKey.PARTY_USER_INFO);
		}

		// Without a UserObj the avatar, name and sex views keep their layout content and userId
		// stays null.
		if(userObj != null){
			userId = userObj.getId();
			//加载图片
			Glide.with(this).load("http://203.0.113.1:8087/res/" + userObj.getImgPath())
					.apply(myImageOptions)
					.into(personalHead);
			personalHead.setVisibility(View.VISIBLE);
			nichengTxt.setText(userObj.getName());
			personalSex.setText(""+userObj.getShowSex());
		}
		// The dialog is built here with the exit prompt text. initEvent attaches its handlers, and
		// the personal_exit click only shows it.
		DialogPrompt.getInstance().initDialog(this,getResources().getString(R.string.string_mda_exit));
	}

	@Override
	public void initEvent() {
		personal_password_rel.setOnClickListener(this);
		// OK on the exit dialog calls exitLogin on the application. Cancel runs no code here.
		DialogPrompt.getInstance().setEventInterface(new DialogPrompt.EventInterface() {
			@Override
			public void okOnClick() {
				PartyApplication.getInstance().exitLogin();

			}
			@Override
			public void cancleOnClick() {
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume so that values stored while another screen was open show up on
		// return. An empty or missing value leaves the current text unchanged.
		String motto = LKPrefUtil.getString(InfoFinlist.USER_MOTTO, "");
		String phone = LKPrefUtil.getString(InfoFinlist.USER_PHONE, "");
		if (!TextUtils.isEmpty(motto)) {
			personalMotto.setText(""+ motto);
		}
		if (!TextUtils.isEmpty(phone)) {
			personalPhone.setText("" +phone);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.change_phone_rel://跳转修改电话
			Intent intent = new Intent(ModifyDataActivity.this, SetPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.back:
			// Broadcasts the REFRISH_DATA action before closing.
			Intent intentr = new Intent("REFRISH_DATA");
			ModifyDataActivity.this.sendBroadcast(intentr);
			finish();
			break;
		case R.id.nicheng_rel://修改名称
			// Request code 2 is matched in onActivityResult, together with
			// FinalList.CHANGE_NAME_OK, to show the new name.
			startActivityForResult(new Intent(ModifyDataActivity.this, ChangeNameActivity.class), 2);
			break;
		case R.id.head_rel://更改头像
			pickImage();
			break;
		case R.id.personal_exit://退出登录
			DialogPrompt.getInstance().showDialog();
			break;
		case R.id.personal_password_rel://修改密码
			Intent passwordIntent = new Intent(ModifyDataActivity.this, ModifyPasswordActivity.class);
			startActivity(passwordIntent);
			break;
		case R.id.personal_motto_rl:
			Intent mottoInten = new Intent(ModifyDataActivity.this, ChangeMottoActivity.class);
			startActivity(mottoInten);
			break;
			//隐私政策
		case R.id.rl_inner_privacy:
			Intent intenr = new Intent(ModifyDataActivity.this, InnerPrivacyActivity.class);
			startActivity(intenr);
			// Stores YES under INNER_PRIVACY each time the privacy page is opened from this row.
			LKPrefUtil.putString("INNER_PRIVACY", "YES");
			break;
			//服务协议
		case R.id.rl_inner_service_agree:
			Intent serviceAgree = new Intent(ModifyDataActivity.this, ServiceAgreeLoginActivity.class);
			startActivity(serviceAgree);
			break;
		}
	}
	
	private void pickImage() {
		// MODE_MULTI with a maximum of 1 returns at most one path, which onActivityResult reads as
		// element 0. The grid has 3 columns and a camera entry.
		ImageSelector.getInstance()
				.setSelectModel(ImageSelector.MODE_MULTI)
				.setMaxCount(1)
				.setGridColumns(3)
				.setShowCamera(true)
				.startSelect(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == ImageSelector.REQUEST_CODE){//接收头像图片
			if(resultCode == RESULT_OK){

				// Reached only with RESULT_OK. Only the first selected path is used, and only if
				// that file exists.
				ArrayList<String> imageSelected = data.getStringArrayListExtra("selected_result");
				if(imageSelected != null && imageSelected.size() > 0){
					File file = new File(imageSelected.get(0));
					if(file.exists()){
						Uri uri = MyUtil.getUri(this,Uri.fromFile(file));
						// changeImg is cleared first, so a crop that fails to start leaves no file
						// from an earlier pick to upload.
						changeImg = null;
						changeImg = MyUtil.startPhotoZoom(uri, FinalList.USERINFO_CLIP_REQUEST, this);
					}
				}
			}
		}else if(requestCode == FinalList.USERINFO_CLIP_REQUEST){//裁剪完成后上传头像
			if(changeImg != null && changeImg.exists()){
				chageHeadImg(changeImg);
			}
		}else if(requestCode == 2 && resultCode == FinalList.CHANGE_NAME_OK && data != null){//修改名称后显示
			nichengTxt.setText(data.getStringExtra("name"));
		}
	}
	/**
	 * 更改头像
	 */
	private void chageHeadImg(File file){
		// Sends the session id, the user id and the cropped file as a form upload. The true flag
		// and the Settings object go to LKHttp unchanged.
		String session = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("SESSIONID", session);
		params.put("id",userId);
		params.put("imgFile",file);
		LKHttp.upLoad("http://203.0.113.1:8087/wn/mobile/updatePartyMemberPicture", params, BaseBean.class, new BaseCallBack<BaseBean>(this) {
			@Override
			public void onSuccess(String url, BaseBean bean) {
				super.onSuccess(url, bean);
				if(bean == null)
					return;
				int respstatus = bean.getStatus();
				String msg = bean.getMsg();
				// Success notifies the registered RefreshData listener, if any, with null.
				// Abnormal shows the server message, login overtime shows a notice and calls
				// exitLogin, and any other status is ignored.
				switch (respstatus) {
					case StatusUtils.REQUEST_SUCCESS:
						RefreshDataInterface.RefreshData mRefresh = RefreshDataInterface.getInstance()
								.getmRefresh();
						if(mRefresh != null){
							mRefresh.onRefreshData(null);
						}
						// Shows the local cropped file rather than fetching the uploaded picture
						// back from the server.
						Glide.with(ModifyDataActivity.this)
								.load(changeImg)
								.apply(myImageOptions)
								.into(personalHead);
						LKToastUtil.showToastShort(""+ getResources().getString(R.string.string_mda_success));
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
				// Transport failures show only the generic network message, and the avatar view is
				// left unchanged.
				LKToastUtil.showToastShort(""+ getResources().getString(R.string.string_network_anomaly));
			}
		},true,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
		return;
	}

	@Override
	public int getContentView() {
		return R.layout.activity_modify_data;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared dialog held for this activity, matching initDialog in initData.
		DialogPrompt.getInstance().release(this);
	}
}
