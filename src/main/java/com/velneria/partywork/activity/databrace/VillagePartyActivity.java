/*
 * Shows the statistics page for one unit. The intent supplies a unit name and id, and initData
 * sets the title and posts the id with the stored session id. The response fills the village
 * basics, photos, party-member and leadership-team statistics, the secretary card and two avatar
 * grids. The views bound in initView are written by the request callbacks, so they must be bound
 * before initData runs, and initData must allocate the six lists before setData appends into them.
 * Each grid shows a backing list that onClick swaps between the first ten entries and the full
 * list, with one boolean per grid tracking which is shown.
 */
package com.velneria.partywork.activity.databrace;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.PartyManagementActivity;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.VillagePMHeadAdapter;
import com.velneria.partywork.adapter.VillageStatiseImageAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BZstatisticsEntity;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.modle.DatasCountArriesbean;
import com.velneria.partywork.view.NoScrollgridView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.log.LogOperate;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * Implements View.OnClickListener so the back button and both expand/collapse footers share one
 * onClick dispatcher that switches on the view id.
 */
public class VillagePartyActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private NoScrollgridView gv_partymember;
    /**
     * Three lists serve the member grid: headList is the adapter's backing list and is changed in
     * place, headListAll keeps every member from the response, and headList10 keeps at most the
     * first ten; onClick copies one of the last two into headList.
     */
    private ArrayList<UserObj> headList;
    private ArrayList<UserObj> headListAll;
    private ArrayList<UserObj> headList10;
    private TextView party_member_count;

    //填报的村
    private TextView tv_survey;
    private TextView village_group;
    private TextView village_family_count;
    private TextView village_population;
    /**
     * False while the member grid shows at most ten entries, true after a footer tap expanded it
     * to the full list; each footer tap flips it.
     */
    private boolean isMembersExpanded;
    private TextView tv_foot_load_more;
    private TextView village_area;
    private TextView villaeg_industry;
    private TextView village_lastIncome;
    private TextView village_prearchives;
    private TextView village_lastarchives;
    private TextView village_runcondit;
    private TextView village_iscarries;
    private TextView village_lastcoexist;

    //支部
    private TextView tv_start_time;
    private TextView tv_end_time;

    //组织机构
    private TextView sex;
    private TextView brith;

    private TextView jion_party_time;
    private TextView office_time;

    private TextView sex_b;
    private TextView sex_g;
    private TextView age1;
    private TextView age2;
    private TextView age3;
    private TextView age4;
    private TextView junior_below;
    private TextView high_school;
    private TextView secondary_school;
    private TextView collage;

    private TextView poor_party;

    //无数据
    private TextView base_nodata;
    private TextView secretary_nodata;
    private TextView partymember_nodata;

    private LinearLayout base_linear;
    private LinearLayout secretary_linear;
    private LinearLayout partymember_linear;
    private NoScrollgridView village_image_list;
    private TextView partymember_nodata_image;


    /**
     * Both adapters are created in setData directly over headList and headldbzList, so calling
     * notifyDataSetChanged after changing those lists refreshes the grids.
     */
    private VillagePMHeadAdapter headAdapter;
    private VillagePMHeadAdapter headBzAdapter;


    private TextView name;
    private TextView degree;
    private TextView phone;


    //班子数据
    private LinearLayout ll_ldbz_data;
    private TextView tv_bzList_foot_load_more;
    private NoScrollgridView gv_bzList_partymember;
    /**
     * Same scheme as the member grid, for the leadership-team list: headldbzList backs
     * headBzAdapter, headldbzListAll holds bzList in full, and headldbzList10 holds its first ten.
     */
    private boolean isBzExpanded;
    private ArrayList<UserObj> headldbzList;
    private ArrayList<UserObj> headldbzListAll;
    private ArrayList<UserObj> headldbzList10;
    private TextView tv_ldbz_member_count;
    private TextView tv_ldbz_nodata;
    private TextView tv_ldbz_sex_b;
    private TextView tv_ldbz_age1;
    private TextView tv_ldbz_sex_g;
    private TextView tv_ldbz_age2;
    private TextView tv_ldbz_age3;
    private TextView tv_ldbz_age4;
    private TextView tv_ldbz_junior_below;
    private TextView tv_ldbz_high_school;
    private TextView tv_ldbz_secondary_school;
    private TextView tv_ldbz_collage;
    private TextView tv_ldbz_flow_party;
    private TextView tv_ldbz_poor_party;

    @Override
    public void initView() {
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
        partymember_nodata_image = (TextView) findViewById(R.id.partymember_nodata_image);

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
        secretary_nodata = (TextView) findViewById(R.id.secretary_nodata);
        partymember_nodata = (TextView) findViewById(R.id.partymember_nodata);

        base_linear = (LinearLayout) findViewById(R.id.base_linear);
        secretary_linear = (LinearLayout) findViewById(R.id.secretary_linear);
        partymember_linear = (LinearLayout) findViewById(R.id.partymember_linear);

        party_member_count = (TextView) findViewById(R.id.party_member_count);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        tv_survey = (TextView) findViewById(R.id.tv_survey);


        // These six visibility calls are the same pair per section that hideData applies after a
        // failed request.
        partymember_nodata.setVisibility(View.VISIBLE);
        partymember_linear.setVisibility(View.GONE);
        base_linear.setVisibility(View.GONE);
        base_nodata.setVisibility(View.VISIBLE);
        secretary_linear.setVisibility(View.GONE);
        secretary_nodata.setVisibility(View.VISIBLE);
        village_image_list = (NoScrollgridView) findViewById(R.id.village_image_list);
        village_image_list.setFocusable(false);
        // The footer whose clicks onClick handles is the tv_foot_load_more bound above from the
        // activity layout, and its listener is registered on the next line.
        initFootView();
        tv_foot_load_more.setOnClickListener(this);
        //初始化 班子数据
        initViewLdbz();
    }

    /**
     * Binds the leadership-team statistics views and makes the activity the click listener for the
     * team footer; the team section keeps its layout defaults until setData sets it.
     */
    private void initViewLdbz() {
        ll_ldbz_data = (LinearLayout) findViewById(R.id.ll_ldbz_data);
        tv_bzList_foot_load_more = (TextView) findViewById(R.id.tv_bzList_foot_load_more);
        gv_bzList_partymember = (NoScrollgridView) findViewById(R.id.gv_bzList_partymember);
        tv_ldbz_member_count = (TextView) findViewById(R.id.tv_ldbz_member_count);
        tv_ldbz_nodata = (TextView) findViewById(R.id.tv_ldbz_nodata);
        tv_ldbz_sex_b = (TextView) findViewById(R.id.tv_ldbz_sex_b);
        tv_ldbz_age1 = (TextView) findViewById(R.id.tv_ldbz_age1);
        tv_ldbz_sex_g = (TextView) findViewById(R.id.tv_ldbz_sex_g);
        tv_ldbz_age2 = (TextView) findViewById(R.id.tv_ldbz_age2);
        tv_ldbz_age3 = (TextView) findViewById(R.id.tv_ldbz_age3);
        tv_ldbz_age4 = (TextView) findViewById(R.id.tv_ldbz_age4);
        tv_ldbz_junior_below = (TextView) findViewById(R.id.tv_ldbz_junior_below);
        tv_ldbz_high_school = (TextView) findViewById(R.id.tv_ldbz_high_school);
        tv_ldbz_secondary_school = (TextView) findViewById(R.id.tv_ldbz_secondary_school);
        tv_ldbz_collage = (TextView) findViewById(R.id.tv_ldbz_collage);
        tv_ldbz_flow_party = (TextView) findViewById(R.id.tv_ldbz_flow_party);
        tv_ldbz_poor_party = (TextView) findViewById(R.id.tv_ldbz_poor_party);
        gv_bzList_partymember.setFocusable(false);
        tv_bzList_foot_load_more.setOnClickListener(this);

    }

    /**
     * Floating-member count label of the party-member statistics, bound in initView next to
     * poor_party and filled from floatingCount.
     */
    private TextView flow_party;


    @Override
    public void initData() {
        headListAll = new ArrayList<>();
        headList = new ArrayList<>();
        headList10 = new ArrayList<>();
        headldbzListAll = new ArrayList<>();
        headldbzList10 = new ArrayList<>();
        headldbzList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // The unit name becomes the title and the unit id is sent as branchId; a missing extra
            // yields null, which goes into the params as is.
            String unitName = intent.getStringExtra("UNIT_STRATISE_NAME");
            String unitId = intent.getStringExtra("UNIT_STRATISE_ID");
            titel.setText(unitName);
            getData(unitId);
        }
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        gv_partymember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(VillagePartyActivity.this, PartyManagementActivity.class);
                // Indexes headList, the list the adapter is showing right now, so the position
                // matches whether the grid is collapsed or expanded; position 12, for example, can
                // only be tapped once the grid is expanded, and it maps to the thirteenth member
                // of the response.
                intent.putExtra("PARTYMEMEBR_DATA", headList.get(i));
                startActivity(intent);
            }
        });
        gv_bzList_partymember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(VillagePartyActivity.this, PartyManagementActivity.class);
                // Same lookup for the team grid through headldbzList, its adapter's backing list.
                intent.putExtra("PARTYMEMEBR_DATA", headldbzList.get(i));
                startActivity(intent);
            }
        });

    }

    /**
     * Posts branchId and the session id read from preferences (an empty string if none is stored),
     * then routes the parsed response by its status code. The request uses the form media type
     * setting.
     */
    private void getData(String unitId) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("branchId", unitId);
        params.put("SESSIONID", sessionId);
        // super.onSuccess runs before any check of the bean, so the base callback's handling
        // happens first.
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findBranchDetailStatisByVid", params, DatasCountArriesbean.class, new BaseCallBack<DatasCountArriesbean>(this) {
            @Override
            public void onSuccess(String url, DatasCountArriesbean bean) {
                super.onSuccess(url, bean);
                // A null bean returns without touching any view, which leaves the initView
                // placeholders on screen.
                if (bean == null) {
                    return;
                }
                int status = bean.getStatus();
                String statusMsg = bean.getMsg();
                // Only three status codes are handled: success fills the page, an abnormal status
                // clears it and toasts the server message, and login timeout toasts and logs out.
                // Any other status leaves the page as it is.
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        setData(bean);
                        break;

                    case StatusUtils.REQUEST_ABNORMAL:
                        hideData();
                        LKToastUtil.showToastShort(statusMsg);
                        break;
                    // On timeout the views are left untouched and the application's exitLogin
                    // takes over.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                hideData();
                LKToastUtil.showToastShort(""+getResources().getString(R.string.string_network_anomaly));

            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * Resets the basics, secretary and member sections to no-data and makes the member footer
     * unclickable with the no-data text; the team section and the image placeholder are not
     * changed here.
     */
    private void hideData() {

        partymember_nodata.setVisibility(View.VISIBLE);
        partymember_linear.setVisibility(View.GONE);
        base_linear.setVisibility(View.GONE);
        base_nodata.setVisibility(View.VISIBLE);
        secretary_linear.setVisibility(View.GONE);
        secretary_nodata.setVisibility(View.VISIBLE);
        tv_foot_load_more.setClickable(false);
        tv_foot_load_more.setText("暂无数据");
        tv_foot_load_more.setTextColor(ContextCompat.getColor(VillagePartyActivity.this, R.color.color_000000));
    }

    /**
     * 用接口返回的数据填充村基本信息、图片、党员统计、班子统计和书记信息
     *
     * @param bean
     */
    private void setData(DatasCountArriesbean bean) {


        if (bean == null) {
            base_linear.setVisibility(View.GONE);
            base_nodata.setVisibility(View.VISIBLE);
            tv_survey.setVisibility(View.GONE);
            // 组织机构
            base_linear.setVisibility(View.GONE);
            base_nodata.setVisibility(View.GONE);
            partymember_nodata_image.setVisibility(View.VISIBLE);
            // 班子
            secretary_linear.setVisibility(View.GONE);
            secretary_nodata.setVisibility(View.VISIBLE);
            // 党员
            partymember_nodata.setVisibility(View.VISIBLE);
            partymember_linear.setVisibility(View.GONE);
            tv_foot_load_more.setClickable(false);
            tv_foot_load_more.setText("暂无数据");
            tv_foot_load_more.setTextColor(ContextCompat.getColor(VillagePartyActivity.this, R.color.color_000000));
            //班子成员
            tv_ldbz_nodata.setVisibility(View.VISIBLE);
            ll_ldbz_data.setVisibility(View.GONE);
            tv_bzList_foot_load_more.setClickable(false);
            tv_bzList_foot_load_more.setText("暂无数据");
            tv_bzList_foot_load_more.setTextColor(ContextCompat.getColor(VillagePartyActivity.this, R.color.color_000000));
        }


        //地区的数据
        PartyBranchObj partyBranchObj = bean.partyBranch;
        // isVillage decides whether the basic village block is shown. It is true only when the
        // branch's region level equals InfoFinlist.LEVEL_TOWN, and a missing branch counts as not
        // a village.
        boolean isVillage = false;
        if (partyBranchObj != null) {
            int level = partyBranchObj.getRegion().getLevel();
            if (level == InfoFinlist.LEVEL_TOWN) {
                isVillage = true;
            } else {
                isVillage = false;
            }
            // The start and expiry dates replace the layout text only when they are non-empty;
            // empty values keep whatever the TextViews already held.
            String startDate = partyBranchObj.getStartDate();
            if (!TextUtils.isEmpty(startDate)) {
                tv_start_time.setText(startDate);
            }
            String expirationDate = partyBranchObj.getExpirationDate();
            if (!TextUtils.isEmpty(expirationDate)) {
                tv_end_time.setText(expirationDate);
            }
        } else {
            isVillage = false;
        }
        // detailStatis feeds both the village block below and the photo grid further down; the
        // photos are read even when isVillage is false.
        DatasCountArriesbean.BasicStatisBean basicStatis = bean.detailStatis;

        // For a village, missing detail statistics show the basics no-data text. Present ones fill
        // the counts with unit suffixes, so groupCount 8 renders as "8个" and population 1200 as
        // "1200人".
        if (isVillage) {
            if (basicStatis == null) {
                base_linear.setVisibility(View.GONE);
                base_nodata.setVisibility(View.VISIBLE);
            } else {
                base_linear.setVisibility(View.VISIBLE);
                base_nodata.setVisibility(View.GONE);
                village_group.setText(basicStatis.groupCount + "个");
                village_family_count.setText(basicStatis.familyCount + "户");
                village_population.setText(basicStatis.population + "人");
                village_area.setText(basicStatis.farmlandArea + "亩");
                villaeg_industry.setText(basicStatis.industry + "");
                village_lastIncome.setText(basicStatis.lastIncome + "元");
                // A null grade code becomes an empty string so equals can be called on it. Only
                // the four codes VG, G, C and D set a label; any other value leaves the TextView's
                // existing text. The same mapping repeats for lastArchives and runCondit.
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
                String runcondit = basicStatis.runCondit == null ? "" : basicStatis.runCondit;
                if (runcondit.equals("VG")) {
                    village_runcondit.setText("良好");
                } else if (runcondit.equals("G")) {
                    village_runcondit.setText("好");
                } else if (runcondit.equals("C")) {
                    village_runcondit.setText("一般");
                } else if (runcondit.equals("D")) {
                    village_runcondit.setText("差");
                }
                // Only Y and N set a label here; any other value, including a null mapped to the
                // empty string, leaves the field unchanged.
                String iscarries = basicStatis.isCarries == null ? "" : basicStatis.isCarries;
                if (iscarries.equals("Y")) {
                    village_iscarries.setText("是");
                } else if (iscarries.equals("N")) {
                    village_iscarries.setText("否");
                }

                village_lastcoexist.setText("" + basicStatis.lastCoexist);
            }
        } else {
            // A branch that is not a village hides the basic block, its no-data text and
            // tv_survey, so the whole section disappears rather than showing a placeholder.
            tv_survey.setVisibility(View.GONE);
            base_linear.setVisibility(View.GONE);
            base_nodata.setVisibility(View.GONE);

        }

        // 图片
        if (basicStatis != null) {
            ArrayList<String> imagePath = basicStatis.detailImgPaths;
            if (imagePath != null && imagePath.size() > 0) {
                // 图片设置
                VillageStatiseImageAdapter adapter = new VillageStatiseImageAdapter(VillagePartyActivity.this, imagePath);
                village_image_list.setAdapter(adapter);
                partymember_nodata_image.setVisibility(View.GONE);
                // Tapping a photo opens PictureNetPreviewActivity with the whole path list and the
                // tapped index; the third thumbnail, for example, sends position 2 so the preview
                // opens on that image.
                village_image_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (imagePath != null && imagePath.size() > 0) {
                            Intent intent = new Intent(VillagePartyActivity.this, PictureNetPreviewActivity.class);
                            intent.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagePath);
                            intent.putExtra(LKOtherFinalList.IMAGE_POSITION, i);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                partymember_nodata_image.setVisibility(View.VISIBLE);
            }
        } else {
            partymember_nodata_image.setVisibility(View.VISIBLE);
        }

        //党员和流动党员的情况  党员的数据统计的为空   统计数据的值  ；
        DatasCountArriesbean.PartyMemberCountStatisBean partymemberStatistics = bean.statistics;
        // Member statistics: null shows the no-data text, otherwise each bucket is rendered with
        // the person suffix "人".
        if (partymemberStatistics == null) {
            partymember_nodata.setVisibility(View.VISIBLE);
            partymember_linear.setVisibility(View.GONE);
        } else {
            partymember_nodata.setVisibility(View.GONE);
            partymember_linear.setVisibility(View.VISIBLE);
            sex_b.setText(partymemberStatistics.maleCount + "人");
            sex_g.setText(partymemberStatistics.femaleCount + "人");
            age1.setText(partymemberStatistics.below35Count + "人");
            age2.setText(partymemberStatistics.upper36to45Count + "人");
            age3.setText(partymemberStatistics.upper46to59Count + "人");
            age4.setText(partymemberStatistics.upper60Count + "人");
            junior_below.setText(partymemberStatistics.belowJuniorCount + "人");
            high_school.setText(partymemberStatistics.highSchCount + "人");
            secondary_school.setText(partymemberStatistics.midSchCount + "人");
            collage.setText(partymemberStatistics.juniorCollege + "人");
            flow_party.setText(partymemberStatistics.floatingCount + "人");
            poor_party.setText(partymemberStatistics.poorCount + "人");
            // The header total is male plus female, so maleCount 12 and femaleCount 5 give
            // "党员统计(17名)"; the age, education, floating and poor counts are not added into it.
            party_member_count.setText("党员统计" + "(" + (partymemberStatistics.maleCount + partymemberStatistics.femaleCount) + "名" + ")");
        }

//       实体
        ArrayList<UserObj> userList = bean.userList;
        // The footer gets the expand text and becomes clickable whenever there is at least one
        // member, but it is only made visible when there are more than ten; with ten or fewer its
        // visibility stays as the layout defines it.
        if (userList != null && userList.size() > 0) {
            tv_foot_load_more.setText("展开加载更多");
            if (userList.size() > 10) {
                tv_foot_load_more.setVisibility(View.VISIBLE);
            }
            tv_foot_load_more.setTextColor(ContextCompat.getColor(VillagePartyActivity.this, R.color.color_000000));
            tv_foot_load_more.setClickable(true);
            // Copies at most the first ten members into headList10. For 23 members, headList10
            // holds 10, headListAll holds 23, and the grid starts collapsed with 10.
            for (int j = 0; j < userList.size() && j < 10; j++) {
                UserObj userObj = userList.get(j);
                headList10.add(userObj);
            }
            headListAll.addAll(userList);
            // headList starts as a copy of the first ten, and the adapter is built over headList
            // itself, so onClick can swap its contents in place without creating a new adapter.
            headList.addAll(headList10);
            headAdapter = new VillagePMHeadAdapter(this, headList);
            gv_partymember.setAdapter(headAdapter);
        } else {
            tv_foot_load_more.setClickable(false);
            tv_foot_load_more.setText("暂无数据");
            tv_foot_load_more.setTextColor(ContextCompat.getColor(VillagePartyActivity.this, R.color.color_000000));
        }

        // Team statistics follow the same pattern as the member statistics, with their own views
        // and a "班子统计" header total of male plus female.
        BZstatisticsEntity statisticsBz = bean.statisticsBz;
        LogOperate.e("班子数据=========" + statisticsBz);
        if (statisticsBz == null) {
            tv_ldbz_nodata.setVisibility(View.VISIBLE);
            ll_ldbz_data.setVisibility(View.GONE);
        }else {
            tv_ldbz_nodata.setVisibility(View.GONE);
            ll_ldbz_data.setVisibility(View.VISIBLE);
            tv_ldbz_sex_b.setText(statisticsBz.maleCount + "人");
            tv_ldbz_sex_g.setText(statisticsBz.femaleCount + "人");
            tv_ldbz_age1.setText(statisticsBz.below35Count + "人");
            tv_ldbz_age2.setText(statisticsBz.upper36to45Count + "人");
            tv_ldbz_age3.setText(statisticsBz.upper46to59Count + "人");
            tv_ldbz_age4.setText(statisticsBz.upper60Count + "人");
            tv_ldbz_junior_below.setText(statisticsBz.belowJuniorCount + "人");
            tv_ldbz_high_school.setText(statisticsBz.highSchCount + "人");
            tv_ldbz_secondary_school.setText(statisticsBz.midSchCount + "人");
            tv_ldbz_collage.setText(statisticsBz.juniorCollege + "人");
            tv_ldbz_flow_party.setText(statisticsBz.floatingCount + "人");
            tv_ldbz_poor_party.setText(statisticsBz.poorCount + "人");
            tv_ldbz_member_count.setText("班子统计" + "(" + (statisticsBz.maleCount + statisticsBz.femaleCount) + "名" + ")");
        }

        //党委班子信息
        UserObj secretaryObj = null;
        // Secretary card: the first team member whose branch duty is exactly "3" fills the
        // secretary fields and the loop stops there; TextUtils.equals accepts a null duty without
        // throwing.
        ArrayList<UserObj> bzList = bean.bzList;
        if (bzList != null && bzList.size() > 0) {
            for (int i = 0; i < bzList.size(); i++) {
                UserObj userObj = bzList.get(i);
                String branchDuties = userObj.getBranchDuties();
                if (TextUtils.equals(branchDuties, "3")) {
                    secretaryObj = userObj;
                    break;
                }
            }

            // If no team member matches, the secretary section shows no-data, while the team grid
            // below is still filled from the same bzList.
            if (secretaryObj != null) {
                secretary_linear.setVisibility(View.VISIBLE);
                secretary_nodata.setVisibility(View.GONE);
                sex.setText(secretaryObj.getShowSex());
                name.setText(secretaryObj.getName());
                degree.setText(secretaryObj.getEducationExplain());
                jion_party_time.setText(secretaryObj.getJoinPartyDate());
                office_time.setText(secretaryObj.getOfficeDate());
                phone.setText(secretaryObj.getCellPhoneNum());
            } else {
                //显示无数据
                secretary_linear.setVisibility(View.GONE);
                secretary_nodata.setVisibility(View.VISIBLE);
            }

            //班子成员
            if (bzList.size() > 10) {
                tv_bzList_foot_load_more.setVisibility(View.VISIBLE);
            }
            tv_bzList_foot_load_more.setText("展开加载更多");
            tv_bzList_foot_load_more.setTextColor(ContextCompat.getColor(VillagePartyActivity.this, R.color.color_000000));
            tv_bzList_foot_load_more.setClickable(true);
            // Copies at most the first ten team members into headldbzList10; headldbzList starts
            // with those ten and headldbzListAll keeps the full list for expanding.
            for (int j = 0; j < bzList.size() && j < 10; j++) {
                UserObj userObj = bzList.get(j);
                headldbzList10.add(userObj);
            }
            headldbzListAll.addAll(bzList);
            headldbzList.addAll(headldbzList10);
            headBzAdapter = new VillagePMHeadAdapter(this, headldbzList);
            gv_bzList_partymember.setAdapter(headBzAdapter);
        } else {
            // With no team members the footer is disabled with the no-data text, and the secretary
            // section keeps the no-data state set in initView.
            tv_bzList_foot_load_more.setClickable(false);
            tv_bzList_foot_load_more.setText("暂无数据");
            tv_bzList_foot_load_more.setTextColor(ContextCompat.getColor(VillagePartyActivity.this, R.color.color_000000));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_foot_load_more:
                // With 23 members, the first tap shows all 23 and sets isMembersExpanded to true,
                // and the next tap goes back to 10 and sets it to false.
                if (!isMembersExpanded) {
                    headList.clear();
                    headList.addAll(headListAll);
                    headAdapter.notifyDataSetChanged();
                    tv_foot_load_more.setText("点击收起");
                    isMembersExpanded = true;
                } else {
                    headList.clear();
                    headList.addAll(headList10);
                    headAdapter.notifyDataSetChanged();
                    tv_foot_load_more.setText("展开加载更多");
                    isMembersExpanded = false;
                }
                break;

            case R.id.tv_bzList_foot_load_more:
                // Same toggle for the team grid, driven by isBzExpanded and backed by
                // headldbzList, headldbzListAll and headldbzList10.
                if (!isBzExpanded) {
                    headldbzList.clear();
                    headldbzList.addAll(headldbzListAll);
                    headBzAdapter.notifyDataSetChanged();
                    tv_bzList_foot_load_more.setText("点击收起");
                    isBzExpanded = true;
                } else {
                    headldbzList.clear();
                    headldbzList.addAll(headldbzList10);
                    headBzAdapter.notifyDataSetChanged();
                    tv_bzList_foot_load_more.setText("展开加载更多");
                    isBzExpanded = false;
                }
                break;


        }
    }

    private void initFootView() {
        View footView = LayoutInflater.from(this).inflate(R.layout.foot_load_more, null);
        TextView footTextView = (TextView) footView.findViewById(R.id.tv_foot_load_more);
        footTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_villageparty;
    }

    @Override
    protected void updateUI(Message msg) {

    }


}
