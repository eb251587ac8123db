/*
 * Records one supervision entry: the user picks a branch, then a content type, then a meeting, and
 * posts these with a typed result and summary. Branches load once when the screen opens. Content
 * types are fetched on each tap of their row. Picking a type opens a meeting chooser whose result
 * arrives in onActivityResult. The choices are kept in branchId, taskId and title, which popup
 * clicks and onActivityResult fill and the submit click reads. The loading dialog is shown before
 * each request except recordTime's, and each callback of those requests dismisses it.
 */
package com.velneria.partywork.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.MonitorContentAdapter;
import com.velneria.partywork.adapter.MonitoringPopuwindowAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.BranchInfoBean;
import com.velneria.partywork.bean.MeetTypeObj;
import com.velneria.partywork.bean.PartyActivitisBean;
import com.velneria.partywork.bean.TypesBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.NoScrollListView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;

/**
 * 跟踪和监督
 */
public class MonitoringActivity extends IBaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView titel;
    private TextView monBreach;
    private TextView monContent;
    private TextView monName;
    private EditText monResult;
    private EditText monSummary;
    private TextView monOkBtn;
    private PopupWindow queryBranchPop;
    private PopupWindow monitorContentPop;
    private RelativeLayout monitor_zhibu_rel;
    private RelativeLayout monit_learn_rel;
    private NoScrollListView breanchListView;
    //显示监督支部选项adapter
    private MonitoringPopuwindowAdapter branchAdapter;
    //监督内容选项adapter
    private MonitorContentAdapter contentAdapter;
    //支部列表
    private ArrayList<BranchInfoBean.BranchDataList> branchInfoList = new ArrayList<>();
    private int position;
    private EditText mon_result;
    private RelativeLayout mon_summary_rel;
    private LinearLayout more;
    //监督内容列表
    private List<TypesBean> typesBeanList;
    //支部分页返回码
    private final static int MORE_BRANCH_BACK = 0;
    //选中的督查会议
    private PartyActivitisBean.DataListBean bean;
    /**
     * Request code for the meeting chooser started from the content popup.
     */
    private final static int GET_MON_ACTIVITIES = 1;
    /**
     * Result code the meeting chooser must return; RESULT_OK is not accepted for this request.
     */
    private final static int GET_MON_OK = 2;
    /**
     * Loading indicator shown before requests; every callback of those requests, success or
     * failure, dismisses it.
     */
    private BallSpinDialog dialog;
    //支部id
    private String branchId;
    //任务id
    private String taskId;
    private int position1;
    /**
     * Summary length before the current edit, written by beforeTextChanged and read by
     * onTextChanged.
     */
    private int textLength;
    /**
     * Title of the chosen meeting, set only in onActivityResult; submitting is refused while it is
     * empty.
     */
    private String title;

    @Override
    public int getContentView() {
        return R.layout.activity_monitoring;
    }

    @Override
    public void initView() {
        // Registers this screen with ExitManager.
        ExitManager.addActivity(this);
        // 获得面板管理器
        WindowManager windowManager = getWindowManager();
        // 通过窗体管理器，得到一个Display
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        dialog = new BallSpinDialog(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        monBreach = (TextView) findViewById(R.id.mon_breach);
        monContent = (TextView) findViewById(R.id.mon_content);
        monName = (TextView) findViewById(R.id.mon_name);
        monResult = (EditText) findViewById(R.id.mon_result);
        monSummary = (EditText) findViewById(R.id.mon_summary);
        monOkBtn = (TextView) findViewById(R.id.mon_ok_btn);
        monitor_zhibu_rel = (RelativeLayout) findViewById(R.id.monitor_zhibu_rel);
        monit_learn_rel = (RelativeLayout) findViewById(R.id.monit_learn_rel);
        mon_result = (EditText) findViewById(R.id.mon_result);
        mon_summary_rel = (RelativeLayout) findViewById(R.id.mon_summary_rel);
        ScrollView sv_monitor = (ScrollView) findViewById(R.id.sv_monitor);
        titel.setText("跟踪监督");
        // Lets the summary box scroll its own text while it sits inside the ScrollView.
        editTextScroll(monSummary, sv_monitor);
    }

    @Override
    public void initData() {
        // Shown before the branch request; both of that request's callbacks dismiss it.
        dialog.show();
        getBreanchList();
        // Created before any click can run findTypes, which calls clear on it.
        typesBeanList = new ArrayList<>();
    }


    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        monOkBtn.setOnClickListener(this);
        monitor_zhibu_rel.setOnClickListener(this);
        monit_learn_rel.setOnClickListener(this);
        monSummary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                textLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                // Uses the length before the edit, so the warning fires on any edit once the text
                // held 499 or more characters. For example, typing into 499 characters warns, and
                // so does deleting from 520.
                if (textLength >= 499) {
                    Toast toast = Toast.makeText(
                            MonitoringActivity.this, "不能超过500字", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Opens the branch dropdown; a branch can also come back from the further branch
            // screen.
            case R.id.monitor_zhibu_rel:
                //监督支部
                showBranchPopupwindow();
                break;
            case R.id.monit_learn_rel:
                //监督内容
                if (monBreach.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择支部", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.show();
                    findTypes();
                }

                break;
            //提交
            case R.id.mon_ok_btn:
                // The result is required; the trimmed summary may be empty and is still sent.
                String result = monResult.getText().toString().trim();
                String summary = monSummary.getText().toString().trim();
                // taskId is set when a content type is picked, while title is set only after the
                // meeting chooser returns GET_MON_OK; both are needed.
                if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(title)) {
                    Toast.makeText(this, "督查会议不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(result)) {
                    Toast.makeText(this, "督查结果不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.show();
                    submitContent(branchId, taskId, result, summary, title);
                }
                break;
        }
    }

    /**
     * 显示监督的支部
     */
    private void showBranchPopupwindow() {
        // The popup, its list and adapter are built on first use and reused; the width is taken
        // from the branch row at that moment.
        if (queryBranchPop == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.task_popuwindow, null);
            breanchListView = (NoScrollListView) view.findViewById(R.id.popuwindow_zb);
            more = (LinearLayout) view.findViewById(R.id.look_more_linear);
            branchAdapter = new MonitoringPopuwindowAdapter(this, branchInfoList);
            breanchListView.setAdapter(branchAdapter);
            queryBranchPop = new PopupWindow(view, monitor_zhibu_rel.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Focus, outside touch, background and animation are set again on every show.
        queryBranchPop.setFocusable(true);
        queryBranchPop.setOutsideTouchable(true);
        // 这个是为了点击 Pop 外部区域关闭 Pop
        queryBranchPop.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画
        queryBranchPop.setAnimationStyle(R.style.AnimBottom);
        queryBranchPop.showAsDropDown(monitor_zhibu_rel, 0, 0);
        // Listeners are attached again on each show, replacing the earlier ones.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MonitoringActivity.this, InspectionMoreActivity.class);
                // The chosen branch comes back under MORE_BRANCH_BACK in onActivityResult.
                startActivityForResult(intent, MORE_BRANCH_BACK);
                queryBranchPop.dismiss();
            }
        });
        breanchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes branchInfoList, the same list the adapter shows, so the name
                // and id come from one entry.
                monBreach.setText(branchInfoList.get(position).name);
                branchId = branchInfoList.get(position).id;
                queryBranchPop.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Accepted only on RESULT_OK; the other screen returns the branch under the extras
            // "BranchName" and "BranchId".
            case MORE_BRANCH_BACK:
                if (resultCode == RESULT_OK) {
                    monBreach.setText(data.getStringExtra("BranchName"));
                    branchId = data.getStringExtra("BranchId");
                }
                break;
            case GET_MON_ACTIVITIES:
                // The meeting arrives as a parcelable under "PartyActivityBean"; its title is both
                // shown and kept for submission.
                if (resultCode == GET_MON_OK) {
                    bean = (PartyActivitisBean.DataListBean) data.getExtras().getParcelable("PartyActivityBean");
                    title = bean.getTitle();
                    monName.setText(bean.getTitle());
                }
                break;
        }
    }

    /**
     * 显示监督内容
     *
     * @param data
     */
    private void showconntentPopupwindow(final List<TypesBean> data) {

        // Built once with the list passed on the first call; findTypes always passes
        // typesBeanList, so later refills reuse the same list.
        if (monitorContentPop == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.task_popuwindow, null);
            breanchListView = (NoScrollListView) view.findViewById(R.id.popuwindow_zb);
            more = (LinearLayout) view.findViewById(R.id.look_more_linear);
            // The "more" row is hidden here because this popup lists content types only.
            more.setVisibility(View.GONE);
            contentAdapter = new MonitorContentAdapter(this, data);
            breanchListView.setAdapter(contentAdapter);
            monitorContentPop = new PopupWindow(view, monit_learn_rel.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        monitorContentPop.setFocusable(true);
        monitorContentPop.setOutsideTouchable(true);
        // 这个是为了点击 Pop 外部区域关闭 Pop
        monitorContentPop.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画
        monitorContentPop.setAnimationStyle(R.style.AnimBottom);
        monitorContentPop.showAsDropDown(monit_learn_rel, 0, 0);

        breanchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the type's id in taskId, which is sent as typeId, then opens the meeting
                // chooser filtered by the extras "Branch" and "Type".
                monContent.setText(typesBeanList.get(position).getType());
                taskId = typesBeanList.get(position).getId();
                Intent intent = new Intent(MonitoringActivity.this, MoniActivitiesActivity.class);
                intent.putExtra("Branch", branchId);
                intent.putExtra("Type", taskId);
                startActivityForResult(intent, GET_MON_ACTIVITIES);
                monitorContentPop.dismiss();
            }
        });

    }

    /**
     * 获取监督支部
     */
    public void getBreanchList() {
        RequestParams params = new RequestParams();
        // The session id comes from preferences, defaulting to an empty string.
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findPartyBranchs", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();
                BranchInfoBean branchInfoBean = LPJsonUtil.parseJsonToBean(contentString, BranchInfoBean.class);
                // Level "A" means success, "E" a server error and "D" an expired login that
                // triggers ExitManager's logout; any other level changes nothing.
                if ("A".equals(branchInfoBean.level)) {
                    ArrayList<BranchInfoBean.BranchDataList> dataList = branchInfoBean.dataList;
                    if (dataList != null && dataList.size() > 0) {
                        // At most the first four entries are examined, and the user's own branch
                        // from preference "branchId" is skipped. For example, six entries with the
                        // own branch at index 2 give the entries at 0, 1 and 3.
                        if (dataList.size() <= 4) {
                            for (int i = 0; i < dataList.size(); i++) {
                                if (!dataList.get(i).id.equals(SPUtils.getString(MonitoringActivity.this, "branchId", ""))) {
                                    BranchInfoBean.BranchDataList branchList = dataList.get(i);
                                    branchInfoList.add(branchList);
                                }
                            }
                        } else {
                            for (int i = 0; i < 4; i++) {
                                BranchInfoBean.BranchDataList branchList = dataList.get(i);
                                if (!branchList.id.equals(SPUtils.getString(MonitoringActivity.this, "branchId", ""))) {
                                branchInfoList.add(branchList);
                                }
                            }
                        }
                    }
                } else if ("E".equals(branchInfoBean.level)) {
                    Toast.makeText(MonitoringActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                } else if ("D".equals(branchInfoBean.level)) {
                    Toast.makeText(MonitoringActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                    ExitManager.getInstance().exitLogin();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(MonitoringActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 监督内容接口
     */
    public void findTypes() {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findActivityTypes", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();
                // Cleared before parsing, so repeated taps do not pile up duplicate types.
                typesBeanList.clear();
                MeetTypeObj typeObj = LKJsonUtil.parseJsonToBean(contentString, MeetTypeObj.class);
                if (typeObj != null) {
                    String level = typeObj.level;
                    if (level.equals("A")) {
                        ArrayList<TypesBean> dataList = typeObj.getDataList();
                        if ((null != dataList) && (dataList.size() > 0)) {
                            typesBeanList.addAll(dataList);
                        }
                        // The popup opens even when the type list came back empty.
                        showconntentPopupwindow(typesBeanList);
                    } else if (level.equals("E")) {
                        Toast.makeText(MonitoringActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(MonitoringActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(MonitoringActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交监督内容
     *
     * @param branchId
     * @param typeId
     * @param result
     * @param content
     */
    private void submitContent(String branchId, String typeId, String result, String content, String title) {
        // The summary is sent as "remarks" and the chosen type id as "typeId".
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("inspeBranchId", branchId);
        params.put("typeId", typeId);
        params.put("result", result);
        params.put("remarks", content);
        params.put("title", title);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/submitSuperviseInfo", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                Log.e("提交内容", "" + contentString);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level = jsonObject.getString("level");
                    // Success closes the screen; "E" and "D" leave it open, and "D" also logs out.
                    if (level.equals("A")) {
                        finish();
                    } else if (level.equals("E")) {
                        Toast.makeText(MonitoringActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(MonitoringActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MonitoringActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(MonitoringActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * 记录学习时间
     *
     * @param startTime
     * @param endtTime
     */

    private void recordTime(String startTime, String endtTime) {
        // Posts a begin and end time under column "PC"; the response is only logged and failures
        // are ignored.
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("column", "PC");
        params.put("beginTime", startTime);
        params.put("endTime", endtTime);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/submitLearningStatistics", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                Log.e("提交时间接口", "" + contentString);
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard whenever the screen is paused, so it does not stay open after
        // leaving.
        hideKeyboard();
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the window token of a view; when nothing has focus there
        // is no token and nothing is done.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void editTextScroll(EditText editText, final ScrollView scrollView) {
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // On press, the ScrollView is told not to intercept, so drags scroll the
                // EditText's own text; on release, it may scroll again.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollView.setFocusable(false);
                    scrollView.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.setFocusable(true);
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the EditText handle the event as usual for focus and cursor
                // placement.
                return false;
            }
        });
    }
}
