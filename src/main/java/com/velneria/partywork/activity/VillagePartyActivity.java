/*
 * Shows the statistics screen for one village branch. The branch id and name arrive as Intent
 * extras; the id is posted with the stored session id, and the JSON reply fills three sections
 * (village basics, the secretary, member counts) plus a grid of member avatars. Each section
 * starts hidden behind its own "no data" text and is shown only when its part of the reply is
 * non-null. The grid is bound to headList10, which receives the first ten members. Later members
 * wait in headList until the load-more footer is tapped. Tapping a grid item opens
 * PartyManagementActivity for that member.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.VillagePMHeadAdapter;
import com.velneria.partywork.adapter.VillageStatiseImageAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.modle.DatasCountArriesbean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.NoScrollgridView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as its own click listener; onClick dispatches on view id for the back button and the
 * load-more footer.
 */
public class VillagePartyActivity extends IBaseActivity implements
		View.OnClickListener {
	private RelativeLayout back;
	private TextView titel, party_member_count;
	private NoScrollgridView gv_partymember, village_image_list;
	private TextView village_group, village_family_count, village_population,
			tv_foot_load_more, village_area, villaeg_industry,
			village_lastIncome, village_prearchives, village_lastarchives,
			village_runcondit, village_iscarries, village_lastcoexist;
	private VillagePMHeadAdapter headAdapter;
	private TextView name, sex, brith, degree, jion_party_time, office_time,
			phone;
	private TextView sex_b, sex_g, age1, age2, age3, age4, junior_below,
			high_school, secondary_school, collage, flow_party, poor_party;
	private BallSpinDialog dialog;
	/**
	 * Image paths taken from basicStatis.detailImgPaths and handed to the village image grid's
	 * adapter.
	 */
	private List<String> url = new ArrayList<String>();
	/**
	 * Members from the eleventh onward, held back until the load-more footer is tapped.
	 */
	private ArrayList<DatasCountArriesbean.PartyMemberDatas> headList = new ArrayList<DatasCountArriesbean.PartyMemberDatas>();
	/**
	 * The list given to the grid adapter: at most ten members after a reply, plus the contents of
	 * headList once load more is tapped. Item clicks index into this list, so grid positions and
	 * list positions line up.
	 */
	private ArrayList<DatasCountArriesbean.PartyMemberDatas> headList10 = new ArrayList<DatasCountArriesbean.PartyMemberDatas>();
	/**
	 * Kept from the Intent so it can be forwarded as VILLAGE_NAME when a member is opened.
	 */
	private String title;
	private TextView base_nodata;
	private TextView secretary_nodata;
	private TextView partymember_nodata;
	private LinearLayout base_linear,secretary_linear,partymember_linear;

	@Override
	public int getContentView() {
		return R.layout.activity_villageparty;
	}

	@Override
	public void initView() {
		// Registers with ExitManager, whose exitLogin is called below when the server reports
		// level D.
		ExitManager.addActivity(this);
		dialog = new BallSpinDialog(this);
		back = (RelativeLayout) findViewById(R.id.back);
		titel = (TextView) findViewById(R.id.titel);
		gv_partymember = (NoScrollgridView) findViewById(R.id.gv_partymember);
		village_group = (TextView) findViewById(R.id.village_group);
		village_family_count = (TextView) findViewById(R.id.village_family_count);
		village_population = (TextView) findViewById(R.id.village_population);
		tv_foot_load_more = (TextView) findViewById(R.id.tv_foot_load_more);
		village_area = (TextView) findViewById(R.id.village_area);
		villaeg_industry = (TextView) findViewById(R.id.villaeg_industry);
		village_lastIncome = (TextView) findViewById(R.id.village_lastIncome);
		village_prearchives = (TextView) findViewById(R.id.village_prearchives);
		village_lastarchives = (TextView) findViewById(R.id.village_lastarchives);
		village_runcondit = (TextView) findViewById(R.id.village_runcondit);
		village_iscarries = (TextView) findViewById(R.id.village_iscarries);
		village_lastcoexist = (TextView) findViewById(R.id.village_lastcoexist);
		name = (TextView) findViewById(R.id.name);
		sex = (TextView) findViewById(R.id.sex);
		brith = (TextView) findViewById(R.id.brith);
		degree = (TextView) findViewById(R.id.degree);
		jion_party_time = (TextView) findViewById(R.id.jion_party_time);
		office_time = (TextView) findViewById(R.id.office_time);
		phone = (TextView) findViewById(R.id.phone);

		sex_b = (TextView) findViewById(R.id.sex_b);
		sex_g = (TextView) findViewById(R.id.sex_g);
		age1 = (TextView) findViewById(R.id.age1);
		age2 = (TextView) findViewById(R.id.age2);
		age3 = (TextView) findViewById(R.id.age3);
		age4 = (TextView) findViewById(R.id.age4);
		junior_below = (TextView) findViewById(R.id.junior_below);
		high_school = (TextView) findViewById(R.id.high_school);
		secondary_school = (TextView) findViewById(R.id.secondary_school);
		collage = (TextView) findViewById(R.id.collage);
		flow_party = (TextView) findViewById(R.id.flow_party);
		poor_party = (TextView) findViewById(R.id.poor_party);
		
		base_nodata = (TextView) findViewById(R.id.base_nodata);
		secretary_nodata=(TextView)findViewById(R.id.secretary_nodata);
		partymember_nodata=(TextView)findViewById(R.id.partymember_nodata);
		
		base_linear=(LinearLayout) findViewById(R.id.base_linear);
		secretary_linear=(LinearLayout)findViewById(R.id.secretary_linear);
		partymember_linear=(LinearLayout)findViewById(R.id.partymember_linear);
		
		party_member_count = (TextView) findViewById(R.id.party_member_count);
		// The id is used only as the branchId request parameter; the name becomes the screen
		// title.
		String id = getIntent().getStringExtra("VillageDataID");
		title = getIntent().getStringExtra("VillageDataName");
		titel.setText(title);
		
		/**
		 * 党员情况整体数据是否显示
		 */
		partymember_nodata.setVisibility(View.VISIBLE);
		// All three sections begin in the no-data state, so a reply that omits a section, or a
		// failed request, leaves that section showing its placeholder.
		partymember_linear.setVisibility(View.GONE);
		
		/**
		 * 村级情况数据
		 */
		base_linear.setVisibility(View.GONE);
		base_nodata.setVisibility(View.VISIBLE);
		
		
		/**
		 * 书记情况
		 */
		secretary_linear.setVisibility(View.GONE);
		secretary_nodata.setVisibility(View.VISIBLE);
		//载入村级图片的gridview
		village_image_list = (NoScrollgridView) findViewById(R.id.village_image_list);
		village_image_list.setFocusable(false);
		// 代码初始化展示条目10条，剩余的数据点击展开全载入
		headAdapter = new VillagePMHeadAdapter(VillagePartyActivity.this, headList10);
		gv_partymember.setAdapter(headAdapter);
		initFootView();
		tv_foot_load_more.setOnClickListener(this);
		// The spinner stays up until one of the two request callbacks dismisses it.
		dialog.show();
		getData(id);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		// The load-more footer's listener is set in initView; only the back button and grid items
		// are wired here.
		back.setOnClickListener(this);
		gv_partymember.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Intent intent=new Intent(VillagePartyActivity.this,PartyManagementActivity.class);
				// The cast requires PartyMemberDatas to implement Parcelable, otherwise it throws
				// ClassCastException.
				intent.putExtra("PARTYMEMEBR_DATA",(Parcelable) headList10.get(position));
				intent.putExtra("VILLAGE_NAME",title);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void updateUI(Message msg) {

	}

	/**
	 * 获取统计数据
	 * 
	 * @param id
	 */
	private void getData(String id) {
		RequestParams params = new RequestParams();
		// Every request carries the session id saved in preferences; a reply of level D is treated
		// below as a login timeout.
		params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
		params.put("branchId", id);
		// 网络请求
		LPRequestUtils.clientPost(
				"http://203.0.113.10:8080/pmc/mobile/findBranchDetailStatisByVid",
				params, new LPNetCallBack() {
					@Override
					public void onRequestSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {
						// Decodes the body with the platform default charset.
						String jsonStr = new String(responseBody);
						Log.e("村支部数据", jsonStr);
						// Dismissed before parsing, so the spinner closes whichever level the
						// reply carries.
						dialog.dismiss();
						DatasCountArriesbean bean = LPJsonUtil.parseJsonToBean(
								jsonStr, DatasCountArriesbean.class);
						Log.e("党员数据======",
								LPJsonUtil.parseJsonToBean(jsonStr,
										DatasCountArriesbean.class) + "");
						// The level field picks the branch. A fills the screen, E shows a
						// load-failed toast, and D shows a login-timeout toast and calls
						// exitLogin. Any other value, including a null level, changes nothing and
						// leaves the placeholders in view.
						if ("A".equals(bean.level)) {
							// 村级情况数据
							DatasCountArriesbean.BasicStatisBean basicStatis = bean.basicStatis;
							if(null == basicStatis){
								base_linear.setVisibility(View.GONE);
								base_nodata.setVisibility(View.VISIBLE);
							}else{
								base_linear.setVisibility(View.VISIBLE);
								base_nodata.setVisibility(View.GONE);
								// Each count is shown with its unit appended; for example, a
								// groupCount of 5 is shown as "5个".
								village_group.setText(basicStatis.groupCount+"个");
								village_family_count.setText(basicStatis.familyCount+"户");
								village_population.setText(basicStatis.population+"人");
								village_area.setText(basicStatis.farmlandArea+"亩");
								villaeg_industry.setText(""+basicStatis.industry);
								village_lastIncome.setText(basicStatis.lastIncome+"元");
								// Null becomes "" so equals can be called directly. A code other
								// than VG, G, C or D sets no text, and the view keeps whatever
								// text it already had. The same holds for the two ratings that
								// follow.
								String prearchives = basicStatis.preArchives == null ? "" : basicStatis.preArchives;
								if (prearchives.equals("VG")) {
									village_prearchives.setText("良好");
								} else if (prearchives.equals("G")) {
									village_prearchives.setText("好");
								} else if (prearchives.equals("C")) {
									village_prearchives.setText("一般");
								} else if (prearchives.equals("D")) {
									village_prearchives.setText("差");
								}
								String lastarchives = basicStatis.lastArchives == null ? "" : basicStatis.lastArchives;
								if (lastarchives.equals("VG")) {
									village_lastarchives.setText("良好");
								} else if (lastarchives.equals("G")) {
									village_lastarchives.setText("好");
								} else if (lastarchives.equals("C")) {
									village_lastarchives.setText("一般");
								} else if (lastarchives.equals("D")) {
									village_lastarchives.setText("差");
								}
								String runCondit = basicStatis.runCondit == null ? "" : basicStatis.runCondit;
								if (runCondit.equals("VG")) {
									village_runcondit.setText("良好");
								} else if (runCondit.equals("G")) {
									village_runcondit.setText("好");
								} else if (runCondit.equals("C")) {
									village_runcondit.setText("一般");
								} else if (runCondit.equals("D")) {
									village_runcondit.setText("差");
								}
								// Only Y and N map to yes and no; any other value leaves the
								// view's text unchanged.
								String isCarries = basicStatis.isCarries == null ? "" : basicStatis.isCarries;
								if (isCarries.equals("Y")) {
									village_iscarries.setText("是");
								} else if (isCarries.equals("N")) {
									village_iscarries.setText("否");
								}
								village_lastcoexist.setText(""+basicStatis.lastCoexist);
								List<String> imagePath = basicStatis.detailImgPaths;
								// A null path list adds nothing, but the adapter is still set, so
								// the grid shows only whatever url already holds.
								if (imagePath != null) url.addAll(imagePath);
								VillageStatiseImageAdapter adapter = new VillageStatiseImageAdapter(
										VillagePartyActivity.this, url);
								village_image_list.setAdapter(adapter);
							}
							
							
							/**
							 * 书记情况
							 */
							DatasCountArriesbean.PartyMemberStatisBean partyMemberStatis = bean.partyMemberStatis;
							if(null == partyMemberStatis){
								secretary_linear.setVisibility(View.GONE);
								secretary_nodata.setVisibility(View.VISIBLE);
							}else{
								secretary_linear.setVisibility(View.VISIBLE);
								secretary_nodata.setVisibility(View.GONE);
								name.setText(partyMemberStatis.name);
								// Unlike the other codes here, an unknown sex value clears the
								// text rather than leaving it unchanged.
								String sexda = partyMemberStatis.sex == null ? "" : partyMemberStatis.sex;
								if (sexda.equals("m")) {
									sex.setText("男");
								} else if(sexda.equals("f")){
									sex.setText("女");
								}else
									sex.setText("");
								// Six education codes map to labels from junior school or below up
								// to postgraduate; any other code sets no text.
								String education = partyMemberStatis.education == null ? "" : partyMemberStatis.education;
								if (education.equals("BJ")){
									degree.setText("初中及以下");
								}else if (education.equals("H")){
									degree.setText("高中");
								}else if (education.equals("ZZ")){
									degree.setText("中专");
								}else if (education.equals("M")){
									degree.setText("大专");
								}else if (education.equals("JC")){
									degree.setText("本科");
								}else if (education.equals("YJS")){
									degree.setText("研究生及以上");
								}
								// The date fields are shown exactly as the server sends them, with
								// no formatting on this side.
								jion_party_time.setText(partyMemberStatis.showJoinPartyDate);
								office_time.setText(partyMemberStatis.showOfficeDate);
								phone.setText(partyMemberStatis.phone);
							}
							
							
							/**
							 * 党员情况
							 */
							DatasCountArriesbean.PartyMemberCountStatisBean partyMemberCountStatis = bean.partyMemberCountStatis;
							if(null==partyMemberCountStatis){
								partymember_nodata.setVisibility(View.VISIBLE);
								partymember_linear.setVisibility(View.GONE);
							}
							else{
								partymember_nodata.setVisibility(View.GONE);
								partymember_linear.setVisibility(View.VISIBLE);
								sex_b.setText(partyMemberCountStatis.maleCount+"人");
								sex_g.setText(partyMemberCountStatis.femaleCount+"人");
								age1.setText(partyMemberCountStatis.below35Count+"人");
								age2.setText(partyMemberCountStatis.upper36to45Count+"人");
								age3.setText(partyMemberCountStatis.upper46to59Count+"人");
								age4.setText(partyMemberCountStatis.upper60Count+"人");
								junior_below.setText(partyMemberCountStatis.belowJuniorCount+"人");
								high_school.setText(partyMemberCountStatis.highSchCount+"人");
								secondary_school.setText(partyMemberCountStatis.midSchCount+"人");
								collage.setText(partyMemberCountStatis.juniorCollege+"人");
								flow_party.setText(partyMemberCountStatis.floatingCount+"人");
								poor_party.setText(partyMemberCountStatis.poorCount+"人");
								// The header total is maleCount plus femaleCount. If those fields
								// are numeric, the inner parentheses add them before
								// concatenation; for example, 12 and 3 give "党员(15名)".
								party_member_count.setText("党员("+(partyMemberCountStatis.maleCount+partyMemberCountStatis.femaleCount)+"名)");
							}
							
							
							
							
							
							ArrayList<DatasCountArriesbean.PartyMemberDatas> partyMembers = bean.partyMembers;
							// The footer is made clickable only when at least one member came
							// back.
							if(null !=partyMembers && partyMembers.size()>0){
								tv_foot_load_more.setText("展开加载更多");
								tv_foot_load_more.setClickable(true);
								//分割数据，前10条放在headList10中，剩下的数据放在headList中
								for (int i = 0; i < partyMembers.size(); i++) {
									// For example, 23 members put indices 0–9 into headList10 and
									// the remaining 13 into headList; the grid is then refreshed
									// through mHandler with message 1.
									if(i<10){
										headList10.add(partyMembers.get(i));
									}else{
										headList.add(partyMembers.get(i));
									}
								}
								//通知刷新数据
								mHandler.sendEmptyMessage(1);
							}else{
								// With a null or empty list, headList10 stays empty, so the grid
								// shows no items and the footer cannot be tapped.
								tv_foot_load_more.setClickable(false);
								tv_foot_load_more.setText("暂无数据");
							}
						} else if ("E".equals(bean.level)) {
							// Only a toast is shown; the sections keep their no-data placeholders
							// from initView.
							Toast.makeText(VillagePartyActivity.this, "数据加载失败",
									Toast.LENGTH_SHORT).show();
						} else if ("D".equals(bean.level)) {
							Toast.makeText(VillagePartyActivity.this, "登录超时",
									Toast.LENGTH_SHORT).show();
							// The toast is shown first, and exitLogin runs right after it.
							ExitManager.getInstance().exitLogin();
						}
					}

					@Override
					public void onRequestFailure(int statusCode,
							Header[] headers, byte[] responseBody,
							Throwable error) {
						// Puts all three sections back into the same no-data state that initView
						// sets, and closes the spinner.
						dialog.dismiss();
						//显示暂无数据.
						partymember_nodata.setVisibility(View.VISIBLE);
						partymember_linear.setVisibility(View.GONE);
						//显示暂无数据.
						base_linear.setVisibility(View.GONE);
						base_nodata.setVisibility(View.VISIBLE);
						//显示暂无数据.
						secretary_linear.setVisibility(View.GONE);
						secretary_nodata.setVisibility(View.VISIBLE);
						Toast.makeText(VillagePartyActivity.this, "无法连接服务器",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回按钮
			finish();
			break;
		case R.id.tv_foot_load_more://“展开加载更多”按钮点击事件
			// Appends the held-back members to the adapter's own list and then refreshes the grid.
			// Hiding the footer stops further clicks, because a view set to GONE receives no
			// clicks, so the append cannot repeat.
			headList10.addAll(headList);
			headAdapter.notifyDataSetChanged();
			tv_foot_load_more.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	/**
	 * Created as a field, so it is bound to the thread that builds the activity, and handleMessage
	 * runs there. Only what == 1 does anything: it refreshes the member grid. Other message codes
	 * are ignored.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				headAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
	
	private void initFootView(){
		View view = View.inflate(this, R.layout.foot_load_more, null);
		TextView foot = (TextView) view.findViewById(R.id.tv_foot_load_more);
		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
			}
		});
	}
}
