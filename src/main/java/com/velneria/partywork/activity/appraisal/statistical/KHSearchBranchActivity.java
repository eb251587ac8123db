/*
 * Lets the user search party branches by name and returns the chosen branch to whatever callback
 * is registered with SearchBranchInterfaces. Tapping search posts the typed name together with the
 * stored session id. The reply arrives through the base class handler in getData or requestFail,
 * and both hide the loader shown before the request. A successful reply replaces the contents of
 * mData, which the adapter shares, and updates the colored result count line. Tapping a row passes
 * that row's id and name to the callback.
 */
package com.velneria.partywork.activity.appraisal.statistical;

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
 * 说明：搜索支部
 */
@LKContentView(R.layout.activity_serach_dues_branch)
public class KHSearchBranchActivity extends PartyBaseActivity {
    @LKViewInject(R.id.et_input_dues_branch)
    private ContainsEmojiEditText et_input_dues_branch;//输入框
    @LKViewInject(R.id.tv_search_num)
    private TextView tv_search_num;
    @LKViewInject(R.id.lv_search_result)
    private ListView lv_search_result;//搜索结果列表
    /**
     * The same list instance is handed to the adapter in initData. It is only cleared and
     * refilled, never reassigned, and notifyDataSetChanged redraws the view from it.
     */
    private ArrayList<BranchDataListObj> mData = new ArrayList<BranchDataListObj>();//列表数据源
    private PMSearchAdapter mAdapter;//列表适配器

    @Override
    protected void initView() {
        super.initView();
        // Shows the count line as 0 before any search.
        setSearchResultCount("0");
    }

    @Override
    protected void initData() {
        mAdapter = new PMSearchAdapter(mData, this);
        lv_search_result.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message message) {
        super.getData(message);
        dismissLoder();
        // Replies of any other type are ignored here, although the loader has already been
        // dismissed above.
        if (message.obj instanceof BranchDataObj) {
            BranchDataObj mBranchDataObj = (BranchDataObj) message.obj;
            if (mBranchDataObj == null)
                return;
            int status = mBranchDataObj.getStatus();
            String msg = mBranchDataObj.getMsg();
            // Statuses other than the three handled cases give no feedback.
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS://请求成功
                    ArrayList<BranchDataListObj> dataList = mBranchDataObj.getDataList();
                    // A successful search replaces earlier results. An empty or missing list
                    // clears the rows and shows a toast instead of leaving results from a previous
                    // search.
                    if (dataList != null && dataList.size() > 0) {
                        setSearchResultCount(dataList.size() + "");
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
                // The session has expired. The toast text comes from a string resource, and the
                // application-level exitLogin is called.
                case StatusUtils.LOGIN_OVERTIME://登录超时，需要重新登录
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msg);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message message) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    private void requestData(String name) {
        // The session id comes from preferences, falling back to an empty string when none is
        // stored. isAuth is always sent as "Y". The reply is parsed into BranchDataObj and
        // delivered to mHandler.
        String SESSIONID = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> requestDataMap = new HashMap<>();
        requestDataMap.put("SESSIONID", SESSIONID);
        requestDataMap.put("name", name);
        requestDataMap.put("isAuth", "Y");
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/searchPartyBranchByName", requestDataMap,
                BranchDataObj.class, false);
    }

    /**
     * Builds prefix + count + suffix from two string resources and colors three spans: the prefix
     * and suffix with color_9A9A9A, and the count with color_EE4E19. The count is taken as text so
     * that its length sets the width of the highlighted span. Example: a 4-character prefix and
     * the count "12" give spans [0,4), [4,6) and [6,end).
     */
    private void setSearchResultCount(String count) {
        int countLength = count.length();
        int titleLength = getResources().getString(R.string.string_search_num).length();
        titleLength = titleLength + getResources().getString(R.string.string_search_num_result).length();
        String text = getResources().getString(R.string.string_search_num).toString() + count
                + getResources().getString(R.string.string_search_num_result).toString();
        SpannableString styledText = new SpannableString(text);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)), 0
                , getResources().getString(R.string.string_search_num).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19)), getResources().getString(R.string.string_search_num).length()
                , getResources().getString(R.string.string_search_num).length() + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)), getResources().getString(R.string.string_search_num).length() + countLength
                , text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_search_num.setText(styledText);
    }

    /**
     * position indexes mData directly because the adapter shows that same list. If no callback is
     * registered, the tap does nothing. Otherwise the row's id and name are delivered and
     * PartyApplication.getInstance().exit(2) is called.
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_search_result)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchBranchInterfaces.SearchBranch mSearchBranch = SearchBranchInterfaces.getInstance().getRegion();
        if (mSearchBranch != null) {
            mSearchBranch.confirmButton(mData.get(position).getId(), mData.get(position).getName());
            PartyApplication.getInstance().exit(2);
        }
    }

    /**
     * Search rejects empty input with a toast. Otherwise it shows the loader before requesting,
     * and getData or requestFail hides it again.
     */
    @LKEvent({R.id.rlchose_party_back, R.id.tv_search})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlchose_party_back:
                finish();
                break;
            case R.id.tv_search:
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
