/*
 * Lets the user choose a statistic type (problem source or problem category) and a statistics
 * range, then requests problem-wall statistics and starts PWStatisticalFigureActivity with the
 * result. The range comes from one of two places. It is either the result of
 * QuestionChoseRegionActivity (request and result code 51) or the SearchBranchInterfaces callback
 * confirmButton, which always sets regionType to 3. The grid click handler writes isType and the
 * confirm button reads it. Together with regionType it picks which request variant runs and which
 * statisticsType is sent. Each request posts to mHandler, whose replies arrive in getData on
 * success or requestFail on network failure.
 */
package com.velneria.partywork.activity.problemechowall.question;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.TypeAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.ProblemWallStatisticasBean;
import com.velneria.partywork.bean.TypeBean;
import com.velneria.partywork.util.SearchBranchInterfaces;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/***
 * 问题墙统计
 */
@LKContentView(R.layout.activity_pw_type_chose)
public class PWTypeChoseActivity extends PartyBaseActivity implements SearchBranchInterfaces.SearchBranch {
    @LKViewInject(R.id.top_range_bar)
    private JniTopBar top_range_bar;
    @LKViewInject(R.id.gv_type)
    private GridView gv_type;
    @LKViewInject(R.id.tv_range)
    private TextView tv_range;
    private TypeAdapter mAdapter;
    /**
     * Grid entries built by initDatas: index 0 is "source" and index 1 is "classify". onItemClick
     * relies on this order, since it treats position 1 as the category type.
     */
    private ArrayList<TypeBean> mDataType = new ArrayList<>();
    private ArrayList<Integer> mData = new ArrayList<>();
    private String typeSta;//类型
    /**
     * The confirm button refuses to send while this is null or empty, so a range must be picked
     * first.
     */
    private String regionId;//区域的ID
    private String regionName;
    /**
     * Selects the request variant on confirm. 1 sends regionId, 2 sends companyId and 3 sends
     * partyBranchId. Any other value sends nothing.
     */
    private int regionType;
    /**
     * True only when grid position 1 ("classify") is selected. The default false matches entry 0
     * being preselected in initDatas.
     */
    private boolean isType;

    @Override
    protected void initView() {
        super.initView();
        top_range_bar.setTitle("问题墙统计");
        top_range_bar.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
               finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    protected void initData() {
        // Registers this activity to receive confirmButton callbacks; onDestroy clears the
        // registration.
        SearchBranchInterfaces.getInstance().setQuestionRegion(this);
        // Must fill mDataType before the adapter is built, so the grid shows both entries.
        initDatas();
        mAdapter = new TypeAdapter(mDataType, this);
        gv_type.setAdapter(mAdapter);
    }

    private void initDatas() {
        TypeBean t1 = new TypeBean();
        // Preselected so the grid's initial highlight agrees with isType starting as false.
        t1.isChose = true;
        t1.name = "问题来源";
        t1.type = "source";
        TypeBean t2 = new TypeBean();
        t2.isChose = false;
        t2.name = "问题类别";
        t2.type = "classify";

        mDataType.add(t1);
        mDataType.add(t2);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void getData(Message msg) {
        // The loader shown by onClick is dismissed before the reply is examined, so it also closes
        // when no case matches.
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof ProblemWallStatisticasBean) {
            ProblemWallStatisticasBean mBean = (ProblemWallStatisticasBean) msg.obj;
            int mStatus = mBean.getStatus();
            String mMsg = mBean.getMsg();
            switch (mStatus) {
                case StatusUtils.REQUEST_SUCCESS:
                    // A non-empty list starts the figure screen with the raw counts, the isType
                    // flag and the range name. A null or empty list only shows a "no statistics"
                    // toast.
                    mData.clear();
                    ArrayList<Integer> mListData = mBean.dataList;
                    if (mListData != null && mListData.size() > 0) {
                        Intent mIntent = new Intent(PWTypeChoseActivity.this, PWStatisticalFigureActivity.class);
                        mIntent.putExtra("QUESTION_WALL_STATISTISC",mListData);
                        mIntent.putExtra("QUESTION_WALL_ISTYPE",isType);
                        mIntent.putExtra("REGION_STATISCAL",regionName);
                       startActivity(mIntent);
                    }else{
                        LKToastUtil.showToastShort("暂无统计!");
                    }
                    break;
                // An expired session shows the timeout message and logs the user out through the
                // application singleton.
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(mMsg);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        // Any network failure closes the loader and shows a generic network error toast.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }



    @LKEvent(value = {R.id.tv_range,R.id.tv_confirm})
    private void onClick(View v){
        switch (v.getId()){
            // Opens the range chooser. Its answer returns through onActivityResult under request
            // code 51.
            case R.id.tv_range:
                Intent mIntent = new Intent(PWTypeChoseActivity.this,QuestionChoseRegionActivity.class);
                startActivityForResult(mIntent,51);
                break;
            case R.id.tv_confirm:
                // The loader is shown only inside the matched branch, so a regionType outside 1 to
                // 3 neither shows a loader nor sends a request.
                if(TextUtils.isEmpty(regionId)){
                    LKToastUtil.showToastShort("请选择统计范围");
                    return;
                }
                // Example: with the category entry selected and regionType 2, this reaches
                // requeCommieteData(regionId, "classify"), which sends companyId.
                if(isType){
                    if(regionType == 1){
                        showLoder();
                        requeData(regionId, "classify");
                    }
                    else if(regionType == 2){
                        showLoder();
                        requeCommieteData(regionId,"classify");
                    }
                    else if(regionType == 3){
                        showLoder();
                        requeBranchData(regionId,"classify");
                    }
                }else{
                    if(regionType == 1) {
                        showLoder();
                        requeData(regionId, "source");

                    }
                    else if(regionType == 2){
                        showLoder();
                        requeCommieteData(regionId,"source");
                    }else if(regionType == 3){
                        showLoder();
                        requeBranchData(regionId,"source");
                    }
                }

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 51. A missing type extra defaults to 1, so that range is sent as
        // regionId.
        if(requestCode == 51 && resultCode == 51){
            regionName = data.getStringExtra("QUESTION_WALL_NAME");
            regionId = data.getStringExtra("QUESTION_WALL_ID");
            regionType = data.getIntExtra("QUESTION_WALL_TYPE",1);
            tv_range.setText(regionName);

        }
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = {R.id.gv_type})
    private void onItemClick(AdapterView<?> parent, View view, int position, long id){
        switch (parent.getId()) {
            case R.id.gv_type:
                // Clears every entry before marking the tapped one, so exactly one cell stays
                // selected. Example: tapping position 1 unselects "source", selects "classify" and
                // sets isType true.
                for (int i = 0; i < mDataType.size(); i++) {
                    mDataType.get(i).isChose = false;
                }
                mDataType.get(position).isChose = true;
                if(position == 1){
                    isType = true;
                }else{
                    isType = false;
                }
                // Redraws the grid so the new selection is visible.
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Each request variant posts to the same statistics endpoint and differs only in the key
     * holding the range id. The session id comes from preferences and defaults to an empty string.
     */
    private void requeData(String mRegionId,String mType) {
        String mSessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> mParam = new HashMap<>();
        mParam.put("SESSIONID", mSessionId);
        mParam.put("regionId", mRegionId);
        mParam.put("statisticsType", mType);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findProblemWallsStatistics", mParam, ProblemWallStatisticasBean.class, false);
    }

    private void requeBranchData(String mRegionId,String mType) {
        String mSessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> mParam = new HashMap<>();
        mParam.put("SESSIONID", mSessionId);
        mParam.put("partyBranchId", mRegionId);
        mParam.put("statisticsType", mType);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findProblemWallsStatistics", mParam, ProblemWallStatisticasBean.class, false);
    }
    private void requeCommieteData(String mRegionId,String mType) {
        String mSessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> mParam = new HashMap<>();
        mParam.put("SESSIONID", mSessionId);
        mParam.put("companyId", mRegionId);
        mParam.put("statisticsType", mType);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findProblemWallsStatistics", mParam, ProblemWallStatisticasBean.class, false);
    }
    /**
     * Same statistics request keyed by partyWorkCommitId.
     */
    private void requeWorkData(String mRegionId,String mType) {
        String mSessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> mParam = new HashMap<>();
        mParam.put("SESSIONID", mSessionId);
        mParam.put("partyWorkCommitId", mRegionId);
        mParam.put("statisticsType", mType);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findProblemWallsStatistics", mParam, ProblemWallStatisticasBean.class, false);
    }
    /**
     * Same statistics request keyed by partyTotalBranchId.
     */
    private void requeTotalData(String mRegionId,String mType) {
        String mSessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> mParam = new HashMap<>();
        mParam.put("SESSIONID", mSessionId);
        mParam.put("partyTotalBranchId", mRegionId);
        mParam.put("statisticsType", mType);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findProblemWallsStatistics", mParam, ProblemWallStatisticasBean.class, false);
    }

    @Override
    public void confirmButton(String regionId, String regionName) {
        this.regionName = regionName;
        this.regionId = regionId;
        this.regionType = 3;
        tv_range.setText(regionName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the registration made in initData.
        SearchBranchInterfaces.getInstance().setNull();
    }
}
