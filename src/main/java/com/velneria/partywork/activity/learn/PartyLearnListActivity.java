/*
 * Shows one paged list of learning items of the type given by the launching Intent, and credits
 * time spent on the screen to either the required or the elective counter, chosen by the
 * IS_BX_CLASS extra. getData sends the current page number. Pull-to-refresh resets that number to
 * 1 and load-more advances it, while a failed or rejected request steps it back so the next load
 * asks for the same page. Study time is measured from startLearnTime: onResume sets it, each
 * three-minute credit on touch resets it, and onPause credits the rest.
 */
package com.velneria.partywork.activity.learn;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.NewsDetailVideoActivity;
import com.velneria.partywork.adapter.learn.PartyLearnListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.PartyLearnBean;
import com.velneria.partywork.bean.PartyLearnDataObj;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 类描述：学习列表
 */
@LKContentView(R.layout.activity_party_learn_list)
public class PartyLearnListActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {

    //头布局
    @LKViewInject(R.id.rl_apls_top)
    private JniTopBar rl_apls_top;

    //ListView  学习列表
    @LKViewInject(R.id.lv_apll_learn)
    private SmoothListView smoothListView;

    //集合源
    private ArrayList<PartyLearnBean> mData;
    private PartyLearnListAdapter mAdapter;

    /**
     * A 1-based page index sent to the server; only refresh, load-more and the rollbacks in
     * getData's callbacks change it.
     */
    private int currentPage = 1;
    /**
     * The page count from the last successful reply, or 1 when the reply has no page info; it
     * decides whether load-more stays enabled.
     */
    private int totalPage;

    /**
     * Start of the span not yet credited; set in onResume and again after each three-minute credit
     * in dispatchTouchEvent.
     */
    private long startLearnTime;
    private long touchTime;

    /**
     * Both come from the launching Intent. typeId is sent unchanged in every request and is null
     * when the extra is absent; isBx defaults to false, which selects the elective side.
     */
    private String typeId;
    private boolean isBx;

    @Override
    protected void initData() {
        if (getIntent() != null) {
            typeId = getIntent().getStringExtra("LEARN_TYPE_ID");
            isBx = getIntent().getBooleanExtra("IS_BX_CLASS", false);
        }
        mData = new ArrayList<>();
        mAdapter = new PartyLearnListAdapter(mData, this);
        smoothListView.setAdapter(mAdapter);
        // The first load shows the progress display; later loads from refresh and load-more do
        // not.
        getData(true);
    }

    @Override
    protected void initView() {
        super.initView();
        smoothListView.setSmoothListViewListener(this);
        Intent intent = getIntent();
        if (null != intent) {
            String title = intent.getStringExtra("PARTY_LEARN_TITLE");
            rl_apls_top.setTitle(title);
        }
        rl_apls_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for each touch anywhere on the screen, before the views handle it.
        touchTime = System.currentTimeMillis();
        // Counts whole minutes since the last credit. For example, 200 s elapsed gives 3, so 180 s
        // are credited and the span restarts; 170 s gives 2 and nothing happens.
        long runTime = (touchTime - startLearnTime) / (60 * 1000);
        if (runTime >= 3) {
            if (isBx) {
                //3分钟点击屏幕一次，必修课程运行时间
                RecordTimesUtils.operatingRequiredCourseTime(180);
            } else {
                //3分钟点击屏幕一次，选修课程运行时间
                RecordTimesUtils.operatingElectiveCourseTime(180);
            }
            // Restarting the span here keeps onPause from crediting it twice. Time beyond three
            // minutes before a touch is not added: ten idle minutes followed by a touch credit
            // only 180.
            startLearnTime = System.currentTimeMillis();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击事件
     */
    @LKEvent(value = R.id.lv_apll_learn, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one from mData, so position 1 opens mData index 0.
        int clickPosition = position - 1;
        Intent intent = new Intent(this, NewsDetailVideoActivity.class);
        intent.putStringArrayListExtra("PARTY_VIDEO", mData.get(clickPosition).getVideoPaths());
        intent.putExtra("PARTY_LEARN_WEBVIEW", mData.get(clickPosition).getMobilHtmlPath());
        intent.putExtra("PARTY_LEARN_ID", mData.get(clickPosition).getId());
        intent.putExtra("IS_BX_CLASS", isBx);//是否是必修课
        startActivity(intent);
    }

    /**
     * 获取数据
     */
    private void getData(boolean isShowProgress) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("pageNum", currentPage);
        params.put("typeId", typeId);
        // isBx chooses the level value, and the same flag chooses the counter that study time goes
        // to.
        if (isBx) {
            params.put("level", "lr");
        } else {
            params.put("level", "le");
        }
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findPartyMemberLearns", params, PartyLearnDataObj.class, new BaseCallBack<PartyLearnDataObj>(this) {
            @Override
            public void onSuccess(String url, PartyLearnDataObj response) {
                super.onSuccess(url, response);
                // Both the refresh and the load-more indicators stop on every reply, whichever of
                // them started the request.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // A first-page reply replaces the list. The list is emptied before the null check,
                // so a null reply after a refresh leaves it empty.
                if (currentPage == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (null == response) {
                    return;
                }
                int status = response.getStatus();
                String msg = response.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean pageInfo = response.getPageInfo();
                        if (null != pageInfo) {
                            totalPage = pageInfo.getPages();
                            LKLogUtil.e("总页数===" + totalPage);
                        } else {
                            totalPage = 1;
                        }
                        ArrayList<PartyLearnBean> dataList = response.getDataList();
                        // A missing or empty page adds nothing, and the toast below appears only
                        // when the whole list is still empty.
                        if (null != dataList && dataList.size() > 0) {
                            mData.addAll(dataList);
                        }
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }
                        // For example, 3 pages with currentPage 3 turns load-more off, while
                        // currentPage 2 leaves it on.
                        if (totalPage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case StatusUtils.LOGIN_OVERTIME://用户登录过期时
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again; page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                if (currentPage > 1) {
                    currentPage--;
                }
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, isShowProgress, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onRefresh() {
        // 刷新数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to 1 makes the reply replace the list instead of adding to it.
                currentPage = 1;
                getData(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        //加载更多
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number advances before the request, and the failure paths step it back.
                currentPage++;
                getData(false);
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Credits the whole seconds since the last credit or resume. For example, a pause 95 s
        // after onResume adds 95, and a pause within the first second adds nothing.
        long runTime = (System.currentTimeMillis() - startLearnTime) / 1000;
        if (runTime > 0) {
            if (isBx) {
                //退出详情界面，必修课程运行时间
                RecordTimesUtils.operatingRequiredCourseTime(runTime);
            } else {
                //退出详情界面，选修课程运行时间
                RecordTimesUtils.operatingElectiveCourseTime(runTime);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the span so that time spent behind other screens is not counted.
        startLearnTime = System.currentTimeMillis();
    }
}
