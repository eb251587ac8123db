/*
 * Searches party branches by name and hands the chosen branch back to a registered region
 * listener. Tapping search checks the typed name, shows the loader and posts the query through
 * LKPostRequest with mHandler. The reply arrives in getData(Message), or in requestFail on a
 * network error, and both hide the loader. A successful reply replaces mData and updates the
 * coloured result-count line. Tapping a row passes its id and name to SearchBranchInterfaces and
 * then calls PartyApplication.exit(2). The soft keyboard is closed each time the activity pauses.
 */
package com.velneria.partywork.activity.problemechowall.question;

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
 * 搜索支部
 */
@LKContentView(R.layout.activity_serach_dues_branch)
public class PWAreaSerachActivity extends PartyBaseActivity {

  private PMSearchAdapter                 mAdapter;
  /**
   * Created when the field is declared, so the adapter built in initData wraps a non-null list.
   * Each search refills it in place.
   */
  private ArrayList<BranchDataListObj> mData = new ArrayList<>();
  @LKViewInject(R.id.et_input_dues_branch)
  private ContainsEmojiEditText et_input_dues_branch;
  @LKViewInject(R.id.tv_search_num)
  private TextView              tv_search_num;
  @LKViewInject(R.id.lv_search_result)
  private ListView              lv_search_result;

  @Override
  protected void initView()
  {
    super.initView();
    // Shows the count line with 0 before any search has run.
    setSearchResultCount("0");
  }

  @Override
  protected void initData()
  {
    mAdapter = new PMSearchAdapter(mData, this);
    lv_search_result.setAdapter(mAdapter);

  }

  @Override
  protected void getData(Message msg)
  {
    super.getData(msg);
    dismissLoder();
    // Only BranchDataObj payloads are handled. Any other message object is ignored, though the
    // loader has already been dismissed above.
    if (msg.obj instanceof BranchDataObj) {
      BranchDataObj branchDataObj = null;
      try {
        branchDataObj = (BranchDataObj) msg.obj;
      } catch (Exception e) {
      }
      if (null != branchDataObj) {
        int status = branchDataObj.getStatus();
        String message = branchDataObj.getMsg();
        switch (status) {
          case StatusUtils.REQUEST_SUCCESS://成功
            ArrayList<BranchDataListObj> branchDataListObj = branchDataObj
                .getDataList();
            // A null or empty result list clears the old rows and resets the count to 0, so no
            // results from an earlier search remain.
            if (null != branchDataListObj && branchDataListObj.size() > 0) {
              // The count shown is the size of this reply's list, so 12 rows shows 12.
              setSearchResultCount(branchDataListObj.size() + "");
              mData.clear();
              mData.addAll(branchDataListObj);
              mAdapter.notifyDataSetChanged();
            } else {
              setSearchResultCount("0");
              mData.clear();
              mAdapter.notifyDataSetChanged();
              LKToastUtil.showToastShort("暂无你要查询的数据!");
            }
            break;

          case StatusUtils.LOGIN_OVERTIME://未登录
            LKToastUtil.showToastShort(
                "" + getResources().getString(R.string.string_login_overtime));
            PartyApplication.getInstance().exitLogin();
            break;

          case StatusUtils.REQUEST_ABNORMAL://失败
            LKToastUtil.showToastShort(message);
            break;

        }
      }
    }
  }

  @Override
  protected void requestFail(Message msg)
  {
    dismissLoder();
    LKToastUtil.showToastShort(
        "" + getResources().getString(R.string.string_network_abnormal));
  }
  /**
   * Sends the session id, the typed name and isAuth=Y. The final false is handed to LKPostRequest
   * unchanged.
   */
  private void requestData(String name) {
    String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
    HashMap<String, Object> map = new HashMap<>();
    map.put("SESSIONID", sessionId);
    map.put("name", name);
    map.put("isAuth", "Y");
    LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/searchPartyBranchByName", map, BranchDataObj.class,
        false);
  }

  /**
   * Builds prefix + count + suffix and colours the count with color_EE4E19 and the text around it
   * with color_9A9A9A. The span bounds come from the string lengths: with a 3-character prefix and
   * count "12", the spans cover [0,3), [3,5) and [5,end).
   */
  private void setSearchResultCount(String count) {


    int countlength = count.length();
    String searchNum = getResources().getString(R.string.string_search_num);
    int searchNumLength = searchNum.length();
    String searchResult = getResources().getString(R.string.string_search_num_result);
    int searchResultlength = searchResult.length();
    String searchAllResult = searchNum + count + searchResult;
    SpannableString spannableString = new SpannableString(searchAllResult);

    ForegroundColorSpan searchNumSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A));
    spannableString.setSpan(searchNumSpan, 0, searchNumLength,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ForegroundColorSpan countSpan = new ForegroundColorSpan(
        getResources().getColor(R.color.color_EE4E19));
    spannableString.setSpan(countSpan, searchNumLength, searchNumLength + countlength,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ForegroundColorSpan searchResultSpan = new ForegroundColorSpan(
        getResources().getColor(R.color.color_9A9A9A));
    spannableString.setSpan(searchResultSpan, searchNumLength + countlength, searchAllResult.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tv_search_num.setText(spannableString);
  }



  @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_search_result)
  private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The tapped row's id and name go to the region listener held by the SearchBranchInterfaces
    // singleton before exit(2) is called.
    SearchBranchInterfaces.getInstance().getRegion()
        .confirmButton(mData.get(position).getId(), mData.get(position).getName());
    PartyApplication.getInstance().exit(2);
  }

  @LKEvent(value = { R.id.rlchose_party_back, R.id.tv_search })
  private void onClick(View v) {
    switch (v.getId()) {
      case R.id.rlchose_party_back://返回

        finish();
        break;

      case R.id.tv_search://搜索
        String name = et_input_dues_branch.getText().toString();
        // An empty name stops here with a toast, before the loader is shown, so no request is
        // sent.
        if (TextUtils.isEmpty(name)) {
          LKToastUtil.showToastShort("请输入支部名称");
          return;
        }
        // showLoder is paired with the dismissLoder calls in getData and requestFail.
        showLoder();
        requestData(name);
    }
  }
  private void closeSoftWiodow() {
    // peekDecorView returns null when the window has no decor view yet, and in that case there is
    // no window token to hide the keyboard from.
    View view = getWindow().peekDecorView();
    if (null != view) {
      InputMethodManager inputmanger = (InputMethodManager) getSystemService(
          INPUT_METHOD_SERVICE);
      inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Hides the soft keyboard each time the screen goes to the background, so it does not stay
    // open once the activity is paused.
    closeSoftWiodow();
  }
}
