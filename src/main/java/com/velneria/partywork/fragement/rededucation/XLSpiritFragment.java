/*
 * Shows a paged list of type-1 red-education entries from the server and tallies how long the user
 * browses it. initData binds the adapter to mData and requests page 1. Pull-to-refresh resets
 * currentPage to 1 and load-more advances it, each after a one-second delay. getData's callback
 * merges the returned page into mData and keeps load-more on only while pages remain. While no
 * audio plays, each touch on the list turns the time since startTime into seconds for
 * RecordTimesUtils, and onStop submits the stored tally through recordTime once it reaches 60,
 * clearing it only after the server accepts it.
 */
package com.velneria.partywork.fragement.rededucation;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.rededucation.RedEducationDetialActivity;
import com.velneria.partywork.adapter.rededucation.XLSpiritAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseFragment;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.RedRevolutionListDataObj;
import com.velneria.partywork.bean.RedRevolutionListObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.util.SystemUtil;
import com.velneria.partywork.util.media.AudioPlayer;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 描述： 红色教育---精神列表（type = 1）
 */
public class XLSpiritFragment extends PartyBaseFragment implements SmoothListView.ISmoothListViewListener {

    @LKViewInject(R.id.lv_fxls_list)
    private SmoothListView smoothListView;

    /**
     * The adapter renders mData. getData appends each page to it and clears it when page 1
     * arrives, and onItemClick indexes into it.
     */
    private XLSpiritAdapter xlSpiritAdapter;
    private ArrayList<RedRevolutionListObj> mData;
    /**
     * The 1-based page number sent as pageNum. Load-more raises it before the request, and a
     * failed or rejected request lowers it back, never below 1.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response. It falls back to 1 when the response has no
     * page info, which turns load-more off.
     */
    private int totlePage = 1;

    /**
     * startTime marks the start of the browsing interval not yet recorded. It is reset on resume
     * and after each recorded chunk, and touchTime holds the latest touch.
     */
    private long startTime, touchTime;

    @Override
    public void onResume() {
        super.onResume();
        // Restarting the interval here keeps time spent away from this screen out of the tally.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initView() {
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Browsing time is counted only while no audio is playing.
                if (!AudioPlayer.get().isPlaying()) {
                    touchTime = System.currentTimeMillis();
                    // Gaps over three minutes are capped. For example, a first touch five minutes
                    // after resume records 180 seconds, not 300.
                    if ((touchTime - startTime) > 3 * (60 * 1000)) {
                        RecordTimesUtils.operatingXLSpiritTime(180);
                        startTime = System.currentTimeMillis();
                    } else {
                        // 不超过三分钟时按实际秒数统计 1000L = 1s
                        long dValue = (touchTime - startTime) / 1000L;
                        // startTime moves only when at least one whole second was recorded. A
                        // touch 0.4 s in records nothing and keeps the interval open, so a later
                        // touch at 1.2 s records 1. A touch at 2.7 s records 2 and drops the 0.7 s
                        // remainder.
                        if ((dValue) > 0) {
                            RecordTimesUtils.operatingXLSpiritTime(dValue);
                            startTime = System.currentTimeMillis();
                        }
                    }
                }

                // Returning false leaves the event unconsumed, so the list still scrolls,
                // refreshes and reports item clicks.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

        // getData only mutates this one list and then calls notifyDataSetChanged. It never
        // replaces the list.
        mData = new ArrayList<>();
        xlSpiritAdapter = new XLSpiritAdapter(mData, mActivity);
        smoothListView.setAdapter(xlSpiritAdapter);

        // The initial load passes true as the last request flag. Refresh and load-more pass false,
        // as recordTime does.
        this.getData(true);

    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_fxls_list)
    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Intent intent = new Intent(mActivity, RedEducationDetialActivity.class);
        // The position is shifted down by one before indexing, so tapping position 1 opens
        // mData.get(0).
        intent.putExtra("REVOLUATION_DATA", mData.get(i - 1));
        // true tells the detail screen this is a type-1 entry. The uprising list passes false.
        intent.putExtra("IS_XL_SPIRIST", true);
        mActivity.startActivity(intent);

    }

    /**
     * 获取数据
     */
    private void getData(boolean is) {

        // A missing session ID is still sent, as an empty string.
        String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> parms = new HashMap<>();
        parms.put("SESSIONID", sessionID);
        parms.put("pageNum", currentPage);
        parms.put("type", 1); //1精神、2革命

        String url = "http://203.0.113.9:8087/wn/mobile/findRedRevolutionList";
        LKHttp.post(url, parms, RedRevolutionListDataObj.class, new BaseCallBack<RedRevolutionListDataObj>(XLSpiritFragment.this) {

            @Override
            public void onSuccess(String url, RedRevolutionListDataObj data) {
                super.onSuccess(url, data);
                // Both indicators are stopped whichever gesture started the request.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();

                // On page 1 the old rows are cleared before the response is checked. A refresh
                // that returns null or an error status therefore leaves the list empty.
                if (currentPage == 1) {
                    mData.clear();
                    xlSpiritAdapter.notifyDataSetChanged();
                }

                if (data == null) {
                    return;
                }

                int status = data.getStatus();
                String msg = data.getMsg();

                // Status values other than these three cases change nothing beyond the page-1
                // clear above.
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        //成功

                        CurrentPageObjBean pageInfo = data.getPageInfo();
                        if (pageInfo != null) {
                            totlePage = pageInfo.getPages();
                        } else {
                            totlePage = 1;
                        }
                        ArrayList<RedRevolutionListObj> temp = data.getDataList();
                        // Pages are appended in arrival order. A null or empty page adds nothing.
                        if (temp != null && temp.size() > 0) {
                            mData.addAll(temp);
                        }

                        // The toast depends on the whole merged list. On a later page it shows
                        // only if every earlier page was empty too.
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }

                        // Load-more stays on only while pages remain. With 3 pages it is enabled
                        // after pages 1 and 2 and disabled after page 3.
                        if (totlePage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }


                        xlSpiritAdapter.notifyDataSetChanged();

                        break;
                    // An expired session shows a toast and logs the user out. The page number is
                    // left as it is.
                    case StatusUtils.LOGIN_OVERTIME:
                        //登录超时
                        LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // Undoing the increment from onLoadMore lets the next load-more ask for
                        // the same page again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        //失败
                        LKToastUtil.showToastShort(msg);
                        break;
                }

            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // This is the same rollback as an error status, so a network failure on page 2
                // leaves currentPage at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_network_anomaly));
            }

        }, is, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));

    }

    @Override
    public void onRefresh() {
        // The request goes out after one second on mHandler. currentPage is reset inside the
        // runnable, at send time.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getData(false);
            }
        }, 1000L);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The increment happens before the request, and getData's failure paths undo it.
                currentPage++;
                getData(false);
            }
        }, 1000L);
    }

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_xl_spirit;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reads the stored tally, which defaults to 0 when absent.
        long time = LKPrefUtil.getLong(LKOtherFinalList.XL_SPIRIT_TIME, 0);
        // Integer division means this needs a tally of at least 60. 59 gives 0 and is kept for
        // later, while 125 gives 2 and is submitted.
        if (time != 0 && time / 60 >= 1) {
            recordTime("SPI", time);
        }
    }


    /**
     * Posts a tally for one learning type, along with the platform, app version code and device
     * model. The stored tally is cleared only on a success status, so a failed or rejected
     * submission is simply retried at a later onStop.
     */
    public void recordTime(String learningType, long time) {

        String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> parms = new HashMap<>();
        parms.put("SESSIONID", sessionID);
        parms.put("app", "Android");
        parms.put("learningType", learningType);
        parms.put("diff", time);
        parms.put("version", "" + SystemUtil.checkVersionCode());
        parms.put("device", SystemUtil.getSystemModel());

        String url = "http://203.0.113.9:8087/wn/mobile/submitLearningStatistics";
        LKHttp.post(url, parms, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(XLSpiritFragment.this) {

            @Override
            public void onSuccess(String url, SubmitSuccessObj data) {
                super.onSuccess(url, data);
                if (data == null) {
                    return;
                }

                int status = data.getStatus();
                String msg = data.getMsg();

                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        //成功
                        LKPrefUtil.clearSP(LKOtherFinalList.XL_SPIRIT_TIME);
                        // The tally is cleared before listeners are notified, so the submitted
                        // amount is not sent again. A registered refresh listener, if any, is then
                        // told to reload with no payload.
                        RefreshDataInterface.RefreshData mRefresh = RefreshDataInterface.getInstance().getmRefresh();
                        if (mRefresh != null) { //通知刷新数据
                            mRefresh.onRefreshData(null);
                        }

                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        //登录超时
                        LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        //失败
                        LKToastUtil.showToastShort(msg);
                        break;
                }

            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // A network failure only shows a toast, and the tally stays stored.
                LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_network_anomaly));
            }

        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));


    }


}
