/*
 * Shows a paged, pull-to-refresh list of party members' appraisal results for the filters passed
 * in the Intent, and opens a member's appraisal detail on tap. initData reads the filters and
 * fetches page 1. onRefresh and onLoadMore fetch again after a one-second delay, with currentPage
 * reset or advanced. getData merges each page into mData, updates the result count and turns
 * load-more off on the last page. rangeTYPE decides which request parameter carries rangeID. That
 * three-way choice is repeated in all three fetch paths, so a change to it must be made in each.
 */
package com.velneria.partywork.activity.appraisal.statistical;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.appraisal.oneself.JXAppraisalInfoActivity;
import com.velneria.partywork.adapter.KHPartyMemberListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.KHPartyMemberBean;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_party_member_kh_statiscal_list)
public class PartymemberStatiscalListActivity extends PartyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, SmoothListView.ISmoothListViewListener {

    @LKViewInject(R.id.lv_kh_party)
    private SmoothListView smoothListView;
    @LKViewInject(R.id.tv_kh_name)
    private TextView tv_kh_name;
    @LKViewInject(R.id.tv_kh_num)
    private TextView tv_kh_num;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    /**
     * These filters are copied from the Intent in initData and reused unchanged by every page
     * request. rangeID is sent as the region, company or party branch id depending on rangeTYPE.
     */
    private String kHZQ;
    private String rangeID;
    private String orgTypeID;
    private int rangeTYPE;
    private String kHZQID;
    private String sexID;
    private String kHNameID;
    private String maxAge;
    private String minAge;
    /**
     * Both scores default to 0 when the extras are missing, and requestData treats 0 as "not set".
     */
    private int minScore;
    private int maxScore;
    private String rangeLevel;
    // 是否正在加载中
    private boolean isLoad = false;
    //页码
    private int currentPage = 1;
    /**
     * Page count from the last successful reply, or 1 when the reply had no page info. It is
     * compared with currentPage to switch load-more on or off.
     */
    private int totalPage;
    private KHPartyMemberListAdapter mAdapter;
    // 可展示数据
    private ArrayList<KHPartyMemberBean.KHPartyMemberDataBean> mData = new ArrayList<KHPartyMemberBean.KHPartyMemberDataBean>();


    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("考核结果");
        rl_back.setVisibility(View.VISIBLE);
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    protected void initData() {
        kHZQ = getIntent().getStringExtra("KH_NAME");
        rangeTYPE = getIntent().getIntExtra("ASSESSMENT_STATISAL_RANGE_TYPE", 1);
        rangeID = getIntent().getStringExtra("ASSESSMENT_STATISAL_RANGE_ID");
        orgTypeID = getIntent().getStringExtra("ASSESSMENT_STATISAL_BRANCH_TYPE");
        kHZQID = getIntent().getStringExtra("ASSESSMENT_STATISAL_KHZQ");
        rangeLevel = getIntent().getStringExtra("ASSESSMENT_STATISAL_RANGE_LEVEL");
        sexID = getIntent().getStringExtra("ASSESSMENT_STATISAL_SEX");
        kHNameID = getIntent().getStringExtra("KH_NAME_ID");
        minScore = getIntent().getIntExtra("ASSESSMENT_STATISAL_MINSCORE", 0);
        maxScore = getIntent().getIntExtra("ASSESSMENT_STATISAL_MAXSCORE", 0);
        maxAge = getIntent().getStringExtra("ASSESSMENT_STATISAL_MAXAGE");
        minAge = getIntent().getStringExtra("ASSESSMENT_STATISAL_MINAGE");
        tv_kh_name.setText(kHZQ);
        LKLogUtil.e("maxAge==" + maxAge + "   minAge===" + minAge + " minScore===" + minScore + " maxScore " + maxScore + "   sexID====" + sexID);
        // Type 1 filters by region, together with its level and the branch type; type 2 filters by
        // company; type 3 filters by party branch. Any other value sends no request, so no loader
        // appears and the list stays empty.
        if (rangeTYPE == 1) {
            showLoder();
            requestData(1, rangeID, rangeLevel, kHNameID, sexID, "", "", orgTypeID, kHZQID, minAge, maxAge, minScore, maxScore);
        } else if (rangeTYPE == 2) {
            showLoder();
            requestData(1, "", "", kHNameID, sexID, rangeID, "", "", kHZQID, minAge, maxAge, minScore, maxScore);
        } else if (rangeTYPE == 3) {
            showLoder();
            requestData(1, "", "", kHNameID, sexID, "", rangeID, "", kHZQID, minAge, maxAge, minScore, maxScore);
        }

        // The adapter wraps mData itself, so the list is updated by clearing or appending to mData
        // and then calling notifyDataSetChanged.
        mAdapter = new KHPartyMemberListAdapter(mData, this, true);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message message) {
        super.getData(message);
        // Both the refresh and load-more indicators are stopped on every reply, whatever its
        // status.
        isLoad = false;
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (message.obj instanceof KHPartyMemberBean) {
            // A page-1 reply, from the first load or a refresh, replaces the rows instead of
            // adding to them. The rows are cleared here, before the reply status is checked.
            if (currentPage == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            KHPartyMemberBean bean = (KHPartyMemberBean) message.obj;
            if (bean == null) {
                return;
            }
            int status = bean.getStatus();
            String msg = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS://成功
                    CurrentPageObjBean pageInfo = bean.pageInfo;
                    if (pageInfo != null) {
                        totalPage = pageInfo.getSumPageCount();
                    } else {
                        totalPage = 1;
                    }
                    ArrayList<KHPartyMemberBean.KHPartyMemberDataBean> dataList = bean.dataList;
                    if (dataList != null && dataList.size() > 0) {
                        mData.addAll(dataList);
                        // The count shown is the number of rows loaded so far, not a total from
                        // the server.
                        setSearchResultCount(mData.size() + "");
                    } else {
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    // Example: totalPage 3 with currentPage 3 disables load-more, while
                    // currentPage 2 keeps it enabled.
                    if (totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();

                    break;
                case StatusUtils.LOGIN_OVERTIME://登出
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL://异常
                    // The page counter is stepped back so the next load-more asks for the same
                    // page again. Page 1 is never decremented.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    LKToastUtil.showToastShort(msg);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 设置结果数量文字
     */
    private void setSearchResultCount(String count) {
        // Builds prefix + count + suffix and colors it in three spans: the first length1
        // characters gray, the next count.length() characters orange, and the rest gray. length1
        // comes from string_gong_num, so the spans assume that string is as long as the
        // string_search_num prefix. Example: count "25" with a one-character prefix gives gray
        // 0–1, orange 1–3, and gray from 3 to the end.
        int length = count.length();
        int length1 = getResources().getString(R.string.string_gong_num).length();
        String text = getResources().getString(R.string.string_search_num) + count + getResources().getString(R.string.string_search_num_result);

        SpannableString styledText = new SpannableString(text);
        //设置颜色
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)), 0, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前缀灰色
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19)), length1, length + length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//数量橙色
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)), length + length1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//后缀灰色
        //控件上实现
        tv_kh_num.setText(styledText);
    }

    @Override
    protected void requestFail(Message message) {
        // Uses the same rollback as an abnormal reply, so a failed load-more is retried with the
        // same page number.
        if (currentPage > 1) {
            currentPage--;
        }
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent(value = R.id.lv_kh_party, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row positions are one ahead of mData indices, so position 1 is mData[0]. Tapping a row
        // whose member has no user does nothing.
        KHPartyMemberBean.KHPartyMemberDataBean partyBean = mData.get(i - 1);
        UserObj userObj = partyBean.user;
        if (partyBean != null && userObj != null) {
            Intent examine_details = new Intent(PartymemberStatiscalListActivity.this, JXAppraisalInfoActivity.class);
            examine_details.putExtra("FINAL_ASSESSMENT_ID", kHNameID);
            examine_details.putExtra("FINAL_ASSESSMENT_MEMBER_ID", userObj.getId());
            startActivity(examine_details);
        }
    }

    /**
     * 请求
     */
    private void requestData(int num, String regionId
            , String regionLevel
            , String formId
            , String sex
            , String companyId
            , String partyBranchId
            , String partyBranchType
            , String classType, String minAge, String maxAge, int minScore, int maxScore) {

        // Every filter is sent even when it is empty; only the score and age limits are added
        // conditionally.
        String SESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", SESSIONID);
        params.put("pageNum", num);
        params.put("regionId", regionId);
        params.put("regionLevel", regionLevel);
        params.put("formId", formId);
        params.put("sex", sex);
        params.put("companyId", companyId);
        params.put("partyBranchId", partyBranchId);
        params.put("partyBranchType", partyBranchType);
        params.put("classType", classType);

        // If both scores are 0, neither is sent. A minimum alone (for example min 60, max 0) sends
        // only minScore. Any other case sends both, so min 0 with max 90 sends minScore 0 and
        // maxScore 90.
        if (minScore != 0 || maxScore != 0) {
            //只有最小分数时不传最大分数
            if (maxScore == 0 && minScore != 0) {
                params.put("minScore", minScore);
            } else {
                params.put("maxScore", maxScore);
                params.put("minScore", minScore);
            }

        }
        // A maximum age sends both limits, and minAge may then be empty or null. A minimum age
        // alone sends only minAge. With neither set, no age filter is sent.
        if (!TextUtils.isEmpty(maxAge)) {
            params.put("minAge", minAge);
            params.put("maxAge", maxAge);
        } else if (!TextUtils.isEmpty(minAge)) {
            params.put("minAge", minAge);
        }


        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findAchievementsPartyMembersFormStatistics", params, KHPartyMemberBean.class, false);
    }


    @LKEvent({R.id.back})
    private void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.back) {
            finish();
        }

    }


    @Override
    public void onRefresh() {
        // After one second the page is reset to 1, so getData clears mData before adding the fresh
        // rows.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                if (rangeTYPE == 1) {
                    requestData(currentPage, rangeID, rangeLevel, kHNameID, sexID, "", "", orgTypeID, kHZQID, minAge, maxAge, minScore, maxScore);
                } else if (rangeTYPE == 2) {
                    requestData(currentPage, "", "", kHNameID, sexID, rangeID, "", "", kHZQID, minAge, maxAge, minScore, maxScore);
                } else if (rangeTYPE == 3) {
                    requestData(currentPage, "", "", kHNameID, sexID, "", rangeID, "", kHZQID, minAge, maxAge, minScore, maxScore);
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // currentPage is advanced before the request is sent; a failure or an abnormal
                // reply steps it back.
                currentPage++;
                if (rangeTYPE == 1) {
                    requestData(currentPage, rangeID, rangeLevel, kHNameID, sexID, "", "", orgTypeID, kHZQID, minAge, maxAge, minScore, maxScore);
                } else if (rangeTYPE == 2) {
                    requestData(currentPage, "", "", kHNameID, sexID, rangeID, "", "", kHZQID, minAge, maxAge, minScore, maxScore);
                } else if (rangeTYPE == 3) {
                    requestData(currentPage, "", "", kHNameID, sexID, "", rangeID, "", kHZQID, minAge, maxAge, minScore, maxScore);
                }
            }
        }, 1000);
    }
}
