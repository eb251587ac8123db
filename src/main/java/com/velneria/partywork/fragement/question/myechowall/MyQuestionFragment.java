/*
 * Shows a paged list of MyQuestionObj rows from the findMyEchoWalls endpoint and opens the echo
 * wall detail screen for a tapped row. initData wraps one list in MyQuestionAdapter and loads page
 * 1 with a loading indicator. Refresh resets currentPage to 1 and load-more increments it, each
 * after a one-second delay, and both go through getQuestionData. Its callback clears the list on
 * page 1, appends the returned rows, enables load-more only while pages remain and steps the page
 * back after a server error or network failure.
 */
package com.velneria.partywork.fragement.question.myechowall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.problemechowall.question.EchoWallDetialActivity;
import com.velneria.partywork.adapter.MyQuestionAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseFragment;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.MyQuestionObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.response.MyQuestionResponseObj;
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
 * 我的提问
 */
public class MyQuestionFragment extends PartyBaseFragment implements SmoothListView.ISmoothListViewListener {

    /**
     * Bound from the layout by annotation before initView and initData use it.
     */
    @LKViewInject(R.id.lv_qcw_list)
    public SmoothListView smoothListView;

    /**
     * Page the next request asks for; it never drops below 1.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response, or 1 without page info.
     */
    private int totlePage = 1;
    /**
     * Shared with mAdapter and changed in place by the callbacks.
     */
    private ArrayList<MyQuestionObj> mData;
    private MyQuestionAdapter mAdapter;

    public MyQuestionFragment() {

    }

    @Override
    protected int initFragmentView() {
        // The layout must contain lv_qcw_list for the injected list view.
        return R.layout.fragment_standing_class;
    }

    @Override
    protected void initView() {
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row, so list positions are shifted by one
                MyQuestionObj myQuestionObj = mData.get(position - 1);
                // A null row is ignored.
                if (myQuestionObj == null) {
                    return;
                }
                // The asker's id is passed on as SEND_PEOPLE_ID.
                UserObj quizMember = myQuestionObj.quizMember;
                    Intent intent = new Intent(mActivity, EchoWallDetialActivity.class);
                    intent.putExtra("QUESTION_ID", myQuestionObj.id);
                    intent.putExtra("SEND_PEOPLE_ID", quizMember.getId());
                    intent.putExtra("STATISFACTION", myQuestionObj.satisfaction);
                    startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {

        // The list is created before the adapter so that both use the same object.
        mData = new ArrayList<>();
        mAdapter = new MyQuestionAdapter(mData, mActivity);
        smoothListView.setAdapter(mAdapter);
        getQuestionData(true);
    }

    //get我的提问
    private void getQuestionData(boolean showLoading) {
        // Session id from preferences, or an empty string if none is saved.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        // Only the session and page are sent, so a second page request carries pageNum 2 and
        // nothing else.
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("SESSIONID", sessionId);       // session token
        hashMap.put("pageNum", currentPage);       // page number, starting at 1

        // Sent form-encoded, with the response parsed into MyQuestionResponseObj.
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findMyEchoWalls", hashMap, MyQuestionResponseObj.class, new BaseCallBack<MyQuestionResponseObj>(this) {
            @Override
            public void onSuccess(String url, MyQuestionResponseObj obj) {
                super.onSuccess(url, obj);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // Page 1 drops old rows, even when the body then turns out to be null.
                if (currentPage == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }

                if (obj == null) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                // Statuses other than these three leave the list unchanged.
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean pageObjBean = obj.getPageInfo();
                        if (pageObjBean != null) {
                            totlePage = pageObjBean.getPages();
                        } else {
                            totlePage = 1;
                        }
                        ArrayList<MyQuestionObj> dataList = obj.getDataList();
                        if (dataList != null && dataList.size() > 0) {
                            mData.addAll(dataList);
                        }
                        // Shows only when no rows have loaded at all.
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }
                        // With 2 pages reported, currentPage 2 disables load-more.
                        if (totlePage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }

                        mAdapter.notifyDataSetChanged();

                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                        // The application's exitLogin runs after the timeout message.
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // Undoes the load-more increment, so a failed page 3 is asked for again
                        // next time.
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
                // Loaded rows are kept; only the page counter steps back.
                if (currentPage > 1) {
                    currentPage--;
                }
                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
            }


        }, showLoading, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    @Override
    public void onRefresh() {
        // The reload starts one second later on mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getQuestionData(false);

            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Raised before the request and lowered again by the callbacks on failure.
                currentPage++;
                getQuestionData(false);
            }
        }, 1000);
    }

}
