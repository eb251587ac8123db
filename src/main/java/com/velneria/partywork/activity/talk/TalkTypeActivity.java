/*
 * Lets the user pick one discussion topic category from a paged, pull-to-refresh list and returns
 * the chosen id and name to the calling screen. initData sends the page-1 request, while onRefresh
 * and onLoadMore post delayed requests that move currentPage. getData fills mList from the
 * response and turns load-more on or off from the total page count, and it and requestFail step
 * currentPage back when a later page fails. Row taps keep a single entry checked, and the confirm
 * button puts that entry into the result intent.
 */
package com.velneria.partywork.activity.talk;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.TalkTypeAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchActivitisTyepObj;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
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
 * 类型选择
 */
@LKContentView(R.layout.aactivity_talk_type)
public class TalkTypeActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {

    @LKViewInject(R.id.titel_bar_right_text)
    private TextView titel_bar_right_text;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.lv_att)
    private SmoothListView smoothListView;

    /**
     * Page last requested. It starts at 1, onLoadMore raises it, and the failure paths lower it
     * again so that the next load-more asks for the same page.
     */
    private int currentPage = 1;
    private ArrayList<BranchActivitisTypeObj> mList;
    private TalkTypeAdapter mAdapter;
    /**
     * Total page count from the last successful response's page info. It stays 0 until one
     * arrives, and 0 turns load-more off even after page 1.
     */
    private int totlePage;


    @Override
    protected void initView() {
        super.initView();
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        tv_title.setText("话题类别");
        titel_bar_right_text.setVisibility(View.VISIBLE);
        titel_bar_right_text.setText("确定");
        smoothListView.setSmoothListViewListener(this);

    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_att)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // List positions run one ahead of mList indices, so tapping position 3 checks mList[2].
        // Every other entry is unchecked, which leaves at most one selection.
        for (int i = 0; i < mList.size(); i++) {
            if (position - 1 == i) {
                mList.get(i).setCheck(true);
            }else {
                mList.get(i).setCheck(false);
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initData() {

        mList = new ArrayList<>();
        // getData calls mAdapter, so the adapter built just below has to exist before the response
        // is handled.
        showLoder();
        requestPData(1);
        mAdapter = new TalkTypeAdapter(mList, TalkTypeActivity.this);
        smoothListView.setAdapter(mAdapter);
    }


    @Override
    public void onRefresh() {
        // The one-second delay runs on mHandler. Resetting to page 1 makes getData clear mList
        // before it adds the fresh rows.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestPData(currentPage);
                smoothListView.setLoadMoreEnable(true);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is raised before the request so that getData sees the page number it is
                // receiving.
                currentPage++;
                requestPData(currentPage);
            }
        }, 1000);
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        smoothListView.setRefreshEnable(false);
        smoothListView.stopLoadMore();
        // A failed later page is stepped back: if page 3 fails, currentPage becomes 2 and
        // load-more stays on. A failed first page turns load-more off.
        if (currentPage > 1) {
            currentPage--;
            smoothListView.setLoadMoreEnable(true);
        } else {
            smoothListView.setLoadMoreEnable(false);
        }
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        smoothListView.setRefreshEnable(false);
        smoothListView.stopLoadMore();

        if (msg.obj instanceof BranchActivitisTyepObj) {
            // Page 1 replaces the list. The clear happens before the status check, so an abnormal
            // first-page reply also leaves the list empty.
            if (currentPage == 1) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
            BranchActivitisTyepObj obj = (BranchActivitisTyepObj) msg.obj;
            if (obj == null)
                return;
            int status = obj.getStatus();
            String text = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:

                    CurrentPageObjBean pageInfo = obj.getPageInfo();
                    if (pageInfo != null) {
                        totlePage = pageInfo.getPages();
                    }
                    ArrayList<BranchActivitisTypeObj> activitieType = obj.getActivitieType();
                    if (activitieType != null && activitieType.size() > 0) {
                        mList.addAll(activitieType);
                    }
                    // Load-more stays on only while pages remain. With totlePage 4, receiving page
                    // 4 disables it and receiving page 3 keeps it on.
                    if (totlePage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                // A rejected later page rolls currentPage back, as requestFail does, so the next
                // load-more requests that page again.
                case StatusUtils.REQUEST_ABNORMAL:
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    LKToastUtil.showToastShort(text);
                    break;
            }
        }
    }

    private void requestPData(int page) {
        // Sends the stored session id (empty when none is saved) and the page number. The reply is
        // parsed into BranchActivitisTyepObj and delivered through mHandler.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> datas = new HashMap<String, Object>();
        datas.put("SESSIONID", sessionId);
        datas.put("pageNum", page);
        LKPostRequest.getData(mHandler, "http://203.0.113.1:8087/wn/mobile/findDiscussBusinessTypeList", datas, BranchActivitisTyepObj.class, false);
    }

    @LKEvent(value = {R.id.back, R.id.titel_bar_right_text}, type = View.OnClickListener.class)
    private void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.titel_bar_right_text:

                String id = null;
                String name = null;
                // Takes the checked entry. onItemClick leaves at most one entry checked, so this
                // loop never has to choose between several.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isCheck()) {
                        id = mList.get(i).getId();
                        name = mList.get(i).getType();
                    }
                }
                // If nothing is checked, or the checked entry lacks an id or a type, the screen
                // stays open and shows a toast.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                    LKToastUtil.showToastShort("所选内容不能为空");
                    return;
                }


                Intent intent = new Intent(this, SendTalkActivity.class);
                intent.putExtra(LKOtherFinalList.SUPERVISION_TYPE_ID, id);
                intent.putExtra(LKOtherFinalList.SUPERVISION_TYPE_NAME, name);
                // TALK_TYPE_REQUEST_CODE is passed as the result code, so the caller must compare
                // against that same constant.
                setResult(LKOtherFinalList.TALK_TYPE_REQUEST_CODE, intent);
                finish();
                break;
        }
    }
}
