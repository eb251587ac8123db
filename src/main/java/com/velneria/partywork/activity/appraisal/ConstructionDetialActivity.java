/*
 * Shows the self-assessment items of one appraisal table and collects the user's self-scores to
 * return to the caller. initData reads the table id and a base score from the intent and shows a
 * loader. It then posts a request whose parsed AchievementsItemsBean comes back through getData to
 * fill the list. The adapter holds mHandler, and message 70 carrying a row bean arrives in
 * dataUpdating. dataUpdating sums the scores and builds a score string. Once no further message 70
 * is queued, it either returns result 61 with the totals or shows a toast. Pressing the confirm
 * text resets isAbove, mContent and mTotalScore before a new round of reports.
 */
package com.velneria.partywork.activity.appraisal;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.CounstructionDetialADapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.bean.AchievementsItemsBean;
import com.velneria.partywork.bean.AchievementsItemsBean.AchievementsItemsDataBean;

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

/**
 * 绩效考核自评详情
 */
@LKContentView(R.layout.activity_counstruction_detial)
public class ConstructionDetialActivity extends PartyBaseActivity implements View.OnLayoutChangeListener {
    @LKViewInject(R.id.titel)
    private TextView tv_title;//标题
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel_bar_right_text)
    private TextView tv_right_dsc;//确定按钮
    @LKViewInject(R.id.lv_counstruction)
    private ListView lv_counstruction;
    private CounstructionDetialADapter mAdapter;
    /**
     * List shared with the adapter; getData appends to it. Its size is the count the adapter's
     * getComplete() must equal before the scores are accepted.
     */
    private ArrayList<AchievementsItemsDataBean> mData = new ArrayList<>();
    private String id;
    private boolean isClick;
    private boolean isAbove;
    private int score;//总基础分数
    private ArrayList<AchievementsItemsDataBean> mSaveData = new ArrayList<>();
    /**
     * Grows by "selfScore-id," per reported row, e.g. rows (5, a) and (3, b) give "5-a,3-b,". It
     * is null until initData runs.
     */
    private StringBuffer mContent;//分数数组
    private int mTotalScore;//总分数
    @LKViewInject(R.id.ll_parent_view)
    private LinearLayout ll_parent_view;
    @LKViewInject(R.id.ll_rootView)
    private LinearLayout ll_rootView;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效考核");
        rl_back.setVisibility(View.VISIBLE);
        tv_right_dsc.setVisibility(View.VISIBLE);
        tv_right_dsc.setText("确定");
        ll_parent_view.addOnLayoutChangeListener(this);
        ll_rootView.addOnLayoutChangeListener(this);
        // ALWAYS_SCROLL keeps the list scrolled to its bottom whenever the data changes.
        lv_counstruction.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        switch (msg.what) {
            // Each message 70 with a row bean adds that row's self-score to the total, appends it
            // to mContent and keeps the bean in mSaveData; mSaveData is not cleared on confirm.
            case 70:
                if (msg.obj instanceof AchievementsItemsDataBean) {
                    AchievementsItemsDataBean bean = (AchievementsItemsDataBean) msg.obj;
                    mTotalScore = mTotalScore + bean.selfScore;
                    mContent.append(bean.selfScore + "-" + bean.id).append(",");
                    mSaveData.add(bean);
                    // A self-score above the row's base score, e.g. base 10 and self 12, sets
                    // isAbove, which blocks returning the result for this round.
                    if (bean.score < bean.selfScore) {
                        //自评分不得大于基础分
                        isAbove = true;
                    }
                }
                // hasMessages(70) is false only when no other row report is still queued, so the
                // checks below run once per burst of reports rather than once per row.
                if (!mHandler.hasMessages(70)) {//最后一条行回报（列表自底向上重绘时行序颠倒）
                    // Needs every row counted complete by the adapter and at least one appended
                    // score. Otherwise a toast asks for all ratings, but only after confirm has
                    // been pressed (isClick).
                    if (mAdapter.getComplete() == mData.size() && mContent.length() > 0) {
                        if (!isAbove) {
                            Intent intent = new Intent(ConstructionDetialActivity.this, SubmitAppraisalActivity.class);
                            intent.putExtra("SELF_SELF_ASSESSMENT_SCORE", mTotalScore);//自评总分
                            intent.putExtra("SELF_ASSESSMENT_SCORE_SUB", mContent.toString());//分数数组
                            intent.putExtra("SELF_PLATE_ASSESSMENT_ID", id);//表的ID
                            if (mAdapter.getComplete() == mData.size()) {
                                intent.putExtra("IS_COMPLETE_ASSESSMENT_SCORE", true);//是否评分完成
                            } else {
                                intent.putExtra("IS_COMPLETE_ASSESSMENT_SCORE", false);//是否评分完成
                            }
                            // Result code 61 returns the total (e.g. 8 for "5-a,3-b,"), the score
                            // string and the table id, then closes the screen.
                            setResult(61, intent);
                            LKLogUtil.e("数据分数======" + mContent.toString());
                            finish();
                        } else {
                            LKToastUtil.showToastShort("自评分不得大于基础分数");
                        }
                    } else {
                        if (isClick) {
                            LKToastUtil.showToastShort("请完成所有评分选项");
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // The table id is sent with the request and echoed back in the result; the base score
        // extra defaults to 0.
        id = getIntent().getStringExtra("SELF_PLATE_ASSESSMENT_ID");
        score = getIntent().getIntExtra("SELF_PLATE_ASSESSMENT_SCORE", 0);
        showLoder();
        requestData(id);
        // The adapter gets mHandler, the same handler whose message 70 is processed in
        // dataUpdating.
        mAdapter = new CounstructionDetialADapter(mData, this, mHandler);
        lv_counstruction.setAdapter(mAdapter);
        mContent = new StringBuffer();
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        // Level "A" fills the list or shows a no-data toast, "D" logs the user out, "E" shows the
        // server's message, and any other level is ignored. The loader is dismissed in every case.
        if (msg.obj instanceof AchievementsItemsBean) {
            AchievementsItemsBean jxAppraisalBean = (AchievementsItemsBean) msg.obj;
            String level = jxAppraisalBean.level;
            if (level.equals("A")) {
                ArrayList<AchievementsItemsDataBean> dataList = jxAppraisalBean.achievementsItems;
                if (dataList != null && dataList.size() > 0) {
                    mData.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    LKToastUtil.showToastShort("暂无数据");
                }
            } else if (level.equals("D")) {
                ExitManager.getInstance().exitLogin();
            } else if (level.equals("E")) {
                LKToastUtil.showToastShort("" + jxAppraisalBean.msgContent);
            }
        }
    }

    @Override
    protected void requestFail(Message message) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent({R.id.back, R.id.titel_bar_right_text})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.titel_bar_right_text:
                // Confirm always resets isAbove and sets isClick. Only when scores from an earlier
                // round exist does it clear them, zero the adapter's counters and redraw the list,
                // so the next reports start from an empty total.
                isAbove = false;
                isClick = true;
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
        optionSoftKeyboard();
    }

    /**
     * 隐藏软键盘
     */
    private void optionSoftKeyboard() {
        // peekDecorView returns null if the window has no decor view yet, in which case there is
        // no keyboard to hide.
        View view = ConstructionDetialActivity.this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void requestData(String id) {
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("plateId", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8080/pmc/mobile/findMySelfAchievementsItemsByPlateId", params, AchievementsItemsBean.class, false);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        LKLogUtil.e("屏幕1/3old==" + oldBottom + "bottom==" + bottom);
        // The bottom edge dropping by more than a quarter of the screen height counts as the
        // keyboard opening; e.g. a 600 px drop on a 2000 px screen exceeds 500. Zero bottoms from
        // the first layout pass are excluded.
        int screenFour = LKCommonUtil.getScreenHeight(this) / 4;
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > screenFour) {
            int keyboardHeight = oldBottom - bottom;
        }
    }

    /**
     * Sets ll_rootView's height only when it differs, avoiding a needless layout pass. It does
     * nothing if ll_rootView has not been injected yet.
     */
    public void initMoreViewHeight(int moreViewHeight) {
        if (ll_rootView != null) {
            ViewGroup.LayoutParams layoutParams = ll_rootView.getLayoutParams();
            if (moreViewHeight != layoutParams.height) {
                layoutParams.height = moreViewHeight;
                ll_rootView.setLayoutParams(layoutParams);
            }
        }
    }
}
