/*
 * Searches party branches by name and lets the user pick one. Tapping search reads the input,
 * rejects empty text, shows a loader and posts the name with the stored session id. The response
 * comes back through the handler into getData, which replaces the contents of mData, refreshes the
 * adapter and redraws the coloured result count. Tapping a row passes that row's id and name to
 * the callback held by SearchBranchInterfaces and then calls exit(2). initData must run before any
 * response arrives, because getData uses mAdapter.
 */
package com.velneria.partywork.activity.manager;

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
import java.util.Map;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_serach_dues_branch)
public class PartyDevelopSearchBranchActivity extends PartyBaseActivity {
    @LKViewInject(R.id.et_input_dues_branch)
    private ContainsEmojiEditText et_input_dues_branch;//搜索数据输入框
    @LKViewInject(R.id.tv_search_num)
    private TextView tv_search_num;//搜索结果个数文字
    @LKViewInject(R.id.lv_search_result)
    private ListView lv_search_result;//搜索结果view

    private PMSearchAdapter mAdapter;//ListView的适配器
    private ArrayList<BranchDataListObj> mData = new ArrayList<>();//支部数据

    @Override
    protected void initView() {
        super.initView();
        // Shows a count of 0 before the first search, so the label is never blank.
        setSearchResultCount("0");

    }

    @Override
    protected void initData() {
        // The adapter is given mData itself, so getData changes that list in place and then
        // notifies; reassigning mData would leave the adapter showing the old list.
        mAdapter = new PMSearchAdapter(mData, PartyDevelopSearchBranchActivity.this);
        lv_search_result.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // The loader is dismissed for every message, whatever its type or status.
        dismissLoder();
        if (msg.obj instanceof BranchDataObj) {
            BranchDataObj obj = (BranchDataObj) msg.obj;
            if (obj == null) {
                return;
            }
            int status = obj.getStatus();
            String message = obj.getMsg();
            // Any status other than these three leaves the list unchanged and shows nothing.
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<BranchDataListObj> data = obj.getDataList();

                    if (data != null && data.size() > 0) {
                        setSearchResultCount("" + data.size());
                        // Clearing before addAll replaces the old results instead of appending to
                        // them: 3 earlier hits followed by 5 new ones show 5 rows and a count of
                        // 5.
                        mData.clear();
                        mData.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A null or empty list also clears the previous results, so the list and
                        // the count of 0 agree.
                        setSearchResultCount("0");
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        LKToastUtil.showToastShort("暂无你要查询的数据!");
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    // After the timeout toast, the user is logged out through the application
                    // instance.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(message);
                    break;
            }
        }
    }

    //网络访问失败回调
    @Override
    protected void requestFail(Message msg) {
        // The loader is hidden and the current results stay on screen.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");

    }

    private void requestData(String content) {
        // 根据名字查询党支部
        String sessionID = LKPrefUtil.getString("SESSIONID", "");
        Map<String, Object> param = new HashMap<>();
        param.put("SESSIONID", sessionID);
        param.put("name", content);
        param.put("isAuth", "Y");
        // The reply is parsed into a BranchDataObj and delivered to mHandler, which leads to
        // getData or requestFail.
        LKPostRequest.getData(mHandler,
                "http://203.0.113.9:8087/wn/mobile/searchPartyBranchByName",
                param, BranchDataObj.class, false);
    }

    private void setSearchResultCount(String num) {
        // The text is label + num + suffix, coloured grey, orange and grey; the spans are found by
        // length, so with a 4-character label and num "12" the orange span covers indices 4 to 6.
        int NumLen = num.length();
        int LabelLen = getResources().getString(R.string.string_search_num).length();
        int LabelLen1 = getResources().getString(R.string.string_search_num_result).length();
        String content = getResources().getString(R.string.string_search_num) + num + getResources().getString(R.string.string_search_num_result);
        SpannableString spanString = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A));
        spanString.setSpan(span, 0, LabelLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19));
        spanString.setSpan(span1, LabelLen, LabelLen + NumLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A));
        spanString.setSpan(span2, LabelLen + NumLen, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_search_num.setText(spanString);

    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_search_result)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If no callback has been registered, the click does nothing and the screen stays open.
        SearchBranchInterfaces.SearchBranch searchRegionImp = SearchBranchInterfaces.getInstance().getRegion();
        if (searchRegionImp != null) {
            // The position indexes mData, which is the same list the adapter shows, so the row and
            // its data match.
            searchRegionImp.confirmButton(mData.get(position).getId(), mData.get(position).getName());
            PartyApplication.getInstance().exit(2);
        }
    }


    @LKEvent({R.id.rlchose_party_back, R.id.tv_search})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlchose_party_back://返回
                finish();
                break;
            case R.id.tv_search://搜索
                String content = et_input_dues_branch.getText().toString();
                // TextUtils.isEmpty only rejects zero-length text, so input made only of spaces is
                // still sent.
                if (TextUtils.isEmpty(content)) {
                    LKToastUtil.showToastShort("请输入支部名称");
                    return;
                }
                // The loader shown here is hidden again in getData or in requestFail.
                showLoder();
                requestData(content);
                break;
        }
    }

}
