/*
 * Shows the record of one appraisal form for a party member: the form name, type, base score and
 * submit time; the member's name, branch and roles; and the summed self and final scores of the
 * form's plates. initData resolves the member id and posts one detail request, and getData tells
 * the replies apart by bean type. A what-82 message carrying a plate id and list position starts a
 * second request. That request's item list is attached to the plate at the stored position, and
 * the list is redrawn. A SubmitSuccessObj reply only produces a toast.
 */
package com.velneria.partywork.activity.appraisal.oneself;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.CompleteAssessmentDetialAdapter;
import com.velneria.partywork.app.InfoFinlist;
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
public class JXAppraisalInfoActivity extends PartyBaseActivity {
    @LKViewInject(R.id.tv_apprisal_name)
    private TextView tv_apprisal_name;
    @LKViewInject(R.id.tv_score)
    private TextView tv_score;
    @LKViewInject(R.id.tv_end_score)
    private TextView tv_end_score;
    @LKViewInject(R.id.tv_base_score)
    private TextView tv_base_score;
    @LKViewInject(R.id.tv_submit_time)
    private TextView tv_submit_time;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.tv_party_name)
    private TextView tv_party_name;
    @LKViewInject(R.id.tv_belong_branch)
    private TextView tv_belong_branch;
    @LKViewInject(R.id.tv_apprisal_type)
    private TextView tv_apprisal_type;
    @LKViewInject(R.id.rl_no_end)
    private RelativeLayout rl_no_end;
    @LKViewInject(R.id.rl_have_end)
    private RelativeLayout rl_have_end;
    @LKViewInject(R.id.tv_org_type)
    private TextView tv_org_type;
    @LKViewInject(R.id.tv_my_identity)
    private TextView tv_my_identity;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.tv_self_evaluation_end_title)
    private TextView tv_self_evaluation_end_title;
    @LKViewInject(R.id.lv_construcation)
    private NoScrollListView lv_construcation;
    private CompleteAssessmentDetialAdapter mAdapter;
    /**
     * Plates of the loaded form in server order. The adapter reads them, and item lists fetched
     * later are attached to them in place.
     */
    private ArrayList<MyFinalAssessmentDetialBean.AchievementsPlatesBean> mData = new ArrayList<>();
    /**
     * Position of the plate whose items were requested last. The items reply is stored at whatever
     * position this field holds when the reply arrives.
     */
    private int mPosition;
    /**
     * Member whose record is shown. The id is sent with the form request and with every plate
     * request.
     */
    private String partyMemberId;


    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效考核");
        rl_back.setVisibility(View.VISIBLE);
        // Only rl_no_end is hidden; rl_have_end keeps the visibility given by the layout.
        rl_no_end.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        showLoder();
        Intent intent = getIntent();
        String id = intent.getStringExtra("FINAL_ASSESSMENT_ID");
        partyMemberId = intent.getStringExtra("FINAL_ASSESSMENT_MEMBER_ID");
        if (TextUtils.isEmpty(partyMemberId)) {//partyMemberId为空时取当前用户
            partyMemberId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        }
        // The request is posted before the adapter is bound. Its reply arrives later through
        // mHandler and is appended to mData in getData.
        requestData(id, partyMemberId);
        mAdapter = new CompleteAssessmentDetialAdapter(mData, this, mHandler);
        lv_construcation.setAdapter(mAdapter);
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        // A what-82 message carries the plate id in obj and the plate's position in mData in arg1.
        // Other payloads are ignored.
        if (msg.what == 82) {
            if (msg.obj instanceof String) {
                String plateId = (String) msg.obj;
                // Saved before the request is posted, so the items reply can find its plate.
                mPosition = msg.arg1;
                showLoder();
                requestPlateData(plateId, partyMemberId);
            }
        }
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        // Three reply types are handled here: the form detail, a submit result, and one plate's
        // items.
        if (msg.obj instanceof MyFinalAssessmentDetialBean) {
            MyFinalAssessmentDetialBean base = (MyFinalAssessmentDetialBean) msg.obj;
            if (base == null)
                return;
            int status = base.getStatus();
            String errorMsg = base.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    MyFinalAssessmentDetialBean.AchievementsFormBean achievementsFormBean = base.achievementsForm;
                    // Form and record are filled independently, so a missing one leaves only its
                    // own labels at their layout text.
                    if (achievementsFormBean != null) {
                        setData(achievementsFormBean);
                    }
                    //启动的党员对象
                    MyFinalAssessmentDetialBean.AchievementsFormRecordBean achievementsFormRecord = base.achievementsFormRecord;
                    if (achievementsFormRecord != null) {
                        setBranchData(achievementsFormRecord);
                    }
                    //按照章节名称数据填充
                    ArrayList<MyFinalAssessmentDetialBean.AchievementsPlatesBean> plates = base.achievementsPlates;
                    if (plates != null && plates.size() > 0) {
                        int allBaseScore = 0;
                        int endScore = 0;
                        // Sums self and final scores over all plates. Plates with self scores 10
                        // and 20 and final scores 8 and 18 show 30 and 26.
                        for (int i = 0; i < plates.size(); i++) {
                            allBaseScore += plates.get(i).selfScore;
                            endScore += plates.get(i).finalScore;
                        }
                        // Concatenating turns the int into text, since TextView.setText(int) would
                        // treat the number as a string resource id.
                        tv_score.setText("" + allBaseScore);
                        tv_end_score.setText("" + endScore);
                        mData.addAll(plates);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // With no plates, both score labels keep their layout text and the list
                        // stays empty.
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    break;
                // An expired session shows the overtime message and logs out through the
                // application object.
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                // An abnormal status shows the server's own message; any other status value is
                // ignored without feedback.
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(errorMsg);
                    break;
            }
        } else if (msg.obj instanceof SubmitSuccessObj) {
            SubmitSuccessObj successObj = (SubmitSuccessObj) msg.obj;
            if (successObj == null)
                return;
            int status = successObj.getStatus();
            String errorMsg = successObj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // The toast is the only effect; nothing on screen is reloaded.
                    LKToastUtil.showToastShort("提交成功!");
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(errorMsg);
                    break;
            }

        } else if (msg.obj instanceof AchievementsItemsBean) {
            AchievementsItemsBean itemsBean = (AchievementsItemsBean) msg.obj;
            if (itemsBean == null)
                return;
            int status = itemsBean.getStatus();
            String errorMsg = itemsBean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> achievementsItems = itemsBean.achievementsItems;
                    if (achievementsItems != null && achievementsItems.size() > 0) {
                        // Replaces the item list of the plate at mPosition and redraws. mPosition
                        // must still be a valid index into mData.
                        mData.get(mPosition).achievementsItems = achievementsItems;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty items reply leaves the plate's earlier item list as it was.
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(errorMsg);
                    break;
            }
        }
    }

    private void setBranchData(MyFinalAssessmentDetialBean.AchievementsFormRecordBean achievementsFormRecordBean) {
        // A record without a user leaves the name, branch, organisation type and identity labels
        // unset. Without a branch, only the branch and type labels are skipped.
        UserObj baseProfile = achievementsFormRecordBean.user;
        if (baseProfile != null) {
            tv_party_name.setText(baseProfile.getName());
            PartyBranchObj partyBranch = baseProfile.getPartyBranch();
            if (partyBranch != null) {
                tv_belong_branch.setText(partyBranch.getName());
                // Branch name and organisation type both come from the same branch object.
                tv_org_type.setText(partyBranch.getShowType());
            }
            tv_my_identity.setText(baseProfile.getShowOccupation());
        }


    }

    private void setData(MyFinalAssessmentDetialBean.AchievementsFormBean achievementsFormBean) {
        // classType must be non-null, because setClassType calls equals on it.
        tv_apprisal_name.setText(achievementsFormBean.name);
        tv_base_score.setText("" + achievementsFormBean.score);
        setClassType(achievementsFormBean.classType);
        tv_submit_time.setText(achievementsFormBean.showCreateTime);
    }

    /**
     * Maps an organisation code to its label by exact, case-sensitive match. An unknown code
     * leaves the label unchanged, and a null code throws NullPointerException.
     */
    private void setORGType(String orgType) {
        if (orgType.equals("COUNTRYSIDE")) {
            tv_org_type.setText("农村党组织");
        } else if (orgType.equals("OFFICE")) {
            tv_org_type.setText("机关党组织");
        } else if (orgType.equals("COMMUNITY")) {
            tv_org_type.setText("社区党组织");
        } else if (orgType.equals("ENTERPRISES")) {
            tv_org_type.setText("企事业党组织");
        } else if (orgType.equals("SCHOOL")) {
            tv_org_type.setText("学校党组织");
        } else if (orgType.equals("SOCIETY")) {
            tv_org_type.setText("新社会组织党组织");
        } else if (orgType.equals("NONPUBLICOWNERSHIP")) {
            tv_org_type.setText("非公有制企业党组织");
        }
    }

    /**
     * Maps an identity code the same way. Codes match exactly as written, with "other" in lower
     * case unlike the rest, and a null code throws NullPointerException.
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
     * Maps YEAR, MONTH or QUARTER to the annual, monthly or quarterly label. Any other code leaves
     * the label as the layout set it.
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

    @Override
    protected void requestFail(Message msg) {
        // A failure only hides the loader and shows a network-error toast, so a failed plate
        // request leaves that plate unchanged.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent({R.id.back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    //第二次请求下级数据
    private void requestPlateData(String plateId, String partyMemberId) {
        // Posts the session id, plate id and partyMemberId. The reply comes back through mHandler
        // as an AchievementsItemsBean and is handled in getData.
        String sessionid = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionid);
        params.put("plateId", plateId);
        params.put("partyMemberId", partyMemberId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findMySelfAchievementsItemsByPlateId", params, AchievementsItemsBean.class, false);
    }


    private void requestData(String id, String partyMemberId) {
        // The id is the form id taken from the intent. The reply is parsed as
        // MyFinalAssessmentDetialBean, which is the first branch of getData.
        String sessionid = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionid);
        params.put("id", id);
        params.put("partyMemberId", partyMemberId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findMyFinalAchievementsFormDetailInfo", params, MyFinalAssessmentDetialBean.class, false);
    }

}
