/*
 * Lets the user pick a scope (area, unit or branch), a statistics category and one of three chart
 * styles, then fetches the matching statistics and opens a chart screen with them. The scope and
 * category come back from two picker screens through onActivityResult, and the scope can also come
 * from the SearchBranchInterfaces callback. The confirm button checks that both labels are filled
 * and then calls requestData, which shows the loader and posts to one of eight endpoints. The
 * handler delivers the reply to getData, which hides the loader and, on success, passes the bean
 * to setData. setData flattens the statistic groups that are present into two index-aligned lists
 * of counts and labels, and forwards them with the scope name and category to the chart screen
 * chosen by showType.
 */
package com.velneria.partywork.activity.databrace;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.StatisticalBean;
import com.velneria.partywork.util.SearchBranchInterfaces;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * @desc 功能:党员数据分析界面.
 *
 */
@LKContentView(R.layout.activity_party_member_data_analyse)
public class PartyMemberDataAnalysisActivity extends PartyBaseActivity implements
        SearchBranchInterfaces.SearchBranch{

    @LKViewInject(R.id.titel)
    private TextView tv_title;//标题
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;//返回

    /**
     * Each of the three chart tabs has a container, a label with an icon on its left and an
     * underline image. The pie, line and bar sets are restyled together in onClick, so only one
     * tab looks selected at a time.
     */
    @LKViewInject(R.id.line_rel)
    private RelativeLayout line_rel;
    @LKViewInject(R.id.line_text)
    private TextView line_text;
    @LKViewInject(R.id.line_image_blow)
    private ImageView line_image_blow;
    @LKViewInject(R.id.pie_rel)
    private RelativeLayout pie_rel;
    @LKViewInject(R.id.pie_text)
    private TextView pie_text;
    @LKViewInject(R.id.pie_image_bleow)
    private ImageView pie_image_bleow;
    @LKViewInject(R.id.broken_rel)
    private RelativeLayout broken_rel;
    @LKViewInject(R.id.broken_text)
    private TextView broken_text;
    @LKViewInject(R.id.broken_image_bleow)
    private ImageView broken_image_bleow;
    @LKViewInject(R.id.tv_pm_villige_chose)
    private TextView tv_pm_villige_chose;//选择范围
    @LKViewInject(R.id.tv_pm_data_type)
    private TextView tv_pm_data_type;//选择类型
    /**
     * Starts at 1 to match the pie tab that initView styles as selected. The tab clicks only ever
     * set 1, 2 or 3, and setData switches on this value to choose the chart screen.
     */
    private int showType=1;//分析展现形式 1:饼图，2:折线图，3:柱状图

    /**
     * Stays 0 until a scope is chosen. requestData treats 1 as regionId, 2 as companyId and any
     * other value, including the 3 set by confirmButton, as partyBranchId.
     */
    private int rangeType;//范围点击条目 1:区域，2:单位，3:分部
    /**
     * Set only together with rangeName and the scope label, either in onActivityResult or in
     * confirmButton.
     */
    private String rangeID;//范围ID
    private String rangeName;//范围名称
    /**
     * Statistics category from the type picker (1 if the extra is missing). It selects the
     * endpoint in requestData and is also sent to the chart screen as MEMBER_TYPE.
     */
    private int type;//数据类型

    /**
     * Parallel lists rebuilt by every setData call. The value at index i in count is labelled by
     * the entry at index i in countName, and both lists are passed to the chart screen.
     */
    private ArrayList<Integer> count;
    private ArrayList<String> countName;


    /**
     * Registers this activity as the branch search callback so confirmButton can set the scope. It
     * then styles the pie tab as selected, matching the initial showType of 1.
     */
    @Override
    protected void initView() {
        super.initView();
        SearchBranchInterfaces.getInstance().setQuestionRegion(this);
        setRelBackground(R.drawable.data_support_normal,
                R.drawable.data_support_chose,
                R.drawable.data_support_normal);
        settextBackground(R.mipmap.line_n,
                R.mipmap.piechart_r,
                R.mipmap.broken_n);
        pie_image_bleow.setVisibility(View.VISIBLE);
        broken_image_bleow.setVisibility(View.GONE);
        line_image_blow.setVisibility(View.GONE);
        tv_title.setText("党员数据分析");
    }


    /**
     * Creates the two lists once; setData only clears and refills them, so they must exist before
     * any reply arrives.
     */
    @Override
    protected void initData() {
        countName=new ArrayList<>();
        count=new ArrayList<>();

    }


    /**
     * Reply handler for the statistics requests. The loader is hidden for every message, but only
     * a StatisticalBean is acted on. Success draws the chart, a login timeout shows a message and
     * logs out through PartyApplication, and an abnormal status shows the server's own message.
     * Any other status is ignored without feedback.
     */
    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof StatisticalBean){
            StatisticalBean bean= (StatisticalBean) msg.obj;
            if (bean==null)
                return;
            int status = bean.getStatus();
            String statusMsg = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    setData(bean);
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                    // Logging out ends the session stored in preferences, which every request
                    // helper reads, so continuing here would only fail again.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(statusMsg);
                    break;
            }
        }
    }

    /**
     * A network failure ends the loader started in requestData and shows a generic message. The
     * chosen scope and type are kept, so pressing confirm again retries the same request.
     */
    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * Whatever statistic groups the bean carries, each non-null group appends its counts and the
     * matching labels in the same order. Both lists therefore always have equal length: 10 for
     * age, 2 for sex, 6 for education, 2 for nation, 8 for occupation, 10 for each of the two
     * organisation groups and 2 for floating and employed members. Example: a reply with only
     * sexStatistics, 3 female and 5 male, yields count [3, 5] and two labels.
     */
    private void setData(StatisticalBean bean) {
        // Clearing first keeps the results of an earlier request out of this chart.
        count.clear();
        countName.clear();
        StatisticalBean.AgeStatisticalDataBean age = bean.ageGroupStatistics;
        StatisticalBean.SexStatisticBean sex = bean.sexStatistics;
        StatisticalBean.EducationStatisticsBean education = bean.educationStatistics;
        StatisticalBean.NationStatisticsBean national = bean.nationStatistics;
        StatisticalBean.OccupationStatisticsBean occupation= bean.occupationStatistics;
        StatisticalBean.PartyOrgUserStatistics party = bean.partyOrgUserStatistics;
        StatisticalBean.PartyUserTypeStatistics partyType= bean.partyUserTypeStatistics;
        StatisticalBean.PartyOrgTypeStatistics orgType = bean.partyOrgTypeStatistics;
       //年龄
        if (age!=null){
            count.add(age.below30Count);
            count.add(age.upper31to35Count);
            count.add(age.upper36to40Count);
            count.add(age.upper41to45Count);
            count.add(age.upper46to50Count);
            count.add(age.upper51to55Count);
            count.add(age.upper56to60Count);
            count.add(age.upper61to65Count);
            count.add(age.upper66to70Count);
            count.add(age.upper71Count);
            countName.add("30岁及以下党员数量");
            countName.add("31-35岁党员数量");
            countName.add("36-40岁党员数量");
            countName.add("41-45岁党员数量");
            countName.add("46-50岁党员数量");
            countName.add("51-55岁党员数量");
            countName.add("56-60岁党员数量");
            countName.add("61-65岁党员数量");
            countName.add("66-70岁党员数量");
            countName.add("71岁及以上员数量");
        }
        //性别
        if (sex!=null){
            count.add(sex.femaleCount);
            count.add(sex.maleCount);
            countName.add("女性党员数量");
            countName.add("男性党员数量");
        }
        //教育程度
        if (education!=null){
            count.add(education.belowJuniorCount);
            count.add(education.highSchCount);
            count.add(education.zhongzhaunCount);
            count.add(education.midSchCount);
            count.add(education.juniorCollegeCount);
            count.add(education.yanjiushendCount);
            countName.add("初中及以下党员数量");
            countName.add("高中党员数量");
            countName.add("中专党员数量");
            countName.add("大专党员数量");
            countName.add("本科党员数量");
            countName.add("研究生及以上数量");
        }
        //民族
        if (national!=null){
            count.add(national.minorityCount);
            count.add(national.hanCount);
            countName.add("少数民族党员数量");
            countName.add("汉族党员数量");
        }
        //职业
        if (occupation!=null){
            count.add(occupation.workerCount);
            count.add(occupation.husbandryCount);
            count.add(occupation.skillCount);
            count.add(occupation.institCount);
            count.add(occupation.partyOfficesCount);
            count.add(occupation.studentCount);
            count.add(occupation.retireCount);
            count.add(occupation.otherCount);
            countName.add("工人党员数量");
            countName.add("农牧渔民党员数量");
            countName.add("企业技术党员数量");
            countName.add("事业单位党员数量");
            countName.add("党政机关党员数量");
            countName.add("学生党员数量");
            countName.add("退休党员数量");
            countName.add("其它职业党员数量");
        }
        //组织类型
        if (orgType!=null){
            count.add(orgType.countForVille);
            count.add(orgType.countForCom);
            count.add(orgType.countForNoPub);
            count.add(orgType.countForNewSoc);
            count.add(orgType.countForOffice);
            count.add(orgType.countForIns);
            count.add(orgType.countForSchool);
            count.add(orgType.countForOther);
            count.add(orgType.countForOwned);
            count.add(orgType.countForHospital);
            countName.add("村党组织数量");
            countName.add("社区党组织数量");
            countName.add("非公有企业党组织类型数量");
            countName.add("新社会组织党组织类型数量");
            countName.add("机关党组织类型数量");
            countName.add("企事业党组织类型数量");
            countName.add("学校党组织类型数量");
            countName.add("其他党组织类型数量");
            countName.add("国有企业类型数量");
            countName.add("公立医院数量");
        }
        //党组织党员数量
        if (party!=null){
            count.add(party.userCountForVille);
            count.add(party.userCountForCom);
            count.add(party.userCountForNoPub);
            count.add(party.userCountForNewSoc);
            count.add(party.userCountForOffice);
            count.add(party.userCountForIns);
            count.add(party.userCountForSchool);
            count.add(party.userCountForOther);
            count.add(party.usercountForOwned);
            count.add(party.usercountForHospital);
            countName.add("村党组织党员数量");
            countName.add("社区党组织人党员数量");
            countName.add("非公有企业党组织党员数量");
            countName.add("新社会组织党组织党员数量");
            countName.add("机关党组织党员数量");
            countName.add("企事业党组织党员数量");
            countName.add("学校党组织党员数量");
            countName.add("其他党组织党员数量");
            countName.add("国有企业党员数量");
            countName.add("公立医院党员数量");
        }
        //流动在职
        if (partyType!=null){
            count.add(partyType.floatingCount);
            count.add(partyType.jobingCount);
            countName.add("流动党员数量");
            countName.add("在职党员数量");
        }
        // Nothing is charted when no group was present or every count is zero. For example, sex
        // counts of 0 and 0 give a non-empty list but still end in the no-data message.
        if (count.size()>0){
            boolean isData=false;
            // The loop only needs one positive value; negative counts do not count as data.
            for (int i = 0; i < count.size(); i++) {
                if (count.get(i)>0)
                    isData=true;
            }
            if (isData){
                // All three chart screens receive the same four extras, and only the target class
                // differs: 1 opens PartyDataAnalysisActivity, 2 PartyDatasLineChartActivity and 3
                // PartyDatasBrokenChartActivity.
                switch (showType) {
                    case 1:
                        Intent intent=new Intent(PartyMemberDataAnalysisActivity.this, PartyDataAnalysisActivity.class);
                        intent.putIntegerArrayListExtra("MEMBER_DATAS",count);
                        intent.putStringArrayListExtra("MEMBER_DATAS_NAME",countName);
                        intent.putExtra("COUNTRY_NAME",rangeName);
                        intent.putExtra("MEMBER_TYPE",type);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent lineChartIntent=new Intent(PartyMemberDataAnalysisActivity.this,PartyDatasLineChartActivity.class);
                        lineChartIntent.putIntegerArrayListExtra("MEMBER_DATAS",count);
                        lineChartIntent.putStringArrayListExtra("MEMBER_DATAS_NAME",countName);
                        lineChartIntent.putExtra("COUNTRY_NAME",rangeName);
                        lineChartIntent.putExtra("MEMBER_TYPE",type);
                        startActivity(lineChartIntent);
                        break;
                    case 3:
                        Intent brokenChartIntent=new Intent(PartyMemberDataAnalysisActivity.this,PartyDatasBrokenChartActivity.class);
                        brokenChartIntent.putIntegerArrayListExtra("MEMBER_DATAS",count);
                        brokenChartIntent.putStringArrayListExtra("MEMBER_DATAS_NAME",countName);
                        brokenChartIntent.putExtra("COUNTRY_NAME",rangeName);
                        brokenChartIntent.putExtra("MEMBER_TYPE",type);
                        startActivity(brokenChartIntent);
                        break;
                }
            }else{
                LKToastUtil.showToastShort("暂无数据");
            }
        }else{
            LKToastUtil.showToastShort("暂无数据");
        }
    }

    /**
     * One handler serves every view listed in the annotation. The tab cases only change showType
     * and styling; the chart itself opens later, after a successful reply, in setData.
     */
    @LKEvent({R.id.back,
            R.id.line_rel,
            R.id.pie_rel,
            R.id.broken_rel,
            R.id.rl_pm_villige_chose,
            R.id.rl_pm_data_type,
            R.id.tv_pm_btn
            })
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.line_rel://折线图
                showType=2;
                setRelBackground(R.drawable.data_support_chose,
                R.drawable.data_support_normal,
                        R.drawable.data_support_normal);
                settextBackground(R.mipmap.line_r,
                        R.mipmap.piechart_n,
                        R.mipmap.broken_n);
                line_image_blow.setVisibility(View.VISIBLE);
                broken_image_bleow.setVisibility(View.GONE);
                pie_image_bleow.setVisibility(View.GONE);
                break;
            case R.id.pie_rel://饼状图
                showType=1;
                settextBackground(R.mipmap.line_n,
                        R.mipmap.piechart_r,
                        R.mipmap.broken_n);
                setRelBackground(R.drawable.data_support_normal,
                        R.drawable.data_support_chose,
                        R.drawable.data_support_normal);
                pie_image_bleow.setVisibility(View.VISIBLE);
                broken_image_bleow.setVisibility(View.GONE);
                line_image_blow.setVisibility(View.GONE);
                break;
            case R.id.broken_rel://柱状图
                showType=3;
                setRelBackground(R.drawable.data_support_normal,
                R.drawable.data_support_normal,
                        R.drawable.data_support_chose);
                settextBackground(R.mipmap.line_n,
                        R.mipmap.piechart_n,
                        R.mipmap.broken_r);
                broken_image_bleow.setVisibility(View.VISIBLE);
                pie_image_bleow.setVisibility(View.GONE);
                line_image_blow.setVisibility(View.GONE);
                break;
            // The region picker is opened with IS_PARTY_MEMBER_DATA set to true and answers
            // through onActivityResult under PARTY_MEMBER_DATA_CODE.
            case R.id.rl_pm_villige_chose://选择范围
                Intent intent=new Intent(PartyMemberDataAnalysisActivity.this,DataAnalysisChoseRegionActivity.class);
                intent.putExtra("IS_PARTY_MEMBER_DATA",true);
                startActivityForResult(intent,LKOtherFinalList.PARTY_MEMBER_DATA_CODE);
                break;
            case R.id.rl_pm_data_type://选择类型
                // The type picker answers under PARTY_MEMBER_DATA_TYPE_CODE with a label and a
                // category number.
                Intent typeIntent=new Intent(PartyMemberDataAnalysisActivity.this,ChoseDatasTypeActivity.class);
                startActivityForResult(typeIntent,LKOtherFinalList.PARTY_MEMBER_DATA_TYPE_CODE);
                break;
            // The labels act as the check that a scope and a type were chosen, because
            // onActivityResult and confirmButton set each label together with the fields that
            // requestData reads.
            case R.id.tv_pm_btn://确认
                String rangeText = tv_pm_villige_chose.getText().toString();
                String typeText = tv_pm_data_type.getText().toString();
                if (TextUtils.isEmpty(rangeText)) {
                    LKToastUtil.showToastShort("请选择范围");
                    return;
                } else if(TextUtils.isEmpty(typeText)){
                    LKToastUtil.showToastShort("请选择类别");
                    return;
                } else {
                    requestData(type);
                }
                break;
        }
    }

    /**
     * Arguments are in line, pie, bar order, the same as settextBackground.
     */
    private void setRelBackground(int lineRes,int pieRes,int brokenRes){
        line_rel.setBackgroundResource(lineRes);
        pie_rel.setBackgroundResource(pieRes);
        broken_rel.setBackgroundResource(brokenRes);
    }
    /**
     * setCompoundDrawables only draws a drawable that has bounds, so each icon is first sized to
     * its minimum width and height and then placed to the left of its label.
     */
    private void settextBackground(int lineRes,int pieRes,int brokenRes){
        Drawable lineDrawable= ContextCompat.getDrawable(PartyMemberDataAnalysisActivity.this,lineRes);
        lineDrawable.setBounds(0,0,lineDrawable.getMinimumWidth(),lineDrawable.getMinimumHeight());
        Drawable pieDrawable= ContextCompat.getDrawable(PartyMemberDataAnalysisActivity.this,pieRes);
        pieDrawable.setBounds(0,0,pieDrawable.getMinimumWidth(),pieDrawable.getMinimumHeight());
        Drawable brokenDrawable= ContextCompat.getDrawable(PartyMemberDataAnalysisActivity.this,brokenRes);
        brokenDrawable.setBounds(0,0,brokenDrawable.getMinimumWidth(),brokenDrawable.getMinimumHeight());
        line_text.setCompoundDrawables(lineDrawable,null,null,null);
        pie_text.setCompoundDrawables(pieDrawable,null,null,null);
        broken_text.setCompoundDrawables(brokenDrawable,null,null,null);
    }
    /**
     * Each request helper posts the stored session id plus one scope key (regionId, companyId or
     * partyBranchId) mapped to the chosen id, each to its own statistics endpoint. The reply
     * arrives on mHandler as a StatisticalBean and reaches getData, or requestFail on a network
     * error.
     */
    private void requestAgeData(String type, String id) {
        String session = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", session);
        params.put(type, id);
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findAgeGroupStatis", params, StatisticalBean.class,
                false);
    }
    /**
     * Sex statistics, built with the same parameters as the age request.
     */
    private void requestSexData(String type, String id) {
        String session = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", session);
        params.put(type, id);
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findSexStatisByRegionId", params, StatisticalBean.class,
                false);
    }
    /**
     * Education statistics, with the same scope key and id handling.
     */
    private void requestEducData(String type, String id) {
        String session = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", session);
        params.put(type, id);
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findEducationStatisByRegionId", params, StatisticalBean.class,
                false);
    }
    /**
     * Nation statistics, with the same parameter layout as the helpers above.
     */
    private void requestNoationData(String type, String id) {
        String session = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", session);
        params.put(type, id);
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findNationStatisByRegionId", params, StatisticalBean.class,
                false);
    }
    /**
     * Occupation statistics, with the same parameter layout.
     */
    private void requestOccupationData(String type, String id) {
        String session = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", session);
        params.put(type, id);
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findOccupationStatisByRegionId", params, StatisticalBean.class,
                false);
    }

    /**
     * Organisation counts per organisation category.
     */
    private void requestOrgTypenData(String type, String id) {
        String session = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", session);
        params.put(type, id);
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findPartyOrgTypeStatisByRegionId", params, StatisticalBean.class,
                false);
    }
    /**
     * Member counts per organisation category, read by setData from partyOrgUserStatistics.
     */
    private void requestPartyData(String type, String id) {
        String session = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", session);
        params.put(type, id);
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findPartyOrgUserStatisByRegionId", params, StatisticalBean.class,
                false);
    }
    /**
     * Floating and employed member counts, read from partyUserTypeStatistics.
     */
    private void requestPartyTypeData(String type, String id) {
        String session = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", session);
        params.put(type, id);
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findPartyUserTypeStatisByRegionId", params, StatisticalBean.class,
                false);
    }
    /**
     * Shows the loader before sending; getData or requestFail hides it. The category picks the
     * endpoint: 1 age, 2 sex, 3 education, 4 nation, 5 occupation, 6 organisation type, 7 members
     * per organisation type, 8 floating and employed. rangeType picks the parameter name. For
     * example, type 2 with rangeType 2 posts companyId with rangeID to the sex endpoint.
     */
    private void requestData(int type){
        showLoder();
        switch (type){
            case 1:
                if (rangeType==1){
                    requestAgeData("regionId",rangeID);
                }else if (rangeType==2){
                    requestAgeData("companyId",rangeID);
                }else {
                    requestAgeData("partyBranchId",rangeID);
                }
                break;
            case 2:
                if (rangeType==1){
                    requestSexData("regionId",rangeID);
                }else if (rangeType==2){
                    requestSexData("companyId",rangeID);
                }else {
                    requestSexData("partyBranchId",rangeID);
                }
                break;
            case 3:
                if (rangeType==1){
                    requestEducData("regionId",rangeID);
                }else if (rangeType==2){
                    requestEducData("companyId",rangeID);
                }else {
                    requestEducData("partyBranchId",rangeID);
                }
                break;
            case 4:
                if (rangeType==1){
                    requestNoationData("regionId",rangeID);
                }else if (rangeType==2){
                    requestNoationData("companyId",rangeID);
                }else {
                    requestNoationData("partyBranchId",rangeID);
                }
                break;
            case 5:
                if (rangeType==1){
                    requestOccupationData("regionId",rangeID);
                }else if (rangeType==2){
                    requestOccupationData("companyId",rangeID);
                }else {
                    requestOccupationData("partyBranchId",rangeID);
                }
                break;
            case 6:
                if (rangeType==1){
                    requestOrgTypenData("regionId",rangeID);
                }else if (rangeType==2){
                    requestOrgTypenData("companyId",rangeID);
                }else {
                    requestOrgTypenData("partyBranchId",rangeID);
                }
                break;
            case 7:
                if (rangeType==1){
                    requestPartyData("regionId",rangeID);
                }else if (rangeType==2){
                    requestPartyData("companyId",rangeID);
                }else {
                    requestPartyData("partyBranchId",rangeID);
                }
                break;
            case 8:
                if (rangeType==1){
                    requestPartyTypeData("regionId",rangeID);
                }else if (rangeType==2){
                    requestPartyTypeData("companyId",rangeID);
                }else {
                    requestPartyTypeData("partyBranchId",rangeID);
                }
                break;
        }
    }

    /**
     * Both pickers report back here. A null intent leaves the previous selection and its label
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case LKOtherFinalList.PARTY_MEMBER_DATA_CODE:
                if (data!=null){
                    String rangeName=data.getStringExtra("UNIT_STRATISE_NAME");
                    String rangeId=data.getStringExtra("UNIT_STRATISE_ID");
                    // COMPANY_TYPE defaults to 1, so a reply without it is treated as an area and
                    // later requests send regionId.
                    int rangeType =data.getIntExtra("COMPANY_TYPE",1);
                    this.rangeType=rangeType;
                    this.rangeName=rangeName;
                    this.rangeID=rangeId;
                    tv_pm_villige_chose.setText(rangeName);
                }
                break;
            case LKOtherFinalList.PARTY_MEMBER_DATA_TYPE_CODE:
                if (data!=null){
                    String typeName=data.getStringExtra("TYPE_DATA");
                    // MEMBER_TYPE defaults to 1, which requestData maps to the age endpoint.
                    int type=data.getIntExtra("MEMBER_TYPE",1);
                    this.type=type;
                    tv_pm_data_type.setText(typeName);
                }
                break;
        }
    }

    /**
     * Branch search callback registered in initView. A scope chosen here is always a branch, so
     * rangeType is fixed at 3 and requests send partyBranchId.
     */
    @Override
    public void confirmButton(String rangeID, String rangeName) {
        this.rangeName=rangeName;
        this.rangeID=rangeID;
        this.rangeType=3;
        tv_pm_villige_chose.setText(rangeName);
    }

    /**
     * Clears the shared callback only if it still points at this activity, so a newer instance
     * that registered itself is not unregistered. Otherwise the singleton would keep a reference
     * to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SearchBranchInterfaces.getInstance().getRegion() == this) {
            SearchBranchInterfaces.getInstance().setQuestionRegion(null);
        }
    }
}
