/*
 * Shows one paged list, either the problem wall or the echo wall depending on a boolean argument
 * read once in initData, and opens the matching detail screen when a row is tapped. initData
 * builds one shared list, wraps it in the adapter for the chosen wall and fetches page 1.
 * Pull-to-refresh resets currentPage to 1 and load-more increments it, each after a one-second
 * handler delay, and both then call the fetch method for the chosen wall. Each fetch posts a form
 * request whose callback clears the list on page 1, appends the returned rows and turns load-more
 * on or off by comparing the reported page count with the current page. On a server error or
 * network failure the page counter is stepped back so the next load-more asks for the same page
 * again.
 */
package com.velneria.partywork.fragement.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.problemechowall.question.EchoWallDetialActivity;
import com.velneria.partywork.activity.problemechowall.question.ProblemDetialActivity;
import com.velneria.partywork.adapter.problemechowall.EchoWallAdapter;
import com.velneria.partywork.adapter.problemechowall.ProblemWallAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseFragment;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.QuestionWallDataObj;
import com.velneria.partywork.bean.QuestionWallListDataObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * Paged list of either the problem wall or the echo wall, chosen by the
 * "KEY_QUESTION_WALL" argument.
 */
public class SuperiorLiftFragment extends PartyBaseFragment implements SmoothListView.ISmoothListViewListener {

    /**
     * Bound from the layout by the LKViewInject annotation; initView and initData use it directly,
     * so it must be bound before they run.
     */
    @LKViewInject(R.id.lv_qcw_list)
    public SmoothListView smoothListView;

    /**
     * Page the next request asks for. It starts at 1, is set back to 1 by refresh, is raised by
     * load-more and is lowered again after a failed request, but never below 1.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response, or 1 when the response had no page info;
     * compared with currentPage to decide whether load-more stays enabled.
     */
    private int totlePage = 1;
    /**
     * Set once in initData and false when there are no arguments or no key; it selects the
     * adapter, the endpoint and the detail screen.
     */
    private boolean isQuestionWall;
    /**
     * The one list that the adapter holds; the callbacks change it in place and then notify, so it
     * must not be replaced after initData.
     */
    private ArrayList<QuestionWallListDataObj> mData;
    /**
     * Built only on the echo wall; stays null on the problem wall.
     */
    private EchoWallAdapter echoWallAdapter;
    /**
     * Built only on the problem wall; stays null on the echo wall.
     */
    private ProblemWallAdapter problemWallAdapter;
    /**
     * Sent as the regionId field of problem wall requests only.
     */
    private String  regionId;


    /**
     * Android recreates fragments through a public no-argument constructor, so settings travel in
     * the arguments Bundle instead.
     */
    public SuperiorLiftFragment() {

    }


    @Override
    protected int initFragmentView() {
        // The layout returned here must contain lv_qcw_list for the injected list view.
        return R.layout.fragment_standing_class;
    }

    @Override
    protected void initView() {
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row, so list positions are shifted by one
                QuestionWallListDataObj questionWallListDataObj = mData.get(position - 1);
                // Rows that are null in the list are ignored instead of opening a screen.
                if (questionWallListDataObj == null) {
                    return;
                }
                UserObj quizMember = questionWallListDataObj.quizMember;
                // The problem wall passes only the question id; the echo wall also passes the
                // asker's id and the satisfaction value.
                if (isQuestionWall) {
                    Intent intent = new Intent(mActivity, ProblemDetialActivity.class);
                    intent.putExtra("QUESTION_ID", questionWallListDataObj.id);
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, EchoWallDetialActivity.class);
                    intent.putExtra("QUESTION_ID", questionWallListDataObj.id);
                    intent.putExtra("SEND_PEOPLE_ID", quizMember.getId());
                    intent.putExtra("STATISFACTION", questionWallListDataObj.satisfaction);
                    mActivity.startActivity(intent);
                }

            }
        });

    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no "KEY_QUESTION_WALL" entry the default false selects the echo wall.
            isQuestionWall = arguments.getBoolean("KEY_QUESTION_WALL", false);
        }

        // The list is created before the adapter so that the callbacks and the adapter work on the
        // same object.
        mData = new ArrayList<>();
        if (isQuestionWall) {
            problemWallAdapter = new ProblemWallAdapter(mData, mActivity);
            smoothListView.setAdapter(problemWallAdapter);
        } else {
            echoWallAdapter = new EchoWallAdapter(mData, mActivity);
            smoothListView.setAdapter(echoWallAdapter);
        }

        // Only this first load passes showLoading true; refresh and load-more pass false.
        if (isQuestionWall) {
            getQuestionData(true);
        } else {
            getEchoData(true);
        }

    }


    // loads one page of the problem wall
    private void getQuestionData(boolean showLoading) {
        // Session id from preferences, or an empty string if none is saved.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        // Form fields of the request; on the third load-more after a first load, pageNum is 4.
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("SESSIONID", sessionId);       // session token
        hashMap.put("pageNum", currentPage);       // page number, starting at 1
        hashMap.put("source", "SP");
        hashMap.put("regionId", regionId);
        // Sent form-encoded through the MEDIA_TYPE_FORM settings, with the response parsed into
        // QuestionWallDataObj.
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findProblemWalls", hashMap, QuestionWallDataObj.class, new BaseCallBack<QuestionWallDataObj>(this) {
            @Override
            public void onSuccess(String url, QuestionWallDataObj obj) {
                super.onSuccess(url, obj);
                // Both indicators are stopped on every response, whichever gesture started the
                // request.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // Page 1 means a first load or a refresh, so old rows are dropped; this runs
                // before the null check, so a null body on refresh still leaves the list empty.
                if (currentPage == 1) {
                    mData.clear();
                    problemWallAdapter.notifyDataSetChanged();
                }

                if (obj == null) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                // Only these three statuses are handled; any other status leaves the list and
                // currentPage unchanged.
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean pageObjBean = obj.getPageInfo();
                        if (pageObjBean != null) {
                            totlePage = pageObjBean.getPages();
                        } else {
                            totlePage = 1;
                        }
                        ArrayList<QuestionWallListDataObj> dataList = obj.getDataList();
                        if (dataList != null && dataList.size() > 0) {
                            mData.addAll(dataList);
                        }
                        // Checked after appending, so the toast shows only when no rows have
                        // loaded at all, not when a later page comes back empty.
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }
                        // With 3 pages reported, currentPage 3 disables load-more and currentPage
                        // 2 enables it.
                        if (totlePage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }

                        if (isQuestionWall) {
                            problemWallAdapter.notifyDataSetChanged();
                        } else {
                            echoWallAdapter.notifyDataSetChanged();
                        }

                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                        // On login timeout the user is told and the application's exitLogin runs;
                        // the list is left as it is.
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // Undoes the increment from onLoadMore: if loading page 3 fails,
                        // currentPage goes back to 2, so the next load-more asks for page 3 again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                // The base callback runs first; the rows already loaded are kept and only the page
                // counter is stepped back.
                super.onFailure(url, isLoad, msg);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                if (currentPage > 1) {
                    currentPage--;
                }
                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
            }


        }, showLoading, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    // loads one page of the echo wall
    private void getEchoData(boolean showLoading) {
        // Same flow as getQuestionData but on the echo wall endpoint and without regionId.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("SESSIONID", sessionId);       // session token
        hashMap.put("pageNum", currentPage);       // page number, starting at 1
        hashMap.put("source", "SP");
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findEchoWalls", hashMap, QuestionWallDataObj.class, new BaseCallBack<QuestionWallDataObj>(this) {
            @Override
            public void onSuccess(String url, QuestionWallDataObj obj) {
                super.onSuccess(url, obj);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // On page 1 the echo wall adapter is emptied before any new rows are added.
                if (currentPage == 1) {
                    mData.clear();
                    echoWallAdapter.notifyDataSetChanged();
                }
                if (obj == null) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean pageObjBean = obj.getPageInfo();
                        if (pageObjBean != null) {
                            totlePage = pageObjBean.getPages();
                        } else {
                            totlePage = 1;
                        }
                        ArrayList<QuestionWallListDataObj> dataList = obj.getDataList();
                        if (dataList != null && dataList.size() > 0) {
                            mData.addAll(dataList);
                        }
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }
                        // Load-more is enabled only while pages beyond currentPage remain.
                        if (totlePage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }

                        if (isQuestionWall) {
                            problemWallAdapter.notifyDataSetChanged();
                        } else {
                            echoWallAdapter.notifyDataSetChanged();
                        }

                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // A server-reported error rolls back a load-more page in the same way as a
                        // network failure.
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
                if (currentPage > 1) {
                    currentPage--;
                }
                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
            }

        }, showLoading, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    @Override
    public void onRefresh() {
        // The fetch runs one second later on mHandler, not inside the gesture callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to 1 makes the callback clear the list before adding the fresh first
                // page.
                currentPage = 1;
                if (isQuestionWall) {
                    getQuestionData(false);
                } else {
                    getEchoData(false);
                }

            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is raised before the request; the callbacks lower it again if the
                // request fails.
                currentPage++;
                if (isQuestionWall) {
                    getQuestionData(false);
                } else {
                    getEchoData(false);
                }
            }
        }, 1000);
    }

}
