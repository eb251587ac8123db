/*
 * Shows a paged list of party-discipline study items and records how long the user stays on the
 * screen. The list request goes through LKPostRequest with mHandler, and replies come back through
 * the getData(Message) and requestFail(Message) overrides, where currentPage is kept or rolled
 * back as in the other list screens. Time tracking uses startTime: onResume resets it, each touch
 * after three or more minutes records a 180-second block and restarts the clock, and onPause
 * records the remaining seconds. onPause then reads the stored total and, when it is at least 60,
 * submits it as type "PD". A successful submit clears that stored total and notifies any
 * registered refresh listener.
 */
package com.velneria.partywork.activity.learn;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.learn.DisciplineAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.PartyDisciplineBean;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.util.SystemUtil;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.log.LogOperate;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

//党纪学习教育界面
@LKContentView(R.layout.activity_party_discipline)
public class PartyDisciplineActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;//返回按钮

    @LKViewInject(R.id.titel)
    private TextView tv_title;//标题
    @LKViewInject(R.id.lv_party_discipline)
    private SmoothListView smoothListView;//列表
    private DisciplineAdapter mAdapter;//适配器
    /**
     * Created with the field so it exists before the adapter is built around it in initData.
     */
    private ArrayList<PartyDisciplineBean.PageInfoDTO.ListDTO> mDataList = new ArrayList<>();//数据集合
    private int currentPage = 1;//当前页
    /**
     * Starts at 0 until a reply with page info arrives. With 0 and currentPage 1, load-more is
     * disabled after the first success.
     */
    private int totalPage;//总页数

    /**
     * Time of the latest touch event, used only to measure the gap since startTime.
     */
    private long touchTime;//触摸的时间
    /**
     * Start of the current timing window. onResume sets it, and it restarts after each 180-second
     * block is recorded.
     */
    private long startTime;//记录操作的时长

    //初始化
    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("党纪学习教育");
        rl_back.setVisibility(View.VISIBLE);
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);

    }

    @Override
    protected void initData() {
        // The loader opened here is closed in both getData(Message) and requestFail, whichever the
        // handler delivers.
        showLoder();//显示提示框
        // getData(Message) uses mAdapter, so the adapter must be set before the handler delivers a
        // reply.
        requestData();
        mAdapter = new DisciplineAdapter(mDataList, this);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchTime = System.currentTimeMillis();
        // Integer division floors to whole minutes. A 170,000 ms gap gives 2, which only logs, and
        // 200,000 ms gives 3, which records 180 seconds.
        long minutes = (touchTime-startTime)/60000;
        // Any gap of three minutes or more records exactly 180 seconds, so a seven-minute gap also
        // counts as 180 before the clock restarts.
        if (minutes >= 3) {
//超过三分钟记录三分钟时长
            RecordTimesUtils.operatingPartyRegulationTime(180);

            startTime = System.currentTimeMillis();
        }else {

            LogOperate.e("触摸时长小于三分钟===================================="+(touchTime-startTime)/60000);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting here keeps time spent paused or in another screen out of the next
        // measurement.
        startTime = System.currentTimeMillis();

    }

    //请求数据网络请求数据
    private void requestData() {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        // Title and state are always sent empty; only the session and page number vary.
        map.put("title", "");
        map.put("state", "");
        map.put("pageNum", currentPage);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/partyDiscipline/findlist", map, PartyDisciplineBean.class, false);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resets to page 1 after a 1000 ms delay. The rows are cleared only when the
                // page-1 reply arrives in getData(Message).
                currentPage = 1;
                requestData();
            }
        }, 1000);
    }

    //添加事件
    @LKEvent(value = R.id.back)
    private void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Increments before the request. requestFail and an abnormal reply both lower it
                // again when it is above 1.
                currentPage++;
                requestData();
            }
        }, 1000);
    }

    //列表点击事件
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_party_discipline)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of mDataList indices, so position 1 opens index 0.
        int currentPos = position-1;
        Intent intent = new Intent(this, LearnWebActivity.class);
        intent.putExtra("MSG_NOTICE_WEB_URL", mDataList.get(currentPos).getMobilHtmlPath());
        // The key begins with a space, and the receiving screen must read it with exactly that
        // string.
        intent.putExtra(" DISCIPLINE_LIST_ID", mDataList.get(currentPos).getId());
        startActivity(intent);
    }

    //获取网络请求到的消息
    @Override
    protected void getData(Message msg) {
        // Loader and refresh indicators are stopped for every message, even one whose object isn't
        // a PartyDisciplineBean.
        super.getData(msg);
        dismissLoder();//隐藏提示框
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (msg.obj instanceof PartyDisciplineBean) {
            // Page-1 replies drop the old rows first, so a refresh replaces the list instead of
            // appending to it.
            if (currentPage == 1) {
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
            }
            PartyDisciplineBean obj = (PartyDisciplineBean) msg.obj;
            if (obj == null) {
                return;
            }
            int status = obj.getStatus();
            String message = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    PartyDisciplineBean.PageInfoDTO pageInfo = obj.getPageInfo();
                    // Without page info, totalPage keeps its previous value and no rows are added.
                    if (pageInfo != null ) {
                        totalPage = pageInfo.getPages();
                    }
                    // The page's rows come from pageInfo.getList(), cast to ArrayList before they
                    // are appended.
                    ArrayList<PartyDisciplineBean.PageInfoDTO.ListDTO> dataList = pageInfo != null ? (ArrayList<PartyDisciplineBean.PageInfoDTO.ListDTO>)pageInfo.getList() : null;
                    if (dataList != null && dataList.size() > 0) {
                        mDataList.addAll(dataList);
                    }
                    if (mDataList.size() == 0) {
                        LKToastUtil.showToastShort("暂无数据");

                    }

                    // For example, totalPage=4 with currentPage=4 disables load-more, while
                    // currentPage=2 keeps it on.
                    if (totalPage<= currentPage) {
                        smoothListView.setLoadMoreEnable(false);//没有更多的数据了
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME://未经过验证
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                    PartyApplication.getInstance().exitLogin();

                    break;
                case StatusUtils.REQUEST_ABNORMAL://错误码
                    // Lowers the page so the next load-more asks for the same page again.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    LKToastUtil.showToastShort(message);

                    break;

            }
        }
    }

    //提交用户最后在哪儿页面停留的时间
    @Override
    protected void onPause() {
        super.onPause();
        // Whole seconds since startTime. A 95,500 ms stay gives 95, and anything under one second
        // gives 0 and is skipped.
        long textTime = (System.currentTimeMillis() - startTime) / 1000;
        if (textTime > 0) {
//退出页面后记录剩余的时间
            RecordTimesUtils.operatingPartyRegulationTime(textTime);

        }
        // Reads the stored total under OPERATION_PARTY_DISCIPLINE_TIME, with 0 when nothing is
        // stored.
        long operatingTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_PARTY_DISCIPLINE_TIME, 0);
        LogOperate.e("学习时长===================================="+operatingTime) ;

        if (operatingTime != 0) {

            // Integer division makes this a 60-second threshold: 59 gives 0 and isn't sent, while
            // 125 gives 2 and the full 125 is submitted.
            if (operatingTime / 60 >= 1) {
//如果学习时长不少于1分钟，就提交学习时长
                recordTime("PD", operatingTime);


            }

        }

    }

    /**
     * 记录学习时长
     *
     * @param learningType 学习类型
     * @param diff         时长
     */
    public void recordTime(String learningType, long diff) {
        // Sends the learning type and duration, together with the platform name, app version code
        // and device model, as a form body.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap mapdata = new HashMap<>();
        mapdata.put("SESSIONID", sessionId);
        mapdata.put("app", "Android");
        mapdata.put("learningType", learningType);//学习类型PD:党纪学习教育
        mapdata.put("diff", diff);//学习时长
        mapdata.put("version", SystemUtil.checkVersionCode() + "");//版本号
        mapdata.put("device", SystemUtil.getSystemModel());//手机型号
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/submitLearningStatistics", mapdata, SubmitSuccessObj.class,
                new BaseCallBack<SubmitSuccessObj>(this) {
                    @Override
                    public void onSuccess(String url, SubmitSuccessObj obj) {
                        super.onSuccess(url, obj);
                        if (obj == null) {
                            return;
                        }
                        int status = obj.getStatus();
                        String msg = obj.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                // The stored total is cleared only on success. After a failure it
                                // stays, and the next onPause submits it again along with any
                                // newly recorded time.
                                LKPrefUtil.clearSP(LKOtherFinalList.OPERATION_PARTY_DISCIPLINE_TIME);
                                // The listener is fetched from the RefreshDataInterface singleton
                                // and may be unset, so it is null-checked before it is told to
                                // refresh with a null argument.
                                RefreshDataInterface.RefreshData mRefresh = RefreshDataInterface.getInstance().getmRefresh();
                                if (mRefresh != null) {
                                    mRefresh.onRefreshData(null);

                                }
                                break;
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
                    }
                }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    protected void requestFail(Message msg) {
        // Closes the loader opened in initData, rolls back a load-more page, and stops both
        // indicators so the list can be pulled again.
        dismissLoder();
        if (currentPage > 1) {
            currentPage--;
        }
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        LKToastUtil.showToastShort( getResources().getString(R.string.string_network_anomaly)+"");
    }
}
