/*
 * Shows a finished performance assessment as a read-only screen. initData takes the record id and
 * member id from the intent and posts a detail request. getData tells replies apart by their
 * class, since every request answers through mHandler. A detail reply fills the header, the branch
 * info and the plate list in mData, which the adapter shares. Message 82 from the adapter gives a
 * plate id and a row index: mPosition keeps the index, the items for that plate are requested, and
 * the reply is stored on the row at mPosition.
 */
package com.velneria.partywork.activity.appraisal;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.CompleteAssessmentDetialAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.bean.AchievementsItemsBean;
import com.velneria.partywork.bean.MyFinalAssessmentDetialBean;
import com.velneria.partywork.bean.SubmitSuccessObj;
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
public class JXAppraisalInfoActivity extends PartyBaseActivity{

    @LKViewInject(R.id.titel)
    private TextView tv_title;

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;

    @LKViewInject(R.id.lv_construcation)
    private NoScrollListView lv_construcation;

    @LKViewInject(R.id.rl_no_end)
    private RelativeLayout rl_no_end;

    @LKViewInject(R.id.rl_have_end)
    private RelativeLayout rl_have_end;

    @LKViewInject(R.id.tv_apprisal_name)
    private TextView tv_apprisal_name;

    @LKViewInject(R.id.tv_apprisal_type)
    private TextView tv_apprisal_type;

    @LKViewInject(R.id.tv_self_evaluation_end_title)
    private TextView tv_self_evaluation_end_title;

    @LKViewInject(R.id.tv_party_name)
    private TextView tv_party_name;

    @LKViewInject(R.id.tv_belong_branch)
    private TextView tv_belong_branch;

    @LKViewInject(R.id.tv_org_type)
    private TextView tv_org_type;

    @LKViewInject(R.id.tv_my_identity)
    private TextView tv_my_identity;

    @LKViewInject(R.id.tv_base_score)
    private TextView tv_base_score;

    @LKViewInject(R.id.tv_score)
    private TextView tv_score;

    @LKViewInject(R.id.tv_end_score)
    private TextView tv_end_score;

    @LKViewInject(R.id.tv_submit_time)
    private TextView tv_submit_time;

    private CompleteAssessmentDetialAdapter mAdapter;

    private ArrayList<MyFinalAssessmentDetialBean.AchievementsPlatesBean> mData=new ArrayList<>();

    /**
     * Row index of the plate whose items were last requested. dataUpdating sets it before the
     * request goes out, so the AchievementsItemsBean reply is put on that row.
     */
    private int mPosition;
    /**
     * Comes from the intent extra, or falls back to the stored user id. Both the detail request
     * and every later plate request send it.
     */
    private String partyMemberId;
    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效考核");
        rl_back.setVisibility(View.VISIBLE);
        // Only the no-end block is hidden here. rl_have_end keeps the visibility the layout gives
        // it.
        rl_no_end.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {

        // The loader is dismissed at the start of getData or in requestFail, whichever reply comes
        // back.
        showLoder();
        String listId=getIntent().getStringExtra("FINAL_ASSESSMENT_ID");
        partyMemberId=getIntent().getStringExtra("FINAL_ASSESSMENT_MEMBER_ID");
        // When the caller passes no member id, the record is read for the signed-in user under the
        // "userId" preference, or "" if that is unset.
        if(TextUtils.isEmpty(partyMemberId)){
            partyMemberId= LKPrefUtil.getString("userId","");
        }
        requestData(listId,partyMemberId);

        // The adapter gets mHandler, so its row actions come back as messages to dataUpdating, not
        // as direct calls.
        mAdapter=new CompleteAssessmentDetialAdapter(mData,JXAppraisalInfoActivity.this,mHandler);
        lv_construcation.setAdapter(mAdapter);
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        switch (msg.what){
            case 82:
                // arg1 holds the row index and obj holds the plate id. A message 82 whose obj is
                // not a String is ignored.
                if(msg.obj instanceof String) {
                    String id=(String) msg.obj;
                    mPosition=msg.arg1;
                    showLoder();
                    requestPlateData(id);
                }
                break;
        }
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        // Each reply class has its own branch. Objects of any other type are dropped, and only the
        // loader is dismissed.
        if (msg.obj instanceof MyFinalAssessmentDetialBean) {
            MyFinalAssessmentDetialBean jxAppraisalBean= (MyFinalAssessmentDetialBean) msg.obj;
            // For each reply type the level means the same thing: "A" is success, "D" logs out
            // through ExitManager, and "E" shows the server's msgContent. Any other level does
            // nothing.
            String level=jxAppraisalBean.level;
            if(level.equals("A")){
                MyFinalAssessmentDetialBean.AchievementsFormBean achievementsForm=jxAppraisalBean.achievementsForm;
                if(achievementsForm != null){
                    setData(achievementsForm);
                }
                MyFinalAssessmentDetialBean.AchievementsFormRecordBean achievementsFormRecord=jxAppraisalBean.achievementsFormRecord;
                if(achievementsFormRecord != null){
                    setBranchData(achievementsFormRecord);
                }
                ArrayList<MyFinalAssessmentDetialBean.AchievementsPlatesBean> dataList=jxAppraisalBean.achievementsPlates;
                // The header totals are the int sums over all plates. For example, plates with
                // self scores 10 and 15 and final scores 8 and 12 show 25 and 20.
                if(dataList != null && dataList.size() > 0){
                    int totalSelfScore=0;
                    int totalFinalScore=0;
                    for(int i=0;i<dataList.size();i++){
                        totalSelfScore=totalSelfScore+dataList.get(i).selfScore;
                        totalFinalScore=totalFinalScore+dataList.get(i).finalScore;
                    }
                    tv_score.setText(totalSelfScore+"");
                    tv_end_score.setText(totalFinalScore+"");
                    // The plates are appended to the list the adapter already holds.
                    // notifyDataSetChanged then redraws the rows.
                    mData.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                }else{
                    LKToastUtil.showToastShort("暂无数据");
                }
            }else if(level.equals("D")){
                ExitManager.getInstance().exitLogin();
            }else if(level.equals("E")){
                LKToastUtil.showToastShort(jxAppraisalBean.msgContent+"");
            }
        }else if(msg.obj instanceof SubmitSuccessObj){
            SubmitSuccessObj submitSuccessObj= (SubmitSuccessObj) msg.obj;
            String level=submitSuccessObj.level;
            if(level.equals("A")){
                LKToastUtil.showToastShort("提交成功!");
            }else if(level.equals("D")){
                ExitManager.getInstance().exitLogin();
            }else if(level.equals("E")){
                LKToastUtil.showToastShort(submitSuccessObj.msgContent+"");
            }
        }else if(msg.obj instanceof AchievementsItemsBean){
            AchievementsItemsBean jxAppraisalBean= (AchievementsItemsBean) msg.obj;
            String level=jxAppraisalBean.level;
            if(level.equals("A")){
                ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> dataList=jxAppraisalBean.achievementsItems;
                if(dataList != null && dataList.size() > 0){
                    // The fetched items replace that plate's achievementsItems list in place. An
                    // empty or null reply only shows the no-data toast and leaves the row
                    // unchanged.
                    mData.get(mPosition).achievementsItems=dataList;
                    mAdapter.notifyDataSetChanged();
                }else{
                    LKToastUtil.showToastShort("暂无数据");
                }
            }else if(level.equals("D")){
                ExitManager.getInstance().exitLogin();
            }else if(level.equals("E")){
                LKToastUtil.showToastShort(jxAppraisalBean.msgContent+"");
            }
        }
    }

    /**
     * Fills the member and branch fields from the form record. The branch type and occupation
     * codes are shown as labels.
     */
    private void setBranchData(MyFinalAssessmentDetialBean.AchievementsFormRecordBean achievementsFormRecord) {
        tv_party_name.setText(achievementsFormRecord.partyMemberName);
        tv_belong_branch.setText(achievementsFormRecord.partyBranchName);
        setORGType(achievementsFormRecord.partyBranchType);
        setIdentityType(achievementsFormRecord.partyMemberOccupation);
    }

    @Override
    protected void requestFail(Message message) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * Fills the form header: name, base score, assessment period and creation time.
     */
    private void setData(MyFinalAssessmentDetialBean.AchievementsFormBean achievementsForm) {

        tv_apprisal_name.setText(achievementsForm.name);
        tv_base_score.setText(achievementsForm.score+"");
        setClassType(achievementsForm.classType);
        tv_submit_time.setText(achievementsForm.showCreateTime);
    }

    /**
     * Matches the code exactly, case included, against seven known values. An unknown code leaves
     * tv_org_type as it was.
     */
    private void setORGType(String type) {

        if(type.equals("COUNTRYSIDE")){
            tv_org_type.setText("农村党组织");
        }else if(type.equals("OFFICE")){
            tv_org_type.setText("机关党组织");
        }else if(type.equals("COMMUNITY")){
            tv_org_type.setText("社区党组织");
        }else if(type.equals("ENTERPRISES")){
            tv_org_type.setText("企事业党组织");
        }else if(type.equals("SCHOOL")){
            tv_org_type.setText("学校党组织");
        }else if(type.equals("SOCIETY")){
            tv_org_type.setText("新社会组织党组织");
        }else if(type.equals("NONPUBLICOWNERSHIP")){
            tv_org_type.setText("非公有制企业党组织");
        }
    }

    /**
     * Matching is exact and case-sensitive, so the last case only matches the lowercase "other".
     * Any unlisted code leaves tv_my_identity unchanged.
     */
    private void setIdentityType(String type) {

        if(type.equals("WORKER")){
            tv_my_identity.setText("工人");
        }else if(type.equals("HUSBANDRY")){
            tv_my_identity.setText("农牧渔民");
        }else if(type.equals("SKILL")){
            tv_my_identity.setText("企业技术");
        }else if(type.equals("INSTIT")){
            tv_my_identity.setText("事业单位");
        }else if(type.equals("PARTYOFFICES")){
            tv_my_identity.setText("党政机关");
        }else if(type.equals("STUDENT")){
            tv_my_identity.setText("学生");
        }else if(type.equals("RETIRE")){
            tv_my_identity.setText("退休");
        }else if(type.equals("other")){
            tv_my_identity.setText("其他");
        }
    }

    /**
     * Maps the YEAR, MONTH and QUARTER codes to period labels. Any other code leaves the text
     * unchanged.
     */
    private void setClassType(String type) {
        if(type.equals("YEAR")){
            tv_apprisal_type.setText("年度考核");
        }else if(type.equals("MONTH")){
            tv_apprisal_type.setText("月考核");
        }else if(type.equals("QUARTER")){
            tv_apprisal_type.setText("季度考核");
        }
    }

    @LKEvent(value = {R.id.back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Posts the session id (or "" if none is stored), the plate id and partyMemberId. The reply is
     * parsed as AchievementsItemsBean and reaches getData through mHandler.
     */
    private void requestPlateData(String id){
        String sessionId= LKPrefUtil.getString("SESSIONID","");
        HashMap<String,Object> params=new HashMap<>();
        params.put("SESSIONID",sessionId);
        params.put("plateId",id);
        params.put("partyMemberId",partyMemberId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8080/pmc/mobile/findMySelfAchievementsItemsByPlateId",params,AchievementsItemsBean.class,false);
    }

    /**
     * Posts the session id, the record id and the member id. The reply is parsed as
     * MyFinalAssessmentDetialBean and is handled in the first branch of getData.
     */
    private void requestData(String id,String partyMemberId){
        String sessionId= LKPrefUtil.getString("SESSIONID","");
        HashMap<String,Object> params=new HashMap<>();
        params.put("SESSIONID",sessionId);
        params.put("id",id);
        params.put("partyMemberId",partyMemberId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8080/pmc/mobile/findMyFinalAchievementsFormDetailInfo",params,MyFinalAssessmentDetialBean.class,false);
    }
}
