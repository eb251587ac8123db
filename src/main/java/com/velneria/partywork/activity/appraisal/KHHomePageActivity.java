/*
 * Shows the appraisal home screen with two pending-task counts. initData shows the loader and
 * posts the stored session id to the task-statistics endpoint with mHandler; the base class then
 * passes the reply to getData or a network failure to requestFail, and both dismiss the loader. On
 * success, setData writes each count either as a fixed "none" string or as a sentence with the
 * number in a highlight colour. initData also hides the assessment and statistics rows for role
 * type 0. Taps on the rows open the matching screen, and back closes this one.
 */
package com.velneria.partywork.activity.appraisal;

import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.appraisal.finalp.last.AssessmentListActivity;
import com.velneria.partywork.activity.appraisal.oneself.OneselfAppraisalActivity;
import com.velneria.partywork.activity.appraisal.statistical.AppraisalStatisticalActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.KHHomeDataObj;

import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 党员端，考核（达标升级）首页
 */
@LKContentView(R.layout.activity_khhome_pager)
public class KHHomePageActivity extends PartyBaseActivity {
	@LKViewInject(R.id.titel)
	private TextView tv_title;    //标题
	@LKViewInject(R.id.tv_khself_state)
	private TextView tv_khself_state;//我的考核待办数量
	@LKViewInject(R.id.tv_kh_state)
	private TextView tv_kh_state;//考核待办数量
	@LKViewInject(R.id.rl_kh)
	private RelativeLayout rl_kh;//我的考核
	@LKViewInject(R.id.rl_kh_tj)
	private RelativeLayout rl_kh_tj;//考核统计



	/**
	 * 初始化
	 */
	@Override
	protected void initView() {
		super.initView();
		tv_title.setText(getResources().getString(R.string.string_achievements_kh));
	}

	/**
	 * 请求数据
	 */
	@Override
	protected void initData() {
		// The loader is shown before the request, so getData and requestFail must both dismiss it.
		showLoder();
		requestData();
         // The default of 0 means a user with no stored role is treated as an ordinary member, so
         // both restricted rows are hidden.
         int roleType = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR,0);
         if (roleType==0){
         	//普通党员
			rl_kh.setVisibility(View.GONE);
			rl_kh_tj.setVisibility(View.GONE);
		 }
	}



	/**
	 * 控件点击事件
	 *
	 * @param view
	 */
	@LKEvent({R.id.rl_khself, R.id.back,R.id.rl_kh,R.id.rl_kh_tj})
	private void onClick(View view) {
		// Each row starts its screen without extras, and this screen stays on the back stack under
		// it.
		switch (view.getId()) {
			case R.id.back: //返回键
				finish();
				break;
			case R.id.rl_khself:
				Intent selfIntent = new Intent(this, OneselfAppraisalActivity.class);
				startActivity(selfIntent);
				break;
			case R.id.rl_kh:
				Intent khIntent = new Intent(this, AssessmentListActivity.class);
				startActivity(khIntent);
				break;
			case R.id.rl_kh_tj://状况统计
				Intent tjIntent = new Intent(this, AppraisalStatisticalActivity.class);
				startActivity(tjIntent);
				break;
		}
	}



	/**
	 * 接到数据解析
	 *
	 * @param msg
	 */
	@Override
	protected void getData(Message msg) {
		super.getData(msg);
		// The loader is dismissed before the type check, so it closes even when the reply is not a
		// KHHomeDataObj.
		dismissLoder();
		if (msg.obj instanceof KHHomeDataObj) {
			KHHomeDataObj obj = (KHHomeDataObj) msg.obj;
			if (obj==null){
				return;
			}
			int status = obj.getStatus();
			String msgs = obj.getMsg();
			// Any status other than these three leaves the counts unchanged and shows no message.
			switch (status) {
				case StatusUtils.REQUEST_SUCCESS://请求成功
					setData(obj);
					break;
				case StatusUtils.LOGIN_OVERTIME://sessionId失效
					LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
					// An expired session shows the toast first, then logs the user out through the
					// application instance.
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL://服务器错误
					LKToastUtil.showToastShort(msgs);
					break;
			}
		}
	}

	/**
	 * 请求失败
	 *
	 * @param msg
	 */
	@Override
	protected void requestFail(Message msg) {
		dismissLoder();
		LKToastUtil.showToastShort(getResources().getString(R.string.string_network_abnormal));
	}

	/**
	 * 填充数据
	 *
	 * @param obj
	 */
	private void setData(KHHomeDataObj obj){
		int selfTaskCount = obj.getToSelfTaskCount();
		int finalTaskCount = obj.getToFinalTaskCount();
		// A count of 0 shows the fixed text instead of a "0" sentence, and any other value,
		// negative included, goes through the coloured branch.
		if (selfTaskCount==0){
			tv_khself_state.setText(getResources().getString(R.string.string_kh_no_self_jx));
		}else {
			setSelfKHNum(selfTaskCount+"");
		}
		if (finalTaskCount==0){
			tv_kh_state.setText(getResources().getString(R.string.string_kh_no_jx));
		}else {
			setKHNum(finalTaskCount+"");
		}
	}


	/**
	 * 设置绩效考核待办文本
	 * @param num
	 */
	private void setSelfKHNum(String num) {
		int len = num.length();
		// beginLen1 is where the number starts: the prefix length plus one space. For a
		// 4-character prefix and num "12", beginLen1 is 5, the number spans 5 to 7, and the last
		// span runs from 7 to the end, covering the space after the number.
		int beginLen1 = (getResources().getString(R.string.string_kh_start_text)+" ").length();
		String str = getResources().getString(R.string.string_kh_start_text) + " "+num+" "+
				getResources().getString(R.string.string_kh_end_text);
		SpannableString spanString = new SpannableString(str);
		//数据前文本颜色
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_363636));
		// The three spans meet end to start, so every character gets exactly one colour.
		spanString.setSpan(span, 0, beginLen1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//数字文本颜色
		span = new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19));
		spanString.setSpan(span, beginLen1, beginLen1+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//数据后文本颜色
		span = new ForegroundColorSpan(getResources().getColor(R.color.color_363636));
		spanString.setSpan(span, beginLen1+len, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_khself_state.setText(spanString);
	}

	/**
	 * 设置考核待办文本
	 * @param num
	 */
	private void setKHNum( String num) {
		int len = num.length();
		// This uses the same layout as setSelfKHNum with other strings, so beginLen1 must match
		// the text placed before num in str.
		int beginLen1 = (getResources().getString(R.string.string_to_do_kh)+" ").length();
		String str = getResources().getString(R.string.string_to_do_kh) + " "+num+" "+
				getResources().getString(R.string.string_to_do_kh_num);
		SpannableString spanString = new SpannableString(str);
		//数据前文本颜色
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_363636));
		spanString.setSpan(span, 0, beginLen1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//数字文本颜色
		span = new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19));
		spanString.setSpan(span, beginLen1, beginLen1+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//数据后文本颜色
		span = new ForegroundColorSpan(getResources().getColor(R.color.color_363636));
		spanString.setSpan(span, beginLen1+len, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_kh_state.setText(spanString);
	}


	/**
	 * 请求数据
	 */
	private void requestData() {
		// If no session id is stored, an empty one is sent, and an expired or invalid session
		// comes back as LOGIN_OVERTIME in getData.
		String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		HashMap<String, Object> urlAsList = new HashMap<>();
		urlAsList.put("SESSIONID", sessionid);
		// KHHomeDataObj is the reply type, which is why getData checks msg.obj against it.
		LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findAchievementsTaskStatistics", urlAsList, KHHomeDataObj.class, false);
	}
}
