/*
 * Shows a paged list of branch activities under an optional banner carousel, loaded from two posts
 * to the same list endpoint. `initView` builds the list and the banner header, and `initData`
 * wires the adapters and calls `getBanner`. Apart from login timeout, every outcome of the banner
 * request then calls `getList(true)`. `getList` loads the page held in `currentPager`, and
 * pull-to-refresh, load-more and external refresh calls change that page before reloading. Handler
 * messages advance the carousel, send a praise vote or show the shared prompt dialog. `onDestroy`
 * releases the helpers and singletons this fragment registered with.
 */
package com.velneria.partywork.fragement.toutiao;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.NewsDetailVideoActivity;
import com.velneria.partywork.adapter.BannerAdpter;
import com.velneria.partywork.adapter.BreachActivitiesAdapter;
import com.velneria.partywork.app.IBaseFragment;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BannerBean;
import com.velneria.partywork.bean.BannerObj;
import com.velneria.partywork.bean.BranchActivityBean;
import com.velneria.partywork.bean.BranchActivityObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.chat.db.InviteMessgeDao;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.DetailImgurlsUtilMove;
import com.velneria.partywork.view.BannerViewPager;
import com.velneria.partywork.view.DialogPrompt;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * @desc   :基层活动界面
 */

public class BranchActivitiesFragment extends IBaseFragment implements SmoothListView.ISmoothListViewListener, RefreshDataInterface.RefreshData {
    private SmoothListView smoothListView;
    private BreachActivitiesAdapter breachActivitiesAdapter;
    private View headView;
    private BannerViewPager pagerHead;
    private TextView tv_desc;
    private LinearLayout ll_point;
    private InviteMessgeDao invite;
    /**
     * Total page count reported by the server; it starts at 1 and is compared with `currentPager`
     * after each successful load to decide whether load-more stays enabled.
     */
    private int totlePage = 1;
    /**
     * Page number sent as pageNum: refresh sets it to 1, load-more increments it before the
     * request, and an abnormal response or a failure steps it back while it is above 1.
     */
    private int currentPager = 1;
    /**
     * The same list instance is handed to the banner helper and to `BannerAdpter`, so one `addAll`
     * followed by `notifyDataSetChanged` updates both; a non-empty list also tells the item-click
     * handler that the banner header is present.
     */
    private ArrayList<BannerBean> mBannerList = new ArrayList<BannerBean>();
    /**
     * The adapter holds this exact reference, so every clear or `addAll` must be followed by
     * `notifyDataSetChanged` for the rows to change on screen.
     */
    private ArrayList<BranchActivityBean> branchActivityList;
    private DetailImgurlsUtilMove banner;
    private BannerAdpter bannerAdapter;
    /**
     * Stores `arg2` from the 900 and 901 messages.
     */
    private int mPosotion;

    @Override
    public int getContentView() {
        return R.layout.fragment_toutiao_item;
    }


    /**
     * `mHandler` is given to the banner helper and the list adapter in `initData`, so messages
     * they post arrive here on the handler's thread.
     */
    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        switch (msg.what) {
            case 100:
                // Message 100 moves the carousel forward one page unless `arg1` equals
                // `Integer.MAX_VALUE - 1`.
                if (msg.arg1 == Integer.MAX_VALUE - 1) {
                } else {
                    if (pagerHead != null) {
                        pagerHead.setCurrentItem(pagerHead.getCurrentItem() + 1);
                    }
                }
                break;
            case 900:
                // Message 900 carries the activity id in `obj`; a non-String or empty id sends no
                // vote request.
                if (msg.obj instanceof String) {
                    String branchActivityId = (String) msg.obj;
                    mPosotion = msg.arg2;
                    if (!TextUtils.isEmpty(branchActivityId)) {
                        getDZ(branchActivityId);
                    }
                }
                break;
            case 901:
                mPosotion = msg.arg2;
                // The dialog is the shared instance set up in `initData` with the forward string
                // resource.
                DialogPrompt.getInstance().showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView(View view) {
        //上拉刷新
        smoothListView = (SmoothListView) view.findViewById(R.id.smooth_list);
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        // Registers this fragment as the single receiver of `RefreshDataInterface`, which leads to
        // `onRefreshData` reloading page 1.
        RefreshDataInterface.getInstance().setRefreshData(this);
        // Must run before the listener below and before `initData`, because `pagerHead`, `tv_desc`
        // and `ll_point` are created here.
        initHeadView();
        pagerHead.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (mBannerList != null && mBannerList.size() > 0) {
                    // The modulo maps any pager position onto the banner list; for example,
                    // position 7 with 3 banners shows the title of banner 1 and highlights dot 1.
                    int index = position % mBannerList.size();
                    tv_desc.setText(mBannerList.get(index).getTitle());
                    if (banner != null) {
                        banner.changeColorVpgPoint(index);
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
        // The helper gets the dot container, the handler and the pager, so the header views must
        // already exist.
        banner = new DetailImgurlsUtilMove(mBannerList, ll_point, mActivity,mHandler, pagerHead);
        branchActivityList = new ArrayList<BranchActivityBean>();
        invite = new InviteMessgeDao(getActivity());
        breachActivitiesAdapter = new BreachActivitiesAdapter(mActivity, branchActivityList, mHandler);
        smoothListView.setAdapter(breachActivitiesAdapter);
        // The banner request starts here, and its callback in turn loads the first list page.
        getBanner();
        DialogPrompt.getInstance().initDialog(mActivity, mActivity.getResources().getString(R.string.string_farword_branch));
        // Wraps the same `mBannerList`, so banners added later by the banner callback show up
        // after its `notifyDataSetChanged`.
        bannerAdapter = new BannerAdpter(mActivity, mBannerList);
        pagerHead.setAdapter(bannerAdapter);

    }

    private void initHeadView() {
        // Inflated without a parent; it only enters the list when `getBanner` receives at least
        // one banner.
        headView = LayoutInflater.from(mActivity).inflate(R.layout.layout_recommende_branner, null);
        pagerHead = (BannerViewPager) headView.findViewById(R.id.vp_head);
        tv_desc = (TextView) headView.findViewById(R.id.tv_desc);
        ll_point = (LinearLayout) headView.findViewById(R.id.ll_point);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pagerHead.getLayoutParams();
        layoutParams.width = LKCommonUtil.getScreenWidth(mActivity);
        // The carousel takes the full screen width with a 3:8 height ratio; for example, 1080 px
        // wide gives 405 px high.
        layoutParams.height = (LKCommonUtil.getScreenWidth(mActivity)) * 3 / 8;
        pagerHead.setLayoutParams(layoutParams);
    }


    @Override
    public void initEvent() {
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One list position before the data rows is always skipped, plus one more when the
                // banner header was added. For example, position 3 with banners maps to item 1,
                // and without banners to item 2. Out-of-range positions, such as header clicks,
                // are ignored.
                int index = (mBannerList != null && mBannerList.size() > 0) ? position - 2 : position - 1;
                if (index < 0 || index >= branchActivityList.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), NewsDetailVideoActivity.class);
                // Both branches put the same extras and differ only in the offset. The web page
                // address is the server resource base followed by the item's mobile HTML path.
                if (mBannerList != null && mBannerList.size() > 0) {
                    //预防有头布局
                    intent.putStringArrayListExtra("VIDEO_PATH", (ArrayList<String>) branchActivityList.get(position - 2).getVideoPaths());
                    intent.putExtra("VIDEO_VEBVIEW", "http://203.0.113.9:8087/res/" + branchActivityList.get(position - 2).getMobilHtmlPath());
                    intent.putExtra("VIDEO_ISPRAISE", branchActivityList.get(position - 2).getIsDoed());
                    intent.putExtra("BRANCHCREATTIME", branchActivityList.get(position - 2).getShowCreateTime());
                    intent.putExtra("DZID", branchActivityList.get(position - 2).getId());
                    intent.putExtra("IS_ACTIVITIS", true);
                } else {
                    intent.putStringArrayListExtra("VIDEO_PATH", (ArrayList<String>) branchActivityList.get(position - 1).getVideoPaths());
                    intent.putExtra("VIDEO_VEBVIEW", "http://203.0.113.9:8087/res/" + branchActivityList.get(position - 1).getMobilHtmlPath());
                    intent.putExtra("VIDEO_ISPRAISE", branchActivityList.get(position - 1).getIsDoed());
                    intent.putExtra("DZID", branchActivityList.get(position - 1).getId());
                    intent.putExtra("BRANCHCREATTIME", branchActivityList.get(position - 1).getShowCreateTime());
                    intent.putExtra("IS_ACTIVITIS", true);
                }
                getActivity().startActivity(intent);
            }
        });
        DialogPrompt.getInstance().setEventInterface(new DialogPrompt.EventInterface() {

            @Override
            public void okOnClick() {

            }

            @Override
            public void cancleOnClick() {

            }
        });
    }

    /**
     * <点赞投票>
     */
    private void getDZ(final String dzId) {
        Map<String, Object> params = new HashMap<String, Object>();
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        params.put("SESSIONID", sessionId);
        params.put("branchActivityId", dzId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/pointPraiseBranchActivity", params, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj submitSuccessObj) {
                super.onSuccess(url, submitSuccessObj);
                if (submitSuccessObj == null) return;
                int status = submitSuccessObj.getStatus();
                String msg = submitSuccessObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        for (BranchActivityBean bean : branchActivityList) {
                            if (dzId.equals(bean.getId())) {
                                bean.setIsDoed(1);
                            }
                        }
                        breachActivitiesAdapter.notifyDataSetChanged();
                        LKToastUtil.showToastShort("投票成功!");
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
                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    /**
     * `isWait` is passed straight to `LKHttp.post`. Pull-to-refresh and load-more pass false,
     * while the initial load and external refresh pass true.
     */
    public void getList(boolean isWait) {
        Map<String, Object> params = new HashMap<String, Object>();
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        params.put("pageNum", currentPager);
        params.put("SESSIONID", sessionId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findActivityHeadlinesList", params, BranchActivityObj.class, new BaseCallBack<BranchActivityObj>(this) {
            @Override
            public void onSuccess(String url, BranchActivityObj branchActivityObj) {
                super.onSuccess(url, branchActivityObj);
                // Both indicators are stopped first, so they end even when the response is null or
                // its status is not handled.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // Page 1 clears the old rows before the null check, so a null response to a
                // refresh leaves the list empty.
                if (currentPager == 1) {
                    branchActivityList.clear();
                    breachActivitiesAdapter.notifyDataSetChanged();
                }
                if (branchActivityObj == null) return;
                int status = branchActivityObj.getStatus();
                String msg = branchActivityObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean currentPageObj = branchActivityObj.getCurrentPageObj();
                        if (currentPageObj != null) {
                            totlePage = currentPageObj.getPages();
                        }
                        ArrayList<BranchActivityBean> dataList = branchActivityObj.getDataList();
                        if (dataList != null && dataList.size() > 0) {
                            branchActivityList.addAll(dataList);
                        }
                        // The "no data" toast checks the whole accumulated list, not just this
                        // page, so it only appears when nothing at all is loaded.
                        if (branchActivityList.size() == 0) {
                            LKToastUtil.showToastShort("暂无数据");
                        }
                        // Load-more turns off once the last page is reached; for example, with
                        // `totlePage` 3 it is disabled after page 3 and enabled after pages 1 and
                        // 2.
                        if (totlePage <= currentPager) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        breachActivitiesAdapter.notifyDataSetChanged();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // Undoes the increment from `onLoadMore`, so the next pull asks for the
                        // same page again.
                        if (currentPager > 1) {
                            currentPager--;
                        }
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
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // Same rollback as for an abnormal status; a failed page 1 stays at 1.
                if (currentPager > 1) {
                    currentPager--;
                }
                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, isWait, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * <轮播图>
     */
    public void getBanner() {
        Map<String, Object> params = new HashMap<String, Object>();
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        params.put("top", "Y");
        params.put("SESSIONID", sessionId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findActivityHeadlinesList", params, BannerObj.class, new BaseCallBack<BannerObj>(this) {
            @Override
            public void onSuccess(String url, BannerObj bannerObj) {
                super.onSuccess(url, bannerObj);
                if (bannerObj == null) {
                    getList(true);
                    return;
                }
                int status = bannerObj.getStatus();
                String msg = bannerObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<BannerBean> bannerlist = bannerObj.getDataList();
                        if (bannerlist != null && bannerlist.size() > 0) {
                            // Banners are appended without clearing, so this method is only called
                            // once, from `initData`.
                            mBannerList.addAll(bannerlist);
                            banner.addViewpgPoint();
                            banner.viewpagerTouch();
                            tv_desc.setText(bannerlist.get(0).getTitle());
                            // Adding the header here is what shifts list positions by one extra in
                            // the item-click handler.
                            smoothListView.addHeaderView(headView);
                        }
                        bannerAdapter.notifyDataSetChanged();
                        getList(true);
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        getList(true);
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
                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
                getList(true);
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            // Lets the banner helper stop its own work, since it holds the handler and the pager.
            banner.removePriority();
        }
        // Clears the shared receiver only if it still points to this fragment, so a newer
        // registration from another instance is left intact.
        if (RefreshDataInterface.getInstance().getmRefresh() == this) {
            RefreshDataInterface.getInstance().setRefreshData(null);
        }
        // The prompt dialog is a singleton bound to this activity in `initData`, so it is released
        // with the activity.
        DialogPrompt.getInstance().release(mActivity);
    }


    @Override
    public void onRefresh() {
        // Waits 1000 ms on the fragment handler, then reloads from page 1 without the wait flag,
        // because the pull header already shows progress.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPager = 1;
                getList(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is incremented before the request; the abnormal-status and failure
                // branches of `getList` decrement it again.
                currentPager++;
                getList(false);
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefreshData(Object object) {
        currentPager = 1;
        getList(true);
    }
}
