/*
 * Runs a single online exam. Questions are fetched for the record passed in the intent, shown one
 * at a time, and each answer is judged as it is given; at the end the whole list is posted back
 * and a score screen is shown. Every handler reads and writes the shared question list saveExamin
 * at index mPosition, and the option rows in mData. The flags isClickable and submitFlag decide
 * whether the current question still accepts input and whether the screen is in normal answering
 * or wrong-question review. An optional countdown submits automatically when it runs out.
 */
package com.velneria.partywork.activity.learn.statistical;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson2.JSON;
import com.bocsoft.ofa.utils.StringUtils;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.MainTableActivity;
import com.velneria.partywork.activity.learn.ExamListActivity;
import com.velneria.partywork.adapter.learn.OnlineExamNewAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.AnswerBean;
import com.velneria.partywork.bean.ExamBaseBean;
import com.velneria.partywork.bean.GetRecordBean;
import com.velneria.partywork.bean.OnlineExamObj;
import com.velneria.partywork.bean.RecordList;
import com.velneria.partywork.bean.ResultBean;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * @Description: 在线考试
 */

@LKContentView(R.layout.activity_online_exam_new)
public class OnlineExamNewActivity extends PartyBaseActivity {

    @LKViewInject(R.id.tv_test_score)
    private TextView tv_test_score;//总试题
    @LKViewInject(R.id.tv_score)
    private TextView tv_score;//正确答案

    @LKViewInject(R.id.tv_text_all_num)
    private TextView tv_text_all_num;//正确率

    @LKViewInject(R.id.tv_test_time_minute)
    private TextView tv_test_time_minute;//考试分钟

    @LKViewInject(R.id.tv_test_time_seconds)
    private TextView tv_test_time_seconds;//考试秒数

    @LKViewInject(R.id.tv_exam_title)
    private TextView tv_exam_title;//考试标题

    @LKViewInject(R.id.tv_remainder_time)
    private TextView tv_remainder_time;//剩余时间

    @LKViewInject(R.id.progressBar)
    private ProgressBar progressBar;//进度条

    @LKViewInject(R.id.tv_online_examin_title)
    private TextView tv_online_examin_title;//考试题目

    @LKViewInject(R.id.tv_online_examin_QuestionType)
    private TextView tv_question_type;//显示题型

    @LKViewInject(R.id.lv_online_exam_list)
    private NoScrollListView lv_online_exam_list;//ListView选择题

    @LKViewInject(R.id.btn_previous_question)
    private Button btn_previous_question;//上一题

    @LKViewInject(R.id.btn_next_question)
    private Button btn_next_question;//下一题

    @LKViewInject(R.id.btn_submit)
    private Button btn_submit;//提交

    @LKViewInject(R.id.tv_answer_progress)
    private TextView tv_answer_progress;//答题进度

    @LKViewInject(R.id.tv_answer_progress_num)
    private TextView tv_answer_progress_num;//答题进度

    //显示剩余时间布局
    @LKViewInject(R.id.ll_remain_time)
    private LinearLayout ll_remain_time;

    //显示在线考试布局
    @LKViewInject(R.id.ll_online_exam)
    private LinearLayout ll_online_exam;

    //显示完成考试布局
    @LKViewInject(R.id.ll_complete_exam_new)
    private LinearLayout ll_complete_exam_new;

    //考试背景
    @LKViewInject(R.id.ll_bg_back)
    private LinearLayout ll_bg_back;

    //查看错题布局
    @LKViewInject(R.id.ll_look_error)
    private LinearLayout ll_look_error;

    //重考布局
    @LKViewInject(R.id.ll_re_exam)
    private LinearLayout ll_re_exam;

    /**
     * Tapping this layout enters wrong-question review. It is disabled when the score reaches 100
     * and re-enabled by a retake.
     */
    @LKViewInject(R.id.ll_only_err)
    private LinearLayout ll_only_err;

    //图片_仅看错题
    @LKViewInject(R.id.img_only_err)
    private ImageView img_only_err;

    //图片_再看一次
    @LKViewInject(R.id.img_again)
    private ImageView img_again;

    //总题数
    @LKViewInject(R.id.answer_progress_count)
    private TextView answer_progress_count;

    //正确答案
    @LKViewInject(R.id.tv_right_answer)
    private TextView tv_right_answer;

    //用户答案
    @LKViewInject(R.id.tv_user_answer)
    private TextView tv_user_answer;

    /**
     * Answer input used only for fill-in-the-blank questions. Once that question has an answer,
     * the input is disabled and greyed so the answer cannot change.
     */
    @LKViewInject(R.id.et_fill_blank)
    private EditText et_fill_blank;

    /**
     * Starts from the "answerStatus" intent extra and is increased by one in each submitData call.
     * The score screen compares it with recordList.getNum() to decide whether a retake is still
     * allowed.
     */
    private int recordNum; //记录考试此次数


    /**
     * The review branch of the next-question handler runs when this is 0. The only-wrong-questions
     * handler sets it to 0, and nothing here sets it back to 1.
     */
    private int submitFlag = 1; //1：正常答题   0：查看错题

    private RecordList recordList;

    private OnlineExamObj onlineExamObj;//测试对象

    private ArrayList<GetRecordBean.RecordResult> recordLists = new ArrayList<>();

    /**
     * Option rows for the current question, shared with mAdapter. addAnswer rebuilds it for each
     * question, and the answer, isWrong and isCheck flags on each row drive how the adapter draws
     * it.
     */
    private ArrayList<AnswerBean> mData = new ArrayList<AnswerBean>();

    private OnlineExamNewAdapter mAdapter;

    /**
     * Stays null until the question list arrives, which is why the timer's onFinish checks it
     * before submitting. It is shuffled in place, has correct items removed in review mode, and is
     * numbered and serialized in submitData.
     */
    private List<ResultBean> saveExamin = null;

    private boolean isButtonClicked = false;

    /**
     * Index of the shown question in saveExamin. After the last question it is left equal to
     * saveExamin.size().
     */
    private int mPosition = 0;

    /**
     * When true, the current question is locked and the item-click handler refuses changes. It is
     * set after an answer is judged, when the timer ends, and when moving back to an earlier
     * question.
     */
    private boolean isClickable = false;

    /**
     * Set when the first question is shown and again on retake. Together with endTime it gives the
     * elapsed time shown on the score screen.
     */
    private long startTime;

    private long endTime;

    private ExamBaseBean examBaseBean;

    /**
     * Null when the exam has no time limit. Every use is therefore guarded by a null check.
     */
    private CountDownTimer countDownTimer;

    private String blankId;

    private Boolean questionRand; //true:打乱试题顺序

    private Boolean answerVisible;  //true:用户能查看答案  false:用户不能查看答案
    /**
     * Last option tapped on a multiple-choice question. It is passed to getUserAnswer with type 1,
     * and that branch reads the isCheck flags instead of the position.
     */
    private int itemPosition;

    @Override
    protected void initView() {

        super.initView();

        // 设置透明状态栏
        if (Build.VERSION.SDK_INT > 21) {
            // These flags let the layout draw behind a transparent status bar and ask for dark
            // status bar icons. That requires a version check, because the status-bar colour
            // setter is not available on older platforms.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    /**
     * The intent must carry a RecordList, because its title, duration, attempt limit, judgement
     * flag and shuffle flag are read straight away. The question request is sent from here, and
     * the list is filled later in getData.
     */
    @Override
    protected void initData() {

        //（返回）传过来的值
        Intent intent = getIntent();
        // Only the record object is read inside this guard. recordNum below is read from
        // getIntent() again.
        if (intent != null) {
            //获取序列化对象
            recordList = (RecordList) getIntent().getSerializableExtra(IntentKey.RECORD_OBJ);
        }

        //标题
        tv_exam_title.setText(recordList.getTitle());

        //考试分钟
        long duration = recordList.getDuration();
        //答题次数
        recordNum = getIntent().getIntExtra("answerStatus", 0);

        //倒计时
        if (duration == 0) {
            // A duration of 0 means there is no limit: the remaining-time row is hidden and no
            // timer is built.
            ll_remain_time.setVisibility(View.GONE);
            countDownTimer = null;
        } else {
            // The duration is in minutes, so it is converted to milliseconds with a one-second
            // tick. For example, 30 minutes gives 1,800,000 ms.
            countDownTimer = new CountDownTimer(duration * 1000 * 60, 1000) {
                //时间倒计时
                @Override
                public void onTick(long millisUntilFinished) {
                    // Converts the remaining milliseconds to minutes and seconds. For example,
                    // 125,400 ms becomes 125 s, shown as "2:05", with the seconds padded to two
                    // digits.
                    int totalSeconds = (int) (millisUntilFinished / 1000);
                    int minutes = totalSeconds / 60;
                    int seconds = totalSeconds % 60;
                    tv_remainder_time.setText(String.format("%d:%02d", minutes, seconds));
                }

                // Runs when time runs out. If questions have loaded, any question without a begin
                // or end time gets the current time, so every item sent has both fields, and the
                // list is submitted. The input controls are then disabled whether or not questions
                // loaded.
                @Override
                public void onFinish() {
                    // 在这里处理倒计时结束后的逻辑
                    if (saveExamin != null) {
                        // Only empty timestamps are filled. Times already recorded while answering
                        // are kept.
                        for (int i = 0; i < saveExamin.size(); i++) {
                            if (TextUtils.isEmpty(saveExamin.get(i).getBeginTime())) {
                                saveExamin.get(i).setBeginTime(recordTime());
                            }
                            if (TextUtils.isEmpty(saveExamin.get(i).getEndTime())) {
                                saveExamin.get(i).setEndTime(recordTime());
                            }
                        }
                        submitData();
                        LKToastUtil.showToastShort("时间结束，提交成功");
                    }
                    // Greys out and disables all three buttons and the blank input so no more
                    // answers can be entered after the automatic submission.
                    et_fill_blank.setEnabled(false);

                    btn_next_question.setEnabled(false);
                    btn_next_question.setBackgroundResource(R.drawable.rounded_button_gray);
                    btn_previous_question.setEnabled(false);
                    btn_previous_question.setBackgroundResource(R.drawable.rounded_button_gray);
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.rounded_button_gray);
                    tv_remainder_time.setText("时间到！");
                    //设置文本颜色未红色
                    tv_remainder_time.setTextColor(Color.RED);
                    // Locks the option list too, because the item-click handler checks this flag
                    // first.
                    isClickable = true;
                }

            };
        }

        //隐藏查看错题布局
        ll_look_error.setVisibility(View.GONE);

        //判断是否显示答案
        if (recordList.getJudgement() == 0) {
            // A judgement value of 0 allows correct answers and marks to be shown after each
            // answer. Any other value hides them.
            answerVisible = true;
        } else {
            answerVisible = false;
        }

        //题目顺序是否打乱
        if (recordList.getQuestionRand() == 0) {
            // A value of 0 means the question order is shuffled, both on first load and on each
            // retake.
            questionRand = true;
        } else {
            questionRand = false;
        }

        // blankId is kept in a field, but the request below is the only place it is used.
        blankId = recordList.getId();
        //请求试题
        requestExamData(blankId);

        // The countdown starts before the questions arrive, so network time counts against the
        // limit.
        if (countDownTimer != null) {
            countDownTimer.start();
        }

        //ListView Adapter
        mAdapter = new OnlineExamNewAdapter(mData, this);
        // getData and the click handlers all call mAdapter, so the adapter has to be set before
        // the question response is handled.
        lv_online_exam_list.setAdapter(mAdapter);


    }

    /**
     * Any failed request, whether it fetches questions or submits results, only hides the loader
     * and shows a network toast. The screen stays as it was.
     */
    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * Handles both server replies, told apart by the type of msg.obj: OnlineExamObj carries the
     * question list and ExamBaseBean carries the submit result. For each, a login timeout logs the
     * user out, and an abnormal status shows the server's message.
     */
    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        // The instanceof test already excludes null, so the null check below never returns.
        if (msg.obj instanceof OnlineExamObj) {
            onlineExamObj = (OnlineExamObj) msg.obj;
            if (null == onlineExamObj)
                return;
            int status = onlineExamObj.getStatus();
            String jsonText = onlineExamObj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // The server list becomes the shared working list, and every later step reads
                    // and changes it in place.
                    saveExamin = onlineExamObj.getResult();
                    answer_progress_count.setText("/" + saveExamin.size());
                    //进度条
                    if (saveExamin.size() > 0) {
                        // Progress is 1-based: with 10 questions the bar runs from 1 to 10 and the
                        // counter shows "1" of "/10".
                        progressBar.setMax(saveExamin.size()); //设置进度总数
                        progressBar.setProgress(1);
                        tv_answer_progress_num.setText(String.valueOf(progressBar.getProgress())); //当前进度
                        // The counter was just set to "1", so this always hides the
                        // previous-question button on the first question.
                        if (String.valueOf(tv_answer_progress_num.getText()).equals("1")) {  //第一道开始不能返回上一题
                            btn_previous_question.setVisibility(View.GONE);
                        }
                        //判断是否随机
                        if (questionRand) {
                            // Shuffling happens after the progress setup and before the first
                            // question is chosen, so index 0 is a random question when shuffling
                            // is on.
                            Collections.shuffle(saveExamin);
                        }
                        // The begin time is stored as a formatted string on the question and is
                        // later sent to the server. startTime keeps raw milliseconds for the score
                        // screen.
                        saveExamin.get(mPosition).setBeginTime(recordTime());
                        startTime = System.currentTimeMillis();
                        // Fill-in-the-blank questions have no option rows, so the list is hidden
                        // and the text input is shown. For other types, addAnswer builds the rows
                        // from the option string.
                        if (saveExamin.get(mPosition).getQuestionType().equals("填空")) { //查看题型
                            lv_online_exam_list.setVisibility(View.GONE);
                            et_fill_blank.setVisibility(View.VISIBLE);
                        } else {
                            addAnswer(saveExamin.get(0));
                            mAdapter.setIsSingleChose(saveExamin.get(0).getQuestionType());
                            et_fill_blank.setVisibility(View.GONE);
                        }
                        tv_question_type.setText(saveExamin.get(0).getQuestionType()); //显示具体哪一题

                        tv_online_examin_title.setText(String.format("          %s", saveExamin.get(0).getQuestions())); //题目

                        // Single-choice and true/false questions are judged on tap, so they need
                        // only the next button. Multiple-choice and fill-in-the-blank questions
                        // need the submit button first.
                        if (saveExamin.get(mPosition).getQuestionType().equals("单选")
                                ||saveExamin.get(mPosition).getQuestionType().equals("判断")) { //如果是单选 就不用提交按钮
                            btn_submit.setVisibility(View.GONE);
                            btn_next_question.setVisibility(View.VISIBLE);
                        } else {
                            btn_submit.setVisibility(View.VISIBLE);
                            btn_next_question.setVisibility(View.GONE);
                        }

                    } else {
                        // An empty list leaves the exam screen with no question loaded.
                        LKToastUtil.showToastShort("获取试题失败，请与管理员联系！");
                    }

                    break;
                // A login timeout shows the timeout string and logs the user out of the whole
                // application.
                case StatusUtils.LOGIN_OVERTIME: // 无效用户
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(jsonText);
                    break;
                default:
                    break;
            }
        } else if (msg.obj instanceof ExamBaseBean) {
            //上传服务器
            examBaseBean = (ExamBaseBean) msg.obj;
            // The submit reply only produces a toast. The score screen has already been drawn
            // locally before this arrives.
            int status = examBaseBean.getStatus();
            String jsonText = examBaseBean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    LKToastUtil.showToastShort("提交成功");
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(jsonText);
                    break;

            }
        }
    }

    /**
     * Handles taps on option rows. Single-choice and true/false questions are judged right away;
     * multiple-choice taps only toggle selection. After either branch, isOk is recomputed by exact
     * string comparison between the stored answer and the user's answer.
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_online_exam_list)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //单选  判断
        if (mAdapter.getIsSingleChose().equals("单选") ||
                mAdapter.getIsSingleChose().equals("判断")) {
            // A locked question, one already judged or reached by going back, cannot be changed.
            // That stops a user from revising an answer after seeing the correct one.
            if (isClickable) {
                LKToastUtil.showToastShort("该题已做答不能修改！");
                return;
            }
            //保存答案  Tips：A-Z  其实就是 0-25
            saveExamin.get(mPosition).setAnswerUser(getUserAnswer(0, position, mData));
            // getUserAnswer with type 0 has just cleared every other row's check, stored one
            // letter for the tapped row (row 2 gives "C"), and saved it.
            mAdapter.setChose(true);
            if (saveExamin.get(mPosition) != null && TextUtils.isEmpty(saveExamin.get(mPosition).getAnswerUser())) {
                LKToastUtil.showToastShort("请选择答案！");
                return;
            }
            // When answers may be shown, the correct row and a wrong pick are marked and the
            // question is locked. A question answered this way needs only the next button.
            if (answerVisible) {
                processAnswers(mData, saveExamin.get(mPosition).getAnswer(), saveExamin.get(mPosition).getAnswerUser());
                mAdapter.notifyDataSetChanged();
                setAnswerTips(mPosition); //赋值并显示布局
                isClickable = true;
                btn_submit.setVisibility(View.GONE);
                btn_next_question.setVisibility(View.VISIBLE);
            } else {
                // With answers hidden, isClickable stays false, so the user can tap another
                // option. Each tap overwrites the stored single letter until they move on.
                ll_look_error.setVisibility(View.GONE);
            }
        } else if (mAdapter.getIsSingleChose().equals("多选")) {
            // Only the tapped row's check is flipped. The answer string is built from all checked
            // rows when submit is pressed.
            itemPosition = position;
            if (isClickable) {
                LKToastUtil.showToastShort("该题已做答不能修改！");
                return;
            }
            //多选只刷新不作答（需要点击提交按钮）
            for (int i = 0; i < mData.size(); i++) {
                // Tapping a checked row clears it, and tapping an unchecked row checks it. The
                // other rows are left as they are.
                if (i == position) {
                    if (mData.get(i).isCheck) {
                        mData.get(i).isCheck = false;
                    } else {
                        mData.get(i).isCheck = true;
                    }
                }
            }
            mAdapter.setChose(true);
        }
        //如果相等，选择题提交答案就算对了（等于1表示答对了）
        if (saveExamin.get(mPosition).getAnswer().equals(saveExamin.get(mPosition).getAnswerUser())) {
            // isOk is "1" only on an exact match. For a multiple-choice tap the stored user answer
            // has not been updated yet, so the final value is set by the submit handler.
            saveExamin.get(mPosition).setIsOk("1");
        } else {
            saveExamin.get(mPosition).setIsOk("0");
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * One handler for all buttons and result-screen layouts, switched on view id. The navigation
     * branches rebuild the option rows with addAnswer before marking them, because addAnswer
     * clears all row flags.
     */
    @LKEvent({R.id.btn_next_question, R.id.btn_previous_question, R.id.img_back, R.id.btn_submit, R.id.btn_next_question,
            R.id.ll_re_exam, R.id.ll_exit_exam, R.id.ll_continue_exam, R.id.ll_only_err, 2131298113})
    private void onClick(View v) {

        // Ids with no matching case fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_next_question:  //下一题
                // Normal answering mode. A blank answer blocks moving on. After the last question
                // this same button hands in the paper.
                if (submitFlag == 1) {
                    // The current question must have a stored answer. For fill-in-the-blank and
                    // multiple-choice questions, that only happens after the submit button is
                    // pressed.
                    if (saveExamin.get(mPosition) != null && TextUtils.isEmpty(saveExamin.get(mPosition).getAnswerUser())) {
                        LKToastUtil.showToastShort("请选择答案！");
                        return;
                    }
                    // The end time of the question being left is recorded before the index moves.
                    saveExamin.get(mPosition).setEndTime(recordTime());
                    // After the last question, mPosition becomes saveExamin.size(), which sends
                    // control to the hand-in branch below.
                    mPosition++; //+1
                    //进度条
                    progressBar.incrementProgressBy(1);
                    tv_answer_progress_num.setText(String.valueOf(progressBar.getProgress()));
                    if (mPosition != 0) { //如果当前试题不是第0题，就可以点击上一题
                        btn_previous_question.setVisibility(View.VISIBLE); //显示上一题
                    }
                    ll_look_error.setVisibility(View.GONE); //隐藏
                    // A question exists at the new index: show it and restore whatever was
                    // answered there earlier, if the user is returning after going back.
                    if (mPosition < saveExamin.size()) {
                        ResultBean resultBean = saveExamin.get(mPosition);

                        // Rebuilds the option rows with fresh flags, so marks from the previous
                        // question do not carry over.
                        addAnswer(resultBean);

                        String titleStr = String.format("          %s", resultBean.getQuestions());

                        if (saveExamin.get(mPosition).getQuestionType().equals("填空") ||
                                saveExamin.get(mPosition).getQuestionType().equals("多选")) { //填空或多选需要提交按钮
                            // The blank input is cleared and re-enabled only when this question
                            // has no stored answer. An answered fill-in-the-blank question keeps
                            // its text, and setVisibleNew disables the input again.
                            if (StringUtils.isEmpty(saveExamin.get(mPosition).getAnswerUser())) {
                                et_fill_blank.setText("");
                                et_fill_blank.setEnabled(true);
                                et_fill_blank.setTextColor(ContextCompat.getColor(OnlineExamNewActivity.this, android.R.color.black));
                            }

                            btn_submit.setVisibility(View.VISIBLE); //提交按钮
                            btn_next_question.setVisibility(View.GONE);
                        } else {
                            btn_submit.setVisibility(View.GONE); //提交按钮
                        }
                        //选择填空
                        setVisibleNew(resultBean);

                        // The title is indented with leading spaces, matching the layout used on
                        // first load.
                        tv_online_examin_title.setText(titleStr);        //题目
                        tv_question_type.setText(resultBean.getQuestionType());//显示题目类型
                        mAdapter.setIsSingleChose(resultBean.getQuestionType());
                        // With answers hidden, a question revisited after going back is locked
                        // without showing any marks. An unanswered one is unlocked so it can be
                        // answered now.
                        if (!answerVisible) {//用户不能查看答案
                            ll_look_error.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(resultBean.getAnswerUser())) {
                                // setVisibleNew has just flagged wrong picks through checkOption.
                                // They are cleared here so a hidden-answer exam does not reveal
                                // which choices were wrong.
                                if (saveExamin.get(mPosition).getQuestionType().equals("多选")) {
                                    for (int i = 0; i < mData.size(); i++) {
                                        mData.get(i).isWrong = false;
                                    }
                                }
                                isClickable = true;
                                mAdapter.setChose(true);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                isClickable = false;
                                mAdapter.setChose(false);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {//用户可以查看答案
                            if (!TextUtils.isEmpty(resultBean.getAnswerUser())) {

                                // A question answered earlier is locked and redrawn with the
                                // user's picks, the correct rows and the wrong rows.
                                // processMultipleAnswers runs after processAnswers so every
                                // correct letter is marked and unflagged.
                                isClickable = true;
                                userAnswer(resultBean.getAnswerUser());   //标记用户选项
                                setAnswerTips(mPosition); //显示正确答案和用户答案
                                processAnswers(mData, saveExamin.get(mPosition).getAnswer(), saveExamin.get(mPosition).getAnswerUser());
                                processMultipleAnswers(mData, saveExamin.get(mPosition).getAnswer());
                                mAdapter.notifyDataSetChanged();
                                mAdapter.setChose(true);
                            } else {//如果用户没有选择任何选项，则禁止用户操作
                                isClickable = false;
                                // INVISIBLE rather than GONE hides the answer tips but keeps their
                                // space, so the layout does not shift between questions.
                                ll_look_error.setVisibility(View.INVISIBLE);
                                mAdapter.setChose(false);
                            }

                        }
                        ll_complete_exam_new.setVisibility(View.GONE);
                        // A locked question is already answered, so it needs only the next button
                        // whatever its type.
                        if (isClickable) {
                            btn_submit.setVisibility(View.GONE); //提交按钮
                            btn_next_question.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                        // A question shown again gets a new begin time, overwriting the one from
                        // its earlier visit.
                        saveExamin.get(mPosition).setBeginTime(recordTime());
                        // On the last question the button reads as hand-in. The next tap goes past
                        // the end into the scoring branch.
                        if (mPosition == saveExamin.size() - 1) {
                            btn_next_question.setText("交卷");
                        } else {
                            btn_next_question.setText("下一题");
                        }
                    } else {//末尾显示完成考试
                        //上传到服务器
                        submitData();
                        // Results are posted first, and then the timer is cancelled so onFinish
                        // cannot submit a second time.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        endTime = System.currentTimeMillis();
                        //展示成绩
                        int rightNum = 0;
                        // Counts the questions whose isOk is "1". Questions are not re-judged
                        // here.
                        for (int i = 0; i < saveExamin.size(); i++) {
                            if (saveExamin.get(i).getIsOk().equals("1")) {
                                rightNum++;
                            }
                        }
                        tv_score.setText(String.valueOf(rightNum)); //答对题数
                        tv_test_score.setText(String.valueOf(saveExamin.size())); //总题数
                        // Accuracy is a percentage with one decimal. For example, 7 right out of 9
                        // gives 77.77..., shown as "77.8".
                        double abc = Double.valueOf(rightNum) * 100 / saveExamin.size();
                        tv_text_all_num.setText(String.format("%.1f", abc)); //正确率
                        //考试时间
                        long timeCue = (endTime - startTime) / 1000;
                        // Elapsed time runs from the first question shown to hand-in. For example,
                        // 185,000 ms is 185 s, shown as 3 minutes and 5 seconds. Time spent before
                        // the questions loaded is not counted.
                        long minute = (timeCue) / 60;  //分钟
                        long seconds = (timeCue) % 60; //秒

                        //显示分钟和秒数
                        tv_test_time_minute.setText(String.valueOf(minute));
                        tv_test_time_seconds.setText(String.valueOf(seconds));

                        mAdapter.setChose(false);
                        mAdapter.notifyDataSetChanged();
                        // At exactly 100 there are no wrong questions to review, so that button
                        // gets a different image and is disabled.
                        if (100 == abc) {
                            img_only_err.setImageResource(R.mipmap.btn_result2);
                            ll_only_err.setEnabled(false);
                        }

                        // A non-zero getNum() is an attempt limit. When it is 0, none of these
                        // branches disables the retake button.
                        if (recordList.getNum() != 0) {

                            //查询答题记录
                            if (recordNum >= recordList.getNum()) {
                                // recordNum was already increased by submitData. For example, a
                                // limit of 3 with answerStatus 2 gives 3, and 3 >= 3 disables
                                // retake and swaps its image.
                                ll_re_exam.setEnabled(false);
                                //重考图片
                                ll_online_exam.setVisibility(View.GONE);
                                ll_complete_exam_new.setVisibility(View.VISIBLE);
                                ll_bg_back.setBackgroundResource(R.mipmap.result_bg);
                                img_again.setImageResource(R.mipmap.btn_again2);
                            } else {
                                ll_online_exam.setVisibility(View.GONE);
                                ll_complete_exam_new.setVisibility(View.VISIBLE);
                                ll_bg_back.setBackgroundResource(R.mipmap.result_bg);
                            }
                        } else {
                            ll_online_exam.setVisibility(View.GONE);
                            ll_complete_exam_new.setVisibility(View.VISIBLE);
                            ll_bg_back.setBackgroundResource(R.mipmap.result_bg);
                        }
                    }
                } else {
                    // Review mode moves only forward through the remaining wrong questions and
                    // stops with a toast at the last one instead of handing in.
                    if (mPosition == saveExamin.size() - 1) {
                        LKToastUtil.showToastShort("错题已看完，请返回");
                        return;
                    }
                    //错题集，点击做错的进行下一题操作
                    mPosition++;
                    //进度条
                    progressBar.incrementProgressBy(1);
                    tv_answer_progress_num.setText(String.valueOf(progressBar.getProgress()));//当前进度

                    // Review mode keeps every question locked and marked, so options cannot be
                    // changed.
                    submitFlag = 0;
                    isClickable = true;
                    btn_submit.setVisibility(View.GONE); //提交按钮
                    btn_previous_question.setVisibility(View.VISIBLE); //显示上一题
                    btn_next_question.setVisibility(View.VISIBLE);
                    // The tips read from saveExamin rather than mData, so they can be set before
                    // the rows are rebuilt.
                    setAnswerTips(mPosition);
                    ResultBean resultBean = saveExamin.get(mPosition);
                    addAnswer(resultBean);
                    tv_online_examin_title.setText(String.format("          %s", resultBean.getQuestions()));
                    tv_question_type.setText(resultBean.getQuestionType());
                    mAdapter.setIsSingleChose(resultBean.getQuestionType());
                    setVisibleNew(resultBean);
                    // Marks must come after addAnswer, because it replaces every row and would
                    // drop them.
                    processAnswers(mData, saveExamin.get(mPosition).getAnswer(), saveExamin.get(mPosition).getAnswerUser());
                    processMultipleAnswers(mData, saveExamin.get(mPosition).getAnswer());
                    mAdapter.notifyDataSetChanged();
                }
                break;
            // Going back always locks the question and shows the next button, even for
            // fill-in-the-blank or multiple-choice questions not yet submitted.
            case R.id.btn_previous_question://上一题

                btn_submit.setVisibility(View.GONE); //提交按钮
                btn_next_question.setVisibility(View.VISIBLE);
                // Earlier questions are read-only. If a question left blank is revisited, it can
                // only be answered after moving forward again, because the next handler unlocks
                // questions with no stored answer.
                isClickable = true;
                // The previous button is hidden at index 0, so the index does not go below 0 here.
                mPosition--;
                //进度条
                progressBar.incrementProgressBy(-1);
                tv_answer_progress_num.setText(String.valueOf(progressBar.getProgress()));//当前进度
                //点击上一题之后肯定显示此布局
                addAnswer(saveExamin.get(mPosition));
                // The tips layout is made visible first. The hidden-answer branch below hides it
                // again.
                ll_look_error.setVisibility(View.VISIBLE);
                // Back at the first question there is nothing earlier, so the button is hidden.
                if (mPosition == 0) {//当试题已经是第一题时，隐藏“上一题”
                    btn_previous_question.setVisibility(View.GONE);
                }
                if (mPosition < saveExamin.size()) {
                    ResultBean resultBean = saveExamin.get(mPosition);
                    addAnswer(resultBean);
                    if (mPosition == saveExamin.size() - 1) {
                        btn_next_question.setText("交卷");
                    } else {
                        btn_next_question.setText("下一题");
                    }
                    tv_online_examin_title.setText(String.format("          %s", resultBean.getQuestions()));
                    tv_question_type.setText(resultBean.getQuestionType());//试题题型
                    mAdapter.setIsSingleChose(saveExamin.get(mPosition).getQuestionType());
                    setVisibleNew(resultBean);
                    mAdapter.notifyDataSetChanged();
                }
                // In normal mode the correct and wrong marks are shown only if answers are
                // visible. Review mode always shows them.
                if (submitFlag == 1) {
                    if (answerVisible) {//如果选项可见  显示底部布局
                        setAnswerTips(mPosition); //显示正确答案和用户答案
                        processAnswers(mData, saveExamin.get(mPosition).getAnswer(), saveExamin.get(mPosition).getAnswerUser());
                        processMultipleAnswers(mData, saveExamin.get(mPosition).getAnswer());
                        mAdapter.notifyDataSetChanged();
                    } else {//如果不可见  则隐藏底部布局
                        // Clears the wrong-pick flags that setVisibleNew set, so hidden-answer
                        // exams show only the user's own checks.
                        if (saveExamin.get(mPosition).getQuestionType().equals("多选")) {
                            for (int i = 0; i < mData.size(); i++) {
                                mData.get(i).isWrong = false;
                            }
                        }
                        ll_look_error.setVisibility(View.GONE);
                    }
                } else {
                    // Review mode: setVisibleNew has restored the user's picks, and these calls
                    // add the correct and wrong marks.
                    processAnswers(mData, saveExamin.get(mPosition).getAnswer(), saveExamin.get(mPosition).getAnswerUser());
                    processMultipleAnswers(mData, saveExamin.get(mPosition).getAnswer());
                    mAdapter.notifyDataSetChanged();
                    setAnswerTips(mPosition); //显示正确答案和用户答案
                }
                break;
            // Submit is used only by fill-in-the-blank and multiple-choice questions. It stores
            // the answer, judges it, locks the question and swaps in the next button.
            case R.id.btn_submit:  //多选||填空

                if (saveExamin.get(mPosition).getQuestionType().equals("填空")) {
                    // Blank or whitespace-only input is rejected. The trimmed text is used only
                    // for this check.
                    if (TextUtils.isEmpty(et_fill_blank.getText().toString().trim())) {
                        LKToastUtil.showToastShort("请填写答案！");
                        return;
                    }
                    // The untrimmed text is stored, so leading or trailing spaces make it differ
                    // from the answer. For example, "abc " does not equal "abc".
                    String blankAnswer = et_fill_blank.getText().toString();
                    // The first submitted text is kept. If an answer is already stored, new typing
                    // is ignored.
                    if (StringUtils.isEmpty(saveExamin.get(mPosition).getAnswerUser())) {
                        saveExamin.get(mPosition).setAnswerUser(blankAnswer);
                    }
                    //如果相等，选择题提交答案就算对了（等于1表示答对了）
                    if (saveExamin.get(mPosition).getAnswer().equals(saveExamin.get(mPosition).getAnswerUser())) {
                        // Fill-in-the-blank judging is exact, case-sensitive string equality with
                        // the stored answer.
                        saveExamin.get(mPosition).setIsOk("1");
                    } else {
                        saveExamin.get(mPosition).setIsOk("0");
                    }

                    if (answerVisible) {//如果选项可见  显示底部布局
                        setAnswerTips(mPosition); //显示正确答案和用户答案
                    } else {//如果不可见  则隐藏底部布局
                        ll_look_error.setVisibility(View.GONE);
                    }
                    // Disabling and greying the input shows the answer is fixed. setVisibleNew
                    // does the same when the question is shown again.
                    et_fill_blank.setEnabled(false);
                    et_fill_blank.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));

                } else if (saveExamin.get(mPosition).getQuestionType().equals("多选")) {
                    //保存答案  Tips：A-Z  其实就是 0-25
                    saveExamin.get(mPosition).setAnswerUser(getUserAnswer(1, itemPosition, mData));
                    // getUserAnswer with type 1 lists the checked rows' letters in row order, for
                    // example rows 0 and 2 give "AC". An answer key with the same letters in a
                    // different order, such as "CA", would not match.
                    if (saveExamin.get(mPosition).getAnswer().equals(saveExamin.get(mPosition).getAnswerUser())) {
                        saveExamin.get(mPosition).setIsOk("1");
                    } else {
                        saveExamin.get(mPosition).setIsOk("0");
                    }
                    mAdapter.notifyDataSetChanged();
                    // Nothing checked gives an empty string. This returns before the question is
                    // locked, but isOk has already been set to "0" above.
                    if (TextUtils.isEmpty(saveExamin.get(mPosition).getAnswerUser())) {
                        LKToastUtil.showToastShort("请选择答案！");
                        return;
                    }
                    if (answerVisible) {
                        setAnswerTips(mPosition); //显示正确答案和用户答案
                        String userAnswer = saveExamin.get(mPosition).getAnswerUser();
                        String answer = saveExamin.get(mPosition).getAnswer();
                        // Flags every chosen letter that is not in the key. processMultipleAnswers
                        // then marks the key letters as correct and clears any wrong flag on them.
                        for (char c = startOption; c <= endOption; c++) {
                            checkOption(userAnswer, answer, c, mData);
                        }
                        processMultipleAnswers(mData, saveExamin.get(mPosition).getAnswer());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ll_look_error.setVisibility(View.GONE);
                    }
                }
                // Reached only after a non-empty answer is stored. It locks the question and makes
                // the next button the only way forward.
                isClickable = true;
                btn_submit.setVisibility(View.GONE);
                btn_next_question.setVisibility(View.VISIBLE);
                break;
            // Leaving with back does not submit anything. onDestroy cancels the timer, so time-out
            // submission does not run either.
            case R.id.img_back:
                finish();
                break;
            // Starts a new attempt over whatever saveExamin holds now. After wrong-question review
            // has removed the correct items, the retake contains only the wrong ones.
            case R.id.ll_re_exam: //重考
                // Reshuffles if shuffling is on and wipes every stored answer, isOk, begin time
                // and end time, so the new attempt is judged from scratch.
                InitQuestionList(); //题目初始化
                isClickable = false;
                // The bar and counter restart at 1. The new maximum is the current list size,
                // which may be smaller after review.
                progressBar.setProgress(1);
                progressBar.setMax(saveExamin.size());
                tv_answer_progress_num.setText("1"); //答题进度
                mPosition = 0;
                saveExamin.get(0).setBeginTime(recordTime());
                startTime = System.currentTimeMillis();
                ll_only_err.setEnabled(true);
                tv_question_type.setText(saveExamin.get(mPosition).getQuestionType());//问题类型
                mAdapter.setChose(false);
                mAdapter.notifyDataSetChanged();
                // start() on the same timer runs the full duration again from the beginning.
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
                btn_previous_question.setVisibility(View.GONE);
                ll_online_exam.setVisibility(View.VISIBLE);
                ll_bg_back.setBackgroundResource(R.mipmap.icon_info_bg);
                ll_complete_exam_new.setVisibility(View.GONE);
                tv_online_examin_title.setText(String.format("            %s", saveExamin.get(mPosition).getQuestions()));
                // The first question's type decides whether the blank input or the option list is
                // shown, and whether submit or next is the active button.
                if (saveExamin.get(mPosition).getQuestionType().equals("填空")) {
                    btn_next_question.setVisibility(View.GONE);
                    et_fill_blank.setVisibility(View.VISIBLE);
                    lv_online_exam_list.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.VISIBLE);
                } else if (saveExamin.get(mPosition).getQuestionType().equals("多选")) {
                    mAdapter.setIsSingleChose(saveExamin.get(mPosition).getQuestionType());
                    addAnswer(saveExamin.get(mPosition));
                    btn_next_question.setVisibility(View.GONE);
                    lv_online_exam_list.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                    et_fill_blank.setVisibility(View.GONE);
                } else {
                    mAdapter.setIsSingleChose(saveExamin.get(mPosition).getQuestionType());
                    btn_next_question.setVisibility(View.VISIBLE);
                    addAnswer(saveExamin.get(mPosition));
                    lv_online_exam_list.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.GONE);
                    et_fill_blank.setVisibility(View.GONE);
                }
                btn_next_question.setText("下一题");
                break;

            // Returns to the main screen with an action string that screen can act on.
            case R.id.ll_exit_exam:  //任务清单
                Intent intent = new Intent(this, MainTableActivity.class);
                intent.setAction("GO_TOWLEARN");
                // CLEAR_TOP with SINGLE_TOP brings an existing main screen forward and finishes
                // the activities above it, instead of creating a new instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            // Opens the exam list on top of this screen, which stays in the back stack.
            case R.id.ll_continue_exam: //其它考试
                startActivity(new Intent(OnlineExamNewActivity.this, ExamListActivity.class));
                break;
            // Turns the result into a review of wrong answers. Correct items are removed from the
            // shared list for good, and the first remaining one is shown with correct and wrong
            // marks.
            case R.id.ll_only_err: //查看错题,点击边上去除答对的试题
                // Removal changes saveExamin itself, so the counts, the indexes and any later
                // retake all use the shorter list.
                cleanSuccessQuestionList(); //去除答对的试题
                if (saveExamin.size() == 0) {
                    LKToastUtil.showToastShort("当前试卷没有错题");
                    return;
                }
                //错题相当于重新考试，移除做对的题目，上一题隐藏，下一题可见，进度条从1开始
                if (countDownTimer != null) {
                    // Review has no time limit: the timer is stopped and the remaining-time row is
                    // hidden.
                    countDownTimer.cancel();
                }
                mPosition = 0;
                // Switches the next-question handler to its review branch and resets the index to
                // the first remaining question.
                submitFlag = 0;
                btn_next_question.setText("下一题"); //下一题
                btn_submit.setVisibility(View.GONE); //提交按钮
                btn_next_question.setVisibility(View.VISIBLE);
                btn_previous_question.setVisibility(View.GONE);
                progressBar.setMax(saveExamin.size());
                progressBar.setProgress(1);
                ll_complete_exam_new.setVisibility(View.GONE);
                // Review questions are locked by default. The branch below sets the real state
                // depending on whether an answer was stored.
                isClickable = true;
                tv_answer_progress.setText("错题进度");
                ll_remain_time.setVisibility(View.GONE);
                //显示考试、去除背景图
                ll_online_exam.setVisibility(View.VISIBLE);
                ll_bg_back.setBackgroundResource(R.mipmap.icon_info_bg);
                tv_answer_progress_num.setText("1");//答题进度
                answer_progress_count.setText("/" + saveExamin.size());
                // The list is known to be non-empty here, so index 0 exists.
                if (mPosition < saveExamin.size()) {
                    ResultBean resultBean = saveExamin.get(mPosition);
                    addAnswer(resultBean);
                    tv_online_examin_title.setText(String.format("          %s", resultBean.getQuestions()));//题目
                    tv_question_type.setText(resultBean.getQuestionType());//题目类型
                    mAdapter.setIsSingleChose(resultBean.getQuestionType());
                    setVisibleNew(resultBean);
                    processAnswers(mData, saveExamin.get(mPosition).getAnswer(), saveExamin.get(mPosition).getAnswerUser());
                    processMultipleAnswers(mData, saveExamin.get(mPosition).getAnswer());
                    mAdapter.notifyDataSetChanged();
                    // The correct answer is always red here, because only questions with isOk "0"
                    // remain.
                    tv_right_answer.setText(saveExamin.get(mPosition).getAnswer());
                    tv_right_answer.setTextColor(Color.RED);
                    tv_user_answer.setText(saveExamin.get(mPosition).getAnswerUser());
                    ll_look_error.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(resultBean.getAnswerUser())) {
                        isClickable = true;
                        userAnswer(resultBean.getAnswerUser()); //标记用户选项
                        mAdapter.setChose(true);
                    } else {
                        mAdapter.setChose(false);
                        isClickable = false;
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }


    /**
     * Flags the row for option as wrong when the user chose that letter but the key does not
     * contain it. For example, user "ABD" with key "AB" flags 'D', which is row 3. Letters outside
     * the current rows are skipped.
     */
    private void checkOption(String userAnswer, String answer, char option, List<AnswerBean> mData) {
        if (userAnswer.contains(Character.toString(option)) && !answer.contains(Character.toString(option))) {
            int index = option - 'A';
            if (index >= 0 && index < mData.size()) {
                mData.get(index).isWrong = true;
            }
        }
    }


    /**
     * These bounds make the checkOption loops go over every letter from A to Z.
     */
    char startOption = 'A';
    char endOption = 'Z';


    /**
     * 判断字符串是否非空
     *
     * @param str
     * @return boolean
     */
    private boolean isNotNullOrEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * Builds a map from each letter A to Z to its index, then marks only the first letter of the
     * key as correct. If the user's answer differs, it also flags the first letter of the user's
     * answer as wrong. For example, key "B" and user "D" mark row 1 correct and row 3 wrong.
     * Multi-letter keys need processMultipleAnswers afterwards.
     */
    private void processAnswers(List<AnswerBean> mData, String answer, String userAnswer) {
        char[] writeChar = new char[26];
        for (int i = 0; i < 26; i++) {
            writeChar[i] = (char) (i + 'A');
        }

        Map<Character, Integer> map = new HashMap<>();
        for (int i = 0; i < 26; i++) {
            map.put(writeChar[i], i);
        }

        // 处理答案
        if (isNotNullOrEmpty(answer) && map.containsKey(answer.charAt(0)) && map.get(answer.charAt(0)) < mData.size()) {
            // Only answer.charAt(0) is used. The range check against mData.size() prevents marking
            // a row that is not there.
            int indexA = map.get(answer.charAt(0));
            mData.get(indexA).answer = true;
            mAdapter.setChose(true);
        }

        // 处理用户答案
        if (isNotNullOrEmpty(userAnswer) && !userAnswer.equals(answer)) {
            // With key "AC" and user "AB", the strings differ, so row A is flagged wrong.
            // processMultipleAnswers then clears that flag because A is in the key.
            if (map.containsKey(userAnswer.charAt(0)) && map.get(userAnswer.charAt(0)) < mData.size()) {
                int indexB = map.get(userAnswer.charAt(0));
                mData.get(indexB).isWrong = true;
                mAdapter.setChose(true);
            }
        }
    }


    /**
     * Marks every key letter's row as correct and clears its wrong flag, undoing false flags from
     * processAnswers. Characters that are not letters within the row count are ignored. The key
     * must not be null.
     */
    private void processMultipleAnswers(List<AnswerBean> mData, String answer) {

        for (int j = 0; j < answer.length(); j++) {
            int indexAnswer = answer.charAt(j) - 'A';
            if (indexAnswer >= 0 && indexAnswer < mData.size()) {
                mData.get(indexAnswer).answer = true;
                // Clearing isWrong on correct rows matters when the user picked them too, because
                // those rows were flagged by the first-letter check.
                mData.get(indexAnswer).isWrong = false;
                mAdapter.setChose(true);
            }
        }

    }


    //选择填空
    private void setVisibleNew(ResultBean resultBean) {
        // Shows the list or the blank input according to the question type and redraws any stored
        // answer. Multiple-choice restores every chosen letter and flags the wrong ones;
        // single-choice and true/false restore one letter; fill-in-the-blank shows the stored text
        // read-only. Every caller passes saveExamin.get(mPosition), which the fill-in-the-blank
        // branch reads directly. Other type strings change nothing.
        if (resultBean.getQuestionType().equals("多选")) { //多选题显示选项列表
            lv_online_exam_list.setVisibility(View.VISIBLE);
            et_fill_blank.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(resultBean.getAnswerUser())) {
                String userAnswer = resultBean.getAnswerUser();
                String answer = resultBean.getAnswer();
                for (char c = startOption; c <= endOption; c++) {
                    checkOption(userAnswer, answer, c, mData);
                }
                moreUserChoseAnswer(resultBean.getAnswerUser());
                mAdapter.setChose(true);
            } else {
                mAdapter.setChose(false);
            }

        } else if (resultBean.getQuestionType().equals("单选")
                || resultBean.getQuestionType().equals("判断")) {
            lv_online_exam_list.setVisibility(View.VISIBLE);
            et_fill_blank.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(resultBean.getAnswerUser())) {
                userAnswer(resultBean.getAnswerUser());
                mAdapter.setChose(true);
            } else {
                mAdapter.setChose(false);
            }
        } else if (resultBean.getQuestionType().equals("填空")) {
            lv_online_exam_list.setVisibility(View.GONE);
            et_fill_blank.setVisibility(View.VISIBLE);
            // An unanswered fill-in-the-blank question leaves the input as the caller set it. The
            // next handler clears and enables it before this runs.
            if (!StringUtils.isEmpty(saveExamin.get(mPosition).getAnswerUser())) {
                et_fill_blank.setText(saveExamin.get(mPosition).getAnswerUser());
                et_fill_blank.setEnabled(false);
                et_fill_blank.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));
            }
        }
    }

    /**
     * Prepares a retake in place: reshuffles if required, then clears each question's answer,
     * marks it wrong and removes both timestamps. If any question is fill-in-the-blank, the shared
     * input is cleared and enabled once for each such question.
     */
    void InitQuestionList() {
        if (questionRand) { //如果随机，考试数据打乱
            Collections.shuffle(saveExamin);
        }

        //重题把AnswerUser初始化为空
        for (int i = 0; i < saveExamin.size(); i++) {
            saveExamin.get(i).setAnswerUser("");
            saveExamin.get(i).setIsOk("0");
            saveExamin.get(i).setBeginTime(null);
            saveExamin.get(i).setEndTime(null);
            if (saveExamin.get(i).getQuestionType().equals("填空")) {
                et_fill_blank.setEnabled(true);
                et_fill_blank.setText("");
                et_fill_blank.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            }
        }
    }

    //移除答对的题目
    void cleanSuccessQuestionList() {
        // Removes every question whose isOk is "1". The list keeps only items judged wrong or
        // never judged.
        saveExamin.removeIf(cur -> cur.getIsOk().equals("1"));
    }

    /**
     * 获取所有选中答案
     *
     * @param type     type标识  0-单选 1-多选
     * @param position 选中的position
     * @return
     */
    private String getUserAnswer(int type, int position, ArrayList<AnswerBean> mData) {
        // Turns checked rows into letters, where row 0 is 'A' and row 25 is 'Z'. More than 26 rows
        // has no letter and would fail in charAt.
        String answer = "";
        String strChoice = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        if (type == 0) {
            //单选项设置true，其他设置false
            for (int i = 0; i < mData.size(); i++) {
                // In single mode, checks are made exclusive here, so the adapter shows only the
                // tapped row.
                mData.get(i).isCheck = (i == position) ? true : false;
            }
            //保存顺序  0-A  1-B
            answer += strChoice.charAt(position);
        } else {
            //查询多选项答案
            for (int i = 0; i < mData.size(); i++) {
                // Multiple mode builds the string in row order. For example, rows 1 and 3 checked
                // give "BD". No rows checked gives an empty string.
                if (mData.get(i).isCheck) {
                    answer += strChoice.charAt(i);
                }
            }
        }
        return answer;
    }


    /**
     * Replaces mData with one fresh row for each option and refreshes the adapter. New rows carry
     * default flags, so every earlier mark is dropped.
     */
    private void addAnswer(ResultBean resultBean) {
        mData.clear();//清除
        // Options arrive as one string split on '^'. The backslashes escape the caret, which is
        // otherwise a regex anchor.
        String[] responses = resultBean.getOptionss().split("\\^");
        for (int i = 0; i < responses.length; i++) {
            AnswerBean answerBean = new AnswerBean();
            // Each '&' in an option is shown as '.'. For example, "A&Yes" is displayed as "A.Yes".
            answerBean.question = responses[i].replaceAll("&", ".");
            mData.add(answerBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Checks each letter of a multi-letter answer in turn. For example, "AC" checks rows 0 and 2.
     */
    private void moreUserChoseAnswer(String userChoseAnswer) {
        for (int i = 0; i < userChoseAnswer.length(); i++) {
            char choseAnswer = userChoseAnswer.charAt(i);
            userAnswer(choseAnswer + "");
        }
    }

    /**
     * Checks the row named by the first character only and leaves other rows' checks alone. A
     * letter beyond the current rows is ignored. The string must not be empty.
     */
    private void userAnswer(String userChoseAnswer) {
        char choseAnswer = userChoseAnswer.charAt(0);
        int len = mData.size();
        int count = choseAnswer - 'A';
        if (count >= 0 && count < len) {
            mData.get(choseAnswer - 'A').isCheck = true;
        }
    }

    /**
     * Fills the answer tips with the key and the user's answer, colours the key green on an exact
     * match and red otherwise, and shows the tips layout.
     */
    void setAnswerTips(int position) { //显示答对/答错

        tv_right_answer.setText(saveExamin.get(position).getAnswer());  //正确答案
        tv_user_answer.setText(saveExamin.get(position).getAnswerUser()); //用户答案

        // Uses the same exact equality as the judging code, so the colour agrees with isOk for
        // that question.
        if (saveExamin.get(position).getAnswer().equals(saveExamin.get(position).getAnswerUser())) {
            tv_right_answer.setTextColor(Color.GREEN);
        } else {
            tv_right_answer.setTextColor(Color.RED);
        }

        ll_look_error.setVisibility(View.VISIBLE);
    }

    /**
     * 提交数据
     *
     */
    private void submitData() {

        //请求后台---提交用户选择
        HashMap<String, Object> map = new HashMap<>();
        // The session id is read from preferences and defaults to an empty string when none is
        // stored.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        int num = 1;
        // Numbers the questions 1..N in their current order, which may be shuffled or shortened by
        // review, so the order sent matches what was shown.
        for (ResultBean item : saveExamin) {
            item.setNum(num);
            num++;
        }
        //答题次数
        recordNum++;

        // The whole list, with answers, isOk flags and timestamps, goes as one JSON string in the
        // "list" field. The reply comes back through mHandler to getData as an ExamBaseBean.
        String jsonSaveExamin = JSON.toJSONString(saveExamin);
        map.put("SESSIONID", sessionId);
        map.put("list", jsonSaveExamin);

        // The reply is parsed as ExamBaseBean, which is how getData tells it apart from the
        // question list.
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/onlineexam/submitQuestionResult",
                map, ExamBaseBean.class, false);
    }

    /**
     * Asks for this user's questions for the record id. The reply is parsed as OnlineExamObj and
     * handled in the first branch of getData.
     */
    private void requestExamData(String blankId) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("blankId", blankId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/onlineexam/getQuestionListByUser", map,
                OnlineExamObj.class, false);
    }

    /**
     * Timestamp strings stored on each question, in "yyyy-MM-dd HH:mm:ss" form.
     */
    private String recordTime() {
        long now = System.currentTimeMillis();
        return FuzzyTimeUtils.getStrTime(now, "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * Cancelling the timer here stops its callbacks from updating views, or submitting through
     * onFinish, after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("des","destroy");
        // 清除所有的倒计时任务
        if (countDownTimer != null ){
            countDownTimer.cancel();
        }else{
            this.finish();
        }

    }

}
