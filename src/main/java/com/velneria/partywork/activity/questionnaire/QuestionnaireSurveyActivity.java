/*
 * Shows one questionnaire's questions as a checkable list and submits the chosen options. initData
 * reads the questionnaire id, title and description from the launching intent and calls getData.
 * On success, getData runs the returned questions through handleAnswer, where setAnswer turns each
 * question's non-empty options A to F into answer rows before the questions are appended to mData,
 * the list the adapter shows. Tapping submit walks mData and joins each question's checked answers
 * into a string such as "q1-A,C;q2-B". saveData posts that string and, on success, asks the
 * registered refresh listener to reload before closing the screen. Both requests report session
 * expiry and server errors by toast.
 */
package com.velneria.partywork.activity.questionnaire;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.questionnaire.QuestionnaireSurveyAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.QuestionnaireObj;
import com.velneria.partywork.bean.QuestionnaireSurveyAnswerObj;
import com.velneria.partywork.bean.QuestionnaireSurveyDataDetialObj;
import com.velneria.partywork.bean.QuestionnaireSurveyObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 问卷调查详情
 */

@LKContentView(R.layout.activity_questionnaire_survey)
public class QuestionnaireSurveyActivity extends PartyBaseActivity {

    /**
     * Shared with the adapter by reference: it is appended to in place and followed by
     * notifyDataSetChanged, so it must not be reassigned after initData builds the adapter.
     */
    private ArrayList<QuestionnaireSurveyObj> mData;
    private QuestionnaireSurveyAdapter mAdapter;
    /**
     * Holds the whole submission string; it is reused across submit taps and emptied at the start
     * of each one.
     */
    private StringBuffer stringBuffer;
    /**
     * Holds one question's comma-separated option letters; it is emptied before each question is
     * processed.
     */
    private StringBuffer stringAnswerBuffer;
    /**
     * Questionnaire id taken from the intent; it is used both to fetch the questions and as
     * questionnaireId when saving.
     */
    private String listId;

    @LKViewInject(R.id.rl_aqs_survey_top)
    private JniTopBar rl_aqs_survey_top;
    @LKViewInject(R.id.tv_aqs_title)
    private TextView tv_aqs_title;
    @LKViewInject(R.id.tv_aqs_second_title)
    private TextView tv_aqs_second_title;
    @LKViewInject(R.id.rv_aqs_list)
    private RecyclerView rv_aqs_list;

    @Override
    protected void initView() {
        super.initView();
        rl_aqs_survey_top.setTitle(getResources().getString(R.string.string_questionnaire_dc));
        // The left button closes the screen; the right button does nothing here.
        rl_aqs_survey_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    protected void initData() {
        // The buffers and the list are created before the adapter, because the adapter is given
        // mData itself.
        stringBuffer = new StringBuffer();
        stringAnswerBuffer = new StringBuffer();
        mData = new ArrayList<>();
        //设置布局管理器
        rv_aqs_list.setLayoutManager(new LinearLayoutManager(this));
        //设置分割线样式
        rv_aqs_list.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, 0));
        //设置适配器
        mAdapter = new QuestionnaireSurveyAdapter(mData, this);
        rv_aqs_list.setAdapter(mAdapter);

        // If an extra is missing, listId is null and is still sent to the server.
        if (null != getIntent()) {
            listId = getIntent().getStringExtra("QUESTION_ID");
            String title = getIntent().getStringExtra("QUESTION_TITLE");
            String desc = getIntent().getStringExtra("QUESTION_DESC");
            // Concatenating a null String with "" yields the text "null", so a missing title or
            // description shows that word rather than blank.
            tv_aqs_title.setText(title + "");
            tv_aqs_second_title.setText(desc + "");
            getData(listId);
        }
    }

    //处理答案
    private void handleAnswer(QuestionnaireSurveyDataDetialObj detialObj) {
        // getData is the only caller in this class, and it calls once from initData. Each question
        // is given its answer rows first and only then appended, so the adapter receives complete
        // items when getData notifies it. A repeated call would append duplicates rather than
        // replace.
        ArrayList<QuestionnaireSurveyObj> list = detialObj.getExamineQuestionList();

        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                setAnswer(list.get(i));
            }
        }

        if (null != list && list.size() > 0) {
            mData.addAll(list);
        }
    }

    /**
     * Builds the selectable rows for one question. Each non-empty option becomes a row with its
     * text, the nested questionnaire's id and a fixed letter code. For example, if only A, B and D
     * are filled, the result is three rows coded A, B and D, and the letters, not their positions,
     * are what submit sends.
     */
    private void setAnswer(QuestionnaireSurveyObj obj) {
        QuestionnaireObj questionnaireObj = obj.getQuestionnaire();

        // A question without a nested questionnaire object returns here with no answer list set,
        // yet handleAnswer still adds it to mData.
        if (null == questionnaireObj) {
            return;
        }

        QuestionnaireSurveyAnswerObj answerObj = null;
        ArrayList<QuestionnaireSurveyAnswerObj> answerList = new ArrayList<>();

        // TextUtils.isEmpty is true for both null and "", so either one skips the option.
        if (!TextUtils.isEmpty(obj.getOptionA())) {
            answerObj = new QuestionnaireSurveyAnswerObj();
            answerObj.setName(obj.getOptionA());
            answerObj.setId(questionnaireObj.getId());
            answerObj.setAnswer("A");
            answerList.add(answerObj);
        }

        if (!TextUtils.isEmpty(obj.getOptionB())) {
            answerObj = new QuestionnaireSurveyAnswerObj();
            answerObj.setName(obj.getOptionB());
            answerObj.setId(questionnaireObj.getId());
            answerObj.setAnswer("B");
            answerList.add(answerObj);
        }

        if (!TextUtils.isEmpty(obj.getOptionC())) {
            answerObj = new QuestionnaireSurveyAnswerObj();
            answerObj.setName(obj.getOptionC());
            answerObj.setId(questionnaireObj.getId());
            answerObj.setAnswer("C");
            answerList.add(answerObj);
        }

        if (!TextUtils.isEmpty(obj.getOptionD())) {
            answerObj = new QuestionnaireSurveyAnswerObj();
            answerObj.setName(obj.getOptionD());
            answerObj.setId(questionnaireObj.getId());
            answerObj.setAnswer("D");
            answerList.add(answerObj);
        }

        if (!TextUtils.isEmpty(obj.getOptionE())) {
            answerObj = new QuestionnaireSurveyAnswerObj();
            answerObj.setName(obj.getOptionE());
            answerObj.setId(questionnaireObj.getId());
            answerObj.setAnswer("E");
            answerList.add(answerObj);
        }

        if (!TextUtils.isEmpty(obj.getOptionF())) {
            answerObj = new QuestionnaireSurveyAnswerObj();
            answerObj.setName(obj.getOptionF());
            answerObj.setId(questionnaireObj.getId());
            answerObj.setAnswer("F");
            answerList.add(answerObj);
        }

        // Replaces any answer list the question already carried.
        obj.setAnswer(answerList);
    }

    /**
     * 获取问卷调查详情
     */
    private void getData(String id) {
        // The session id stored at login, or "" if none is stored.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("id", id);
        // Form-encoded POST whose JSON is parsed into the detail type. The true argument sits in
        // the slot that the list screen fills with its dialog flag.
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findQuestionnaireDetailById", params,
                QuestionnaireSurveyDataDetialObj.class, new BaseCallBack<QuestionnaireSurveyDataDetialObj>(this) {
                    @Override
                    public void onSuccess(String url, QuestionnaireSurveyDataDetialObj obj) {
                        super.onSuccess(url, obj);

                        // A null body returns silently, with no toast and an empty list.
                        if (null == obj) {
                            return;
                        }

                        int stutus = obj.getStatus();
                        String msg = obj.getMsg();

                        // Status codes other than these three are ignored.
                        switch (stutus) {
                            case StatusUtils.REQUEST_SUCCESS:
                                handleAnswer(obj);
                                // The adapter is notified only after handleAnswer has appended the
                                // new questions.
                                mAdapter.notifyDataSetChanged();
                                break;
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                                // Session expired: the user is told, and the app-wide logout runs.
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        // On transport failure only a toast is shown, and no retry is made.
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * Sends the answers built by onClick for the questionnaire id passed in (listId when called
     * from onClick).
     */
    private void saveData(String questionnaireId, String options) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("questionnaireId", questionnaireId);
        params.put("options", options);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/saveQuestionnaireAnswer", params,
                BaseBean.class, new BaseCallBack<BaseBean>(this) {
                    @Override
                    public void onSuccess(String url, BaseBean obj) {
                        super.onSuccess(url, obj);

                        if (null == obj) {
                            return;
                        }

                        int stutus = obj.getStatus();
                        String msg = obj.getMsg();

                        switch (stutus) {
                            case StatusUtils.REQUEST_SUCCESS:
                                // On success the listener held by the RefreshDataInterface
                                // singleton is told to reload; the list screen registers itself
                                // there. The screen then closes. On an error the screen stays open
                                // so the user can resubmit.
                                RefreshDataInterface.RefreshData refreshData = RefreshDataInterface.getInstance().getmRefresh();
                                if (null != refreshData) {
                                    refreshData.onRefreshData(true);
                                }
                                finish();
                                break;
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * Bound through LKEvent to the submit view, so only that view id reaches the switch.
     */
    @LKEvent({R.id.tv_aqs_submit})
    private void onClick(View view) {
        int id = view.getId();
        int i, j;

        switch (id) {
            case R.id.tv_aqs_submit:
                //清除所有上一次的信息
                if (null != stringBuffer && stringBuffer.length() > 0) {
                    stringBuffer.delete(0, stringBuffer.length());
                }

                for (i = 0; i < mData.size(); i++) {
                    QuestionnaireSurveyObj obj = mData.get(i);
                    QuestionnaireObj questionnaireObj = obj.getQuestionnaire();
                    //清除所有上一次的信息
                    if (null != stringAnswerBuffer && stringAnswerBuffer.length() > 0) {
                        // Clears the previous question's letters before this question is read.
                        stringAnswerBuffer.delete(0, stringAnswerBuffer.length());
                    }
                    if (null != obj) {
                        ArrayList<QuestionnaireSurveyAnswerObj> answerList = obj.getAnswer();
                        // Every checked row adds its letter plus a trailing comma, for example
                        // "A,C,".
                        for (j = 0; j < answerList.size(); j++) {
                            QuestionnaireSurveyAnswerObj answerObj = answerList.get(j);
                            if (null != answerObj && answerObj.isCheck()) {
                                stringAnswerBuffer.append(answerObj.getAnswer()).append(",");
                            }
                        }
                    }
                    //删除掉最后面一个逗号
                    if (null != stringAnswerBuffer && stringAnswerBuffer.length() > 0) {
                        // Drops the trailing comma: "A,C," becomes "A,C".
                        stringAnswerBuffer.delete(stringAnswerBuffer.length() - 1, stringAnswerBuffer.length());
                    }

                    // Questions with nothing checked are left out entirely. No check is made that
                    // every question was answered before posting.
                    if (stringAnswerBuffer.length() > 0) {
                        // The key is the question item's own id, not the questionnaire id stored
                        // on its answer rows.
                        String qid = obj.getId();
                        // id-选项;id-选项
                        stringBuffer.append(qid + "-");
                        stringBuffer.append(stringAnswerBuffer.toString());
                        stringBuffer.append(";");
                    }
                }

                //删除掉最后面一个分号
                if (null != stringBuffer && stringBuffer.length() > 0) {
                    // Drops the final semicolon. For example, q1 with A and C checked and q2 with
                    // B checked gives "q1-A,C;q2-B"; with nothing checked, the string posted is
                    // "".
                    stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
                }

                saveData(listId, stringBuffer.toString());
                break;
        }
    }
}
