/*
 * Shows a paged list of posted feelings with pull-to-refresh and a box for sending a new one.
 * currnetPages holds the page being shown. Pull-down resets it to 1, pull-up advances it while
 * currentPageObjBean reports more pages, and a failed or level "E" reply steps it back. getList
 * clears the list for page 1 and appends for later pages, and submitData posts the typed text and
 * reloads page 1 on success.
 */
package com.velneria.partywork.fragement;

import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.RelizeAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseFragment;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.MicroPerceptionObj;
import com.velneria.partywork.bean.RealLizeBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.NoScrollListView;
import com.velneria.partywork.view.PullToRefreshView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class ReaLizeFragement extends IBaseFragment implements View.OnClickListener {
    private RelizeAdapter adapter;
    private EditText contentEt;//发送内容的输入框
    private BallSpinDialog dialog;
    private ListView realize_list;
    private PullToRefreshView realize_refresh;
    private RelativeLayout send_edt;
    /**
     * Backing list of the adapter: cleared when a page 1 reply arrives and appended to for later
     * pages.
     */
    private ArrayList<RealLizeBean> realLizeBeanList;
    /**
     * Paging info from the last level "A" reply. It is null until then, which makes pull-up stop
     * without sending a request.
     */
    private CurrentPageObjBean currentPageObjBean;
    private TextView send;
    private NoScrollListView prece_list;

    @Override
    public int getContentView() {
        return R.layout.fragment_rea_lize_fragement;
    }

    @Override
    public void initView(View rootView) {
        dialog = new BallSpinDialog(getActivity());
        realLizeBeanList = new ArrayList<>();
        realize_list = (ListView) rootView.findViewById(R.id.realize_list);
        realize_refresh = (PullToRefreshView) rootView.findViewById(R.id.realize_refresh);
        send_edt = (RelativeLayout) rootView.findViewById(R.id.realize_send_edt);
        contentEt = (EditText) rootView.findViewById(R.id.serial_content);
        send = (TextView) rootView.findViewById(R.id.serial_btn);
        adapter = new RelizeAdapter(getActivity(), realLizeBeanList);
        realize_list.setAdapter(adapter);
        send.setOnClickListener(this);
    }

    @Override
    public void initData() {
        dialog.show();
        getList(currnetPages);
    }

    @Override
    public void initEvent() {
        contentEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Jumps to the last row when the input is touched. Returning false lets the
                // EditText still handle the touch itself.
                realize_list.setSelection(realize_list.getCount() - 1);
                realize_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                return false;
            }
        });

        send_edt.setOnClickListener(this);
        realize_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // After a 1000 ms delay the page is reset to 1 and reloaded, and the list is
                // cleared when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currnetPages = 1;
                        getList(currnetPages);
                    }
                }, 1000);

            }
        });


        realize_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // With sumPageCount 3, page 3 completes the footer at once. Page 2 waits 1000 ms,
                // moves to page 3 and requests it.
                if (currentPageObjBean == null || currnetPages >= currentPageObjBean.getSumPageCount()) {
                    realize_refresh.onFooterRefreshComplete();
                } else {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            currnetPages += 1;
                            getList(currnetPages);

                        }
                    }, 1000);

                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serial_btn:
                // The emptiness check uses the trimmed text, so whitespace-only input is refused,
                // but the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
                    LKToastUtil.showToastShort("发表内容不能为空");

                } else {
                    dialog.show();
                    submitData(contentEt.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Page currently loaded. It starts at 1 and is changed by the refresh listeners, by replies
     * and by submitData.
     */
    private int currnetPages = 1;

    /**
     * currentPager is the page this request was made for. The callbacks use it, not the shared
     * field, to decide whether to clear the list or step the page back.
     */
    public void getList(final int currentPager) {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(getActivity(), "SESSIONID", ""));
        params.put("currentPage", currentPager);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findFeelings", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                dialog.dismiss();
                // Both refresh indicators are closed on every reply, since either pull may have
                // started the request.
                realize_refresh.onHeaderRefreshComplete();
                realize_refresh.onFooterRefreshComplete();
                // The clear happens before parsing, so a page 1 reply that fails to parse or has
                // level "E" still leaves the list empty.
                if (currentPager == 1) {
                    realLizeBeanList.clear();
                    adapter.notifyDataSetChanged();
                }
                MicroPerceptionObj beans = LKJsonUtil.parseJsonToBean(result, MicroPerceptionObj.class);
                if (beans != null) {
                    String level = beans.level;
                    String msgContent = beans.msgContent;
                    if (level.equals("A")) {
                        currentPageObjBean = beans.getCurrentPageObj();
                        ArrayList<RealLizeBean> dataList = beans.getDataList();
                        if (dataList != null && dataList.size() > 0) realLizeBeanList.addAll(dataList);
                        // Compares against the shared currnetPages. With sumPageCount 2 and
                        // currnetPages 2, setLastLoad marks the end; at page 1, setStartLoad keeps
                        // pull-up loading enabled.
                        if (currentPageObjBean.getSumPageCount() <= currnetPages) {
                            realize_refresh.setLastLoad();
                        } else {
                            realize_refresh.setStartLoad();
                        }
                        adapter.notifyDataSetChanged();
                    } else if (level.equals("E")) {
                        // Steps the page back so the next pull-up asks for the same page again: a
                        // rejected request for page 3 sets currnetPages to 2. Page 1 is never
                        // stepped back.
                        if (currentPager > 1) {
                            currnetPages = currentPager - 1;
                        }
                        LKToastUtil.showToastShort(msgContent + "");
                    } else if (level.equals("D")) {
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        ExitManager.getInstance().exitLogin();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
                dialog.dismiss();
                realize_refresh.onHeaderRefreshComplete();
                realize_refresh.onFooterRefreshComplete();
                // Same rollback as for a level "E" reply.
                if (currentPager > 1) {
                    currnetPages = currentPager - 1;
                }
            }
        });
    }

    //提交数据
    public void submitData(String con) {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(getActivity(), "SESSIONID", ""));
        params.put("content", con);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/submitFeeling", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                dialog.dismiss();
                BaseBean beans = LKJsonUtil.parseJsonToBean(result, BaseBean.class);
                if (beans != null) {
                    String level = beans.level;
                    String msgContent = beans.msgContent;
                    if (level.equals("A")) {
                        // On success the box is cleared and page 1 is fetched again, which
                        // replaces the list. The spinner was already dismissed, so this reload
                        // runs without it.
                        contentEt.setText("");
                        currnetPages = 1;
                        getList(1);
                    } else if (level.equals("E")) {
                        LKToastUtil.showToastShort(msgContent + "");
                    } else if (level.equals("D")) {
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        ExitManager.getInstance().exitLogin();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the typed text stays in the box so it can be sent again.
                dialog.dismiss();
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        });
    }
}
