/*
 * Loads one activity record by the id passed in the starting Intent and shows it read-only.
 * initData shows a loader and posts the id and session to one of two endpoints, chosen by the
 * IS_TMC extra, each parsed into its own response class. Results come back through getData, which
 * tells the two apart by their runtime type, or through requestFail on network errors. Both
 * response types wrap the same ThreelessonsObj, so setData fills every view from that one shape.
 * Video playback is released whenever the screen pauses.
 */
package com.velneria.partywork.activity.activitis;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.ImagesDetialAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchActivitisDetialObj;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.ShowImagesObj;
import com.velneria.partywork.bean.TMCDetialBean;
import com.velneria.partywork.bean.ThreelessonsObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.view.NoScrollgridView;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.log.LogOperate;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 	类描述：已参与、未参与支部活动详情详情页面
 */
@LKContentView(R.layout.activity_party_activits_detail)
public class PartyActivitsDetailActivity extends PartyBaseActivity {
	@LKViewInject(R.id.titel)
	private TextView tv_status_title;
	@LKViewInject(R.id.detail_activity_types)
	private TextView detail_activity_types;			//类型
	@LKViewInject(R.id.detail_activity_conect)
	private TextView detail_activity_conect;		//内容
	@LKViewInject(R.id.tv_branch)
	private TextView tv_branch;						//支部
	@LKViewInject(R.id.tv_name)
	private TextView tv_name;						//发布人
	@LKViewInject(R.id.tv_date)
	private TextView tv_date;						//发布时间
	@LKViewInject(R.id.tv_by_date)
	private TextView tv_by_date;						//发布时间
	@LKViewInject(R.id.detail_activity_titel)
	private TextView detail_activity_titel;			//标题
	@LKViewInject(R.id.detail_activity_starttime)
	private TextView detail_activity_starttime;		//活动时间
	@LKViewInject(R.id.detail_activity_count)
	private TextView detail_activity_count;			//活动人数
	@LKViewInject(R.id.detail_activity_no_participant)
	private TextView detail_activity_no_participant;//未参与人数
	@LKViewInject(R.id.activits_image_grid)
	private NoScrollgridView activits_image_grid;	//图片
	@LKViewInject(R.id.videoplayer)//视频
	private JZVideoPlayerStandard videoplayer;
	@LKViewInject(R.id.ll_send_info)
	private LinearLayout ll_send_info;
	@LKViewInject(R.id.ll_apad)
	private LinearLayout ll_apad;
	
	
	@Override
	public void initView() {
		super.initView();
		boolean isHC = LKPrefUtil.getBoolean("IS_HC_APP", false);
		if(isHC){
			tv_status_title.setText("支部活动");
		}else {
			tv_status_title.setText("支部活动");
		}
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if(intent != null){
			String id = intent.getStringExtra(IntentKey.BRANCH_ACTIVITIS_DATA_ID);
			// IS_TMC defaults to false, so a caller that omits it gets the branch-activity
			// endpoint rather than the three-lessons one.
			boolean isTmc = getIntent().getBooleanExtra("IS_TMC", false);
			// The loader shown here is hidden in getData or requestFail, whichever the request
			// ends in.
			showLoder();
			if (isTmc){
				requestTmcData(id);
			}else {
				requestData(id);
			}
		}

	}


	
	@Override
	protected void getData(Message msg) {
		super.getData(msg);
		// Dismissing before any type check hides the loader even when msg.obj matches neither
		// response class.
		dismissLoder();
		// The instanceof test works because each request passes its own response class to
		// LKPostRequest: requestData expects BranchActivitisDetialObj and requestTmcData expects
		// TMCDetialBean.
		if(msg.obj  instanceof BranchActivitisDetialObj){
			BranchActivitisDetialObj detialObj = null;
			try {
				detialObj = (BranchActivitisDetialObj) msg.obj;
			} catch (Exception e) {
			}
			if(detialObj != null){
				int status = detialObj.getStatus();
				String mag = detialObj.getMsg();
				// Success renders the payload, a login timeout shows a toast and logs the user
				// out, and an abnormal status shows the server's message. Any other status is
				// ignored without feedback.
				switch (status) {
				case StatusUtils.REQUEST_SUCCESS:
					// A successful response can still carry no record; that case shows a "no data"
					// toast and leaves the views as the layout defined them.
					ThreelessonsObj branchActivitie = detialObj.getBranchActivitie();
					if(branchActivitie  != null){
						setData(branchActivitie);
					}else {
						LKToastUtil.showToastShort("暂无数据");
					}
					
					break;
				case StatusUtils.LOGIN_OVERTIME:
					LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL:
					LKToastUtil.showToastShort(mag);
					break;
				default:
					break;
				}
				
			}
		}else if (msg.obj instanceof TMCDetialBean){
			// This branch mirrors the one above, with the record read from getThreelessons instead
			// of getBranchActivitie.
			TMCDetialBean tmcDetialBean = (TMCDetialBean) msg.obj;
			if (null != tmcDetialBean) {
				int status = tmcDetialBean.getStatus();
				String mag = tmcDetialBean.getMsg();
				switch (status) {
					case StatusUtils.REQUEST_SUCCESS:
						ThreelessonsObj threelessons = tmcDetialBean.getThreelessons();
						if (null != threelessons){
							setData(threelessons);
						}else{
							LKToastUtil.showToastShort("暂无数据");
						}
						break;
					case StatusUtils.LOGIN_OVERTIME:
						LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
						PartyApplication.getInstance().exitLogin();
						break;
					case StatusUtils.REQUEST_ABNORMAL:
						LKToastUtil.showToastShort(mag);
						break;
					default:
						break;
				}
			}

		}
	}
	
	@Override
	protected void requestFail(Message msg) {
		// A network failure only hides the loader and shows a toast; nothing is retried.
		dismissLoder();
		LKToastUtil.showToastShort(getResources().getString(R.string.string_network_abnormal));
	}
	/**
	 * 设置内容
	 * @param content
	 * @param view
	 */
	private void setTextContent(String content ,TextView view){
		// Null or empty content returns early, leaving the view's layout text untouched.
		if(TextUtils.isEmpty(content)) return;
		RichText.from(content)
		.clickable(true)
		.urlClick(new OnUrlClickListener() {
			@Override
			public boolean urlClicked(String url) {
				// Returning false reports the click as not handled by this listener, so RichText's
				// own URL handling still applies.
				return false;
			}
		}).into(view);
		
	}
	
	@LKEvent({R.id.back})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 向服务器请求详情数据
	 * @param id
	 */
	private void requestData(String id) {
		// The session id falls back to an empty string when none is stored, and it is sent next to
		// the record id as a request parameter.
		String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SESSIONID",sessionID);
		params.put("id",id);
		LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findBranchActivitieById", params, 
				BranchActivitisDetialObj.class, false);
	}

	/**
	 * 向服务器请求详情数据
	 * @param id
	 */
	private void requestTmcData(String id) {
		String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SESSIONID",sessionID);
		params.put("id",id);
		LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findThreelessonsById", params,
				TMCDetialBean.class, false);
	}

	/**
	 * 设置数据
	 * @param data
	 */
	private void setData(ThreelessonsObj data) {
		// The content container becomes visible only once a record arrives, so a failed or empty
		// load leaves it in its layout state.
		ll_apad.setVisibility(View.VISIBLE);
		setTextContent(data.getContent(), detail_activity_conect);
		PartyBranchObj partyBranch = data.getPartyBranch();
		if(partyBranch != null){
			tv_branch.setText(partyBranch.getName());
		}
		BranchActivitisTypeObj activitieType = data.getActivitieType();
		if(activitieType != null){
			detail_activity_types.setText(activitieType.getType());
		}

		// Both type fields write to the same view, so when both are present the three-lessons type
		// overwrites the activity type.
		BranchActivitisTypeObj threelessonsType = data.getThreelessonsType();
		if(threelessonsType != null){
			detail_activity_types.setText(threelessonsType.getType());
		}

		detail_activity_titel.setText(data.getTitle());

		UserObj user = data.getUser();
		if(user != null){
			tv_name.setText(user.getName());
		}

		detail_activity_starttime.setText(FuzzyTimeUtils.handleTime(data.getBeginDate(), "yyyy-MM-dd HH:mm"));//活动时间

		// Both date views get the same formatted creation time, and only one of them is left
		// visible below.
		tv_date.setText(FuzzyTimeUtils.handleTime(data.getCreateTime(), "yyyy-MM-dd HH:mm"));
		tv_by_date.setText(FuzzyTimeUtils.handleTime(data.getCreateTime(), "yyyy-MM-dd HH:mm"));
		// Measuring with (0,0) uses UNSPECIFIED specs, which gives the row's natural width
		// regardless of its parent. For example, on a 1080px-wide screen at density 3, the
		// threshold is 1080 - 30 = 1050px, so a row measuring 1100px shows tv_by_date and hides
		// tv_date.
		ll_send_info.measure(0,0);
		int wide = ll_send_info.getMeasuredWidth();
		if (wide >= LKCommonUtil.getScreenWidth(this) - LKCommonUtil.dip2px(this,10)){
			tv_by_date.setVisibility(View.VISIBLE);
			tv_date.setVisibility(View.GONE);
		}else {
			tv_by_date.setVisibility(View.GONE);
			tv_date.setVisibility(View.VISIBLE);
		}
		// Shown as "toCount/toBeCount"; values 12 and 20 display as "12/20".
		detail_activity_count.setText(data.getToCount()+"/"+data.getToBeCount());//人数

		// When no non-participant text is sent, the layout's default text stays.
		if(!TextUtils.isEmpty(data.getNoParticipant())){
			detail_activity_no_participant.setText(data.getNoParticipant());//未参加人
		}
		
		// Two parallel lists are built from the relative paths with the same prefix: ShowImagesObj
		// items for the grid and plain URLs for the preview. Grid position i therefore matches
		// imgPathP index i.
		ArrayList<String> imgPaths = data.getImgPaths();
		if(imgPaths != null && imgPaths.size() > 0){
			final ArrayList<String> imgPathP = new ArrayList<String>();
			ArrayList<ShowImagesObj> images = new ArrayList<ShowImagesObj>();
			for (int i = 0 ; i < imgPaths.size();i++) {
				ShowImagesObj imageres = new ShowImagesObj();
				imageres.url = "http://203.0.113.9:8087/res/" + imgPaths.get(i);
				imgPathP.add("http://203.0.113.9:8087/res/" + imgPaths.get(i));
				LogOperate.e("数据==============http://203.0.113.9:8087/res/" + imgPaths.get(i));
				images.add(imageres);
			}
			ImagesDetialAdapter adapted = new ImagesDetialAdapter(images, this);
			activits_image_grid.setAdapter(adapted);
			
			// A tap opens the preview with the whole URL list and the tapped position, so the user
			// can page through from that image.
			activits_image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(imgPathP != null && imgPathP.size() > 0){
						Intent intent = new Intent(PartyActivitsDetailActivity.this, PictureNetPreviewActivity.class);
						intent.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH, imgPathP);
						intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
						startActivity(intent);
					}
				}
			});
		}
		
		//播放视频
		final ArrayList<String> videoPaths = data.getVideoPaths();
		// Only the first video path is used; without any, the player is hidden.
		if (videoPaths != null && videoPaths.size() > 0){
			videoplayer.setVisibility(View.VISIBLE);
			videoplayer.setUp("http://203.0.113.9:8087/res/" + videoPaths.get(0)
					, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL," ");
		}else {
			videoplayer.setVisibility(View.GONE);

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing on pause stops any playing video when the user leaves or backgrounds the
		// screen.
		JZVideoPlayer.releaseAllVideos();
	}
}
