/*
 * Searches party branches by name and hands the chosen branch back to whatever is registered in
 * SearchBranchInterfaces. Tapping search rejects empty input, shows the loader and posts the name
 * with the stored session id. The reply comes back through mHandler to getData, which refills
 * mData in place and updates a three-colour count label. Tapping a result passes its id and name
 * to the registered region's confirmButton, then calls PartyApplication.exit(2). The soft keyboard
 * is hidden whenever the screen pauses.
 */
package com.velneria.partywork.activity.task;

import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.PMSearchAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchDataListObj;
import com.velneria.partywork.bean.BranchDataObj;
import com.velneria.partywork.util.SearchBranchInterfaces;
import com.velneria.partywork.view.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/*
 * Function  : 任务分配搜索
 */

@LKContentView(R.layout.activity_serach_dues_branch)
public class TaskAssigenSearchBranchActivity extends PartyBaseActivity {
	@LKViewInject(R.id.lv_search_result)
	private ListView lv_search_result;
	@LKViewInject(R.id.tv_search_num)
	private TextView tv_search_num;
	@LKViewInject(R.id.et_input_dues_branch)
	private ContainsEmojiEditText et_input_dues_branch;
	/**
	 * This is the same list instance given to PMSearchAdapter in initData, so results are changed
	 * with clear and addAll, never by assigning a new list, or the adapter would keep showing the
	 * old one.
	 */
	private ArrayList<BranchDataListObj> mData=new ArrayList<>();
	private PMSearchAdapter mAdapter;
	@Override
	protected void initView() {
		super.initView();
		// Starts the label at a count of 0 so it reads correctly before any search has run.
		setSearchResultCount("0");
	}
	@Override
	protected void initData() {
		mAdapter=new PMSearchAdapter(mData, this);
		lv_search_result.setAdapter(mAdapter);
	}
	@Override
	protected void getData(Message message) {
		super.getData(message);
		dismissLoder();
		// Only BranchDataObj payloads are handled as search results; for any other payload the
		// loader is still dismissed and nothing else changes.
		if (message.obj instanceof BranchDataObj) {
			// 数据返回
			BranchDataObj branchBean=null;
			try {
				branchBean=(BranchDataObj) message.obj;
			} catch (Exception e) {
			}
			if (branchBean != null) {
				int status=branchBean.getStatus();
				String msg=branchBean.getMsg();
				switch (status) {
				case StatusUtils.REQUEST_SUCCESS:
					ArrayList<BranchDataListObj> dataList=branchBean.getDataList();
					// A null or empty list counts as no match: the count goes back to 0, earlier
					// results are cleared and a toast is shown.
					if (dataList != null&&dataList.size()>0) {
						setSearchResultCount(dataList.size()+"");
						// Clearing first makes each search replace the previous results instead of
						// appending to them.
						mData.clear();
						mData.addAll(dataList);
						mAdapter.notifyDataSetChanged();
					}else {
						setSearchResultCount("0");
						mData.clear();
						mAdapter.notifyDataSetChanged();
						LKToastUtil.showToastShort("暂无你要查询的数据!");
					}
					break;
				case StatusUtils.LOGIN_OVERTIME:
					// session失效，要求重新登录
					LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL:
					// 失败提示
					LKToastUtil.showToastShort(msg);
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * 请求失败
	 */
	@Override
	protected void requestFail(Message message) {
		// A network failure leaves the previous results and count on screen and only reports the
		// error.
		dismissLoder();
		LKToastUtil.showToastShort(getResources().getString(R.string.string_network_abnormal));
	}
	/**
	 * 搜索支部网络请求
	 * @param searchNmae
	 */
	private void requestData(String searchNmae) {
		// With no stored session an empty string is sent; the reply is parsed into BranchDataObj
		// and delivered to mHandler, which leads to getData.
		String SESSIONID=LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
		HashMap<String, Object> map=new HashMap<>();
		map.put("SESSIONID", SESSIONID);
		map.put("name", searchNmae);
		LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/searchPartyBranchByName", map, BranchDataObj.class,false);
	}
	/**
	 * 显示搜索结果数量
	 * @param count 结果数量
	 */
	private void setSearchResultCount(String count) {
		// The label is prefix + count + suffix, coloured by character offsets; with a 3-character
		// prefix and count "12", [0,3) and [5,end) take color_9A9A9A and [3,5) takes color_EE4E19.
		int countLength=count.length();
		int prefixLength=getResources().getString(R.string.string_search_num).length();
		int suffixLength=getResources().getString(R.string.string_search_num_result).length();
		String str=getResources().getString(R.string.string_search_num)+count
				+getResources().getString(R.string.string_search_num_result);
		SpannableString msp=new SpannableString(str);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)),0,prefixLength,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19)),prefixLength,
				prefixLength+countLength,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)),prefixLength+countLength,
				str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_search_num.setText(msp);
	}
	
	@LKEvent(type=AdapterView.OnItemClickListener.class,value=R.id.lv_search_result)
	private void onItemClick(AdapterView<?> parent,View view,int position,long id) {
		if(SearchBranchInterfaces.getInstance()!=null){
			SearchBranchInterfaces.getInstance().getRegion().confirmButton(mData.get(position).getId(),mData.get(position).getName());
			PartyApplication.getInstance().exit(2);
		}
	}
	@LKEvent({R.id.rlchose_party_back,R.id.tv_search})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlchose_party_back:
			finish();
			break;
		case R.id.tv_search:
			 String searchNmae=et_input_dues_branch.getText().toString();
			 // Empty input returns before showLoder, so no loader is shown without a request
			 // behind it.
			 if(TextUtils.isEmpty(searchNmae)){
				 LKToastUtil.showToastShort("请输入支部名称");
				 return;
			 }
				showLoder();
				requestData(searchNmae);
			break;
		default:
			break;
		}
	}
	/**
	 * 关闭软键盘
	 */
	private void closeSoftWiodow() {
		View localView=getWindow().peekDecorView();
		if (localView != null) {
			// INPUT_METHOD_SERVICE is the static Context constant, read here through an instance.
			InputMethodManager localInputMethodManager=(InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
			localInputMethodManager.hideSoftInputFromWindow(
					localView.getWindowToken(),0);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, including when the screen finishes after a back tap or a pick.
		closeSoftWiodow();//关闭软键盘
	}
	
}
