/*
 * Searches party branches by name and lists the results; what a tapped row does depends on a
 * boolean extra read at startup. Tapping search posts the typed name to the server with a loader
 * shown. The base class then delivers the reply to getData or requestFail, and getData replaces
 * the shared list and refreshes both the adapter and the count label. When the extra is true, a
 * tapped row's id and name go to the callback held by SearchBranchInterfaces and the app's exit(2)
 * is called; otherwise they open VillagePartyActivity.
 */
package com.velneria.partywork.activity.databrace;

import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.PMSearchAdapter;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchDataListObj;
import com.velneria.partywork.bean.BranchDataObj;
import com.velneria.partywork.util.SearchBranchInterfaces;
import com.velneria.partywork.view.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 按名称搜索党支部页面
 */
@LKContentView(R.layout.activity_serach_dues_branch)
public class SearchDataAnalyseRangeActicity extends PartyBaseActivity {
    @LKViewInject(R.id.et_input_dues_branch)
    private ContainsEmojiEditText et_input_dues_branch;
    @LKViewInject(R.id.tv_search_num)
    private TextView tv_search_num;
    @LKViewInject(R.id.lv_search_result)
    private ListView lv_search_result;

    private PMSearchAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place and never reassigned,
     * so the adapter always sees the same list object.
     */
    private ArrayList<BranchDataListObj> mData = new ArrayList<>();
    /**
     * Set once in initData from the IS_PARTY_MEMBER_DATA extra, false when the extra is missing;
     * it picks the row-tap behaviour in onItemClick.
     */
    private boolean isPartyMembr;

    @Override
    protected void initView() {
        super.initView();
        // Shows a count of 0 before any search has run.
        setSearchResultCount("0");
    }

    @Override
    protected void initData() {
        if(getIntent() != null){
            isPartyMembr = getIntent().getBooleanExtra("IS_PARTY_MEMBER_DATA",false);
        }
        mAdapter = new PMSearchAdapter(mData,this);
        lv_search_result.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message message) {
        super.getData(message);
        // The loader shown in onClick is closed for every reply, including one whose object is not
        // a BranchDataObj.
        dismissLoder();
        if(message.obj instanceof BranchDataObj){
            BranchDataObj branchDataObj = (BranchDataObj)message.obj;
            if(branchDataObj==null)return;
            int status = branchDataObj.getStatus();
            String msg = branchDataObj.getMsg();
            switch (status){
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msg);
                    break;
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<BranchDataListObj> dataList = branchDataObj.getDataList();
                    // A null or empty list takes the else branch, which sets the count back to 0
                    // and clears the previous results so the old rows are not left on screen.
                    if(dataList != null && dataList.size()>0){
                        setSearchResultCount(dataList.size()+"");
                        this.mData.clear();
                        this.mData.addAll(dataList);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        setSearchResultCount("0");
                        this.mData.clear();
                        mAdapter.notifyDataSetChanged();
                        LKToastUtil.showToastShort("暂无你要查询的数据!");
                    }
                    break;
            }
        }

    }

    @Override
    protected void requestFail(Message message) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent({R.id.rlchose_party_back,R.id.tv_search})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlchose_party_back:
                finish();
                break;
            case R.id.tv_search:
                String branchName = et_input_dues_branch.getText().toString();
                // An empty field only gives a prompt and sends nothing; a field holding only
                // spaces is not empty and is sent as typed.
                if(TextUtils.isEmpty(branchName)){
                    LKToastUtil.showToastShort("请输入支部名称");
                }else{
                    showLoder();
                    requestData(branchName);
                }
                break;
        }
    }


    /**
     * 请求网络数据
     */
    private void requestData(String name) {
        // The session id is read from preferences with an empty default and sent along with the
        // name and a fixed isAuth of Y.
        String sessionId = LKPrefUtil.getString("SESSIONID","");
        HashMap<String,Object> map = new HashMap<>();
        map.put("SESSIONID",sessionId);
        map.put("name",name);
        map.put("isAuth","Y");
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/searchPartyBranchByName",map, BranchDataObj.class,false);
    }

    /**
     * 显示搜索结果数量
     */
    private void setSearchResultCount(String count) {
        // Builds prefix + count + suffix and colours the count with a different colour resource
        // from the text around it. Example: with a 4-character prefix and count "12", the spans
        // cover [0,4) in color_9A9A9A, [4,6) in color_EE4E19 and [6,end) in color_9A9A9A again.
        int len_num_space = count.length();
        int start_num_space = getResources().getString(R.string.string_search_num).length();
        int end_num_space = getResources().getString(R.string.string_search_num_result).length();
        String text = getResources().getString(R.string.string_search_num)+count+getResources().getString(R.string.string_search_num_result);
        SpannableString spannableString = new SpannableString(text.toString());
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A));
        spannableString.setSpan(span1, 0, start_num_space, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19));
        spannableString.setSpan(span2, start_num_space, len_num_space+start_num_space, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span3 = new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A));
        spannableString.setSpan(span3, len_num_space+start_num_space, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_search_num.setText(spannableString);
    }

    @LKEvent(value = R.id.lv_search_result, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both branches read the id and name of the entry at the clicked position in mData.
        if(isPartyMembr){
            SearchBranchInterfaces.SearchBranch searchBranch = SearchBranchInterfaces.getInstance().getRegion();
            // If no callback is registered, the tap does nothing in this branch.
            if (null != searchBranch) {
                searchBranch.confirmButton(mData.get(position).getId(),mData.get(position).getName());
                PartyApplication.getInstance().exit(2);
            }
        }else{
            Intent intent = new Intent(this, VillagePartyActivity.class);
            intent.putExtra("UNIT_STRATISE_NAME",mData.get(position).getName());
            intent.putExtra("UNIT_STRATISE_ID",mData.get(position).getId());
            startActivity(intent);
        }
    }
}
