/*
 * Lists the appraisal forms that match the filters passed by AppraisalStatisticalActivity and
 * returns the one the user taps. initData reads range type, range id, org type and cycle from the
 * intent, posts one request, and binds mData to the adapter. getData appends the response to mData
 * and refreshes the list. A tap sends the name and id back with the request code as the result
 * code, which the caller checks.
 */
package com.velneria.partywork.activity.appraisal.statistical;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.KHChoseAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.KHNameBean;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 考核名称选择
 */
@LKContentView(R.layout.activity_chose_appraisal)
public class ChoseAppraisalActivity extends PartyBaseActivity {
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.lv_chose_kh)
    private ListView lv_chose_kh;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    private KHChoseAdapter mAdapter;

    private ArrayList<KHNameBean.KHNameDataBean> mData = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("选择考核");
        rl_back.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Range type decides which field carries rangeID: 1 uses regionId plus org type, 2 uses
        // companyId, 3 uses partyBranchId. The cycle is sent for every type, and any other type
        // sends no request and leaves the list empty.
        int rangeTYPE = getIntent().getIntExtra("ASSESSMENT_STATISAL_RANGE_TYPE", 1);
        String rangeID = getIntent().getStringExtra("ASSESSMENT_STATISAL_RANGE_ID");
        String orgTypeID = getIntent().getStringExtra("ASSESSMENT_STATISAL_BRANCH_TYPE");
        String kHZQ = getIntent().getStringExtra("ASSESSMENT_STATISAL_KHZQ");
        if (rangeTYPE == 1) {
            showLoder();
            requestData(rangeID, "", "", orgTypeID, kHZQ);
        } else if (rangeTYPE == 2) {
            showLoder();
            requestData("", rangeID, "", "", kHZQ);
        } else if (rangeTYPE == 3) {
            showLoder();
            requestData("", "", rangeID, "", kHZQ);
        }

        // The adapter wraps the same mData list that getData later fills, so notifyDataSetChanged
        // shows the results.
        mAdapter = new KHChoseAdapter(mData, this);
        lv_chose_kh.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof KHNameBean) {
            KHNameBean khNameBean = (KHNameBean) msg.obj;
            if (khNameBean == null) {
                return;
            }
            int status = khNameBean.getStatus();
            String msg1 = khNameBean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<KHNameBean.KHNameDataBean> dataList = khNameBean.dataList;
                    // A missing or empty list shows a toast; the adapter is notified in both
                    // cases.
                    if (dataList != null && dataList.size() > 0) {
                        mData.addAll(dataList);
                    } else {
                        LKToastUtil.showToastShort( "暂无数据");
                    }
                    mAdapter.notifyDataSetChanged();
                    break;

                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort( ""+getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;

                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort( msg1);
            }

        }
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }


    @LKEvent(value = R.id.lv_chose_kh, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The caller reads only the KH_NAME and KH_NAME_ID extras from this intent.
        Intent intent = new Intent(this, AppraisalStatisticalActivity.class);
        intent.putExtra("KH_NAME",mData.get(position).name);
        intent.putExtra("KH_NAME_ID",mData.get(position).id);
        // The result code equals the request code because the caller checks for that value instead
        // of RESULT_OK.
        setResult(LKOtherFinalList.CHOSE_KH_NAME_REQUEST_CODE,intent);
        finish();
    }


    @LKEvent(value=R.id.back)
    private void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }



    /**
     * Posts the filters. The KHNameBean response is handled in getData and failures in
     * requestFail.
     */
    private void requestData(String regionId, String companyId, String partyBranchId,String partyBranchType, String classType) {
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionid);
        params.put("regionId", regionId);
        params.put("companyId", companyId);
        params.put("partyBranchId", partyBranchId);
        params.put("partyBranchType", partyBranchType);
        params.put("classType", classType);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findStatisticsAchievementsForms", params, KHNameBean.class,false);
    }
}
