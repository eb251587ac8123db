/*
 * Shows a paged list of question banks and returns the one the user taps. currentPage is the page
 * sent to the server. Refresh resets it to 1, load-more raises it, and a failed or abnormal
 * response steps it back so the same page is asked for again. totalPage from the response decides
 * whether load-more stays on. Tapping an item either returns its id to the caller through
 * setResult, or, when num is above 1, closes the screen or opens a confirm dialog, depending on
 * whether the tapped id equals blankId.
 */
package com.velneria.partywork.activity.learn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.learn.statistical.OnlineExamNewActivity;
import com.velneria.partywork.adapter.ChoseTestAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BookmarkerObj;
import com.velneria.partywork.bean.ChoseTestListObj;
import com.velneria.partywork.bean.ChoseTestObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.log.LogOperate;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 类名描述	：选择试卷
 */
@LKContentView(R.layout.activity_chose_test)
public class ChoseTestActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;                      //返回
    @LKViewInject(R.id.titel)
    private TextView tv_title;                            //标题
    @LKViewInject(R.id.lv_chose_test)
    private SmoothListView smoothListView;                //数据

    /**
     * Id passed in as TEST_BLANK_ID; onItemClick compares the tapped item against it when num is
     * above 1.
     */
    private String blankId;                               //试卷id
    /**
     * One-based page number sent as pageNum; page 1 means the list is rebuilt and any higher page
     * means rows are appended.
     */
    private int currentPage=1;                            //默认
    /**
     * Index into mData after removing the header offset.
     */
    private int mPosition;                                //点击位置
    private ChoseTestAdapter mAdapter;
    /**
     * Shared with the adapter, so it is only cleared and appended to, never reassigned.
     */
    private ArrayList<ChoseTestListObj> mData;


    /**
     * Built once in initView so it exists before any item can be tapped.
     */
    private Dialog mDialog;                             //弹框
    /**
     * Page count from the last response's pageInfo; it keeps its old value (0 at first) when
     * pageInfo is missing.
     */
    private int totalPage;
    /**
     * Read from TEST_BLANK_NUM with a default of 1, so a launch without it takes the setResult
     * branch in onItemClick.
     */
    private int num;
    private boolean isContantNo;

    @Override
    protected void initData() {
        if (getIntent() != null) {
            blankId = getIntent().getStringExtra("TEST_BLANK_ID");
            num = getIntent().getIntExtra("TEST_BLANK_NUM",1);
        }

        LogOperate.e("实体==============="+num);

        mData = new ArrayList<>();
        mAdapter = new ChoseTestAdapter(mData, this);
        smoothListView.setAdapter(mAdapter);
        // The loader is dismissed in both getData and requestFail, so it closes whichever way the
        // request ends.
        showLoder();
        requestData();
    }


    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("在线考试");
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        // Building the dialog here means onItemClick only has to show it.
        initDialog();
    }

    /**
     * 返回控件
     */
    @LKEvent(value = {R.id.back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = {R.id.lv_chose_test})
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list has a header row, so shift the position by one
        mPosition = position - 1;
        mData.get(mPosition).getBookmarker();
        String idString = mData.get(mPosition).getId();

        // With num above 1, tapping the paper that is already chosen just closes, and tapping a
        // different one asks for confirmation first.
        if (num > 1) {
            if (!idString.equals(blankId)) {
                if (mDialog != null) {
                    mDialog.show();
                }
            } else {
                finish();
            }
        } else {
            // Single-selection case: the tapped id goes back to the caller as BLANK_ID with result
            // code TEST_ONLINE_CODE.
            Intent intent = new Intent(this, OnlineExamNewActivity.class);
            intent.putExtra("BLANK_ID", mData.get(mPosition).getId());
            setResult(LKOtherFinalList.TEST_ONLINE_CODE, intent);
            finish();
        }
    }

    /**
     * 初始化弹框
     */
    private void initDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        mDialog = new Dialog(this, R.style.Dialog);
        mDialog.setContentView(view);
        TextView dailog_neirong = (TextView) view.findViewById(R.id.dailog_neirong);
        TextView dailog_ok = (TextView) view.findViewById(R.id.dailog_ok);
        TextView dailog_cancel = (TextView) view.findViewById(R.id.dailog_cancel);
        dailog_neirong.setText(getResources().getString(R.string.string_test_click));
        dailog_ok.setText(getResources().getString(R.string.string_test_yes));
        dailog_cancel.setText(getResources().getString(R.string.string_test_no));
        // Confirming closes the screen without setting a result; only the single-selection branch
        // returns an id.
        dailog_ok.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dailog_cancel.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                // Cancel only hides the dialog so the user can pick again.
                mDialog.cancel();
            }
        });
    }

    /**
     * 结果返回
     */
    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (msg.obj instanceof ChoseTestObj) {

            // Clearing only for page 1 makes a refresh replace the list, while later pages keep
            // earlier rows and add to them.
            if (currentPage == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }

            ChoseTestObj choseTestObj = (ChoseTestObj) msg.obj;
            if (choseTestObj != null) {
                int status = choseTestObj.getStatus();
                String msgs = choseTestObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS://成功
                        CurrentPageObjBean currentPageObj = choseTestObj.getPageInfo();
                        if(currentPageObj!=null){
                            totalPage = currentPageObj.getPages();
                        }
                        ArrayList<ChoseTestListObj> choseTestLis = choseTestObj.getDataList();
                        if(choseTestLis!=null&&choseTestLis.size()>0){
                            mData.addAll(choseTestLis);
                        }
                        // Scans the whole accumulated list, not just the new page, and stops at
                        // the first bookmarker whose isEnd equals IS_NO; the flag is only ever set
                        // to true here.
                        for(int i=0 ; i<mData.size() ; i++){
                            BookmarkerObj bookmarker = mData.get(i).getBookmarker();
                            if(bookmarker!=null){
                                if(bookmarker.getIsEnd()==InfoFinlist.IS_NO){
                                    isContantNo = true;
                                    break;
                                }
                            }
                        }
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无数据");
                        }
                        // Example: with totalPage 3, page 3 turns load-more off and page 2 keeps
                        // it on; with totalPage still 0, even page 1 turns it off.
                        if (totalPage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        }else{
                            smoothListView.setLoadMoreEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case StatusUtils.LOGIN_OVERTIME://登录超时
                        LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL://失败
                        // Undoes the increment from onLoadMore. Example: a load-more moves the
                        // page from 2 to 3, the server rejects it, and the page goes back to 2, so
                        // the next load-more asks for 3 again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msgs);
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
        // Same rollback as for an abnormal response, so a network failure does not skip a page.
        if (currentPage > 1) {
            currentPage--;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    public void onRefresh() {//刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is reset inside the delayed task, so it changes only just before the
                // request is sent.
                currentPage = 1;
                requestData();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {//加载
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage++;
                requestData();
            }
        }, 1000);
    }

    /**
     * 后台获取数据
     */
    private void requestData() {
        String token = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("SESSIONID", token);
        // Only the session id and page are sent; blankId does not filter the list.
        hashMap.put("pageNum", currentPage);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findQuestionBankList", hashMap, ChoseTestObj.class, false);
    }


}
