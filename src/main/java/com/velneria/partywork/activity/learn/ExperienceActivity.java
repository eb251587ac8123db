/*
 * Lists experience entries page by page in a pull-to-refresh list. Each request goes through
 * LKHttp.post as form data with an inline callback. The callback stops the spinners, clears the
 * list when page 1 was requested, appends the returned rows, and enables load-more while pages
 * remain. currentPage is shared by the refresh and load-more listeners, the callback and
 * onActivityResult; the listeners change it before requesting, and the callback rolls it back
 * after an abnormal reply or a failure. onActivityResult reloads from page 1 when request code 500
 * returns with result code 500.
 */
package com.velneria.partywork.activity.learn;

import android.content.Intent;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.learn.ExperienceAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.ExperienceExamineEntity;
import com.velneria.partywork.bean.response.ExperienceExamineResponseObj;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_micro_perception_examine)
public class ExperienceActivity extends PartyBaseActivity
        implements SmoothListView.ISmoothListViewListener {

    @LKViewInject(R.id.lv_ampe)
    private SmoothListView lv_ampe;
    @LKViewInject(R.id.rl_ampe_top)
    private JniTopBar rl_ampe_top;
    private ExperienceAdapter mAdapter;
    private int currentPage = 1;
    /**
     * The adapter holds this same list instance, which is only cleared and appended to.
     */
    private ArrayList<ExperienceExamineEntity> mData;
    /**
     * Page count from the latest successful reply; it starts at 1 and falls back to 1 when a reply
     * has no page info.
     */
    private int totlePage = 1;

    @Override
    protected void initView() {
        super.initView();
        // The activity receives the refresh and load-more callbacks from the list.
        lv_ampe.setSmoothListViewListener(this);
        rl_ampe_top.setTitle(getResources().getString(R.string.string_feel_examine));
        // Only the left button does anything, closing the screen; the right button is a no-op.
        rl_ampe_top.setEventInterface(new JniTopBar.EventInterface() {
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
    public void onRefresh() {
        // After a one-second delay, page 1 is reloaded without the loading indicator.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getData(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is increased before the request; the callback lowers it again after an
                // abnormal reply or a failure.
                currentPage++;
                getData(false);
            }
        }, 1000);
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        mAdapter = new ExperienceAdapter(mData, this);
        lv_ampe.setAdapter(mAdapter);
        // The first load shows the loading indicator, unlike refresh and load-more.
        getData(true);
    }

    /**
     * Takes a boolean, so it does not override the base class's getData(Message); it sends the
     * current page with the session id, and showLoading goes through to LKHttp.post.
     */
    private void getData(boolean showLoading) {
        // The session id is an empty string if none is stored.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("pageNum", currentPage);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findExperienceListByPartyBranch", params, ExperienceExamineResponseObj.class,
                new BaseCallBack<ExperienceExamineResponseObj>(this) {
                    @Override
                    public void onSuccess(String url, ExperienceExamineResponseObj obj) {
                        super.onSuccess(url, obj);
                        lv_ampe.stopRefresh();
                        lv_ampe.stopLoadMore();
                        // The list is cleared before the null check, so a null reply to a page-1
                        // request still leaves the list empty.
                        if (currentPage == 1) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (obj == null) {
                            return;
                        }
                        int status = obj.getStatus();
                        String errorStr = obj.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                CurrentPageObjBean pageInfoObj = obj.getPageInfo();
                                if (pageInfoObj != null) {
                                    totlePage = pageInfoObj.getPages();
                                } else {
                                    totlePage = 1;
                                }
                                ArrayList<ExperienceExamineEntity> dataList = obj.getDataList();
                                // A null or empty page adds no rows.
                                if (dataList != null && dataList.size() > 0) {
                                    mData.addAll(dataList);
                                }
                                // The toast appears only when the whole list is empty; an empty
                                // later page after earlier rows shows nothing.
                                if (mData.size() == 0) {
                                    LKToastUtil.showToastShort("暂无更多数据!");
                                }
                                // When the current page reaches the reported page count, load-more
                                // is switched off, e.g. page 2 of 2.
                                if (totlePage <= currentPage) {
                                    lv_ampe.setLoadMoreEnable(false);
                                } else {
                                    lv_ampe.setLoadMoreEnable(true);
                                }
                                mAdapter.notifyDataSetChanged();
                                break;
                            case StatusUtils.LOGIN_OVERTIME:
                                // On a session timeout the user gets the timeout toast and is
                                // logged out; the page number is not rolled back in this case.
                                LKToastUtil.showToastShort(""
                                        + getResources().getString(R.string.string_login_overtime));
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                // Only an abnormal status rolls the page back, so the next
                                // load-more asks for the same page again.
                                if (currentPage > 1) {
                                    currentPage--;
                                }
                                LKToastUtil.showToastShort(errorStr);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        lv_ampe.stopRefresh();
                        lv_ampe.stopLoadMore();
                        // A transport failure undoes the page increment and shows the
                        // network-anomaly toast.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(""
                                + getResources().getString(R.string.string_network_anomaly));
                    }
                }, showLoading, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 500 with result code 500 reloads the list from page 1 with the
            // loading indicator; every other combination is ignored.
            case 500:
                switch (resultCode) {
                    case 500:
                        currentPage = 1;
                        getData(true);
                        break;
                }
        }
    }
}
