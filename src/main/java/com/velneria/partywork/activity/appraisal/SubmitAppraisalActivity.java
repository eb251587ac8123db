/*
 * Lets the user fill in, save as a draft and submit a self-assessment. The record id comes from a
 * JPush notification extra or from an intent extra. A local draft stored under
 * "SAVE_DATA"+userId+recordId is used when it holds plates and its form id matches; otherwise the
 * form is fetched. Message 501 stores a row index, and a child result with request code 61 writes
 * that plate's score and item string. The totals, completion flags and joined item string are then
 * rebuilt. Submit checks that the total is non-zero, does not exceed the base score and that every
 * plate is complete, then posts the joined string. On success it clears the draft and finishes
 * with result 63.
 */
package com.velneria.partywork.activity.appraisal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.appraisal.oneself.OneselfAppraisalActivity;
import com.velneria.partywork.adapter.SubmitAppraisalJSAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.bean.SelfAssessmentDetailBean;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_submit_appraisal)
public class SubmitAppraisalActivity extends PartyBaseActivity{

    @LKViewInject(R.id.titel)
    private TextView tv_title;

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;

    @LKViewInject(R.id.lv_construcation)
    private NoScrollListView lv_construcation;

    @LKViewInject(R.id.tv_apprisal_name)
    private TextView tv_apprisal_name;

    @LKViewInject(R.id.tv_apprisal_type)
    private TextView tv_apprisal_type;

    @LKViewInject(R.id.tv_self_base_score)
    private TextView tv_self_base_score;

    @LKViewInject(R.id.tv_self_score)
    private TextView tv_self_score;

    private SubmitAppraisalJSAdapter mAdapter;

    /**
     * Row index from message 501. The next request-61 result is written onto this plate.
     */
    private int mPosition;

    private Dialog marlDialog;

    private String plateID;

    private String userID;

    /**
     * Upper limit for the summed self score. It is set from the form in setData and checked by
     * both save and submit.
     */
    private int baseScore;

    /**
     * Sum of selfScore over mData. It is rebuilt after every load and child result. A value of 0
     * blocks both save and submit.
     */
    private int totalSelfScole;

    private String listId;

    /**
     * Reset to true on each submit. It is cleared if any plate is not marked complete.
     */
    private boolean isContain=true;

    /**
     * Each plate's non-empty selfItemsAndScores joined in list order. It is cleared and rebuilt in
     * full after every child result.
     */
    private StringBuffer mSelfItemsAndScores;

    private ArrayList<SelfAssessmentDetailBean.AchievementsPlatesBean> mData=new ArrayList<>();

    /**
     * Maps each row index to whether that plate's selfItemsAndScores is non-empty. Submit needs
     * every entry to be true.
     */
    private SparseBooleanArray isComplete=new SparseBooleanArray();

    /**
     * The last form shown. It is stored with the draft and gets the new total and item string
     * after each child result.
     */
    private SelfAssessmentDetailBean.AchievementsFormBean achievementsForm;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效考核");
        rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        userID=LKPrefUtil.getString("userId","");
        mSelfItemsAndScores=new StringBuffer();
        Bundle bundle=getIntent().getExtras();

        // A notification payload wins over the plain extra. A missing "detailId" gives "". A
        // payload that cannot be parsed leaves listId unset.
        if(bundle != null && !TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))){
            try {
                JSONObject obj = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                listId=obj.optString("detailId");
            }catch (JSONException e){

            }
        }else{
            listId=getIntent().getStringExtra("SELF_ASSESSMENT_ID");
        }
        // The key combines the user id and the record id, so drafts for different users or records
        // are kept apart.
        SelfAssessmentDetailBean object= LKPrefUtil.getObject("SAVE_DATA"+userID+listId,new SelfAssessmentDetailBean());
        if(object != null && object.achievementsPlates != null && object.achievementsPlates.size() > 0){
            // A draft is only used when its form id equals listId. Otherwise the form is loaded
            // from the server, the same as when there is no draft.
            if(object.achievementsForm !=null && object.achievementsForm.id.equals(listId)){

                if(object.achievementsForm != null){
                    setData(object.achievementsForm);
                }
                mData.addAll(object.achievementsPlates);
                // The draft's plates give the total. For example, self scores 20, 0 and 35 show
                // 55.
                int selfTotalScore=0;
                for(int i=0;i<mData.size();i++){
                    selfTotalScore=selfTotalScore+mData.get(i).selfScore;
                }
                tv_self_score.setText(selfTotalScore+"");
                totalSelfScole=selfTotalScore;

                // Completion flags and the joined item string are rebuilt from the draft. This
                // lets a saved draft be submitted without opening any plate again.
                for(int i=0;i<mData.size();i++){
                    if(!TextUtils.isEmpty(mData.get(i).selfItemsAndScores)){
                        isComplete.put(i,true);
                        mSelfItemsAndScores.append(mData.get(i).selfItemsAndScores);
                    }else{
                        isComplete.put(i,false);
                    }
                }
            }else{
                showLoder();
                requestData(listId);
            }
        }else{
            showLoder();
            requestData(listId);
        }

        // On the draft path mData is filled before the adapter is created. On the server path
        // mData is filled later in getData, which calls notifyDataSetChanged.
        mAdapter=new SubmitAppraisalJSAdapter(mData,SubmitAppraisalActivity.this,mHandler);
        lv_construcation.setAdapter(mAdapter);
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        switch (msg.what){
            case 501:
                // Only the row index is stored here. The score itself arrives later through
                // onActivityResult with request code 61.
                mPosition=msg.arg1;
                break;
        }
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof SelfAssessmentDetailBean) {
            SelfAssessmentDetailBean jxAppraisalBean= (SelfAssessmentDetailBean) msg.obj;
            String level=jxAppraisalBean.level;
            if(level.equals("A")){
                SelfAssessmentDetailBean.AchievementsFormBean achievementsForm=jxAppraisalBean.achievementsForm;
                if(achievementsForm != null){
                    setData(achievementsForm);
                }
                ArrayList<SelfAssessmentDetailBean.AchievementsPlatesBean> dataList=jxAppraisalBean.achievementsPlates;
                if(dataList != null && dataList.size() > 0){
                    mData.addAll(dataList);
                    int selfTotalScore=0;
                    // Same rebuild as the draft path. For example, three plates where only rows 0
                    // and 2 have item strings give flags true, false, true, and a buffer holding
                    // those two strings in order.
                    for(int i=0;i<mData.size();i++){
                        selfTotalScore=selfTotalScore+mData.get(i).selfScore;
                        if(!TextUtils.isEmpty(mData.get(i).selfItemsAndScores)){
                            isComplete.put(i,true);
                            mSelfItemsAndScores.append(mData.get(i).selfItemsAndScores);
                        }else{
                            isComplete.put(i,false);
                        }
                    }
                    totalSelfScole=selfTotalScore;
                    tv_self_score.setText(selfTotalScore+"");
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
                // The draft is removed once the server accepts the submission, so the next visit
                // to this record loads from the server.
                LKPrefUtil.clearSP("SAVE_DATA"+userID+listId);
                Intent intent=new Intent(SubmitAppraisalActivity.this, OneselfAppraisalActivity.class);
                // The caller receives result code 63 before this screen closes.
                setResult(63,intent);
                finish();
            }else if(level.equals("D")){
                ExitManager.getInstance().exitLogin();
            }else if(level.equals("E")){
                LKToastUtil.showToastShort(submitSuccessObj.msgContent+"");
            }
        }
    }

    /**
     * Also stores the form and its base score. The form's selfScore is shown at first, then
     * replaced by the summed total once plates are counted.
     */
    private void setData(SelfAssessmentDetailBean.AchievementsFormBean achievementsForm) {
        this.achievementsForm=achievementsForm;
        tv_apprisal_name.setText(achievementsForm.name);
        setClassType(tv_apprisal_type,achievementsForm.classType);
        tv_self_base_score.setText(achievementsForm.score+"");
        baseScore=achievementsForm.score;
        tv_self_score.setText(achievementsForm.selfScore+"");
    }

    /**
     * Labels the period in tv_apprisal_type for YEAR, MONTH or QUARTER. Any other code leaves the
     * text unchanged.
     */
    private void setClassType(TextView tv_classType,String type) {
        if(type.equals("YEAR")){
            tv_apprisal_type.setText("年度考核");
        }else if(type.equals("MONTH")){
            tv_apprisal_type.setText("月考核");
        }else if(type.equals("QUARTER")){
            tv_apprisal_type.setText("季度考核");
        }
    }

    @Override
    protected void requestFail(Message message) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent(value = {R.id.back,R.id.tv_save,R.id.tv_submit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:

                finish();
                break;
            case R.id.tv_save:
                // A zero total means no plate has been scored, so nothing is saved.
                if (totalSelfScole == 0) {
                    LKToastUtil.showToastShort("请选择子项进行评分");
                    break;
                }
                // The total may equal the base score but not exceed it. For example, base 100 with
                // a total of 105 is refused, while 100 is allowed.
                if(baseScore < totalSelfScole){
                    LKToastUtil.showToastShort("自评总分不得大于基础分");
                    break;
                }
                // The draft stores the current mData list and form under the same key that
                // initData reads.
                SelfAssessmentDetailBean bean=new SelfAssessmentDetailBean();
                bean.achievementsPlates=mData;
                bean.achievementsForm=achievementsForm;
                LKPrefUtil.putObject("SAVE_DATA"+userID+listId,bean);
                LKToastUtil.showToastShort("保存成功!");
                break;
            case R.id.tv_submit:
                // Cleared first, so the result of an earlier submit attempt does not carry over.
                isContain=true;
                if(totalSelfScole == 0){
                    LKToastUtil.showToastShort("请选择子项进行评分");
                    break;
                }
                if(baseScore < totalSelfScole){
                    LKToastUtil.showToastShort("自评总分不得大于基础分");
                    break;
                }

                // Keys 0 to n-1 were all put during the last rebuild. A single false flag is
                // enough to block the submit.
                for(int i=0;i<isComplete.size();i++){
                    if(!isComplete.get(i)){
                        isContain=false;
                    }
                }
                if(!isContain){
                    LKToastUtil.showToastShort("请完成所有子项评分");
                    break;
                }
                // An empty buffer sends nothing and shows no message. For example, a 12-character
                // buffer posts its first 11 characters.
                if(mSelfItemsAndScores.length() > 0){
                    // send without the trailing separator; the buffer itself keeps it
                    String selfItemsAndScores=mSelfItemsAndScores.substring(0,mSelfItemsAndScores.length()-1);
                    showLoder();
                    LKLogUtil.e("上传的数据"+selfItemsAndScores);
                    submitData(listId,selfItemsAndScores);
                }
                break;
        }
    }

    /**
     * Posts the session id and the record id. The reply is parsed as SelfAssessmentDetailBean and
     * handled in the first branch of getData.
     */
    private void requestData(String id){
        String sessionId= LKPrefUtil.getString("SESSIONID","");
        HashMap<String,Object> params=new HashMap<>();
        params.put("SESSIONID",sessionId);
        params.put("id",id);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8080/pmc/mobile/findMySelfAchievementsFormDetailInfo",params,SelfAssessmentDetailBean.class,false);
    }

    /**
     * scoreId carries the joined item string under "selfItemsAndScores". The reply is parsed as
     * SubmitSuccessObj.
     */
    private void submitData(String id,String scoreId){
        String sessionId= LKPrefUtil.getString("SESSIONID","");
        HashMap<String,Object> params=new HashMap<>();
        params.put("SESSIONID",sessionId);
        params.put("id",id);
        params.put("selfItemsAndScores",scoreId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8080/pmc/mobile/saveMySelfAchievements",params,SubmitSuccessObj.class,false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Only request code 61 with result code 61 is handled. Any other result leaves all
            // state unchanged.
            case 61:
                if(61 == resultCode){
                    // The buffer is emptied before the rebuild, otherwise strings from earlier
                    // plates would be appended twice.
                    mSelfItemsAndScores.delete(0,mSelfItemsAndScores.length());
                    int selfTotalScore=0;
                    // A missing score extra counts as 0 for this plate.
                    int score=data.getIntExtra("SELF_SELF_ASSESSMENT_SCORE",0);
                    String selfItemsAndScores=data.getStringExtra("SELF_ASSESSMENT_SCORE_SUB");
                    mData.get(mPosition).selfScore=score;
                    mData.get(mPosition).selfItemsAndScores=selfItemsAndScores;
                    mAdapter.notifyDataSetChanged();

                    // All plates are summed again, not only the changed one. For example, totals
                    // of 20 and 35 with row 1 changed to 40 give 60.
                    for(int i=0;i<mData.size();i++){
                        selfTotalScore=selfTotalScore+mData.get(i).selfScore;
                        if(!TextUtils.isEmpty(mData.get(i).selfItemsAndScores)){
                            isComplete.put(i,true);
                            mSelfItemsAndScores.append(mData.get(i).selfItemsAndScores);
                        }else{
                            isComplete.put(i,false);
                        }
                    }
                    totalSelfScole=selfTotalScore;
                    tv_self_score.setText(selfTotalScore+"");

                    //同步自评父内容
                    achievementsForm.selfScore=selfTotalScore;
                    // The form gets the joined string and the new total, so a draft saved next
                    // stays in line with the plates.
                    achievementsForm.selfItemsAndScores=mSelfItemsAndScores.toString();
                }
                break;
        }
    }
}
