/*
 * Shows a paged list of learning reflections, lets the user post a new one, and tracks how long
 * the user is active on the screen. List and post requests go through LKPostRequest with mHandler,
 * and their replies come back in getData or requestFail. getData tells the two reply types apart
 * by the class of msg.obj. currnetPages, isLoadMore and totalPage are shared by getList, getData,
 * requestFail and the pull-to-refresh and load-more callbacks. Active time runs from startTime,
 * which onResume sets. It is credited in three-minute blocks on touches and as a remainder in
 * onPause, and onPause sends the stored total to the server once it reaches a minute.
 */
package com.velneria.partywork.activity.learn;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.RelizeAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.MicroPerceptionObj;
import com.velneria.partywork.bean.RealLizeBean;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.util.SystemUtil;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 学习感悟
 */
@LKContentView(R.layout.fragment_rea_lize_fragement)
public class RealizeActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {

    /**
     * 能查看记录的话，右边按钮显示查看记录
     */
    @LKViewInject(R.id.rl_frlf_top)
    private JniTopBar rl_frlf_top;

    @LKViewInject(R.id.realize_send_edt)
    private RelativeLayout realize_send_edt;

    @LKViewInject(R.id.realize_list)
    private SmoothListView smoothListView;

    /**
     * 输入框
     */
    @LKViewInject(R.id.serial_content)
    private EditText serial_content;

    /**
     * 感悟实体集合
     */
    private ArrayList<RealLizeBean> realLizeBeanList;

    /**
     * 适配器
     */
    private RelizeAdapter adapter;

    /**
     * 1-based page number sent as pageNum; getData clears the list only when this is 1, and failed
     * load-more replies step it back.
     */
    private int currnetPages = 1;

    /**
     * Page count from the last successful reply, or 1 when the reply has no page object; compared
     * with currnetPages to turn load-more on or off.
     */
    private int totalPage;

    /**
     * True from the moment onLoadMore fires until its reply arrives, so requestFail knows whether
     * to undo the page increment.
     */
    private boolean isLoadMore;

    /**
     * 当前感悟的开始页面的时间
     */
    private long startTime;

    private long touchTime;

    private boolean isHC;

    @Override
    protected void initView() {
        super.initView();
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);

        //设置标题
        rl_frlf_top.setTitle(getResources().getString(R.string.string_feel_title));
        // The examine icon is shown only for a stored role other than 0, but the right-button
        // listener below is set for every role.
        int roleType = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        if (roleType != 0) {
            rl_frlf_top.setRightBtnImage(R.mipmap.icon_feel_examine);
        }

        //标题栏点击事件
        rl_frlf_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {
                Intent intent = new Intent(RealizeActivity.this, MircoPerceptionExamineActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 统计用户操作的时间(当用户点击时间间隔三分钟,就算一次提交)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Credits a fixed 180 seconds each time a touch comes three or more whole minutes after
        // startTime, then restarts the clock. A touch 200 s after start gives 200000 / 60000 = 3
        // and credits 180. A touch 7 minutes after start also credits only 180.
        touchTime = System.currentTimeMillis();
        long diff = touchTime - startTime;
        long minute = diff / ((1000 * 60));
        //超过3分钟提交一次
        long second = 60 * 3;
        if (minute >= 3) {
            RecordTimesUtils.operatingFeelingTime(second);
            startTime = System.currentTimeMillis();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the active-time clock on every return to the screen, so time spent away is not
        // counted in the next touch check or in onPause.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initData() {
        // Stored flag, read here and not used again in this class.
        isHC = LKPrefUtil.getBoolean("IS_HC_APP", false);
        realLizeBeanList = new ArrayList<>();
        // The adapter keeps this same list instance, so later clear and addAll calls on
        // realLizeBeanList are what it displays.
        adapter = new RelizeAdapter(RealizeActivity.this, realLizeBeanList);
        smoothListView.setAdapter(adapter);
        showLoder();
        // First load uses currnetPages = 1, so getData will clear the list before adding.
        getList();
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        // Both spinners are stopped for every reply, whichever of refresh or load-more started the
        // request.
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (msg.obj instanceof MicroPerceptionObj) {
            isLoadMore = false;
            // Page 1 means a fresh load (first open, pull-to-refresh or after posting), so old
            // rows are dropped before the new page is appended.
            if (currnetPages == 1) {
                realLizeBeanList.clear();
                adapter.notifyDataSetChanged();
            }
            MicroPerceptionObj microPerceptionObj = (MicroPerceptionObj) msg.obj;
            if (null == microPerceptionObj) return;
            int status = microPerceptionObj.getStatus();
            String message = microPerceptionObj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    CurrentPageObjBean currentPageObj = microPerceptionObj.getCurrentPageObj();
                    if (null != currentPageObj) {
                        totalPage = currentPageObj.getPages();
                    } else {
                        totalPage = 1;
                    }
                    ArrayList<RealLizeBean> dataList = microPerceptionObj.getDataList();
                    if (null != dataList && dataList.size() > 0) {
                        realLizeBeanList.addAll(dataList);
                    }
                    // Example: pages = 3 and currnetPages = 3 turns load-more off. At page 2 it
                    // stays on.
                    if (totalPage <= currnetPages) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Undoes the increment from onLoadMore so a retry asks for the same page, but
                    // never drops below page 1.
                    if (currnetPages > 1) {
                        currnetPages--;
                    }
                    LKToastUtil.showToastShort(message);
                    break;
            }
        } else if (msg.obj instanceof SubmitSuccessObj) {
            SubmitSuccessObj submitSuccess = (SubmitSuccessObj) msg.obj;
            if (null == submitSuccess) return;
            int status = submitSuccess.getStatus();
            String message = submitSuccess.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    //发送成功后请求数据
                    serial_content.setText("");
                    showLoder();
                    currnetPages = 1;
                    getList();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(message);
                    break;
            }
        }

    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // Only a failed load-more rolls the page back. Example: loading page 2 fails, the page
        // returns to 1, and the next load-more asks for 2 again.
        if (isLoadMore) {
            currnetPages--;
            isLoadMore = false;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    //感悟列表接口
    private void getList() {
        String sessionid = LKPrefUtil.getString("SESSIONID", "");
        final HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionid);
        params.put("pageNum", currnetPages);
        // Sends the session id and the current page number. The reply arrives in getData as a
        // MicroPerceptionObj.
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findFeelingList", params,
                MicroPerceptionObj.class, false);
    }

    /**
     * 提交数据
     */
    public void submitData(String content) {
        String sessionid = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionid);
        //发表的内容
        params.put("content", content);
        // The reply arrives in getData as a SubmitSuccessObj, which triggers the reload of page 1.
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/submitFeeling", params,
                SubmitSuccessObj.class, false);
    }

    @LKEvent(value = {R.id.serial_btn})
    private void onClick(View v) {
        if (v.getId() == R.id.serial_btn) {
            String content = serial_content.getText().toString().trim();
            // Trimmed text is checked, so a post made only of spaces is rejected and no loader is
            // shown.
            if (TextUtils.isEmpty(content)) {
                LKToastUtil.showToastShort("发表内容不能为空");
                return;
            }
            showLoder();
            //提交数据
            submitData(content);
        }
    }

    /**
     * 当下拉刷新被触发时回调
     */
    @Override
    public void onRefresh() {
        // Resets to page 1 one second after the pull, running on mHandler's thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                currnetPages = 1;
                getList();
            }
        }, 1000);
    }

    /**
     * 当加载更多被激发时回调
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag and the increment are set together before the request, so either
                // getData or requestFail can undo them.
                isLoadMore = true;
                currnetPages++;
                getList();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Seconds since startTime, rounded down; 95000 ms gives 95, and anything under one second
        // is not passed on.
        long beforeReadTime = System.currentTimeMillis();
        long stopTime = beforeReadTime - startTime;
        long lastTime = stopTime / 1000;

        if (lastTime > 0) {
            //统计当前页面有效操作的时间
            RecordTimesUtils.operatingFeelingTime(lastTime);
        }
        long minute = 0;
        long operatingFeelingTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_FEELING_TIME, 0L);
        // The stored total is sent only when it holds at least 60 seconds. Example: 75 gives 75 /
        // 60 = 1 and is sent, while 59 gives 0 and stays stored.
        if ((operatingFeelingTime != 0)) {
            minute = operatingFeelingTime / 60;
            if (minute >= 1) {
                //网络提交当前页面累计操作的时间
                recordTime("FL", operatingFeelingTime);
            }
        }
    }

    /**
     * 提交当前页面累计的有效操作时间
     */
    public void recordTime(String learningType, long time) {
        // Posts the accumulated seconds as diff, along with the learning type, app version code
        // and device model, as a form body.
        String sessionID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionID);
        params.put("app", "Android");
        params.put("learningType", learningType);
        params.put("diff", time);
        params.put("version", "" + SystemUtil.checkVersionCode());
        params.put("device", SystemUtil.getSystemModel());
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/submitLearningStatistics", params, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj submitSuccessObj) {
                super.onSuccess(url, submitSuccessObj);
                if (null == submitSuccessObj) return;
                int status = submitSuccessObj.getStatus();
                String message = submitSuccessObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // The stored total is cleared only after the server accepts it, so a
                        // failed send leaves it for the next onPause. Any registered refresh
                        // listener is then called with null.
                        LKPrefUtil.clearSP(LKOtherFinalList.OPERATION_FEELING_TIME);
                        RefreshDataInterface.RefreshData mData = RefreshDataInterface.getInstance().getmRefresh();
                        if (mData != null) {
                            mData.onRefreshData(null);
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + RealizeActivity.this.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort("" + RealizeActivity.this.getResources().getString(R.string.string_network_anomaly));
            }
        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
