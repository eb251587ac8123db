/*
 * Loads the scoring items of one assessment plate, lets the user give each a self score, and
 * returns the totals to the calling screen. initData reads the plate id, posts the item request
 * and binds an adapter that is given mHandler, and getData appends the reply to mData. Row beans
 * arrive in dataUpdating as what-70 messages, which are summed into mTotalScore and mContent. Once
 * no further what-70 message is queued, the screen either finishes with a result intent or shows a
 * warning. Pressing the confirm text clears the running totals and adapter counters and redraws
 * the list.
 */
package com.velneria.partywork.activity.appraisal.oneself;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.CounstructionDetialADapter;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.AchievementsItemsBean;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_counstruction_detial)
public class ConstructionDetialActivity extends PartyBaseActivity implements View.OnLayoutChangeListener {
    @LKViewInject(R.id.lv_counstruction)
    private ListView lv_counstruction;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.titel_bar_right_text)
    private TextView tv_right_dsc;
    @LKViewInject(R.id.ll_parent_view)
    private LinearLayout ll_parent_view;
    @LKViewInject(R.id.ll_rootView)
    private LinearLayout ll_rootView;

    private ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> mData = new ArrayList<>();
    /**
     * Receives each row bean reported in a what-70 message.
     */
    private ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> mSaveData = new ArrayList<>();
    private CounstructionDetialADapter mAdapter;
    private String id;
    private int score;
    /**
     * Running sum of the self scores reported since the last confirm reset.
     */
    private int mTotalScore;
    /**
     * Accumulates "selfScore-id," pairs: rows scored 3 for id a and 5 for id b give "3-a,5-b,". It
     * is created in initData and must exist before any what-70 message is handled.
     */
    private StringBuffer mContent;
    /**
     * Set when any reported row's self score exceeds that row's base score, and cleared on each
     * confirm press.
     */
    private boolean isAbove;
    /**
     * Stays false until the first confirm press, so an incomplete round ends silently until the
     * user has asked to confirm.
     */
    private boolean isClick;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效考核");
        rl_back.setVisibility(View.VISIBLE);
        tv_right_dsc.setVisibility(View.VISIBLE);
        tv_right_dsc.setText("确定");
        ll_parent_view.addOnLayoutChangeListener(this);
        ll_rootView.addOnLayoutChangeListener(this);
        // In always-scroll transcript mode the list jumps to its last row whenever its data set
        // changes.
        lv_counstruction.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        if (msg.what == 70) {
            if (msg.obj instanceof AchievementsItemsBean.AchievementsItemsDataBean) {
                AchievementsItemsBean.AchievementsItemsDataBean selfScore = (AchievementsItemsBean.AchievementsItemsDataBean) msg.obj;
                // With self scores 3 and 5 the total becomes 8.
                mTotalScore += selfScore.selfScore;
                mContent.append(selfScore.selfScore + "-" + selfScore.id).append(",");
                mSaveData.add(selfScore);
                // A single row above its base score is enough to block returning the result for
                // the whole round.
                if (selfScore.score < selfScore.selfScore) {
                    isAbove = true;
                }
            }
            if (!mHandler.hasMessages(70)) {//最后一条行回报（列表自底向上重绘时行序颠倒）
                // Proceeds only when the adapter's completed count equals the number of loaded
                // items and at least one row has reported.
                if (mAdapter.getComplete() == mData.size() && mContent.length() > 0) {//完成评分走正常的流程
                    if (!isAbove) {
                        Intent intent = new Intent(this, SubmitAppraisalActivity.class);
                        intent.putExtra("SELF_SELF_ASSESSMENT_SCORE", mTotalScore);
                        intent.putExtra("SELF_ASSESSMENT_SCORE_SUB", mContent.toString());
                        intent.putExtra("SELF_PLATE_ASSESSMENT_ID", id);
                        // This repeats the count check above, so on this path the flag is set to
                        // true.
                        if (mAdapter.getComplete() == mData.size()) {
                            intent.putExtra("IS_COMPLETE_ASSESSMENT_SCORE", true);
                        } else {
                            intent.putExtra("IS_COMPLETE_ASSESSMENT_SCORE", false);
                        }
                        // The result code passed back is the request-code constant, not RESULT_OK.
                        setResult(LKOtherFinalList.SELF_PLATE_ASSESSMENT_REQUEST_CODE, intent);
                        LKLogUtil.e("数据分数======" + mContent.toString());
                        finish();
                    } else {
                        LKToastUtil.showToastShort("自评分不得大于基础分数");
                    }
                } else {//点击完成后按照提示走
                    if (isClick) {
                        LKToastUtil.showToastShort("请完成所有评分选项");
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("SELF_PLATE_ASSESSMENT_ID");
        score = intent.getIntExtra("SELF_PLATE_ASSESSMENT_SCORE", 0);
        showLoder();
        requestData(id);
        // The adapter is given the same handler whose messages dataUpdating reads.
        mAdapter = new CounstructionDetialADapter(mData, this, mHandler);
        lv_counstruction.setAdapter(mAdapter);
        mContent = new StringBuffer();
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof AchievementsItemsBean) {
            AchievementsItemsBean mBase = (AchievementsItemsBean) msg.obj;
            if (mBase == null)
                return;
            int status = mBase.getStatus();
            String errorMsg = mBase.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> items = mBase.achievementsItems;
                    // A missing or empty list still reaches notifyDataSetChanged, so the list
                    // shows no rows and a toast reports no data.
                    if (items != null && items.size() > 0) {
                        mData.addAll(items);
                    } else {
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                // An expired session shows the overtime message and logs out through the
                // application object. An abnormal status shows the server's message, and any other
                // status is ignored.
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

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent({R.id.back, R.id.titel_bar_right_text})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.titel_bar_right_text:
                // Each press starts a new round: the above-base flag is cleared, and incomplete
                // rounds from now on will warn.
                isAbove = false;
                isClick = true;
                // Counters are reset only when an earlier round left content; if nothing has been
                // tallied yet, the list is not redrawn here.
                if (mContent.length() > 0) {
                    mContent.delete(0, mContent.length());
                    mAdapter.setAllScore(0);
                    mAdapter.setComplete(0);
                    mTotalScore = 0;
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is paused.
        optionSoftKeyboard();
    }

    private void optionSoftKeyboard() {
        // peekDecorView returns null before the window's decor exists, and in that case there is
        // nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void requestData(String id) {
        // The stored session id, or an empty string when none is saved, is posted with the plate
        // id; the reply is delivered through mHandler as an AchievementsItemsBean.
        String sessionid = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionid);
        params.put("plateId", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findMySelfAchievementsItemsByPlateId", params, AchievementsItemsBean.class, false);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both the parent and the root layout report here. The bottom edges are only written to
        // the log.
        int screenHeight = LKCommonUtil.getScreenHeight(this);
        int height = screenHeight / 4;
        LKLogUtil.e("屏幕1/3old==" + oldBottom + "bottom==" + bottom);
        if (oldBottom != 0 && bottom != 0) {
            int heightDif = oldBottom - bottom;
        }
    }

    //reset
    public void initMoreViewHeight(int tempHeight) {
        if (ll_rootView != null) {
            ViewGroup.LayoutParams params = ll_rootView.getLayoutParams();
            // Params are written only on a real change, because setLayoutParams requests a new
            // layout pass.
            if (tempHeight != params.height) {
                params.height = tempHeight;
                ll_rootView.setLayoutParams(params);
            }
        }
    }
}
