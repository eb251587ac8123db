/*
 * Shows a paged list of records for one party branch, loaded from the server into a
 * pull-to-refresh list through TMCListAdapter. The branch starts from the stored preferences. It
 * is replaced by the branch picker's result or by confirmButton calls from the
 * SearchBranchInterfaces singleton, and each change resets to page 1 and reloads. Every request
 * goes through requestData, and its reply comes back as a Message to getData or requestFail. Those
 * two share currentPage and totalPage with onRefresh and onLoadMore. currentPage is moved before a
 * page is requested and is stepped back when that request fails.
 */
package com.velneria.partywork.activity.threeclass;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.threeclass.range.TMCChoseBranchActivity;
import com.velneria.partywork.adapter.TMCListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.TMCDataListObj;
import com.velneria.partywork.bean.TMCListsBean;
import com.velneria.partywork.util.SearchBranchInterfaces;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 三会一课列表
 *
 */
@LKContentView(R.layout.activity_three_meet_list)
public class TMCListActivity extends PartyBaseActivity implements SearchBranchInterfaces.SearchBranch, SmoothListView.ISmoothListViewListener{
    @LKViewInject(R.id.lv_tmc_List)
    private SmoothListView smoothListView;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel_bar_right_img)
    private ImageView iv_rignt;
    @LKViewInject(R.id.tv_branch)
    private TextView tv_branch;
    @LKViewInject(R.id.iv_add)
    private ImageView iv_add;
    private TMCListAdapter mAdapter;
    /**
     * Branch whose records are listed. It is sent as partyBranchId on every request and is changed
     * only by the picker result or by confirmButton.
     */
    private String branchID;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    /**
     * Backing list shared with mAdapter. Page 1 replies replace its contents and later pages
     * append to it.
     */
    private ArrayList<TMCDataListObj> mList = new ArrayList<>();
    /**
     * Page count from the last reply's pageInfo. It stays 0 until a reply carries one, which makes
     * page 1 count as the last page.
     */
    private int totalPage;
    /**
     * The 1-based page last requested. It is moved before each request and stepped back by the
     * failure handling.
     */
    private int currentPage = 1;

    @Override
    protected void initView() {
        super.initView();
        // Makes this activity the receiver of confirmButton calls. onDestroy clears the
        // registration only if it still points here.
        SearchBranchInterfaces.getInstance().setQuestionRegion(this);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        int role_id = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR,0);

        // Any non-zero role shows the search icon, which opens the branch picker. Role 0 leaves
        // the icon's visibility as the layout sets it.
        if (role_id!=0){
            iv_rignt.setVisibility(View.VISIBLE);
        }
        iv_rignt.setImageResource(R.mipmap.icon_wsearch);
    }
    @LKEvent(type = AdapterView.OnItemClickListener.class,value = R.id.lv_tmc_List)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TMCDetialActivity.class);
        // The list's positions run one ahead of mList, so position 1 opens mList[0]. The record id
        // is passed along with IS_TMC set to true.
        intent.putExtra("TMC_DETIAL_ID",mList.get(position-1).getId());
        intent.putExtra("IS_TMC",true);
        startActivity(intent);
    }
    @Override
    protected void initData() {
        tv_title.setText("三会一课");
    String  mBranchName = LKPrefUtil.getString(InfoFinlist.ORG_NAME, "");
        branchID= LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
        tv_branch.setText(mBranchName);
         showLoder();
        // The reply is handled later in getData or requestFail. Asking for page 1 here matches
        // currentPage's starting value.
        requestData(1,branchID);
        mAdapter = new TMCListAdapter(mList,this);
        smoothListView.setAdapter(mAdapter);
        int role_id = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        // Only the party-branch role sees the add button, which opens EditTMCActivity.
        if(role_id == InfoFinlist.ROLE_TYPE_PARTYBRANCH){
            iv_add.setVisibility(View.VISIBLE);
        }else{
            iv_add.setVisibility(View.GONE);
        }
        // the add image and its word stand in one row: the row follows the image
        ((View) iv_add.getParent()).setVisibility(iv_add.getVisibility());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void requestFail(Message MyMsg) {
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // Stepping back lets the next load-more ask for the same page again. For example, a failed
        // page 3 leaves currentPage at 2, while page 1 is never lowered.
        if (currentPage > 1) {
            currentPage--;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message MyMsg) {
        super.getData(MyMsg);
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (MyMsg.obj instanceof TMCListsBean){
            // A reply while currentPage is 1 empties the list before its status is read. As a
            // result, a page 1 reply carrying an error status also leaves the list empty.
            if (currentPage == 1){
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }

            TMCListsBean obj = (TMCListsBean) MyMsg.obj;
            if (obj!=null){
                int stat = obj.getStatus();
                String msg = obj.getMsg();
                switch (stat) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean pageInfo = obj.pageInfo;
                        // Without pageInfo, totalPage keeps the value from an earlier reply.
                        if (pageInfo != null) {
                            totalPage = pageInfo.getPages();
                        }
                        ArrayList<TMCDataListObj> dataList = obj.dataList;
                        if (dataList != null && dataList.size() > 0) {
                            mList.addAll(dataList);
                        }
                        if (mList.size() == 0) {
                            LKToastUtil.showToastShort("暂无数据");
                        }
                        // Load-more stays on only while pages remain. With 3 pages, the replies
                        // for pages 1 and 2 keep it on and the reply for page 3 turns it off.
                        if (totalPage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        // A session timeout ends the login through the application object.
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // A server-reported error rolls the page back the same way requestFail
                        // does, then shows the server's message.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;
                }

            }
        }
    }
    /**
     * 获取网络数据
     */
    private void requestData(int num,String bId) {
        // Sends the session id, the 1-based page number and the branch id. The reply is parsed as
        // TMCListsBean and delivered through mHandler.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String,Object> params = new HashMap<>();
        params.put("SESSIONID",sessionId);
        params.put("pageNum",num);
        params.put("partyBranchId",bId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findThreelessonsList", params, TMCListsBean.class, false);
    }

    @LKEvent(value = {R.id.back,R.id.iv_add,R.id.titel_bar_right_img})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.titel_bar_right_img:
                // The picker's answer comes back in onActivityResult under
                // CHOSE_BRANCH_REQUEST_CODE.
                startActivityForResult(new Intent(this, TMCChoseBranchActivity.class),LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE);
                break;
            case R.id.iv_add:
                // When EditTMCActivity returns TMC_REQUEST_REFASH, onActivityResult reloads page
                // 1.
                startActivityForResult(new Intent(this,EditTMCActivity.class),LKOtherFinalList.TMC_REQUEST_REFASH);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE:
                // The picker signals a choice by returning its request code as the result code,
                // with the branch id and name as extras. Any other result leaves the branch
                // unchanged.
                if (LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE==resultCode){
                    branchID = data.getStringExtra("PARTY_BRANCH_ID");
                    String mName = data.getStringExtra("PARTY_BRANCH_NAME");
                    tv_branch.setText(mName);
                    currentPage = 1;
                    showLoder();
                    requestData(currentPage,branchID);
                }
                break;
            case LKOtherFinalList.TMC_REQUEST_REFASH:
                // The editor uses the same convention: only a result code equal to
                // TMC_REQUEST_REFASH triggers a reload from page 1.
                if (resultCode==LKOtherFinalList.TMC_REQUEST_REFASH){
                    currentPage = 1;
                    showLoder();
                    requestData(currentPage,branchID);
                }

        }

    }

    @Override
    public void confirmButton(String id, String fname) {
        // Called through SearchBranchInterfaces with the chosen branch. Like the picker result, it
        // switches the branch and restarts from page 1.
        tv_branch.setText(fname);
        branchID = id;
        currentPage = 1;
        showLoder();
        requestData(currentPage,branchID);
    }

    @Override
    public void onRefresh() {
        // The reload waits one second on mHandler. The page 1 reply then replaces the whole list
        // in getData.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestData(currentPage,branchID);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // currentPage moves before the request. getData compares it with totalPage, and
                // the failure paths step it back.
                currentPage++;
                requestData(currentPage,branchID);
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the singleton only if no other instance has registered itself since this one did.
        if (SearchBranchInterfaces.getInstance().getRegion() == this) {
            SearchBranchInterfaces.getInstance().setQuestionRegion(null);
        }
    }
}
