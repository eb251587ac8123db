/*
 * Lists the answer records for one item handed in through the launching intent. initView reads the
 * RecordList extra and keeps its id, and initData sends the first request and binds the adapter to
 * recordLists. Pull-to-refresh and load-more both repeat that same request after a 500 ms delay.
 * getData empties the list on every response and refills it only on success, sorted with
 * DateTimeComparator. requestData reads id, so it depends on initView having set it first.
 */
package com.velneria.partywork.activity.learn;

import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.learn.AnswerRecordAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.GetRecordBean;
import com.velneria.partywork.bean.RecordList;
import com.velneria.partywork.util.DateTimeComparator;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 类名描述 ：答题记录
 */
@LKContentView(R.layout.activity_answer_record)
public class AnswerRecordActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {

    @LKViewInject(R.id.lv_record_answer)
    private SmoothListView lv_record_answer;
    @LKViewInject(R.id.tv_record_page_title)
    private TextView tv_record_page_title;

    private AnswerRecordAdapter mAdapter;
    /**
     * Passed in under IntentKey.RECORD_OBJ; it supplies both the title text and the id used in
     * every request.
     */
    private RecordList recordList;
    private String id;

    /**
     * The adapter holds this exact list, so it is cleared and refilled in place and must not be
     * replaced by a new instance.
     */
    private ArrayList<GetRecordBean.RecordResult> recordLists=new ArrayList<GetRecordBean.RecordResult>();

    @Override
    protected void initData() {
        // The adapter is only created on the next line, yet getData calls mAdapter, so this relies
        // on the response arriving after initData returns.
        requestData();//请求数据
        mAdapter=new AnswerRecordAdapter(recordLists,this);
        lv_record_answer.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // The request has no page parameter and getData replaces the whole list, so loading more
        // reloads the full set instead of appending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        }, 500);
    }

    @Override
    protected void initView() {
        super.initView();
        // Applies on API 22 and above; older versions keep the default status bar.
        if (Build.VERSION.SDK_INT > 21) {
            View decorView = getWindow().getDecorView();
            // Lay out behind a transparent status bar with dark icons
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        lv_record_answer.setRefreshEnable(true);
        lv_record_answer.setLoadMoreEnable(true);
        lv_record_answer.setSmoothListViewListener(this);


        // A missing extra makes the cast yield null and the next line throw, so every caller must
        // put a RecordList under this key.
        recordList= (RecordList) getIntent().getSerializableExtra(IntentKey.RECORD_OBJ);
        id = recordList.getId();
        tv_record_page_title.setText(recordList.getTitle());


    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // Both indicators are stopped because the same response handler serves refresh and
        // load-more.
        lv_record_answer.stopRefresh();
        lv_record_answer.stopLoadMore();

        // The list is emptied before the status is checked, so a timeout or error response leaves
        // the screen with no rows.
        if(recordLists!=null){
            recordLists.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (msg.obj instanceof GetRecordBean) {
            GetRecordBean getRecordBean = (GetRecordBean) msg.obj;
            int status = getRecordBean.getStatus();
            String msgs = getRecordBean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS://成功
                    List<GetRecordBean.RecordResult> result = getRecordBean.getResult();
                    // Only a non-empty result is added and sorted; a null or empty one shows the
                    // no-data toast below.
                    if(result!=null&&result.size()>0){
                        recordLists.addAll(result);
                        Collections.sort(recordLists,new DateTimeComparator());
                    }
                    if (result == null || result.size() == 0) {
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case StatusUtils.LOGIN_OVERTIME://登录超时
                    LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                    // A login timeout ends the login session through the application object rather
                    // than retrying.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL://失败
                    LKToastUtil.showToastShort(msgs);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        super.requestFail(msg);
        // Unlike getData, a network failure keeps whatever rows are already shown.
        lv_record_answer.stopRefresh();
        lv_record_answer.stopLoadMore();
        LKToastUtil.showToastShort("网络异常");
    }


    /**
     * 请求后台答题记录数据
     */
    private void requestData() {
        // Every request sends the stored session id together with the record id taken from the
        // intent.
        String token = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("SESSIONID",token);
        hashMap.put("blankId",id);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/onlineexam/getRecords", hashMap, GetRecordBean.class, false);

    }

    @LKEvent(value = {R.id.img_return})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return://返回
                finish();
                break;
        }
    }

}
