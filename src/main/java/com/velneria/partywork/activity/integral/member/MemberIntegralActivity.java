/*
 * Shows the logged-in member's integral summary and a history of their integral entries grouped by
 * month. initData creates the adapter over mData and then sends two independent form POSTs. The
 * detail response goes to handleData, which folds runs of entries with equal year and month into
 * MemberIntegralTotalObj groups appended to mData. The rank response goes to setData, which writes
 * name, avatar, branch, total and rank into the header inflated in initView. If that header were
 * not inflated first, setData would show nothing. The title bar's right button opens the screen
 * for adding a member integral.
 */
package com.velneria.partywork.activity.integral.member;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.integr.member.MemberIntegralTotalAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.MemberIntegralObj;
import com.velneria.partywork.bean.MemberIntegralTotalObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.response.integral.IntegralDetialListObj;
import com.velneria.partywork.bean.response.integral.IntegralDetialResponseObj;
import com.velneria.partywork.bean.response.integral.MyIntegralResponseObj;
import com.velneria.partywork.bean.response.integral.UserTotalIntegralLogObj;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NestedExpandaleListView;
import com.velneria.partywork.widget.LKCircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_member_integral)
public class MemberIntegralActivity extends PartyBaseActivity {
	@LKViewInject(R.id.jtb_ami_top)
	private JniTopBar jtb_ami_top;
	@LKViewInject(R.id.lv_ami_record)
	private NestedExpandaleListView lv_ami_record;
	@LKViewInject(R.id.ll_ami_top_view)
	private LinearLayout ll_ami_top_view;
	/**
	 * Header layout inflated once in initView. It is attached to ll_ami_top_view only when the
	 * rank response carries a total-integral log.
	 */
	private View headView;
	private MemberIntegralTotalAdapter memberIntegralTotalAdapter;
	/**
	 * Backing list shared with the adapter. handleData appends to this same instance and then
	 * notifies the adapter, so it must not be replaced after initData.
	 */
	private ArrayList<MemberIntegralTotalObj> mData;

	@Override
	protected void initView() {
		super.initView();
		jtb_ami_top.setTitle(getResources().getString(R.string.string_integer_party_member));
		jtb_ami_top.setRightBtnImage(R.mipmap.icon_right_add);
		jtb_ami_top.setEventInterface(new JniTopBar.EventInterface() {
			@Override
			public void rightOnClick() {
				Intent intent=new Intent(MemberIntegralActivity.this, AddMemberIntegralActivity.class);
				startActivity(intent);
			}
			@Override
			public void leftOnClick() {
				finish();
			}
		});
		// Removes the expandable list's default expand and collapse indicator.
		lv_ami_record.setGroupIndicator(null);
		initHeadView();
	}

	@Override
	protected void initData() {
		mData =new ArrayList<>();
		memberIntegralTotalAdapter=new MemberIntegralTotalAdapter(mData,this);
		lv_ami_record.setAdapter(memberIntegralTotalAdapter);
		// The detail request sends the stored user id, while getMyData sends only the session id.
		getData(LKPrefUtil.getString(InfoFinlist.USER_ID, ""));
		getMyData();
	}

	private void initHeadView() {
		headView = View.inflate(this, R.layout.layout_party_integral_list_head, null);
	}
	private void setData(MyIntegralResponseObj response) {
		if (headView != null) {
			// Without the container there is nowhere to attach the header, so nothing is filled
			// in.
			if (ll_ami_top_view == null) {
				return;
			}
			ImageOptions imageOptions = new ImageOptions.Builder()
					.setLoadingDrawableId(R.mipmap.the_default_head)
					.setFailureDrawableId(R.mipmap.the_default_head)
					.build();
			LKCircleImageView lv_head = (LKCircleImageView) headView.findViewById(R.id.lv_loilh_head);
			TextView tv_nam = (TextView) headView.findViewById(R.id.tv_loilh_name);
			TextView tv_branch = (TextView) headView.findViewById(R.id.tv_loilh_branch);
			TextView tv_total = (TextView) headView.findViewById(R.id.tv_loilh_total);
			TextView tv_rank = (TextView) headView.findViewById(R.id.tv_loilh_rank);

			UserTotalIntegralLogObj userTotalIntegralLog = response.getUserTotalIntegralLog();
			if (userTotalIntegralLog != null) {
				tv_total.setText(userTotalIntegralLog.getIntegral());
				UserObj userObj = userTotalIntegralLog.getUser();
				if (userObj != null) {
					tv_nam.setText(userObj.getName());
					// The avatar URL is the resource root plus the user's image path. The default
					// head image shows while loading and on failure.
					LK.image().bind(lv_head, "http://203.0.113.9:8087/res/" + userObj.getImgPath(), imageOptions);
					PartyBranchObj branch = userObj.getPartyBranch();
					if (branch != null) {
						tv_branch.setText(branch.getName());
					}
				}
				// The header is added only inside this branch. When the log is null, the rank
				// below is still written, but to a view that is not on screen.
				ll_ami_top_view.addView(headView);
			}
			tv_rank.setText(response.getRank());
		}
	}
	// groups consecutive entries by year and month, summing each month's integral
	private void handleData(IntegralDetialResponseObj response){
		if (response!=null){
			ArrayList<IntegralDetialListObj> data=response.getDataList();
			if (data!=null&&data.size()>0){
				MemberIntegralTotalObj memberIntegralTotalObj=null;
				ArrayList<MemberIntegralObj> monthItems=null;
				int monthIntegral=0;
				for (int i=0;i<data.size();i++){
					IntegralDetialListObj entry=data.get(i);
					// The first entry always opens a new group and starts its running total with
					// its own integral.
					if (i==0){
						memberIntegralTotalObj=new MemberIntegralTotalObj();
						memberIntegralTotalObj.setYearMarker(entry.getYearMarker());
						memberIntegralTotalObj.setMonthMarker(entry.getMonthMarker());
						monthItems=new ArrayList<>();
						MemberIntegralObj integralObj=new MemberIntegralObj();
						integralObj.setId(entry.getId());
						integralObj.setIntegral(entry.getIntegral());
						integralObj.setUser(entry.getUserObj());
						integralObj.setActivityType(entry.getActivityType());
						monthItems.add(integralObj);
						memberIntegralTotalObj.setIntergral(monthItems);
						monthIntegral+=Integer.valueOf(entry.getIntegral());
						memberIntegralTotalObj.setMonthintergral(monthIntegral);
						mData.add(memberIntegralTotalObj);
					}else {
						IntegralDetialListObj previousEntry=data.get(i-1);
						// Each entry is compared only with the one before it, so same-month
						// entries must arrive next to each other. Example: markers
						// (Y1,M5),(Y1,M5),(Y1,M4) with integrals 10, 5, 7 give two groups
						// totalling 15 and 7. The order M5, M4, M5 would give three groups.
						if (entry.getYearMarker()!=previousEntry.getYearMarker()||entry.getMonthMarker()!=previousEntry.getMonthMarker()){
							memberIntegralTotalObj=new MemberIntegralTotalObj();
							memberIntegralTotalObj.setYearMarker(entry.getYearMarker());
							memberIntegralTotalObj.setMonthMarker(entry.getMonthMarker());
							monthItems=new ArrayList<>();
							mData.add(memberIntegralTotalObj);
							// Resetting here makes the new group's sum start from the current
							// entry, which is added just below.
							monthIntegral=0;
						}
						// The first entry sets both variables, so from index 1 on this check
						// always passes.
						if (memberIntegralTotalObj!=null&&monthItems!=null){
							MemberIntegralObj integralObj=new MemberIntegralObj();
							integralObj.setId(entry.getId());
							integralObj.setIntegral(entry.getIntegral());
							integralObj.setUser(entry.getUserObj());
							integralObj.setActivityType(entry.getActivityType());
							monthIntegral+=Integer.valueOf(entry.getIntegral());
							monthItems.add(integralObj);
							// Every added entry rewrites the group's total, so after its last
							// entry the group holds the full month sum.
							memberIntegralTotalObj.setMonthintergral(monthIntegral);
							memberIntegralTotalObj.setIntergral(monthItems);
						}
					}
				}
			}
		}
		// Runs even for a null or empty response. mData is never cleared here, so each call
		// appends to the groups already shown.
		memberIntegralTotalAdapter.notifyDataSetChanged();
	}
	private void getData(String userId) {
		String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		Map<String, Object> map = new HashMap<>();
		map.put("SESSIONID", sessionID);
		map.put("userId", userId);
		LKHttp.post("http://203.0.113.9:8087/wn/mobile/findUserIntegralDetail", map, IntegralDetialResponseObj.class, new BaseCallBack<IntegralDetialResponseObj>(this) {

			@Override
			public void onSuccess(String url, IntegralDetialResponseObj t) {
				super.onSuccess(url, t);
				if (t == null) {
					return;
				}
				int status = t.getStatus();
				String msg = t.getMsg();
				switch (status) {
					// Only a success status reaches handleData. The other listed statuses show a
					// message or log out, and any other status is ignored.
					case StatusUtils.REQUEST_SUCCESS:
						handleData(t);
						break;
					case StatusUtils.LOGIN_OVERTIME:
						LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
						PartyApplication.getInstance().exitLogin();
						break;
					case StatusUtils.REQUEST_ABNORMAL:
						LKToastUtil.showToastShort(msg);
						break;
				}
			}

			@Override
			public void onFailure(String url, boolean isLoad, String msg) {
				super.onFailure(url, isLoad, msg);
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
			}
		}, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}
	private void getMyData(){
		String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		Map<String, Object> map = new HashMap<>();
		map.put("SESSIONID", sessionID);
		// Unlike getData, no user id is put in the form, only the session id.
		LKHttp.post("http://203.0.113.9:8087/wn/mobile/findMyIntegralRank", map, MyIntegralResponseObj.class, new BaseCallBack<MyIntegralResponseObj>(this) {

			@Override
			public void onSuccess(String url, MyIntegralResponseObj t) {
				super.onSuccess(url, t);
				if (t==null){
					return;
				}
				int status=t.getStatus();
				String msg=t.getMsg();
				switch (status){
					case StatusUtils.REQUEST_SUCCESS:
						// setData assumes the header was already inflated. Otherwise it returns
						// without showing anything.
						setData(t);
						break;
					case StatusUtils.LOGIN_OVERTIME:
						LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
						PartyApplication.getInstance().exitLogin();
						break;
					case StatusUtils.REQUEST_ABNORMAL:
						LKToastUtil.showToastShort(msg);
						break;
				}
			}

			@Override
			public void onFailure(String url, boolean isLoad, String msg) {
				super.onFailure(url, isLoad, msg);
				// On transport failure the header and list stay as they were, and only a generic
				// network message appears.
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
			}
		}, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}

}
