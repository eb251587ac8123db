/*
 * Shows one paged list of wall entries, fetched from either findProblemWalls or findEchoWalls,
 * with the choice made once in initData from the IS_FROM_PROBLEM_WALL argument and kept in
 * isQuestionWall. initData builds the matching adapter over the shared mData list and loads page
 * 1. Pull-to-refresh resets currentPage to 1 and load-more advances it, both after a one-second
 * delay on mHandler. Each success callback clears mData when on page 1, appends the returned rows,
 * stores the total page count and switches load-more on or off. Failures step currentPage back,
 * and a login timeout logs the user out; tapping a row opens the detail screen for its wall type.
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
import com.velneria.partywork.app.LKOtherFinalList;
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
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * Registers itself as the SmoothListView listener, so the list's pull and load-more gestures
 * arrive at onRefresh and onLoadMore.
 */
public class CrowdAskFragment extends PartyBaseFragment implements SmoothListView.ISmoothListViewListener {


    /**
     * Filled from R.id.lv_qcw_list through LKViewInject; initView and initData both use it
     * directly.
     */
    @LKViewInject(R.id.lv_qcw_list)
    public SmoothListView smoothListView;

    /**
     * Only one of these two adapters is ever created, depending on isQuestionWall; the other stays
     * null, so each code path must notify the adapter for its own wall type.
     */
    private ProblemWallAdapter problemWallAdapter;
    private EchoWallAdapter echoWallAdapter;
    /**
     * Shared backing list: the adapter is built over this same instance and the click handler
     * indexes into it, so rows are cleared and appended in place instead of the list being
     * replaced.
     */
    private ArrayList<QuestionWallListDataObj> mData;

    /**
     * Set once in initData, and false when there are no arguments; it then picks the adapter, the
     * request method and the detail screen.
     */
    private boolean isQuestionWall;
    /**
     * One-based page number sent as pageNum; refresh sets it to 1, load-more raises it, and failed
     * requests lower it again but never below 1.
     */
    private int currentPage = 1;
    /**
     * Total page count from the last successful response, or 1 when pageInfo is absent; compared
     * with currentPage to decide whether load-more stays enabled.
     */
    private int totlePage = 1;

    /**
     * Sent as the regionId parameter, but only by getQuestionData.
     */
    private String regionId;


    @Override
    protected int initFragmentView() {
        // The layout must contain lv_qcw_list for smoothListView to be injected.
        return R.layout.fragment_standing_class;
    }

    @Override
    protected void initView() {

        smoothListView.setSmoothListViewListener(this);

        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                QuestionWallListDataObj listDataObj = mData.get(position - 1);
                if (listDataObj == null) {
                    return;
                }
                UserObj quizMember = listDataObj.quizMember;
                // Problem-wall rows pass only the question id; echo-wall rows also pass
                // quizMember's id and the satisfaction value under SEND_PEOPLE_ID and
                // STATISFACTION.
                if (isQuestionWall) {
                    Intent questionIntent = new Intent(mActivity, ProblemDetialActivity.class);
                    questionIntent.putExtra("QUESTION_ID", listDataObj.id);
                    mActivity.startActivity(questionIntent);
                } else {
                    Intent questionIntent = new Intent(mActivity, EchoWallDetialActivity.class);
                    questionIntent.putExtra("QUESTION_ID", listDataObj.id);
                    questionIntent.putExtra("SEND_PEOPLE_ID", quizMember.getId());
                    questionIntent.putExtra("STATISFACTION", listDataObj.satisfaction);
                    mActivity.startActivity(questionIntent);

                }

            }
        });

    }

    @Override
    protected void initData() {
        // With no arguments isQuestionWall keeps its default of false, so the fragment shows the
        // echo wall.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isQuestionWall = arguments.getBoolean(LKOtherFinalList.IS_FROM_PROBLEM_WALL, false);
        }
        // The list has to exist before the adapter is built, since the adapter receives this same
        // instance.
        mData = new ArrayList<>();
        if (isQuestionWall) {
            problemWallAdapter = new ProblemWallAdapter(mData, mActivity);
            smoothListView.setAdapter(problemWallAdapter);
        } else {
            //问题回声墙
            echoWallAdapter = new EchoWallAdapter(mData, mActivity);
            smoothListView.setAdapter(echoWallAdapter);

        }
        // The first load passes isShow as true, while refresh and load-more pass false.
        if (isQuestionWall) {
            // 问题墙
            getQuestionData(true);
        } else {
            //回声墙
            getEchoData(true);
        }


    }

    /**
     * Posts the stored session id, currentPage, a fixed source of CA and regionId as form
     * parameters. The callbacks read currentPage and mData when the response arrives, not as they
     * were when the request was sent.
     */
    private void getQuestionData(boolean isShow) {
        // Falls back to an empty string when no session id has been saved, and that value is sent
        // as is.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("pageNum", currentPage);
        params.put("source", "CA");
        params.put("regionId", regionId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findProblemWalls", params, QuestionWallDataObj.class, new BaseCallBack<QuestionWallDataObj>(this) {
            @Override
            public void onSuccess(String url, QuestionWallDataObj obj) {
                // Base handling runs first; the refresh and load-more indicators are then stopped
                // whatever the outcome.
                super.onSuccess(url, obj);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // On page 1 the old rows are cleared before the body or status is checked, so a
                // refresh that returns null or an error leaves an empty list rather than stale
                // rows.
                if (currentPage == 1) {
                    mData.clear();
                    problemWallAdapter.notifyDataSetChanged();
                }
                // A null body returns after the indicators stop; currentPage is not rolled back on
                // this path.
                if (obj == null) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:

                        // When pageInfo is missing, the list is treated as a single page.
                        CurrentPageObjBean currentPageObjBean = obj.getPageInfo();
                        if (currentPageObjBean != null) {
                            totlePage = currentPageObjBean.getPages();
                        } else {
                            totlePage = 1;
                        }

                        ArrayList<QuestionWallListDataObj> problemWallData = obj.getDataList();
                        // Rows are appended, so page 2 lands after page 1; a null or empty page
                        // adds nothing.
                        if (problemWallData != null && problemWallData.size() > 0) {
                            mData.addAll(problemWallData);
                        }

                        // Checks the whole list, not just this page, so the toast appears only
                        // when nothing at all has been loaded.
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");

                        }

                        // For example, with pages = 3 load-more stays on after pages 1 and 2 and
                        // is turned off once currentPage reaches 3; a count of 0 turns it off on
                        // page 1.
                        if (totlePage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }

                        // getQuestionData is only reached when isQuestionWall is true, so the
                        // first branch runs here.
                        if (isQuestionWall) {

                            problemWallAdapter.notifyDataSetChanged();
                        } else {
                            echoWallAdapter.notifyDataSetChanged();

                        }


                        break;


                    // Shows the timeout string and logs out through PartyApplication; currentPage
                    // is left unchanged.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();

                        break;
                    // Undoes the increment from onLoadMore so that the next load-more retries the
                    // failed page: from page 2, a failed page 3 goes back to 2 and the retry asks
                    // for 3 again.
                    case StatusUtils.REQUEST_ABNORMAL:
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;


                    default:
                        break;
                }


            }

            // Network failure takes the same rollback as REQUEST_ABNORMAL, but mData is not
            // cleared here, even on page 1, so a failed refresh keeps the rows already shown.
            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                if (currentPage > 1) {
                    currentPage--;
                }
                LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_network_anomaly));

            }
        }, isShow, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));


    }


    /**
     * Follows the same response handling as getQuestionData but posts to findEchoWalls without
     * regionId; its page-1 clear notifies echoWallAdapter, the adapter created when isQuestionWall
     * is false.
     */
    private void getEchoData(boolean isShow) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        Map<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("pageNum", currentPage);
        params.put("source", "CA");
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findEchoWalls", params, QuestionWallDataObj.class, new BaseCallBack<QuestionWallDataObj>(this) {

            @Override
            public void onSuccess(String url, QuestionWallDataObj obj) {
                super.onSuccess(url, obj);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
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

                        CurrentPageObjBean currentPageObjBean = obj.getPageInfo();
                        if (currentPageObjBean != null) {
                            totlePage = currentPageObjBean.getPages();
                        } else {
                            totlePage = 1;
                        }

                        ArrayList<QuestionWallListDataObj> problemWallData = obj.getDataList();
                        if (problemWallData != null && problemWallData.size() > 0) {
                            mData.addAll(problemWallData);
                        }

                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");

                        }

                        if (totlePage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }

                        // getEchoData is only reached when isQuestionWall is false, so the
                        // echo-wall adapter is the one notified.
                        if (isQuestionWall) {

                            problemWallAdapter.notifyDataSetChanged();
                        } else {
                            echoWallAdapter.notifyDataSetChanged();

                        }


                        break;


                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();

                        break;
                    // Steps back the page that onLoadMore advanced, so the next load-more asks for
                    // it again.
                    case StatusUtils.REQUEST_ABNORMAL:
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;


                    default:
                        break;
                }


            }

            // The list is kept as it is; only the page number is rolled back and a network error
            // toast is shown.
            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                if (currentPage > 1) {
                    currentPage--;
                }
                LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_network_anomaly));

            }
        }, isShow, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));

    }


    /**
     * currentPage is reset inside the runnable, so it stays unchanged during the one-second wait;
     * the page-1 branch in the callback then clears mData before the new rows arrive.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                if (isQuestionWall) {
                    getQuestionData(false);
                } else {
                    getEchoData(false);
                }
            }
        }, 1000);


    }

    /**
     * The increment happens only when the runnable runs, and a failed request decrements it again,
     * so currentPage matches the last page actually loaded.
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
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
