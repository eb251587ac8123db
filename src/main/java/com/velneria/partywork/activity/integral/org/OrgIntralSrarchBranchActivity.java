/*
 * Searches party branches by name and lists the server's matches with a coloured result count,
 * then forwards a tapped branch. A tap in member mode, set from IS_MEMBER_JF in initData, passes
 * the branch to the ChoseQuestionRegion callback. In the other mode it opens
 * IntegralDetialActivity. The search button sends the typed text through requestData. getData
 * replaces the contents of the list mData, which the adapter also reads, and updates the count
 * label. The soft keyboard is hidden whenever the screen pauses.
 */
package com.velneria.partywork.activity.integral.org;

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
import com.velneria.partywork.activity.integral.member.IntegralDetialActivity;
import com.velneria.partywork.adapter.PMSearchAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchDataListObj;
import com.velneria.partywork.bean.BranchDataObj;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.view.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_serach_dues_branch)
public class OrgIntralSrarchBranchActivity extends PartyBaseActivity {


    @LKViewInject(R.id.et_input_dues_branch)
    private ContainsEmojiEditText et_input_dues_branch;
    @LKViewInject(R.id.tv_search_num)
    private TextView tv_search_num;
    @LKViewInject(R.id.lv_search_result)
    private ListView lv_search_result;
    private PMSearchAdapter mAdapter;
    /**
     * Built once and handed to PMSearchAdapter; getData refills it with clear and addAll instead
     * of replacing it, so the adapter keeps seeing the current results.
     */
    private ArrayList<BranchDataListObj> mData = new ArrayList<>();
    private boolean isMember;

    @LKEvent({R.id.rlchose_party_back, R.id.tv_search})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlchose_party_back:
                this.finish();
                break;
            case R.id.tv_search:
                // Empty input stops before any request; whitespace-only input is not empty to
                // TextUtils.isEmpty and is sent as is.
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

    @Override
    protected void initView() {
        super.initView();
        // The label reads zero results before the first search.
        setSearchResultCount("0");
    }

    @Override
    protected void initData() {
        if(getIntent() != null){
            isMember = getIntent().getBooleanExtra("IS_MEMBER_JF",false);
        }
        mAdapter = new PMSearchAdapter(mData, this);
        lv_search_result.setAdapter(mAdapter);
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_search_result)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mData directly, so it follows the order of the last reply.
        if(isMember){
            ChoseQuestionRegion.QuestionRegion mRegion = ChoseQuestionRegion.getInstance().getRegion();
            if (mRegion != null) {
                mRegion.confirmButton(mData.get(position).getId(), mData.get(position).getName());
            }
            // Member mode does not call finish here; it calls PartyApplication.exit with 2 after
            // notifying the callback.
            PartyApplication.getInstance().exit(2);
        }else{
            // Non-member mode keeps the search screen open beneath the detail screen and uses the
            // same extra keys as the tree chooser.
            Intent intent = new Intent(OrgIntralSrarchBranchActivity.this,IntegralDetialActivity.class);
            intent.putExtra("BRANCH_ID_DATA",mData.get(position).getId());
            intent.putExtra("BRANCH_NAME_DATA",mData.get(position).getName());
            startActivity(intent);
        }
    }

    /**
     * 处理各个接口返回的数据
     *
     * @param message 返回的Message对象
     */
    @Override
    protected void getData(Message message) {
        super.getData(message);
        dismissLoder();
        if (message.obj instanceof BranchDataObj) {
            BranchDataObj obj = null;
            try {
                obj = (BranchDataObj) message.obj;
            } catch (Exception e) {
                obj = null;
            }
            if (obj == null) {
                return;
            }
            int status = obj.getStatus();
            String msg = obj.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<BranchDataListObj> list = obj.getDataList();
                    // A non-empty reply sets the label from the list size, so 3 matches show "3"
                    // in the highlight colour, and then replaces the old rows.
                    if (list != null && list.size() > 0) {
                        setSearchResultCount(list.size() + "");
                        mData.clear();
                        mData.addAll(list);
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
                    LKToastUtil.showToastShort(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 请求失败处理
     */
    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        // Network failure only dismisses the loader and shows the network-error string; the
        // earlier results stay visible.
        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_abnormal));
    }

    //按名称获取支部数据
    private void requestData(String input) {
        // Sends the session id stored under InfoFinlist.SESSIONID, empty if absent, and the typed
        // name; the reply is parsed as BranchDataObj and handled in getData.
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionid);
        params.put("name", input);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/searchPartyBranchByName", params, BranchDataObj.class, false);
    }

    /**
     * Joins prefix, count and suffix, then colours three ranges found from the string lengths. For
     * example, a 2-character prefix, count "12" and a 1-character suffix give ranges [0,2), [2,4)
     * and [4,5), so only the count uses color_EE4E19 however many digits it has.
     */
    private void setSearchResultCount(String count) {
        int countLength = count.length();
        int prefixLength = getResources().getString(R.string.string_search_num).length();
        int suffixLength = getResources().getString(R.string.string_search_num_result).length();
        String text = getResources().getString(R.string.string_search_num) + count + getResources().getString(R.string.string_search_num_result);
        SpannableString mSpannable = new SpannableString(text);
        mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)), 0, prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19)), prefixLength, prefixLength + countLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)), prefixLength + countLength, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_search_num.setText(mSpannable);
    }

    //关闭软件盘
    private void closeSoftWiodow() {
        // peekDecorView returns null if the window has no decor yet, and then there is nothing to
        // hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when a tap opens the detail screen, so the keyboard does
        // not stay over the next screen.
        closeSoftWiodow();
    }


}
