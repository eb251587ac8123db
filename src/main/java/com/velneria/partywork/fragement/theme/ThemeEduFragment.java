/*
 * Shows a paged list of records for the type id passed in the fragment arguments, and opens a
 * detail screen when a row is tapped. initData sends the request for page 1 and binds the adapter
 * to recordLists. Refresh resets currentPage to 1 and load-more increments it, each 500 ms later
 * on mHandler. Replies arrive through the base fragment's getData, which clears the list on page
 * 1, appends the new records and re-sorts the whole list newest first. currentPage is rolled back
 * when a later page comes back empty, abnormal or failed, so it always points at the last page
 * that delivered rows.
 */
package com.velneria.partywork.fragement.theme;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.theme.ThemeEduDetailActivity;
import com.velneria.partywork.adapter.theme.ThemeEduListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseFragment;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.theme.ThemeEduListBean;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 主题教育
 */
public class ThemeEduFragment extends PartyBaseFragment implements SmoothListView.ISmoothListViewListener {
    @LKViewInject(R.id.lv_theme_edu_list)
    private SmoothListView lv_theme_edu_list;

    private ThemeEduListAdapter themeEduListAdapter;
    /**
     * This is the same list instance the adapter was built with, so it is only changed in place
     * with clear and addAll, each followed by notifyDataSetChanged; assigning a new list would
     * leave the adapter showing the old one.
     */
    private ArrayList<ThemeEduListBean.ThemeListResult.RecordBean> recordLists = new ArrayList<>();

    private int currentPage = 1;//当前页
    private int totalPage = 1;//总页数

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_theme_edu;
    }

    /**
     * Build the fragment only through this method, because requestData reads the type id back with
     * getArguments() and makes no null check.
     */
    public static ThemeEduFragment newInstance(String themeEduType) {
        Bundle args = new Bundle();
        args.putString("themeEduTypeId", themeEduType);
        ThemeEduFragment fragment = new ThemeEduFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        lv_theme_edu_list.setRefreshEnable(true);
        lv_theme_edu_list.setLoadMoreEnable(true);
        lv_theme_edu_list.setSmoothListViewListener(this);
    }

    @Override
    protected void initData() {
        // getData calls notifyDataSetChanged on themeEduListAdapter, so the reply must not be
        // handled before the adapter is assigned below.
        requestData();

        //listview条目
        themeEduListAdapter = new ThemeEduListAdapter(recordLists, mActivity);
        lv_theme_edu_list.setAdapter(themeEduListAdapter);

    }

    @LKEvent(value = R.id.lv_theme_edu_list, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, ThemeEduDetailActivity.class);
        // The click position is shifted down by one, so position 1 maps to recordLists index 0;
        // this assumes exactly one header row sits above the data.
        intent.putExtra("THEME_EDU_LIST_ID",recordLists.get(position-1).getId());
        mActivity.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The page reset and the request both run later on mHandler rather than inside the
        // listener callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;//重置
                requestData();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number is raised before the request goes out; an empty, abnormal or
                // failed reply lowers it again. Example: pages 1 to 3 are loaded, load-more asks
                // for page 4, it comes back empty, and currentPage returns to 3.
                currentPage++;
                requestData();
            }
        }, 500);
    }

    /**
     * 获取主题教育列表
     */
    private void requestData() {
        String SESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", SESSIONID);
        params.put("pageNum", currentPage);
        params.put("typeId", getArguments().getString("themeEduTypeId"));
        params.put("state", 1);

        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/themeEducation/getList",
                params, ThemeEduListBean.class, false);
    }

    @Override
    protected void getData(Message msgObj) {
        super.getData(msgObj);
        // Both indicators are stopped whichever gesture started the request, and this happens even
        // when the reply is not a ThemeEduListBean.
        lv_theme_edu_list.stopRefresh();
        lv_theme_edu_list.stopLoadMore();
        if (msgObj.obj instanceof ThemeEduListBean) {
            // The list is cleared before the status is checked, so a page-1 reply with
            // LOGIN_OVERTIME or REQUEST_ABNORMAL leaves the list empty.
            if (currentPage == 1) {
                recordLists.clear();
                themeEduListAdapter.notifyDataSetChanged();
            }
            ThemeEduListBean bean = (ThemeEduListBean) msgObj.obj;
            int status = bean.getStatus();
            String msg = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    List<ThemeEduListBean.ThemeListResult.RecordBean> records = bean.getResult().getRecords();
                    if (records != null && records.size() > 0)
                    {
                        recordLists.addAll(records);
                        // The whole accumulated list is re-sorted, not just the new page, so newer
                        // rows from a later page can move above rows that were loaded earlier.
                        Collections.sort(recordLists,new ThemeEduListDateTimeComparator());
                    } else if (currentPage > 1) {
                        currentPage--;
                    }
                    // Load-more stays on as long as the last reply held at least one record; the
                    // first empty page turns it off, since no page count is consulted.
                    lv_theme_edu_list.setLoadMoreEnable(records != null && records.size() > 0);
                    // The toast appears only when nothing has been loaded at all; an empty later
                    // page on a non-empty list shows no toast.
                    if (recordLists.size() == 0) {
                        LKToastUtil.showToastShort("暂无更多数据!");
                    }
                    themeEduListAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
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

    @Override
    protected void requestFail(Message msgObj) {
        lv_theme_edu_list.stopRefresh();
        lv_theme_edu_list.stopLoadMore();
        // This undoes the increment made by onLoadMore, and currentPage never drops below 1. The
        // list is not cleared here, so a failed refresh keeps the rows already shown.
        if (currentPage > 1) {
            currentPage--;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    //时间的逆排序（时间越晚排得越靠上）
    static class ThemeEduListDateTimeComparator implements Comparator<ThemeEduListBean.ThemeListResult.RecordBean> {
        /**
         * parse reads from the start of the string, so each createTime must begin with a timestamp
         * in this layout.
         */
        private SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        @Override
        public int compare(ThemeEduListBean.ThemeListResult.RecordBean r1, ThemeEduListBean.ThemeListResult.RecordBean r2) {
            try {
                Date dt1 = simpleDate.parse(r1.getCreateTime());
                Date dt2 = simpleDate.parse(r2.getCreateTime());
                // The arguments are reversed to sort newest first. Example: r1 at 09:00 and r2 at
                // 10:00 on the same day give a positive result, so r2 is placed before r1.
                return dt2.compareTo(dt1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // On a parse failure the pair counts as equal; Collections.sort is stable, so such
            // records keep their current relative order.
            return 0;
        }
    }
}
