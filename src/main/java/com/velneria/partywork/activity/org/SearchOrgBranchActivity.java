/*
 * Lets the user search party branches by name. The search button posts the typed name with the
 * stored session id, and the reply comes back through the base activity's handler into getData.
 * getData replaces the contents of mData, which the list adapter reads, and rebuilds the coloured
 * count line above the list. Tapping a row opens OrgSearchActivity for that branch. mData is
 * created once in the constructor and is only cleared and refilled, so the adapter bound in
 * initData always points at the same list.
 */
package com.velneria.partywork.activity.org;

import android.content.Context;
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
import com.velneria.partywork.activity.OrgSearchActivity;
import com.velneria.partywork.adapter.PMSearchAdapter;
import com.velneria.partywork.app.InfoFinlist;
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

@LKContentView(value = R.layout.activity_serach_dues_branch)
public class SearchOrgBranchActivity extends PartyBaseActivity {

    @LKViewInject(R.id.lv_search_result)
    private ListView lv_search_result;
    @LKViewInject(R.id.tv_search_num)
    private TextView tv_search_num;
    @LKViewInject(R.id.et_input_dues_branch)

    private ContainsEmojiEditText et_input_dues_branch;
    /**
     * Bound to mData in initData; every change to mData must be followed by notifyDataSetChanged
     * or the list keeps drawing stale rows.
     */
    private PMSearchAdapter mAdapter;
    /**
     * Shared backing list for the adapter and for row clicks; a ListView position is used directly
     * as an index into it.
     */
    private ArrayList<BranchDataListObj> mData;

    public SearchOrgBranchActivity() {
        this.mData = new ArrayList<BranchDataListObj>();
    }

    @Override
    protected void initView() {
        super.initView();
        // Shows a zero count before any search has run.
        setSearchResultCount("0");
    }

    @Override
    protected void initData() {
        //设置数据
        PMSearchAdapter adapter = new PMSearchAdapter(this.mData, this);
        this.mAdapter = adapter;
        this.lv_search_result.setAdapter(adapter);
    }

    /**
     * Handles the BranchDataObj posted by requestData; other message types are ignored after the
     * loader is dismissed. On success a non-empty list replaces the old results and sets the count
     * to its size. A null or empty list clears the results, sets the count to 0 and shows a toast.
     * A session timeout logs the user out, an abnormal status shows the server's message, and any
     * other status is dropped.
     */
    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        this.dismissLoder();
        if (msg.obj instanceof BranchDataObj) {
            BranchDataObj dataObj = null;
            try {
                dataObj = (BranchDataObj) msg.obj;
            } catch (Exception e) {

            }
            if (dataObj != null) {
                int status = dataObj.getStatus();
                String msgStr = dataObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<BranchDataListObj> data = dataObj.getDataList();
                        if (data != null && data.size() > 0) {
                            this.setSearchResultCount(data.size() + "");
                            // Clearing before addAll makes a new search replace the previous
                            // results instead of appending to them.
                            this.mData.clear();
                            this.mData.addAll(data);
                            this.mAdapter.notifyDataSetChanged();
                        } else {
                            this.setSearchResultCount("0");
                            this.mData.clear();
                            this.mAdapter.notifyDataSetChanged();
                            LKToastUtil.showToastShort("暂无你要查询的数据!");
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msgStr);
                        break;
                }
            }
        }

    }

    /**
     * Hides the loader so the screen is not left blocked, then shows a generic network error; the
     * current results stay on screen.
     */
    @Override
    protected void requestFail(Message msg) {
        this.dismissLoder();
        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_abnormal));
    }

    /**
     * Uses the saved session id, or an empty string when none is stored; the reply is parsed as
     * BranchDataObj and delivered through mHandler to getData or requestFail.
     */
    private void requestData(String name) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("name", name);
        LKPostRequest.getData(this.mHandler, "http://203.0.113.10:8087/wn/mobile/searchPartyBranchByName", map, BranchDataObj.class,
                false);
    }

    /**
     * Builds the text as prefix + count + suffix and gives the prefix and suffix one colour and
     * the count another. The span bounds come from string lengths. For example, with a 3-character
     * prefix and count "12", the spans cover [0,3), [3,5) and [5,end). Count must therefore be the
     * digits alone.
     */
    private void setSearchResultCount(String count) {
        int countLength = count.length();
        int start = getResources().getString(R.string.string_search_num).length();
        int end = getResources().getString(R.string.string_search_num_result).length();
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.string_search_num));
        sb.append(count);
        sb.append(getResources().getString(R.string.string_search_num_result));
        String str = sb.toString();
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19)), start, countLength + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)),
                count.length() + start, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.tv_search_num.setText(spannableString);
    }

    /**
     * Opens OrgSearchActivity for the tapped branch, passing its id and name as QUERY_BRANCH_ID
     * and QUERY_BRANCH_NAME.
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_search_result)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BranchDataListObj branchObj = this.mData.get(position);
        if (branchObj != null) {
            Intent intent = new Intent(this, OrgSearchActivity.class);
            intent.putExtra("QUERY_BRANCH_ID", branchObj.getId());
            intent.putExtra("QUERY_BRANCH_NAME", branchObj.getName());
            startActivity(intent);
        }
    }

    /**
     * The back button finishes the screen. Search requires non-empty text and shows the loader
     * before sending, so that getData or requestFail can dismiss it.
     */
    @LKEvent({R.id.tv_search, R.id.rlchose_party_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlchose_party_back:
                this.finish();
                break;
            case R.id.tv_search:
                String nameStr = this.et_input_dues_branch.getText().toString();
                if (TextUtils.isEmpty(nameStr)) {
                    LKToastUtil.showToastShort("请输入支部名称");
                } else {
                    this.showLoder();
                    this.requestData(nameStr);
                }
                break;
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token; it does nothing if the window
     * has no decor view yet.
     */
    private void closeSoftWiodow() {
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Closes the keyboard whenever the screen is paused so it does not stay up over the next
     * screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.closeSoftWiodow();
    }
}
