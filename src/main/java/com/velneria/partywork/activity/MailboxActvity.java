/*
 * List screen for mailbox entries, paged and refreshed through a SmoothListView backed by
 * ZgxxAdapter. getData posts a page request, and its callback appends results to mData, reads the
 * total page count and turns load-more on or off. The currnetPages field is the shared paging
 * state: onRefresh resets it to 1, onLoadMore raises it, and failed loads lower it again. An add
 * control, shown only when a stored preference equals 1, opens the compose screen. Tapping a row
 * opens the detail screen, while a per-row button opens a menu to reply through a popup window or
 * to delete the entry; both post to the server and update the list on success.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.ZgxxAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.ZGxxObj;
import com.velneria.partywork.bean.modle.ZGxxEntity;
import com.velneria.partywork.chat.base.OnRefreshAdapterDataListener;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;

/**
 * Also acts as the adapter's inner-click listener, the row click listener and the list's refresh
 * and load-more listener.
 */
public class MailboxActvity extends IBaseActivity implements ZgxxAdapter.InnerItemOnclickListener, AdapterView.OnItemClickListener, SmoothListView.ISmoothListViewListener {
    private SmoothListView smoothListView;
    private JniTopBar rl_a_p_top;
    private ImageView iv_ap_add;
    /**
     * Same list instance the adapter renders, so changing it and calling notifyDataSetChanged
     * updates the rows.
     */
    private ArrayList<ZGxxEntity> mData;
    private ZgxxAdapter adapter;

    /**
     * One-based page number of the last requested page. The getData callbacks read this field
     * rather than their pageNum argument, so callers set it before calling.
     */
    private int currnetPages = 1;
    /**
     * Page count reported by the server, or 1 when the response has no page object; compared with
     * currnetPages to decide whether load-more stays on.
     */
    private int totalPage;
    private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener;
    private boolean isHC;

    @Override
    public int getContentView() {
        return R.layout.activity_mailbox;
    }

    @Override
    protected void updateUI(Message paramMessage) {

    }

    @Override
    public void initView() {
        smoothListView = (SmoothListView) findViewById(R.id.lv_preception);
        rl_a_p_top = (JniTopBar) findViewById(R.id.rl_a_p_top);
        // Only a stored value of 1 shows the add icon; any other value, including the default 0
        // when nothing is stored, hides it.
        int type = LKPrefUtil.getInt(InfoFinlist.TYPE_ZGXX, 0);
        iv_ap_add = (ImageView) findViewById(R.id.iv_ap_add);
        if (type == 1) {
            iv_ap_add.setVisibility(View.VISIBLE);
        } else {
            iv_ap_add.setVisibility(View.GONE);
        }
        // The text label copies the icon's visibility, so both appear or vanish together.
        findViewById(R.id.tv_ap_add).setVisibility(iv_ap_add.getVisibility());

        LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);

        // The left top-bar action closes this screen; the right action does nothing.
        rl_a_p_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });

        rl_a_p_top.setTitle("组工信箱");

        // Enables both gestures; load-more is later switched off by getData once the last page is
        // reached.
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void initData() {

        isHC = LKPrefUtil.getBoolean("IS_HC_APP", false);


        mData = new ArrayList<>();
        adapter = new ZgxxAdapter(this, mData);
        adapter.setOnInnerItemOnClickListener(this);
        smoothListView.setAdapter(adapter);
        smoothListView.setSmoothListViewListener(this);
        getData(currnetPages, true);
        smoothListView.setOnItemClickListener(this);
    }

    @LKEvent(value = R.id.iv_ap_add, type = View.OnClickListener.class)
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_ap_add:
                startActivity(new Intent(MailboxActvity.this, MailBoxEditActivity.class));
                break;
        }

    }


    @Override
    public void initEvent() {
        iv_ap_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MailboxActvity.this, MailBoxEditActivity.class));
            }
        });
    }

    /**
     * Posts the session id, the requested page number and the stored user id as a form. Results
     * are merged into mData according to currnetPages, not pageNum.
     */
    public void getData(int pageNum, boolean showDialog) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        String id = LKPrefUtil.getString(InfoFinlist.USERID, "");

        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("pageNum", pageNum);
        map.put("ID", id);

        String url = "http://203.0.113.9:8087/wn/mobile/findZgxxList";
        LKHttp.post(url, map, ZGxxObj.class, new IBaseActivity.BaseCallBack<ZGxxObj>(this) {
            @Override
            public void onSuccess(String url, ZGxxObj response) {
                super.onSuccess(url, response);
                // Both indicators are stopped on every success, whichever gesture started the
                // request.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // A page-1 response clears the list before the null and status checks, so a
                // refresh that returns null or an error leaves the list empty.
                if (currnetPages == 1) {
                    mData.clear();
                    adapter.notifyDataSetChanged();
                }

                if (response == null) {
                    return;
                }

                int status = response.getStatus();
                String msg = response.getMsg();

                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean pageBean = response.getCurrentPageObj();

                        if (pageBean != null) {
                            // A missing page object counts as a single page, which turns load-more
                            // off below.
                            totalPage = pageBean.getPages();
                        } else {
                            totalPage = 1;
                        }

                        ArrayList<ZGxxEntity> zGxxList = response.getDataList();
                        if (zGxxList != null && zGxxList.size() > 0) {
                            mData.addAll(zGxxList);
                        }
                        // Runs after merging, so the toast appears only when the whole list is
                        // empty, not when a later page adds nothing.
                        if (mData.size() == 0) {
                            LKToastUtil.showToastShort("暂无更多数据!");
                        }
                        // Example: with totalPage 3, a response for page 2 keeps load-more on, and
                        // a response for page 3 turns it off.
                        if (totalPage <= currnetPages) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        adapter.notifyDataSetChanged();
                        break;

                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        // Rolls the counter back so the next load-more asks for the same page
                        // again: a failed page 3 sets it to 2, and onLoadMore then raises it to 3.
                        // Page 1 is never lowered.
                        if (currnetPages > 1) {
                            currnetPages--;
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME: //session超时
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // Stops both indicators and rolls back the page counter exactly as the abnormal
                // status does.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
                if (currnetPages > 1) {
                    currnetPages--;
                }
            }
        }, showDialog, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onRefresh() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currnetPages = 1;
                getData(currnetPages, false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currnetPages++;
                getData(currnetPages, false);
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * Anchors a menu at the tapped row button. Reply opens the reply window for that position, and
     * remove deletes that entry.
     */
    private void showPopupMenu(final View view, final int position) {
        // View当前PopupMenu显示的相对View的位置
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        // menu布局
        popupMenu.getMenuInflater().inflate(R.menu.popmenu, popupMenu.getMenu());
        // menu的item点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.replay:
                        showPopFormBottom(view, position);
                        break;
                    case R.id.remove:
                        Remove(view, position);
                        break;

                }
                return false;
            }
        });

        // PopupMenu关闭事件
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }

        });

        popupMenu.show();
    }

    /**
     * Reply window currently in use; each new reply replaces the reference.
     */
    ReplayPopupWindow takePhotoPopWin;//回复框

    //回复框显示的类
    public void showPopFormBottom(View view, final int position) {
        // The row position given here is read back later from the window's position field when the
        // reply is sent.
        takePhotoPopWin = new ReplayPopupWindow(MailboxActvity.this, position, null);
        // 显示窗口
        takePhotoPopWin.showAtLocation((View) findViewById(R.id.iv_ap_add), Gravity.CENTER, 0,0); // 设置layout在PopupWindow中显示的位置
        // Only a click on the send button sends. An empty reply shows a toast and returns before
        // dismissing, so the window stays open for input, while a sent reply or any other button
        // id dismisses it.
        takePhotoPopWin.btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_Sendsave) {
                    String talk = takePhotoPopWin.content.getText().toString();
                    if (TextUtils.isEmpty(talk)) {
                        LKToastUtil.showToastShort("请输入回复内容");
                        return;
                    } else {
                        SaveReplay(takePhotoPopWin.position, talk);
                    }

                }
                takePhotoPopWin.dismiss();
            }
        });

    }


    @Override
    public void InneritemClick(View v) {
        // The row position comes from the view's tag; unboxing throws if the tag is null or not an
        // Integer.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.bt_spread:
                showPopupMenu(v, position);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list position is shifted down by one before indexing mData, so list position 1 opens
        // the first entry.
        Intent it = new Intent(this, MailBoxDetail.class);
        it.putExtra("data", mData.get(position - 1));
        startActivity(it);
    }

    //回复
    private void SaveReplay(int position, String text) {
        // Posts the id of the entry at the given position together with the reply text. Success
        // reloads from page 1 through onRefresh, so the reply shows up after the one-second delay.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        LKPrefUtil.getString(InfoFinlist.USERID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("id", mData.get(position).getId());
        map.put("replycontent", text);

        String url = "http://203.0.113.9:8087/wn/mobile/replyMailbox";
        LKHttp.post(url, map, BaseBean.class, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(String url, BaseBean response) {
                super.onSuccess(url, response);
                int status = response.getStatus();
                String msg = response.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort("回复成功!");
                        onRefresh();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                    case StatusUtils.LOGIN_OVERTIME: //session超时
                        LKToastUtil.showToastShort("session超时");
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort("网络异常");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    //删除
    private void Remove(View view, final int position) {
        // The entry object is captured before the request, so success removes that object even if
        // positions have shifted in the meantime.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        LKPrefUtil.getString(InfoFinlist.USERID, "");

        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        final ZGxxEntity mail = mData.get(position);
        map.put("id", mail.getId());

        String url = "http://203.0.113.9:8087/wn/mobile/deleteMailbox";
        LKHttp.post(url, map, BaseBean.class, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(String url, BaseBean response) {
                super.onSuccess(url, response);
                int status = response.getStatus();
                String msg = response.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // Removes the entry by object, not by index; if a refresh has already
                        // replaced the list, the entry is no longer there and nothing is removed.
                        mData.remove(mail);
                        LKToastUtil.showToastShort("数据删除成功!");
                        adapter.notifyDataSetChanged();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                    case StatusUtils.LOGIN_OVERTIME: //session超时
                        LKToastUtil.showToastShort("session超时");
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort("网络异常");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
