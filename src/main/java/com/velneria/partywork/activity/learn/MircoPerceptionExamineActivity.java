/*
 * Shows a paged list of review items fetched from the server, with pull-to-refresh and load-more.
 * currentPage is shared by every request path. A refresh resets it to 1, a load-more raises it
 * before the request, and a failure or abnormal reply lowers it back. Replies for page 1 replace
 * the list, and later pages append to it. Load-more is turned off once the server's page count is
 * reached. A result from the detail screen carrying SUBMIT_MIRCO_STATUS_CODE reloads from page 1.
 */
package com.velneria.partywork.activity.learn;

import android.content.Intent;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.learn.MircoPerceptionExamineAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.MricoListEntity;
import com.velneria.partywork.bean.response.MricoListResponseObj;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 微感知 审核界面
 */
@LKContentView(R.layout.activity_micro_perception_examine)
public class MircoPerceptionExamineActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {

    @LKViewInject(R.id.rl_ampe_top)
    private JniTopBar rl_ampe_top;//标题栏
    @LKViewInject(R.id.lv_ampe)
    private SmoothListView lv_ampe;
    /**
     * Built in initData around mData, so it must exist before any reply arrives.
     */
    private MircoPerceptionExamineAdapter mAdapter;//适配器
    /**
     * The list handed to the adapter. It is cleared on page-1 replies and appended to on success,
     * and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<MricoListEntity> mData;//需要显示的数据集合
    /**
     * 1-based page number sent as pageNum; it always names the page being requested or last
     * loaded.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful reply; it defaults to 1 when the reply has no page info.
     */
    private int totlePage = 1;

    @Override
    protected void initView() {
        super.initView();
        lv_ampe.setSmoothListViewListener(this);
        rl_ampe_top.setTitle(getResources().getString(R.string.string_feel_examine));
        rl_ampe_top.setEventInterface(new JniTopBar.EventInterface() {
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
    public void onRefresh() {
        // Waits 1000 ms on the base class handler, then restarts at page 1. The old rows are
        // cleared only once the reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getData(false);
            }
        },1000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Increments before the request, so the reply handlers can tell by currentPage > 1
                // whether to roll back. For example, page 2 becomes 3, and a failure returns it to
                // 2.
                currentPage++;
                getData(false);
            }
        },1000);
    }

    @Override
    protected void initData() {
        // The first load passes true, while refresh and load-more pass false.
        mData = new ArrayList<>();
        mAdapter = new MircoPerceptionExamineAdapter(mData, MircoPerceptionExamineActivity.this);
        lv_ampe.setAdapter(mAdapter);
        getData(true);
    }

    //获取网络数据
    private void getData(boolean isLoder) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap mapdata = new HashMap<>();
        mapdata.put("SESSIONID", sessionId);
        mapdata.put("pageNum", currentPage);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findFeelingListByPartyBranch", mapdata, MricoListResponseObj.class,
                new PartyBaseActivity.BaseCallBack<MricoListResponseObj>(this) {
                    @Override
                    public void onSuccess(String url, MricoListResponseObj obj) {
                        super.onSuccess(url, obj);
                        // Both indicators are stopped whichever gesture started the request,
                        // including the initial load.
                        lv_ampe.stopRefresh();
                        lv_ampe.stopLoadMore();
                        // The clearing happens before the null check, so a refresh with an
                        // unreadable reply leaves an empty list.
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
                            case StatusUtils.REQUEST_SUCCESS:
                                CurrentPageObjBean pageInfo = obj.getPageInfo();
                                if (pageInfo != null) {
                                    totlePage = pageInfo.getPages();
                                }else {
                                    // A missing page info counts as one page, which disables
                                    // load-more below.
                                    totlePage = 1;
                                }
                                ArrayList<MricoListEntity> dataList = obj.getDataList();
                                if (dataList != null && dataList.size() > 0) {
                                    mData.addAll(dataList);
                                }
                                // Checks the accumulated list, not just this page, so the toast
                                // appears only when nothing at all has loaded.
                                if (mData.size() == 0) {
                                    LKToastUtil.showToastShort("暂无更多数据!");
                                }
                                // For example, pages=3 with currentPage=3 disables load-more,
                                // while currentPage=2 keeps it on.
                                if (totlePage <= currentPage) {
                                    lv_ampe.setLoadMoreEnable(false);
                                } else {
                                    lv_ampe.setLoadMoreEnable(true);
                                }
                                mAdapter.notifyDataSetChanged();
                                break;
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                // Rolls the page back so the next load-more asks for the same page
                                // again; page 1 is never lowered below 1.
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
                        lv_ampe.stopRefresh();
                        lv_ampe.stopLoadMore();
                        // Same rollback as the abnormal reply. Rows already shown stay in place
                        // because nothing is cleared on failure.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
                    }
                }, isLoder, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: the detail screen sets the result code, and this screen must have
        // started it with the same request code.
        if (requestCode == LKOtherFinalList.SUBMIT_MIRCO_STATUS_CODE && resultCode == LKOtherFinalList.SUBMIT_MIRCO_STATUS_CODE) {
            currentPage = 1;
            getData(true);
        }
    }
}
