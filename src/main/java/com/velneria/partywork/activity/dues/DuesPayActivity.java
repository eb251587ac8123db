/*
 * Shows one party branch's dues list for a given year and month, in one of two modes chosen by the
 * IS_PAY_COMMPLETE intent extra: paid records or unpaid members. initData reads the branch, period
 * and mode from the intent, sends the first page request and binds the matching adapter. onRefresh
 * and onLoadMore reset or advance currentPage and repeat the same request after a one-second
 * delay. getData tells the two replies apart by the type of msg.obj, appends rows to the matching
 * list and turns load-more on or off from the server's page count, while requestFail rolls back a
 * page on error.
 */
package com.velneria.partywork.activity.dues;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.DuesStaticalNoPayAdapter;
import com.velneria.partywork.adapter.PartyDuesPayAdapter;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.DuesNoPayBean;
import com.velneria.partywork.bean.DuesStatisalListBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.PartyMemberInfoBean;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.view.SmoothListView.SmoothListView;
import com.velneria.partywork.view.TimePicker.TimePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_dues_pay)
public class DuesPayActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener{


    @LKViewInject(R.id.lv_dues)
    private SmoothListView smoothListView;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;


    /**
     * One-based number of the page last requested; totalPage holds the server's page count from
     * the latest successful reply and is compared against it to decide whether more pages exist.
     */
    private int currentPage = 1;
    private int totalPage;
    /**
     * Fixed for the life of the screen; it selects which request, list, adapter and click
     * behaviour are used everywhere below.
     */
    private boolean isPay;
    private String partyBranchId;
    private String partyBranchName;
    private String year;
    private String month;
    private String mode;
    private String partyCommitteeOrWorkCommitteeName;



    /**
     * Only one of these two lists is ever filled: mData in paid mode, mDataNoPay in unpaid mode,
     * each wrapped by its own adapter.
     */
    private ArrayList<DuesStatisalListBean.FinalRecordsBean> mData = new ArrayList<>();
    private ArrayList<PartyMemberInfoBean> mDataNoPay = new ArrayList<>();
    private PartyDuesPayAdapter mAdapter;
    private DuesStaticalNoPayAdapter mNoPayAdapter;
    private TimePickerDialog mPickerDialog;



    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("党费缴纳");
        rl_back.setVisibility(View.VISIBLE);

        // Load-more starts enabled and is later switched on or off by getData according to the
        // page count.
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    protected void initData() {
      if(this.getIntent() != null){
          //判断是已交or未交(已交true，未交false)
          isPay = this.getIntent().getBooleanExtra("IS_PAY_COMMPLETE",false);
          partyBranchId = this.getIntent().getStringExtra("PARTY_BRANCH_ID");
          partyBranchName = this.getIntent().getStringExtra("PARTY_BRANCH_NAME");
          year = this.getIntent().getStringExtra("PAY_YEAR");
          month = this.getIntent().getStringExtra("PAY_MONTH");

          //判断请求是已缴or未缴
          if (isPay) {

              //已缴数据
              mode = this.getIntent().getStringExtra("PAY_MODE");
              showLoder();
              LKLogUtil.e("请求数据"+mode);
              // Paid mode always starts from page 1. The adapter wraps mData itself, so rows added
              // later appear once notifyDataSetChanged is called.
              getListDownData(1);
              mAdapter = new PartyDuesPayAdapter(mData,this,partyBranchName);
              smoothListView.setAdapter(mAdapter);

          } else {
              //未缴数据
              mode = "";
              showLoder();
              getListData(currentPage);
              mNoPayAdapter = new DuesStaticalNoPayAdapter(mDataNoPay,this,partyBranchName);
              smoothListView.setAdapter(mNoPayAdapter);
          }

      }
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        // Steps back the page advanced by onLoadMore so the next load-more asks for the same page
        // again, e.g. a failed page 3 leaves currentPage at 2; page 1 is never decremented.
        if (currentPage > 1) currentPage -= 1;
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // Both list gestures are stopped before the reply is examined, so the spinners end
        // whatever the status turns out to be.
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();

        if(msg.obj instanceof DuesStatisalListBean) {
            // Page 1 means a first load or a pull-to-refresh, so old rows are cleared before the
            // new ones are appended; later pages only append.
            if (currentPage == 1) {
                mData.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
            }
            DuesStatisalListBean bean = (DuesStatisalListBean) msg.obj;
            if (bean == null) return;

            int status = bean.getStatus();
            String message = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    CurrentPageObjBean pageInfo = bean.pageInfo;
                    if (pageInfo != null) {
                        // A reply without pageInfo is treated as a single page, which turns
                        // load-more off below.
                        totalPage = pageInfo.getSumPageCount();
                    } else {
                        totalPage = 1;
                    }

                    ArrayList<DuesStatisalListBean.FinalRecordsBean> records = bean.paymentRecords;
                    if(records != null && records.size() > 0){
                        mData.addAll(records);
                    }
                    if(mData.size() == 0) {
                        LKToastUtil.showToastShort("暂无更多数据!");
                    }
                    // With totalPage 3, page 2 keeps load-more on, while page 3 (or a stale count
                    // lower than currentPage) turns it off.
                    if(totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();

                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // A non-success status also undoes the load-more increment so the same page
                    // can be retried.
                    if (currentPage > 1) currentPage -= 1;
                    LKToastUtil.showToastShort(message);
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(""+this.getResources().getString(R.string.string_login_overtime));
                    // An expired session shows the login-timeout text and hands logout to the
                    // application object.
                    PartyApplication.getInstance().exitLogin();
                    break;
                default:
                    break;
            }
        } else if(msg.obj instanceof DuesNoPayBean) {

            // Same flow as the paid branch, applied to the unpaid member list and its adapter.
            if (currentPage == 1) {
                mDataNoPay.clear();
                if(mNoPayAdapter != null) mNoPayAdapter.notifyDataSetChanged();
            }
            DuesNoPayBean bean = (DuesNoPayBean) msg.obj;
            if (bean == null) return;

            int status = bean.getStatus();
            String message = bean.getMsg();

            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    partyCommitteeOrWorkCommitteeName = bean.companyName;
                    CurrentPageObjBean pageInfo = bean.pageInfo;
                    if (pageInfo != null) {
                        totalPage = pageInfo.getSumPageCount();
                    } else {
                        totalPage = 1;
                    }
                    ArrayList<PartyMemberInfoBean> partyMembers = bean.partyMembers;
                    if(partyMembers != null && partyMembers.size() > 0){
                        mDataNoPay.addAll(partyMembers);
                    }
                    if(mDataNoPay.size() == 0){
                        LKToastUtil.showToastShort("暂无更多数据!");
                    }
                    if(totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    if(mNoPayAdapter != null) mNoPayAdapter.notifyDataSetChanged();

                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    if (currentPage > 1) currentPage -= 1;
                    LKToastUtil.showToastShort(message);
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(""+this.getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                default:
                    break;
            }
        }
    }

    @LKEvent(value = R.id.back)
    private void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @LKEvent(value = R.id.lv_dues,type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // The reported position is shifted down by one before indexing mData, so a tap at position
        // 1 reads record 0.
        position = position - 1;
        // Only paid records have details to show; tapping an unpaid member just shows a short
        // notice.
        if(isPay){
            Intent intent = new Intent(this,PaymentDetailActivity.class);
            intent.putExtra("PATY_MONEY",mData.get(position).money);
            intent.putExtra("PAYEE_PAYMENTMONTH",mData.get(position).showPaymentYearAndMonth);
            // Credential images are attached only when the list is non-empty, so the detail screen
            // gets no extra at all otherwise.
            if(mData.get(position).imgPaths != null &&mData.get(position).imgPaths.size() > 0){
                intent.putExtra("PAYEE_CREDENTIALS",mData.get(position).imgPaths);

            }
            //缴费人信息
            UserObj user = mData.get(position).user;
            // Payer, branch and payee extras are each added only when that object exists, so the
            // detail screen must cope with any of them missing.
            if(user != null){
                intent.putExtra("PATY_MEMBER_NAME",user.getName());
            }
            //缴费支部信息
            PartyBranchObj paymentBranch = mData.get(position).paymentBranch;
            if(paymentBranch != null){
                intent.putExtra("PATY_BRANCH_NAME",paymentBranch.getName());
                intent.putExtra("PATY_BRANCH_ID",paymentBranch.getId());
            }
            //收款人信息
            UserObj receiveUser = mData.get(position).receiveUser;
            if(receiveUser != null){
                intent.putExtra("PAYEE_NAME",receiveUser.getName());
                intent.putExtra("PAYEE_ID",receiveUser.getId());
            }

            this.startActivity(intent);

        } else {
            LKToastUtil.showToastShort("该党员还未缴费！");
        }
    }

    /**
     * 获取未缴党费数据
     */
    private void getListData(int pageNum){
        LKLogUtil.e(year+"-"+month+"mode=="+mode+"partyBranchId=="+partyBranchId);
        // The session id comes from preferences and defaults to an empty string when none is
        // stored.
        final String sessionId = LKPrefUtil.getString("SESSIONID","");
        HashMap<String,Object> map = new HashMap<>();
        map.put("SESSIONID",sessionId);
        map.put("pageNum",pageNum);
        map.put("year",year);
        map.put("month",month);
        map.put("partyBranchId",partyBranchId);
        map.put("mode",mode);
        // Uses the same endpoint and parameters as getListDownData; the two differ only in the
        // mode value and in the bean class the reply is parsed into, which is what getData
        // switches on.
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findPartyBranchPaymentRecordsStatisticsList",map, DuesNoPayBean.class,false);
    }

    /**
     * 获取已缴党费数据
     */
    private void getListDownData(int pageNum){
        LKLogUtil.e(year+"-"+month+"mode=="+mode+"partyBranchId=="+partyBranchId);
        final String sessionId = LKPrefUtil.getString("SESSIONID","");
        HashMap<String,Object> map = new HashMap<>();
        map.put("SESSIONID",sessionId);
        map.put("pageNum",pageNum);
        map.put("year",year);
        map.put("month",month);
        map.put("partyBranchId",partyBranchId);
        map.put("mode",mode);
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findPartyBranchPaymentRecordsStatisticsList",map, DuesStatisalListBean.class,false);
    }


    @Override
    public void onRefresh() {
        // After a one-second delay the list restarts from page 1 in whichever mode the screen was
        // opened with.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                if(isPay) {
                    getListDownData(currentPage);
                } else{
                    getListData(currentPage);
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request; requestFail or an abnormal status steps
                // it back if the page cannot be loaded.
                currentPage += 1;
                if(isPay) {
                    getListDownData(currentPage);
                } else{
                    getListData(currentPage);
                }
            }
        }, 1000);
    }



}
