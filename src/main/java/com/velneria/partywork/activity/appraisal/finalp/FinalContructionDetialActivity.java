/*
 * Collects final scores for every item of one plate and returns them to the calling screen.
 * initData reads the base score and plate id from the intent, posts the item request, and binds an
 * adapter that shares mData and mHandler. Each message with what 72 that carries an item adds to
 * the running total, appends "score-id," to mContent and marks isAbove when a final score exceeds
 * the item's score. Once no further 72 messages are queued, the batch is checked, and either the
 * result is set and the screen finishes, or a toast explains why not. Tapping confirm resets the
 * running state and redraws the list.
 */
package com.velneria.partywork.activity.appraisal.finalp;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.FinalContructionDetialAdapter;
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
public class FinalContructionDetialActivity extends PartyBaseActivity implements View.OnLayoutChangeListener{
    /**
     * 标题
     */
    @LKViewInject(R.id.titel)
    private TextView tv_title;

    /**
     * 返回键
     */
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;

    /**
     * 确定按钮
     */
    @LKViewInject(R.id.titel_bar_right_text)
    private TextView tv_right_dsc;

    @LKViewInject(R.id.lv_counstruction)
    private ListView lv_counstruction;
    @LKViewInject(R.id.ll_parent_view)
    private LinearLayout ll_parent_view;
    @LKViewInject(R.id.ll_rootView)
    private LinearLayout ll_rootView;
    /**
     * This is set only by the confirm tap, so the "complete all scores" toast stays silent for
     * reports that come before any tap.
     */
    private boolean isClick;
    /**
     * This is true once any reported final score is above its item's score, and it blocks
     * returning the result. Each confirm tap clears it.
     */
    private boolean isAbove;

    /**
     * The adapter shares this list, and it starts empty until getData adds the fetched items.
     */
    private ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> mData = new ArrayList<>();

    /**
     * 总分
     */
    private int mTotalScore;

    /**
     * This holds entries like "8-a,5-b," (finalScore-id, each with a trailing comma). It is
     * created in initData, and being non-empty shows that reports have arrived.
     */
    private StringBuffer mContent;

    private FinalContructionDetialAdapter mAdapter;
    private ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> mSaveData=new ArrayList<> ();

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效考核");
        rl_back.setVisibility(View.VISIBLE);
        tv_right_dsc.setVisibility(View.VISIBLE);
        tv_right_dsc.setText("确定");
        // Both containers report their layout changes to onLayoutChange.
        ll_parent_view.addOnLayoutChangeListener(this);
        ll_rootView.addOnLayoutChangeListener(this);
        // With this transcript mode, the list scrolls to its bottom whenever its data changes.
        lv_counstruction.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        switch (msg.what) {
            case 72://选择信息
                if (msg.obj instanceof AchievementsItemsBean.AchievementsItemsDataBean){
                    AchievementsItemsBean.AchievementsItemsDataBean bean= (AchievementsItemsBean.AchievementsItemsDataBean) msg.obj;
                    // Scores are summed as they arrive, so the total covers every 72 message since
                    // the last reset.
                    mTotalScore+=bean.finalScore;
                    mContent.append(bean.finalScore+"-"+bean.id).append(",");
                    mSaveData.add(bean);
                    // For example, an item with score 10 and finalScore 12 sets isAbove, and that
                    // blocks the whole submission.
                    if (bean.score<bean.finalScore){
                        isAbove=true;
                    }
                }
               // The check runs only when no more 72 messages are queued, so it happens once per
               // batch of row reports, not once per row.
               if (!mHandler.hasMessages(72)){//最后一条行回报（列表自底向上重绘时行序颠倒）
                   // The result is returned only when the adapter's completed count equals the
                   // number of items and at least one entry exists. With 5 items and 4 completed,
                   // the else branch runs.
                   if (mAdapter.getComplete()==mData.size()&&mContent.length()>0) {
                       if (!isAbove) {
                           Intent intent = new Intent(FinalContructionDetialActivity.this, FinalSubmitAssessmentActivity.class);
                           // The caller reads these three extras: the total, a completion flag and
                           // the "score-id," list.
                           intent.putExtra("SELF_SELF_ASSESSMENT_SCORE", mTotalScore);
                           if (mAdapter.getComplete() == mData.size()) {
                               intent.putExtra("IS_COMPLETE_ASSESSMENT_SCORE", true);
                           } else {
                               intent.putExtra("IS_COMPLETE_ASSESSMENT_SCORE", false);
                           }
                           intent.putExtra("SELF_ASSESSMENT_SCORE_SUB", mContent.toString());
                           // LKOtherFinalList.FINAL_PLATE_ASSESSMENT_REQUEST_CODE is passed as the
                           // result code, so the caller must match on that value.
                           setResult(LKOtherFinalList.FINAL_PLATE_ASSESSMENT_REQUEST_CODE, intent);
                           finish();
                       }else {
                           LKToastUtil.showToastShort("终评分不得大于基础分数");
                       }
                   }else {
                       if (isClick)
                       LKToastUtil.showToastShort("请完成所有评分选项");
                   }

               }
                break;
        }
    }

    @Override
    protected void initData() {
        mContent = new StringBuffer();
        // The base score defaults to 0 when the extra is absent, and it is passed to the adapter
        // as a string.
        int finalBaseScore=getIntent().getIntExtra("FINAL_BASE_ASSESSMENT_SCORE",0);
        String plateId=getIntent().getStringExtra("FINAL_PLATE_ASSESSMENT_ID");
        showLoder();
        requestData(plateId);
        // The adapter is bound to the still-empty mData, and getData later fills it and calls
        // notifyDataSetChanged.
        mAdapter = new FinalContructionDetialAdapter(mData,this,mHandler,finalBaseScore+"");
        lv_counstruction.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof AchievementsItemsBean) {
            AchievementsItemsBean bean = (AchievementsItemsBean) msg.obj;
            // Status 0-style handling follows: only a success with a non-empty item list changes
            // the screen.
            if (bean==null)
                return;
            int status = bean.getStatus();
            String errorMsg = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS://请求成功
                    ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> dataBeans=bean.achievementsItems;
                    // A null or empty item list leaves the list empty and only shows a "no data"
                    // toast.
                    if (dataBeans!=null&&dataBeans.size()>0){
                        mData.addAll(dataBeans);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME://sessionId失效
                    LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL://服务器错误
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

    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is hidden whenever the screen leaves the foreground.
        optionSoftKeyboard();
    }

    @LKEvent({R.id.back, R.id.titel_bar_right_rel})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: //返回按钮
                finish();
                break;
            case R.id.titel_bar_right_rel:
                // Both flags are reset on every tap. Only when earlier reports exist are the
                // total, buffer and adapter counters zeroed and the list redrawn, so that new 72
                // reports are checked from a clean state.
                isAbove=false;
                isClick=true;
                if (mContent.length()>0){
                    mTotalScore=0;
                    mContent.delete(0,mContent.length());
                    mAdapter.setAllScore(0);
                    mAdapter.setComplete(0);
                    mAdapter.notifyDataSetChanged();
                }
                break;

        }
    }
    private void optionSoftKeyboard() {
        //强制隐藏软键盘
        View view = getWindow().peekDecorView();
        // peekDecorView returns null before the window's decor exists, and in that case there is
        // nothing to hide.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void requestData(String plateId) {
        String sessionid = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> urlAsList = new HashMap<>();
        urlAsList.put("SESSIONID", sessionid);
        urlAsList.put("plateId",plateId);
        // The member id comes straight from the launching intent, alongside the plate id passed
        // in.
        urlAsList.put("partyMemberId",getIntent().getStringExtra("FINAL_ASSESSMENT_MEMBER_ID"));
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findMySelfAchievementsItemsByPlateId", urlAsList,AchievementsItemsBean.class, false);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        LKLogUtil.e("屏幕1/3old=="+oldBottom+"bottom=="+bottom);
        // A quarter of the screen height is computed from LKCommonUtil's screen height.
        int screenHeight = LKCommonUtil.getScreenHeight(this);
        int rv = screenHeight/4;
        // Zero bottoms, as on a first layout pass, are skipped.
        if (oldBottom!=0&&bottom!=0){
            int keyHeight = oldBottom - bottom;

        }
    }
}
