/*
 * Shows a paged list of vote entries that is fetched from the server with the stored session id
 * and page number, and offers pull-to-refresh and load-more. Refresh resets currentPage to 1 and
 * load-more advances it by one, and each response appends its rows to mData, which the adapter
 * displays. A first-page response also clears the list before any rows are added. While the
 * activity is alive it is registered with RefreshDataInterface, so confirmButton can update a
 * row's vote count in place. Tapping a row opens RecommendeDetialActivity with that entry's id and
 * vote count.
 */
package com.velneria.partywork.activity.recommende;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.RecommendeAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.RecommendBean;
import com.velneria.partywork.util.RefreshDataInterface;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * @类的功能说明:推选投票Activity
 */
@LKContentView(R.layout.activity_recommende)
public class RecommendeActivity extends PartyBaseActivity implements RefreshDataInterface.RefreshData ,SmoothListView.ISmoothListViewListener{

    @LKViewInject(R.id.lv_recommende)
    private SmoothListView smoothListView;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    //先锋投票总页数
    private int totalPage;
    //当前页
    private int currentPage=1;
    //列表数据
    private ArrayList<RecommendBean.RecommendListDataBean> mData =new ArrayList<>();
    //适配器
    private RecommendeAdapter mAdapter;
    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("先锋投票");
        rl_back.setVisibility(View.VISIBLE);
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    protected void initData() {
        // Registers this activity as the receiver of confirmButton callbacks; onDestroy undoes
        // this.
        RefreshDataInterface.getInstance().setQuestionRegion(RecommendeActivity.this);
        showLoder();
        requestData(1);
        mAdapter =  new RecommendeAdapter(mData,this);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        smoothListView.stopRefresh();//结束刷新
        smoothListView.stopLoadMore();//结束加载
        // Rolls back the page that failed, so the next load-more asks for it again: a failed
        // request for page 3 leaves currentPage at 2, and the next load-more requests page 3.
        if (currentPage > 1){
            currentPage--;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        smoothListView.stopRefresh();//结束刷新
        smoothListView.stopLoadMore();//结束加载

        // Returns before the page-1 clear, so a message of another type leaves the list as it is.
        if (!(msg.obj instanceof RecommendBean)){
            return;
        }

        // The clear runs before the status is checked, so any first-page response, even a
        // non-success one, empties the list.
        if (currentPage ==1){
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }

        RecommendBean recommendBean = (RecommendBean) msg.obj;
        if (recommendBean == null){
            return;
        }
        int status = recommendBean.getStatus();
        final String msgStr = recommendBean.getMsg();
        switch (status){
            case StatusUtils.REQUEST_SUCCESS:
                CurrentPageObjBean pageObj = recommendBean.pageInfo;
                if (pageObj!=null){

                    // Keeps the server's page count, which decides below whether more pages may be
                    // loaded.
                    totalPage = pageObj.getPages();
                }else {
                    // Without page info the result is treated as a single page, which turns
                    // load-more off.
                    totalPage =1;
                }

                ArrayList<RecommendBean.RecommendListDataBean> listData = recommendBean.dataList;

                if (listData != null && listData.size()>0){
                    mData.addAll(listData);
                    mAdapter.notifyDataSetChanged();
                }else {

                    LKToastUtil.showToastShort("暂无数据");
                }
                // For example, with 3 pages and currentPage at 3, load-more is turned off; at page
                // 2 it stays on.
                if (totalPage <=currentPage){
                    smoothListView.setLoadMoreEnable(false);//设置不可加载
                }else {
                    smoothListView.setLoadMoreEnable(true);
                }

                break;
            case StatusUtils.LOGIN_OVERTIME:
                LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                PartyApplication.getInstance().exitLogin();
                break;
            case StatusUtils.REQUEST_ABNORMAL:
                // Rolls back the page just like requestFail, so the same page is requested again
                // on the next load-more.
                if (currentPage > 1){
                    currentPage--;
                }
                LKToastUtil.showToastShort(msgStr);

                break;
            default:

                break;
        }
    }

    /**
     * Sets voteCount to counts on every row whose id equals the given id. Each row's id must be
     * non-null, because equals is called on it.
     */
    @Override
    public void confirmButton(int childPosition, int requestCode, int counts, int isVoted,String id) {
        // 如果确认了，就应该更新数量
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).id.equals(id)){
                mData.get(i).voteCount = counts;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 返回键点击事件
     */
    @LKEvent(R.id.back)
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.back:

                finish();
                break;
            default:
                break;
        }
    }

    @LKEvent(value = R.id.lv_recommende,type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the list are one ahead of mData indexes, so position 1 maps to
        // mData.get(0).
        position = position-1;
        Intent intent = new Intent(this,RecommendeDetialActivity.class);
        intent.putExtra("RECOMMEND_ID",mData.get(position).id);
        intent.putExtra("RECOMMEND_VOTE_COUNT",mData.get(position).voteCount);
        startActivity(intent);
    }


    /**
     *向服务器请求先锋投票列表
     */
    private void requestData(int pageNum){
        // An empty string is sent when no session id is stored.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        String url = "http://203.0.113.9:8087/wn/mobile/findVotes";
        HashMap<String, Object> params = new HashMap<>();

        params.put("SESSIONID", sessionId);
        params.put("pageNum",pageNum);

        // The response is parsed into RecommendBean and handed to mHandler, and getData reads it
        // from msg.obj.
        LKPostRequest.getData(mHandler, url, params, RecommendBean.class, false);
    }

    @Override
    public void onRefresh() {
        // Waits one second, then reloads from page 1, so getData clears the old rows.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestData(currentPage);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request and rolled back by requestFail or by an
                // abnormal status.
                currentPage++;
                requestData(currentPage);
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the registration only if it still points at this instance, so a receiver
        // registered later by another activity is kept.
        if (RefreshDataInterface.getInstance().getRegion() == this){
            RefreshDataInterface.getInstance().setQuestionRegion(null);
        }
    }
}
