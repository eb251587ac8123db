/*
 * Shows a paged list of outgoing organization relation transfers, with pull-down to reload and
 * pull-up to load the next page, and opens a detail screen for a tapped row. requestData posts the
 * page request; its outcome comes back as getData, which merges the parsed OrgRelationBean into
 * mData and notifies mAdapter, or as requestFail, which steps the page counter back. The listeners
 * and both callbacks share currentPage and totalPage, and each request sets currentPage before it
 * is sent.
 */
package com.velneria.partywork.fragement.org;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.org.OrgThroughDetialActivity;
import com.velneria.partywork.adapter.OrgRelationAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.OrgRelationBean;
import com.velneria.partywork.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 外出：组织关系转出
 */

public class OrgRelationOutFragment extends LKBaseFragment {
    private boolean isLoad = false;
    /**
     * Last page requested, starting at 1; a value of 1 makes getData replace the list instead of
     * appending.
     */
    private int currentPage = 1;
    /**
     * Server page count, 0 until a successful response arrives, which makes a footer pull before
     * that a no-op.
     */
    private int totalPage;
    private int count;
    @LKViewInject(R.id.lv_org_relation)
    private ListView lv_org_relation;
    private OrgRelationAdapter mAdapter;
    private ProgressBar pull_to_refresh_progress;
    private TextView tv_refresh_title;
    @LKViewInject(R.id.PullV_refresh)
    private PullToRefreshView PullV_refresh;
    /**
     * Backing list shared with mAdapter and used by onItemClick to find the tapped row.
     */
    private ArrayList<OrgRelationBean.OrgRelationDataBean> mData=new ArrayList<>();
    /**
     * 加载布局的方法
     *
     * @return
     */
    @Override
    protected int initFragmentView() {
        return R.layout.fragment_org_relation;
    }

    /**
     * 初始化控件的方法
     */
    @Override
    protected void initView() {
        PullV_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // After a one-second delay the list restarts at page 1; the reset happens inside
                // the delayed task.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        requestData(currentPage);
                    }
                }, 1000);
            }
        });
        PullV_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Example: totalPage 2, currentPage 1 moves to 2 and requests it; a further pull
                // only closes the footer.
                if(currentPage>=totalPage){
                    PullV_refresh.onFooterRefreshComplete();
                }else {
                    currentPage++;
                    requestData(currentPage);
                }
            }
        });
    }

    /**
     * 初始化数据的方法
     */
    @Override
    protected void initData() {
        ((PartyBaseActivity)mActivity).showLoder();
        requestData(1);
        // This list passes mode 1 to the adapter; the adapter has to exist before getData notifies
        // it.
        mAdapter=new OrgRelationAdapter(mData,mActivity,1);
        lv_org_relation.setAdapter(mAdapter);
    }

    /**
     * 接收到handler发送的消息的回调方法
     *
     * @param msg
     */
    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        isLoad=false;
        ((PartyBaseActivity)mActivity).dismissLoder();
        // Both pull animations are closed on every response, no matter which one was active.
        PullV_refresh.onHeaderRefreshComplete();
        PullV_refresh.onFooterRefreshComplete();
        if (msg.obj instanceof OrgRelationBean) {
            //刷新数据的时候清除掉原数据
            if(currentPage==1){
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            OrgRelationBean orgRelationBean=(OrgRelationBean)msg.obj;
            String level=orgRelationBean.level;
            // A handles paging and rows, D runs exitLogin, E shows msgContent from the server;
            // other levels leave mData as it is apart from the page-1 clear.
            if(level.equals("A")){
                CurrentPageObjBean currentPageObj=orgRelationBean.currentPageObj;
                if(currentPageObj!=null){
                    totalPage=currentPageObj.getSumPageCount();
                }else {
                    // A response without paging info is treated as one page, so footer pulls stop
                    // requesting.
                    totalPage=1;
                }
                ArrayList<OrgRelationBean.OrgRelationDataBean> dataList=orgRelationBean.dataList;
                if(dataList!=null&&dataList.size()>0){
                    mData.addAll(dataList);
                }else {
                    // No rows: only the toast; if this was page 1 the list remains empty after the
                    // clear.
                    LKToastUtil.showToastShort("暂无数据");
                }
                mAdapter.notifyDataSetChanged();
            }else if(level.equals("D")){
                ExitManager.getInstance().exitLogin();
            }else if(level.equals("E")){
                LKToastUtil.showToastShort(""+orgRelationBean.msgContent);
            }
        }
    }

    @Override
    protected void requestFail(Message message) {
        ((PartyBaseActivity)mActivity).dismissLoder();
        isLoad = false;
        // Undoes the footer advance so the same page is requested on the next pull, e.g. a failed
        // page 2 returns currentPage to 1; page 1 is never decremented.
        if(currentPage>1){
            currentPage--;
        }
        PullV_refresh.onHeaderRefreshComplete();
        PullV_refresh.onFooterRefreshComplete();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * 分页请求数据的方法
     *
     * @param currentPage
     */
    private void requestData(int currentPage) {
        String sessionId= LKPrefUtil.getString("SESSIONID","");
        HashMap<String,Object> params=new HashMap<>();
        params.put("SESSIONID",sessionId);
        // OUT selects outgoing transfers from the same endpoint the incoming list uses.
        params.put("type","OUT");
        params.put("currentPage",currentPage);
        String url="http://203.0.113.9:8080/pmc/mobile/findRelationshipSwitchings";
        // The reply or failure reaches getData or requestFail through mHandler.
        LKPostRequest.getData(mHandler,url,params,OrgRelationBean.class,false);
    }
    @LKEvent(type = AdapterView.OnItemClickListener.class,value = R.id.lv_org_relation)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id){
        Intent intent=new Intent(mActivity,OrgThroughDetialActivity.class);
        // position maps straight into mData; the row goes to the detail screen under
        // ORG_THROUGH_DATA.
        intent.putExtra("ORG_THROUGH_DATA",mData.get(position));
        mActivity.startActivity(intent);
    }
}
