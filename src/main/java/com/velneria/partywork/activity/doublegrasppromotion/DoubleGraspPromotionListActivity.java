/*
 * Shows a paged list of promotion items filtered by party branch. initData binds the adapter to
 * mData, registers this activity with the shared branch-search singleton, reads the stored branch
 * ID and loads page one. getData posts the current page number and branch. A page-one reply
 * replaces the list, and later pages are appended. The list view's refresh and load-more callbacks
 * reset or advance currentPage after a one-second delay, and a failed load rolls the page back. A
 * branch picked through the chooser screen or through confirmButton reloads from page one.
 */
package com.velneria.partywork.activity.doublegrasppromotion;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.doublegrasppromotion.DoubleGraspPromotionListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.DoubleGraspPromotionDataEntity;
import com.velneria.partywork.bean.DoubleGraspPromotionListObj;
import com.velneria.partywork.util.SearchBranchInterfaces;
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
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 两学一做-主页面
 */
@LKContentView(R.layout.activity_double_grasp_promotion_list)
public class DoubleGraspPromotionListActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener, SearchBranchInterfaces.SearchBranch {


    @LKViewInject(R.id.rl_adgpl_top)
    private JniTopBar rl_adgpl_top;
    @LKViewInject(R.id.lv_adgpl_list)
    private SmoothListView smoothListView;
    @LKViewInject(R.id.iv_adgpl_add)
    private ImageView iv_adgpl_add;


    /**
     * currentPage is the 1-based page last requested; totlePage is the server's page count and
     * controls whether load-more stays enabled.
     */
    private int currentPage = 1;
    private int totlePage = 1;
    /**
     * The adapter holds this same list, so changes show up after notifyDataSetChanged.
     */
    private ArrayList<DoubleGraspPromotionListObj> mData;
    private DoubleGraspPromotionListAdapter mAdapter;


	/**
	 * Empty string when no branch ID is stored; a branch picked later overrides it.
	 */
	private String partyBranchId;


    @Override
    protected void initView() {
        super.initView();
        smoothListView.setSmoothListViewListener(this);
        rl_adgpl_top.setTitle(getResources().getString(R.string.string_double_grasp_p));
        LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);


        rl_adgpl_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {
                // The chooser's result returns to onActivityResult under the same request code.
                Intent intent = new Intent(DoubleGraspPromotionListActivity.this, DoubleChoseBranchActivity.class);
                startActivityForResult(intent, LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE);
            }
        });
        initEvent();
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        // Registers this activity as the current branch-search receiver on the shared instance;
        // onDestroy undoes this.
        SearchBranchInterfaces.getInstance().setQuestionRegion(this);
        mAdapter = new DoubleGraspPromotionListAdapter(mData, this);
        smoothListView.setAdapter(mAdapter);

        partyBranchId = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
        getData(true);

    }

    private void initEvent() {
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(DoubleGraspPromotionListActivity.this, DoubleGraspPromotionDetialActivity.class);
                // Positions are shifted by one: position 1 maps to mData index 0, so row 0 is not
                // a data item.
                intent.putExtra("DOUBLE_PROMOTION_ID", mData.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    @LKEvent(value = {R.id.iv_adgpl_add})
    private void onClick(View v) {
        startActivity(new Intent(this, SendDoubleGraspPromotionActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE:
                // The chooser must set the request-code constant as its result code, because that
                // value is what this check accepts.
                if (resultCode == LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE) {
                    partyBranchId = data.getStringExtra("PARTY_BRANCH_ID");
                    data.getStringExtra("PARTY_BRANCH_NAME");
                    // Resets paging so the new branch's results replace the list instead of being
                    // appended.
                    currentPage = 1;//搜索支部后从第一页开始加载
                    getData(true);
                }
                break;
        }
    }


    /**
     * loader is passed through to the post. Initial and branch-change loads pass true, and refresh
     * and load-more pass false.
     */
    private void getData(boolean loader) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap paramer = new HashMap();
        paramer.put("SESSIONID", sessionId);
        paramer.put("pageNum", currentPage);
        paramer.put("partyBranchId", partyBranchId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findDoublePromotionList", paramer, DoubleGraspPromotionDataEntity.class, new BaseCallBack<DoubleGraspPromotionDataEntity>(this) {
            @Override
            public void onSuccess(String url, DoubleGraspPromotionDataEntity entity) {
                super.onSuccess(url, entity);

                // Both indicators stop whichever gesture started the request.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();

                // The clear happens before the null check, so a null reply to a page-one request
                // leaves the list empty.
                if (currentPage == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }


                if (entity == null) {
                    return;
                }

                int status = entity.getStatus();
                String msg = entity.getMsg();
                switch (status) {

                    case StatusUtils.REQUEST_SUCCESS://正确
                        CurrentPageObjBean currentPageObjBean = entity.getCurrentPageObj();
                        if (currentPageObjBean != null) {
                            // A missing page object counts as a single page, which disables
                            // load-more below.
                            totlePage = currentPageObjBean.getPages();
                        } else {
                            totlePage = 1;
                        }

                        ArrayList<DoubleGraspPromotionListObj> listObjs = entity.getDataList();
                        if (listObjs != null && listObjs.size() > 0) {
                            mData.addAll(listObjs);
                        }

                        // The toast fires only when the whole list is empty, not when one later
                        // page adds nothing.
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }
                        // For example, with 3 pages, currentPage 3 disables load-more and
                        // currentPage 2 keeps it enabled.
                        if (totlePage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;

                    case StatusUtils.LOGIN_OVERTIME://超时
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL://后台返回错误
                        // Rolling back lets the next load-more ask for the same page again: a
                        // failed jump from 2 to 3 returns to 2, and the retry requests 3.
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
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, loader, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onRefresh() {
        // After one second, paging restarts at page one; the reply's clear replaces the list.
        mHandler.postDelayed(new Runnable() {


            @Override
            public void run() {
                currentPage = 1;
                getData(false);
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // The registration is cleared only if it still points here, so another activity registered
        // later keeps its own.
        if (SearchBranchInterfaces.getInstance().getRegion() == this) {
            SearchBranchInterfaces.getInstance().setQuestionRegion(null);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The page advances before the request and is rolled back in the failure or error
                // paths.
                currentPage++;
                getData(false);
            }
        }, 1000);
    }

	@Override
	public void confirmButton(String partyBranchId, String partyBranchName) {
		// An empty ID keeps the previous branch, but the list still reloads from page one.
		if (!TextUtils.isEmpty(partyBranchId)) {
            this.partyBranchId = partyBranchId;
	    }
        currentPage = 1;//搜索支部后从第一页开始加载
        getData(true);
		
	}

}
