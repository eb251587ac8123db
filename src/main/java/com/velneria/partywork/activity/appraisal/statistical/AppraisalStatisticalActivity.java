/*
 * Collects filter choices for an appraisal statistics query, posts them on confirm, and opens
 * KHResultActivity with the score distribution. The range comes from one of three paths: the
 * stored city or county region in initData, the range picker via onActivityResult, or the search
 * callback confirmButton(String, String). Each path sets rangeID and rangeTYPE, and rangeTYPE
 * decides which request fields are filled. Org type, cycle and sex share one ChoseBranchDialog,
 * and flags set before show() tell confirmButton(int) which list was picked from. A new broader
 * choice clears the narrower ones below it, in the order range, org type, cycle, appraisal name.
 */
package com.velneria.partywork.activity.appraisal.statistical;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchDataListObj;
import com.velneria.partywork.bean.KHStatisticalBean;
import com.velneria.partywork.util.ChoseBranchDialog;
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
 * 考核统计
 */
@LKContentView(R.layout.activity_appraisal_statiscal)
public class AppraisalStatisticalActivity extends PartyBaseActivity implements ChoseBranchDialog.BranchDialog, SearchBranchInterfaces.SearchBranch {
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    /**
     * One dialog is reused for three pick lists, and its title and data are replaced before every
     * show().
     */
    private ChoseBranchDialog mDialogBranch;
    @LKViewInject(R.id.tv_range)
    private TextView tv_range;
    @LKViewInject(R.id.tv_appraisal_type)
    private TextView tv_appraisal_type;
    @LKViewInject(R.id.tv_cycle)
    private TextView tv_cycle;
    @LKViewInject(R.id.tv_appraisal_name)
    private TextView tv_appraisal_name;
    @LKViewInject(R.id.et_star_age)
    private EditText et_star_age;
    @LKViewInject(R.id.et_end_age)
    private EditText et_end_age;
    @LKViewInject(R.id.iv_appraisal_type)
    private ImageView iv_appraisal_type;
    @LKViewInject(R.id.tv_sex)
    private TextView tv_sex;
    /**
     * Exactly one of these flags is set true before the shared dialog is shown, and
     * confirmButton(int) uses them to tell which list the returned position indexes.
     */
    private boolean isKHZQ;
    private boolean isOrgType;
    private boolean isSex;

    /**
     * Fixed option lists are filled once in setData; each entry's id is the value that is sent and
     * its name is the text that is shown.
     */
    private ArrayList<BranchDataListObj> orgTypDatas;
    private ArrayList<BranchDataListObj> zQDatas;
    private ArrayList<BranchDataListObj> sexDatas;
    /**
     * Id of the chosen organisation type; the request sends it as partyBranchType only when
     * rangeTYPE is 1 or 3.
     */
    private String orgTypeID;
    private String kHZQID;
    private String kHZQ;
    private String sexID;
    /**
     * 考核数据范围
     */
    private String rangeID;
    /**
     * Range kind: 1 from a stored region or the picker's default, 3 from the search callback,
     * otherwise whatever the picker returns. It stays 0 until one is set, and in that case confirm
     * sends no request.
     */
    private int rangeTYPE;

    /**
     * 范围级别
     */
    private String rangeLevel;

    /**
     * 考核名称ID
     */
    private String kHNameID;

    /**
     * 考核年龄
     */
    private String maxAgetr;
    private String minAgestr;
    /**
     * Six counts in fixed order from score 100 down to below 60, rebuilt on every successful
     * response and passed to the result screen.
     */
    private ArrayList<Integer> mData = new ArrayList<>();
    private String khName;


    @Override
    protected void initView() {
        super.initView();
        // The lists must exist before initData calls setData to fill them.
        orgTypDatas = new ArrayList<>();
        zQDatas = new ArrayList<>();
        sexDatas = new ArrayList<>();
        tv_title.setText("考核统计");
        rl_back.setVisibility(View.VISIBLE);
        // The activity itself receives the dialog's confirm callback as confirmButton(int).
        mDialogBranch = new ChoseBranchDialog(this);
        mDialogBranch.setBranchDialog(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Registers this activity to receive region-search results through confirmButton(String,
        // String); onDestroy removes the registration again.
        SearchBranchInterfaces.getInstance().setQuestionRegion(this);
        String cityRegionID = LKPrefUtil.getString("CITYRegionID", "");
        String countryRegionID = LKPrefUtil.getString("CountyRegionID", "");

        // Both checks can pass. The county check runs second, so a stored county overrides the
        // city and sets level rld instead of rlc.
        if (!TextUtils.isEmpty(cityRegionID)) {
            rangeID = LKPrefUtil.getString("CITYRegionID", "");
            rangeTYPE = 1;
            tv_range.setText("韩城市");
            rangeLevel = "rlc";
        }
        if (!TextUtils.isEmpty(countryRegionID)) {
            rangeID = LKPrefUtil.getString("CountyRegionID", "");
            String countryRegioin = LKPrefUtil.getString("CountyRegionNAME", "");
            rangeTYPE = 1;
            tv_range.setText(countryRegioin);
            rangeLevel = "rld";
        }
        setData();
    }

    private void setData() {
        // The default sex id is a single space, the same as the all option below, so an untouched
        // sex filter sends the same value as choosing all.
        sexID = " ";
        BranchDataListObj startObj1 = new BranchDataListObj();
        startObj1.setName("农村党组织");
        startObj1.setId("1004");
        BranchDataListObj startObj2 = new BranchDataListObj();
        startObj2.setName("机关党组织");
        startObj2.setId("1001");
        BranchDataListObj startObj3 = new BranchDataListObj();
        startObj3.setName("社区党组织");
        startObj3.setId("1003");
        BranchDataListObj startObj4 = new BranchDataListObj();
        startObj4.setName("国家企事业党组织");
        startObj4.setId("1002");
        BranchDataListObj startObj5 = new BranchDataListObj();
        startObj5.setName("学校党组织");
        startObj5.setId("1006");
        BranchDataListObj startObj6 = new BranchDataListObj();
        startObj6.setName("新社会组织党组织");
        startObj6.setId("1005");
        BranchDataListObj startObj7 = new BranchDataListObj();
        startObj7.setName("非公有制企业党组织");
        startObj7.setId("1007");
        BranchDataListObj startObj8 = new BranchDataListObj();
        startObj8.setName("其它类型党组织");
        startObj8.setId("1008");
        BranchDataListObj startObj9 = new BranchDataListObj();
        startObj9.setName("国有企业党组织");
        startObj9.setId("1009");
        BranchDataListObj startObj10 = new BranchDataListObj();
        startObj10.setName("公立医院党组织");
        startObj10.setId("1010");
        // The dialog shows entries in list order, and confirmButton(int) indexes by that order.
        orgTypDatas.add(startObj1);
        orgTypDatas.add(startObj2);
        orgTypDatas.add(startObj3);
        orgTypDatas.add(startObj4);
        orgTypDatas.add(startObj5);
        orgTypDatas.add(startObj6);
        orgTypDatas.add(startObj7);
        orgTypDatas.add(startObj8);
        orgTypDatas.add(startObj9);
        orgTypDatas.add(startObj10);

        BranchDataListObj dateObj1 = new BranchDataListObj();
        dateObj1.setName("年度考核");
        dateObj1.setId("YEAR");
        BranchDataListObj dateObj2 = new BranchDataListObj();
        dateObj2.setName("月考核");
        dateObj2.setId("MONTH");
        BranchDataListObj dateObj3 = new BranchDataListObj();
        dateObj3.setName("季度考核");
        dateObj3.setId("QUARTER");
        zQDatas.add(dateObj1);
        zQDatas.add(dateObj2);
        zQDatas.add(dateObj3);

        BranchDataListObj sexObj1 = new BranchDataListObj();
        sexObj1.setName("男");
        sexObj1.setId("m");
        BranchDataListObj sexObj2 = new BranchDataListObj();
        sexObj2.setName("女");
        sexObj2.setId("f");
        BranchDataListObj sexObj3 = new BranchDataListObj();
        sexObj3.setName("全部");
        sexObj3.setId(" ");
        sexDatas.add(sexObj1);
        sexDatas.add(sexObj2);
        sexDatas.add(sexObj3);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // The loader is hidden before any status check, so every response dismisses it.
        dismissLoder();
        if (msg.obj instanceof KHStatisticalBean) {
            KHStatisticalBean khStatisticalBean = (KHStatisticalBean) msg.obj;
            if (khStatisticalBean == null) {
                return;
            }
            int status = khStatisticalBean.getStatus();
            String msg1 = khStatisticalBean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // Cleared first so repeated confirms do not append to the previous counts.
                    mData.clear();
                    // When all six buckets are zero there is no data, so a toast is shown and no
                    // result screen opens.
                    if (khStatisticalBean.count100 == 0 && khStatisticalBean.count90To100 == 0
                            && khStatisticalBean.count80To90 == 0 && khStatisticalBean.count70To80 == 0
                            && khStatisticalBean.count60To70 == 0 && khStatisticalBean.count60 == 0) {
                        LKToastUtil.showToastShort("暂无统计数据!");
                    } else {
                        mData.add(khStatisticalBean.count100);
                        mData.add(khStatisticalBean.count90To100);
                        mData.add(khStatisticalBean.count80To90);
                        mData.add(khStatisticalBean.count70To80);
                        mData.add(khStatisticalBean.count60To70);
                        mData.add(khStatisticalBean.count60);
                        Intent resultIntent = new Intent(this, KHResultActivity.class);
                        // The result screen gets the counts plus every filter and the chosen
                        // appraisal, so it has the full query context.
                        resultIntent.putIntegerArrayListExtra("KH_NAME_STATICAL_DATA", mData);
                        resultIntent.putExtra("KH_NAME", khName);
                        resultIntent.putExtra("ASSESSMENT_STATISAL_RANGE_TYPE", rangeTYPE);
                        resultIntent.putExtra("ASSESSMENT_STATISAL_RANGE_ID", rangeID);
                        resultIntent.putExtra("ASSESSMENT_STATISAL_BRANCH_TYPE", orgTypeID);
                        resultIntent.putExtra("ASSESSMENT_STATISAL_KHZQ", kHZQID);
                        resultIntent.putExtra("ASSESSMENT_STATISAL_RANGE_LEVEL", rangeLevel);
                        resultIntent.putExtra("ASSESSMENT_STATISAL_SEX", sexID);
                        resultIntent.putExtra("ASSESSMENT_STATISAL_MAXAGE", maxAgetr);
                        resultIntent.putExtra("ASSESSMENT_STATISAL_MINAGE", minAgestr);
                        resultIntent.putExtra("KH_NAME_ID", kHNameID);
                        startActivity(resultIntent);
                    }
                    break;
                // Expired session: show the message and log out through the application.
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                // Only these three statuses are handled; any other status only hides the loader.
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msg1);
                    break;
            }
        }

    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent({R.id.back, R.id.rl_appraiscal_range, R.id.rl_appraisal_type, R.id.rl_cycle, R.id.rl_appraisal_name, R.id.tv_confirm, R.id.rl_sex})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.rl_appraiscal_range:
                Intent intent0 = new Intent(this, KHStatisticalRangeActivity.class);
                // The picker's answer arrives in onActivityResult and is accepted only if its
                // result code equals this request code.
                startActivityForResult(intent0, LKOtherFinalList.ASSESSMENT_STATISAL_RANGE_REQUEST_CODE);
                break;

            case R.id.rl_appraisal_type:
                // Org type can be chosen only for range type 1, and other types ignore the tap.
                // onActivityResult hides the arrow icon to match.
                if (rangeTYPE == 1) {
                    mDialogBranch.setTextTitle("请选择组织类别");
                    isKHZQ = false;
                    isOrgType = true;
                    isSex = false;
                    mDialogBranch.setData(orgTypDatas);
                    mDialogBranch.show();
                }
                break;


            case R.id.rl_cycle:
                mDialogBranch.setTextTitle("请选择周期");
                isKHZQ = true;
                isOrgType = false;
                isSex = false;
                mDialogBranch.setData(zQDatas);
                mDialogBranch.show();
                break;

            case R.id.rl_appraisal_name:
                // Passes the current range, org type and cycle so the name list is filtered. The
                // chosen name comes back through onActivityResult.
                Intent intent = new Intent(this, ChoseAppraisalActivity.class);
                intent.putExtra("ASSESSMENT_STATISAL_RANGE_TYPE", rangeTYPE);
                intent.putExtra("ASSESSMENT_STATISAL_RANGE_ID", rangeID);
                intent.putExtra("ASSESSMENT_STATISAL_BRANCH_TYPE", orgTypeID);
                intent.putExtra("ASSESSMENT_STATISAL_KHZQ", kHZQID);
                startActivityForResult(intent, LKOtherFinalList.CHOSE_KH_NAME_REQUEST_CODE);
                break;

            case R.id.rl_sex:
                mDialogBranch.setTextTitle("请选择性别");
                isKHZQ = false;
                isOrgType = false;
                isSex = true;
                mDialogBranch.setData(sexDatas);
                mDialogBranch.show();
                break;

            case R.id.tv_confirm:
                String rangeName = tv_range.getText().toString();
                String appType = tv_appraisal_type.getText().toString();
                String cycleName = tv_cycle.getText().toString();
                String appraisalName = tv_appraisal_name.getText().toString();
                // Only range and appraisal name are required; org type, cycle, sex and ages may be
                // empty and are sent as they are.
                if (TextUtils.isEmpty(rangeName)) {
                    LKToastUtil.showToastShort("考核范围不能为空");
                } else if (TextUtils.isEmpty(appraisalName)) {
                    LKToastUtil.showToastShort("考核名称不能为空");
                } else {
                    // Ages are trimmed raw text and are not parsed, so empty fields send empty
                    // strings.
                    minAgestr = et_star_age.getText().toString().trim();
                    maxAgetr = et_end_age.getText().toString().trim();

                    // rangeTYPE decides where rangeID goes. For types 2 and 3 it is sent as
                    // companyId with empty region fields; for type 1 it is sent as regionId
                    // together with rangeLevel. Example: type 1 from a stored county sends
                    // regionId=rangeID, regionLevel=rld, companyId empty.
                    if (rangeTYPE == 3) {
                        showLoder();
                        requestData("", "", kHNameID, sexID, "", rangeID, orgTypeID, kHZQID, minAgestr,maxAgetr);
                    } else if (rangeTYPE == 1) {
                        showLoder();
                        requestData(rangeID, rangeLevel, kHNameID, sexID, "", "", orgTypeID, kHZQID,  minAgestr,maxAgetr);
                    } else if (rangeTYPE == 2) {
                        showLoder();
                        requestData("", "", kHNameID, sexID, "", rangeID, "", kHZQID, minAgestr,maxAgetr);
                    }

                }
                break;
        }
    }

    /**
     * 发送统计结果请求
     *
     * @param regionId
     * @param regionLevel
     * @param formId
     * @param sex
     * @param partyBranchId
     * @param companyId
     * @param partyBranchType
     * @param classType
     * @param minAge
     * @param maxAge
     */
    private void requestData(String regionId, String regionLevel, String formId, String sex, String partyBranchId, String companyId, String partyBranchType, String classType, String minAge, String maxAge) {
        // Builds the POST body. The response reaches getData through mHandler as a
        // KHStatisticalBean, and failures go to requestFail. Every caller here passes
        // partyBranchId as empty.
        String sessionid = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionid);
        params.put("regionId", regionId);
        params.put("regionLevel", regionLevel);
        params.put("formId", formId);
        params.put("sex", sex);
        params.put("companyId", companyId);
        params.put("partyBranchId", partyBranchId);
        params.put("partyBranchType", partyBranchType);
        params.put("classType", classType);
        params.put("minAge", minAge);
        params.put("maxAge", maxAge);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findAchievementsFormStatistics", params, KHStatisticalBean.class, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LKOtherFinalList.ASSESSMENT_STATISAL_RANGE_REQUEST_CODE:
                // The picker signals a selection by returning the request code as its result code,
                // and any other result code is ignored.
                if (resultCode == LKOtherFinalList.ASSESSMENT_STATISAL_RANGE_REQUEST_CODE) {
                    if (data == null) {
                        return;
                    }
                    rangeID = data.getStringExtra("ASSESSMENT_STATISAL_RANGE_ID");
                    String rangename = data.getStringExtra("ASSESSMENT_STATISAL_RANGE_NAME");
                    // Defaults to type 1 if the picker leaves the type out.
                    rangeTYPE = data.getIntExtra("ASSESSMENT_STATISAL_RANGE_TYPE", 1);
                    rangeLevel = data.getStringExtra("ASSESSMENT_STATISAL_RANGE_LEVEL");
                    tv_range.setText(rangename);
                    // A new range invalidates the dependent choices, so org type and cycle ids and
                    // all three dependent labels are cleared.
                    orgTypeID = "";
                    kHZQID = "";
                    tv_appraisal_type.setText("");
                    tv_cycle.setText("");
                    tv_appraisal_name.setText("");
                    // The arrow shows only when org type is selectable, matching the rangeTYPE
                    // check in onClick.
                    if (rangeTYPE == 1) {
                        iv_appraisal_type.setVisibility(View.VISIBLE);
                    } else {
                        iv_appraisal_type.setVisibility(View.INVISIBLE);
                    }

                }
                break;

            case LKOtherFinalList.CHOSE_KH_NAME_REQUEST_CODE:
                if (resultCode == LKOtherFinalList.CHOSE_KH_NAME_REQUEST_CODE) {
                    if (data == null) {
                        return;
                    }
                    // The name is kept for display and is forwarded to the result screen as
                    // KH_NAME; the id is what the request sends as formId.
                    khName = data.getStringExtra("KH_NAME");
                    kHNameID = data.getStringExtra("KH_NAME_ID");
                    tv_appraisal_name.setText(khName);
                }
                break;
        }
    }

    @Override
    public void confirmButton(int position) {
        // Changing the cycle clears the appraisal name, because the name list is fetched using the
        // cycle as a filter.
        if (isKHZQ) {
            kHZQ = zQDatas.get(position).getName();
            kHZQID = zQDatas.get(position).getId();
            tv_cycle.setText(kHZQ);
            tv_appraisal_name.setText("");
            kHNameID = "";
        }
        // Changing the org type clears the cycle and the appraisal name below it, since both were
        // chosen under the old type.
        if (isOrgType) {
            String orgName = orgTypDatas.get(position).getName();
            orgTypeID = orgTypDatas.get(position).getId();
            tv_appraisal_type.setText(orgName);
            tv_cycle.setText("");
            kHZQID = "";
            tv_appraisal_name.setText("");
            kHNameID = "";

        }

        // Sex does not filter any other choice, so nothing is cleared.
        if (isSex) {
            String name = sexDatas.get(position).getName();
            sexID = sexDatas.get(position).getId();
            tv_sex.setText(name);
        }
    }

    @Override
    public void confirmButton(String regionID, String regionName) {
        // A search result counts as range type 3, so confirm sends rangeID as companyId and org
        // type stays unselectable. rangeLevel keeps its previous value.
        rangeID = regionID;
        rangeTYPE = 3;
        tv_range.setText(regionName);
        orgTypeID = "";
        kHZQID = "";
        tv_appraisal_type.setText("");
        tv_cycle.setText("");
        tv_appraisal_name.setText("");
        iv_appraisal_type.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onDestroy() {
        // The registration is cleared only if it still points at this instance, so a registration
        // made by another instance is left in place.
        if (SearchBranchInterfaces.getInstance().getRegion() == this) {
            SearchBranchInterfaces.getInstance().setQuestionRegion(null);
        }
        super.onDestroy();

    }
}
