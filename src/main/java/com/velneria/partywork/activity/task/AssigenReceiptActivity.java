/*
 * Shows the receipts for one assignment, whose id arrives in the ASSIGENID intent extra, as a
 * paged list with pull-to-refresh and load-more. initData reads the id and requests page 1.
 * onRefresh and onLoadMore change the shared currentPage counter after a one second delay and then
 * call getList again. getList posts the id, the page number and the stored session id as a form.
 * Its callback appends the page to taskReceipts, which the adapter renders, and turns load-more on
 * or off from the reported page count, while a failed page rolls currentPage back so the next
 * load-more asks for the same page again.
 */
package com.velneria.partywork.activity.task;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.AssigenReceiptAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.AssigenReceiptObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.modle.AssigenReceiptbean;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class AssigenReceiptActivity extends IBaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {
    private RelativeLayout back;
    private TextView titel;
    private SmoothListView smoothListView;
    /**
     * Backing list shared with mAdapter; it is cleared when page 1 comes back and grows by
     * appending later pages, so each change must be followed by an adapter refresh.
     */
    private ArrayList<AssigenReceiptbean> taskReceipts;
    private AssigenReceiptAdapter mAdapter;
    /**
     * One-based page number of the latest request; onLoadMore raises it before the request and the
     * callbacks lower it again if that request fails.
     */
    private int currentPage=1;
    /**
     * Page count from the last successful response; it stays 0 until a response carries page info,
     * and 0 is never greater than currentPage, so load-more is then disabled.
     */
    private int totlePage;
    private String id;
    @Override
    public void initView() {
        taskReceipts = new ArrayList<>();
        smoothListView = ((SmoothListView) findViewById(R.id.assigen_receipt_list));
        back = ((RelativeLayout) findViewById(R.id.back));
        titel = ((TextView) findViewById(R.id.titel));
        titel.setText("查看回执");
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    public void initData() {
        // The adapter is built around taskReceipts itself, so later changes to that list appear
        // after notifyDataSetChanged.
        mAdapter = new AssigenReceiptAdapter(this,taskReceipts);
        smoothListView.setAdapter(mAdapter);
        if (getIntent()!=null){
            id = getIntent().getStringExtra("ASSIGENID");
            // The first fetch passes true as the load flag, while refresh and load-more pass
            // false.
            getList(id,true);
        }

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
    }
    private void getList(final String id, boolean isLoad){
        // A missing session id is sent as an empty string.
        final String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap hashMap = new HashMap();
        hashMap.put("id",id);
        hashMap.put("pageNum",currentPage);
        hashMap.put("SESSIONID",sessionid);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findUserTaskReceiptList", hashMap, AssigenReceiptObj.class, new BaseCallBack<AssigenReceiptObj>(this){
            @Override
            public void onSuccess(String url, AssigenReceiptObj result) {
                super.onSuccess(url, result);
                smoothListView.stopLoadMore();
                smoothListView.stopRefresh();
                // Page 1 means a first load or a refresh, so old rows are dropped before new ones
                // are added, even when result turns out to be null.
                if (currentPage == 1){
                    taskReceipts.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (result==null){
                    return;
                }
                int status = result.getStatus();
                String msg = result.getMsg();
                switch (status){
                    case StatusUtils.REQUEST_SUCCESS:{
                        CurrentPageObjBean pageInfo = result.getPageInfo();
                        if (pageInfo != null) {
                            totlePage = pageInfo.getPages();
                        }
                        ArrayList<AssigenReceiptbean> data = result.getTaskReceipts();
                        if (data !=null ){
                            if (data.size()>0){
                                taskReceipts.addAll(data);
                            }
                        }
                        // The no-data toast checks the whole list rather than this page, so an
                        // empty later page after earlier rows shows no toast.
                        if (taskReceipts.size() == 0) {
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data));
                        }
                        // Example: with 3 pages reported, currentPage 2 keeps load-more on and
                        // currentPage 3 turns it off.
                        if (totlePage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    }break;
                    case StatusUtils.LOGIN_OVERTIME:{
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime)+"");
                        PartyApplication.getInstance().exitLogin();
                    }break;
                    case StatusUtils.REQUEST_ABNORMAL:{
                        // Undoes the increment from onLoadMore so the same page is asked for
                        // again; page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        LKToastUtil.showToastShort(msg);
                    }break;
                }

            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                smoothListView.stopLoadMore();
                smoothListView.stopRefresh();
                if (currentPage > 1) {
                    currentPage--;
                }
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly)+"");
            }
        },isLoad, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_assigen_receipt;
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:{
                finish();
            }break;
        }
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reset happens inside the delayed runnable, so currentPage keeps its old
                // value during the one second wait.
                currentPage=1;
                getList(id,false);
            }
        },1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: after page 2 has loaded, this requests page 3; if that fails, the
                // callbacks put the counter back to 2.
                currentPage++;
                getList(id,false);
            }
        },1000);
    }
}
