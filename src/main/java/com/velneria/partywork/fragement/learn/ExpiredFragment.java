/*
 * Shows exam papers with status 2 in a pull-to-refresh list and opens a tapped paper in
 * ExamPaperActivity with EXAM_STATUS 2. requestData posts the session id and the status through
 * LKPostRequest with mHandler. getData then takes the ExamPageObjBean reply: a reply while on page
 * 1 clears the list first, successful records are appended, and load-more is switched on or off by
 * comparing totalPage with currentPage. Pull-to-refresh resets currentPage to 1 and load-more
 * increments it, each after a half-second delay. requestFail only stops the indicators and shows a
 * toast, and onResume redraws the current rows without a new request.
 */
package com.velneria.partywork.fragement.learn;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.learn.ExamPaperActivity;
import com.velneria.partywork.adapter.learn.ExpiredAdapter;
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

public class ExpiredFragment extends LKBaseFragment implements SmoothListView.ISmoothListViewListener{

    @LKViewInject(R.id.lv_exam_expired)
    private SmoothListView lv_exam_expired;
    /**
     * Shared with the adapter; getData clears and refills it in place, so the adapter always reads
     * the same list object.
     */
    private ArrayList<RecordList> recordLists = new ArrayList<>();
    private ExpiredAdapter mAdapter;
    /**
     * Page counter starting at 1; onRefresh sets it back to 1 and onLoadMore advances it.
     */
    private int currentPage = 1;
    private int totalPage;
    /**
     * Index into recordLists of the last tapped row.
     */
    private int mPosition;

    private RecordList recordList;

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_expired;
    }


    @Override
    protected void initView() {
        // Both gestures start enabled; getData later turns load-more off once totalPage no longer
        // exceeds currentPage.
        lv_exam_expired.setRefreshEnable(true);
        lv_exam_expired.setLoadMoreEnable(true);
        lv_exam_expired.setSmoothListViewListener(this);
    }

    @Override
    protected void initData() {
        requestData();
        mAdapter = new ExpiredAdapter(recordLists, mActivity);
        lv_exam_expired.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshListViewData();
    }

    @Override
    public void onRefresh() {
        // The page reset and the request run half a second later, posted on mHandler rather than
        // inside the gesture callback.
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
                currentPage++;
                requestData();
            }
        }, 500);
    }

    @Override
    protected void getData(Message message) {
        super.getData(message);
        // Both indicators are stopped for every reply, since either gesture may have started this
        // request.
        lv_exam_expired.stopRefresh();
        lv_exam_expired.stopLoadMore();
        // Replies of any other type are ignored apart from stopping the indicators.
        if (message.obj instanceof ExamPageObjBean) {
            // Clearing only on page 1 makes a refresh replace the list, while later pages add to
            // it.
            if (currentPage == 1) {
                recordLists.clear();
                mAdapter.notifyDataSetChanged();
            }
            ExamPageObjBean obj = (ExamPageObjBean) message.obj;

            if (obj == null) {
                return;
            }

            int status = obj.getStatus();
            String msg = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:

                    ArrayList<RecordList> recordObj = obj.getResult().getRecords();
                    if (recordObj != null && recordObj.size() > 0) {
                        recordLists.addAll(recordObj);
                    }
                    if (recordLists.size() == 0) {
                        // Checked after this page's records were added, so the toast appears only
                        // when the whole list is empty.
                        LKToastUtil.showToastShort("暂无数据");
                    }

                    // Example: with totalPage 3, currentPage 2 keeps load-more on, while
                    // currentPage 3 turns it off.
                    if (totalPage <= currentPage) {
                        lv_exam_expired.setLoadMoreEnable(false);
                    } else {
                        lv_exam_expired.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    // The toast is shown before the logout runs.
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msg);
                    break;
                default:
                    break;
            }

        }
    }

    public void requestData() {
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> maps = new HashMap<>();
        maps.put("SESSIONID", sessionid);
        // Only the session id and status 2 go in the body.
        maps.put("status", 2);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/onlineexam/getPaperList", maps, ExamPageObjBean.class, false);
    }

    @Override
    protected void requestFail(Message message) {
        lv_exam_expired.stopRefresh();
        lv_exam_expired.stopLoadMore();
        // Shown for every failed request; the list keeps its current rows.
        LKToastUtil.showToastShort("网络异常");
    }


    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_exam_expired)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of recordLists, so position 1 opens recordLists index 0.
        mPosition = position-1;

        Intent intent = new Intent(mActivity, ExamPaperActivity.class);
        recordList = recordLists.get(mPosition);
        intent.putExtra(IntentKey.RECORD_OBJ, recordList);
        // Same status value that requestData used to fetch this list.
        intent.putExtra("EXAM_STATUS",2);
        startActivity(intent);
    }

    /**
     * Only redraws the rows already held; no request is made here.
     */
    public void refreshListViewData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
