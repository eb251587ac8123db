/*
 * Shows a paged list that is either the question wall or the comment wall, chosen by the
 * KEY_QUESTION_WALL argument, and opens a detail screen when a row is tapped. initView makes this
 * fragment the list's refresh and load-more listener and installs the click handler. initData
 * builds the matching adapter over mData and fetches page 1. onRefresh and onLoadMore reset or
 * advance currentPage before calling the same fetch method. Both fetch methods post the session
 * id, page number and a fixed source field; question-wall requests also carry regionId. Their
 * callbacks merge rows into mData, update totlePage, toggle load-more, and roll currentPage back
 * when a later page fails.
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
 *  大家说列表
 */

public class CollectiveTalkFragment extends PartyBaseFragment implements SmoothListView.ISmoothListViewListener {

    /**
     * Bound from the lv_qcw_list id in the layout returned by initFragmentView.
     */
    @LKViewInject(R.id.lv_qcw_list)
    public SmoothListView smoothListView;
    // 判断当前的fragment是问题墙
    private boolean isQuestionWall;

    /**
     * Rows shared by the adapter and the click handler. The handler reads mData by position, so
     * the list contents must match what the adapter shows.
     */
    private ArrayList<QuestionWallListDataObj> mData;

    /**
     * Page number sent as pageNum, starting at 1: refresh sets 1, load-more adds one, and a failed
     * or abnormal later page subtracts one.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful reply, or 1 without pageInfo; it decides whether
     * load-more is enabled.
     */
    private int totlePage = 1;
    /**
     * Sent as the regionId field of question-wall requests; comment-wall requests omit it.
     */
    private String regionId;

    /**
     * initData creates only the adapter that matches isQuestionWall, so the other stays null.
     */
    private EchoWallAdapter echoWallAdapter;
    private ProblemWallAdapter problemWallAdapter;

    @Override
    protected void initView() {

        // Routes pull-to-refresh and load-more gestures to onRefresh and onLoadMore.
        smoothListView.setSmoothListViewListener(this);

        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one to index mData, so the first data row
                // is expected at position 1; a null entry ends the click.
                QuestionWallListDataObj dataObj = mData.get(position - 1);
                if (dataObj == null) {
                    return;
                }
                // The poster is read for both walls but used only for the comment-wall detail.
                UserObj quizMember = dataObj.quizMember;
                // The question-wall detail gets only the row id under QUESTION_ID.
                if (isQuestionWall) {
                    Intent intent = new Intent(mActivity, ProblemDetialActivity.class);
                    intent.putExtra("QUESTION_ID", dataObj.id);
                    mActivity.startActivity(intent);
                }else {
                    // The comment-wall detail gets the row id, the poster's id from quizMember,
                    // and the row's satisfaction value under the keys shown.
                    Intent intent = new Intent(mActivity, EchoWallDetialActivity.class);
                    intent.putExtra("QUESTION_ID", dataObj.id);
                    intent.putExtra("SEND_PEOPLE_ID", quizMember.getId());
                    intent.putExtra("STATISFACTION", dataObj.satisfaction);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {

        // Missing arguments keep the default false, which selects the comment wall and
        // EchoWallDetialActivity on click.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isQuestionWall = arguments.getBoolean("KEY_QUESTION_WALL", false);
        }

        // The adapter is created and attached before the first fetch, because the callbacks notify
        // it.
        mData = new ArrayList<>();
        if (isQuestionWall) {
            problemWallAdapter = new ProblemWallAdapter(mData, mActivity);
            smoothListView.setAdapter(problemWallAdapter);
        } else {
            echoWallAdapter = new EchoWallAdapter(mData, mActivity);
            smoothListView.setAdapter(echoWallAdapter);
        }

        // The first load passes true for isShow, while refresh and load-more pass false.
        if (isQuestionWall) {
            getQuestionData(true);
        } else {
            getEchoData(true);
        }
    }

    /**
     * 获取问题墙的数据
     */
    private void getQuestionData(boolean isShow) {

        // The session id comes from preferences with an empty-string default and is posted as form
        // fields with the page number.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap requestMap = new HashMap<String, Object>();
        requestMap.put("SESSIONID", sessionId);
        requestMap.put("pageNum", currentPage);
        // The source value is fixed here and in getEchoData.
        requestMap.put("source", "CD");
        requestMap.put("regionId", regionId);       // 区域id

        // The reply is parsed into QuestionWallDataObj, and both callbacks first run the
        // BaseCallBack versions, which are built with this fragment.
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findProblemWalls", requestMap,
                QuestionWallDataObj.class,
                new BaseCallBack<QuestionWallDataObj>(this) {
                    @Override
                    public void onSuccess(String url, QuestionWallDataObj response) {
                        super.onSuccess(url, response);
                        // Both indicators are stopped because the callback cannot tell whether
                        // refresh or load-more started the request.
                        smoothListView.stopRefresh();
                        smoothListView.stopLoadMore();
                        // The clear on page 1 happens before the null and status checks, so a
                        // failed refresh still empties the list.
                        if (currentPage == 1) {
                            mData.clear();
                            problemWallAdapter.notifyDataSetChanged();
                        }
                        if (response == null) {
                            return;
                        }
                        int status = response.getStatus();
                        String msg = response.getMsg();
                        // Statuses other than the three cases fall through with no change or
                        // message.
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                //请求成功
                                CurrentPageObjBean pageInfo = response.getPageInfo();
                                // Without pageInfo the list counts as one page, which disables
                                // load-more below.
                                if (pageInfo != null) {
                                    totlePage = pageInfo.getPages();
                                } else {
                                    totlePage = 1;
                                }
                                ArrayList<QuestionWallListDataObj> dataList = response.getDataList();
                                // Rows from later pages are appended after earlier ones; a null or
                                // empty list adds nothing.
                                if (dataList != null && dataList.size() > 0) {
                                    mData.addAll(dataList);
                                }
                                // The toast fires only when the whole list is empty: an empty page
                                // 3 after 20 shown rows shows nothing.
                                if (mData.size() == 0) {
                                    LKToastUtil.showToastShort("暂无更多数据!");
                                }
                                // Example with pages=4: after page 3, 4 <= 3 is false, so
                                // load-more stays on; after page 4, 4 <= 4 disables it.
                                if (totlePage <= currentPage) {
                                    smoothListView.setLoadMoreEnable(false);
                                } else {
                                    smoothListView.setLoadMoreEnable(true);
                                }

                                // getQuestionData is called only when isQuestionWall is true, so
                                // problemWallAdapter is the adapter notified.
                                if (isQuestionWall) {
                                    problemWallAdapter.notifyDataSetChanged();
                                } else {
                                    echoWallAdapter.notifyDataSetChanged();
                                }
                                break;
                            // An expired login shows the overtime string and logs out through the
                            // application instance; the page counter is not touched.
                            case StatusUtils.LOGIN_OVERTIME://              token失效 重新登陆
                                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL://              服务器异常500*
                                // Stepping back lets the next load-more request this page again;
                                // page 1 is never lowered.
                                if (currentPage > 1) {
                                    currentPage -= 1;
                                }
                                LKToastUtil.showToastShort(msg);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        // A network failure ends both indicators, like a successful reply does.
                        smoothListView.stopRefresh();
                        smoothListView.stopLoadMore();
                        // Example: page 3 fails after load-more moved currentPage from 2 to 3, so
                        // it returns to 2; the next load-more asks for 3 again and the existing
                        // rows stay.
                        if (currentPage > 1) {
                            currentPage -= 1;
                        }
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
                    }
                }, isShow, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 获取评论墙的数据
     */
    private void getEchoData(boolean isShow) {

        // Same request as the question wall except the endpoint and the missing regionId field.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap requestMap = new HashMap<String, Object>();
        requestMap.put("SESSIONID", sessionId);
        requestMap.put("pageNum", currentPage);
        requestMap.put("source", "CD");

        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findEchoWalls", requestMap,
                QuestionWallDataObj.class,
                new BaseCallBack<QuestionWallDataObj>(this) {
                    @Override
                    public void onSuccess(String url, QuestionWallDataObj response) {
                        super.onSuccess(url, response);
                        smoothListView.stopRefresh();
                        smoothListView.stopLoadMore();
                        // On a refresh, echoWallAdapter is notified right after the clear, before
                        // the reply is inspected.
                        if (currentPage == 1) {
                            mData.clear();
                            echoWallAdapter.notifyDataSetChanged();
                        }
                        if (response == null) {
                            return;
                        }
                        int status = response.getStatus();
                        String msg = response.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                //请求成功
                                CurrentPageObjBean pageInfo = response.getPageInfo();
                                if (pageInfo != null) {
                                    totlePage = pageInfo.getPages();
                                } else {
                                    totlePage = 1;
                                }
                                ArrayList<QuestionWallListDataObj> dataList = response.getDataList();
                                if (dataList != null && dataList.size() > 0) {
                                    mData.addAll(dataList);
                                }
                                // Same empty-list rule as the question wall: the toast shows only
                                // when mData holds no rows at all.
                                if (mData.size() == 0) {
                                    LKToastUtil.showToastShort("暂无更多数据!");
                                }
                                if (totlePage <= currentPage) {
                                    smoothListView.setLoadMoreEnable(false);
                                } else {
                                    smoothListView.setLoadMoreEnable(true);
                                }
                                // In getEchoData the flag is false, so echoWallAdapter is
                                // notified.
                                if (isQuestionWall) {
                                    problemWallAdapter.notifyDataSetChanged();
                                } else {
                                    echoWallAdapter.notifyDataSetChanged();
                                }
                                break;
                            case StatusUtils.LOGIN_OVERTIME://              token失效 重新登陆
                                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL://              服务器异常500*
                                // A server error on a later page steps currentPage back so the
                                // same page is fetched next time.
                                if (currentPage > 1) {
                                    currentPage -= 1;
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
                        // Same rollback on network failure: from 4 back to 3, while page 1 stays
                        // 1.
                        if (currentPage > 1) {
                            currentPage -= 1;
                        }
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
                    }
                }, isShow, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    @Override
    public void onRefresh() {
        // After 1000 ms on mHandler the page resets to 1 and the matching wall is fetched again;
        // the old rows are dropped only when the reply arrives.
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

    @Override
    public void onLoadMore() {
        // After 1000 ms the page advances by one before the fetch, and the callbacks lower it
        // again if that page fails.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage += 1;
                if (isQuestionWall) {
                    getQuestionData(false);
                } else {
                    getEchoData(false);
                }
            }
        }, 1000);
    }

    @Override
    protected int initFragmentView() {
        // Same layout as the other wall list fragments, which supplies lv_qcw_list.
        return R.layout.fragment_standing_class;
    }
}
