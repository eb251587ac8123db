/*
 * Shows the signed-in user's echo wall items in a list with pull-to-refresh and load-more, and
 * opens the detail screen for a tapped item. initData attaches the adapter to mData and fetches
 * page 1. onRefresh and onLoadMore set currentPage after a one-second delay and call getData,
 * whose callback merges the reply into mData. currentPage and totlePage are shared by these paths:
 * a failed load rolls currentPage back so the next load-more asks for the same page again, and
 * totlePage decides whether load-more stays enabled.
 */
package com.velneria.partywork.activity.problemechowall.question;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.MyEchowallAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.MyEchoWallObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.response.MyEchoWallResponseObj;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_wn_dyamic)
public class MyPartyEchoWallActivity extends PartyBaseActivity implements
                                                               SmoothListView.ISmoothListViewListener {

  @LKViewInject(R.id.rl_anwd_top)
  private JniTopBar         rl_anwd_top;
  @LKViewInject(R.id.lv_anwd_learn)
  private SmoothListView      smoothListView;
  private MyEchowallAdapter mAdapter;
  /**
   * Backing list shared with the adapter. It is only changed in place, so the adapter keeps seeing
   * the same list object.
   */
  private ArrayList<MyEchoWallObj> mData;
  /**
   * The page last requested, starting at 1. totlePage holds the page count from the last
   * successful reply.
   */
  private int    currentPage = 1;
  private int    totlePage   = 1;

  @Override
  protected void initView()
  {
    super.initView();
    smoothListView.setSmoothListViewListener(this);
    rl_anwd_top.setTitle(getResources().getString(R.string.string_my_question_echowall));
    rl_anwd_top.setEventInterface(new JniTopBar.EventInterface() {
      @Override
      public void leftOnClick()
      {
        finish();
      }

      @Override
      public void rightOnClick()
      {

      }
    });
  }

  @Override
  protected void initData()
  {
    mData = new ArrayList<>();
    mAdapter = new MyEchowallAdapter(mData, this);
    smoothListView.setAdapter(mAdapter);
    getData(true);
  }


  @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_anwd_learn)
  private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The clicked position is one ahead of the data index, so position 1 opens mData[0]. A null
    // entry is ignored.
    MyEchoWallObj obj = mData.get(position - 1);
    if (null == obj)
    {
      return;
    }
    UserObj quizMember = obj.quizMember;
    Intent intent = new Intent(this, EchoWallDetialActivity.class);
    intent.putExtra("QUESTION_ID", obj.id);
    intent.putExtra("SEND_PEOPLE_ID",quizMember.getId());
    intent.putExtra("STATISFACTION",obj.satisfaction);
    startActivity(intent);
  }


  /**
   * Posts the session id, the current page and isSelf=Y as a form body. isShowDialog is passed
   * through: the first load from initData passes true, while refresh and load-more pass false.
   */
  private void getData(boolean isShowDialog){
    String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
    HashMap<String, Object> map = new HashMap<>();
    map.put("SESSIONID", sessionId);
    map.put("pageNum", currentPage);
    map.put("isSelf", "Y");
    LKHttp.post("http://203.0.113.9:8087/wn/mobile/findMyEchoWalls",
        map, MyEchoWallResponseObj.class,
        new BaseCallBack<MyEchoWallResponseObj>(
            this) {

          @Override
          public void onSuccess(String url,
              MyEchoWallResponseObj response) {
            super.onSuccess(url, response);
            smoothListView.stopRefresh();
            smoothListView.stopLoadMore();
            // A page-1 reply clears the list before the response is checked, so a refresh empties
            // the list even when the reply is null or reports an error.
            if (currentPage == 1) {
              mData.clear();
              mAdapter.notifyDataSetChanged();
            }
            if (null == response) {
              return;
            }
            int status = response.getStatus();
            String msg = response.getMsg();
            switch (status) {
              case StatusUtils.REQUEST_SUCCESS://成功

                CurrentPageObjBean pageInfo = response
                    .getPageInfo();
                if (null != pageInfo) {
                  totlePage = pageInfo.getPages();
                } else {
                  totlePage = 1;
                }

                ArrayList<MyEchoWallObj> dataList = response.getDataList();
                if (null != dataList && dataList.size() > 0) {
                  mData.addAll(dataList);
                }
                if (mData.size() == 0)
                {
                  LKToastUtil.showToastShort("暂无更多数据!");
                }
                // Load-more turns off once the current page reaches the last page. With 3 pages,
                // it stays on after page 2 and turns off after page 3. A missing pageInfo counts
                // as a single page.
                if (totlePage <= currentPage) {
                  smoothListView.setLoadMoreEnable(false);
                } else {
                  smoothListView.setLoadMoreEnable(true);
                }
                mAdapter.notifyDataSetChanged();
                break;
              case StatusUtils.LOGIN_OVERTIME://未登录

                LKToastUtil.showToastShort(
                    "" + getResources().getString(R.string.string_login_overtime));
                // A session timeout shows a toast and logs the user out, leaving the list as it
                // is.
                PartyApplication.getInstance().exitLogin();
                break;

              case StatusUtils.REQUEST_ABNORMAL://失败
                // Rolling the page back means the next load-more retries the page that failed. The
                // page is never taken below 1.
                if (currentPage > 1) {
                  currentPage = currentPage - 1;
                }
                LKToastUtil.showToastShort(msg);
                break;
            }
          }

          @Override
          public void onFailure(String url,
              boolean isLoad, String msg) {
            super.onFailure(url, isLoad, msg);
            smoothListView.stopRefresh();
            smoothListView.stopLoadMore();
            if (currentPage > 1) {
              currentPage = currentPage - 1;
            }
            LKToastUtil.showToastShort(""
                + getResources().getString(R.string.string_network_anomaly));
          }
        }, isShowDialog, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
  }

  @Override
  public void onRefresh() {
    // After a one-second delay the page resets to 1, so the reply replaces the list rather than
    // adding to it.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        currentPage = 1;
        getData(false);
      }
    }, 1000);
  }

  @Override
  public void onLoadMore() {
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The page is advanced before the request is sent, and the callbacks move it back if the
        // request fails.
        currentPage = currentPage + 1;
        getData(false);
      }
    }, 1000);
  }
}
