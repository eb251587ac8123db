/*
 * Searches party branches by name and lists the matches. The search button sends the typed name to
 * the server, and getData replaces the contents of mData with the returned list, updates the
 * colored count line and refreshes PMSearchAdapter, which shares that same list. Tapping a result
 * passes its id and name to the SearchBranch receiver registered on SearchBranchInterfaces, as
 * ThreeClassPlanActivity does, and then calls PartyApplication.exit(2). The soft keyboard is
 * hidden whenever the page pauses.
 */
package com.velneria.partywork.activity.threeclass.range;

import android.content.Context;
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
import com.velneria.partywork.app.InfoFinlist;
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
 * 三会一课搜索范围
 */
@LKContentView(R.layout.activity_serach_dues_branch)
public class TMCSearchBranchActicity extends PartyBaseActivity {

    @LKViewInject(R.id.tv_search_num)
    private TextView tv_search_num;
    //输入支部名称
    @LKViewInject(R.id.et_input_dues_branch)
    private ContainsEmojiEditText et_input_dues_branch;
    //适配器
    private PMSearchAdapter mAdapter;
    //数据源
    private ArrayList<BranchDataListObj> mData = new ArrayList<>();
    //搜索到的内容
    @LKViewInject(R.id.lv_search_result)
    private ListView lv_search_result;

    @Override
    protected void initView() {
        super.initView();
        // Shows a count of 0 before any search has run.
        setSearchResultCount("0");
    }

    @Override
    protected void initData() {
        mAdapter = new PMSearchAdapter(mData,TMCSearchBranchActicity.this);
        lv_search_result.setAdapter(mAdapter);

    }

    @Override
    protected void getData(Message message) {
        super.getData(message);
        dismissLoder();
        // Other message types, and statuses other than the three handled cases, leave the list and
        // count unchanged.
        if(message.obj instanceof BranchDataObj){
            BranchDataObj branchDataObj = null;
            try{
                branchDataObj = (BranchDataObj) message.obj;
            }catch (Exception e){

            }
            if(branchDataObj != null)
            {
                int status = branchDataObj.getStatus();
                String msg = branchDataObj.getMsg();//消息
                switch (status)
                {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<BranchDataListObj> data = branchDataObj.getDataList();
                        // A non-empty result sets the count from its size, for example 12 rows
                        // gives "12"; an empty or null list sets "0", empties the list and shows a
                        // toast.
                        if(data != null && data.size() > 0)
                        {

                            setSearchResultCount(data.size()+"");
                            mData.clear();
                            mData.addAll(data);
                            mAdapter.notifyDataSetChanged();

                        }else {
                            setSearchResultCount("0");
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                            LKToastUtil.showToastShort("暂无你要查询的数据!");
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }

            }
        }
    }

    @Override
    protected void requestFail(Message message) {
        dismissLoder();
        // Closes the loader shown before the request and shows the network-error string resource.
        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_abnormal));
    }

    /**
     * 请求数据
     */
    private void requestData(String name) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID,"");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("name", name);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/searchPartyBranchByName",params, BranchDataObj.class, false);
    }


    /**
     * 统计搜索的数量
     *
     */
    private void setSearchResultCount(String count) {

        // The text is prefix + count + suffix, colored in three ranges: gray from 0 to
        // prefixLength, accent color over the count, and gray from the end of the count to the end
        // of the text. With a 2-character prefix and count "12", the accent covers indices 2 to 4
        // and the suffix starts at 4.
        int countLength = count.length();
        int prefixLength = getResources().getString(R.string.string_search_num).length();
        int suffixLength = getResources().getString(R.string.string_search_num_result).length();

        String text = getResources().getString(R.string.string_search_num) + count + getResources().getString(R.string.string_search_num_result);

        SpannableString spannableString = new SpannableString(text);

        //设置搜索里面的颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)), 0, prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19)), prefixLength, countLength + prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)), countLength + prefixLength, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_search_num.setText(spannableString);
    }
    /**
     * listsview条目的点击事件
     */
    @LKEvent(value = R.id.lv_search_result,type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // The row position indexes mData, the same list the adapter displays, so the tapped row's
        // id and name are sent.
        SearchBranchInterfaces.getInstance().getRegion().confirmButton(mData.get(position).getId(),mData.get(position).getName());
        PartyApplication.getInstance().exit(2);
    }
//    点击事件
    @LKEvent({R.id.rlchose_party_back,R.id.tv_search})
    private void onClick(View v){
        switch (v.getId())
        {
            case R.id.rlchose_party_back:
                finish();
                break;
            case R.id.tv_search:
                String nameString = et_input_dues_branch.getText().toString();
                // Empty input only shows a toast; no loader is shown and no request is sent.
                if(TextUtils.isEmpty(nameString))
                {
                    LKToastUtil.showToastShort("请输入支部名称");
                }else {
                    showLoder();
                    requestData(nameString);
                }

                break;
        }
    }

    /**
     * 关闭虚拟盘
     */
    private void closeSoftWiodow() {
        // peekDecorView can return null when the window has no decor view yet, and then nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page loses focus, including when a result tap leaves it.
        closeSoftWiodow();
    }



}
