/*
 * Shows a paged list of speech entries under an optional auto-advancing banner header, and opens a
 * tapped entry's mobile HTML path in WebViewActivity. initView builds the header and its page
 * listener, and initData uses those views to create the lists and adapters. initData then starts a
 * chain: getBanner posts first and, in most outcomes, calls getList for page 1. Pull-to-refresh
 * and load-more post a delayed task that resets or advances currentPage and calls getList.
 * getList's callbacks stop the list's spinners, merge rows into latestSpeechList and decide
 * whether more pages may be loaded. dataUpdating steps the banner forward one page for qualifying
 * handler messages.
 */
package com.velneria.partywork.fragement.toutiao;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.WebViewActivity;
import com.velneria.partywork.adapter.BannerAdpter;
import com.velneria.partywork.adapter.LatestSpeechAdapter;
import com.velneria.partywork.app.IBaseFragment;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BannerBean;
import com.velneria.partywork.bean.BannerObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.LatestSpeechBean;
import com.velneria.partywork.bean.LatestSpeechObj;
import com.velneria.partywork.util.DetailImgurlsUtilMove;
import com.velneria.partywork.view.BannerViewPager;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 最新讲话
 */
public class LatestSpeechFragment extends IBaseFragment implements SmoothListView.ISmoothListViewListener {

    private SmoothListView smoothListView;

    //讲话集合
    private ArrayList<LatestSpeechBean> latestSpeechList;
    //banner集合
    private ArrayList<BannerBean> bannerBeanList;
    /**
     * Lives in headView rather than the fragment layout, so it is only on screen once getBanner
     * adds headView to the list.
     */
    private BannerViewPager pagerHead;

    //标题
    private TextView tv_desc;
    //导航点
    private LinearLayout ll_point;
    //头部视图
    private View headView;
    //总页数
    private int totlePage = 1;
    //当前页
    private int currentPage = 1;
    //最新讲话适配器
    private LatestSpeechAdapter latestSpeechAdapter;
    /**
     * Created in initData after getBanner has been issued; the banner success path calls
     * notifyDataSetChanged on it, so it has to be set before that response is handled.
     */
    private BannerAdpter bannerAdapter;

    /**
     * Built in initData from bannerBeanList, ll_point, mHandler and pagerHead; it stays null until
     * initData runs, which is why onPageSelected and onDestroy check it.
     */
    private DetailImgurlsUtilMove banner;

    @Override
    public int getContentView() {
        return R.layout.fragment_toutiao_item;
    }

    @Override
    public void initView(View v) {
        smoothListView = (SmoothListView) v.findViewById(R.id.smooth_list);
        // Must run before the listener is attached, because it is what assigns pagerHead, tv_desc
        // and ll_point.
        initHeadView();
        pagerHead.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if (bannerBeanList != null && bannerBeanList.size() > 0) {
                    // Positions keep growing as dataUpdating steps forward, so the index wraps:
                    // with 3 banners, page 7 maps to 7 % 3 = 1, the second banner's title and dot.
                    int currentItemHead = arg0 % bannerBeanList.size();
                    tv_desc.setText(bannerBeanList.get(currentItemHead).getTitle());
                    if (banner != null) {
                        banner.changeColorVpgPoint(currentItemHead);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void initData() {
        latestSpeechList = new ArrayList<LatestSpeechBean>();
        bannerBeanList = new ArrayList<BannerBean>();
        // getList only clears or adds to latestSpeechList and then notifies this adapter; it never
        // assigns a new list.
        latestSpeechAdapter = new LatestSpeechAdapter(getActivity(), latestSpeechList);
        smoothListView.setAdapter(latestSpeechAdapter);
        // Built before getBanner so that the banner response can call addViewpgPoint and
        // viewpagerTouch on it.
        banner = new DetailImgurlsUtilMove(bannerBeanList, ll_point, mActivity, mHandler, pagerHead);
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        // Starting at page 1 makes the first getList, chained from the banner response, clear the
        // list and load from the top.
        currentPage = 1;
        getBanner();
        bannerAdapter = new BannerAdpter(mActivity, bannerBeanList);
        pagerHead.setAdapter(bannerAdapter);
    }


    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        // Only messages whose what is 100 and whose arg1 is not Integer.MAX_VALUE - 1 advance the
        // banner; each moves pagerHead one page forward, and onPageSelected wraps the new position
        // onto bannerBeanList.
        if (msg.what == 100 && msg.arg1 != Integer.MAX_VALUE - 1) {
            if (null != pagerHead) {
                int currentItem = pagerHead.getCurrentItem();
                pagerHead.setCurrentItem(currentItem + 1);
            }
        }

    }

    /**
     * 头部自动轮播大图
     */
    private void initHeadView() {
        // Inflated without a parent so it can be handed to addHeaderView later.
        headView = LayoutInflater.from(mActivity).inflate(R.layout.layout_recommende_branner, null);
        pagerHead = (BannerViewPager) headView.findViewById(R.id.vp_head);

        tv_desc = (TextView) headView.findViewById(R.id.tv_desc);
        ll_point = (LinearLayout) headView.findViewById(R.id.ll_point);

        // The cast requires vp_head's parent in this layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pagerHead.getLayoutParams();
        params.width = LKCommonUtil.getScreenWidth(mActivity);
        // Height is three eighths of the screen width with integer division, e.g. a 1080 px wide
        // screen gives 1080 * 3 / 8 = 405 px.
        params.height = LKCommonUtil.getScreenWidth(mActivity) * 3 / 8;
        pagerHead.setLayoutParams(params);
    }

    @Override
    public void initEvent() {
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows before the first speech are headers: two when banners were loaded, because
                // getBanner adds headView and fills bannerBeanList only then, otherwise one. With
                // banners, position 5 gives index 3.
                int index = (bannerBeanList != null && bannerBeanList.size() > 0) ? position - 2 : position - 1;
                // Taps on header rows or past the end give an index outside the list and are
                // ignored.
                if (index < 0 || index >= latestSpeechList.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("WEB_URL", latestSpeechList.get(index).getMobilHtmlPath());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 获取最新讲话列表
     */
    public void getList(boolean isDialog) {
        HashMap<String, Object> params = new HashMap<>();
        // An empty string is sent when no session id is stored.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        params.put("pageNum", currentPage);
        params.put("SESSIONID", sessionId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findSpeechHeadlinesList",
                params, LatestSpeechObj.class, new BaseCallBack<LatestSpeechObj>(this) {

                    @Override
                    public void onSuccess(String url, LatestSpeechObj obj) {
                        super.onSuccess(url, obj);
                        smoothListView.stopRefresh();
                        smoothListView.stopLoadMore();
                        // A page-1 response clears old rows first, even when obj turns out to be
                        // null, so a refresh with no body leaves the list empty.
                        if (currentPage == 1) {
                            latestSpeechList.clear();
                            latestSpeechAdapter.notifyDataSetChanged();
                        }
                        if (obj == null) {
                            return;
                        }

                        int status = obj.getStatus();
                        String msg = obj.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                CurrentPageObjBean currentObj = obj.getCurrentPageObj();
                                if (currentObj != null) {
                                    // totlePage keeps its last value when the response has no page
                                    // object.
                                    totlePage = currentObj.getPages();
                                }
                                ArrayList<LatestSpeechBean> listdata = obj.getDataList();
                                if (listdata != null && listdata.size() > 0) {
                                    latestSpeechList.addAll(listdata);
                                }
                                if (latestSpeechList.size() == 0) {
                                    LKToastUtil.showToastShort("暂无数据");
                                }
                                // Load-more stays on only while pages remain: with 4 pages, page 3
                                // keeps it on and page 4 turns it off.
                                if (totlePage <= currentPage) {
                                    smoothListView.setLoadMoreEnable(false);
                                } else {
                                    smoothListView.setLoadMoreEnable(true);
                                }
                                latestSpeechAdapter.notifyDataSetChanged();
                                break;
                            // Login timeout leaves currentPage and the list as they are and hands
                            // over to exitLogin.
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                // Steps back the page that onLoadMore advanced, so the next
                                // load-more asks for the same page again; page 1 is never lowered.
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
                        smoothListView.stopRefresh();
                        smoothListView.stopLoadMore();
                        // Same rollback as for an abnormal status: after a failed load of page 3,
                        // currentPage returns to 2 and the next load-more retries 3.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
                    }

                }, isDialog, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 获取头部轮播图
     */
    public void getBanner() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        // The banner request always asks for the first page; plateName picks the banner set for
        // this list.
        params.put("currentPage", 1);
        params.put("plateName", "bls"); //bls 最新讲话
        params.put("SESSIONID", sessionId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findBanners",
                params, BannerObj.class, new BaseCallBack<BannerObj>(this) {
                    @Override
                    public void onSuccess(String url, BannerObj obj) {
                        super.onSuccess(url, obj);
                        // The list is loaded after the banner request in every outcome except
                        // login timeout or an unmatched status, so even an empty body leads to
                        // getList.
                        if (obj == null) {
                            getList(true);
                            return;
                        }

                        int status = obj.getStatus();
                        String msg = obj.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                ArrayList<BannerBean> listdata = obj.getDataList();
                                // headView is added only when banners arrived, which is what makes
                                // the header offset in onItemClick two instead of one.
                                if (listdata != null && listdata.size() > 0) {
                                    bannerBeanList.addAll(listdata);
                                    banner.addViewpgPoint();
                                    banner.viewpagerTouch();
                                    tv_desc.setText(listdata.get(0).getTitle());
                                    smoothListView.addHeaderView(headView);
                                }
                                bannerAdapter.notifyDataSetChanged();
                                getList(true);
                                break;
                            // No list request follows a login timeout.
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                getList(true);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
                        // A failed banner request still loads the list, with a dialog like the
                        // initial load.
                        getList(true);
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // banner is only assigned in initData, hence the null check.
        if (banner != null) {
            banner.removePriority();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh waits 1000 ms on mHandler, then reloads page 1 without a dialog; the page is
        // reset inside the task, not when the gesture happens.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                currentPage = 1;
                getList(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request; getList's error paths step it back if
                // loading fails.
                currentPage++;
                getList(false);
            }
        }, 1000);
    }
}
