/*
 * Shows one party member's profile from a member bean passed in the launching intent under
 * IntentKey.PARTY_MEMBER_INFO. initView binds the views and sets the title, and initData then
 * fills them, so it needs initView to have run first. The avatar is loaded through Glide as a
 * circle, with a default head image while loading and on error. Any tap on the back area closes
 * the screen.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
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
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.bean.BranchMemberDataListObj;
import com.velneria.partywork.view.GlideCircleTransform;

import java.util.Calendar;

public class PersonalInformationActivity extends IBaseActivity implements View.OnClickListener {

	private RelativeLayout back;
	private TextView titel;
	private ImageView perInfoHead;
	private TextView perInfoName;
	private TextView perInfoAge;
	private TextView perInfoPhone;
	/**
	 * Built once in initData and applied to the avatar request: the original image data is cached
	 * on disk, the in-memory cache is skipped, and the default head image covers both loading and
	 * failure.
	 */
	private RequestOptions myImageOptions;
	private int year;
	
	@Override
	public void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		titel = (TextView) findViewById(R.id.titel);
		perInfoHead = (ImageView) findViewById(R.id.per_info_head);
		perInfoName = (TextView) findViewById(R.id.per_info_name);
		perInfoAge = (TextView) findViewById(R.id.per_info_age);
		perInfoPhone = (TextView) findViewById(R.id.per_info_phone);
		titel.setText("个人信息");
	}

	@Override
	public void initData() {
		myImageOptions = new RequestOptions();
		myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
		myImageOptions.skipMemoryCache(true);
		myImageOptions.transform(new GlideCircleTransform(this));
		myImageOptions.placeholder(R.mipmap.the_default_head).error(R.mipmap.the_default_head);
		Intent intent = getIntent();
		// With no intent or no member bean the views keep their layout defaults and nothing is
		// loaded.
		if (intent != null) {
			BranchMemberDataListObj memberDataListObj = (BranchMemberDataListObj) intent.getSerializableExtra(IntentKey.PARTY_MEMBER_INFO);
			if (memberDataListObj != null) {
				// The stored image path is appended to a fixed resource base, so a null path is
				// appended as the text null.
				Glide.with(this).load("http://203.0.113.10:8087/res/"+memberDataListObj.getImgPath()).apply(myImageOptions).into(perInfoHead);
				perInfoName.setText(memberDataListObj.getName());
				Calendar calendar = Calendar.getInstance();
		        int nowYear = calendar.get(Calendar.YEAR);  
		        String birthdayYear ="";
		        if (!TextUtils.isEmpty(memberDataListObj.getBirthday())) {
		        	try { 
			        	birthdayYear = memberDataListObj.getBirthday().split("-")[0];
			        	int age = nowYear-Integer.parseInt(birthdayYear);
			        	perInfoAge.setText(age+"");
					} catch (Exception e) {
						
					}
				}
		     
				perInfoAge.setText(memberDataListObj.getAge()+"");
				// Appending an empty string turns the value into text; a null object value would
				// display as the word null.
				perInfoPhone.setText(memberDataListObj.getCellPhoneNum()+"");
				
			}
		}
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
	}

	@Override
	protected void updateUI(Message msg) {

	}

	@Override
	public int getContentView() {
		return R.layout.activity_personal_information;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
