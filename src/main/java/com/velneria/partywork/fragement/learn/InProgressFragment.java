/*
 * Shows exam papers with status 1 in a pull-to-refresh list and opens a tapped paper in
 * ExamPaperActivity with EXAM_STATUS 1. requestData posts the session id, currentPage as pageNum,
 * and the status through LKPostRequest with mHandler. getData takes the ExamPageObjBean reply: a
 * reply on page 1 replaces the list, and later pages are appended. onRefresh resets to page 1 and
 * onLoadMore advances the page, each after half a second. A server error or failed request on a
 * later page steps currentPage back so that page is asked for again, and every onResume fetches
 * page 1 afresh.
 */
package com.velneria.partywork.fragement.learn;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.learn.ExamPaperActivity;
import com.velneria.partywork.adapter.learn.InProgressAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.ExamPageObjBean;
import com.velneria.partywork.bean.RecordList;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class InProgressFragment extends LKBaseFragment implements SmoothListView.ISmoothListViewListener{

    @LKViewInject(R.id.lv_exam_in_progress)
    private SmoothListView lv_exam_in_progress;

    /**
     * Shared with the adapter and refilled in place by getData, so the adapter keeps the same list
     * object.
     */
    private ArrayList<RecordList> recordLists = new ArrayList<>();
    private InProgressAdapter mAdapter;
    /**
     * Cleared whenever a reply or a failure arrives.
     */
    private boolean isLoad = false;
    /**
     * Sent to the server as pageNum; starts at 1 and never drops below 1.
     */
    private int currentPage = 1;
    private int totalPage;
    private int mPosition;
    private RecordList recordList;


    @Override
    protected int initFragmentView() {
        return R.layout.fragment_in_progress;
    }


    @Override
    protected void initView() {
        lv_exam_in_progress.setRefreshEnable(true);
        lv_exam_in_progress.setLoadMoreEnable(true);
        lv_exam_in_progress.setSmoothListViewListener(this);
    }

    @Override
    protected void initData() {
        requestData();
        mAdapter = new InProgressAdapter(recordLists, mActivity);
        lv_exam_in_progress.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshListViewData();
    }

    @Override
    public void onRefresh() {
        // The page reset and request run half a second later on mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestData();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advanced before the request, so a failure must undo it to keep the counter on
                // the last loaded page.
                currentPage++;
                requestData();
            }
        }, 500);
    }

    @Override
    protected void getData(Message message) {
        super.getData(message);
        isLoad = false;
        // Both indicators are stopped because either gesture may have started this request.
        lv_exam_in_progress.stopRefresh();
        lv_exam_in_progress.stopLoadMore();
        if (message.obj instanceof ExamPageObjBean) {
            // Clearing only on page 1 makes refreshes replace the list while load-more appends.
            if (currentPage == 1) {
                recordLists.clear();
                mAdapter.notifyDataSetChanged();
            }

            ExamPageObjBean obj = (ExamPageObjBean) message.obj;

            // obj cannot be null here, since instanceof is false for null.
            int status = obj.getStatus();
            String msg = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:

                    ArrayList<RecordList> recordObj = obj.getResult().getRecords();
                    if (recordObj != null && recordObj.size() > 0) {
                        recordLists.addAll(recordObj);
                    }
                    // Checked after appending, so the toast appears only when the whole list is
                    // empty.
                    if (recordLists.size() == 0) {
                        LKToastUtil.showToastShort("暂无数据");
                    }

                    mAdapter.notifyDataSetChanged();
                    break;

                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Example: a failing load of page 3 drops currentPage to 2, so the next
                    // load-more asks for page 3 again; page 1 stays at 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    LKToastUtil.showToastShort(msg);
                    break;
                default:
                    break;
            }


        }
    }

    @Override
    protected void requestFail( Message message) {
        isLoad = false;
        lv_exam_in_progress.stopRefresh();
        lv_exam_in_progress.stopLoadMore();
        // Same rollback as a server error, so a failed load-more can be retried on the same page.
        if (currentPage > 1) {
            currentPage--;
        }
        LKToastUtil.showToastShort("网络异常");
    }


    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_exam_in_progress)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of recordLists, so position 1 opens recordLists index 0.
        mPosition = position-1;
        requestData();
        Intent intent = new Intent(mActivity, ExamPaperActivity.class);
        // Read from the list as it is now; the request just started has not replaced it yet.
        recordList = recordLists.get(mPosition);
        intent.putExtra(IntentKey.RECORD_OBJ, recordList);
        // Same status value that requestData uses to fetch this list.
        intent.putExtra("EXAM_STATUS",1);
        startActivity(intent);


    }

    private void requestData() {
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> maps = new HashMap<>();
        maps.put("SESSIONID", sessionid);
        // Carries the page counter, so onLoadMore's increment selects the next page on the server.
        maps.put("pageNum", currentPage);
        maps.put("status", 1);
        LKPostRequest.getData( mHandler, "http://203.0.113.10:8087/wn/mobile/onlineexam/getPaperList", maps, ExamPageObjBean.class, false);
    }


    public void refreshListViewData() {
        // Page 1 is requested so the reply replaces the list, and the immediate notify redraws the
        // rows already held until then.
        currentPage = 1;
        requestData();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
