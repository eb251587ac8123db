/*
 * Shows a paged list of practice activities for one party branch and lets the user open an item,
 * add a new one, or switch branch. initData reads the stored branch id and loads page 1.
 * Pull-to-refresh, load-more, the branch chooser result and the SearchBranchInterfaces callback
 * each set currentPage and call getData, which posts the session id, page number and branch id as
 * a form. The shared mData list backs the adapter: page 1 replaces it, later pages append to it,
 * and a failed later page rolls currentPage back. The activity registers itself as the branch
 * callback in initData and unregisters in onDestroy only if it is still the registered one.
 */
package com.velneria.partywork.activity.practicable;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.doublegrasppromotion.DoubleChoseBranchActivity;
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
 * 实践活动列表
 */

@LKContentView(R.layout.activity_practicable_four_list)
public class PracticableFourListActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener,SearchBranchInterfaces.SearchBranch {

    @LKViewInject(R.id.rl_apfl_top)
    private JniTopBar rl_apfl_top;
    @LKViewInject(R.id.lv_apfl_list)
    private SmoothListView smoothListView;
    @LKViewInject(R.id.iv_apfl_add)
    private ImageView iv_apfl_add;//新增实践


    private DoubleGraspPromotionListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; getData changes it in place, so the adapter has to be
     * notified after each change.
     */
    private ArrayList<DoubleGraspPromotionListObj> mData;


    /**
     * Page last requested; onLoadMore raises it before the request, and a failed request lowers it
     * again, so it tracks the last page actually shown.
     */
    private int currentPage = 1;//当前页数
    /**
     * Page count reported by the server; compared with currentPage to decide whether load-more
     * stays enabled.
     */
    private int totlePage = 1;//总页数

    /**
     * Branch whose activities are listed, sent as partyBranchId on every request; it starts from
     * the stored BRANCH_ID, or the empty default when none is stored.
     */
    private String partyBranchId;


    @Override
    protected void initView() {
        super.initView();
        smoothListView.setSmoothListViewListener(this);
        rl_apfl_top.setTitle(getResources().getString(R.string.string_ptacticable_title));
        LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR,0);
        rl_apfl_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {
                // The chooser is flagged as opened from this list; its answer comes back through
                // onActivityResult under CHOSE_BRANCH_REQUEST_CODE.
                Intent intentBranch = new Intent(PracticableFourListActivity.this, DoubleChoseBranchActivity.class);
                intentBranch.putExtra("IS_PRACTICABLE",true);
                startActivityForResult(intentBranch, LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE);
            }
        });
        initEvent();
    }

    @Override
    protected void initData() {
        // mData has to exist before the adapter is built on it.
        mData = new ArrayList<>();
        //设置支部类回调接口
        SearchBranchInterfaces.getInstance().setQuestionRegion(this);
        mAdapter = new DoubleGraspPromotionListAdapter(mData,this);
        smoothListView.setAdapter(mAdapter);
        //获取用户切换支部时，最后一次选择的支部信息
        partyBranchId = LKPrefUtil.getString(InfoFinlist.BRANCH_ID,"");
        // Only the first load and branch changes pass true for the loading indicator; refresh and
        // load-more pass false because the list view shows its own refresh and load-more state.
        getData(true);
    }

    private void initEvent(){
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PracticableFourListActivity.this,PracticableFourDetialActivity.class);
                // Adapter positions are one ahead of mData indexes, so position 1 opens
                // mData.get(0); the item's id goes to the detail screen as DOUBLE_PROMOTION_ID.
                intent.putExtra("DOUBLE_PROMOTION_ID",mData.get(position - 1).getId());
                startActivity(intent);

            }
        });
    }

    @LKEvent({R.id.iv_apfl_add})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.iv_apfl_add:
                startActivity(new Intent(this, SendPracticableFourActivity.class));
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE:
                // Only a result code equal to the request code carries a branch; any other result
                // leaves the current branch and list unchanged.
                if(resultCode == LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE){
                    partyBranchId = data.getStringExtra("PARTY_BRANCH_ID");
                    String partyBranchName = data.getStringExtra("PARTY_BRANCH_NAME");
                    // Back to page 1 so getData clears the previous branch's rows before adding
                    // the new ones.
                    currentPage = 1;
                    getData(true);
                }
                break;
        }
    }


    /**获取实践活动列表*/
    private void getData(boolean showLoder){
        String sessonId = LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
        HashMap map = new HashMap();
        map.put("SESSIONID",sessonId);
        map.put("pageNum",currentPage);
        map.put("partyBranchId", partyBranchId);
        // The response is parsed into DoubleGraspPromotionDataEntity and handed to the callback;
        // showLoder is passed through for this call and the body is sent as a form.
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findFourModerList", map, DoubleGraspPromotionDataEntity.class, new BaseCallBack<DoubleGraspPromotionDataEntity>(this) {
            @Override
            public void onSuccess(String url, DoubleGraspPromotionDataEntity response) {
                super.onSuccess(url, response);
                // Both list indicators are stopped whichever action started the request.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // Page 1 replaces the list, so old rows are cleared even when the response then
                // turns out empty or failed.
                if(currentPage == 1){
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if(response == null){
                    // A missing body on a later page undoes the onLoadMore increment, e.g. a
                    // failed request for page 3 leaves currentPage at 2, so the next load-more
                    // asks for page 3 again.
                    if(currentPage > 1){
                        currentPage--;
                    }
                    return ;
                }
                int status = response.getStatus();
                String msg = response.getMsg();
                switch (status){
                    case StatusUtils.REQUEST_SUCCESS://获取成功
                        CurrentPageObjBean currentPageObj = response.getCurrentPageObj();
                        if (currentPageObj != null) {
                            totlePage = currentPageObj.getPages();
                        } else {
                            // Without page info the result is treated as a single page.
                            totlePage = 1;
                        }
                        ArrayList<DoubleGraspPromotionListObj> dataList = response.getDataList();
                        if (dataList != null && dataList.size() > 0) {
                            mData.addAll(dataList);
                        }
                        // The toast appears only when the whole list is empty, not when a later
                        // page adds nothing.
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }
                        // With 3 pages, loading page 3 gives 3 <= 3 and turns load-more off; after
                        // page 2 it stays on.
                        if (totlePage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        if(currentPage > 1){
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;
                    case StatusUtils.LOGIN_OVERTIME://重新登陆
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        // An expired session logs the user out; the list is left as it is.
                        PartyApplication.getInstance().exitLogin();
                        break;
                }

            }
            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // Same rollback as for an empty body, so a failed load-more can be retried for the
                // same page.
                if(currentPage > 1){
                    currentPage--;
                }
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly));
            }
        },showLoder, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    @Override
    public void onRefresh() {
        // Reloads page 1 after a one-second delay on mHandler; the list is replaced when the
        // answer arrives.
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
                // The increment happens before the request; the callbacks decrement it again if
                // that page fails.
                currentPage ++;
                getData(false);
            }
        }, 1000);
    }

    //设置点击结果
    @Override
    public void confirmButton(String partyBranchId, String partyBranch) {
        currentPage = 1;
        // An empty id keeps the previous branch, but the list is still reloaded from page 1.
        if (!TextUtils.isEmpty(partyBranchId)){
            this.partyBranchId = partyBranchId;
        }
        getData(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared callback is cleared only if it still points here, so a newer instance that
        // registered later stays registered.
        if (SearchBranchInterfaces.getInstance().getRegion() == this) {
            SearchBranchInterfaces.getInstance().setQuestionRegion(null);
        }
    }

}
