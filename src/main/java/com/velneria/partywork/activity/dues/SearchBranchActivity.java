/*
 * Lets the user search party branches by name and open the dues statistics for one of them. The
 * search button checks that the input is not empty, shows the loader and posts the name. Getdata
 * then replaces the shared result list in place and redraws the coloured result count. Tapping a
 * row passes that branch's id and name to DuesStatisticalActivity. The soft keyboard is hidden
 * whenever the screen pauses.
 */
package com.velneria.partywork.activity.dues;

import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
 * 搜索党支部
 */

@LKContentView(R.layout.activity_serach_dues_branch)
public class SearchBranchActivity extends PartyBaseActivity {
    @LKViewInject(R.id.et_input_dues_branch)
    private ContainsEmojiEditText et_input_dues_branch;
    @LKViewInject(R.id.tv_search_num)
    private TextView tv_search_num;
    @LKViewInject(R.id.lv_search_result)
    private ListView lv_search_result;

    /**
     * The adapter receives this same list object, so results are changed in place with clear and
     * addAll and then notifyDataSetChanged. Assigning a new list here would leave the adapter
     * showing stale data.
     */
    private ArrayList<BranchDataListObj> mData = new ArrayList<>();
    private PMSearchAdapter mAdapter;

    @Override
    protected void initView() {
        super.initView();
        // The count line shows 0 before any search has run.
        setSearchResultCount("0");
    }

    @Override
    protected void initData() {
        mAdapter = new PMSearchAdapter(mData, SearchBranchActivity.this);
        lv_search_result.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // The loader is hidden for every reply before its type is checked.
        dismissLoder();
        if (msg.obj instanceof BranchDataObj) {
            BranchDataObj obj = (BranchDataObj) msg.obj;
            if (obj == null) {
                return;
            }
            int status = obj.getStatus();
            String statusMsg = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<BranchDataListObj> data = obj.getDataList();
                    // A non-empty result replaces the old rows and shows their count. An empty or
                    // null result clears the list, shows 0 and displays a toast.
                    if (data != null && data.size() > 0) {
                        setSearchResultCount("" + data.size());
                        mData.clear();
                        mData.addAll(data);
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
                    LKToastUtil.showToastShort(statusMsg);
                    break;
            }
        }
    }


    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }


    //获取数据
    private void requestData(String branchName) {
        // The session id falls back to "" when none is saved. The name is sent exactly as typed.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("name", branchName);
        params.put("isAuth", "Y");
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/searchPartyBranchByName", params, BranchDataObj.class, false);
    }

    /**
     * Builds the text as prefix, count and suffix. The prefix and suffix get one colour and the
     * count gets another. For example, with a 3-character prefix and count "12", the count span
     * covers 3 to 5 and the suffix span covers 5 to the end.
     */
    private void setSearchResultCount(String count) {
        int countLength = count.length();
        int topLength = getResources().getString(R.string.string_search_num).length();
        int bottomLength = getResources().getString(R.string.string_search_num_result).length();
        String text = getResources().getString(R.string.string_search_num) + count + getResources().getString(R.string.string_search_num_result);
        SpannableString textSpan = new SpannableString(text);
        //设置颜色
        textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)), 0, topLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19)), topLength, topLength + countLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)), topLength + countLength, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_search_num.setText(textSpan);
    }


    /**
     * 查询条目
     */
    @LKEvent(value = R.id.lv_search_result, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SearchBranchActivity.this, DuesStatisticalActivity.class);
        // The position indexes mData directly, which matches the adapter rows because both use the
        // same list.
        intent.putExtra("PARTY_BRANCH_ID", mData.get(position).getId());
        intent.putExtra("PARTY_BRANCH_NAME", mData.get(position).getName());
        startActivity(intent);
    }

    @LKEvent(value = {R.id.tv_search, R.id.back})
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_search) {
            String branchName = et_input_dues_branch.getText().toString();
            // TextUtils.isEmpty only rejects null or zero-length text, so input of only spaces is
            // still sent.
            if (TextUtils.isEmpty(branchName)) {
                LKToastUtil.showToastShort("请输入支部名称");
                return;
            }
            showLoder();
            requestData(branchName);
        } else if (id == R.id.back) {
            finish();
        }
    }


    //隐藏输入法
    private void closeSoftWiodow() {
        // peekDecorView returns null if the window has no decor view yet, and in that case the
        // keyboard is left as it is.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard whenever this screen loses the foreground, for example when a result
     * opens the statistics screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeSoftWiodow();
    }
}
