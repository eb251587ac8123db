/*
 * Searches party branches by name and opens the member statistics list for the result the user
 * taps. The search button checks that the input is not empty, shows the loader and posts the name.
 * getData replaces mData with the returned branches, refreshes the adapter and rewrites the
 * colored result count. Tapping a row passes that branch's name and id to
 * PartyStaticalListActivity and finishes this screen, so going back from the list skips the search
 * page.
 */
package com.velneria.partywork.activity.learn.statistical;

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
 * 学习统计搜索支部
 */
@LKContentView(R.layout.activity_serach_dues_branch)
public class LearnSearchBranchActivity extends PartyBaseActivity {

    @LKViewInject(R.id.et_input_dues_branch)
    private ContainsEmojiEditText et_input_dues_branch;
    @LKViewInject(R.id.tv_search_num)
    private TextView tv_search_num;
    @LKViewInject(R.id.lv_search_result)
    private ListView lv_search_result;
    /**
     * Backing list for PMSearchAdapter; getData clears and refills it in place, so the adapter
     * keeps working on the same list object.
     */
    private ArrayList<BranchDataListObj> mData = new ArrayList<>();
    private PMSearchAdapter mAdapter;
    @Override
    protected void initView() {
        super.initView();
        // Shows the count label with 0 before any search runs.
        setSearchResultCount("" + 0);
    }

    @Override
    protected void initData() {
        mAdapter = new PMSearchAdapter(mData, this);
        lv_search_result.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message result) {
        super.getData(result);
        dismissLoder();
        if (result.obj instanceof BranchDataObj) {
            BranchDataObj branchDataObj = (BranchDataObj) result.obj;
            if (branchDataObj == null) return;
            int status = branchDataObj.getStatus();
            String msg = branchDataObj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<BranchDataListObj> dataList = branchDataObj.getDataList();
                    // A non-empty result replaces the previous results entirely; results are never
                    // merged across searches.
                    if (dataList != null && dataList.size()>0) {
                        setSearchResultCount(""+dataList.size());
                        mData.clear();
                        mData.addAll(dataList);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // An empty or missing list also clears earlier results and resets the
                        // count to 0, so old rows do not stay under a new query.
                        setSearchResultCount("" + 0);
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        LKToastUtil.showToastShort("暂无你要查询的数据!");
                    }
                    break;
                // An abnormal status only shows the server message and leaves the previous results
                // on screen.
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msg);
                    break;
                case StatusUtils.LOGIN_OVERTIME: //登录过期
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message result) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * 按名称搜索支部
     */
    private void requestData(final String name) {
        // Sends the stored session id (empty if none), the search text and isAuth=Y, with
        // BranchDataObj.class as the expected result type, the only type getData handles.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");

        HashMap<String, Object> param = new HashMap<>();
        param.put("SESSIONID", sessionId);
        param.put("name", name);
        param.put("isAuth", "Y");

        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/searchPartyBranchByName", param, BranchDataObj.class, false);
    }

    private void setSearchResultCount(String count) {
        // Builds prefix + count + suffix and colors three adjacent ranges: prefix and suffix in
        // color_9A9A9A, the count in color_EE4E19. For count "12" with a 4-character prefix, the
        // spans are [0,4), [4,6) and [6,end). The lengths come from the same strings that are
        // joined, so the spans line up with the text.
        int countLength = count.length();
        int prefixLength = getResources().getString(R.string.string_search_num).length();
        int suffixLength = getResources().getString(R.string.string_search_num_result).length();
        String text = getResources().getString(R.string.string_search_num) + count + getResources().getString(R.string.string_search_num_result);
        SpannableString builder = new SpannableString(text);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each color from spreading to text later inserted at its
        // edges.
        builder.setSpan(blackSpan, 0, prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19));
        builder.setSpan(redSpan, prefixLength, prefixLength + countLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blackSpanUnit = new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A));
        builder.setSpan(blackSpanUnit, prefixLength + countLength, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_search_num.setText(builder);
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_search_result)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as-is as the index into mData.
        Intent intent = new Intent(this, PartyStaticalListActivity.class);
        intent.putExtra("PARTY_BRANCH_NAME", mData.get(position).getName());
        intent.putExtra("PARTY_BRANCH_ID", mData.get(position).getId());
        startActivity(intent);
        // Finishing here removes the search screen from the back stack once the member list opens.
        finish();
    }
    @LKEvent({R.id.tv_search, R.id.rlchose_party_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                String name = et_input_dues_branch.getText().toString();
                // Empty input is rejected with a toast and no request is sent; whitespace-only
                // text still passes this check.
                if (!TextUtils.isEmpty(name)) {
                    showLoder();
                    requestData(name);
                } else {
                    LKToastUtil.showToastShort("请输入支部名称");
                }
                break;

            case R.id.rlchose_party_back:
                finish();
                break;
        }
    }

}
