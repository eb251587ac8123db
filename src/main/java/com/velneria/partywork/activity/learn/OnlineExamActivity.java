/*
 * Runs a question-by-question online quiz against a remote question bank, showing one question at
 * a time with its options in a list and revealing the correct answer once the user has chosen.
 * Each request helper posts through LKPostRequest to mHandler, and getData dispatches the reply by
 * its class: a question, a submit result, bank statistics or an error-redo result. Questions
 * already received are cached in saveExamin by position, so the previous and next buttons can move
 * through them locally. Only moving past the last cached question submits that question's answer,
 * and the reply then fetches either the next question or the final statistics. Mode flags set by
 * the result-panel buttons decide, through setVisible, which panels appear when the next question
 * arrives, and answering time is accumulated and posted from onPause.
 */
package com.velneria.partywork.activity.learn;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.OnlineExamAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.AnswerBean;
import com.velneria.partywork.bean.ErroExamBean;
import com.velneria.partywork.bean.OnLineExaminObj;
import com.velneria.partywork.bean.OnLineExaminObj.QuestionBankObj;
import com.velneria.partywork.bean.OnLineExaminObj.QuestionObj;
import com.velneria.partywork.bean.StatisQuestionObj;
import com.velneria.partywork.bean.SubmitExamBean;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.util.SystemUtil;
import com.velneria.partywork.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 线上考试
 */
@LKContentView(R.layout.activity_online_exam)
public class OnlineExamActivity extends PartyBaseActivity {

    /**
     * Shows the bank's correct count as a bare number on the result panel, filled from the
     * statistics reply.
     */
    @LKViewInject(R.id.tv_score)
    private TextView tv_score;
    @LKViewInject(R.id.tv_congratulations)
    private TextView tv_congratulations;
    @LKViewInject(R.id.tv_complete_title)
    private TextView tv_complete_title;
    /**
     * Correct count again, with the 分 suffix, so the score equals the number of correct answers.
     */
    @LKViewInject(R.id.tv_test_score)
    private TextView tv_test_score;
    /**
     * Total number of answered questions, computed as correct plus wrong counts.
     */
    @LKViewInject(R.id.tv_text_all_num)
    private TextView tv_text_all_num;
    /**
     * Both this view and tv_text_date receive the same formatted duration from the statistics
     * reply.
     */
    @LKViewInject(R.id.tv_test_time)
    private TextView tv_test_time;
    @LKViewInject(R.id.tv_text_date)
    private TextView tv_text_date;
    /**
     * Shows the question number plus a 多选 or 单选 tag, chosen by the length of the correct-answer
     * string.
     */
    @LKViewInject(R.id.tv_test_num)
    private TextView tv_test_num;
    @LKViewInject(R.id.tv_online_examin_title)
    private TextView tv_online_examin_title;
    /**
     * Option list backed by mData through mAdapter; taps arrive in onItemClick.
     */
    @LKViewInject(R.id.lv_online_examin_list)
    private NoScrollListView lv_online_examin_list;
    /**
     * Result-panel button whose label switches between 重新答题 and 继续答题 depending on whether the
     * whole bank is finished.
     */
    @LKViewInject(R.id.tv_continue)
    private TextView tv_continue;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.tv_submit_btn)
    private TextView tv_submit_btn;
    @LKViewInject(R.id.titel_bar_right_img)
    private ImageView titel_bar_right_img;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    /**
     * Question panel; hidden whenever the result panel or the error panel is shown.
     */
    @LKViewInject(R.id.rl_examin)
    private RelativeLayout rl_examin;
    /**
     * Result panel with score, total and time, filled by the statistics branch of getData.
     */
    @LKViewInject(R.id.ll_complete_examin)
    private LinearLayout ll_complete_examin;
    /**
     * Panel shown when an error-redo submit reports a count of zero remaining.
     */
    @LKViewInject(R.id.ll_error_examin)
    private LinearLayout ll_error_examin;
    /**
     * Correction line showing the right answer next to the user's choice; hidden when they match
     * or no answer exists yet.
     */
    @LKViewInject(R.id.tv_look_error)
    private TextView tv_look_error;
    @LKViewInject(R.id.tv_learn_title)
    private TextView tv_learn_title;
    /**
     * Confirm button for multiple-choice questions; it takes the place of tv_next_btn until the
     * choice is submitted.
     */
    @LKViewInject(R.id.tv_submit_more_btn)
    private TextView tv_submit_more_btn;
    @LKViewInject(R.id.tv_next_btn)
    private TextView tv_next_btn;

    /**
     * Created in initData after the first request is sent, so getData's use of it depends on that
     * reply being delivered later through mHandler.
     */
    private OnlineExamAdapter mAdapter;

    /**
     * Index into saveExamin of the question on screen. Next raises it and previous lowers it. When
     * it equals saveExamin.size(), the user has gone past the cache and a submit starts. Failure
     * paths set it back to size - 1.
     */
    private int questionNum = 0;

    /**
     * Questions received so far, keyed 0, 1, 2… in arrival order. Each incoming question is stored
     * under the current questionNum, and the user's answer letters are written into the stored
     * QuestionObj.
     */
    private Map<Integer, QuestionObj> saveExamin = new HashMap<>();
    /**
     * Option rows of the current question, shared with mAdapter by reference. addAnswer rebuilds
     * it in place, so the adapter always reads the current question.
     */
    private ArrayList<AnswerBean> mData = new ArrayList<>();
    /**
     * Locks a single-choice question after the first tap; also set when returning to an already
     * answered question.
     */
    private boolean isClickable;
    /**
     * Locks a multiple-choice question once its answer has been confirmed or when revisiting an
     * answered one.
     */
    private boolean isMoreClickable;
    /**
     * Set by tv_continue and onActivityResult and read by setVisible when the next question
     * arrives; the question branch of getData clears it along with isAgainThis, isErro and
     * isErroThis.
     */
    private boolean isAgain;
    /**
     * Set by tv_again_all for a full retake of the current bank.
     */
    private boolean isAgainThis;
    private boolean isHC;
    private String blankId;
    /**
     * Record id returned with each question; submitErrorExamin sends it when an error-redo pass
     * ends.
     */
    private String recordId;
    /**
     * Question count of the bank from the last question reply; a submit reply compares it with
     * examNum to detect the final question.
     */
    private int examCount;
    /**
     * Number of the most recently received question; also passed to the bank chooser as progress.
     */
    private int examNum;
    /**
     * True when the statistics reply marks the whole bank as finished ("Y"). Continue requests
     * then send "Y", and the chooser receives 0 as progress.
     */
    private boolean isAllEnd;
    /**
     * Set by tv_again_erro so that setVisible shows the question panel for the error-redo pass.
     */
    private boolean isErro;
    /**
     * Wrong-answer count from the last statistics; tv_again_erro refuses to start a redo when it
     * is 0.
     */
    private int erroCount;
    /**
     * Set by tv_erro_continue when leaving error mode to continue the normal sequence.
     */
    private boolean isErroThis;
    private boolean iserro;
    /**
     * True during an error-redo pass. Going past the last cached question then submits the record
     * through submitErrorExamin instead of an answer, and the chooser gets 0 as progress.
     */
    private boolean isErroExam;
    @LKViewInject(R.id.tv_above_btn)
    private TextView tv_above_btn;

    /**
     * Start of the current answering interval, reset in onResume and after every next tap, used
     * for the time accounting in tv_next_btn.
     */
    private long startLearnTime;

    private long touchTime;

    /**
     * Applies the panel layout for whichever mode flags are set. getData calls it when a question
     * arrives, before it clears the flags. Blocks run in order, so a later flag's settings
     * override an earlier one's when several are set. For example, isAgain hides ll_error_examin,
     * but isErro leaves it as is.
     */
    private void setVisible() {
        if (isAgain) {
            tv_look_error.setVisibility(View.GONE);
            rl_examin.setVisibility(View.VISIBLE);
            tv_next_btn.setVisibility(View.VISIBLE);
            ll_error_examin.setVisibility(View.GONE);
            tv_above_btn.setVisibility(View.GONE);
        }
        if (isAgainThis) {
            tv_above_btn.setVisibility(View.GONE);
            rl_examin.setVisibility(View.VISIBLE);
            tv_next_btn.setVisibility(View.VISIBLE);
            ll_complete_examin.setVisibility(View.GONE);
            tv_look_error.setVisibility(View.GONE);
        }
        if (isErro) {
            rl_examin.setVisibility(View.VISIBLE);
            tv_next_btn.setVisibility(View.VISIBLE);
            ll_complete_examin.setVisibility(View.GONE);
            tv_look_error.setVisibility(View.GONE);
            tv_above_btn.setVisibility(View.GONE);
            tv_above_btn.setVisibility(View.GONE);
        }
        if (isErroThis) {
            tv_look_error.setVisibility(View.GONE);
            rl_examin.setVisibility(View.VISIBLE);
            tv_next_btn.setVisibility(View.VISIBLE);
            ll_error_examin.setVisibility(View.GONE);
            tv_above_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the title bar; the right-hand icon's container opens the bank chooser in onClick.
     */
    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("在线考试");
        rl_back.setVisibility(View.VISIBLE);
        titel_bar_right_img.setVisibility(View.VISIBLE);
        titel_bar_right_img.setImageResource(R.mipmap.icon_tk_image);
    }


    /**
     * Shows the loader and requests the first question with an empty retake flag. It then builds
     * the adapter over mData and starts the submit timer starTime.
     */
    @Override
    protected void initData() {
        isHC = LKPrefUtil.getBoolean("IS_HC_APP", false);
        if (getIntent() != null) {
            blankId = getIntent().getStringExtra("BLANK_ID");
        }
        showLoder();
        requestExamData("");
        mAdapter = new OnlineExamAdapter(mData, this);
        lv_online_examin_list.setAdapter(mAdapter);
        starTime = System.currentTimeMillis();
    }

    /**
     * Steps questionNum back to the last cached question, so the user stays on it and another next
     * tap repeats the submit. For example, with 3 cached questions a failed submit moves
     * questionNum from 3 back to 2.
     */
    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        if (saveExamin.size() > 0) {
            questionNum = saveExamin.size() - 1;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * Replies are told apart only by their class. Questions come from requestExamData,
     * AgainExamData and erroExamData; submit results come from submitExamData; statistics from
     * statisExamData; error-redo results from submitErrorExamin.
     */
    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof OnLineExaminObj) {
            OnLineExaminObj mOnLineExaminObj = (OnLineExaminObj) msg.obj;
            if (mOnLineExaminObj == null) {
                return;
            }
            int status = mOnLineExaminObj.getStatus();
            String msxStr = mOnLineExaminObj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    QuestionObj questionObj = mOnLineExaminObj.question;
                    QuestionBankObj mQuestionBankObj = mOnLineExaminObj.questionBank;
                    if (mQuestionBankObj != null) {
                        // Keeps the bank id both in memory, for the chooser, and in preferences
                        // under BLANK_ID, where the statistics, retake and error-redo requests
                        // read it back.
                        currentBlankId = mQuestionBankObj.id;
                        LKPrefUtil.putString("BLANK_ID", mQuestionBankObj.id);
                        examCount = mQuestionBankObj.count;
                        tv_learn_title.setText("" + mQuestionBankObj.title);
                    }
                    if (questionObj != null) {
                        // setVisible must run before the flags below are cleared, otherwise the
                        // mode that caused this request would have no effect on the layout.
                        setVisible();
                        isAgainThis = false;
                        isAgain = false;
                        isErro = false;
                        isErroThis = false;
                        ll_complete_examin.setVisibility(View.GONE);
                        recordId = mOnLineExaminObj.recordId;
                        // A freshly received question starts unanswered, so both answer locks are
                        // released.
                        isClickable = false;
                        isMoreClickable = false;
                        rl_examin.setVisibility(View.VISIBLE);
                        examNum = questionObj.num;
                        // Rebuilds the option rows before the adapter mode is set and the question
                        // stored.
                        addAnswer(questionObj);
                        // More than one letter in the correct answer marks a multiple-choice
                        // question. "AC" gives 多选 and the adapter's multi mode; "B" gives 单选.
                        if (questionObj.answer.length() > 1) {
                            tv_test_num.setText("题目" + questionObj.num + "【多选】");
                            tv_submit_more_btn.setVisibility(View.VISIBLE);
                            tv_next_btn.setVisibility(View.GONE);
                            mAdapter.setSingleChose(false);
                        } else {
                            tv_test_num.setText("题目" + questionObj.num + "【单选】");
                            mAdapter.setSingleChose(true);
                        }
                        tv_online_examin_title.setText(questionObj.questions);
                        // Stores the question at the current index. Because the next button has
                        // already moved questionNum to saveExamin.size(), each new question is
                        // appended after the cached ones.
                        saveExamin.put(questionNum, questionObj);
                        rl_examin.setVisibility(View.VISIBLE);
                        tv_next_btn.setVisibility(View.VISIBLE);
                        tv_look_error.setVisibility(View.GONE);
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msxStr);
                    break;
            }
        } else if (msg.obj instanceof SubmitExamBean) {
            SubmitExamBean submitExamBean = (SubmitExamBean) msg.obj;
            if (submitExamBean == null) {
                return;
            }
            int status = submitExamBean.getStatus();
            String msxStr = submitExamBean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // A successful submit of the bank's last question (examNum equal to examCount,
                    // e.g. 20 of 20) loads the statistics; any other success fetches the next
                    // question.
                    if (examCount == examNum) {
                        statisExamData(LKPrefUtil.getString("BLANK_ID", ""));
                    } else {
                        requestExamData("");
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // A rejected submit keeps the user on the last cached question, as in
                    // requestFail.
                    if (saveExamin.size() > 0) {
                        questionNum = saveExamin.size() - 1;
                    }
                    LKToastUtil.showToastShort(msxStr);
                    break;
            }
        } else if (msg.obj instanceof StatisQuestionObj) {
            StatisQuestionObj statisQuestionObj = (StatisQuestionObj) msg.obj;
            if (statisQuestionObj == null) {
                return;
            }
            int status = statisQuestionObj.getStatus();
            String msxStr = statisQuestionObj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // "Y" means the whole bank is done: the submit button is hidden, the
                    // congratulation texts are shown and the continue button offers a restart.
                    if ("Y".equals(statisQuestionObj.isAllEnd)) {
                        isAllEnd = true;
                        StatisQuestionObj.BookMarkerObj bookMarker = statisQuestionObj.bookmarker;
                        tv_submit_btn.setVisibility(View.GONE);
                        if (bookMarker != null) {
                            erroCount = bookMarker.errorCount;
                            tv_score.setText(bookMarker.successCount + "");
                            tv_test_score.setText(bookMarker.successCount + "分");
                            tv_text_all_num.setText((bookMarker.successCount + bookMarker.errorCount) + "道");
                            // intervalTime is multiplied by 1000 because formatLongToTimeStr
                            // expects milliseconds; a value of 125 becomes "2分钟5秒".
                            tv_test_time.setText("" + formatLongToTimeStr(bookMarker.intervalTime * 1000));
                            tv_text_date.setText("" + formatLongToTimeStr(bookMarker.intervalTime * 1000));
                            rl_examin.setVisibility(View.GONE);
                            tv_next_btn.setVisibility(View.GONE);
                            ll_complete_examin.setVisibility(View.VISIBLE);
                            tv_congratulations.setVisibility(View.VISIBLE);
                            tv_complete_title.setVisibility(View.VISIBLE);
                            tv_continue.setText("  重新答题");
                        }
                    } else {
                        // Bank not finished: same figures, but the congratulation texts are hidden
                        // and the button offers to continue.
                        StatisQuestionObj.BookMarkerObj bookMarker = statisQuestionObj.bookmarker;
                        if (bookMarker != null) {
                            isAllEnd = false;
                            erroCount = bookMarker.errorCount;
                            tv_score.setText(bookMarker.successCount + "");
                            tv_test_score.setText(bookMarker.successCount + "分");
                            tv_text_all_num.setText((bookMarker.successCount + bookMarker.errorCount) + "道");
                            tv_test_time.setText("" + formatLongToTimeStr(bookMarker.intervalTime * 1000));
                            tv_text_date.setText("" + formatLongToTimeStr(bookMarker.intervalTime * 1000));
                            tv_continue.setText("  继续答题");
                            rl_examin.setVisibility(View.GONE);
                            tv_next_btn.setVisibility(View.GONE);
                            tv_congratulations.setVisibility(View.GONE);
                            tv_complete_title.setVisibility(View.GONE);
                            ll_complete_examin.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msxStr);
                    break;
            }
        } else if (msg.obj instanceof ErroExamBean) {
            ErroExamBean mErroExamBean = (ErroExamBean) msg.obj;
            if (mErroExamBean == null) {
                return;
            }
            // A count of 0 after an error-redo submit shows the error panel. Any other count
            // fetches the next wrong question, which arrives through the question branch above.
            int count = mErroExamBean.count;
            int status = mErroExamBean.getStatus();
            String msxStr = mErroExamBean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    iserro = true;
                    if (count == 0) {
                        rl_examin.setVisibility(View.GONE);
                        tv_next_btn.setVisibility(View.GONE);
                        ll_error_examin.setVisibility(View.VISIBLE);
                    } else {
                        erroExamData(LKPrefUtil.getString("BLANK_ID", ""));
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    if (saveExamin.size() > 0) {
                        questionNum = saveExamin.size() - 1;
                    }
                    LKToastUtil.showToastShort(msxStr);
                    break;
            }
        }
    }

    /**
     * 添加答案
     *
     * @param questionObj
     */
    private void addAnswer(QuestionObj questionObj) {
        // Options are added in A-to-D order and empty ones are skipped, so list positions follow
        // only the non-empty options. Clearing in place keeps the adapter bound to the same list.
        mData.clear();
        if (!TextUtils.isEmpty(questionObj.optionA)) {
            AnswerBean ab = new AnswerBean();
            ab.question = questionObj.optionA;
            mData.add(ab);
        }
        if (!TextUtils.isEmpty(questionObj.optionB)) {
            AnswerBean ab = new AnswerBean();
            ab.question = questionObj.optionB;
            mData.add(ab);
        }
        if (!TextUtils.isEmpty(questionObj.optionC)) {
            AnswerBean ab = new AnswerBean();
            ab.question = questionObj.optionC;
            mData.add(ab);

        }
        if (!TextUtils.isEmpty(questionObj.optionD)) {
            AnswerBean ab = new AnswerBean();
            ab.question = questionObj.optionD;
            mData.add(ab);
        }
        mAdapter.notifyDataSetChanged();
    }

    private String currentBlankId;

    /**
     * 添加答案
     *
     * @param position
     */
    private void userAnswer(int position) {
        // Maps list positions 0 to 3 onto the letters A to D in the row's userAnswer; other
        // positions are left unchanged.
        if (position == 0) {
            mData.get(position).userAnswer = "A";
        } else if (position == 1) {
            mData.get(position).userAnswer = "B";
        } else if (position == 2) {
            mData.get(position).userAnswer = "C";
        } else if (position == 3) {
            mData.get(position).userAnswer = "D";
        }
    }

    /**
     * 多选
     *
     * @param answer
     */
    private void moreChoseAnswer(String answer) {
        // Marks every correct option by passing each letter separately to answer; "ACD" marks rows
        // 0, 2 and 3.
        for (int i = 0; i < answer.length(); i++) {
            answer("" + answer.charAt(i));
        }
    }

    /**
     * Restores a saved multiple-choice selection letter by letter, e.g. "BD" checks rows 1 and 3.
     */
    private void moreUserChoseAnswer(String answer) {
        for (int i = 0; i < answer.length(); i++) {
            userAnswer("" + answer.charAt(i));
        }
    }

    /**
     * 用户选择显示用户答案
     *
     * @param huic1
     */
    private void userAnswer(String huic1) {
        // Checks the row for one letter, but only where the letter fits the number of options
        // shown. With three options, "D" is ignored.
        if (mData.size() == 4) {
            if (huic1.equals("A")) {
                mData.get(0).isCheck = true;
            } else if (huic1.equals("B")) {
                mData.get(1).isCheck = true;
            } else if (huic1.equals("C")) {
                mData.get(2).isCheck = true;
            } else if (huic1.equals("D")) {
                mData.get(3).isCheck = true;
            }
        } else if (mData.size() == 3) {
            if (huic1.equals("A")) {
                mData.get(0).isCheck = true;
            } else if (huic1.equals("B")) {
                mData.get(1).isCheck = true;
            } else if (huic1.equals("C")) {
                mData.get(2).isCheck = true;
            }
        } else if (mData.size() == 2) {
            if (huic1.equals("A")) {
                mData.get(0).isCheck = true;
            } else if (huic1.equals("B")) {
                mData.get(1).isCheck = true;
            }
        } else if (mData.size() == 1) {
            if (huic1.equals("A")) {
                mData.get(0).isCheck = true;
            }
        }
    }

    /**
     * 标记正确答案显示
     *
     * @param huic
     */
    private void answer(String huic) {
        // Flags the row for one correct letter so the adapter can highlight it, with the same size
        // limits as the checked-letter variant.
        if (mData.size() == 4) {
            if (huic.equals("A")) {
                mData.get(0).answer = true;
            } else if (huic.equals("B")) {
                mData.get(1).answer = true;
            } else if (huic.equals("C")) {
                mData.get(2).answer = true;
            } else if (huic.equals("D")) {
                mData.get(3).answer = true;
            }
        } else if (mData.size() == 3) {
            if (huic.equals("A")) {
                mData.get(0).answer = true;
            } else if (huic.equals("B")) {
                mData.get(1).answer = true;
            } else if (huic.equals("C")) {
                mData.get(2).answer = true;
            }
        } else if (mData.size() == 2) {
            if (huic.equals("A")) {
                mData.get(0).answer = true;
            } else if (huic.equals("B")) {
                mData.get(1).answer = true;
            }
        } else if (mData.size() == 1) {
            if (huic.equals("A")) {
                mData.get(0).answer = true;
            }
        }
    }

    /**
     * 选择答案
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_online_examin_list)
    private void onItemClick(AdapterView<?> parent, View view, int position,
                             long id) {
        // Single choice: the first tap records the letter and shows the correction if it differs.
        // It then marks the correct rows and locks the question, so later taps only show a toast.
        if (mAdapter.isSingleChose()) {
            if (isClickable) {
                LKToastUtil.showToastShort("该题已做答不能修改！");
                return;
            }
            for (int i = 0; i < mData.size(); i++) {
                if (i == position) {
                    mData.get(i).isCheck = true;
                    userAnswer(position);
                    // The chosen letter is stored on the cached question; this stored value is
                    // what the next button later submits.
                    saveExamin.get(questionNum).userAnswer = mData.get(i).userAnswer;
                    if (mData.get(i).userAnswer.equals(saveExamin.get(questionNum).answer)) {
                        tv_look_error.setVisibility(View.GONE);
                    } else {
                        tv_look_error.setVisibility(View.VISIBLE);
                        tv_look_error.setText("正确答案：" + saveExamin.get(questionNum).answer + "   您选择的答案：" + mData.get(i).userAnswer);
                    }
                } else {
                    mData.get(i).isCheck = false;
                }
            }
            mAdapter.setChose(true);
            // Correct rows are marked after the user's pick, so the adapter displays both at once.
            answer(saveExamin.get(questionNum).answer);
            isClickable = true;
        } else {
            // Multiple choice: taps only toggle rows until tv_submit_more_btn builds the answer
            // string and sets the lock.
            if (isMoreClickable) {
                LKToastUtil.showToastShort("该题已做答不能修改！");
                return;
            }
            for (int i = 0; i < mData.size(); i++) {
                if (i == position) {
                    if (mData.get(i).isCheck) {
                        mData.get(i).isCheck = false;
                    } else {
                        mData.get(i).isCheck = true;
                    }
                    saveExamin.get(questionNum).userAnswer = mData.get(i).userAnswer;
                }
            }
            mAdapter.setChose(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    @LKEvent({R.id.titel_bar_right_rel, R.id.back, R.id.tv_continue, R.id.tv_next_btn, R.id.tv_submit_more_btn, R.id.tv_above_btn, R.id.tv_exit, R.id.tv_again_erro, R.id.tv_again_all_erro_exit, R.id.tv_again_all, R.id.tv_erro_continue})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.titel_bar_right_rel:
                // Opens the bank chooser with the current bank id and progress: 0 in error-redo
                // mode or after the bank is finished, otherwise the latest question number. The
                // choice comes back in onActivityResult.
                Intent testIntent = new Intent(OnlineExamActivity.this, ChoseTestActivity.class);
                testIntent.putExtra("TEST_BLANK_ID", currentBlankId);
                if (isErroExam) {
                    testIntent.putExtra("TEST_BLANK_NUM", 0);
                } else if (isAllEnd) {
                    testIntent.putExtra("TEST_BLANK_NUM", 0);
                } else {
                    testIntent.putExtra("TEST_BLANK_NUM", examNum);
                }
                startActivityForResult(testIntent, LKOtherFinalList.TEST_ONLINE_CODE);
                break;
            case R.id.tv_next_btn:
                // Adds the time since the last tap to the exam time total, capped at 3 minutes.
                // Integer minutes are compared, so 2 min 59 s counts as 179 s, while 5 min counts
                // as 180 s.
                touchTime = System.currentTimeMillis();
                if (((touchTime - startLearnTime) / (1000 * 60)) >= 3) {
                    RecordTimesUtils.operatingExamiteTime(3 * 60);
                    startLearnTime = System.currentTimeMillis();

                } else {
                    RecordTimesUtils.operatingExamiteTime((touchTime - startLearnTime) / (1000));
                    startLearnTime = System.currentTimeMillis();
                }
                // A cached question without an answer blocks moving on. When nothing is cached at
                // this index, no check is made.
                if (saveExamin.get(questionNum) != null && TextUtils.isEmpty(saveExamin.get(questionNum).userAnswer)) {
                    LKToastUtil.showToastShort("请选择答案！");
                    return;
                }
                questionNum++;
                if (questionNum == 0) {
                    tv_above_btn.setVisibility(View.GONE);
                } else {
                    // Once questionNum is above 0 after the increment, the previous button becomes
                    // available.
                    tv_above_btn.setVisibility(View.VISIBLE);
                }
                if (questionNum == saveExamin.size()) {
                    tv_look_error.setVisibility(View.GONE);
                }
                // Still inside the cache: the stored question is redrawn locally with the user's
                // saved choice and the correct answer marks, without any request.
                if (questionNum < saveExamin.size()) {
                    addAnswer(saveExamin.get(questionNum));
                    if (saveExamin.get(questionNum).answer.length() > 1) {
                        tv_test_num.setText("题目" + saveExamin.get(questionNum).num + "【多选】");
                        mAdapter.setSingleChose(false);
                        if (!TextUtils.isEmpty(saveExamin.get(questionNum).userAnswer)) {
                            moreUserChoseAnswer(saveExamin.get(questionNum).userAnswer);
                            mAdapter.setChose(true);
                        } else {
                            mAdapter.setChose(false);
                        }
                        moreChoseAnswer(saveExamin.get(questionNum).answer);
                    } else {
                        tv_test_num.setText("题目" + saveExamin.get(questionNum).num + "【单选】");
                        mAdapter.setSingleChose(true);
                        if (!TextUtils.isEmpty(saveExamin.get(questionNum).userAnswer)) {
                            userAnswer(saveExamin.get(questionNum).userAnswer);
                        }
                        answer(saveExamin.get(questionNum).answer);
                    }
                    // If the last cached question is an unanswered multiple-choice one and it is
                    // the one now shown, the confirm button replaces next, so it must be answered
                    // there.
                    if (TextUtils.isEmpty(saveExamin.get(saveExamin.size() - 1).userAnswer)) {
                        if (saveExamin.get(saveExamin.size() - 1).answer.length() > 1) {
                            if (questionNum == saveExamin.size() - 1) {
                                tv_submit_more_btn.setVisibility(View.VISIBLE);
                                tv_next_btn.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Revisited questions that already have an answer are locked against changes.
                    if (!TextUtils.isEmpty(saveExamin.get(questionNum).userAnswer)) {
                        isClickable = true;
                        isMoreClickable = true;
                        userAnswer(saveExamin.get(questionNum).userAnswer);
                        mAdapter.setChose(true);
                    } else {
                        mAdapter.setChose(false);
                        isClickable = false;
                        isMoreClickable = false;
                    }
                    tv_look_error.setVisibility(View.GONE);
                    tv_online_examin_title.setText(saveExamin.get(questionNum).questions);
                    if (saveExamin.get(questionNum).answer.equals(saveExamin.get(questionNum).userAnswer)) {
                        tv_look_error.setVisibility(View.GONE);
                    } else {
                        tv_look_error.setVisibility(View.VISIBLE);
                        tv_look_error.setText("正确答案：" + saveExamin.get(questionNum).answer + "   您选择的答案：" + saveExamin.get(questionNum).userAnswer);
                    }
                    // With no stored answer, the correction line would show null, so it is hidden.
                    if (TextUtils.isEmpty(saveExamin.get(questionNum).userAnswer)) {
                        tv_look_error.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Past the cache in error-redo mode, the whole pass is closed by submitting
                    // the record id.
                    if (isErroExam) {
                        showLoder();
                        submitErrorExamin(recordId);
                    } else {
                        Long endTime = System.currentTimeMillis();
                        // Seconds since starTime, which is reset at each submit. Values of 10
                        // minutes or more are sent as 600; 4 min 30 s is sent as 270.
                        Long elapsedSeconds = (endTime - starTime) / 1000;
                        // The answer submitted is the one on the last cached question (questionNum
                        // - 1), and it needs a non-empty id.
                        if (saveExamin.get(questionNum - 1) != null && !TextUtils.isEmpty(saveExamin.get(questionNum - 1).id)) {
                            if ((elapsedSeconds / 60) >= 10) {
                                Long intervalTime = 600L;
                                Log.e("考试答案提交1", saveExamin.get(questionNum - 1).userAnswer);
                                showLoder();
                                submitExamData(saveExamin.get(questionNum - 1).id, saveExamin.get(questionNum - 1).userAnswer, intervalTime);
                            } else {
                                Log.e("考试答案提交2", saveExamin.get(questionNum - 1).userAnswer);
                                showLoder();
                                submitExamData(saveExamin.get(questionNum - 1).id, saveExamin.get(questionNum - 1).userAnswer, elapsedSeconds);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_again_all:
                // Full retake: clears the cache and asks for the current bank again with the
                // retake flag "Y". isAgainThis shapes the layout when the first question arrives.
                isAgainThis = true;
                starTime = System.currentTimeMillis();
                isClickable = false;
                isMoreClickable = false;
                saveExamin.clear();
                questionNum = 0;
                showLoder();
                AgainExamData(LKPrefUtil.getString("BLANK_ID", ""), "Y");
                break;
            case R.id.tv_again_all_erro_exit:
                finish();
                break;
            case R.id.tv_above_btn:
                // Previous: revisiting always locks answering, because only answered questions can
                // be behind the current one. The button is hidden again when the new index is 0.
                mAdapter.setChose(true);
                tv_submit_more_btn.setVisibility(View.GONE);
                tv_next_btn.setVisibility(View.VISIBLE);
                isClickable = true;
                isMoreClickable = true;
                questionNum--;
                tv_look_error.setVisibility(View.VISIBLE);
                if (questionNum == 0) {
                    tv_above_btn.setVisibility(View.GONE);
                } else {
                    tv_above_btn.setVisibility(View.VISIBLE);
                }
                if (saveExamin.get(questionNum) != null) {
                    addAnswer(saveExamin.get(questionNum));
                    if (saveExamin.get(questionNum).answer.length() > 1) {
                        tv_test_num.setText("题目" + saveExamin.get(questionNum).num + "【多选】");
                        mAdapter.setSingleChose(false);
                        if (!TextUtils.isEmpty(saveExamin.get(questionNum).userAnswer)) {
                            moreUserChoseAnswer(saveExamin.get(questionNum).userAnswer);
                        }
                        moreChoseAnswer(saveExamin.get(questionNum).answer);

                    } else {
                        tv_test_num.setText("题目" + saveExamin.get(questionNum).num + "【单选】");
                        mAdapter.setSingleChose(true);
                        if (!TextUtils.isEmpty(saveExamin.get(questionNum).userAnswer)) {
                            userAnswer(saveExamin.get(questionNum).userAnswer);
                        }
                        answer(saveExamin.get(questionNum).answer);
                    }
                    tv_online_examin_title.setText(saveExamin.get(questionNum).questions);
                    if (saveExamin.get(questionNum).answer.equals(saveExamin.get(questionNum).userAnswer)) {
                        tv_look_error.setVisibility(View.GONE);
                    } else {
                        tv_look_error.setVisibility(View.VISIBLE);
                        tv_look_error.setText("正确答案：" + saveExamin.get(questionNum).answer + "   您选择的答案：" + saveExamin.get(questionNum).userAnswer);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_continue:
                // Restarts the question sequence from an empty cache. A finished bank is requested
                // with "Y", otherwise with "".
                isAgain = true;
                starTime = System.currentTimeMillis();
                isClickable = false;
                isMoreClickable = false;
                saveExamin.clear();
                questionNum = 0;
                tv_above_btn.setVisibility(View.GONE);
                tv_next_btn.setVisibility(View.VISIBLE);
                showLoder();
                if (isAllEnd) {
                    requestExamData("Y");
                } else {
                    requestExamData("");
                }
                break;
            case R.id.tv_submit_more_btn:
                // Builds the multi-choice answer from checked rows in list order; rows 0 and 2
                // give "AC". An empty string blocks the submit.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isCheck) {
                        if (i == 0) {
                            sb.append("A");
                        } else if (i == 1) {
                            sb.append("B");
                        } else if (i == 2) {
                            sb.append("C");
                        } else if (i == 3) {
                            sb.append("D");
                        }
                    }
                }
                if (TextUtils.isEmpty(sb.toString())) {
                    LKToastUtil.showToastShort("请选择答案！");
                    return;
                }
                saveExamin.get(questionNum).userAnswer = sb.toString();
                moreChoseAnswer(saveExamin.get(questionNum).answer);
                mAdapter.notifyDataSetChanged();
                // The comparison with the correct answer is an exact string match, so letter order
                // counts.
                if (saveExamin.get(questionNum).answer.equals(sb.toString())) {
                    tv_look_error.setVisibility(View.GONE);
                } else {
                    tv_look_error.setVisibility(View.VISIBLE);
                    tv_look_error.setText("正确答案：" + saveExamin.get(questionNum).answer + "   您选择的答案：" + sb.toString());
                }
                // After confirming, the question is locked and next is shown again, so that next
                // can move on or submit.
                tv_submit_more_btn.setVisibility(View.GONE);
                tv_next_btn.setVisibility(View.VISIBLE);
                isMoreClickable = true;
                break;
            case R.id.tv_exit:
                finish();
                break;
            case R.id.tv_erro_continue:
                // Leaves error-redo mode and continues the normal sequence from an empty cache.
                isErroThis = true;
                isErroExam = false;
                isClickable = false;
                isMoreClickable = false;
                saveExamin.clear();
                questionNum = 0;
                showLoder();
                if (isAllEnd) {
                    requestExamData("Y");
                } else {
                    requestExamData("");
                }
                break;
            case R.id.tv_again_erro:
                // Enters error-redo mode and fetches the first wrong question of the stored bank,
                // unless the last statistics reported no wrong answers.
                iserro = true;
                isErro = true;
                if (erroCount == 0) {
                    LKToastUtil.showToastShort("你已经答对所有题了哦！");
                } else {
                    isClickable = false;
                    isMoreClickable = false;
                    isErroExam = true;
                    saveExamin.clear();
                    questionNum = 0;
                    showLoder();
                    erroExamData(LKPrefUtil.getString("BLANK_ID", ""));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 线上考试重测
     *
     * @param blankId
     */
    private void AgainExamData(String blankId, String isre) {
        // Requests a question of the given bank with the retake flag. The reply is an
        // OnLineExaminObj, handled by the question branch of getData.
        String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID,
                "");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionID);
        params.put("blankId", blankId);
        params.put("reBl  ank", isre);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/getQuestionByPartyMember",
                params, OnLineExaminObj.class, false);

    }

    /**
     * 线上考试错题重测
     *
     * @param blankId
     */
    private void erroExamData(String blankId) {
        // Fetches a previously wrong question of the bank; the reply uses the same question type,
        // so it shares the question branch of getData.
        String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID,
                "");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionID);
        params.put("blankId", blankId);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/getErrorQuestionByPartyMember",
                params, OnLineExaminObj.class, false);

    }

    /**
     * 获取在线考试试题
     *
     * @param isRest 是否重考，如果是重新考试，则传‘Y’
     */
    private void requestExamData(String isRest) {
        // Fetches the user's next question, without a bank id; the bank in the reply then becomes
        // currentBlankId.
        String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID,
                "");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionID);
        params.put("isRest", isRest);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/getQuestionByPartyMember",
                params, OnLineExaminObj.class, false);

    }

    /**
     * 提交考试试题
     *
     * @param id
     * @param answer
     */
    private void submitExamData(String id, String answer, long intervalTime) {
        // Resets starTime here, so the seconds sent with the following submit are measured from
        // this one.
        starTime = System.currentTimeMillis();
        String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID,
                "");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionID);
        params.put("id", id);
        params.put("answer", answer);
        params.put("intervalTime", intervalTime);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/submitQuestionAnswer",
                params, SubmitExamBean.class, false);

    }

    /**
     * 提交错题重答记录
     *
     * @param recordId
     */
    private void submitErrorExamin(String recordId) {
        // Closes an error-redo pass; the ErroExamBean reply reports how many wrong questions
        // remain.
        String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID,
                "");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionID);
        params.put("recordId", recordId);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/submitReAnswerMarker",
                params, ErroExamBean.class, false);

    }

    /**
     * 获取题库回答结果统计
     *
     * @param blankId
     */
    private void statisExamData(String blankId) {
        // Loads correct and wrong counts and total time for the bank; the reply fills the result
        // panel.
        String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID,
                "");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionID);
        params.put("blankId", blankId);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/getStatisByQuestionBlank",
                params, StatisQuestionObj.class, false);

    }

    /**
     * Turns milliseconds into a Chinese hours/minutes/seconds string. Limits are strictly greater
     * than 60, so 60000 gives "60秒". For 3725000: 3725 s gives 62 min 5 s, then 1 h 2 min, so
     * "1小时2分钟5秒".
     */
    public static String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        second = l.intValue() / 1000;
        if (second > 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute > 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = "";
        if (hour > 0) {
            strtime = hour + "小时" + minute + "分钟" + second + "秒";
        } else {
            if (minute > 0) {
                strtime = minute + "分钟" + second + "秒";
            } else {
                strtime = second + "秒";

            }
        }

        return strtime;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the interval timer so that time spent outside the screen is not counted at the
        // next tap.
        startLearnTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reads the stored exam time total and posts it only when it reaches at least 60; a stored
        // 45 is kept for later.
        long now = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_EXAMINE_TIME, 0L);
        if (now != 0 && (now / 60) >= 1) {
            recordTime("EAL", now);
        }
    }

    /**
     * Posts the time total with its learning type, platform, app version and device model. Success
     * clears the stored total and asks the registered listener, if any, to refresh.
     */
    public void recordTime(String learnFlag, long time) {
        String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionID);
        params.put("app", "Android");
        params.put("learningType", learnFlag);
        params.put("diff", time);
        params.put("version", SystemUtil.checkVersionCode() + "");
        params.put("device", SystemUtil.getSystemModel());
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/submitLearningStatistics", params, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(OnlineExamActivity.this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj submitServerStatus) {
                super.onSuccess(url, submitServerStatus);
                if (submitServerStatus == null) {
                    return;
                }
                int status = submitServerStatus.getStatus();
                String msxStr = submitServerStatus.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        LKPrefUtil.clearSP(LKOtherFinalList.OPERATION_EXAMINE_TIME);
                        RefreshDataInterface.RefreshData mRefreshData = RefreshDataInterface.getInstance().getmRefresh();
                        if (mRefreshData != null) {
                            mRefreshData.onRefreshData(null);
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + OnlineExamActivity.this.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msxStr);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort("" + OnlineExamActivity.this.getResources().getString(R.string.string_network_anomaly));
            }
        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the chooser returns data. The cache is reset and the chosen bank is
        // requested with an empty retake flag; isAgain then shapes the layout when the question
        // arrives.
        if (requestCode == LKOtherFinalList.TEST_ONLINE_CODE && data != null) {
            isAgain = true;
            starTime = System.currentTimeMillis();
            isClickable = false;
            isMoreClickable = false;
            saveExamin.clear();
            questionNum = 0;
            tv_above_btn.setVisibility(View.GONE);
            tv_next_btn.setVisibility(View.VISIBLE);
            String blankId = data.getStringExtra("BLANK_ID");
            showLoder();
            AgainExamData(blankId, "");
        }
    }

    /**
     * Start of the current per-question submit interval; set in initData, on each restart and in
     * submitExamData.
     */
    private long starTime;

}
