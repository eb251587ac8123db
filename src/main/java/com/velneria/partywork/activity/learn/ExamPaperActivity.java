/*
 * Shows one exam's detail page and decides which start and history buttons appear. initData takes
 * the RecordList from the intent and posts a paper request for its id. The ExamInfoBean reply
 * arrives in getData through the base class handler. getData fills the header labels, stores the
 * answered count and the attempt limit in fields, and picks one of two button panels from the
 * EXAM_STATUS extra: 0 means not started, 2 means ended, and any other value means in progress.
 * onClick passes the record and the stored count to the answering or history screen, and onRestart
 * repeats the request so the counts refresh when the user comes back.
 */
package com.velneria.partywork.activity.learn;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.learn.statistical.OnlineExamNewActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.ExamInfoBean;
import com.velneria.partywork.bean.RecordList;

import java.util.HashMap;
import java.util.Map;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_exam_paper)
public class ExamPaperActivity extends PartyBaseActivity {
    @LKViewInject(R.id.tv_exam_title)
    private TextView                           tv_exam_title;
    @LKViewInject(R.id.tv_public_unit)
    private TextView                           tv_public_unit;
    @LKViewInject(R.id.tv_start_time)
    private TextView                           tv_start_time;
    @LKViewInject(R.id.tv_end_time)
    private TextView                           tv_end_time;
    @LKViewInject(R.id.tv_duration)
    private TextView                           tv_duration;
    @LKViewInject(R.id.tv_now_count)
    private TextView                           tv_now_count;
    @LKViewInject(R.id.tv_max_count)
    private TextView                           tv_max_count;
    @LKViewInject(R.id.tv_highest_score)
    private TextView                           tv_highest_score;
    @LKViewInject(R.id.tv_count_score)
    private TextView                           tv_count_score;
    @LKViewInject(R.id.btn_start_answer)
    private Button                             btn_start_answer;
    @LKViewInject(R.id.btn_start_answer_only)
    private Button                             btn_start_answer_only;
    @LKViewInject(R.id.btn_answer_his)
    private Button                             btn_answer_his;
    @LKViewInject(R.id.ll_begin_and_info)
    private LinearLayout                       ll_begin_and_info;
    @LKViewInject(R.id.ll_begin_answer)
    private LinearLayout                       ll_begin_answer;
    @LKViewInject(R.id.rl_bt_item)
    private RelativeLayout                     rl_bt_item;
    /**
     * Attempt limit, where 0 means unlimited; getData sets it only when the duration or the limit
     * is nonzero, so otherwise it keeps its earlier value, 0 on first load.
     */
    private int                                maxCount;
    private int                                nowCount;
    /**
     * Copy of the answered count that onClick sends as the "answerStatus" extra; it stays 0 when
     * getData never assigns it.
     */
    private int                                nowCountNextPage;
    private int                                examStatus; //考试状态
    private String                             id;
    /**
     * Read from the intent here and again in onClick; both start buttons and the history button
     * forward this object unchanged.
     */
    private RecordList recordList;

    @Override
    protected void initData() {
        // The intent must carry RECORD_OBJ; if it does not, the cast yields null and getId()
        // throws a NullPointerException.
        recordList = (RecordList) getIntent().getSerializableExtra(IntentKey.RECORD_OBJ);
        id = recordList.getId();  //获取id
        // The request is asynchronous, so the labels and the count fields stay unset until getData
        // handles the reply.
        requestPagerInfo(id);
    }

    /**
     *处理接口返回的数据
     * @param msg 消息实体
     */
    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        // Only ExamInfoBean replies are handled; a message carrying any other object only
        // dismisses the loader.
        if (msg.obj instanceof ExamInfoBean) {
            ExamInfoBean examInfoObj = (ExamInfoBean) msg.obj;
            if (examInfoObj == null) {
                return;
            }
            int status = examInfoObj.getStatus();
            String errorStr = examInfoObj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ExamInfoBean.ResultInfo result = examInfoObj.getResult();
                    //上半部分
                    tv_exam_title.setText(result.getTitle());
                    tv_public_unit.setText(result.getPublicUnit());
                    tv_start_time.setText(result.getStartTime());
                    tv_end_time.setText(result.getEndTime());
                    // A duration of 0 shows the no-time-limit text; otherwise the minutes get the
                    // minute suffix, so 30 gives "30分钟".
                    if (result.getDuration() == 0) {
                        tv_duration.setText("无时间限制");
                    } else {
                        tv_duration.setText(result.getDuration() + "分钟");
                    }
                    // The current-count label shows answerStatus, the number of attempts already
                    // made, and the block below parses it back from this label.
                    tv_now_count.setText(String.valueOf(result.getAnswerStatus()));
                    // A limit of 0 is shown as unlimited, which matches how maxCount treats 0
                    // below.
                    if (result.getNum() == 0) {
                        tv_max_count.setText("无限次");
                    } else {
                        tv_max_count.setText(String.valueOf(result.getNum()));
                    }
                    tv_highest_score.setText(result.getMaxsource() + "分");
                    // The best score and the total are shown as two labels, so maxsource 85 with
                    // counts 100 reads "85分" and "/100分".
                    tv_count_score.setText("/" + result.getCounts() + "分");
                    int answerStatus = result.getAnswerStatus();
                    /**
                     *  判断考试模块状态
                     */
                    examStatus = getIntent().getIntExtra("EXAM_STATUS", 0);
                    /**
                     * 全局的判断
                     */
                    if (result.getDuration() != 0 || result.getNum() != 0) {
                        //用于判单是开启和进行考试的记录
                        nowCount = Integer.parseInt(tv_now_count.getText()
                                .toString());
                        // 0 表示不限次数
                        maxCount = result.getNum();
                        //保留一个变量，用于设置给 下一个页面
                        nowCountNextPage = nowCount;
                    }
                    // Not started: only the single-button panel is visible, and its button is
                    // greyed and disabled with the not-started text.
                    if (examStatus == 0) {  // 未开始
                        ll_begin_answer.setVisibility(View.VISIBLE);
                        ll_begin_and_info.setVisibility(View.GONE);
                        btn_start_answer_only.setEnabled(false);
                        btn_start_answer_only.setBackgroundResource(R.drawable.rounded_button_gray);
                        btn_start_answer_only.setText("答题未开始");
                    } else if (examStatus == 2) {   //结束
                        // Ended: the two-button panel is shown with the start button disabled;
                        // history stays available unless no attempt was ever made.
                        ll_begin_and_info.setVisibility(View.VISIBLE);
                        ll_begin_answer.setVisibility(View.GONE);
                        btn_start_answer.setText("考试已结束");
                        btn_start_answer.setBackgroundResource(R.drawable.rounded_button_gray);
                        btn_start_answer.setEnabled(false);
                        if (answerStatus == 0) {
                            btn_answer_his.setText("无答题记录");
                            btn_answer_his.setBackgroundResource(R.drawable.rounded_button_gray);
                            btn_answer_his.setEnabled(false);
                        }
                    } else {  //进行中
                        // In progress with a limit. Here nowCount equals answerStatus, because the
                        // block above ran for a nonzero limit. With maxCount 3, answerStatus 2
                        // takes the second branch and enables start, while answerStatus 3 takes
                        // the third branch and shows attempts used up.
                        if (maxCount != 0) {
                            // No attempts yet: the single-button panel is shown, and its button
                            // keeps whatever state the layout gives it.
                            if (result.getAnswerStatus() == 0) {
                                ll_begin_answer.setVisibility(View.VISIBLE);
                                ll_begin_and_info.setVisibility(View.GONE);
                            } else if (result.getAnswerStatus() > 0 && nowCount < maxCount) {
                                ll_begin_and_info.setVisibility(View.VISIBLE);
                                ll_begin_answer.setVisibility(View.GONE);
                                btn_start_answer.setText("开始答题");
                                btn_start_answer.setEnabled(true);
                                btn_start_answer.setBackgroundResource(R.drawable.rounded_button);
                            } else if (result.getAnswerStatus() >= maxCount) {
                                // When attempts are used up, rl_bt_item and the start button are
                                // made visible and the single panel is hidden; ll_begin_and_info
                                // is not touched in this branch.
                                rl_bt_item.setVisibility(View.VISIBLE);
                                ll_begin_answer.setVisibility(View.GONE);
                                btn_start_answer.setVisibility(View.VISIBLE);
                                btn_start_answer.setText("答题次数已用完");
                                btn_start_answer.setBackgroundResource(R.drawable.rounded_button_gray);
                                btn_start_answer.setEnabled(false);
                            }
                        } else {
                            // No limit: any earlier attempt shows the two-button panel with start
                            // enabled, and zero attempts shows the single panel.
                            if (result.getAnswerStatus() == 0) {
                                ll_begin_answer.setVisibility(View.VISIBLE);
                                ll_begin_and_info.setVisibility(View.GONE);
                            } else {
                                ll_begin_and_info.setVisibility(View.VISIBLE);
                                ll_begin_answer.setVisibility(View.GONE);
                                btn_start_answer.setText("开始答题");
                                btn_start_answer.setEnabled(true);
                                btn_start_answer.setBackgroundResource(R.drawable.rounded_button);
                            }
                        }
                    }
                    break;
                // On a session timeout the user gets the timeout toast and is logged out through
                // the application object.
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(""
                            + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // On an abnormal status the toast shows the server's own message.
                    LKToastUtil.showToastShort(errorStr);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // From API level 22 up, the content is laid out behind a transparent status bar that uses
        // dark icons.
        if (Build.VERSION.SDK_INT > 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Bound by the LKEvent annotation to the return image and the three buttons.
     */
    @SuppressWarnings("deprecation")
    @LKEvent({
             R.id.img_return, R.id.btn_start_answer, R.id.btn_answer_his,
             R.id.btn_start_answer_only})
    private void onClick(View view) {
        // The record is re-read from the intent, so every target screen gets the object this page
        // was opened with.
        recordList = (RecordList) getIntent().getSerializableExtra(IntentKey.RECORD_OBJ);
        switch (view.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.btn_start_answer:
            // Both start buttons open the same answering screen, carrying the attempt count stored
            // by getData under "answerStatus".
            case R.id.btn_start_answer_only:
                Intent intent = new Intent(this, OnlineExamNewActivity.class);
                intent.putExtra(IntentKey.RECORD_OBJ, recordList);
                intent.putExtra("answerStatus", nowCountNextPage);
                startActivity(intent);
                break;
            case R.id.btn_answer_his:
                // The history screen receives only the record object.
                Intent intentAnswerHis = new Intent(this, AnswerRecordActivity.class);
                intentAnswerHis.putExtra(IntentKey.RECORD_OBJ, recordList);
                startActivity(intentAnswerHis);
                break;
            default:
                break;
        }
    }

    /**
     *请求试卷详情
     * @param id 考试的id
     */
    private void requestPagerInfo(String id) {
        // The session id is read from preferences and is an empty string if none is stored.
        String userId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, Object> params = new HashMap<>();
        params.put("SESSIONID", userId);
        params.put("id", id);
        // The reply is posted to mHandler as an ExamInfoBean and ends up in getData.
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/onlineexam/getPaperbyID", params, ExamInfoBean.class,
                false);
    }

    /**
     * Returning from another screen (e.g. after an attempt) reloads the paper, so the counts and
     * the button states reflect the new attempt.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        requestPagerInfo(id);
    }
}
