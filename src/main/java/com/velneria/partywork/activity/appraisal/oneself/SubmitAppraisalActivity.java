/*
 * Shows one self-assessment form with its plates and lets the user keep a local draft or submit
 * the scored items to the server. The form id comes from a notification payload or an intent
 * extra. A stored draft, keyed by user id and form id, is reused when it matches; otherwise the
 * detail is fetched and getData fills the header and list. A message with what 501 picks the row
 * being scored, onActivityResult writes the returned score into it, and countSelfScores rebuilds
 * the total, per-plate completeness and the joined item string that submit sends. A successful
 * submit deletes the draft and returns the refresh result to the caller.
 */
package com.velneria.partywork.activity.appraisal.oneself;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.SubmitAppraisalJSAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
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
public class SubmitAppraisalActivity extends PartyBaseActivity {

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;


    @LKViewInject(R.id.titel)
    private TextView tv_title;

    @LKViewInject(R.id.tv_apprisal_name)
    private TextView tv_apprisal_name;

    @LKViewInject(R.id.tv_apprisal_type)
    private TextView tv_apprisal_type;

    @LKViewInject(R.id.tv_self_base_score)
    private TextView tv_self_base_score;

    @LKViewInject(R.id.tv_self_score)
    private TextView tv_self_score;

    @LKViewInject(R.id.lv_construcation)
    private NoScrollListView lv_construcation;

    //listview数据
    private ArrayList<SelfAssessmentDetailBean.AchievementsPlatesBean> mData = new ArrayList<>();
    /**
     * Built over mData itself, so appending to mData and calling notifyDataSetChanged refreshes
     * the list.
     */
    private SubmitAppraisalJSAdapter mAdapter;

    //保存数据。SharePreference取值用。
    private String userID;
    /**
     * Form id; also part of the draft key "SAVE_DATA" + userID + listId, so drafts are kept per
     * user and per form.
     */
    private  String listId;
    private String plateID;
    /**
     * Sum of plate self scores from the last countSelfScores; save and submit both refuse 0 or any
     * total above baseScore.
     */
    private int totalSelfScole;
    private int baseScore;

    /**
     * Form header last shown; stored with the plates in a draft and updated after each plate is
     * scored.
     */
    private SelfAssessmentDetailBean.AchievementsFormBean achievementsForm;
    //listView数据是否是完整的。
    private SparseBooleanArray isComplete  = new SparseBooleanArray();
    /**
     * Outcome of the completeness check, reset to true on every submit click.
     */
    private boolean isContain = true;
    //当前被选择的
    private int mPosition;
    private Dialog marlDialog;
    /**
     * Joined selfItemsAndScores of every plate that has them, in list order; submit sends it
     * without its last character.
     */
    private StringBuffer mSelfItemsAndScores ;
    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效考核");
        rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Empty string when no user id is stored.
        userID = LKPrefUtil.getString(InfoFinlist.USER_ID,"");
        mSelfItemsAndScores = new StringBuffer();
        Bundle bundle = getIntent().getExtras();
        // A launch from a notification carries a JSON extra whose detailId is the form id; a JSON
        // parse error is ignored and leaves listId null. Otherwise the id is read from the
        // SELF_ASSESSMENT_ID extra.
        if(bundle != null && !TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))){
            try {
                JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                listId = jsonObject.optString("detailId");
            }catch (JSONException e){

            }
        }else{
            listId = getIntent().getStringExtra("SELF_ASSESSMENT_ID");
        }

        // The draft is reused only if it has plates and its form id equals listId; an empty or
        // mismatched draft falls through to a network fetch.
        SelfAssessmentDetailBean selfAssessmentDetailBean = LKPrefUtil.getObject("SAVE_DATA" + userID + listId,new SelfAssessmentDetailBean());
        if(selfAssessmentDetailBean == null || selfAssessmentDetailBean.achievementsPlates == null || selfAssessmentDetailBean.achievementsPlates.size() <= 0){
            showLoder();
            requestData(listId);
        }else if(selfAssessmentDetailBean.achievementsForm != null && selfAssessmentDetailBean.achievementsForm.id.equals(listId)){
            if(selfAssessmentDetailBean.achievementsForm != null){
                setData(selfAssessmentDetailBean.achievementsForm);
            }
            // On this path the list is filled before the adapter exists, so no notify is needed;
            // on the fetch path getData notifies instead.
            mData.addAll(selfAssessmentDetailBean.achievementsPlates);
            countSelfScores();
        }else{
            showLoder();
            requestData(listId);
        }


        mAdapter = new SubmitAppraisalJSAdapter(mData,this,mHandler);
        lv_construcation.setAdapter(mAdapter);
    }

    @Override
    protected void dataUpdating(Message data) {
        super.dataUpdating(data);
        // what 501 only records the row; the plate's score arrives later through onActivityResult.
        if(data.what == 501){
            mPosition = data.arg1;
        }
    }

    @Override
    protected void getData(Message data) {
        super.getData(data);
        // The loader is hidden for every response, including ones this method does not handle.
        dismissLoder();
        if(data.obj instanceof SelfAssessmentDetailBean){
            SelfAssessmentDetailBean selfAssessmentDetailBean = (SelfAssessmentDetailBean) data.obj;
            if(selfAssessmentDetailBean == null){
                return;
            }
            int status = selfAssessmentDetailBean.getStatus();
            String errorMsg = selfAssessmentDetailBean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    if(selfAssessmentDetailBean.achievementsForm != null){
                        setData(selfAssessmentDetailBean.achievementsForm);
                    }
                    ArrayList<SelfAssessmentDetailBean.AchievementsPlatesBean> achievementsPlatesBeans = selfAssessmentDetailBean.achievementsPlates;
                    // Plates are appended rather than replacing the list, so each successful load
                    // adds to what is already there.
                    if(achievementsPlatesBeans != null && achievementsPlatesBeans.size() > 0){
                        mData.addAll(achievementsPlatesBeans);
                        countSelfScores();
                        mAdapter.notifyDataSetChanged();
                    }else{
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    break;
                // Session expiry shows a message and logs the user out through the application
                // object.
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(errorMsg);
                    break;
                default:
                    break;
            }
        }else if(data.obj instanceof SubmitSuccessObj){
            SubmitSuccessObj submitSuccessObj = (SubmitSuccessObj) data.obj;
            if(submitSuccessObj == null){
                return;
            }
            int status = submitSuccessObj.getStatus();
            String msg = submitSuccessObj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    //保存成功之后。删除SharePreference中的保存数据。
                    LKPrefUtil.clearSP("SAVE_DATA" + userID + listId);
                    // The draft for this form is removed just before this; the result code set
                    // here is the one OneselfAppraisalActivity checks to refresh its three pages.
                    setResult(LKOtherFinalList.SELF_ASSESSMENT_REFESH_REQUEST_CODE,new Intent(this,OneselfAppraisalActivity.class));
                    finish();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msg);
                    break;
                default:
                    break;
            }
        }

    }

    private void setData(SelfAssessmentDetailBean.AchievementsFormBean achievementsFormBean){
        // Kept so a draft save and later score updates write into the same object; baseScore
        // becomes the upper limit for the self-score total.
        achievementsForm = achievementsFormBean;
        tv_apprisal_name.setText(achievementsFormBean.name);
        setClassType(tv_apprisal_type,achievementsFormBean.classType);
        tv_self_base_score.setText(achievementsFormBean.score + "");
        baseScore = achievementsFormBean.score;
        tv_self_score.setText(achievementsFormBean.selfScore + "");
    }

    private void setClassType(TextView tvType,String classType){
        // Any classType other than YEAR, MONTH or QUARTER leaves the type label unchanged.
        if(classType.equals("YEAR")){
            tv_apprisal_type.setText("年度考核");
        }else if(classType.equals("MONTH")){
            tv_apprisal_type.setText("月考核");
        }else if(classType.equals("QUARTER")){
            tv_apprisal_type.setText("季度考核");
        }
    }

    @Override
    protected void requestFail(Message data) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent(value = {R.id.back,R.id.tv_save,R.id.tv_submit})
    private void onClick(View v){
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save:{
                // Same score checks as submit, but completeness is not required, so a partial
                // draft can be kept. Example: base 100 with total 105 is refused; total 80 is
                // stored with mData and the form under the draft key.
                if(totalSelfScole == 0){
                    LKToastUtil.showToastShort("请选择子项进行评分");
                    return;
                }
                if(baseScore < totalSelfScole){
                    LKToastUtil.showToastShort("自评总分不得大于基础分");
                    return;
                }
                SelfAssessmentDetailBean draft = new SelfAssessmentDetailBean();
                draft.achievementsPlates = mData;
                draft.achievementsForm = achievementsForm;
                LKPrefUtil.putObject("SAVE_DATA" + userID + listId,draft);
                LKToastUtil.showToastShort("保存成功!");
            }
                break;
            case R.id.tv_submit:
                isContain = true;
                if(totalSelfScole == 0){
                    LKToastUtil.showToastShort("请选择子项进行评分");
                    return;
                }
                if(baseScore < totalSelfScole){
                    LKToastUtil.showToastShort("自评总分不得大于基础分");
                    return;
                }
                // Every recorded plate index must be true; a single plate with an empty item
                // string blocks submission.
                for(int i = 0;i<isComplete.size();i++){
                    if(!isComplete.get(i)){
                        isContain = false;
                    }
                }
                if(!isContain){
                    LKToastUtil.showToastShort("请完成所有子项评分");
                    return;
                }
                // The joined string's last character is dropped before sending; an empty string
                // sends nothing and shows no message. Example: a 12-character string goes out as
                // its first 11 characters.
                if(mSelfItemsAndScores.length() > 0){
                    String selfItemsAndScores = mSelfItemsAndScores.substring(0, mSelfItemsAndScores.length() - 1);
                    showLoder();
                    LKLogUtil.e("上传的数据" + selfItemsAndScores);
                    submitData(listId,selfItemsAndScores);
                }

                break;
            default:
                break;
        }
    }

    private void requestData(String foId) {
        // Both requests post the stored session id and the form id; the response class given
        // decides which branch of getData handles the reply.
        String sessionId = LKPrefUtil.getString("SESSIONID","");
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("SESSIONID",sessionId);
        hashMap.put("id",foId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findMySelfAchievementsFormDetailInfo", hashMap, SelfAssessmentDetailBean.class, false);
    }

    private void submitData(String formId,String data){
        String sessionId = LKPrefUtil.getString("SESSIONID","");
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("SESSIONID",sessionId);
        hashMap.put("id",formId);
        // Carries the trimmed item string built by the submit click.
        hashMap.put("selfItemsAndScores",data);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/saveMySelfAchievements", hashMap, SubmitSuccessObj.class, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == LKOtherFinalList.SELF_PLATE_ASSESSMENT_REQUEST_CODE && LKOtherFinalList.SELF_PLATE_ASSESSMENT_REQUEST_CODE == resultCode){
            // Emptied first because countSelfScores only appends; without this, items from earlier
            // passes would be repeated.
            mSelfItemsAndScores.delete(0,mSelfItemsAndScores.length());
            int selfScole = data.getIntExtra("SELF_SELF_ASSESSMENT_SCORE",0);
            String items =  data.getStringExtra("SELF_ASSESSMENT_SCORE_SUB");
            // Writes into the row chosen earlier through dataUpdating; the score defaults to 0
            // when the SELF_SELF_ASSESSMENT_SCORE extra is absent.
            mData.get(mPosition).selfScore = selfScole;
            mData.get(mPosition).selfItemsAndScores = items;
            mAdapter.notifyDataSetChanged();
            countSelfScores();
            // Copied into the form so a later draft save keeps the new total and item string.
            achievementsForm.selfScore = totalSelfScole;
            achievementsForm.selfItemsAndScores = mSelfItemsAndScores.toString();
        }

    }

    /**
     * Sums the plates' self scores and marks each plate scored or not, adding its items to mSelfItemsAndScores.
     */
    private void countSelfScores(){
        // Example: plates scoring 10, 0 and 25 give 35; a plate whose item string is empty is
        // marked incomplete even when it has a score.
        int scoreTotal = 0;
        for(int i =0 ;i<mData.size();i++){
            scoreTotal += mData.get(i).selfScore;
            if(!TextUtils.isEmpty(mData.get(i).selfItemsAndScores)){
                isComplete.put(i,true);
                // Appends without clearing; onActivityResult empties the buffer before calling
                // this, and on the initData path the buffer is newly created.
                mSelfItemsAndScores.append(mData.get(i).selfItemsAndScores);
            }else{
                isComplete.put(i,false);
            }
        }
        totalSelfScole = scoreTotal;
        tv_self_score.setText(scoreTotal + "");
    }
}
