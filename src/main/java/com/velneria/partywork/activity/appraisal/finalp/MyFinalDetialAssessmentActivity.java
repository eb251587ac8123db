/*
 * Shows one party member's final performance assessment and loads the scored items of each plate
 * on demand. initData reads the form id and member id from the intent and posts a detail request,
 * and every response comes back through mHandler into getData, which picks its branch by the type
 * of the response object. A detail response fills the header, the member's branch fields, the
 * summed self score and the plate list held by the adapter. When the adapter posts message 80 with
 * a plate id and position, dataUpdating records the position in mPosition and requests that
 * plate's items, which getData then stores in the plate at that position.
 */
package com.velneria.partywork.activity.appraisal.finalp;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.MyFinalAssessmentAdapter;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.AchievementsItemsBean;
import com.velneria.partywork.bean.MyFinalAssessmentDetialBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_jx_appraisal_info)
public class MyFinalDetialAssessmentActivity extends PartyBaseActivity {
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.rl_no_end)
    private RelativeLayout rl_no_end;
    @LKViewInject(R.id.rl_have_end)
    private RelativeLayout rl_have_end;
    @LKViewInject(R.id.tv_apprisal_name)
    private TextView tv_apprisal_name;
    @LKViewInject(R.id.tv_base_score)
    private TextView tv_base_score;
    @LKViewInject(R.id.tv_self_base_score)
    private TextView tv_self_base_score;
    @LKViewInject(R.id.tv_end_score)
    private TextView tv_end_score;
    @LKViewInject(R.id.tv_score)
    private TextView tv_score;
    @LKViewInject(R.id.tv_self_evaluation_end_title)
    private TextView tv_self_evaluation_end_title;
    @LKViewInject(R.id.tv_self_score)
    private TextView tv_self_score;
    @LKViewInject(R.id.lv_construcation)
    private NoScrollListView lv_construcation;
    @LKViewInject(R.id.tv_party_name)
    private TextView tv_party_name;
    @LKViewInject(R.id.tv_my_identity)
    private TextView tv_my_identity;
    @LKViewInject(R.id.tv_org_type)
    private TextView tv_org_type;
    @LKViewInject(R.id.tv_belong_branch)
    private TextView tv_belong_branch;
    @LKViewInject(R.id.tv_submit_time)
    private TextView tv_submit_time;
    @LKViewInject(R.id.tv_apprisal_type)
    private TextView tv_apprisal_type;
    /**
     * Backing list shared with mAdapter; the adapter renders this same list object, so changes
     * reach the screen only after notifyDataSetChanged.
     */
    private ArrayList<MyFinalAssessmentDetialBean.AchievementsPlatesBean> mData = new ArrayList<>();
    private MyFinalAssessmentAdapter mAdapter;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效考核");
        rl_back.setVisibility(View.VISIBLE);
        // The block bound to rl_have_end stays hidden on this screen.
        rl_have_end.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        String formId = getIntent().getStringExtra("FINAL_ASSESSMENT_ID");
        // Member id is optional in the intent; when it is missing or empty the logged-in user's id
        // from preferences is used, so the screen then shows the caller's own assessment.
        String memberId = getIntent().getStringExtra("FINAL_ASSESSMENT_MEMBER_ID");
        if (TextUtils.isEmpty(memberId)) {
            memberId = LKPrefUtil.getString("userId", "");
        }
        // The loader shown here is dismissed in getData or requestFail, whichever the handler
        // delivers.
        showLoder();
        requestData(formId, memberId);

        // The adapter gets mHandler so it can post message 80 back to dataUpdating when a plate's
        // items are needed.
        mAdapter = new MyFinalAssessmentAdapter(mData, this, mHandler);
        lv_construcation.setAdapter(mAdapter);
    }

    /**
     * Position of the plate whose items were last requested; the items response carries no
     * position, so it is written into the plate at whatever index this holds when it arrives.
     */
    private int mPosition;

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        // the adapter asks for the items of the plate at position arg1
        if (msg.what == 80 && msg.obj instanceof String) {
            String plateId = (String) msg.obj;
            mPosition = msg.arg1;
            showLoder();
            requestPlateData(plateId);
        }
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        // One handler serves all three requests, so the response class decides which branch runs:
        // the detail form, a submit result, or a plate's items.
        if (msg.obj instanceof MyFinalAssessmentDetialBean) {
            // This local shadows the field of the same name, which is why the plate list is
            // reached below as this.mData.
            MyFinalAssessmentDetialBean mData = (MyFinalAssessmentDetialBean) msg.obj;
            if (mData == null) return;
            int status = mData.getStatus();
            String mMsg = mData.getMsg();
            // A status other than the three handled values falls through silently, with only the
            // loader dismissed.
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    MyFinalAssessmentDetialBean.AchievementsFormBean achievementsForm = mData.achievementsForm;
                    if (achievementsForm != null) {
                        setData(achievementsForm);
                    }
                    MyFinalAssessmentDetialBean.AchievementsFormRecordBean achievementsFormRecord = mData.achievementsFormRecord;
                    if (achievementsFormRecord != null) {
                        setBranchData(achievementsFormRecord);
                    }
                    ArrayList<MyFinalAssessmentDetialBean.AchievementsPlatesBean> achievementsPlates = mData.achievementsPlates;
                    // With no plates the list is left as it was, tv_self_score keeps its layout
                    // text, and a short toast is shown.
                    if (achievementsPlates != null && achievementsPlates.size() > 0) {
                        // Self score is the sum over the plates, e.g. plates with selfScore 10, 15
                        // and 5 give 30 in tv_self_score.
                        int mToltalScore = 0;
                        for (int i = 0; i < achievementsPlates.size(); i++) {
                            mToltalScore +=achievementsPlates.get(i).selfScore;
                        }
                        tv_self_score.setText(""+mToltalScore);
                        // Plates are appended to the list, not swapped in, so the list grows by
                        // each successful detail response.
                        this.mData.addAll(achievementsPlates);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    // On a session timeout every branch toasts the login message and then logs the
                    // user out through the application.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(mMsg);
                    break;
            }
        } else if (msg.obj instanceof SubmitSuccessObj) {
            SubmitSuccessObj mData = (SubmitSuccessObj) msg.obj;
            if (mData == null) return;
            int status = mData.getStatus();
            String mMsg = mData.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    LKToastUtil.showToastShort("提交成功!");
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(mMsg);
                    break;
            }
        } else if (msg.obj instanceof AchievementsItemsBean) {
            AchievementsItemsBean mData = (AchievementsItemsBean) msg.obj;
            if (mData == null) return;
            int status = mData.getStatus();
            String mMsg = mData.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> achievementsItems = mData.achievementsItems;
                    if (achievementsItems != null && achievementsItems.size() > 0) {
                        // Replaces the item list of the plate at mPosition; an empty or null
                        // result leaves that plate's items unchanged but still shows a toast.
                        this.mData.get(mPosition).achievementsItems = achievementsItems;
                    } else {
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    // Refresh runs in both the found and empty cases, so the adapter redraws the
                    // plate either way.
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(mMsg);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        // Called for any of the requests, so it only hides the loader and shows a generic network
        // toast without knowing which call failed.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * Name, branch name, branch display type and occupation come from the record's user; each
     * field is set only when user and branch are present, so missing parts leave the layout text
     * in place.
     */
    private void setBranchData(MyFinalAssessmentDetialBean.AchievementsFormRecordBean data) {
        UserObj user = data.user;
        if (user != null) {
            tv_party_name.setText(user.getName());
            PartyBranchObj partyBranch = user.getPartyBranch();
            if (partyBranch != null) {
                tv_belong_branch.setText(partyBranch.getName());
                tv_org_type.setText(partyBranch.getShowType());
            }
            tv_my_identity.setText(user.getShowOccupation());
        }
    }

    /**
     * Fills the form header; the form's own score goes to tv_self_base_score and the class type
     * code is turned into a label by setClassType.
     */
    private void setData(MyFinalAssessmentDetialBean.AchievementsFormBean data) {
        tv_apprisal_name.setText(data.name);
        setClassType(data.classType);
        tv_self_base_score.setText(""+data.score);
        tv_submit_time.setText(data.showCreateTime);

    }

    /**
     * Maps an organisation type code to its display label in tv_org_type; an empty code returns at
     * once and an unknown code leaves the text unchanged.
     */
    private void setORGType(String mOrgType) {
        if (TextUtils.isEmpty(mOrgType)) {
            return;
        }
        if (mOrgType.equals("COUNTRYSIDE")) {
            tv_org_type.setText("农村党组织");
        } else if (mOrgType.equals("OFFICE")) {
            tv_org_type.setText("机关党组织");
        } else if (mOrgType.equals("COMMUNITY")) {
            tv_org_type.setText("社区党组织");
        } else if (mOrgType.equals("ENTERPRISES")) {
            tv_org_type.setText("国家企事业党组织");
        } else if (mOrgType.equals("SCHOOL")) {
            tv_org_type.setText("学校党组织");
        } else if (mOrgType.equals("SOCIETY")) {
            tv_org_type.setText("新社会组织党组织");
        } else if (mOrgType.equals("NONPUBLICOWNERSHIP")) {
            tv_org_type.setText("非公有制企业党组织");
        } else if (mOrgType.equals("OTHER")) {
            tv_org_type.setText("其它类型党组织");
        }
    }

    /**
     * Maps an occupation code to a display label in tv_my_identity; codes are compared
     * case-sensitively, and any code not listed leaves the text unchanged.
     */
    private void setIdentityType(String identityType) {
        if (identityType.equals("WORKER")) {
            tv_my_identity.setText("工人");
        } else if (identityType.equals("HUSBANDRY")) {
            tv_my_identity.setText("农牧渔民");
        } else if (identityType.equals("SKILL")) {
            tv_my_identity.setText("企业技术");
        } else if (identityType.equals("INSTIT")) {
            tv_my_identity.setText("事业单位");
        } else if (identityType.equals("PARTYOFFICES")) {
            tv_my_identity.setText("党政机关");
        } else if (identityType.equals("STUDENT")) {
            tv_my_identity.setText("学生");
        } else if (identityType.equals("RETIRE")) {
            tv_my_identity.setText("退休");
        } else if (identityType.equals("other")) {
            tv_my_identity.setText("其他");
        }
    }

    /**
     * Maps YEAR, MONTH and QUARTER to their labels in tv_apprisal_type; any other code leaves the
     * label unchanged.
     */
    private void setClassType(String classType) {
        if (classType.equals("YEAR")) {
            tv_apprisal_type.setText("年度考核");
        } else if (classType.equals("MONTH")) {
            tv_apprisal_type.setText("月考核");
        } else if (classType.equals("QUARTER")) {
            tv_apprisal_type.setText("季度考核");
        }
    }


    /**
     * Bound through the annotation to the back view only; tapping it closes the activity.
     */
    @LKEvent(value = {R.id.back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void requestPlateData(String plateId) {
        // Every request sends the stored session id, or an empty string when none is saved.
        String mSSID = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("SESSIONID", mSSID);
        parameter.put("plateId", plateId);

        // The response is parsed into AchievementsItemsBean, which is the type getData checks to
        // route it to the items branch.
        LKPostRequest.getData(mHandler,
                "http://203.0.113.10:8087/wn/mobile/findMySelfAchievementsItemsByPlateId", parameter,
                AchievementsItemsBean.class, false);
    }


    /**
     * Posts the form id as id and the member id as partyMemberId; the response is parsed into
     * MyFinalAssessmentDetialBean for the detail branch of getData.
     */
    private void requestData(String planId, String partyMemberId) {
        String mSSID = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("SESSIONID", mSSID);
        parameter.put("id", planId);
        parameter.put("partyMemberId", partyMemberId);

        LKPostRequest.getData(mHandler,
                "http://203.0.113.10:8087/wn/mobile/findMyFinalAchievementsFormDetailInfo", parameter,
                MyFinalAssessmentDetialBean.class, false);
    }
}
