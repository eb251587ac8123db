/*
 * Shows a paged, searchable list of open classes for one subject, and opens a web page for the
 * class that is tapped. getList posts the page number, subject id and search title; the parsed
 * OPenClassObj comes back through mHandler to getData, which clears the list on page 1, appends
 * the new results and turns load-more on or off by comparing the page count. Pull-to-refresh,
 * load-more and search edits all change currnetPages and then call getList after a one-second
 * delay. Separately, each touch reports the seconds since the previous touch or resume to
 * RecordTimesUtils.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.learn.LearnWebActivity;
import com.velneria.partywork.adapter.OpenClassAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.OPenClassObj;
import com.velneria.partywork.bean.OpenClassBean;
import com.velneria.partywork.bean.OpenClassSubBean;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.view.ContainsEmojiEditText;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_open_class)
public class OpenClassActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {

    @LKViewInject(R.id.lv_public_class_list)
    private SmoothListView smoothListView;

    @LKViewInject(R.id.et_aoc_search)
    private ContainsEmojiEditText et_aoc_search;

    /**
     * Backing list for openClassAdapter. It is cleared only when a page-1 response arrives and is
     * otherwise appended to, so items accumulate across load-more pages.
     */
    private List<OpenClassBean> openClassList;
    private OpenClassAdapter openClassAdapter;
    /**
     * Request filters: subjectId comes from the intent, and title comes from the search box. title
     * stays null until the first edit.
     */
    private String subjectId, title;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    /**
     * Time of the last resume or touch, used as the start of the next interval reported by
     * dispatchTouchEvent.
     */
    private long startLearnTime;
    /**
     * The page most recently requested; load-more raises it before the request, and error handling
     * lowers it again so a failed page can be retried.
     */
    private int currnetPages = 1;
    private int totalePage;//总页数
    private long touchTime;


    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        // Both refresh and load-more indicators are stopped whatever the response is, so neither
        // spinner is left running.
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (msg.obj instanceof OPenClassObj) {
            OPenClassObj bean = (OPenClassObj) msg.obj;
            if (bean == null) {
                return;
            }
            // On page 1 the old items are cleared before the status is checked, so a page-1 error
            // also leaves the list empty.
            if (currnetPages == 1) {
                openClassList.clear();
                openClassAdapter.notifyDataSetChanged();
            }
            int status = bean.getStatus();
            String serverMsg = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // Without paging info the result counts as a single page, which disables
                    // load-more below.
                    CurrentPageObjBean currentPageObj = bean.getCurrentPageObj();
                    if (currentPageObj != null) {
                        totalePage = currentPageObj.getPages();
                    } else {
                        totalePage = 1;
                    }
                    ArrayList<OpenClassBean> dataList = bean.getDataList();
                    if (dataList != null && dataList.size() > 0) {
                        openClassList.addAll(dataList);
                    }
                    if (openClassList.size() <= 0) {
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data) + "");
                    }
                    openClassAdapter.notifyDataSetChanged();
                    // For example, with 3 pages and currnetPages at 3, load-more is turned off; at
                    // page 2 it stays on.
                    if (totalePage <= currnetPages) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again. Page 1 is never lowered.
                    if (currnetPages > 1) {
                        currnetPages--;
                    }
                    LKToastUtil.showToastShort(serverMsg);
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                    PartyApplication.getInstance().exitLogin();
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (currnetPages > 1) {
            currnetPages--;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    public void initView() {
        super.initView();
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        tv_title.setText(getResources().getString(R.string.string_learn_online_public_class));
        et_aoc_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit restarts from page 1 with the box's text as the title filter.
                currnetPages = 1;
                if (editable != null) {
                    title = editable.toString();
                } else {
                    title = "";
                }
                // Each edit posts its own delayed request and earlier posts are not removed, so
                // typing three characters quickly schedules three getList calls, about one second
                // after each keystroke.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getList();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch reports the seconds since the previous touch or resume, capped at 180. For
        // example, a gap of 50 s reports 50, and a gap of 5 minutes reports 180.
        touchTime = System.currentTimeMillis();
        if ((touchTime - startLearnTime) > 3 * 60 * 1000) {
            RecordTimesUtils.operatingMicroEncyclopediaTime(60 * 3);
            startLearnTime = System.currentTimeMillis();
        } else {
            // Integer division drops partial seconds, so touches 900 ms apart report 0 while still
            // resetting the start time.
            RecordTimesUtils.operatingMicroEncyclopediaTime((touchTime - startLearnTime) / 1000);
            startLearnTime = System.currentTimeMillis();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without a PUBLIC_DATA subject, no request is made and the list stays empty.
            OpenClassSubBean subject = intent.getParcelableExtra("PUBLIC_DATA");
            if (subject != null) {
                subjectId = subject.getId();
                tv_title.setText(subject.getName());
                // getList runs before openClassList and its adapter are created just below;
                // getData depends on both once the response is handled.
                showLoder();
                getList();
            }
        }
        openClassList = new ArrayList<>();
        openClassAdapter = new OpenClassAdapter(this, openClassList);
        smoothListView.setAdapter(openClassAdapter);
    }

    @LKEvent(R.id.back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

    @LKEvent(value = R.id.lv_public_class_list, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by one before indexing openClassList, so reported position 1
        // opens the first class.
        position = position - 1;
        Intent intent = new Intent(OpenClassActivity.this, LearnWebActivity.class);
        intent.putExtra("MSG_NOTICE_WEB_URL", openClassList.get(position).getMobilHtmlPath());
        intent.putExtra("PUBLIC_CLASS_LIST_ID", openClassList.get(position).getId());
        startActivity(intent);
    }

    private void getList() {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        // pageNum carries the current page, and title may still be null if the search box has not
        // been edited.
        map.put("pageNum", currnetPages);
        map.put("subjectId", subjectId);
        map.put("title", title);
        String url = "http://203.0.113.9:8087/wn/mobile/findOpenClasss";
        // The final false argument is passed through to LKPostRequest as given; the response is
        // parsed as OPenClassObj, the type getData checks for in msg.obj.
        LKPostRequest.getData(mHandler, url, map, OPenClassObj.class, false);
    }


    @Override
    public void onRefresh() {
        // The page is reset inside the delayed task, so a load-more still running when refresh is
        // pulled can still change currnetPages first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currnetPages = 1;
                getList();
            }
        }, 1000);
    }


    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is raised before the request; getData or requestFail lowers it again if
                // the request fails.
                currnetPages++;
                getList();
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the interval so time spent away from this screen is not counted at the next
        // touch.
        startLearnTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
