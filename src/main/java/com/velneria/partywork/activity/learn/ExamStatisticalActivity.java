/*
 * Shows one party member's exam statistics: a header with avatar, name, branch, cumulative score
 * and answer count, above a paged list of exam records. initData reads PARTY_MEMBER_ID, requests
 * page 1 and binds mData to the adapter; replies reach getData through the base handler, and
 * network errors reach requestFail. currentPage is shared by refresh, load-more and both reply
 * paths. The listeners set or bump it before requesting, and a failed page rolls it back, so the
 * next load-more asks for the same page. totalPage from each reply decides whether load-more stays
 * enabled.
 */
package com.velneria.partywork.activity.learn;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.ExamStatisticalAdapter;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.ExamStatisticalDetialBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.view.SmoothListView.SmoothListView;
import com.velneria.partywork.widget.LKCircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_exam_statistical)
public class ExamStatisticalActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {
    @LKViewInject(R.id.iv_pm_head)
    private LKCircleImageView                       iv_pm_head;
    @LKViewInject(R.id.tv_name)
    private TextView                                tv_name;
    @LKViewInject(R.id.tv_branch)
    private TextView                                tv_branch;
    @LKViewInject(R.id.tv_cumulative_score)
    private TextView                                tv_cumulative_score;
    @LKViewInject(R.id.tv_cumulative_questions)
    private TextView                                tv_cumulative_questions;
    @LKViewInject(R.id.lv_exam_text)
    private SmoothListView                          smoothListView;
    @LKViewInject(R.id.back)
    private RelativeLayout                          rl_back;
    @LKViewInject(R.id.titel)
    private TextView                                tv_title;
    /**
     * The adapter holds this same list instance; it is only cleared and appended to, never
     * replaced, so the adapter always sees the current rows.
     */
    private ArrayList<ExamStatisticalDetialBean.ExamStatisticalDetialListBean> mData;
    /**
     * 1-based number of the page last requested.
     */
    private int                                     currentPage = 1;
    /**
     * Page count from the latest successful reply, compared with currentPage to switch load-more
     * on or off.
     */
    private int                                     totalPage;
    // 党员在党员表中的id
    private String                                  partyMemberID;
    private ExamStatisticalAdapter                  mAdapter;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("考试统计");
        rl_back.setVisibility(View.VISIBLE);
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        // The activity itself receives the onRefresh and onLoadMore callbacks.
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        partyMemberID = getIntent().getStringExtra("PARTY_MEMBER_ID");
        // Page 1 is requested and the adapter is set up over the still-empty list; rows are added
        // only when the reply is handled.
        showLoder();
        requestData(1, partyMemberID);
        mAdapter = new ExamStatisticalAdapter(mData, this);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        // Both spinners are stopped, since the reply may come from either a refresh or a
        // load-more.
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();//把两个旋转的进度条关闭
        if (msg.obj instanceof ExamStatisticalDetialBean) {
            // Page 1 means first load or refresh, so old rows are dropped before the new page is
            // appended; refresh replaces the list rather than extending it.
            if (currentPage == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            ExamStatisticalDetialBean obj = (ExamStatisticalDetialBean) msg.obj;
            if (obj == null) {
                return;
            }
            int status = obj.getStatus();
            String msgErro = obj.getMsg();
            // On any non-success reply the page is rolled back; a failed load of page 3 sets
            // currentPage back to 2, so the next load-more retries page 3.
            if (status != StatusUtils.REQUEST_SUCCESS && currentPage > 1) {
                currentPage--;
            }
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    CurrentPageObjBean pageInfo = obj.pageInfo;
                    // A missing pageInfo counts as a single page, which disables load-more below.
                    if (pageInfo != null) {
                        totalPage = pageInfo.getPages();
                    } else {
                        totalPage = 1;
                    }
                    //给头部赋值
                    ExamStatisticalDetialBean.ExamProfileBean examProfileBean = obj.examProfile;
                    // The header is refreshed only when the reply carries a profile; otherwise it
                    // keeps its earlier values.
                    if (examProfileBean != null) {
                        setData(examProfileBean);
                    }
                    ArrayList<ExamStatisticalDetialBean.ExamStatisticalDetialListBean> dataList = obj.dataList;
                    // An empty page adds nothing and shows the no-data toast, even on a later
                    // page.
                    if (dataList != null && dataList.size() > 0) {
                        mData.addAll(dataList);
                        mAdapter.notifyDataSetChanged(); //数据变化更新
                    } else {
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    // With totalPage 3, reaching currentPage 3 disables load-more, and any lower
                    // page keeps it enabled.
                    if (totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(""
                            + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msgErro);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        if (currentPage > 1) {
            currentPage--;
        }
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();//把两个旋转的进度条关闭
        LKToastUtil.showToastShort("网络异常");
    }

    //头部数据
    private void setData(ExamStatisticalDetialBean.ExamProfileBean examProfileBean) {
        // With no user object, the avatar, name and branch keep their earlier values, but the
        // score and answer count are still written.
        UserObj user = examProfileBean.user;
        if (user != null) {
            // The user's image path is appended to the server's resource base, and the default
            // head image is used as the placeholder.
            LK.image().bind(iv_pm_head,
                    "http://203.0.113.10:8087/res/" + user.getImgPath(),
                    LKImageOptions.getOptions(R.mipmap.the_default_head));
            tv_name.setText(user.getName());
            PartyBranchObj partyBranch = user.getPartyBranch();
            if (partyBranch != null) {
                tv_branch.setText(partyBranch.getName());
            }
        }
        // Appending "" turns the numeric fields into text for setText.
        tv_cumulative_score.setText(examProfileBean.score + "");
        tv_cumulative_questions.setText(examProfileBean.answerCount + "");
    }

    @LKEvent({R.id.back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    //访问接口
    private void requestData(int nowPage, String partyId) {
        // The session id comes from preferences and is an empty string if none is stored.
        String userId = LKPrefUtil.getString("SESSIONID", "");
        Map<String, Object> params = new HashMap<>();
        params.put("SESSIONID", userId);
        params.put("pageNum", nowPage);
        params.put("partyMemberId", partyId);
        LKPostRequest.getData(mHandler,
                "http://203.0.113.10:8087/wn/mobile/findExamProfilesDetail",
                params,
                ExamStatisticalDetialBean.class,
                false);
    }

    @Override
    public void onRefresh() {
        // After a one-second delay the page resets to 1, so getData clears the list before adding
        // the fresh rows.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestData(currentPage, partyMemberID);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // The page is increased before the request; getData or requestFail lowers it again if that
        // page fails.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage++;
                requestData(currentPage, partyMemberID);
            }
        }, 1000);
    }
}
