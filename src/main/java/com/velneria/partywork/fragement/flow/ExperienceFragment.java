/*
 * Shows a paged list of activity entries for one user, fetched from the server with that user's id
 * from the fragment arguments, with the session id and a fixed flow flag. initData creates the
 * list and its adapter, then requests page 1. Pull-to-refresh and load-more only change
 * currentPage before calling getData. The callback clears mData on page 1, appends later pages,
 * and steps the page back when a request fails. It turns load-more off once the server's page
 * count is reached.
 */
package com.velneria.partywork.fragement.flow;

import android.os.Bundle;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.FActivitisListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseFragment;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.ExperienceObj;
import com.velneria.partywork.bean.modle.PreceptionEntity;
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
 * @info: 流动党员 ：查看他地党员-参加的他地活动
 */
public class ExperienceFragment extends PartyBaseFragment implements SmoothListView.ISmoothListViewListener {

    /**
     * Bound by the annotation to the list view in the layout; initView needs it already set,
     * because it registers this fragment for refresh and load-more callbacks.
     */
    @LKViewInject(R.id.lv_ffal_lsit)
    public SmoothListView smoothListView;

    private FActivitisListAdapter mAdapter;
    /**
     * The adapter is given this same list, so each clear or addAll below reaches the screen only
     * after notifyDataSetChanged.
     */
    private ArrayList<PreceptionEntity> mData;

    /**
     * currentPage is the 1-based page sent as pageNum; totlePage holds the server's page count and
     * decides whether load-more stays on.
     */
    private int currentPage = 1, totlePage = 1;
    private String userId;

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_flow_party_activitis;
    }

    @Override
    protected void initView() {
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    public void initData() {
        mData = new ArrayList<>();
        // The last argument is false here, while the flow-activity list passes true to the same
        // adapter.
        mAdapter = new FActivitisListAdapter(mData, mActivity, mHandler, false);
        smoothListView.setAdapter(mAdapter);
        Bundle bundle = getArguments();
        // Without arguments there is no user id and no request is made, so the list stays empty.
        if (bundle != null) {
            userId = bundle.getString("FLOW_PARTY_ID");
            getData(true);
        }

    }

    /**
     * 获取他地党员参加的他地活动
     */
    private void getData(boolean isShow) {
        // An empty string is sent if no session id was saved; the server's reply is then handled
        // through the status switch below.
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionid);
        params.put("pageNum", currentPage);
        params.put("userId", userId);
        params.put("isFlow", "1");
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findExperienceList", params, ExperienceObj.class, new BaseCallBack<ExperienceObj>(this) {
            @Override
            public void onSuccess(String url, ExperienceObj obj) {
                super.onSuccess(url, obj);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // The clear runs before the null check, so a refresh whose reply is null still
                // leaves the list empty.
                if (currentPage == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (obj == null) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.LOGIN_OVERTIME:// sessionid超时
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // Undoes the increment made in onLoadMore, so the next load-more asks for
                        // the same page again; page 1 is never decremented.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean mCurrentPageObj = obj.getCurrentPageObj();
                        if (mCurrentPageObj != null) {
                            // A missing page object counts as a single page, which turns load-more
                            // off below.
                            totlePage = mCurrentPageObj.getPages();
                        } else {
                            totlePage = 1;
                        }
                        ArrayList<PreceptionEntity> dataList = obj.getDataList();
                        if (dataList != null && dataList.size() > 0) {
                            mData.addAll(dataList);
                        }
                        // This checks the whole list, not this page, so an empty later page shows
                        // no toast.
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }

                        // With 3 pages, currentPage 3 turns load-more off; currentPage 2 leaves it
                        // on.
                        if (totlePage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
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
        }, isShow, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onRefresh() {
        // The page reset and the request run after a 1000 ms delay on the fragment's handler, not
        // at the moment of the pull.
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
                // The page is raised before the request; the failure paths above step it back
                // down.
                currentPage++;
                getData(false);
            }
        }, 1000);
    }
}
