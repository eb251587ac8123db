/*
 * Shows one paged list of course entries from the learning-list endpoint and tracks how long the
 * user interacts with it. initData sends the first page request. Each reply comes back through
 * mHandler into getData or requestFail, which merge it into mData (the list the adapter shares)
 * and correct currentPage. Pull-to-refresh resets currentPage to 1, and load-more advances it
 * before requestXXData runs again. Touches on the list add elapsed seconds to a stored
 * required-course total through RecordTimesUtils, and onPause submits that total with recordTime
 * when the IS_HC_APP preference is set.
 */
package com.velneria.partywork.fragement.partylearn;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.NewsDetailVideoActivity;
import com.velneria.partywork.adapter.PartyLearnBAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.PartyLearnBean;
import com.velneria.partywork.bean.PartyLearnObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.util.SystemUtil;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 必修课程列表
 */
public class CompulsoryFragment extends LKBaseFragment implements
        SmoothListView.ISmoothListViewListener {

    @LKViewInject(R.id.lv_party_learn)
    private SmoothListView smoothListView;

    /**
     * Backing list handed to the adapter in initData; getData clears and appends to this same
     * instance, so it must only be mutated, never replaced.
     */
    private ArrayList<PartyLearnBean> mData = new ArrayList<>();
    /**
     * One-based page number sent as pageNum; onLoadMore raises it before the request and the
     * failure paths lower it again, never below 1.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful reply that carried page info; it stays 0 until then,
     * which turns load-more off after a first page.
     */
    private int totalPage;

    private PartyLearnBAdapter mXAdapter;//必修课程
    private boolean isHC;//是否是HC app

    /**
     * Start of the current timing interval; set in onResume and moved forward each time the touch
     * listener credits seconds, so time spent paused is not counted.
     */
    private long startLearnTime;
    private long touchTime;

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_crowd_ask;
    }

    @Override
    protected void initView() {
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);

        // Each touch credits the time since startLearnTime, capped at 180 seconds per touch; e.g.
        // 2,500 ms elapsed credits 2 seconds and restarts the interval, dropping the leftover 500
        // ms, while 10 minutes elapsed credits only 180.
        smoothListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchTime = System.currentTimeMillis();
                long elapsedMillis = touchTime - startLearnTime;
                if (elapsedMillis > 3 * (60 * 1000)) {
                    RecordTimesUtils.operatingRequiredCourseTime(3 * 60L);
                    startLearnTime = System.currentTimeMillis();
                } else {
                    long elapsedSeconds = elapsedMillis / 1000;
                    // Under one second nothing is credited and startLearnTime is kept, so the
                    // short span carries over to the next touch.
                    if (elapsedSeconds > 0) {
                        RecordTimesUtils.operatingRequiredCourseTime(elapsedSeconds);
                        startLearnTime = System.currentTimeMillis();
                    }
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles its pull gestures.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Read once here; onPause uses it to decide whether to upload the stored course time.
        isHC = LKPrefUtil.getBoolean("IS_HC_APP", false);
        ((PartyBaseActivity) mActivity).showLoder();
        //请求必修课程的数据
        requestXXData();

        // getData calls notifyDataSetChanged on this adapter, so it has to exist before the first
        // reply is handled.
        mXAdapter = new PartyLearnBAdapter(mData, mActivity);
        smoothListView.setAdapter(mXAdapter);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        ((PartyBaseActivity) mActivity).dismissLoder();
        // Both indicators are stopped on every reply, since a reply may answer either a refresh or
        // a load-more.
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();

        if (msg.obj instanceof PartyLearnObj) {
            // A page-1 reply replaces the list, so the old rows are dropped before the status is
            // checked; an abnormal reply to page 1 therefore leaves the list empty.
            if (currentPage == 1) {
                mData.clear();
                mXAdapter.notifyDataSetChanged();
            }
            PartyLearnObj xBean = (PartyLearnObj) msg.obj;
            if (xBean == null) return;
            int status = xBean.getStatus();
            String videoMsg = xBean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    CurrentPageObjBean pageInfo = xBean.getPageInfo();
                    // Without page info, the previous totalPage is kept.
                    if (pageInfo != null) {
                        totalPage = pageInfo.getPages();
                    }
                    ArrayList<PartyLearnBean> tempData = xBean.getDataList();
                    if (tempData != null && tempData.size() > 0) {
                        mData.addAll(tempData);
                    }
                    if (mData.size() == 0) {
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    // Load-more stays on only while pages remain; e.g. totalPage 3 with
                    // currentPage 3 turns it off, and totalPage 4 keeps it on.
                    if (totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }

                    mXAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Undoes the increment made in onLoadMore, so the next load-more asks for the
                    // same page again.
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    LKToastUtil.showToastShort(videoMsg);
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                    PartyApplication.getInstance().exitLogin();
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        ((PartyBaseActivity) mActivity).dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // A failed transport request rolls back the page advanced by onLoadMore, as the abnormal
        // status does in getData.
        if (currentPage > 1) {
            currentPage -= 1;
        }
        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");

    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_party_learn)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the mData index; clicking position 1 opens
        // mData.get(0).
        int pos = position - 1;
        Intent intent = new Intent(mActivity, NewsDetailVideoActivity.class);
        intent.putStringArrayListExtra("PARTY_VIDEO", mData.get(pos).getVideoPaths());
        intent.putExtra("PARTY_LEARN_WEBVIEW", mData.get(pos).getMobilHtmlPath());
        intent.putExtra("PARTY_LEARN_ID",mData.get(pos).getId());
        // Besides the video paths and page path, this list also passes the entry id and this flag,
        // which TakeFragmnt does not send.
        intent.putExtra("IS_BX_CLASS",true);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The page change happens inside the delayed task, one second after the gesture, not when
        // the gesture fires.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestXXData();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advanced before requesting; getData or requestFail steps it back if the page
                // cannot be loaded.
                currentPage += 1;
                requestXXData();
            }
        }, 1000);

    }

    private void requestXXData() {
        // Posts the session id, currentPage and a fixed level value; the reply reaches mHandler as
        // a PartyLearnObj and is handled by getData or requestFail.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("pageNum", currentPage);
        map.put("level", "lr");

        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findPartyMemberLearns", map, PartyLearnObj.class, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        startLearnTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isHC) {
            // The stored total is treated as seconds: courseTime / 60 gives whole minutes.
            long courseTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_REQUIRED_COURSE_TIME, 0);
            //当学时不为0时 上传学时学习
            if (courseTime != 0) {
                // Uploads are capped at 7,200 seconds; e.g. 9,000 stored sends 7,200, 5,000 sends
                // 5,000, and a total under 60 sends nothing and stays stored for a later pause.
                if (courseTime / 60 >= 120) {
                    recordTime("RC", 120 * 60L);
                } else if (courseTime / 60 >= 1) {
                    recordTime("RC", courseTime);
                }
            }
        }
    }

    /**
     * 更新学时
     */

    public void recordTime(final String learnType, long time) {
        // Sends time as diff under the given learningType code, form-encoded, together with the
        // app name, version code and device model.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("app", "Android");
        params.put("learningType", learnType);
        params.put("diff", time);
        params.put("version", SystemUtil.checkVersionCode() + "");
        params.put("device", SystemUtil.getSystemModel());

        LKHttp.post("http://203.0.113.9:8087/wn/mobile/submitLearningStatistics", params, SubmitSuccessObj.class,
                new CallBack<SubmitSuccessObj>() {
                    @Override
                    public void onSuccess(String url, SubmitSuccessObj t) {
                        super.onSuccess(url, t);
                        if (t == null) {
                            return;
                        }
                        int status = t.getStatus();
                        String msg = t.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                // Clears the whole stored total even when only the capped 7,200
                                // seconds were sent, so any excess is discarded.
                                LKPrefUtil.clearSP(LKOtherFinalList.OPERATION_REQUIRED_COURSE_TIME);
                                // Notifies whatever RefreshData callback is registered, passing
                                // null, so another screen can reload its figures.
                                RefreshDataInterface.RefreshData mRefresh = RefreshDataInterface.getInstance().getmRefresh();
                                if (mRefresh != null) {
                                    mRefresh.onRefreshData(null);
                                }
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                                PartyApplication.getInstance().exitLogin();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        // On a failed upload the stored total is left untouched, so the next
                        // onPause tries to send it again.
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
                    }
                }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

}
