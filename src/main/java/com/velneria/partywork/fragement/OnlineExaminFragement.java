/*
 * Runs a quiz screen that shows one question at a time: each question is fetched from the server,
 * answered on the device, then submitted before the next one is fetched, and the bank's statistics
 * appear once the last question is submitted. Fetched questions are kept in saveExamin, keyed by
 * their position in the session, and questionNum points at the one on screen. The previous button
 * can therefore revisit earlier questions read-only, while next either moves forward through
 * stored questions or, past the last one, submits and fetches. Each fetch sends UPDATE_LIST to the
 * handler, which resets the four option flags and restarts the answer timer. A wrong-question
 * review mode, entered from the results panel, is driven by a record id instead of per-question
 * answers.
 */
package com.velneria.partywork.fragement;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.OnlineExaminAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseFragment;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.OlineTestBean;
import com.velneria.partywork.bean.OnLineExaminObj;
import com.velneria.partywork.bean.StatisQuestionObj;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.util.ToastUtil;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.NoScrollListView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：在线考试
 */
public class OnlineExaminFragement extends IBaseFragment implements View.OnClickListener {
    /**
     * Message code the fetch callbacks post to handler after storing a new question, so that the
     * option reset and timer start happen in one place.
     */
    private static final int UPDATE_LIST = 0;//更新显示页面
    private LinearLayout online_examin_last_ll, ll_examin, ll_error_examin;
    private RelativeLayout rl_examin;
    private TextView tv_learn_title, tv_test_num, tv_online_examin_titel, tv_look_error, tv_above_btn, tv_next_btn
            , tv_submit_btn, tv_text_date, tv_score, tv_text_all_num, tv_congratulations, tv_complete_title, tv_continue
            , tv_again_all, tv_exit, tv_again_erro, tv_again_all_erro_exit, tv_erro_continue;
    private View v_division;
    private NoScrollListView lv_online_examin_list;
    private TextView tv_test_time, tv_test_score, tv_submit_more_btn;
    private OnlineExaminAdapter adapter;
    private List<OlineTestBean> olineTestList;
    /**
     * Index of the displayed question within saveExamin. It starts at 0, goes up by one on next
     * and down by one on previous, and is reset to 0 whenever a new round begins.
     */
    private int questionNum = 0;
    private int textsNum = 2;
    private int start, alltest, totleScore, currentScore, currentTime;
    /**
     * Time the current question was loaded, set in the UPDATE_LIST handler. The next button
     * subtracts it from the current time to get the answer time in seconds.
     */
    private long starTime;
    /**
     * isErroExaim puts the screen in wrong-question review mode. In that mode, moving past the
     * last stored question submits recordId instead of one question's answer.
     */
    private boolean isclick, isNoError, isErroExaim;
    private String sumPageCount;
    private String sumCount;
    private long currenttime;
    /**
     * Option texts of the current question, rebuilt for every UPDATE_LIST. A and B are always
     * added; C and D are added only when non-empty.
     */
    private ArrayList<String> optionE = new ArrayList<>();
    private Map<Integer, ArrayList<String>> realyExamin = new HashMap<>();
    private Map<Integer, String> realyExaminUser = new HashMap<>();
    private Map<Integer, String> ExaminCorrect = new HashMap<>();
    /**
     * Selection flags for options A to D, keyed 0 to 3 by list position. The handler resets all
     * four to false for each new question; multi-choice taps toggle them, and the submit-more
     * button turns them into an answer string.
     */
    private HashMap<Integer, Boolean> isCorrect = new HashMap<>();
    /**
     * Questions of the current round keyed by session position, each holding the correct answer
     * and the user's answer once chosen. The fetch callbacks put the new question at the current
     * questionNum. Every new round clears the map, so keys always run from 0 upward without gaps.
     */
    private Map<Integer, OnLineExaminObj.QuestionObj> saveExamin = new HashMap<>();
    private CurrentPageObjBean currentPageObjBean;
    private List<OlineTestBean> errorTest = new ArrayList<>();
    /**
     * Record id returned by the wrong-question fetch. submitErrorExamin sends it back when review
     * mode moves past its last stored question.
     */
    private String recordId;
    private boolean isfrist = true;
    private int textcount = 1;
    private BallSpinDialog dialog;
    private long endTime;
    /**
     * Question count of the current bank, from the last fetch that included a question bank. The
     * submit callback compares it with examNum to decide whether to fetch another question or show
     * statistics.
     */
    private int examCount;
    /**
     * num of the most recently fetched question. When it equals examCount, the next successful
     * submission ends the round.
     */
    private int examNum;
    private int examinNum;
    /**
     * True when the last statistics response reported the whole bank finished. The continue
     * buttons then fetch with isRest "Y" instead of an empty value.
     */
    private boolean isAllEnd;
    /**
     * Lock for single-choice questions: once true, further item taps only show a toast. Next
     * clears it, and previous or an already answered question sets it.
     */
    private boolean clickFrist;
    /**
     * Lock for multi-choice questions, with the same meaning as clickFrist. It is set when the
     * selection is confirmed with the submit-more button or when an answered question is
     * revisited.
     */
    private boolean ischoseComplete;

    @Override
    public int getContentView() {
        return R.layout.fragment_online_examin_fragement;
    }

    @Override
    public void initView(View view) {
        // initData calls dialog.show(), so it depends on this assignment having already run.
        dialog = new BallSpinDialog(getActivity());
        tv_learn_title = (TextView) view.findViewById(R.id.tv_learn_title);
        rl_examin = (RelativeLayout) view.findViewById(R.id.rl_examin);
        ll_examin = (LinearLayout) view.findViewById(R.id.ll_examin);
        tv_test_num = (TextView) view.findViewById(R.id.tv_test_num);
        tv_online_examin_titel = (TextView) view.findViewById(R.id.tv_online_examin_titel);
        lv_online_examin_list = (NoScrollListView) view.findViewById(R.id.lv_online_examin_list);
        v_division = view.findViewById(R.id.v_division);
        tv_look_error = (TextView) view.findViewById(R.id.tv_look_error);

        tv_above_btn = (TextView) view.findViewById(R.id.tv_above_btn);
        tv_next_btn = (TextView) view.findViewById(R.id.tv_next_btn);
        tv_submit_btn = (TextView) view.findViewById(R.id.tv_submit_btn);
        tv_submit_more_btn = (TextView) view.findViewById(R.id.tv_submit_more_btn);

        online_examin_last_ll = (LinearLayout) view.findViewById(R.id.online_examin_last_ll);
        tv_text_date = (TextView) view.findViewById(R.id.tv_text_date);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
        tv_test_score = (TextView) view.findViewById(R.id.tv_test_score);
        tv_text_all_num = (TextView) view.findViewById(R.id.tv_text_all_num);
        tv_test_time = (TextView) view.findViewById(R.id.tv_test_time);
        tv_congratulations = (TextView) view.findViewById(R.id.tv_congratulations);
        tv_complete_title = (TextView) view.findViewById(R.id.tv_complete_title);
        tv_continue = (TextView) view.findViewById(R.id.tv_continue);
        tv_again_all = (TextView) view.findViewById(R.id.tv_again_all);
        tv_again_erro = (TextView) view.findViewById(R.id.tv_again_erro);
        tv_exit = (TextView) view.findViewById(R.id.tv_exit);

        ll_error_examin = (LinearLayout) view.findViewById(R.id.ll_error_examin);
        tv_erro_continue = (TextView) view.findViewById(R.id.tv_erro_continue);
        tv_again_all_erro_exit = (TextView) view.findViewById(R.id.tv_again_all_erro_exit);
        currenttime = System.currentTimeMillis();
        isfrist = true;
    }

    @Override
    public void initData() {
        //定义一个考试题目list
        olineTestList = new ArrayList<>();
        // The adapter must be attached before the first fetch, because the fetch callback and the
        // handler both call adapter methods.
        adapter = new OnlineExaminAdapter(getActivity());
        lv_online_examin_list.setAdapter(adapter);
        dialog.show();
        // An empty isRest requests the next question of the current round.
        getList("");
    }


    @Override
    public void initEvent() {
        tv_above_btn.setOnClickListener(this);
        tv_next_btn.setOnClickListener(this);
        tv_submit_btn.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        tv_exit.setOnClickListener(this);

        tv_submit_more_btn.setOnClickListener(this);

        tv_again_all.setOnClickListener(this);
        tv_again_erro.setOnClickListener(this);
        tv_erro_continue.setOnClickListener(this);
        tv_again_all_erro_exit.setOnClickListener(this);

        // Taps are accepted only on the question at questionNum. Multi-choice questions toggle
        // their flags until confirmed; single-choice questions take the first tap as the final
        // answer.
        lv_online_examin_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("问题数量", questionNum + "");
                Log.e("saveExamin.size()", saveExamin.size() + "");
                // An index past the stored questions means the next question is still loading. For
                // example, after next on the only stored question, questionNum is 1 while size is
                // 1.
                if (questionNum > saveExamin.size() - 1) {
                    ToastUtil.getShortToastByString(getActivity(), "已经作答的题目不能修改");
                } else if (saveExamin.get(questionNum).answer.length() > 1) {
                    if (ischoseComplete) {
                        ToastUtil.getShortToastByString(getActivity(), "已经作答的题目不能修改");
                    } else {
                        adapter.setSingleChose(false);
                        // Flips the flag for the tapped option, so tapping the same row twice
                        // deselects it. The adapter then redraws from the updated map.
                        if (isCorrect.get(position)) {
                            isCorrect.put(position, false);
                        } else {
                            isCorrect.put(position, true);
                        }
                        Log.e("答案数量==", isCorrect.toString());
                        adapter.setIsSelected(isCorrect);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Single choice: the first tap is recorded and graded right away, and later
                    // taps are refused until next clears clickFrist.
                    adapter.setSingleChose(true);
                    Log.e("在线考试===", clickFrist + "");
                    if (clickFrist == false) {
                        String correct = new String();
                        adapter.setIsprevious(true);
                        // Maps list position to an option letter, for example position 2 to "C".
                        // Positions beyond 3 leave the answer empty.
                        if (position == 0) {
                            correct = "A";
                        } else if (position == 1) {
                            correct = "B";
                        } else if (position == 2) {
                            correct = "C";
                        } else if (position == 3) {
                            correct = "D";
                        }
                        saveExamin.get(questionNum).userAnswer = correct;
                        adapter.getTestList(saveExamin.get(questionNum));
                        // Letters are compared exactly. A wrong answer shows both the correct
                        // answer and the chosen one, for example "B" against "D".
                        if (saveExamin.get(questionNum).answer.equals(correct)) {
                            tv_look_error.setVisibility(View.GONE);
                        } else {
                            tv_look_error.setVisibility(View.VISIBLE);
                            tv_look_error.setText("正确答案：" + saveExamin.get(questionNum).answer + "   您选择的答案：" + correct);
                        }
                        // Locks this question so the answer it was graded on cannot be changed.
                        clickFrist = true;
                    } else {
                        ToastUtil.getShortToastByString(getActivity(), "已经作答的题目不能修改");
                    }
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Dispatches the navigation buttons, the multi-choice submit button, and the restart and exit
     * buttons on the results and review panels.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Previous button: steps back to a stored question and shows it read-only, together
            // with its grading.
            case R.id.tv_above_btn:
                tv_submit_more_btn.setVisibility(View.GONE);
                tv_next_btn.setVisibility(View.VISIBLE);
                // Both locks are set because a revisited question was already answered and must
                // not take new taps.
                clickFrist = true;
                ischoseComplete = true;
                questionNum--;
                tv_look_error.setVisibility(View.VISIBLE);
                if (questionNum == 0) {
                    tv_above_btn.setVisibility(View.GONE);
                } else {
                    tv_above_btn.setVisibility(View.VISIBLE);
                }
                adapter.setIsprevious(true);
                // Every index below questionNum was filled by an earlier fetch, so this lookup
                // normally finds a question. The check only keeps the display code from running on
                // a missing entry.
                if (saveExamin.get(questionNum) != null) {
                    adapter.getTestList(saveExamin.get(questionNum));
                    if (saveExamin.get(questionNum).answer.length() > 1) {
                        tv_test_num.setText("题目" + saveExamin.get(questionNum).num + "【多选】");
                        adapter.setSingleChose(false);
                    } else {
                        tv_test_num.setText("题目" + saveExamin.get(questionNum).num + "【单选】");
                        adapter.setSingleChose(true);
                    }
                    tv_online_examin_titel.setText(saveExamin.get(questionNum).questions);
                    if (saveExamin.get(questionNum).answer.equals(saveExamin.get(questionNum).userAnswer)) {
                        tv_look_error.setVisibility(View.GONE);
                    } else {
                        tv_look_error.setVisibility(View.VISIBLE);
                        tv_look_error.setText("正确答案：" + saveExamin.get(questionNum).answer + "   您选择的答案：" + saveExamin.get(questionNum).userAnswer);
                    }
                }
                break;
            // Next button: moves forward through stored questions, or, from the last one, submits
            // and fetches the next question.
            case R.id.tv_next_btn:
                // No stored question at this index means the fetch for it has not returned yet.
                if (saveExamin.get(questionNum) == null) {
                    ToastUtil.getShortToastByString(getActivity(), "请稍后再答下道题");
                } else if (saveExamin.get(questionNum) != null && TextUtils.isEmpty(saveExamin.get(questionNum).userAnswer)) {
                    ToastUtil.getShortToastByString(getActivity(), "请选择答案");
                } else {
                    // Unlocks both answer modes for whichever question comes next. Stored
                    // questions that were already answered re-lock a few steps later.
                    adapter.setIsprevious(false);
                    clickFrist = false;
                    ischoseComplete = false;
                    questionNum++;
                    // Reaching size means the user was on the newest question, so no further
                    // stored question exists to display.
                    if (questionNum == saveExamin.size()) {
                        tv_look_error.setVisibility(View.GONE);
                    }
                    if (questionNum == 0) {
                        tv_above_btn.setVisibility(View.GONE);
                    } else {
                        tv_above_btn.setVisibility(View.VISIBLE);
                    }
                    // Below size, the user had gone back earlier and is now stepping forward
                    // through stored questions, with no network call.
                    if (questionNum < saveExamin.size()) {
                        tv_submit_more_btn.setVisibility(View.GONE);
                        tv_next_btn.setVisibility(View.VISIBLE);
                        // If the step lands on the newest question, it is multi-choice and it is
                        // still unanswered, the submit-more button replaces next so the selection
                        // can be confirmed.
                        if (questionNum == saveExamin.size() - 1 && saveExamin.get(saveExamin.size() - 1) != null && saveExamin.get(saveExamin.size() - 1).answer.length() > 1) {
                            if (TextUtils.isEmpty(saveExamin.get(saveExamin.size() - 1).userAnswer)) {
                                tv_submit_more_btn.setVisibility(View.VISIBLE);
                                tv_next_btn.setVisibility(View.GONE);
                            }
                        } else {
                            tv_submit_more_btn.setVisibility(View.GONE);
                            tv_next_btn.setVisibility(View.VISIBLE);
                        }
                        if (saveExamin.get(questionNum).answer.length() > 1) {
                            tv_test_num.setText("题目" + saveExamin.get(questionNum).num + "【多选】");
                            adapter.setSingleChose(false);
                        } else {
                            tv_test_num.setText("题目" + saveExamin.get(questionNum).num + "【单选】");
                            adapter.setSingleChose(true);
                        }
                        // An answer already stored means this question was graded earlier, so both
                        // locks go back on.
                        if (!TextUtils.isEmpty(saveExamin.get(questionNum).userAnswer)) {
                            clickFrist = true;
                            ischoseComplete = true;
                        }
                        tv_look_error.setVisibility(View.GONE);
                        tv_online_examin_titel.setText(saveExamin.get(questionNum).questions);
                        adapter.getTestList(saveExamin.get(questionNum));
                        if (saveExamin.get(questionNum).answer.equals(saveExamin.get(questionNum).userAnswer)) {
                            tv_look_error.setVisibility(View.GONE);
                        } else {
                            tv_look_error.setVisibility(View.VISIBLE);
                            tv_look_error.setText("正确答案：" + saveExamin.get(questionNum).answer + "   您选择的答案：" + saveExamin.get(questionNum).userAnswer);
                        }
                        // Questions without an answer yet show no grading line, even though the
                        // comparison above saw a mismatch.
                        if (TextUtils.isEmpty(saveExamin.get(questionNum).userAnswer)) {
                            tv_look_error.setVisibility(View.GONE);
                        }
                    } else if (isErroExaim) {
                        Log.e("错题的id==", "" + recordId);
                        if (!TextUtils.isEmpty(recordId)) {
                            dialog.show();
                            submitErrorExamin(recordId);
                        }
                    } else {
                        Long endTime = System.currentTimeMillis();
                        // Answer time in seconds from the UPDATE_LIST timestamp to this press.
                        Long time = (endTime - starTime) / 1000;//答题用时
                        // questionNum was already incremented, so questionNum - 1 is the question
                        // just answered. With one stored question, index 0 is submitted, and the
                        // next fetch stores its result at key 1.
                        if (saveExamin.get(questionNum - 1) != null && !TextUtils.isEmpty(saveExamin.get(questionNum - 1).id)) {
                            // Times of ten minutes or more are reported as exactly 600 seconds.
                            // For example, 725 seconds gives 725 / 60 = 12, so 600 is sent; 599
                            // seconds gives 9 and is sent unchanged.
                            if (time / 60 >= 10) {
                                time = 10 * 60l;
                                Log.e("考试答案提交1", saveExamin.get(questionNum - 1).userAnswer);
                                dialog.show();
                                submitExamin(saveExamin.get(questionNum - 1).id, saveExamin.get(questionNum - 1).userAnswer, time);
                            } else {
                                Log.e("考试答案提交2", saveExamin.get(questionNum - 1).userAnswer);
                                dialog.show();
                                //这里为提交上一条题目
                                submitExamin(saveExamin.get(questionNum - 1).id, saveExamin.get(questionNum - 1).userAnswer, time);
                            }
                        }
                    }
                }
                break;
            // Submit-more button: confirms a multi-choice selection and grades it in the same way
            // a single tap is graded.
            case R.id.tv_submit_more_btn:
                boolean isAnswer = false;
                // At least one flag has to be true. The handler keeps exactly four entries, so
                // this scans positions 0 to 3.
                for (int j = 0; j < isCorrect.size(); j++) {
                    if (isCorrect.get(j)) {
                        isAnswer = true;
                    }
                }
                if (isAnswer) {
                    ischoseComplete = true;
                    StringBuilder builder = new StringBuilder();
                    // The letters are built in A-to-D order regardless of tap order. For example,
                    // flags at 0 and 2 give "AC", which equals an answer of "AC" and does not
                    // equal "ACD".
                    for (int i = 0; i < isCorrect.size(); i++) {
                        if (isCorrect.get(i)) {
                            if (i == 0) {
                                builder.append("A");
                            } else if (i == 1) {
                                builder.append("B");
                            } else if (i == 2) {
                                builder.append("C");
                            } else if (i == 3) {
                                builder.append("D");
                            }
                        }

                    }
                    // Storing the answer lets next accept the question and lets previous show its
                    // grading later.
                    saveExamin.get(questionNum).userAnswer = builder.toString();
                    adapter.getTestList(saveExamin.get(questionNum));
                    if (saveExamin.get(questionNum).answer.equals(builder.toString())) {
                        tv_look_error.setVisibility(View.GONE);
                    } else {
                        tv_look_error.setVisibility(View.VISIBLE);
                        tv_look_error.setText("正确答案：" + saveExamin.get(questionNum).answer + "   您选择的答案：" + builder.toString());
                    }
                    tv_submit_more_btn.setVisibility(View.GONE);
                    tv_next_btn.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.getShortToastByString(getActivity(), "请选择答案");
                }
                break;
            // Continue from the review-finished panel: leaves review mode and starts a normal
            // round from index 0.
            case R.id.tv_erro_continue:
                isErroExaim = false;
                tv_look_error.setVisibility(View.GONE);
                rl_examin.setVisibility(View.VISIBLE);
                tv_next_btn.setVisibility(View.VISIBLE);
                ll_error_examin.setVisibility(View.GONE);
                tv_above_btn.setVisibility(View.GONE);
                clickFrist = false;
                // The map is cleared and the index reset together, so the next fetch stores its
                // question at key 0.
                saveExamin.clear();
                questionNum = 0;
                dialog.show();
                // Sends isRest "Y" only after the statistics reported the bank fully finished;
                // otherwise an empty value is sent.
                if (isAllEnd) {
                    getList("Y");
                } else {
                    getList("");
                }
                break;
            case R.id.tv_again_all_erro_exit:
                getActivity().finish();
                break;
            // Continue from the results panel: the same reset as above, then the results panel is
            // swapped back for the question area.
            case R.id.tv_continue:
                //考试继续
                clickFrist = false;
                saveExamin.clear();
                questionNum = 0;
                tv_above_btn.setVisibility(View.GONE);
                dialog.show();
                if (isAllEnd) {
                    getList("Y");
                } else {
                    getList("");
                }
                rl_examin.setVisibility(View.VISIBLE);
                tv_next_btn.setVisibility(View.VISIBLE);
                online_examin_last_ll.setVisibility(View.GONE);
                break;
            // Restart-all: fetches a question for the bank id the fetches last saved in
            // preferences, through getAgainList instead of getList.
            case R.id.tv_again_all:
                clickFrist = false;
                String bookidss = LPPrefUtils.getString("BLANK_ID", "");
                saveExamin.clear();
                questionNum = 0;
                tv_above_btn.setVisibility(View.GONE);
                dialog.show();
                getAgainList(bookidss);
                rl_examin.setVisibility(View.VISIBLE);
                tv_next_btn.setVisibility(View.VISIBLE);
                online_examin_last_ll.setVisibility(View.GONE);
                tv_look_error.setVisibility(View.GONE);
                break;
            // Review wrong answers: switches to review mode, clears the round and fetches the
            // first wrong question of the saved bank.
            case R.id.tv_again_erro:
                clickFrist = false;
                isErroExaim = true;
                rl_examin.setVisibility(View.VISIBLE);
                tv_next_btn.setVisibility(View.VISIBLE);
                online_examin_last_ll.setVisibility(View.GONE);
                tv_look_error.setVisibility(View.GONE);
                tv_above_btn.setVisibility(View.GONE);
                saveExamin.clear();
                questionNum = 0;
                tv_above_btn.setVisibility(View.GONE);
                dialog.show();
                String bookids = LPPrefUtils.getString("BLANK_ID", "");
                getErrorList(bookids);
                break;
            case R.id.tv_exit:
                getActivity().finish();
                break;
        }
    }

    /**
     * Runs after each successful fetch has stored a question at questionNum, so the lookup below
     * finds the new question.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LIST:
                    // Restarts the timer at display time, so the submitted interval covers only
                    // the question being answered.
                    starTime = System.currentTimeMillis();
                    //开始计算时间
                    optionE.clear();
                    OnLineExaminObj.QuestionObj option = saveExamin.get(questionNum);
                    adapter.getTestList(option);
                    optionE.add(option.optionA);
                    optionE.add(option.optionB);
                    // Questions with two or three options leave C or D empty, and empty options
                    // are not added.
                    if (!TextUtils.isEmpty(option.optionC)) {
                        optionE.add(option.optionC);
                    }
                    if (!TextUtils.isEmpty(option.optionD)) {
                        optionE.add(option.optionD);
                    }
                    // Clears all four selection flags so that no selection carries over from the
                    // previous question.
                    for (int h = 0; h < 4; h++) {
                        isCorrect.put(h, false);
                    }
                    break;
            }
        }
    };

    /**
     * Slides the question area in from the left for 600 ms. The grading line is hidden while the
     * animation plays, and at the end it is shown again and the previous button is set according
     * to questionNum.
     */
    private void leftInAnimationa(int item) {
        Animation rightIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
        rightIn.setDuration(600);
        // A repeat count of 1 plays the animation twice in total.
        rightIn.setRepeatCount(1);
        rl_examin.startAnimation(rightIn);
        rightIn.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        tv_look_error.setVisibility(View.GONE);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        tv_look_error.setVisibility(View.VISIBLE);
                        if (questionNum == 0) {
                            tv_above_btn.setVisibility(View.GONE);
                        } else {
                            tv_above_btn.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Slides the question area in from the right. At the end, the previous button is shown unless
     * questionNums is 0, and the grading line is hidden when questionNums equals the number of
     * stored questions.
     */
    private void rightInAnimationa(final int questionNums, final int textsNum) {
        Animation rightIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
        rightIn.setDuration(600);
        rightIn.setRepeatCount(1);
        rl_examin.startAnimation(rightIn);
        rightIn.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        Log.e("答题10", "==" + textsNum + "============");
                        if (questionNums == saveExamin.size()) {
                            tv_look_error.setVisibility(View.GONE);
                        }
                        if (questionNums == 0) {
                            tv_above_btn.setVisibility(View.GONE);
                        } else {
                            tv_above_btn.setVisibility(View.VISIBLE);
                        }

                        if (examCount == questionNums) {
                        }
                    }
                });
    }

    /**
     * Fetches a question for a given bank id, which the restart-all button passes in, and handles
     * the response like getList.
     */
    public void getAgainList(String bookId) {
        RequestParams params = new RequestParams();
        // Every request sends the session id saved in SPUtils under "SESSIONID"; an empty string
        // is used if none is saved.
        String sessionid = (String) SPUtils.get(getActivity(), "SESSIONID", "");
        params.put("SESSIONID", sessionid);
        params.put("blankId", bookId);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/getQuestionByPartyMember", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();
                // The level field selects the outcome: "A" carries data, "E" means a load failure,
                // and "D" means the session expired and logs the user out.
                OnLineExaminObj onLineExaminObj = LPJsonUtil.parseJsonToBean(contentString, OnLineExaminObj.class);
                if ("A".equals(onLineExaminObj.level)) {
                    OnLineExaminObj.QuestionObj question = onLineExaminObj.question;
                    OnLineExaminObj.BookMarkerObj bookMarker = onLineExaminObj.bookMarker;
                    OnLineExaminObj.QuestionBankObj questionBank = onLineExaminObj.questionBank;
                    if (questionBank != null) {
                        tv_learn_title.setText("" + questionBank.title);
                        // Saves the bank id so that the restart and review buttons can request the
                        // same bank later.
                        LPPrefUtils.putString("BLANK_ID", questionBank.id);
                        examCount = questionBank.count;
                    }
                    if (question != null) {
                        examNum = question.num;
                        // Sets the header tag and the adapter mode from the answer length: more
                        // than one letter means multi-choice.
                        if (question.answer.length() > 1) {
                            tv_test_num.setText("题目" + question.num + "【多选】");
                            tv_submit_more_btn.setVisibility(View.VISIBLE);
                            tv_next_btn.setVisibility(View.GONE);
                            adapter.setSingleChose(false);
                        } else {
                            tv_test_num.setText("题目" + question.num + "【单选】");
                            adapter.setSingleChose(true);
                        }
                        tv_online_examin_titel.setText(question.questions);
                        // Stores the question at the current index. The UPDATE_LIST message sent
                        // below relies on finding it at that key.
                        saveExamin.put(questionNum, question);
                        rl_examin.setVisibility(View.VISIBLE);
                        tv_next_btn.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(UPDATE_LIST);
                    }
                } else if ("E".equals(onLineExaminObj.level)) {
                    Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                } else if ("D".equals(onLineExaminObj.level)) {
                    Toast.makeText(getActivity(), "登录超时", Toast.LENGTH_SHORT).show();
                    ExitManager.getInstance().exitLogin();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A detached fragment has no activity, so the callback returns before touching any
                // views.
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                rl_examin.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the next question of the round; isRest is either empty or "Y", as chosen by the
     * callers.
     */
    public void getList(String isRest) {
        RequestParams params = new RequestParams();
        String sessionid = (String) SPUtils.get(getActivity(), "SESSIONID", "");
        params.put("SESSIONID", sessionid);
        params.put("isRest", isRest);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/getQuestionByPartyMember", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                OnLineExaminObj onLineExaminObj = LPJsonUtil.parseJsonToBean(contentString, OnLineExaminObj.class);
                if ("A".equals(onLineExaminObj.level)) {
                    OnLineExaminObj.QuestionObj question = onLineExaminObj.question;
                    OnLineExaminObj.BookMarkerObj bookMarker = onLineExaminObj.bookMarker;
                    OnLineExaminObj.QuestionBankObj questionBank = onLineExaminObj.questionBank;
                    if (questionBank != null) {
                        tv_learn_title.setText("" + questionBank.title);
                        LPPrefUtils.putString("BLANK_ID", questionBank.id);
                        examCount = questionBank.count;
                    }
                    if (question != null) {
                        examNum = question.num;
                        if (question.answer.length() > 1) {
                            tv_test_num.setText("题目" + question.num + "【多选】");
                            tv_submit_more_btn.setVisibility(View.VISIBLE);
                            tv_next_btn.setVisibility(View.GONE);
                            adapter.setSingleChose(false);
                        } else {
                            tv_test_num.setText("题目" + question.num + "【单选】");
                            adapter.setSingleChose(true);
                        }
                        tv_online_examin_titel.setText(question.questions);
                        saveExamin.put(questionNum, question);
                        rl_examin.setVisibility(View.VISIBLE);
                        tv_next_btn.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(UPDATE_LIST);
                    } else {
                        Toast.makeText(getActivity(), "试题正在上传", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } else if ("E".equals(onLineExaminObj.level)) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                } else if ("D".equals(onLineExaminObj.level)) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "登录超时", Toast.LENGTH_SHORT).show();
                    ExitManager.getInstance().exitLogin();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                rl_examin.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the next wrong question of a bank for review mode and keeps the record id the review
     * submission needs.
     */
    public void getErrorList(String blankid) {
        RequestParams params = new RequestParams();
        String sessionid = (String) SPUtils.get(getActivity(), "SESSIONID", "");
        params.put("SESSIONID", sessionid);
        params.put("blankId", blankid);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/getErrorQuestionByPartyMember", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                OnLineExaminObj onLineExaminObj = LPJsonUtil.parseJsonToBean(contentString, OnLineExaminObj.class);
                if ("A".equals(onLineExaminObj.level)) {
                    // Overwritten on every fetch, so the submission always uses the id from the
                    // latest response.
                    recordId = onLineExaminObj.recordId;
                    OnLineExaminObj.QuestionObj question = onLineExaminObj.question;
                    if (question != null) {
                        if (question.answer.length() > 1) {
                            tv_test_num.setText("题目" + question.num + "【多选】");
                            tv_submit_more_btn.setVisibility(View.VISIBLE);
                            tv_next_btn.setVisibility(View.GONE);
                            adapter.setSingleChose(false);
                        } else {
                            tv_test_num.setText("题目" + question.num + "【单选】");
                            adapter.setSingleChose(true);
                        }
                        tv_online_examin_titel.setText(question.questions);
                        // Stored at the current index just as in getList, so navigation and
                        // grading work the same way in review mode.
                        saveExamin.put(questionNum, question);
                        rl_examin.setVisibility(View.VISIBLE);
                        tv_next_btn.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(UPDATE_LIST);
                    }
                    dialog.dismiss();
                } else if ("E".equals(onLineExaminObj.level)) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                } else if ("D".equals(onLineExaminObj.level)) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "登录超时", Toast.LENGTH_SHORT).show();
                    ExitManager.getInstance().exitLogin();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                rl_examin.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends one answer with its answer time in seconds. On success, it either fetches the next
     * question or, after the bank's last question, loads the statistics.
     */
    public void submitExamin(String id, String answer, Long intervalTime) {
        RequestParams params = new RequestParams();
        String sessionid = (String) SPUtils.get(getActivity(), "SESSIONID", "");
        params.put("SESSIONID", sessionid);
        params.put("id", id);
        params.put("answer", answer);
        // The time here is already capped at 600 seconds by the next button.
        params.put("intervalTime", intervalTime);

        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/submitQuestionAnswer", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level = jsonObject.optString("level");
                    if ("A".equals(level)) {
                        // examNum holds the num of the question just submitted. For example, with
                        // a bank count of 20, submitting question 20 leads to statisExamin, while
                        // submitting question 19 fetches another question.
                        if (examCount == examNum) {
                            String bookid = LPPrefUtils.getString("BLANK_ID", "");
                            statisExamin(bookid);
                        } else {
                            // The dialog stays up, because the chained fetch dismisses it when its
                            // response arrives.
                            getList("");
                        }
                    } else if ("E".equals(level)) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "本道题提交失败", Toast.LENGTH_SHORT).show();
                    } else if ("D".equals(level)) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                rl_examin.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Submits review progress for a record. A remaining count of zero shows the review-finished
     * panel; any other count fetches the next wrong question.
     */
    public void submitErrorExamin(String recordId) {
        RequestParams params = new RequestParams();
        String sessionid = (String) SPUtils.get(getActivity(), "SESSIONID", "");
        params.put("SESSIONID", sessionid);
        params.put("recordId", recordId);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/submitReAnswerMarker", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                // Dismissed before parsing, so the dialog is not left showing when the chained
                // getErrorList call runs.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level = jsonObject.optString("level");
                    // optInt returns 0 when "count" is absent, so a response without it is treated
                    // as the end of review.
                    int count = jsonObject.optInt("count");
                    if ("A".equals(level)) {
                        if (count == 0) {
                            rl_examin.setVisibility(View.GONE);
                            tv_next_btn.setVisibility(View.GONE);
                            ll_error_examin.setVisibility(View.VISIBLE);
                        } else {
                            String bookids = LPPrefUtils.getString("BLANK_ID", "");
                            Log.e("错题==bookId", bookids + "");
                            getErrorList(bookids);
                        }
                    } else if ("E".equals(level)) {
                        Toast.makeText(getActivity(), "本道题提交失败", Toast.LENGTH_SHORT).show();
                    } else if ("D".equals(level)) {
                        Toast.makeText(getActivity(), "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                rl_examin.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the bank's statistics and fills the results panel. The panel differs depending on
     * whether the server reports the whole bank finished.
     */
    public void statisExamin(String blankId) {
        RequestParams params = new RequestParams();
        String sessionid = (String) SPUtils.get(getActivity(), "SESSIONID", "");
        params.put("SESSIONID", sessionid);
        params.put("blankId", blankId);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/getStatisByQuestionBlank", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                StatisQuestionObj onLineExaminObj = LPJsonUtil.parseJsonToBean(contentString, StatisQuestionObj.class);
                if ("A".equals(onLineExaminObj.level)) {
                    dialog.dismiss();
                    // "Y" shows the completion title and relabels continue as restart, and
                    // isAllEnd makes the next round request isRest "Y".
                    if ("Y".equals(onLineExaminObj.isAllEnd)) {
                        isAllEnd = true;
                        StatisQuestionObj.BookMarkerObj bookmarker = onLineExaminObj.bookmarker;
                        tv_submit_btn.setVisibility(View.GONE);
                        if (bookmarker != null) {
                            tv_score.setText("" + bookmarker.successCount);
                            tv_test_score.setText(bookmarker.successCount + "分");
                            // The total count is the sum of correct and wrong answers. For
                            // example, 8 correct and 2 wrong show 8 points out of 10 questions.
                            tv_text_all_num.setText(bookmarker.successCount + bookmarker.errorCount + "道");
                            // intervalTime is in seconds; multiplying by 1000L turns it into the
                            // milliseconds formatLongToTimeStr expects.
                            tv_test_time.setText("" + formatLongToTimeStr(bookmarker.intervalTime * 1000L));
                            tv_text_date.setText("" + formatLongToTimeStr(bookmarker.intervalTime * 1000L));
                            rl_examin.setVisibility(View.GONE);
                            tv_next_btn.setVisibility(View.GONE);
                            online_examin_last_ll.setVisibility(View.VISIBLE);
                            tv_congratulations.setVisibility(View.VISIBLE);
                            tv_complete_title.setVisibility(View.VISIBLE);
                            tv_continue.setText("  重新答题");
                        }
                    } else {
                        // In the not-finished case the panel is filled only when the bookmarker
                        // exists, and only then is isAllEnd cleared.
                        StatisQuestionObj.BookMarkerObj bookmarker = onLineExaminObj.bookmarker;
                        if (bookmarker != null) {
                            isAllEnd = false;
                            tv_score.setText("" + bookmarker.successCount);
                            tv_test_score.setText(bookmarker.successCount + "分");
                            tv_text_all_num.setText(bookmarker.successCount + bookmarker.errorCount + "道");
                            tv_test_time.setText("" + formatLongToTimeStr(bookmarker.intervalTime * 1000L));
                            tv_text_date.setText("" + formatLongToTimeStr(bookmarker.intervalTime * 1000L));
                            rl_examin.setVisibility(View.GONE);
                            tv_next_btn.setVisibility(View.GONE);
                            tv_congratulations.setVisibility(View.GONE);
                            tv_complete_title.setVisibility(View.GONE);
                            online_examin_last_ll.setVisibility(View.VISIBLE);
                        }
                    }
                } else if ("E".equals(onLineExaminObj.level)) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "本套题统计失败", Toast.LENGTH_SHORT).show();
                } else if ("D".equals(onLineExaminObj.level)) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "登录超时", Toast.LENGTH_SHORT).show();
                    ExitManager.getInstance().exitLogin();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                rl_examin.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Grades an item of olineTestList by mapping its numeric answer 1 to 4 onto the letters A to D
     * and comparing with the stored key. On a mismatch it shows a toast with the key.
     */
    private boolean checkingAnswer(int postion) {
        int userAnswer = olineTestList.get(postion).getUserAnswer();//这里用来得到当前对象答题的答案
        String rightKey = olineTestList.get(postion).getAnswer();
        String choose = new String();
        // Any value outside 1 to 4 leaves choose empty, and an empty choice never equals a letter
        // key.
        if (userAnswer == 1) {//A
            choose = "A";
        } else if (userAnswer == 2) {//B
            choose = "B";
        } else if (userAnswer == 3) {//C
            choose = "C";
        } else if (userAnswer == 4) {//D
            choose = "D";
        }
        boolean check;
        if (choose.equals(rightKey)) {
            check = true;
        } else {
            check = false;
            Toast.makeText(getActivity(), "回答错误，正确答案为：" + rightKey, Toast.LENGTH_SHORT).show();
        }
        return check;
    }


    /**
     * 将传递进来的毫秒转换为时长*/
    public static String formatLongToTimeStr(Long millis) {
        int hour = 0;
        int minute = 0;
        // The milliseconds are narrowed to int before dividing, so the input has to fit in an int.
        // For example, 3725000 ms gives 3725 seconds.
        int second = millis.intValue() / 1000;
        // 3725 seconds becomes 62 minutes and 5 seconds.
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        // 62 minutes becomes 1 hour and 2 minutes, which yields "1小时2分钟5秒".
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = "";
        if (hour > 0) {
            strtime += hour + "小时";
        }
        // Minutes are printed whenever hours are present, even when they are zero: 3600000 ms
        // gives "1小时0分钟0秒", while 45000 ms gives only "45秒".
        if (hour > 0 || minute > 0) {
            strtime += minute + "分钟";
        }
        // Seconds are always appended, so an input of 0 gives "0秒".
        strtime += second + "秒";
        return strtime;
    }

}
