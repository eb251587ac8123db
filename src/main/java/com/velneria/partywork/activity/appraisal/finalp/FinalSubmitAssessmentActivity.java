/*
 * Shows one party member's final-assessment form and lets the reviewer score each plate, save a
 * local draft and submit the scores. initData first loads a draft from preferences under a key
 * made from the user id, list id and member id. If that draft is missing, empty or belongs to
 * another record or member, it asks the server instead, and getData fills the header views and
 * plate list from the reply. Each plate's score comes back through onActivityResult, which relies
 * on mPosition having been set by a 502 message posted through mHandler. The running total
 * finalScore, the completion map isComplete and the joined string mSelfItemsAndScores are shared
 * by the save and submit paths in onClick.
 */
package com.velneria.partywork.activity.appraisal.finalp;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.appraisal.finalp.last.KHPartyMemberListActivity;
import com.velneria.partywork.adapter.FinalAssessmentDetialAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.StayFinalAssessmentBean;
import com.velneria.partywork.bean.StayFinalAssessmentBean.AchievementsFormBean;
import com.velneria.partywork.bean.StayFinalAssessmentBean.AchievementsFormRecordBean;
import com.velneria.partywork.bean.StayFinalAssessmentBean.AchievementsPlatesBean;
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

/**
 * 描述：终评状态 提交页面
 */

@LKContentView(R.layout.activity_submit_last_assessment)
public class FinalSubmitAssessmentActivity extends PartyBaseActivity {

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.tv_party_name)
    private TextView tv_party_name;
    @LKViewInject(R.id.tv_belong_branch)
    private TextView tv_belong_branch;
    @LKViewInject(R.id.tv_org_type)
    private TextView tv_org_type;
    @LKViewInject(R.id.tv_my_identity)
    private TextView tv_my_identity;
    @LKViewInject(R.id.tv_apprisal_name)
    private TextView tv_apprisal_name;
    @LKViewInject(R.id.tv_apprisal_type)
    private TextView tv_apprisal_type;
    @LKViewInject(R.id.tv_base_score)
    private TextView tv_base_score;
    @LKViewInject(R.id.tv_submit_time)
    private TextView tv_submit_time;
    @LKViewInject(R.id.tv_score)
    private TextView tv_score;
    @LKViewInject(R.id.tv_end_score)
    private TextView tv_end_score;
    @LKViewInject(R.id.lv_construcation)
    private NoScrollListView lv_construcation;
    /**
     * Built over mData and given mHandler, so the adapter can post messages such as 502 back to
     * this activity.
     */
    private FinalAssessmentDetialAdapter mAdapter;
    /**
     * Plate list; its indexes are the keys of isComplete and the values taken by mPosition.
     */
    private ArrayList<AchievementsPlatesBean> mData = new ArrayList<>();
    /**
     * Maps a plate index to whether that plate has a non-empty selfItemsAndScores; submit goes
     * ahead only if every entry is true.
     */
    private SparseBooleanArray isComplete = new SparseBooleanArray();
    /**
     * Set back to true at the start of each submit before the completion check runs.
     */
    private boolean isContain = true;
    /**
     * List id from the intent; part of the draft key and sent as "id" in both requests.
     */
    private String listId;
    private String userID;
    private String partyMemberId;
    /**
     * Taken from the form's score; the final total must not exceed it.
     */
    private int baseScore;
    /**
     * Index of the plate whose result is expected next; written by message 502 and read in
     * onActivityResult.
     */
    private int mPosition;
    /**
     * Every plate's selfItemsAndScores joined in list order; submit drops its last character
     * before sending.
     */
    private StringBuffer mSelfItemsAndScores;
    /**
     * 所有子项的终评总分
     */
    private int finalScore;
    /**
     * 用于本地存储数据
     */
    private AchievementsFormRecordBean achievementsFormRecord;
    /**
     * Kept so that save can write the form into the draft.
     */
    private AchievementsFormBean achievementsForm;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效考核");
        rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Read first because the user id is part of the draft key; it is "" when nothing is
        // stored.
        userID = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        mSelfItemsAndScores = new StringBuffer();
        listId = getIntent().getStringExtra("FINAL_ASSESSMENT_PM_ID");
        String itemId = getIntent().getStringExtra("FINAL_ASSESSMENT_ID");
        partyMemberId = getIntent().getStringExtra("FINAL_ASSESSMENT_MEMBER_ID");
        // Draft key is "FINAL_SAVE_DATA" + userID + listId + partyMemberId, the same key save
        // writes and a successful submit clears; for example "u1", "L7" and "m3" give
        // "FINAL_SAVE_DATAu1L7m3".
        StayFinalAssessmentBean finalAssessmentBean = LKPrefUtil.getObject("FINAL_SAVE_DATA" + userID + listId + partyMemberId, new StayFinalAssessmentBean());
        //判断如果说本地有数据 但是 作用域不一致 或者本地没数据 都需要请求网络
        if (finalAssessmentBean == null || finalAssessmentBean.achievementsFormRecord == null || finalAssessmentBean.achievementsPlates == null || finalAssessmentBean.achievementsPlates.size() <= 0 ||
                finalAssessmentBean.achievementsForm == null || !finalAssessmentBean.achievementsFormRecord.id.equals(itemId) || !finalAssessmentBean.achievementsFormRecord.partyMemberId.equals(partyMemberId)) {
            // Reached when the draft lacks a record, form or plates, or when the record's id
            // differs from the FINAL_ASSESSMENT_ID extra or its member differs from this member;
            // the null checks come before the equals calls in the condition.
            showLoder();
            requestData(listId, partyMemberId);
        } else {
            if (finalAssessmentBean.achievementsForm != null) {
                setData(finalAssessmentBean.achievementsForm);
            }
            if (finalAssessmentBean.achievementsFormRecord != null) {
                setBranchData(finalAssessmentBean.achievementsFormRecord);
            }
            // Draft plates go straight into mData; the adapter is built after this branch, so no
            // refresh call is needed here.
            mData.addAll(finalAssessmentBean.achievementsPlates);
            // Self-score total for the header; plates with selfScore 10 and 15 show "25".
            int count = 0;
            for (int i = 0; i < mData.size(); i++) {
                count = count + mData.get(i).selfScore;
            }
            tv_score.setText("" + count);
            // finalScore is rebuilt from the draft so the save and submit checks see the restored
            // total.
            finalScore = 0;
            for (int i = 0; i < mData.size(); i++) {
                finalScore = finalScore + mData.get(i).finalScore;
            }
            tv_end_score.setText("" + finalScore);
            // Rebuilds the completion map and joined string from the draft, so submit can run
            // without reopening any plate.
            for (int i = 0; i < mData.size(); i++) {
                if (!TextUtils.isEmpty(mData.get(i).selfItemsAndScores)) {
                    isComplete.put(i, true);
                    mSelfItemsAndScores.append(mData.get(i).selfItemsAndScores);
                } else {
                    isComplete.put(i, false);
                }
            }
        }
        // In the network branch mData is still empty at this point; getData fills it later and
        // calls notifyDataSetChanged.
        mAdapter = new FinalAssessmentDetialAdapter(mData, this, mHandler);
        lv_construcation.setAdapter(mAdapter);
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        // arg1 carries the index of the tapped plate, which onActivityResult later uses to store
        // that plate's result.
        if (502 == msg.what) {
            // 这是当前item的下标
            mPosition = msg.arg1;
        }
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // The loader is dismissed for both reply types before dispatching on the object's class.
        dismissLoder();
        if (msg.obj instanceof StayFinalAssessmentBean) {
            StayFinalAssessmentBean entity = (StayFinalAssessmentBean) msg.obj;
            if (entity == null) {
                return;
            }
            int status = entity.getStatus();
            String statusMsg = entity.getMsg();
            switch (status) {
                // Success fills the header from the record and form, then totals and the list from
                // the plates.
                case StatusUtils.REQUEST_SUCCESS: // 成功
                    AchievementsFormRecordBean achievementsFormRecord = entity.achievementsFormRecord;
                    if (achievementsFormRecord != null) {
                        setBranchData(achievementsFormRecord);
                    }
                    AchievementsFormBean achievementsForm = entity.achievementsForm;
                    if (achievementsForm != null) {
                        setData(achievementsForm);
                    }
                    ArrayList<AchievementsPlatesBean> achievementsPlates = entity.achievementsPlates;
                    if (achievementsPlates != null && achievementsPlates.size() > 0) {
                        int count = 0;
                        for (int i = 0; i < achievementsPlates.size(); i++) {
                            count = count + achievementsPlates.get(i).selfScore;
                        }
                        tv_score.setText("" + count);
                        finalScore = 0;
                        for (int i = 0; i < achievementsPlates.size(); i++) {
                            finalScore = finalScore + achievementsPlates.get(i).finalScore;
                        }
                        tv_end_score.setText("" + finalScore);
                        // Totals are computed from the reply first, then the plates are appended
                        // to mData and the list redrawn.
                        mData.addAll(achievementsPlates);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or absent plate list only shows a toast; totals and list stay
                        // as they were.
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    break;
                // An expired session shows a toast and calls exitLogin; nothing is loaded.
                case StatusUtils.LOGIN_OVERTIME: // 登录超时
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL: // 失败
                    LKToastUtil.showToastShort(statusMsg);
                    break;
                default:
                    break;
            }
        } else if (msg.obj instanceof SubmitSuccessObj) {
            SubmitSuccessObj entity = (SubmitSuccessObj) msg.obj;
            if (entity == null) {
                return;
            }
            int status = entity.getStatus();
            String statusMsg = entity.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS: // 成功
                    // The draft is removed on success, so the next visit fetches fresh detail from
                    // the server.
                    LKPrefUtil.clearSP("FINAL_SAVE_DATA" + userID + listId + partyMemberId);
                    LKToastUtil.showToastShort("提交成功!");
                    // The result code tells the caller to refresh; the intent only names a class
                    // and carries no extras.
                    setResult(LKOtherFinalList.FINAL_ASSESSMENT_REFESH_REQUEST_CODE, new Intent(this, KHPartyMemberListActivity.class));
                    finish();
                    break;
                case StatusUtils.LOGIN_OVERTIME: // 登录超时
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL: // 失败
                    LKToastUtil.showToastShort(statusMsg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the record for save and submit, where its id is sent as formRecordId and its totals
     * are updated in onActivityResult; branch views are set only when both user and branch exist.
     */
    private void setBranchData(AchievementsFormRecordBean achievementsFormRecord) {
        this.achievementsFormRecord = achievementsFormRecord;
        UserObj user = achievementsFormRecord.user;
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
     * Keeps the form for the draft and sets baseScore, the upper limit checked before save and
     * submit.
     */
    private void setData(AchievementsFormBean achievementsForm) {
        this.achievementsForm = achievementsForm;
        tv_apprisal_name.setText(achievementsForm.name);
        setClassType(achievementsForm.classType);
        tv_base_score.setText("" + achievementsForm.score);
        baseScore = achievementsForm.score;
        tv_submit_time.setText(achievementsForm.showCreateTime);
    }

    /**
     * Maps an organisation type code to its label; an unknown code leaves the text unchanged, and
     * type must not be null because equals is called on it.
     */
    private void setORGType(String type) {
        if (type.equals("COUNTRYSIDE")) {
            tv_org_type.setText("农村党组织");
        } else if (type.equals("OFFICE")) {
            tv_org_type.setText("机关党组织");
        } else if (type.equals("COMMUNITY")) {
            tv_org_type.setText("社区党组织");
        } else if (type.equals("ENTERPRISES")) {
            tv_org_type.setText("国家企事业党组织");
        } else if (type.equals("SCHOOL")) {
            tv_org_type.setText("学校党组织");
        } else if (type.equals("SOCIETY")) {
            tv_org_type.setText("新社会组织党组织");
        } else if (type.equals("NONPUBLICOWNERSHIP")) {
            tv_org_type.setText("非公有制企业党组织");
        } else if (type.equals("OTHER")) {
            tv_org_type.setText("其它类型党组织");
        }
    }

    /**
     * Maps an occupation code to its label; matching is case-sensitive, so the last branch matches
     * only lowercase "other".
     */
    private void setIdentityType(String type) {
        if (type.equals("WORKER")) {
            tv_my_identity.setText("工人");
        } else if (type.equals("HUSBANDRY")) {
            tv_my_identity.setText("农牧渔民");
        } else if (type.equals("SKILL")) {
            tv_my_identity.setText("企业技术");
        } else if (type.equals("INSTIT")) {
            tv_my_identity.setText("事业单位");
        } else if (type.equals("PARTYOFFICES")) {
            tv_my_identity.setText("党政机关");
        } else if (type.equals("STUDENT")) {
            tv_my_identity.setText("学生");
        } else if (type.equals("RETIRE")) {
            tv_my_identity.setText("退休");
        } else if (type.equals("other")) {
            tv_my_identity.setText("其他");
        }
    }

    /**
     * Only YEAR, MONTH and QUARTER set a label; other values leave the text as it was, and a null
     * classType throws NullPointerException.
     */
    private void setClassType(String type) {
        if (type.equals("YEAR")) {
            tv_apprisal_type.setText("年度考核");
        } else if (type.equals("MONTH")) {
            tv_apprisal_type.setText("月考核");
        } else if (type.equals("QUARTER")) {
            tv_apprisal_type.setText("季度考核");
        }
    }

    @Override
    protected void requestFail(Message msg) {
        // The loader is dismissed whichever request failed.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent({R.id.back, R.id.tv_save, R.id.tv_submit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save:
                // Save needs a non-zero total no greater than the base score; with base 100, a
                // total of 105 is rejected.
                if (finalScore == 0) {
                    LKToastUtil.showToastShort("请选择子项进行评分");
                    return;
                }
                if (finalScore > baseScore) {
                    LKToastUtil.showToastShort("终评总分不得大于基础分");
                    return;
                }
                // The draft holds the mData list itself plus the form and record, under the same
                // key initData reads.
                StayFinalAssessmentBean finalAssessmentBean = new StayFinalAssessmentBean();
                finalAssessmentBean.achievementsPlates = mData;
                finalAssessmentBean.achievementsForm = achievementsForm;
                finalAssessmentBean.achievementsFormRecord = achievementsFormRecord;
                LKPrefUtil.putObject("FINAL_SAVE_DATA" + userID + listId + partyMemberId, finalAssessmentBean);
                LKToastUtil.showToastShort("保存成功!");
                break;
            case R.id.tv_submit:
                // Reset so that a failed check on an earlier tap does not carry over.
                isContain = true;
                if (finalScore == 0) {
                    LKToastUtil.showToastShort("请选择子项进行评分");
                    return;
                }
                if (finalScore > baseScore) {
                    LKToastUtil.showToastShort("终评总分不得大于基础分");
                    return;
                }
                // Keys run from 0 to size minus 1 as written by initData and onActivityResult, so
                // index i is the key itself; a missing key reads as false.
                for (int i = 0; i < isComplete.size(); i++) {
                    if (!isComplete.get(i)) {
                        isContain = false;
                    }
                }
                if (!isContain) {
                    LKToastUtil.showToastShort("请完成所有子项评分");
                    return;
                }
                if (mSelfItemsAndScores.length() > 0) {
                    // Nothing is sent and no message is shown when the buffer is empty; otherwise
                    // its last character is dropped, so a 12-character buffer sends 11, and the
                    // buffer itself stays intact for a retry.
                    showLoder();
                    // 去掉末尾的分隔符，原数据保留以便失败后再次提交
                    submitData(listId, mSelfItemsAndScores.substring(0, mSelfItemsAndScores.length() - 1), achievementsFormRecord.id, partyMemberId);
                }
                break;
        }
    }

    /**
     * 请求终评详情（基础分及子项）
     */
    private void requestData(String id, String partyMemberId) {
        // Session id comes from preferences, "" when absent, and is sent with the request.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> param = new HashMap<>();
        param.put("SESSIONID", sessionId);
        param.put("id", id);
        param.put("partyMemberId", partyMemberId);
        // The reply is parsed into a StayFinalAssessmentBean, the type getData tests for to run
        // the detail branch.
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findMyFinalAchievementsFormDetailInfo", param, StayFinalAssessmentBean.class, false);
    }

    /**
     * 提交数据
     */
    private void submitData(String id, String finalItemsAndScores, String formRecordId, String partyMemberId) {
        // Same session handling as the detail request.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> param = new HashMap<>();
        param.put("SESSIONID", sessionId);
        param.put("id", id);
        param.put("formRecordId", formRecordId);
        param.put("partyMemberId", partyMemberId);
        param.put("finalItemsAndScores", finalItemsAndScores);
        // Parsed into a SubmitSuccessObj, which getData uses to tell a submit reply from a detail
        // reply.
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/saveMyFinalAchievements", param, SubmitSuccessObj.class, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the plate screen's result is handled, and only when both the request code and the
        // result code equal FINAL_PLATE_ASSESSMENT_REQUEST_CODE.
        if (LKOtherFinalList.FINAL_PLATE_ASSESSMENT_REQUEST_CODE == requestCode && LKOtherFinalList.FINAL_PLATE_ASSESSMENT_REQUEST_CODE == resultCode) {
            // The buffer is cleared and rebuilt from all plates, so a re-scored plate replaces its
            // earlier string instead of adding a second copy.
            mSelfItemsAndScores.delete(0, mSelfItemsAndScores.length());
            // This local finalScore shadows the field and holds only the returned plate's score, 0
            // when the extra is missing.
            int finalScore = data.getIntExtra("SELF_SELF_ASSESSMENT_SCORE", 0);
            String finalItemsAndScores = data.getStringExtra("SELF_ASSESSMENT_SCORE_SUB");
            // Writes into the plate at mPosition, set by the last 502 message.
            mData.get(mPosition).finalScore = finalScore;
            mData.get(mPosition).selfItemsAndScores = finalItemsAndScores;
            mAdapter.notifyDataSetChanged();
            // Sums every plate; scores 30, 0 and 20 give 50, and a plate with an empty string is
            // marked incomplete.
            int itemFinalScore = 0;
            for (int i = 0; i < mData.size(); i++) {
                itemFinalScore = itemFinalScore + mData.get(i).finalScore;
                if (!TextUtils.isEmpty(mData.get(i).selfItemsAndScores)) {
                    mSelfItemsAndScores.append(mData.get(i).selfItemsAndScores);
                    isComplete.put(i, true);
                } else {
                    isComplete.put(i, false);
                }
            }
            tv_end_score.setText("" + itemFinalScore);
            // The field is updated so the save and submit checks use the new total.
            this.finalScore = itemFinalScore;
            // The record mirrors the total and the joined string, so a saved draft carries them
            // too.
            achievementsFormRecord.finalScore = itemFinalScore;
            achievementsFormRecord.selfItemsAndScores = mSelfItemsAndScores.toString();
        }
    }
}
