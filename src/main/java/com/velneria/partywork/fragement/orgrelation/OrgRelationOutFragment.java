/*
 * Shows a paged, pull-to-refresh list of organisation-relationship transfers of type OUT.
 * requestData passes mHandler to LKPostRequest, and replies are handled in the getData and
 * requestFail overrides. currentPage is shared state: onRefresh resets it to 1, onLoadMore
 * increments it, and a failure decrements it again. A reply for page 1 replaces the rows, later
 * pages are appended, and load-more is disabled once currentPage reaches totalPage. Tapping a row
 * opens OrgThroughDetialActivity with that row's bean.
 */
package com.velneria.partywork.fragement.orgrelation;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.org.OrgThroughDetialActivity;
import com.velneria.partywork.adapter.OrgRelationAdapter;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.OrgRelationBean;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 类描述：转出组织关系
 */
public class OrgRelationOutFragment extends LKBaseFragment  implements SmoothListView.ISmoothListViewListener {

    /**
     * Pull-to-refresh list injected by id; the LKEvent on the same id routes its item clicks to
     * onItemClick.
     */
    @LKViewInject(R.id.lv_org_relation)
    private SmoothListView smoothListView;

    private OrgRelationAdapter mAdapter;
    /**
     * Page most recently requested, counted from 1; it is updated before the request goes out, so
     * getData sees the page being answered.
     */
    private int currentPage = 1;
    /**
     * Total pages reported by the last successful reply, set to 1 when that reply has no page
     * info.
     */
    private int totalPage;

    /**
     * Backing rows for mAdapter, which is built on this same list.
     */
    private ArrayList<OrgRelationBean.OrgRelationDataBean> mData = new ArrayList();

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_org_relation;
    }

    @Override
    protected void initView() {
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    protected void initData() {
        ((PartyBaseActivity)mActivity).showLoder();
        requestData(1);
        mAdapter = new OrgRelationAdapter(mData, mActivity, 1);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message message) {
        super.getData(message);
        ((PartyBaseActivity)mActivity).dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // For a page 1 reply the rows are cleared before the status is examined, so the old rows
        // go even if the status is abnormal or login has expired.
        if (message.obj instanceof OrgRelationBean) {
            if (currentPage == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            OrgRelationBean result = (OrgRelationBean) message.obj;
            if (result == null) {
                return;
            }
            int status = result.getStatus();
            String msg = result.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    CurrentPageObjBean pageInfo = result.pageInfo;
                    if (pageInfo != null) {
                        totalPage = pageInfo.getSumPageCount();
                    } else {
                        totalPage = 1;
                    }
                    ArrayList<OrgRelationBean.OrgRelationDataBean> dataList = result.dataList;
                    if (dataList != null && dataList.size() > 0) {
                        mData.addAll(dataList);
                    } else {
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    mAdapter.notifyDataSetChanged();
                    // Load-more remains enabled only while later pages exist. Example: totalPage 2
                    // keeps it on after page 1 and turns it off after page 2; missing page info
                    // sets totalPage to 1 and turns it off.
                    if (totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Reverses the increment from onLoadMore so the same page is requested on the
                    // next load-more; currentPage never drops below 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    LKToastUtil.showToastShort(msg);
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(""+mActivity.getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message message) {
        ((PartyBaseActivity)mActivity).dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // Rolls back a failed load-more: if page 4 fails after page 3 loaded, currentPage returns
        // to 3 and the next pull asks for page 4 again.
        if (currentPage > 1) {
            currentPage--;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    private void requestData(int pageNum) {
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        // "OUT" selects the outgoing transfers; pageNum selects the page to return.
        map.put("type", "OUT");
        map.put("pageNum", pageNum);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findRelationshipSwitchings", map, OrgRelationBean.class, false);
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class,
            value = R.id.lv_org_relation)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, OrgThroughDetialActivity.class);
        // Row positions include one leading row ahead of the data, so position 1 is mData index 0
        // and the offset must stay in step with the list.
        intent.putExtra("ORG_THROUGH_DATA", mData.get(position - 1));
        mActivity.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Delays the reload by one second; currentPage is reset to 1 only when the runnable runs,
        // and the reply then replaces the rows.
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
        // The increment happens inside the delayed runnable, one second after the gesture; getData
        // or requestFail then keeps or rolls back the new page number.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage++;
                requestData(currentPage);
            }
        }, 1000);
    }
}
