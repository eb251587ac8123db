/*
 * Searches party branches by name and returns the chosen branch's id and name to callbacks
 * registered elsewhere. A tap on tv_search sends the typed name through requestData, and the reply
 * lands in getData. getData replaces the contents of mData, which backs the list adapter, and
 * updates the result count. A row tap reads the branch from mData at the tapped position, passes
 * it on and closes the screen.
 */
package com.velneria.partywork.activity.learn;

import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.velneria.partywork.util.SearchSecondBranchInterface;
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
 * 类描述：搜索党组织
 */
@LKContentView(R.layout.activity_serach_dues_branch)
public class SearchLearnBranchActivity extends PartyBaseActivity {

    @LKViewInject(R.id.et_input_dues_branch)
    private ContainsEmojiEditText et_input_dues_branch;

    @LKViewInject(R.id.tv_search_num)
    private TextView tv_search_num;

    @LKViewInject(R.id.lv_search_result)
    private ListView lv_search_result;

    private PMSearchAdapter mAdapter;

    /**
     * The same list instance is handed to the adapter, so results are shown by clearing and
     * refilling it in place, never by replacing it.
     */
    private ArrayList<BranchDataListObj> mData = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        // Shows a count of zero before any search has been made.
        setSearchResultCount("0");
    }

    @Override
    protected void initData() {
        //初始化适配器
        mAdapter = new PMSearchAdapter(mData, this);
        lv_search_result.setAdapter(mAdapter);
    }

    /**
     * 结果
     */
    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof BranchDataObj) {
            BranchDataObj props = (BranchDataObj) msg.obj;
            if (null == props) {
                return;
            }
            int status = props.getStatus();
            String message = props.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<BranchDataListObj> dataList = props.getDataList();
                    // A successful reply with no rows still clears the previous results and resets
                    // the count to 0, so stale matches are not left on screen.
                    if (dataList != null && dataList.size() > 0) {
                        setSearchResultCount("" + dataList.size());
                        mData.clear();
                        mData.addAll(dataList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        setSearchResultCount("0");
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        LKToastUtil.showToastShort("暂无你要查询的数据!");
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(message);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * 请求
     */
    private void requestData(String name) {
        String sessionID = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionID);
        params.put("name", name);
        // Sends the session id, the typed name and an isAuth flag of "Y". The reply arrives in
        // getData as a BranchDataObj.
        params.put("isAuth", "Y");
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/searchPartyBranchByName", params,
                BranchDataObj.class, false);
    }


    //设置搜索结果数量的文字
    private void setSearchResultCount(String count) {
        // Builds the prefix, count and suffix strings into one text and colours the three ranges
        // by their lengths. Example: a prefix of length 4 and count "12" give the ranges [0,4) in
        // color_9A9A9A, [4,6) in color_EE4E19 and the rest in color_9A9A9A.
        int countLength = count.length();
        int prefixLength = getResources().getString(R.string.string_search_num).length();
        int suffixLength = getResources().getString(R.string.string_search_num_result).length();
        String text = getResources().getString(R.string.string_search_num) +
                count + getResources().getString(R.string.string_search_num_result);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A));
        spannableString.setSpan(foregroundColorSpan, 0, prefixLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 =
                new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19));
        spannableString.setSpan(foregroundColorSpan1, prefixLength, countLength + prefixLength,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 =
                new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A));
        spannableString.setSpan(foregroundColorSpan2, countLength + prefixLength, text.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_search_num.setText(spannableString);
    }


    @LKEvent(type = AdapterView.OnItemClickListener.class, value = {R.id.lv_search_result})
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchSecondBranchInterface.SearchBranch secondBranchCallback = SearchSecondBranchInterface.getInstance().getRegion();
        SearchBranchInterfaces.SearchBranch branchCallback = SearchBranchInterfaces.getInstance().getRegion();
        // Nothing happens and the screen stays open unless the first branch callback is
        // registered. When it is, the second callback, if present, is called before it, and then
        // the screen closes.
        if (branchCallback != null) {
            if (secondBranchCallback != null) {
                secondBranchCallback.confirmButton(this.mData.get(position).getId(), this.mData.get(position).getName());
            }
            branchCallback.confirmButton(this.mData.get(position).getId(), this.mData.get(position).getName());
            finish();
        }
    }

    @LKEvent(value = {R.id.rlchose_party_back, R.id.tv_search})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlchose_party_back:
                finish();
                break;
            case R.id.tv_search:
                // Only an empty string is rejected. The text is not trimmed, so spaces are sent as
                // typed.
                String input = et_input_dues_branch.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    LKToastUtil.showToastShort("请输入支部名称");
                    return;
                }
                showLoder();
                requestData(input);
                break;
        }
    }
}
