/*
 * Shows an organization news list under an auto-scrolling banner header. initData builds the
 * shared adapters and calls getBanner, and each banner outcome except a login timeout then starts
 * the first getList. The banner list is shared by reference with the pager adapter and the
 * DetailImgurlsUtilMove helper, and it is filled in place. Pull-to-refresh and load-more post a
 * one-second delayed request that resets or advances currentPage, and error paths step the page
 * back. Handler messages advance the banner pager, and each page selection updates the title text
 * and the dots.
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
import com.velneria.partywork.adapter.OrgAdapter;
import com.velneria.partywork.app.IBaseFragment;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BannerBean;
import com.velneria.partywork.bean.BannerObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.OrgBean;
import com.velneria.partywork.bean.OrganizationDynamicsObj;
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
 * 组织动态fragment
 */
public class OrganizationDynamicsFragment extends IBaseFragment implements SmoothListView.ISmoothListViewListener {
    private SmoothListView smoothListView;
    private OrgAdapter orgAdapter;
    private ArrayList<OrgBean> orgBeanList;
    /**
     * 1-based page that getList requests; onLoadMore raises it before the request, and the error
     * and failure paths lower it again so a failed page is requested again next time.
     */
    private int currentPage = 1;
    /**
     * Total page count from the last successful response that carried page info; it is compared
     * with currentPage to turn load-more on or off.
     */
    private int totlePage =1;

    private View headView;//头部
    private BannerViewPager pagerHead; // 推荐滚动兰
    private TextView tv_desc; //推荐内容
    private LinearLayout ll_point; // 点容器


    /**
     * Filled in place by getBanner; bannerAdapter and banner hold this same instance, so it must
     * not be replaced by a new list.
     */
    private ArrayList<BannerBean> bannerBeanList;
    private BannerAdpter bannerAdapter;

    /**
     * Null until initData runs, which is why onPageSelected and onDestroy check it first.
     */
    private DetailImgurlsUtilMove banner;

    @Override
    public void initView(View view) {
        smoothListView = (SmoothListView) view.findViewById(R.id.smooth_list);
        initHeadView();
        // Keeps the title text and the dot indicator in step with the visible banner page.
        pagerHead.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                if(bannerBeanList ==null || bannerBeanList.size()<=0){
                    return;
                }
                // Page indexes can exceed the banner count, so the index is wrapped: with 3
                // banners, page 7 maps to item 1.
                int newPosition = arg0 % bannerBeanList.size();
                tv_desc.setText(bannerBeanList.get(newPosition).getTitle());
                if(banner!=null){
                    banner.changeColorVpgPoint((newPosition));
                }
            }

        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_toutiao_item;
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        // 轮播自动翻页
        if(msg.what == 100){
            // Each message of this kind moves the pager one page forward, except when arg1 equals
            // the value tested here or the pager is missing.
            if(msg.arg1 !=2147483646 && pagerHead!=null){
                pagerHead.setCurrentItem(pagerHead.getCurrentItem()+1);
            }

        }
    }

    @Override
    public void initData() {
        orgBeanList = new ArrayList<>();
        bannerBeanList = new ArrayList<>();
        orgAdapter = new OrgAdapter(getActivity(),orgBeanList);
        smoothListView.setAdapter(orgAdapter);
        smoothListView.setRefreshEnable(true);//刷新
        smoothListView.setLoadMoreEnable(true); //加载
        // The helper gets the same bannerBeanList, dot container, handler and pager, so its later
        // calls in getBanner work on banners added after this line.
        banner = new DetailImgurlsUtilMove(bannerBeanList,ll_point,mActivity,mHandler,pagerHead);
        currentPage = 1;
        // Starts the load chain; the list itself is requested from getBanner's callbacks, not
        // here.
        getBanner();
        bannerAdapter = new BannerAdpter(mActivity,bannerBeanList); //适配器
        pagerHead.setAdapter(bannerAdapter);
    }

    @Override
    public void initEvent() {
        smoothListView.setSmoothListViewListener(this);

        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions begin with one leading row before the data, plus the banner header
                    // when banners exist (it is only added then). With banners, a click at
                    // position 3 maps to orgBeanList index 1; positions outside the data are
                    // ignored.
                    int index = (bannerBeanList != null && bannerBeanList.size() > 0) ? position - 2 : position - 1;
                    if (index < 0 || index >= orgBeanList.size()) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(),WebViewActivity.class);
                    intent.putExtra("WEB_URL", orgBeanList.get(index).getMobilHtmlPath());
                    getActivity().startActivity(intent);
            }
        });
    }


    private void initHeadView() {
        headView = LayoutInflater.from(mActivity).inflate(R.layout.layout_recommende_branner, null);
        pagerHead = (BannerViewPager) headView.findViewById(R.id.vp_head); // 推荐位置 viewpager
        tv_desc = (TextView) headView.findViewById(R.id.tv_desc); // 推荐描述信息
        ll_point = (LinearLayout) headView.findViewById(R.id.ll_point); // 推荐轮播图位置的点的容器
        // The cast relies on vp_head sitting in a RelativeLayout; the height is three-eighths of
        // the screen width, so a width of 1080 px gives 405 px.
        RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams)pagerHead.getLayoutParams();
        lp.width = LKCommonUtil.getScreenWidth(mActivity);
        lp.height = LKCommonUtil.getScreenWidth(mActivity)*3/8;
        pagerHead.setLayoutParams(lp);
    }

    /*----------------------------------检索接口层------------------------------------*/

    /**
     * 组织动态列表
     * @param isFirst
     */
    public void getList(final boolean isFirst) {
        HashMap<String, Object> params = new HashMap<>();
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");//获取sessionid
        params.put("pageNum",currentPage);
        params.put("SESSIONID",sessionId);
        // isFirst is passed through to LKHttp; the banner chain passes true and the pull actions
        // pass false. The form-encoded body carries the page number and the stored session id.
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findOrgHeadlinesList", params, OrganizationDynamicsObj.class, new BaseCallBack<OrganizationDynamicsObj>(this) {
            @Override
            public void onSuccess(String url, OrganizationDynamicsObj entity) {
                super.onSuccess(url, entity);
                // Both pull indicators are stopped on every response, whichever action started it.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();

                // Page 1 replaces the list, so old rows are cleared even when the body then turns
                // out to be null.
                if (currentPage == 1) {
                    orgBeanList.clear();
                    orgAdapter.notifyDataSetChanged();
                }


                if(entity==null){
                    return;
                }

                int status = entity.getStatus();
                String msg = entity.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS: // 200 成功

                        CurrentPageObjBean currentPageObj = entity.getCurrentPageObj();
                        if(currentPageObj !=null){
                            totlePage = currentPageObj.getPages();
                        }

                        ArrayList<OrgBean> dataList = entity.getDataList();
                        if(dataList !=null && dataList.size()>0){
                            orgBeanList.addAll(dataList);
                        }

                        // The toast shows only when the list is still empty after merging, so an
                        // empty later page with earlier rows shows no message.
                        if(orgBeanList.size() ==0){
                            LKToastUtil.showToastShort("暂无数据");
                        }


                        // With 3 pages, currentPage 3 turns load-more off and currentPage 2 keeps
                        // it on; if no page info arrived, the previous totlePage is used.
                        if (totlePage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        orgAdapter.notifyDataSetChanged();
                        break;
                    case StatusUtils.LOGIN_OVERTIME: // 201 超时 返回登录页
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL: // 500 操作失败
                        // Undoes the increment from onLoadMore so the same page is tried again;
                        // page 1 is never lowered.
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
                if (currentPage > 1) {
                    currentPage--;
                }
                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
            }
        },isFirst, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    /**
     * Banner
     */
    public void getBanner() {
        HashMap<String, Object> params = new HashMap<>();

        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");//获取sessionid
        params.put("currentPage", 1);
        params.put("plateName", "bot");
        params.put("SESSIONID", sessionId);
        // plateName and currentPage are fixed, so every call asks for the same banner set, and the
        // results are appended rather than replacing the list.
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findBanners", params, BannerObj.class, new BaseCallBack<BannerObj>(this) {
            @Override
            public void onSuccess(String url, BannerObj entity) {
                super.onSuccess(url, entity);
                if(entity==null){
                    // A null body still loads the list; every branch except the login timeout ends
                    // by calling getList(true).
                    getList(true);
                    return;
                }
                int status = entity.getStatus();
                String msg = entity.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS: // 200 成功
                        ArrayList<BannerBean> dataList_ = entity.getDataList();

                        // The dots and touch handling are set up, and the header is attached, only
                        // when banners arrived; the click offset in initEvent depends on this.
                        if (dataList_ != null && dataList_.size() > 0) {
                            bannerBeanList.addAll(dataList_);
                            banner.addViewpgPoint();
                            banner.viewpagerTouch();
                            tv_desc.setText(dataList_.get(0).getTitle());

                            smoothListView.addHeaderView(headView);
                        }
                        bannerAdapter.notifyDataSetChanged();
                        getList(true);
                        break;
                    case StatusUtils.LOGIN_OVERTIME: // 201 超时 返回登录页
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL: // 500 操作失败
                        LKToastUtil.showToastShort(msg);
                        getList(true);
                        break;

                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
                getList(true);
            }
        },true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // banner stays null if initData never ran.
        if(banner!=null){
            banner.removePriority();
        }
    }

    @Override
    public void onRefresh() {
        // Goes back to page 1 after one second; on success getList then clears the old rows.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getList(false);
            }
        }, 1000L);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advances before the request; if it fails, the failure and error paths in getList
                // step back.
                currentPage++;
                getList(false);
            }
        }, 1000L);
    }
}
