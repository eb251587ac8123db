/*
 * Shows a paged list of integral items fetched from the server with a fixed state parameter, and
 * opens IntegralExamineActivity for the tapped item. The list view's refresh and load-more
 * callbacks, and the RefreshDataInterface singleton, all set currentPage and then call getData.
 * The singleton lets other screens trigger a reload from page 1. The callback rebuilds mData on
 * page 1 and appends on later pages. It reads the page count from the reply's page info to turn
 * load-more on or off, and steps the page back on failure. The registration made in initView is
 * cleared in onDestroy, but only if this fragment is still the one held.
 */
package com.velneria.partywork.fragement.integralandexamine.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.integral.member.IntegralExamineActivity;
import com.velneria.partywork.adapter.integr.member.ExamineListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseFragment;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.integral.IntegralObj;
import com.velneria.partywork.bean.response.integral.ExamineListResponseObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * @info: 积分管理：审核管理
 */
public class ExamineListFragment extends PartyBaseFragment implements SmoothListView.ISmoothListViewListener,
        RefreshDataInterface.RefreshData {

    /**
     * Bound by the annotation to the list view in the layout; used in initView, so it must already
     * be set by then.
     */
    @LKViewInject(R.id.lv_fpel_list)
    private SmoothListView smoothListView;

    private ExamineListAdapter mAdapter;
    /**
     * Shared with the adapter, and indexed directly by onItemClick, so its order must match the
     * rows on screen.
     */
    private ArrayList<IntegralObj> mData;

    /**
     * currentPage is the 1-based page sent as pageNum; totlePage is the server's page count.
     */
    private int currentPage = 1, totlePage = 1;

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_party_examine_list;
    }

    @Override
    protected void initView() {
        smoothListView.setSmoothListViewListener(this);
        // This replaces whatever listener the singleton held before; from here on, onRefreshData
        // calls reach this fragment.
        RefreshDataInterface.getInstance().setRefreshData(this);
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        mAdapter = new ExamineListAdapter(mData, mActivity);
        smoothListView.setAdapter(mAdapter);

        // Unlike the flow lists, the first page is requested without any fragment arguments.
        getData(true);
    }

    /**
     * 列表项点击监听
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_fpel_list)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, IntegralExamineActivity.class);
        // The list position is shifted down by one before indexing mData. The item is passed as an
        // extra, so IntegralObj must be one of the types Intent.putExtra accepts.
        intent.putExtra("EXAMINE_INTEGRAL", mData.get(position - 1));
        mActivity.startActivity(intent);
    }

    /**
     * 获取审核列表数据
     */
    private void getData(boolean isShow) {
        // Sends an empty string if no session id is stored.
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionid);
        params.put("pageNum", currentPage);
        // A fixed filter value, sent with every page request.
        params.put("state", "SWA");
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findExtraIntegralActivitiesList", params, ExamineListResponseObj.class, new BaseCallBack<ExamineListResponseObj>(this) {
            @Override
            public void onSuccess(String url, ExamineListResponseObj obj) {
                super.onSuccess(url, obj);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // A page-1 reply always starts from an empty list, even if it is null or not
                // successful.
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
                        // Undoes the load-more increment so the next attempt asks for the same
                        // page again; it never drops below page 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;
                    case StatusUtils.REQUEST_SUCCESS:
                        // This reply type carries its paging data as page info; if it is absent,
                        // one page is assumed and load-more turns off.
                        CurrentPageObjBean pageInfo = obj.getPageInfo();
                        if (pageInfo != null) {
                            totlePage = pageInfo.getPages();
                        } else {
                            totlePage = 1;
                        }
                        List<IntegralObj> dataList = obj.getDataList();
                        if (dataList != null && dataList.size() > 0) {
                            mData.addAll(dataList);
                        }
                        // Counts the whole list, so the toast appears only when nothing has been
                        // loaded at all.
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }

                        // For example, with 4 pages and currentPage 4, load-more is disabled; at
                        // currentPage 3 it stays enabled.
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
                // Same rollback as the not-successful status case, applied to network failures.
                if (currentPage > 1) {
                    currentPage--;
                }
                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, isShow, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onRefresh() {
        // The reset to page 1 and the request both wait 1000 ms on the fragment's handler.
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
                // The increment happens before the request; the failure paths above undo it.
                currentPage++;
                getData(false);
            }
        }, 1000);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefreshData(Object status) {
        // The status argument is not used; the list reloads from page 1 with the loading indicator
        // shown.
        currentPage = 1;
        getData(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the singleton if it still points here, so a newer listener registered by
        // another screen is left in place.
        if (RefreshDataInterface.getInstance().getmRefresh() == this) {
            RefreshDataInterface.getInstance().setRefreshData(null);
        }
    }
}
