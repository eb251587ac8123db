/*
 * Shows a paged list of dues payment records for one chosen year and month, fetched by POST with
 * the stored session id. The month starts as the current one and changes through a year-month
 * picker that runs from the start of 2017 to now. A pick, a filter confirmation or a
 * pull-to-refresh resets to page 1, while load-more advances currentPage before its request.
 * Responses come back through mHandler to getData or requestFail, which stop the list's
 * indicators, append records, step the page counter back on failure and toggle load-more by
 * comparing currentPage with the server's page count. Tapping a row opens a detail screen carrying
 * that record's fields.
 */
package com.velneria.partywork.fragement.dues;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.dues.PaymentDetailActivity;
import com.velneria.partywork.adapter.DateDuesAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.DuesDateCheckBean;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.util.DateFormatUtil;
import com.velneria.partywork.view.SmoothListView.SmoothListView;
import com.velneria.partywork.view.TimePicker.OnDateSetListener;
import com.velneria.partywork.view.TimePicker.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 按照时间查询的界面
 */
public class DateDuesFragment extends LKBaseFragment implements OnDateSetListener, ChoseQuestionRegion.QuestionRegion, SmoothListView.ISmoothListViewListener {

    /**
     * Shows the selected year and month, and is also the click target that opens the picker.
     */
    @LKViewInject(R.id.tv_date)
    private TextView tv_date;
    @LKViewInject(R.id.lv_date_dues)
    private SmoothListView smoothListView;
    /**
     * Built once in initView through initSeleteDate and reused for each click on tv_date.
     */
    private TimePickerDialog mPickerDialog;
    private DateDuesAdapter mAdapter;

    private boolean isLoad = false;//是否刷新加载
    /**
     * One-based page of the last request. onLoadMore advances it before requesting, and a failed
     * request steps it back, so it names the last page appended to mData.
     */
    private int currentPage = 1;
    /**
     * Backing list shared by reference with mAdapter. getData clears it only when a page-1
     * response arrives and otherwise appends to it.
     */
    private ArrayList<DuesDateCheckBean.FinalRecordsBean> mData = new ArrayList<>();
    /**
     * Page count from the last successful response, or 1 when the response has no page info. It is
     * compared with currentPage to enable or disable load-more.
     */
    private int totalPage;
    /**
     * Year and month sent with every request. They are set in initData, replaced in onDateSet and
     * read by requestData.
     */
    private String payYear;
    private String payMonth;

    @Override
    protected void initView() {
        // The picker must exist before tv_date can be clicked. Registering this fragment makes
        // confirmButton receive filter confirmations.
        initSeleteDate();
        ChoseQuestionRegion.getInstance().setQuestionRegion(this);
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    @Override
    protected void initData() {
        // Calendar months are zero-based, hence the +1. The values are not padded, so March is
        // sent as "3" here but as "03" after a picker selection.
        Calendar date = Calendar.getInstance();
        payYear = date.get(Calendar.YEAR) + "";
        payMonth = (date.get(Calendar.MONTH) + 1) + "";
        tv_date.setText(payYear + "年" + payMonth + "月");
        PartyBaseActivity hostActivity = (PartyBaseActivity) mActivity;
        hostActivity.showLoder();
        // mAdapter is assigned right after the request is issued and wraps the same mData list
        // that getData fills.
        requestData(1);
        mAdapter = new DateDuesAdapter(mData, mActivity);
        smoothListView.setAdapter(mAdapter);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        isLoad = false;
        PartyBaseActivity hostActivity = (PartyBaseActivity) mActivity;
        hostActivity.dismissLoder();
        // Both indicators are stopped for every response, because one callback serves the initial
        // load, refresh and load-more.
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (msg.obj instanceof DuesDateCheckBean) {
            // The list is cleared for any page-1 response before the status is checked, so a
            // first-page reload that fails leaves the list empty.
            if (currentPage == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            DuesDateCheckBean bean = (DuesDateCheckBean) msg.obj;
            if (bean == null) {
                return;
            }
            int status = bean.getStatus();
            String message = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    //已经登录
                    CurrentPageObjBean pageInfo = bean.pageInfo;
                    // With no page info, totalPage becomes 1, which disables load-more below.
                    if (pageInfo != null) {
                        totalPage = pageInfo.getSumPageCount();
                    } else {
                        totalPage = 1;
                    }
                    ArrayList<DuesDateCheckBean.FinalRecordsBean> finalRecords = bean.finalRecords;
                    if (finalRecords != null && finalRecords.size() > 0) {
                        mData.addAll(finalRecords);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The toast appears only when no records are held at all, not when one extra
                    // page comes back empty.
                    if (mData.size() == 0) {
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    // Example: sumPageCount 3 with currentPage 3 disables load-more, while
                    // currentPage 2 keeps it enabled.
                    if (totalPage <= currentPage) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    //未登录
                    LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                    // A login timeout shows the timeout text and hands over to the application's
                    // exitLogin.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    // This undoes the increment made in onLoadMore, so the next load-more asks for
                    // the same page again. Page 1 is never decremented.
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    //错误信息显示
                    LKToastUtil.showToastShort(message);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message mgs) {
        PartyBaseActivity hostActivity = (PartyBaseActivity) mActivity;
        hostActivity.dismissLoder();
        isLoad = false;
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        // Same page rollback as the REQUEST_ABNORMAL branch, here for transport failures.
        if (currentPage > 1) {
            currentPage -= 1;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * 每条条目的点击的事件回调
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.lv_date_dues)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are one higher than mData indexes: position 1 reads mData index 0.
        position--;
        DuesDateCheckBean.FinalRecordsBean finalRecordsBean = mData.get(position);
        //缴费信息提交人
        UserObj receiveUser = finalRecordsBean.receiveUser;
        //缴费者
        UserObj user = finalRecordsBean.user;
        //缴费分支信息
        DuesDateCheckBean.PayMentBranchBean paymentBranch = finalRecordsBean.paymentBranch;

        Intent intent = new Intent(mActivity, PaymentDetailActivity.class);
        // The receiving screen reads these extras by exactly these key strings, so renaming a key
        // breaks the hand-off.
        intent.putExtra("PATY_MONEY", finalRecordsBean.money);
        if (user != null) {
            intent.putExtra("PATY_MEMBER_NAME", user.getName());
            intent.putExtra("PARTY_MEMBER_ID", user.getId());
        }
        if (paymentBranch != null) {
            intent.putExtra("PATY_BRANCH_NAME", paymentBranch.name);
            intent.putExtra("PATY_BRANCH_ID", paymentBranch.id);
        }
        intent.putExtra("PAYEE_PAYMENTMONTH", finalRecordsBean.showPaymentYearAndMonth);
        ArrayList<String> imgPaths = finalRecordsBean.imgPaths;
        if (imgPaths != null && imgPaths.size() > 0) {
            intent.putExtra("PAYEE_CREDENTIALS", imgPaths);
        }

        // When the record has no receiving user, the signed-in user's stored name and id are sent
        // as the payee, or empty strings if none were stored.
        if (receiveUser != null) {
            intent.putExtra("PAYEE_NAME", receiveUser.getName());
            intent.putExtra("PAYEE_ID", receiveUser.getId());
        } else {
            intent.putExtra("PAYEE_NAME", LKPrefUtil.getString(InfoFinlist.USER_NAME, ""));
            intent.putExtra("PAYEE_ID", LKPrefUtil.getString(InfoFinlist.USER_ID, ""));
        }
        mActivity.startActivity(intent);
    }


    @Override
    protected int initFragmentView() {
        return R.layout.fragment_date_dues;
    }

    /**
     * Each request sends pageNum, the stored session id (empty if none) and the current payYear
     * and payMonth. The reply is parsed as DuesDateCheckBean and delivered through mHandler.
     */
    private void requestData(int page) {
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", page);
        map.put("SESSIONID", sessionId);
        map.put("year", payYear);
        map.put("month", payMonth);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findPartyBranchPaymentRecordsByDate", map, DuesDateCheckBean.class, false);
    }

    /**
     * 选择时间的条件处理
     */
    private void initSeleteDate() {
        // Lower bound of the picker: the start of January 2017 in the default time zone, or 0 if
        // parsing failed.
        long timeMills = setDate("2017-01");
        LKLogUtil.e("日期====" + timeMills);
        // The upper bound and the initial selection are both the moment the dialog is built, so no
        // later month can be picked.
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setCyclic(false)
                .setVisiblesYM(true)
                .setMinMillseconds(timeMills)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis())
                .setThemeColor(mActivity.getResources().getColor(R.color.color_DD381C))
                .setWheelItemTextNormalColor(mActivity.getResources().getColor(R.color.color_9A9A9A))
                .setWheelItemTextSelectorColor(mActivity.getResources().getColor(R.color.color_9A9A9A))
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * Parses a yyyy-MM string to epoch milliseconds in the default time zone. An unparsable string
     * prints its stack trace and yields 0.
     */
    private long setDate(String toDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sdf.parse(toDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Long L;
        if (date != null) {
            L = date.getTime();
        } else {
            L = 0L;
        }
        return L;
    }

    @LKEvent({R.id.tv_date})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                // The dialog is shown through the activity's fragment manager, and the chosen
                // value comes back to onDateSet.
                mPickerDialog.show(mActivity.getFragmentManager(), "tag");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked milliseconds are formatted as yyyy-MM and split at the hyphen. Element 0
        // becomes payYear and element 1 the zero-padded payMonth, and tv_date then shows the
        // hyphenated form instead of the 年/月 form set in initData.
        String time = DateFormatUtil.getFormatTime(millseconds, "yyyy-MM");
        tv_date.setText(time);
        String[] arrayT = time.split("-");
        payYear = arrayT[0];
        payMonth = arrayT[1];
        // A new month always restarts at page 1, so getData clears the previous month's rows.
        currentPage = 1;
        PartyBaseActivity hostActivity = (PartyBaseActivity) mActivity;
        hostActivity.showLoder();
        requestData(1);
    }

    /**
     * 筛选条件的回调
     *
     * @param campare
     * @param kword
     */
    @Override
    public void confirmButton(String campare, String kword) {
        // Both filter arguments are ignored; this only reloads page 1 for the current year and
        // month.
        currentPage = 1;
        PartyBaseActivity hostActivity = (PartyBaseActivity) mActivity;
        hostActivity.showLoder();
        requestData(1);
    }

    //SmoothListViewListener的下拉刷新回调
    @Override
    public void onRefresh() {
        // After a one-second delay, the page resets to 1 and getData then replaces the list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestData(currentPage);
            }
        }, 1000);
    }

    //上拉加载的回调
    @Override
    public void onLoadMore() {
        // currentPage is bumped only when the delayed task runs, one second after the gesture.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage += 1;
                requestData(currentPage);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared registration is cleared only if it still points here, so a registrant set
        // later by another screen is kept.
        if (ChoseQuestionRegion.getInstance().getRegion() == this) {
            ChoseQuestionRegion.getInstance().setQuestionRegion(null);
        }
    }
}
