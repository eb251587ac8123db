/*
 * Shows a paged list of headline news under an optional auto-advancing banner header, and opens a
 * tapped item's mobile HTML path in WebViewActivity. initView inflates the header and attaches a
 * page listener, and initData builds the lists, adapters and banner helper from those views. It
 * then calls getBanner, whose response adds any banners and, in most outcomes, requests page 1 of
 * the list through getList. Refresh and load-more gestures reset or advance currnetPages after a
 * delay and call getList again. getList's callbacks fill mData, toggle load-more and undo the page
 * step on errors. dataUpdating moves the banner one page on qualifying handler messages.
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
import com.velneria.partywork.adapter.NewsListAdapter;
import com.velneria.partywork.app.IBaseFragment;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BannerBean;
import com.velneria.partywork.bean.BannerObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.TouTiaoNewsBean;
import com.velneria.partywork.bean.TouTiaoNewsObj;
import com.velneria.partywork.util.DetailImgurlsUtilMove;
import com.velneria.partywork.view.BannerViewPager;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 新闻头条
 */
public class NewsFragment extends IBaseFragment implements SmoothListView.ISmoothListViewListener {
    private SmoothListView smoothListView;

    //头条集合
    private LinkedList<TouTiaoNewsBean> mData;
    //banner集合
    private ArrayList<BannerBean> bannerBeanList;
    /**
     * Sits inside headView, so it only becomes visible when getBanner adds headView as a list
     * header.
     */
    private BannerViewPager pagerHead;
    //是否加载完所有数据
    private boolean isLastPage;
    //标题
    private TextView tv_desc;
    //导航点
    private LinearLayout ll_point;
    //头部视图
    private View headView;
    //总页数
    private int totlePage = 1;
    //当前页
    private int currnetPages = 1;
    //头条新闻适配器
    private NewsListAdapter newsListAdapter;
    /**
     * Assigned in initData only after getBanner is sent, yet the banner success path notifies it,
     * so it must be in place before that response is handled.
     */
    private BannerAdpter bannerAdapter;

    /**
     * Created in initData over bannerBeanList, ll_point, mHandler and pagerHead; null before that,
     * hence the checks in onPageSelected and onDestroy.
     */
    private DetailImgurlsUtilMove banner;

    @Override
    public int getContentView() {
        return R.layout.fragment_toutiao_item;
    }

    @Override
    public void initView(View v) {
        smoothListView = (SmoothListView) v.findViewById(R.id.smooth_list);
        // Assigns pagerHead, tv_desc and ll_point, so it has to come before the listener below and
        // before initData.
        initHeadView();
        pagerHead.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if (bannerBeanList != null && bannerBeanList.size() > 0) {
                    // The pager position grows without bound as dataUpdating advances it, so it is
                    // folded onto the banner list: with 4 banners, position 9 gives 9 % 4 = 1.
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
        mData = new LinkedList<TouTiaoNewsBean>();
        bannerBeanList = new ArrayList<BannerBean>();
        // getList changes mData only by clear and addAll, followed by notifyDataSetChanged, and
        // never replaces the list.
        newsListAdapter = new NewsListAdapter(getActivity(), mData);
        smoothListView.setAdapter(newsListAdapter);
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        // Must exist before getBanner, because the banner response calls addViewpgPoint and
        // viewpagerTouch on it.
        banner = new DetailImgurlsUtilMove(bannerBeanList, ll_point, mActivity, mHandler, pagerHead);
        // Page 1 makes the first getList, chained from getBanner, clear mData and load from the
        // top.
        currnetPages = 1;
        getBanner();
        bannerAdapter = new BannerAdpter(mActivity, bannerBeanList);
        pagerHead.setAdapter(bannerAdapter);

    }


    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        // Advances the banner only for what equal to 100 with arg1 other than Integer.MAX_VALUE -
        // 1; the new position is wrapped onto bannerBeanList in onPageSelected.
        if (msg.what == 100 && msg.arg1 != Integer.MAX_VALUE - 1) {
            if (null != pagerHead) {
                int currentItem = pagerHead.getCurrentItem();
                pagerHead.setCurrentItem(currentItem + 1);
            }
        }

    }

    @Override
    public void initEvent() {
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows come first: two when banners were loaded, since getBanner fills
                // bannerBeanList and adds headView only together, otherwise one. Without banners,
                // position 3 gives index 2.
                int index = (bannerBeanList != null && bannerBeanList.size() > 0) ? position - 2 : position - 1;
                // Header rows and positions past the data give an out-of-range index and do
                // nothing.
                if (index < 0 || index >= mData.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("WEB_URL", mData.get(index).getMobilHtmlPath());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 获取头条新闻列表
     */
    public void getList(boolean isDialog) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // With no stored session id an empty string is sent.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        params.put("pageNum", currnetPages);
        params.put("SESSIONID", sessionId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findTodayHeadlinesList",
                params, TouTiaoNewsObj.class, new BaseCallBack<TouTiaoNewsObj>(this) {
                    @Override
                    public void onSuccess(String url, TouTiaoNewsObj obj) {
                        super.onSuccess(url, obj);
                        smoothListView.stopRefresh();
                        smoothListView.stopLoadMore();
                        // Page-1 responses drop old rows before the null check, so a refresh that
                        // returns no body ends with an empty list.
                        if (currnetPages == 1) {
                            mData.clear();
                            newsListAdapter.notifyDataSetChanged();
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
                                    // Without a page object the previous totlePage is kept.
                                    totlePage = currentObj.getPages();
                                }
                                ArrayList<TouTiaoNewsBean> listdata = obj.getDataList();
                                if (listdata != null && listdata.size() > 0) {
                                    mData.addAll(listdata);
                                }
                                if (mData.size() == 0) {
                                    LKToastUtil.showToastShort("暂无数据");
                                }
                                // Load-more is disabled once the last page is reached: with 2
                                // pages, loading page 2 turns it off, and page 1 leaves it on.
                                if (totlePage <= currnetPages) {
                                    smoothListView.setLoadMoreEnable(false);
                                } else {
                                    smoothListView.setLoadMoreEnable(true);
                                }
                                newsListAdapter.notifyDataSetChanged();
                                break;
                            // Neither the page nor the data changes on login timeout; exitLogin
                            // takes over.
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                // Undoes the increment from onLoadMore so the same page is
                                // requested next time; page 1 stays at 1.
                                if (currnetPages > 1) {
                                    currnetPages--;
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
                        // After a network failure on page 4, currnetPages goes back to 3 and the
                        // next load-more asks for 4 again.
                        if (currnetPages > 1) {
                            currnetPages--;
                        }
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
                    }
                }, isDialog, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 获取头条轮播图
     */
    public void getBanner() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        // The banner request is always for its first page, with plateName selecting this list's
        // banners.
        params.put("currentPage", 1);
        params.put("plateName", "bnf"); //bnf 头条新闻
        params.put("SESSIONID", sessionId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findBanners",
                params, BannerObj.class, new BaseCallBack<BannerObj>(this) {
                    @Override
                    public void onSuccess(String url, BannerObj obj) {
                        super.onSuccess(url, obj);
                        // getList follows the banner request in every outcome except login timeout
                        // or an unmatched status, including an empty body.
                        if (obj == null) {
                            getList(true);
                            return;
                        }

                        int status = obj.getStatus();
                        String msg = obj.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                ArrayList<BannerBean> listdata = obj.getDataList();
                                // headView is added only when banners came back; this keeps
                                // onItemClick's two-row offset in step with bannerBeanList being
                                // non-empty.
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
                            // Login timeout ends the chain without loading the list.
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
                        // The list still loads with a dialog when the banner request fails.
                        getList(true);
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 头部自动轮播大图
     */
    private void initHeadView() {
        // Inflated with no parent so it can later be passed to addHeaderView.
        headView = LayoutInflater.from(mActivity).inflate(R.layout.layout_recommende_branner, null);
        pagerHead = (BannerViewPager) headView.findViewById(R.id.vp_head);

        tv_desc = (TextView) headView.findViewById(R.id.tv_desc);
        ll_point = (LinearLayout) headView.findViewById(R.id.ll_point);

        // Works only while vp_head's parent in layout_recommende_branner is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pagerHead.getLayoutParams();
        params.width = LKCommonUtil.getScreenWidth(mActivity);
        // Integer arithmetic gives three eighths of the width, e.g. 720 px wide becomes 720 * 3 /
        // 8 = 270 px high.
        params.height = LKCommonUtil.getScreenWidth(mActivity) * 3 / 8;
        pagerHead.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // banner is set only in initData, so it may still be null here.
        if (banner != null) {
            banner.removePriority();
        }
    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay on mHandler, page 1 is reloaded without a dialog; the reset
        // happens inside the delayed task.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                currnetPages = 1;
                getList(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented before the request; the error paths in getList decrement it again if
                // the page fails to load.
                currnetPages++;
                getList(false);
            }
        }, 1000);
    }

}
