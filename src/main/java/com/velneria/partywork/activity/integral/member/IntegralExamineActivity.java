/*
 * Shows one submitted integral application passed in by intent, lets the reviewer adjust the
 * integral amount, and posts an approval or a rejection. initData reads the IntegralObj extra,
 * fills the read-only fields and builds full image URLs, which feed both the grid adapter and the
 * imgPaths list handed to the preview screen. integralNum is the one amount shared by the text
 * watcher, the plus and minus buttons and submitExamine, so whatever was last typed or stepped is
 * what gets posted. After a successful submit the registered refresh listener is told to reload
 * and the screen closes.
 */
package com.velneria.partywork.activity.integral.member;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.ImagesDetialAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.ShowImagesObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.integral.IntegralObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.LKAppUtil;
import com.velneria.partywork.view.ContainsEmojiEditText;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NoScrollgridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_integral_exmine)
public class IntegralExamineActivity extends PartyBaseActivity {
	@LKViewInject(R.id.rl_aie_top)
	private JniTopBar rl_aie_top;
	@LKViewInject(R.id.tv_aie_activitis_time)
	private TextView tv_aie_activitis_time;
	@LKViewInject(R.id.tv_aie_branch)
	private TextView tv_aie_branch;
	@LKViewInject(R.id.tv_aie_activitis_type)
	private TextView tv_aie_activitis_type;
	@LKViewInject(R.id.et_aie_content)
	private TextView et_aie_content;
	@LKViewInject(R.id.gv_aie_up_image)
	private NoScrollgridView gv_aie_up_image;
	@LKViewInject(R.id.et_aie_activitis_get_integral)
	private ContainsEmojiEditText et_aie_activitis_get_integral;
	/**
	 * Amount to be posted. initData seeds it from the application's integral, and typing or the
	 * step buttons change it afterwards.
	 */
	private int integralNum;
	/**
	 * Full image URLs in grid order, so a tapped grid position picks the same image in the preview
	 * screen.
	 */
	private ArrayList<String> imgPaths=new ArrayList<>();
			
	/**
	 * Stays null when the extra is missing or the cast fails. The fields then stay empty and
	 * submitExamine sends nothing.
	 */
	private IntegralObj integralObj;
	@Override
	protected void initView() {
		super.initView();
		rl_aie_top.setTitle(getResources().getString(R.string.string_integer_party_member_examine));
		rl_aie_top.setEventInterface(new JniTopBar.EventInterface() {
			@Override
			public void rightOnClick() {

			}
			
			@Override
			public void leftOnClick() {
				finish();
			}
		});
		initEvent();
	}
	@Override
	protected void initData() {
		if(getIntent()!=null){
			try {
				// A failed cast or read is caught, so the screen opens empty instead of crashing.
				integralObj=(IntegralObj) getIntent().getSerializableExtra("EXAMINE_INTEGRAL");
			} catch (Exception e) {
				integralObj=null;
			}
		}
		if(integralObj!=null){
			tv_aie_activitis_time.setText(integralObj.getShowActivityDate());
			PartyBranchObj partyBranchObj=integralObj.getApplyBranch();
			if(partyBranchObj!=null){
				tv_aie_branch.setText(partyBranchObj.getName());
			}
			tv_aie_activitis_type.setText(integralObj.getActivityType());
			et_aie_content.setText(integralObj.getContent());
			integralNum=integralObj.getIntegral();
			// Setting the text also fires the watcher's afterTextChanged, which parses the same
			// value back into integralNum.
			et_aie_activitis_get_integral.setText(integralNum+"");
			ArrayList<String> imgs=integralObj.getImgPaths();
			if(imgs!=null&&imgs.size()>0){
				ArrayList<ShowImagesObj> lists=new ArrayList<>();
				for(int i=0;i<imgs.size();i++){
					ShowImagesObj showImagesObj=new ShowImagesObj();
					// Each stored path is made absolute by prefixing the server's resource root.
					// The same string goes to the grid adapter and to imgPaths.
					showImagesObj.url="http://203.0.113.9:8087/res/"+imgs.get(i);
					lists.add(showImagesObj);
					imgPaths.add(showImagesObj.url);
				}
				ImagesDetialAdapter adapter=new ImagesDetialAdapter(lists, IntegralExamineActivity.this);
				gv_aie_up_image.setAdapter(adapter);
			}
		}
	}
	@LKEvent(type = AdapterView.OnItemClickListener.class,value=R.id.gv_aie_up_image)
	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Keeps the preview from opening when the application had no images.
		if(imgPaths!=null&&imgPaths.size()>0){
			Intent intent = new Intent(IntegralExamineActivity.this,PictureNetPreviewActivity.class);
			intent.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH,imgPaths);
			intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
			startActivity(intent);
		}
	}
	private void initEvent() {
		et_aie_activitis_get_integral.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					String num = s.toString();
					// Only text that passes the integer check replaces integralNum. For an empty
					// or rejected field the previous value is kept, so clearing the box and
					// submitting still posts the last accepted number.
					if (LKAppUtil.getInstance().isIntegerNum(num)) {
						integralNum=Integer.valueOf(num);
					}
				}
			}
		});
	}

	@LKEvent({R.id.tv_aie_adopt,R.id.tv_aie_unadopt,R.id.ll_aie_get_integral_above,R.id.ll_aie_get_integral_bottom})
	private void onClick(View view) {
		switch (view.getId()) {
		// Approve and reject post the same request and differ only in the state code: "SAP" here,
		// "SAN" below.
		case R.id.tv_aie_adopt:
			submitExamine("SAP");
			break;
		case R.id.tv_aie_unadopt:
			submitExamine("SAN");
			break;
		case R.id.ll_aie_get_integral_above:
			// Steps up by one, e.g. 5 becomes 6. Writing it back into the field keeps the display
			// and integralNum in step.
			integralNum++;
			et_aie_activitis_get_integral.setText(integralNum+"");
			break;
		case R.id.ll_aie_get_integral_bottom:
			// Stepping down stops at zero, so the buttons alone never produce a negative amount.
			// Typed text is limited only by the integer check.
			if(integralNum==0){
				return;
			}
			integralNum--;
			et_aie_activitis_get_integral.setText(integralNum+"");
			break;
		default:
			break;
		}
	}
	
	private void submitExamine(String state){
		// Without a loaded application there is no id to send, so no request is made.
		if(integralObj==null)
			return;
		UserObj applyUser=integralObj.getApplyUser();
		// Session id saved in preferences. The default is sent when none was stored.
		String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		Map<String, Object> map = new HashMap<>();
		map.put("SESSIONID", sessionID);
		map.put("state", state);
		map.put("id", integralObj.getId());
		map.put("applyUserId", applyUser.getId());
		map.put("integral", integralNum);
		LKHttp.post("http://203.0.113.9:8087/wn/mobile/updateExtraIntegralActivities",map, BaseBean.class, new BaseCallBack<BaseBean>(this)
		{
			@Override
			public void onSuccess(String url, BaseBean t) {
				super.onSuccess(url, t);
				// A null body ends handling silently. Status codes other than the three cases
				// below are also ignored.
				if (t == null) {
					return;
				}
				int status = t.getStatus();
				String msg = t.getMsg();
				switch (status) {

				// The listener is notified before finish, so whichever screen registered it can
				// reload and show the reviewed entry's new state.
				case StatusUtils.REQUEST_SUCCESS:
					RefreshDataInterface.RefreshData mRefreshData=RefreshDataInterface.getInstance().getmRefresh();
					if(mRefreshData!=null){
						mRefreshData.onRefreshData(true);
					}
					finish();
					break;
				// An expired session shows a notice and logs the user out through the application
				// object.
				case StatusUtils.LOGIN_OVERTIME:
					LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime)+"");
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL:
					LKToastUtil.showToastShort(msg);
					break;
				}
			}

			@Override
			public void onFailure(String url, boolean isLoad,
					String msg) {
				super.onFailure(url, isLoad, msg);
				// Transport failures show a generic network message, and the server's msg is not
				// shown.
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly)+"");
			}
		},true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}
}
