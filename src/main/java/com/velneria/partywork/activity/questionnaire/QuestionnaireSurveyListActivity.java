/*
 * Lists questionnaires page by page in a pull-to-refresh list and opens unfinished ones for
 * answering. initData creates the list and loads page 1. onRefresh resets currentPage to 1 and
 * onLoadMore increments it, each after a one-second delay. getData then posts currentPage,
 * clearing mData when the page is 1 and appending otherwise. The activity registers itself with
 * the RefreshDataInterface singleton so that the survey screen can force a reload from page 1
 * after a successful submit, and it unregisters in onDestroy. On a server error or network failure
 * the page counter steps back, so the next load-more requests the same page again.
 */
package com.velneria.partywork.activity.questionnaire;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.questionnaire.QuestionnaireSurveyListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.QuestionnaireSurveyDataObj;
import com.velneria.partywork.bean.QuestionnaireSurveyListObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 问卷调查列表
 */

@LKContentView(R.layout.activity_questionnaire_survey_list)
public class QuestionnaireSurveyListActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener,
        RefreshDataInterface.RefreshData {

    private ArrayList<QuestionnaireSurveyListObj> mData;
    private QuestionnaireSurveyListAdapter mAdapter;
    /**
     * 1-based index of the last page requested.
     */
    private int currentPage = 1;
    /**
     * Page count reported by the server; it decides whether load-more stays enabled.
     */
    private int totlePage = 1;
    private int type = 1;

    @LKViewInject(R.id.rl_aqsl_survey_top)
    private JniTopBar rl_aqsl_survey_top;
    @LKViewInject(R.id.lv_aqsl_list)
    private SmoothListView smoothListView;

    @Override
    protected void initView() {
        super.initView();
        // Routes pull-to-refresh and load-more gestures to onRefresh and onLoadMore; the next line
        // registers this screen as the reload listener.
        smoothListView.setSmoothListViewListener(this);
        rl_aqsl_survey_top.setTitle(getResources().getString(R.string.string_questionnaire_dc));

        //添加更新数据的监听
        RefreshDataInterface.getInstance().setRefreshData(this);

        rl_aqsl_survey_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });

        initEvent();
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        mAdapter = new QuestionnaireSurveyListAdapter(mData, this);
        smoothListView.setAdapter(mAdapter);

        getData(true);
    }

    private void initEvent() {
        //调查事件
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is one greater than the mData index, so one is subtracted on
                // every lookup. An item whose isComplete is "1" is blocked; any other value,
                // including null, opens the survey.
                if (!TextUtils.equals("1", mData.get(position-1).getIsComplete())) {

                    Intent questionSurvey = new Intent(QuestionnaireSurveyListActivity.this, QuestionnaireSurveyActivity.class);
                    // These extra keys must match the ones QuestionnaireSurveyActivity.initData
                    // reads.
                    questionSurvey.putExtra("QUESTION_ID", mData.get(position - 1).getId());
                    questionSurvey.putExtra("QUESTION_TITLE", mData.get(position - 1).getName());
                    questionSurvey.putExtra("QUESTION_DESC", mData.get(position - 1).getDescription());
                    startActivity(questionSurvey);
                } else {
                    LKToastUtil.showToastShort("该问卷已完成，不可再次作答");
                }
            }
        });
    }


    /**
     * 获取问卷调查列表
     */
    private void getData(boolean dialog) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("currentPage", currentPage);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findQuestionnaireList", params,
                QuestionnaireSurveyDataObj.class, new BaseCallBack<QuestionnaireSurveyDataObj>(this) {
            @Override
            public void onSuccess(String url, QuestionnaireSurveyDataObj obj) {
                super.onSuccess(url, obj);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();

                // On page 1 the list is cleared before the body is checked, so a null or failed
                // first-page response leaves the list empty.
                if (currentPage == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }

                if (null == obj) {
                    return;
                }

                int stutus = obj.getStatus();
                String msg = obj.getMsg();

                switch (stutus) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // Without pageInfo the total falls back to 1, which disables load-more
                        // below.
                        CurrentPageObjBean bean = obj.getPageInfo();
                        if (null != bean) {
                            totlePage = bean.getPages();
                        } else {
                            totlePage = 1;
                        }
                        List<QuestionnaireSurveyListObj> list = obj.getDataList();
                        if (null != list && list.size() > 0) {
                            mData.addAll(list);
                        }

                        // Shown only when no items have loaded on any page so far.
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }

                        // For example, with 3 pages, currentPage 2 keeps load-more enabled, while
                        // currentPage 3 disables it.
                        if (totlePage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // Undoes the increment made by onLoadMore, so a retry asks for the same
                        // page; page 1 never drops below 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // The same rollback applies to transport failures. For example, a failed page 2
                // resets currentPage to 1, and the next load-more requests 2 again.
                if (currentPage > 1) {
                    currentPage--;
                }
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, dialog, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onRefresh() {
        // mHandler comes from the base class; the one-second delay runs before the reset and
        // request, and no loading dialog is shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getData(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counter advances before the request is sent; getData's error paths step it
                // back.
                currentPage++;
                getData(false);
            }
        }, 1000);
    }

    @Override
    public void onRefreshData(Object data) {
        // Called through the singleton after an answer is saved; it reloads from page 1 with the
        // loading dialog.
        currentPage = 1;
        getData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the registration only if this instance is still the one held, so a listener
        // registered later by another screen is kept.
        if (RefreshDataInterface.getInstance().getmRefresh() == this) {
            RefreshDataInterface.getInstance().setRefreshData(null);
        }
    }
}
