/*
 * Lists discussion items page by page, with pull-to-refresh and load-more. initData binds the
 * adapter to mData and requests page 1. onRefresh and onLoadMore change currentPage and call
 * requestData, and getData adds each response to mData, clearing it first on page 1. Tapping an
 * item opens TalkAboutDetialActivity with that item as an extra. The add button opens
 * SendTalkActivity for a result and reloads page 1 when the agreed code comes back.
 */
package com.velneria.partywork.activity.talk;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.TalkAboutListAdapter;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.TalkAboutDataListObj;
import com.velneria.partywork.bean.TalkAboutListObj;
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
 * 活动列表Activity
 */
@LKContentView(R.layout.activity_talk_about_list)
public class TalkAboutListActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.lv_atal_list)
    private SmoothListView smoothListView;
    @LKViewInject(R.id.titel_bar_right_img)
    private ImageView titel_bar_right_img;
    private TalkAboutListAdapter talkAboutListAdapter;
    /**
     * Shared with talkAboutListAdapter; changes must be followed by notifyDataSetChanged.
     */
    private ArrayList<TalkAboutDataListObj> mData;
    private int totalPage;
    /**初始数据,这里是从1开始加载*/
    private int currentPage=1;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("议人议事议支部");
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        iv_add.setVisibility(View.VISIBLE);
    }

    /**
     * Injected like the other annotated fields; where it is declared in the class does not affect
     * injection.
     */
    @LKViewInject(R.id.iv_add)
    private ImageView iv_add;

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        // Both indicators stop for any response, before its type is checked.
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (msg.obj instanceof TalkAboutListObj) {
            // On page 1 the old items are cleared before the status is known, so a failed refresh
            // also empties the list.
            if (currentPage == 1) {
                mData.clear();
                talkAboutListAdapter.notifyDataSetChanged();
            }
            TalkAboutListObj object = (TalkAboutListObj) msg.obj;
            if (object != null) {
                int status = object.getStatus();
                String message = object.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean bean=object.getPageInfo();
                        if(bean!=null){
                            totalPage=bean.getPages();
                        }
                        ArrayList<TalkAboutDataListObj> dataListObjs = object.getDataList();
                        if (dataListObjs != null && dataListObjs.size() > 0) {
                            mData.addAll(dataListObjs);
                        }
                        // The toast appears only when nothing at all has been loaded, not when a
                        // later page comes back empty.
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无数据");
                        }
                        // Example: totalPage 2 and currentPage 2 disable load-more, while
                        // totalPage 2 and currentPage 1 keep it enabled.
                        if(totalPage<=currentPage){
                            smoothListView.setLoadMoreEnable(false);
                        }else{
                            smoothListView.setLoadMoreEnable(true);
                        }
                        talkAboutListAdapter.notifyDataSetChanged();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // Steps the page back so the next load-more asks for the same page again.
                        if (currentPage > 1) {
                            currentPage -= 1;
                        }
                        LKToastUtil.showToastShort(message);
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }

        }
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // Page 1 is never decremented, so a failed refresh keeps currentPage at 1, and a failed
        // load of page 3 returns it to 2.
        if (currentPage > 1) {
            currentPage -= 1;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        talkAboutListAdapter = new TalkAboutListAdapter(mData, this);
        smoothListView.setAdapter(talkAboutListAdapter);
        showLoder();
        requestData();
    }

    /**
     * The header view takes position 0, so tapping position 1 sends mData.get(0). The item is read
     * back in the detail screen under the same key.
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_atal_list)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(TalkAboutListActivity.this, TalkAboutDetialActivity.class);
        // 列表带有头部,位置需减一
        intent.putExtra("TALK_ABOUT_LIST_DATA", mData.get(position - 1));
        startActivity(intent);
    }

    @LKEvent({R.id.back, R.id.iv_add})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_add:
                // The same constant is used as the request code and, in onActivityResult, as the
                // expected result code.
                startActivityForResult(new Intent(TalkAboutListActivity.this, SendTalkActivity.class), LKOtherFinalList.TALK_REQUEST_REFASH);
                break;
        }
    }

    /**
     * pageNum is read from currentPage at call time, so callers set the page first.
     */
    private void requestData() {
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("pageNum", currentPage);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findDiscussBusinessList", params, TalkAboutListObj.class, false);
    }

    @Override
    public void onRefresh() {
        // After a 1 s delay on mHandler, it resets to page 1, which makes getData clear the list
        // before adding.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage=1;
                requestData();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advances the page before requesting; a failure or error status steps it back.
                currentPage += 1;
                requestData();
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal TALK_REQUEST_REFASH. Reloading page 1 then replaces the list, so a
        // newly sent item can appear.
        if(requestCode==LKOtherFinalList.TALK_REQUEST_REFASH&&resultCode==LKOtherFinalList.TALK_REQUEST_REFASH){
            currentPage=1;
            requestData();
        }
    }
}
