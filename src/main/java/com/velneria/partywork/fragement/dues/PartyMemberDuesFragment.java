/*
 * Lists party branch members from a paged POST request authenticated by the stored session id, and
 * opens a payment screen for the tapped member. Pull-to-refresh reloads page 1 and load-more
 * requests the next page, each after a one-second delay. getData appends each page, moves members
 * whose role type is ROLE_TYPE_PARTYBRANCH to the head of the list, and toggles load-more from the
 * server's page count. requestFail and an abnormal status step currentPage back so the same page
 * is requested again.
 */
package com.velneria.partywork.fragement.dues;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.dues.PartyMemberPayActivity;
import com.velneria.partywork.adapter.PartyMemberDuesAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.DuesPartyMemberBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.RoleObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class PartyMemberDuesFragment extends LKBaseFragment  implements SmoothListView.ISmoothListViewListener{

    @LKViewInject(R.id.lv_with_member)
    private SmoothListView smoothListView;
    private PartyMemberDuesAdapter mAdapter;

    /**
     * Shared by reference with mAdapter. It is cleared on each page-1 response and appended to
     * otherwise.
     */
    private ArrayList<UserObj> mData = new ArrayList<>();
    /**
     * One-based page of the last request. onLoadMore increments it, and failures undo that
     * increment.
     */
    private int currentPage = 1;
    private int totalPage;

    @Override
    protected void initView() {
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    protected void initData() {
        PartyBaseActivity hostActivity = (PartyBaseActivity) mActivity;
        hostActivity.showLoder();
        requestData(1);
        mAdapter = new PartyMemberDuesAdapter(mData, mActivity);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        PartyBaseActivity hostActivity = (PartyBaseActivity) mActivity;
        hostActivity.dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (msg.obj instanceof DuesPartyMemberBean) {
            // Clearing happens before the status check, so a page-1 response that fails still
            // empties the list.
            if (currentPage == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            DuesPartyMemberBean bean = (DuesPartyMemberBean) msg.obj;
            if (bean == null) {
                return;
            }
            int status = bean.getStatus();
            String message = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    //已经登录
                    CurrentPageObjBean pageInfo = bean.pageInfo;
                    if (pageInfo != null) {
                        totalPage = pageInfo.getSumPageCount();
                    }else {
                        totalPage = 1;
                    }
                    ArrayList<UserObj> partyMembers = bean.partyMembers;
                    if (partyMembers != null && partyMembers.size() > 0) {
                        for (int i = 0; i < partyMembers.size(); i++) {
                            // Members without a role are skipped entirely and never shown.
                            RoleObj role = partyMembers.get(i).getRole();
                            if (role==null){
                                continue;
                            }
                            int type = role.getType();
                            // add(0) prepends, so several such members end up in reverse arrival
                            // order, and on later pages they are placed ahead of rows already
                            // loaded.
                            if (type==InfoFinlist.ROLE_TYPE_PARTYBRANCH){//该角色排在列表最前
                                mData.add(0,partyMembers.get(i));
                            }else {
                                mData.add(partyMembers.get(i));
                            }
                        }
                    }
                    // The toast appears only when the whole list is empty, for example a first
                    // page with no members or only role-less ones.
                    if (mData.size()==0){
                        LKToastUtil.showToastShort("暂无更多数据!");
                    }
                    // Example: sumPageCount 2 with currentPage 2 disables load-more.
                    if (totalPage<=currentPage){
                        smoothListView.setLoadMoreEnable(false);
                    }else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    //未登录
                    LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // This undoes the load-more increment; page 1 is never decremented.
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    //错误信息显示
                    LKToastUtil.showToastShort(message);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message mgs) {
        PartyBaseActivity hostActivity = (PartyBaseActivity) mActivity;
        hostActivity.dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // Same page rollback as the REQUEST_ABNORMAL branch, here for network failures.
        if (currentPage > 1) {
            currentPage -= 1;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_with_member)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are one higher than mData indexes: position 1 reads mData index 0.
        position--;
        Intent intent = new Intent(mActivity, PartyMemberPayActivity.class);
        intent.putExtra("PARTY_MEMBER_ID", mData.get(position).getId());
        intent.putExtra("PARTY_MEMBER_NAME", mData.get(position).getName());
        intent.putExtra("PARTY_MEMBER_PHOTO", mData.get(position).getImgPath());
        // The branch id is added only when the member has a branch.
        PartyBranchObj branchObj = mData.get(position).getPartyBranch();
        if (branchObj!=null){
            intent.putExtra("PARTY_BRANCH_ID",branchObj.getId());
        }
        mActivity.startActivity(intent);
    }

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_patymember_dues;
    }

    /**
     * Only the session id and the page number are sent, with no year or month filter.
     */
    private void requestData(int page) {
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        Map<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("pageNum", page);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findPartyBranchPaymentRecords", map, DuesPartyMemberBean.class, false);
    }

    @Override
    public void onRefresh() {
        // After a one-second delay, the page resets to 1 and page 1 is requested.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestData(currentPage);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // currentPage advances only when the delayed task runs, one second after the gesture.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage += 1;
                requestData(currentPage);
            }
        }, 1000);
    }
}
