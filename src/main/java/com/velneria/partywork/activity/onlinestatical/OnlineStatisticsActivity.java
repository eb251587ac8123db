/*
 * Charts daily online counts for PC and app users over a date range, for a region, company or
 * branch passed in the intent. initData builds a default range ending today and converts both
 * dates to milliseconds. It then sends the first request, where REQUEST_TYPE decides which id
 * parameter carries the id. The reply arrives as a Message in getData. A non-empty list goes
 * through setData, and an empty one clears the chart; both feed the same six-step axis built from
 * reMax. The shared picker edits the start or end date according to isStartTime. The check button
 * accepts the range only if start is not after end and both fall in one calendar month, then
 * requests again.
 */
package com.velneria.partywork.activity.onlinestatical;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.OnlineSaticalBean;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.OnlineStaticalChartView;
import com.velneria.partywork.view.TimePicker.OnDateSetListener;
import com.velneria.partywork.view.TimePicker.TimePickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKTimeUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/*
* 描述 党员在线统计
* */
@LKContentView(R.layout.activity_online_statistics)
public class OnlineStatisticsActivity extends PartyBaseActivity implements OnDateSetListener {

    @LKViewInject(R.id.rl_aos_top)
    private JniTopBar rl_aos_top;
    @LKViewInject(R.id.tv_aos_start_time)
    private TextView tv_aos_start_time;
    @LKViewInject(R.id.tv_aso_end_time)
    private TextView tv_aso_end_time;
    @LKViewInject(R.id.oscv_aos_view)
    private OnlineStaticalChartView oscv_aos_view;
    @LKViewInject(R.id.tv_aos_branch)
    private TextView tv_aos_branch;

    /**
     * Built once in initSeleteDate and reused for both date rows. onDateSet is its callback.
     */
    private TimePickerDialog mPickerDialog;
    /**
     * Set just before the picker opens, so onDateSet knows which end of the range it is filling.
     */
    private boolean isStartTime;
    private String id;
    /**
     * Kept as yyyy-MM-dd strings, because this is the form sent as beginDate and endDate.
     */
    private String startDate;
    private String endDate;
    /**
     * Compared by the check button. It is 0 until parsed or picked.
     */
    private long startMill;
    private long endMill;
    /**
     * Values 1, 2 and 3 choose the region, company or branch slot for the id. Any other value
     * sends no request, and the default is 1.
     */
    private int mType;
    private int currentDay;
    private boolean isStartDate;

    @Override
    protected void initView() {
        super.initView();

        // Must run before any click can reach mPickerDialog in onClick.
        initSeleteDate();
        rl_aos_top.setTitle(getResources().getString(R.string.string_oline_statiscial));
        rl_aos_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });

    }

    @Override
    protected void requestFail(Message msg) {
        // Any request failure clears the loader and shows a fixed network toast.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");

    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        // Messages whose obj is not an OnlineSaticalBean are ignored here, after the base class
        // has handled them.
        if (msg.obj instanceof OnlineSaticalBean) {
            OnlineSaticalBean onlineSaticalBean = null;
            try {
                onlineSaticalBean = (OnlineSaticalBean) msg.obj;
            } catch (Exception e) {
            }
            if (onlineSaticalBean == null) {
                return;
            }
            int status = onlineSaticalBean.getStatus();
            String msg1 = onlineSaticalBean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(msg1);
                    break;
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<OnlineSaticalBean.OnLineUserBean> onLineUsers = onlineSaticalBean.onLineUsers;
                    if (onLineUsers != null && onLineUsers.size() > 0) {
                        setData(onLineUsers);
                    } else {
                        ArrayList<OnlineStaticalChartView.BrokenItemBean> pcBrokenItems = new ArrayList<>();
                        ArrayList<OnlineStaticalChartView.BrokenItemBean> smartBrokenItems = new ArrayList<>();
                        ArrayList<Float> numberPc = new ArrayList<>();
                        ArrayList<Float> numberMobile = new ArrayList<>();
                        // In this branch the list is null or empty, so there are no day labels.
                        String[] dayMarkers = new String[onLineUsers == null ? 0 : onLineUsers.size()];

                        // Both number lists are empty here, so reMax gives 30 each and the step is
                        // 30 / 5 = 6. The axis reads 0, 6, 12, 18, 24, 30.
                        String[] axisLabels = new String[6];
                        int maxPc = reMax(numberPc);
                        int maxMobile = reMax(numberMobile);
                        int max = maxPc > maxMobile ? maxPc : maxMobile;

                        int axisValue = 0;
                        for (int i = 0; i < axisLabels.length; i++) {
                            axisLabels[i] = "" + axisValue;
                            axisValue += max / 5;
                        }
                        // Passing empty series clears any chart left from an earlier range before
                        // the no-data toast.
                        oscv_aos_view.setPieItems(this, pcBrokenItems, smartBrokenItems, axisLabels, dayMarkers);
                        LKToastUtil.showToastShort("暂无数据");
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
            }
        }

    }

    @Override
    protected void initData() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1, so November gives 11.
        int month = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        id = getIntent().getStringExtra("REQUEST_ID");
        String branchName = getIntent().getStringExtra("REQUEST_NAME");
        tv_aos_branch.setText(branchName + "党员在线统计");
        mType = getIntent().getIntExtra("REQUEST_TYPE", 1);
        // The default range is built by hand with zero padding and stays inside the current month.
        // On day 17 the start is day 10, and on day 15 it is "08". Months 1–9 get a leading zero
        // in the else branch.
        if (month > 9) {
            if (currentDay > 9) {
                endDate = year + "-" + month + "-" + currentDay;
                startDate = year + "-" + month + "-" + (currentDay - 7 > 9 ? "" : "0") + (currentDay - 7);
                tv_aos_start_time.setText(startDate);
            } else {
                endDate = year + "-" + month + "-0" + currentDay;
                if (currentDay > 7) {
                    startDate = year + "-" + month + "-0" + (currentDay - 7);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 6) {
                    startDate = year + "-" + month + "-0" + (currentDay - 6);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 5) {
                    startDate = year + "-" + month + "-0" + (currentDay - 5);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 4) {
                    startDate = year + "-" + month + "-0" + (currentDay - 4);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 3) {
                    startDate = year + "-" + month + "-0" + (currentDay - 3);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 2) {
                    startDate = year + "-" + month + "-0" + (currentDay - 2);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 1) {
                    startDate = year + "-" + month + "-0" + (currentDay - 1);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 0) {
                    startDate = year + "-" + month + "-0" + (currentDay);
                    tv_aos_start_time.setText(startDate);
                }
            }
        } else {
            if (currentDay > 9) {
                endDate = year + "-0" + month + "-" + currentDay;
                startDate = year + "-0" + month + "-" + (currentDay - 7 > 9 ? "" : "0") + (currentDay - 7);
                tv_aos_start_time.setText(startDate);
            } else {
                endDate = year + "-0" + month + "-0" + currentDay;
                if (currentDay > 7) {
                    startDate = year + "-0" + month + "-0" + (currentDay - 7);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 6) {
                    startDate = year + "-0" + month + "-0" + (currentDay - 6);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 5) {
                    startDate = year + "-0" + month + "-0" + (currentDay - 5);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 4) {
                    startDate = year + "-0" + month + "-0" + (currentDay - 4);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 3) {
                    startDate = year + "-0" + month + "-0" + (currentDay - 3);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 2) {
                    startDate = year + "-0" + month + "-0" + (currentDay - 2);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 1) {
                    startDate = year + "-0" + month + "-0" + (currentDay - 1);
                    tv_aos_start_time.setText(startDate);
                } else if (currentDay > 0) {
                    startDate = year + "-0" + month + "-0" + (currentDay);
                    tv_aos_start_time.setText(startDate);
                }
            }
        }
        tv_aso_end_time.setText(endDate);
        // On a parse error the stack trace is printed and the millisecond field keeps its previous
        // value.
        try {
            startMill = LKTimeUtil.getLongTime(startDate, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            endMill = LKTimeUtil.getLongTime(endDate, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // requestData takes (regionId, partyBranchId, companyId). So type 1 fills regionId, type 2
        // fills companyId and type 3 fills partyBranchId; the other two are sent empty.
        if (mType == 1) {
            showLoder();
            requestData(id, "", "", startDate, endDate);
        } else if (mType == 2) {
            showLoder();
            requestData("", "", id, startDate, endDate);
        } else if (mType == 3) {
            showLoder();
            requestData("", id, "", startDate, endDate);
        }
    }

    /**
     * Bound through the annotation instead of setOnClickListener. The two row ids open the picker,
     * and the check id validates the range.
     */
    @LKEvent({R.id.ll_aos_start_time, R.id.ll_aos_end_time, R.id.tv_ats_check})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_aos_start_time:
                isStartTime = true;
                mPickerDialog.show(getFragmentManager(), "tag");
                break;
            case R.id.ll_aos_end_time:
                isStartTime = false;
                mPickerDialog.show(getFragmentManager(), "tag");
                break;
            case R.id.tv_ats_check:
                // Picking a new start resets endMill to 0, so any later start makes this test fail
                // until an end date is picked again.
                if (startMill > endMill) {
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_time_ju));
                    return;

                } else {

                    // Same month means equal yyyy-MM strings. For example, a range from the 28th
                    // of one month to the 2nd of the next is rejected.
                    String startTime = LKTimeUtil.getStrTime(startMill, "yyyy-MM");
                    String endTime = LKTimeUtil.getStrTime(endMill, "yyyy-MM");
                    if (!TextUtils.equals(startTime, endTime)) {
                        LKToastUtil.showToastShort("开始时间和结束时间必须在同一月");
                        return;
                    }
                    if (mType == 1) {
                        showLoder();
                        requestData(id, "", "", startDate, endDate);
                    } else if (mType == 2) {
                        showLoder();
                        requestData("", "", id, startDate, endDate);
                    } else if (mType == 3) {
                        showLoder();
                        requestData("", id, "", startDate, endDate);
                    }
                }
                break;
        }
    }

    /**
     * All three id keys are always sent, with unused ones as empty strings. The parsed
     * OnlineSaticalBean comes back through mHandler as a Message for getData.
     */
    private void requestData(String regionId, String partyBranchId, String companyId, String startDate, String endDate) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("SESSIONID", sessionId);
        params.put("regionId", regionId);
        params.put("partyBranchId", partyBranchId);
        params.put("companyId", companyId);
        params.put("beginDate", startDate);
        params.put("endDate", endDate);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/getOnlineStatics",
                params, OnlineSaticalBean.class, false);
    }

    private void initSeleteDate() {
        // A fallback of 24 hours ago (86,400,000 ms), used only if the fixed earliest date below
        // fails to parse. The picker then spans from that floor up to now.
        long beforTime = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        try {
            beforTime = LKTimeUtil.getLongTime("2016.01.01", "yyyy.MM.dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCyclic(false)
                .setVisiblesYMD(true)
                .setTitleStringId(getResources().getString(R.string.string_timepicker))
                .setMinMillseconds(beforTime)
                .setThemeColor(ContextCompat.getColor(this, R.color.color_CD291D))
                .setWheelItemTextNormalColor(ContextCompat.getColor(this, R.color.color_9A9A9A))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(this, R.color.color_9A9A9A))
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .build();
    }

    /**
     * Each entry adds its PC and app counts to both the Float lists used for the axis maximum and
     * the chart series, plus one day label, all at the same index.
     */
    private void setData(ArrayList<OnlineSaticalBean.OnLineUserBean> dataMemberSummary) {
        ArrayList<OnlineStaticalChartView.BrokenItemBean> pcBrokenItems = new ArrayList<>();
        ArrayList<OnlineStaticalChartView.BrokenItemBean> smartBrokenItems = new ArrayList<>();
        ArrayList<Float> numberPc = new ArrayList<>();
        ArrayList<Float> numberMobile = new ArrayList<>();
        String[] dayMarkers = new String[dataMemberSummary.size()];
        for (int i = 0; i < dataMemberSummary.size(); i++) {
            //电脑在线
            numberPc.add(Float.valueOf(dataMemberSummary.get(i).pcUserCount));
            numberMobile.add(Float.valueOf(dataMemberSummary.get(i).appUserCount));
            dayMarkers[i] = dataMemberSummary.get(i).dayMarker;
            OnlineStaticalChartView.BrokenItemBean pcItemBean = new OnlineStaticalChartView.BrokenItemBean(dataMemberSummary.get(i).pcUserCount);
            pcBrokenItems.add(pcItemBean);
            OnlineStaticalChartView.BrokenItemBean smartItemBean = new OnlineStaticalChartView.BrokenItemBean(dataMemberSummary.get(i).appUserCount);
            smartBrokenItems.add(smartItemBean);
        }
        // Six labels step by max / 5 using integer division. For peaks of 12 PC and 40 app, reMax
        // gives 42 and 70, so the step is 14 and the labels are 0, 14, 28, 42, 56, 70. With max 72
        // the step is still 14, and the top label is 70.
        String[] axisLabels = new String[6];
        int maxPc = reMax(numberPc);
        int maxMobile = reMax(numberMobile);
        int max = maxPc > maxMobile ? maxPc : maxMobile;
        int axisValue = 0;
        for (int i = 0; i < axisLabels.length; i++) {
            axisLabels[i] = "" + axisValue;
            axisValue += max / 5;
        }
        oscv_aos_view.setPieItems(this, pcBrokenItems, smartBrokenItems, axisLabels, dayMarkers);
    }

    /**
     * 根据实际返回的数据 得到最大值  方便坐标轴的坐标显示
     *
     * @param numberAll 取最大值的数据
     * @return int
     */
    private int reMax(ArrayList<Float> numberAll    ) {
        // Starts at 0, so negative values never raise it. A null list returns 0, while an empty
        // list returns 30.
        double max = 0;
        if (numberAll == null) {
            return 0;
        }
        for (int i = 0; i < numberAll.size(); i++) {
            if (max < numberAll.get(i)) {
                max = numberAll.get(i);
            }
        }
        // Rounds up and adds 30 of headroom, so [3.2, 7.5] gives ceil(7.5) + 30 = 38.
        return (int) Math.ceil(max) + 30;
    }


    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Dotted text is only for display. The dashed startDate and endDate are what get sent.
        String dateText = LKTimeUtil.getStrTime(millseconds, "yyyy.MM.dd");

        if (isStartTime) {
            startMill = millseconds;
            startDate = LKTimeUtil.getStrTime(millseconds, "yyyy-MM-dd");
            tv_aos_start_time.setText("" + dateText);
            // A new start clears the shown end and zeroes endMill. The user must then pick an end
            // before the check button will accept the range.
            tv_aso_end_time.setText("");
            endMill = 0;
        } else {
            endMill = millseconds;
            endDate = LKTimeUtil.getStrTime(millseconds, "yyyy-MM-dd");
            tv_aso_end_time.setText("" + dateText);
        }
    }
}
