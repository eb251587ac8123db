/*
 * Shows one member's learning time and quiz results as four line charts, for a chosen year, a
 * chosen month or a range of days. On start it reads the member id from the intent, asks the
 * server for today's learning and quiz figures, and draws zeroed placeholder charts. Four
 * cascading drop-down pickers (year, month, start day, end day) refill each other's option lists,
 * which are kept in shared ArrayList fields, and each choice sends the matching learning and quiz
 * request pair. Replies are handled in getData, which picks a branch by the reply's bean class and
 * redraws the charts from the shared X and Y lists; requestFail only hides the loader and shows a
 * toast.
 */
package com.velneria.partywork.activity.learn;

import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.ListDropDownAdapter;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.ExamStaticalDayBean;
import com.velneria.partywork.bean.ExamStaticalMonthBean;
import com.velneria.partywork.bean.ExamStaticalYearBean;
import com.velneria.partywork.bean.LearnStaticalBean;
import com.velneria.partywork.bean.LearnStaticalDayBean;
import com.velneria.partywork.bean.LearnStaticalMonthBean;
import com.velneria.partywork.view.LineGraphicView_DaTi;
import com.velneria.partywork.view.LineGraphicView_Right;
import com.velneria.partywork.view.LineGraphicView_Study;
import com.velneria.partywork.view.LineGraphicView_getScore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 学习统计
 */
@LKContentView(R.layout.activity_learn_exam_statiscal)
public class StudyStatisticsActivity extends PartyBaseActivity {

    /**
     * Learning-time chart. Its points come from YStudy and XDataStudy, and its unit label is
     * tv_data.
     */
    @LKViewInject(R.id.line_graphic_study)
    private LineGraphicView_Study studyView;
    /**
     * Answered-question chart, fed from YDaTi and XDataDaTi, with unit label tv_month_dati.
     */
    @LKViewInject(R.id.line_graphic_dati)
    private LineGraphicView_DaTi daTiView;
    /**
     * Score chart, fed from YGetScore and XDataGetScore, with unit label tv_year_defen; the values
     * plotted are the success counts from the quiz replies.
     */
    @LKViewInject(R.id.line_graphic_defen)
    private LineGraphicView_getScore getScoreView;
    /**
     * Correct-rate chart, fed from YRight and XDataRight; whenever rates are drawn its top is
     * fixed at 100 with a step of 20.
     */
    @LKViewInject(R.id.line_graphic_zhengque)
    private LineGraphicView_Right rightView;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    /**
     * Set to the wall-clock time in milliseconds each time the screen resumes.
     */
    private long startLearnTime;

    @LKViewInject(R.id.tv_year)
    private TextView tv_year; //xx年
    @LKViewInject(R.id.tv_month)
    private TextView tv_month; //xx月
    @LKViewInject(R.id.tv_startDay)
    private TextView tv_startDay; //xx日
    @LKViewInject(R.id.tv_end_day)
    private TextView tv_end_day; //xx日
    @LKViewInject(R.id.rl_chose_year)
    private RelativeLayout rl_chose_year; //选择年
    @LKViewInject(R.id.rl_chose_month)
    private RelativeLayout rl_chose_month; //选择月
    @LKViewInject(R.id.rl_chose_startDay)
    private RelativeLayout rl_chose_startDay; //选择开始天
    @LKViewInject(R.id.rl_chose_end_day)
    private RelativeLayout rl_chose_end_day; //选择结束天
    @LKViewInject(R.id.iv_down_content)
    private ImageView iv_down_content;
    @LKViewInject(R.id.iv_down_end_day)
    private ImageView iv_down_end_day;
    @LKViewInject(R.id.iv_down_startDay)
    private ImageView iv_down_startDay;
    @LKViewInject(R.id.iv_down_month)
    private ImageView iv_down_month;
    @LKViewInject(R.id.tv_month_dati)
    private TextView tv_month_dati; //答题数单位
    @LKViewInject(R.id.tv_year_defen)
    private TextView tv_year_defen; //得分单位
    @LKViewInject(R.id.tv_year_zhengque)
    private TextView tv_year_zhengque; //正确率单位
    /**
     * The learning drawing methods switch this text between the minutes label and the hours label,
     * depending on the size of the data.
     */
    @LKViewInject(R.id.tv_data)
    private TextView tv_data; //数据单位
    @LKViewInject(R.id.ll_rootView)
    private LinearLayout ll_rootView;
    /**
     * The current year, month (1 to 12) and day, read once in initData; the pickers compare
     * choices against them so that months and days after today are never offered.
     */
    private int year;  //系统当前年
    private int currentMonth;
    private int currentDay;
    /**
     * Last day that can be picked in the chosen month. It is today's day for the current month of
     * the current year, and otherwise the month's real length from getLastDay; it bounds both day
     * lists.
     */
    private int maxDay;
    /**
     * First and last day of the chosen range. Every day-level chart draws one point for each day
     * from startChoseDay to endChoseDay inclusive, so a range of 5 to 8 gives four points.
     */
    private int startChoseDay;
    private int endChoseDay;
    /**
     * Holds the drop-down opened most recently. Each picker replaces it with a new window, and the
     * item listener dismisses the window through this field.
     */
    private PopupWindow popupWindow;
    private int[] years = {2017};
    /**
     * Option lists behind the four pickers. Each selection clears and refills the lists of the
     * pickers after it, so their contents follow the earlier choices.
     */
    private ArrayList<Integer> yearData = new ArrayList<Integer>();
    private ArrayList<Integer> monthData = new ArrayList<Integer>();
    private ArrayList<Integer> dayStartData = new ArrayList<Integer>();
    private ArrayList<Integer> dayEndData = new ArrayList<Integer>();
    /**
     * A new adapter is created each time a popup opens, and it wraps the matching shared option
     * list.
     */
    private ListDropDownAdapter yearAdapter;
    private ListDropDownAdapter monthAdapter;
    private ListDropDownAdapter startDayAdapter;
    private ListDropDownAdapter endDayAdapter;
    private ListView lv_year;
    private ListView lv_month;
    private ListView lv_startDay;
    private ListView lv_endDay;
    private long touchTime;

    private String userID;     //用户ID
    /**
     * Index of the current choice in yearData. The month handler and the end-day handler read it
     * to build request parameters.
     */
    private int mYearPosition;   //年份的下标
    /**
     * Index of the chosen month in monthData; the end-day handler reads it to put the month into
     * the day requests.
     */
    private int mMounthPosition;  //月份的下标
    /**
     * Index of the chosen start day in dayStartData; the end-day handler uses it to look up the
     * first day of the requested range.
     */
    private int mDayPosition;   //天的下标

    /**
     * Each Y list runs in parallel with the X label list beside it. The drawing methods clear both
     * lists and refill them to the same length before passing them to a chart.
     */
    private ArrayList<Double> YStudy = new ArrayList<>();   //学习业务数据集合
    private ArrayList<String> XDataStudy = new ArrayList<>();  //X轴数据集合

    private ArrayList<Double> YDaTi = new ArrayList<>();   //答题数业务数据集合
    private ArrayList<String> XDataDaTi = new ArrayList<>();  //X轴数据集合

    private ArrayList<Double> YGetScore = new ArrayList<>();   //获得分数业务数据集合
    private ArrayList<String> XDataGetScore = new ArrayList<>();  //X轴数据集合

    private ArrayList<Double> YRight = new ArrayList<>();   //正确率业务数据集合
    private ArrayList<String> XDataRight = new ArrayList<>();  //X轴数据集合

    @Override
    protected void initView() {
        super.initView();
        // The title and back button are set after the base class has finished its own view setup.
        tv_title.setText("学习统计");
        rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);     //获取系统的年份
        // Calendar.MONTH counts from 0, so 1 is added and currentMonth runs from 1 to 12, the same
        // numbering that monthData and the requests use.
        currentMonth = calendar.get(Calendar.MONTH) + 1;  //获取系统的月份
        currentDay = calendar.get(Calendar.DAY_OF_MONTH); //获取系统的日期

        // The screen starts on today alone, so the last day that can be picked is today.
        maxDay = currentDay;
        tv_year.setText(year + "年");
        tv_month.setText(currentMonth + "月");
        tv_startDay.setText(currentDay + "日");
        tv_end_day.setText(currentDay + "日");
        // The member whose statistics are shown comes from the PARTY_MEMBER_ID intent extra, and
        // this id is sent with every request.
        userID = getIntent().getStringExtra("PARTY_MEMBER_ID");
        // The loader is shown, then the learning and quiz requests for today's single day are
        // sent; their replies arrive later in getData.
        showLoder();
        requestDayData(userID, "" + currentDay, "" + currentDay, "" + currentMonth, "" + year);
        requestExamDayData(userID, "" + currentDay, "" + currentDay, "" + currentMonth, "" + year);
        // Placeholder zero charts are drawn at once so that all four charts show axes before any
        // reply arrives. Each of these null-data methods adds zero points only when its argument
        // is null or empty, and null is passed here.
        studyNullDAYData(null);   //学习业务图形空数据
        getScoreNullDataDay(null);
        questionsNullDay(null);
        rightMonthNullDataDay(null);

        // setData fills monthData, and the list is then cleared and refilled by the loop below,
        // which also records where the current month sits in the list.
        setData();
        monthData.clear();

        //初始化月份数据
        for (int i = 1; i <= 12; i++) {
            if (i <= currentMonth) {
                monthData.add(i);
            }
            if (currentMonth == i) {
                mMounthPosition = i - 1;
            }
        }

        //初始化天数数据
        for (int i = 1; i <= maxDay; i++) {
            if (i <= currentDay) {
                dayStartData.add(i);
            }
            if (i == currentDay) {
                mDayPosition = i - 1;
            }
        }

        //初始化年
        for (int i = 0; i < year + 1 - 2017; i++) {
            yearData.add(i + 2017);
            if (year - 2017 == i) {
                mYearPosition = i;
            }
        }
        // The end-day list starts with today only, and the chosen range is today to today, which
        // matches the requests sent above.
        dayEndData.add(currentDay);
        startChoseDay = endChoseDay = currentDay;
    }

    @LKEvent(value = {R.id.back, R.id.rl_chose_year, R.id.rl_chose_month, R.id.rl_chose_startDay,
            R.id.rl_chose_end_day})
    private void onClick(View view) {
        // Opening a picker blanks the texts of every picker after it, because a new choice there
        // makes the later choices stale. Opening the end-day picker blanks nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_chose_year: //选择年
                tv_month.setText("");
                tv_startDay.setText("");
                tv_end_day.setText("");
                // The year popup reads yearData, which is filled only in initData and does not
                // change afterwards.
                setyearPopupWindData(yearData, rl_chose_year);
                break;
            case R.id.rl_chose_month: //选择月
                tv_startDay.setText("");
                tv_end_day.setText("");
                setmonthPopupWindData(monthData, rl_chose_month);
                break;
            case R.id.rl_chose_startDay: //选择开始天
                tv_end_day.setText("");
                setstartPopupWindData(dayStartData, rl_chose_startDay);
                break;
            case R.id.rl_chose_end_day:
                setendPopupWindData(dayEndData, rl_chose_end_day);  //选择结束天
                break;
        }
    }

    /**
     * pop年
     */
    public void setyearPopupWindData(ArrayList<Integer> data, RelativeLayout anchorView) {
        // Each call inflates a fresh popup and a fresh adapter over the given list. That list is
        // the shared field, so the popup shows whatever the earlier choices left in it.
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        lv_year = popupView.findViewById(R.id.tv_baranch_list);
        yearAdapter = new ListDropDownAdapter(this, data);
        lv_year.setAdapter(yearAdapter);
        yearAdapter.notifyDataSetChanged();

        // The popup is as wide as the anchor row, and its height wraps the list.
        popupWindow = new PopupWindow(popupView, anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);   //设置焦点，并且消费触摸事件，无法分发点击穿透
        popupWindow.setOutsideTouchable(true);  //可以在窗口外点击
        //点击事件生效的必要条件
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //弹出窗口
        popupWindow.showAsDropDown(anchorView, 0, 0);
        // The listener is attached after the popup is shown; it stays in effect until the popup is
        // dismissed.
        lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Choosing a year requests whole-year learning and quiz figures, rebuilds the
                // month list and empties both day lists, so days can be picked again only after a
                // month is chosen.
                yearAdapter.setCheckItem(position);
                tv_year.setText(yearData.get(position) + "年");
                mYearPosition = position;
                monthData.clear();
                dayStartData.clear();
                dayEndData.clear();
                //请求学习数据
                showLoder();
                requestYearData(userID, "" + yearData.get(position));
                //请求答题数据
                requestExamYearData(userID, "" + yearData.get(position));
                // A past year offers all twelve months, while the current year stops at
                // currentMonth. With currentMonth 5 and the current year chosen, monthData becomes
                // 1 to 5.
                for (int i = 1; i <= 12; i++) {
                    if (yearData.get(position) != year || i <= currentMonth) {
                        monthData.add(i);
                    }
                }
                //销毁弹出框
                popupWindow.dismiss();
            }
        });
    }

    /**********************************************网络请求区****************************************************/

    /**
     * 图形清空数据
     */
    private void cleanData() {
        // Empties all eight chart lists together; it leaves the charts and the unit labels
        // untouched.
        YStudy.clear();
        XDataStudy.clear();
        YDaTi.clear();
        XDataDaTi.clear();
        YGetScore.clear();
        XDataGetScore.clear();
        YRight.clear();
        XDataRight.clear();
    }

    /**
     * @param msg 网络请求异常
     */
    @Override
    protected void requestFail(Message msg) {
        // When any request fails, the loader is hidden and a network-error toast is shown; the
        // charts keep whatever they last drew.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * @param msg 学习统计和答题统计数据
     */
    @Override
    protected void getData(Message msg) {
        // The class of msg.obj tells which of the six requests a reply answers: learning by year,
        // month or day, or quiz by year, month or day. Each branch handles three status values in
        // the same way. Success draws charts, a login timeout shows the timeout string and logs
        // out through the application object, and an abnormal status shows the server's message.
        // Any other status is ignored.
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof LearnStaticalBean) {
            //根据年份请求
            LearnStaticalBean bean = (LearnStaticalBean) msg.obj;
            if (null == bean) return;
            int status = bean.getStatus();
            String data = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // A year log that is present fills the learning chart month by month, and a
                    // missing one draws twelve zero points.
                    LearnStaticalBean.LearningYearLong yearData = bean.learningYearLog;
                    if (null != yearData) {  //业务数据有
                        studyYearData(yearData);
                    } else { //业务数据没有
                        studynullYearData();
                    }

                    break;
                case StatusUtils.LOGIN_OVERTIME:  //未登录
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(data);
                    break;
            }
        } else if (msg.obj instanceof LearnStaticalMonthBean) {
            //月份
            LearnStaticalMonthBean bean = (LearnStaticalMonthBean) msg.obj;
            if (null == bean) return;
            int status = bean.getStatus();
            String data = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<LearnStaticalMonthBean.LearnStaticalMonthLong> monthData = bean.cycleStaticss;
                    // A missing or empty month list draws the fixed ten-point zero chart instead
                    // of one point per day.
                    if (monthData != null && monthData.size() > 0) {
                        studyMonthData(monthData);
                    } else {
                        studynullMonthData();      //学习业务图形空数据
                    }

                    break;
                case StatusUtils.LOGIN_OVERTIME:  //未登录
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(data);
                    break;
            }
        } else if (msg.obj instanceof LearnStaticalDayBean) {
            //天
            LearnStaticalDayBean bean = (LearnStaticalDayBean) msg.obj;
            if (null == bean) return;
            int status = bean.getStatus();
            String data = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<LearnStaticalDayBean.LearnStaticalDayLong> dayData = bean.learningDayLogs;
                    // An empty day list is passed on so that studyNullDAYData draws one zero for
                    // each day of the chosen range; a null list takes the same path.
                    if (dayData != null && dayData.size() > 0) {
                        studyDAYData(dayData);
                    } else {
                        studyNullDAYData(dayData);   //学习业务图形空数据
                    }

                    break;
                case StatusUtils.LOGIN_OVERTIME:  //未登录
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(data);
                    break;
            }
        } else if (msg.obj instanceof ExamStaticalYearBean) {
            //根据年份答题数量请求
            ExamStaticalYearBean bean = (ExamStaticalYearBean) msg.obj;
            if (null == bean) return;
            int status = bean.getStatus();
            String data = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // One year log feeds all three quiz charts: the answer counts, the success
                    // counts, and the rate computed from the two.
                    ExamStaticalYearBean.ExamYearLogBean examYearLogBean = bean.examYearLog;
                    if (null != examYearLogBean) {  //业务数据有
                        questionsYear(examYearLogBean);
                        getScoreDataYear(examYearLogBean);
                        rightMonthDataYear(examYearLogBean);

                    } else { //业务数据没有
                        nullquestionsYear();
                        getnullScoreDataYear();
                        rightnullMonthDataYear();
                    }

                    break;
                case StatusUtils.LOGIN_OVERTIME:  //未登录
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(data);
                    break;
            }
        } else if (msg.obj instanceof ExamStaticalMonthBean) {
            //月份答题
            ExamStaticalMonthBean bean = (ExamStaticalMonthBean) msg.obj;
            if (null == bean) return;
            int status = bean.getStatus();
            String data = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // A month reply with entries fills all three quiz charts, one point per entry;
                    // otherwise nullExamMonthData zeroes all three.
                    ArrayList<ExamStaticalMonthBean.ExamStaticalMonthLong> monthexamData = bean.examStaticss;
                    if (monthexamData != null && monthexamData.size() > 0) {
                        questionsMonth(monthexamData);
                        getScoreDataMonth(monthexamData);
                        rightMonthDataMonth(monthexamData);
                    } else {
                        nullExamMonthData();
                    }

                    break;
                case StatusUtils.LOGIN_OVERTIME:  //未登录
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(data);
                    break;
            }
        } else if (msg.obj instanceof ExamStaticalDayBean) {
            //答题根据天数
            ExamStaticalDayBean bean = (ExamStaticalDayBean) msg.obj;
            if (null == bean) return;
            int status = bean.getStatus();
            String data = bean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    ArrayList<ExamStaticalDayBean.ExamStaticalDayLong> examDayData = bean.examDayLogs;
                    // A day reply with entries fills all three quiz charts, one point per day of
                    // the chosen range. Without entries, each chart gets zero points over that
                    // range.
                    if (examDayData != null && examDayData.size() > 0) {
                        questionsDay(examDayData);
                        getScoreDataDay(examDayData);
                        rightMonthDataDay(examDayData);
                    } else {
                        getScoreNullDataDay(examDayData);
                        questionsNullDay(examDayData);
                        rightMonthNullDataDay(examDayData);
                    }

                    break;
                case StatusUtils.LOGIN_OVERTIME:  //未登录
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(data);
                    break;
            }
        }
    }

    /**
     * 月请求
     */
    public void setmonthPopupWindData(ArrayList<Integer> data, RelativeLayout anchorView) {
        // Choosing a month requests that month's learning and quiz figures for the year at
        // mYearPosition. It then rebuilds the start-day list for the new month and empties the
        // end-day list.
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        lv_month = popupView.findViewById(R.id.tv_baranch_list);
        monthAdapter = new ListDropDownAdapter(this, data);
        lv_month.setAdapter(monthAdapter);
        monthAdapter.notifyDataSetChanged();

        popupWindow = new PopupWindow(popupView, anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);   //设置焦点，并且消费触摸事件，无法分发点击穿透
        popupWindow.setOutsideTouchable(true);  //可以在窗口外点击
        //点击事件生效的必要条件
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //弹出窗口
        popupWindow.showAsDropDown(anchorView, 0, 0);
        lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // mMounthPosition is stored here so that the end-day handler later sends the same
                // month in its day requests.
                tv_month.setText(monthData.get(position) + "月");
                mMounthPosition = position;
                showLoder();
                requestMonthData(userID, "" + monthData.get(position), "" + yearData.get(mYearPosition));
                requestExamMonthData(userID, "" + monthData.get(position), "" + yearData.get(mYearPosition));
                mMounthPosition = position;
                monthAdapter.setCheckItem(position);

                // The current month of the current year ends at today, and any other month ends at
                // its real length: choosing April of a past year gives maxDay 30.
                if (monthData.get(position) == currentMonth && yearData.get(mYearPosition) == year) {
                    maxDay = currentDay;
                } else {
                    maxDay = getLastDay(yearData.get(mYearPosition), monthData.get(position));
                }

                dayStartData.clear();
                dayEndData.clear();
                // Inside the current month maxDay already equals currentDay, so both branches end
                // up adding days 1 to maxDay.
                for (int i = 1; i <= maxDay; i++) {
                    if (monthData.get(position) == currentMonth && yearData.get(mYearPosition) == year) {
                        if (i <= currentDay) {
                            dayStartData.add(i);
                        }
                    } else {
                        dayStartData.add(i);
                    }
                }
                //销毁弹出框
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 天数1
     */
    public void setstartPopupWindData(ArrayList<Integer> data, RelativeLayout anchorView) {
        // Opens the start-day drop-down over dayStartData. A pick stores the start day and derives
        // the end-day choices from it; no request is sent until an end day is chosen.
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        lv_startDay = popupView.findViewById(R.id.tv_baranch_list);
        startDayAdapter = new ListDropDownAdapter(this, data);
        lv_startDay.setAdapter(startDayAdapter);
        startDayAdapter.notifyDataSetChanged();

        popupWindow = new PopupWindow(popupView, anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);   //设置焦点，并且消费触摸事件，无法分发点击穿透
        popupWindow.setOutsideTouchable(true);  //可以在窗口外点击
        //点击事件生效的必要条件
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //弹出窗口
        popupWindow.showAsDropDown(anchorView, 0, 0);
        lv_startDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // startDay is a working counter that is advanced to produce the following days,
                // while startChoseDay keeps the chosen value for the chart-drawing methods.
                int startDay = dayStartData.get(position);
                startChoseDay = dayStartData.get(position);
                tv_startDay.setText(dayStartData.get(position) + "日");
                mDayPosition = position;  //点击的开始位置
                startDayAdapter.setCheckItem(position);
                // The end-day list holds up to seven days after the start, cut off at maxDay, and
                // it offers the start day itself only when the start is maxDay. With maxDay 30, a
                // start of 10 gives 11 to 17, a start of 27 gives 28, 29, 30, and a start of 30
                // gives 30.
                dayEndData.clear();  //清空数据
                //做判断
                if (maxDay == dayStartData.get(position)) {  //当满足这样的条件的时候只能添加最近的一天
                    dayEndData.add(dayStartData.get(position));
                } else if (maxDay - dayStartData.get(position) >= 7) {  //开始天数距离最大值大于等于7天
                    for (int i = 0; i < 7; i++) {
                        startDay = startDay + 1;
                        dayEndData.add(startDay);
                    }
                } else if (maxDay - dayStartData.get(position) >= 6) {  //开始天数距离最大值等于6天
                    for (int i = 0; i < 6; i++) {
                        startDay = startDay + 1;
                        dayEndData.add(startDay);
                    }
                } else if (maxDay - dayStartData.get(position) >= 5) {  //开始天数距离最大值等于5天
                    for (int i = 0; i < 5; i++) {
                        startDay = startDay + 1;
                        dayEndData.add(startDay);
                    }
                } else if (maxDay - dayStartData.get(position) >= 4) {  //开始天数距离最大值等于4天
                    for (int i = 0; i < 4; i++) {
                        startDay = startDay + 1;
                        dayEndData.add(startDay);
                    }
                } else if (maxDay - dayStartData.get(position) >= 3) {
                    for (int i = 0; i < 3; i++) {  //开始天数距离最大值等于3天
                        startDay = startDay + 1;
                        dayEndData.add(startDay);
                    }
                } else if (maxDay - dayStartData.get(position) >= 2) {
                    for (int i = 0; i < 2; i++) {  //开始天数距离最大值等于2天
                        startDay = startDay + 1;
                        dayEndData.add(startDay);
                    }
                } else if (maxDay - dayStartData.get(position) >= 1) {
                    for (int i = 0; i < 1; i++) {  //开始天数距离最大值等于1天
                        startDay = startDay + 1;
                        dayEndData.add(startDay);
                    }
                }

                //销毁弹出框
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 天数2
     */
    public void setendPopupWindData(ArrayList<Integer> data, RelativeLayout anchorView) {
        // Opens the end-day drop-down over dayEndData. A pick fixes the range and sends the
        // learning and quiz day requests for it.
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        lv_endDay = popupView.findViewById(R.id.tv_baranch_list);
        endDayAdapter = new ListDropDownAdapter(this, data);
        lv_endDay.setAdapter(endDayAdapter);
        endDayAdapter.notifyDataSetChanged();

        popupWindow = new PopupWindow(popupView, anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);   //设置焦点，并且消费触摸事件，无法分发点击穿透
        popupWindow.setOutsideTouchable(true);  //可以在窗口外点击
        //点击事件生效的必要条件
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //弹出窗口
        popupWindow.showAsDropDown(anchorView, 0, 0);
        lv_endDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // endChoseDay is set before the requests are sent, because the day charts read
                // startChoseDay and endChoseDay when the replies arrive.
                endChoseDay = dayEndData.get(position);
                tv_end_day.setText(dayEndData.get(position) + "日");
                endDayAdapter.setCheckItem(position);
                showLoder();
                LKLogUtil.e("开始天" + dayStartData.get(mDayPosition) + "结束天" + dayEndData.get(position) + "结束月" + monthData.get(mMounthPosition));
                // The start day comes from dayStartData at mDayPosition, and the month and year
                // come from their stored positions, so the request covers the start day to the
                // chosen end day within one month.
                requestDayData(userID, "" + dayStartData.get(mDayPosition), "" + dayEndData.get(position), "" + monthData.get(mMounthPosition), "" + yearData.get(mYearPosition));
                requestExamDayData(userID, "" + dayStartData.get(mDayPosition), "" + dayEndData.get(position), "" + monthData.get(mMounthPosition), "" + yearData.get(mYearPosition));
                //销毁弹出框
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 学习--年
     */
    private void studyYearData(LearnStaticalBean.LearningYearLong yearData) {
        // The raw values are read first only to pick a unit. The padded maximum from reMax is
        // divided by 60 using integer division; a result below 900 selects minutes, and anything
        // else selects hours. A raw maximum of 50000 gives reMax 51000, and 51000 / 60 = 850, so
        // minutes; a raw maximum of 60000 gives 70000, and 70000 / 60 = 1166, so hours.
        YStudy.clear();
        XDataStudy.clear();
        YStudy.add(yearData.month1Hours);
        YStudy.add(yearData.month2Hours);
        YStudy.add(yearData.month3Hours);
        YStudy.add(yearData.month4Hours);
        YStudy.add(yearData.month5Hours);
        YStudy.add(yearData.month6Hours);
        YStudy.add(yearData.month7Hours);
        YStudy.add(yearData.month8Hours);
        YStudy.add(yearData.month9Hours);
        YStudy.add(yearData.month10Hours);
        YStudy.add(yearData.month11Hours);
        YStudy.add(yearData.month12Hours);

        if (reMax(YStudy) / 60 < 900) {
            tv_data.setText("分钟/月份");
            // The values are then rebuilt in the chosen unit, divided by 60 for minutes or by 3600
            // for hours; a raw 7200 becomes 120 minutes or 2 hours.
            YStudy.clear();
            YStudy.add(yearData.month1Hours / 60.0);
            YStudy.add(yearData.month2Hours / 60.0);
            YStudy.add(yearData.month3Hours / 60.0);
            YStudy.add(yearData.month4Hours / 60.0);
            YStudy.add(yearData.month5Hours / 60.0);
            YStudy.add(yearData.month6Hours / 60.0);
            YStudy.add(yearData.month7Hours / 60.0);
            YStudy.add(yearData.month8Hours / 60.0);
            YStudy.add(yearData.month9Hours / 60.0);
            YStudy.add(yearData.month10Hours / 60.0);
            YStudy.add(yearData.month11Hours / 60.0);
            YStudy.add(yearData.month12Hours / 60.0);
        } else {
            tv_data.setText("小时/月份");
            YStudy.clear();
            YStudy.add(yearData.month1Hours / 3600.0);
            YStudy.add(yearData.month2Hours / 3600.0);
            YStudy.add(yearData.month3Hours / 3600.0);
            YStudy.add(yearData.month4Hours / 3600.0);
            YStudy.add(yearData.month5Hours / 3600.0);
            YStudy.add(yearData.month6Hours / 3600.0);
            YStudy.add(yearData.month7Hours / 3600.0);
            YStudy.add(yearData.month8Hours / 3600.0);
            YStudy.add(yearData.month9Hours / 3600.0);
            YStudy.add(yearData.month10Hours / 3600.0);
            YStudy.add(yearData.month11Hours / 3600.0);
            YStudy.add(yearData.month12Hours / 3600.0);
        }

        // The X labels are the month numbers 1 to 12, one label for each Y value.
        XDataStudy.add("1");
        XDataStudy.add("2");
        XDataStudy.add("3");
        XDataStudy.add("4");
        XDataStudy.add("5");
        XDataStudy.add("6");
        XDataStudy.add("7");
        XDataStudy.add("8");
        XDataStudy.add("9");
        XDataStudy.add("10");
        XDataStudy.add("11");
        XDataStudy.add("12");

        studyView.setVisibility(View.GONE);

        // The chart receives the padded maximum as its top, a fifth of that (integer division) as
        // the grid step, and the index of the largest point. Values peaking at 120 give a top of
        // 180 and a step of 36.
        studyView.setMaxValue(reMax(YStudy));
        studyView.setData(YStudy, XDataStudy, reMax(YStudy), reMax(YStudy) / 5, reMaxPosition(YStudy));
        studyView.setVisibility(View.VISIBLE);

    }

    /**
     * 学习--月份
     */
    private void studyMonthData(ArrayList<LearnStaticalMonthBean.LearnStaticalMonthLong> monthData) {
        // The unit is chosen as in the year chart, but once per entry of the month list. Each X
        // label is the second dash-separated part of the entry's cycle, so a cycle written x-15 is
        // labelled 15.
        YStudy.clear();
        XDataStudy.clear();
        for (int i = 0; i < monthData.size(); i++) {
            YStudy.add(monthData.get(i).hours);
        }

        if (reMax(YStudy) / 60 < 900) {
            tv_data.setText("分钟/天数");
            YStudy.clear();
            XDataStudy.clear();
            for (int i = 0; i < monthData.size(); i++) {
                YStudy.add(monthData.get(i).hours / 60.0);
                XDataStudy.add(monthData.get(i).cycle.split("-")[1]);
            }
        } else {
            tv_data.setText("小时/天数");
            YStudy.clear();
            XDataStudy.clear();
            for (int i = 0; i < monthData.size(); i++) {
                YStudy.add(monthData.get(i).hours / 3600.0);
                XDataStudy.add(monthData.get(i).cycle.split("-")[1]);
            }
        }

        studyView.setVisibility(View.GONE);

        studyView.setMaxValue(reMax(YStudy));
        studyView.setData(YStudy, XDataStudy, reMax(YStudy), reMax(YStudy) / 5, reMaxPosition(YStudy));
        studyView.setVisibility(View.VISIBLE);

    }

    /**
     * 学习--天
     */
    private void studyDAYData(ArrayList<LearnStaticalDayBean.LearnStaticalDayLong> dayData) {
        // The unit is chosen as in the month chart. The range from startChoseDay to endChoseDay is
        // then walked day by day. A day whose number, written as text, equals an entry's dayMarker
        // takes that entry's value, and a day with no matching entry gets 0. For a range of 5 to 8
        // with entries only for 6 and 8, there are four points labelled 5, 6, 7, 8, with zeros at
        // 5 and 7.
        YStudy.clear();
        XDataStudy.clear();

        for (int i = 0; i < dayData.size(); i++) {
            YStudy.add(dayData.get(i).hours);
        }

        if (reMax(YStudy) / 60 < 900) {
            tv_data.setText("分钟/天数");
            YStudy.clear();
            XDataStudy.clear();
            for (int i = 0; i <= endChoseDay - startChoseDay; i++) {
                boolean have = false;
                for (int j = 0; j < dayData.size(); j++) {
                    if (("" + (startChoseDay + i)).equals(dayData.get(j).dayMarker)) {
                        have = true;
                        double index = dayData.get(j).hours / 60.0;
                        YStudy.add(index);
                        XDataStudy.add(dayData.get(j).dayMarker);

                        break;
                    }
                }
                if (!have) {
                    YStudy.add(0.0);
                    XDataStudy.add("" + (startChoseDay + i));
                }
            }

        } else {
            YStudy.clear();
            XDataStudy.clear();

            tv_data.setText("小时/天数");
            for (int i = 0; i <= endChoseDay - startChoseDay; i++) {
                boolean have = false;
                for (int j = 0; j < dayData.size(); j++) {
                    if (("" + (startChoseDay + i)).equals(dayData.get(j).dayMarker)) {
                        have = true;
                        double index = dayData.get(j).hours / 3600.0;
                        YStudy.add(index);
                        XDataStudy.add(dayData.get(j).dayMarker);

                        break;
                    }
                }
                if (!have) {
                    YStudy.add(0.0);
                    XDataStudy.add("" + (startChoseDay + i));
                }

            }
        }


        studyView.setVisibility(View.GONE);

        studyView.setMaxValue(reMax(YStudy));
        studyView.setData(YStudy, XDataStudy, reMax(YStudy), reMax(YStudy) / 5, reMaxPosition(YStudy));

        studyView.setVisibility(View.VISIBLE);
    }

    /**
     * 学习业务图形空数据（天）
     */
    private void studyNullDAYData(ArrayList<LearnStaticalDayBean.LearnStaticalDayLong> dayData) {
        // Always sets the minutes label. When the list is null or empty it adds one zero per day
        // of the chosen range, so a range of 12 to 14 gives three zero points labelled 12, 13, 14;
        // any other list leaves both chart lists empty.
        YStudy.clear();
        XDataStudy.clear();

        tv_data.setText("分钟/天数");
        if (dayData == null || dayData.size() <= 0) {
            for (int i = 0; i <= endChoseDay - startChoseDay; i++) {
                YStudy.add(0.0);
                XDataStudy.add("" + (startChoseDay + i));
            }
        }


        studyView.setVisibility(View.GONE);

        studyView.setMaxValue(reMax(YStudy));
        studyView.setData(YStudy, XDataStudy, reMax(YStudy), reMax(YStudy) / 5, reMaxPosition(YStudy));
        studyView.setVisibility(View.VISIBLE);

    }

    /**
     * 学习业务图形空数据（年）
     */
    private void studynullYearData() {
        // Draws twelve zero points labelled 1 to 12. The unit label keeps whatever text it had
        // before.
        YStudy.clear();
        XDataStudy.clear();
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);

        XDataStudy.add("1");
        XDataStudy.add("2");
        XDataStudy.add("3");
        XDataStudy.add("4");
        XDataStudy.add("5");
        XDataStudy.add("6");
        XDataStudy.add("7");
        XDataStudy.add("8");
        XDataStudy.add("9");
        XDataStudy.add("10");
        XDataStudy.add("11");
        XDataStudy.add("12");

        studyView.setVisibility(View.GONE);
        studyView.setData(YStudy, XDataStudy, reMax(YStudy), reMax(YStudy) / 5, reMaxPosition(YStudy));
        studyView.setVisibility(View.VISIBLE);

    }

    /**
     * 学习业务图形空数据（月份）
     */
    private void studynullMonthData() {
        // Draws ten zero points labelled every third day from 3 to 30, a fixed axis that does not
        // depend on the real length of the month.
        YStudy.clear();
        XDataStudy.clear();
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);
        YStudy.add(0.0);

        XDataStudy.add("3");
        XDataStudy.add("6");
        XDataStudy.add("9");
        XDataStudy.add("12");
        XDataStudy.add("15");
        XDataStudy.add("18");
        XDataStudy.add("21");
        XDataStudy.add("24");
        XDataStudy.add("27");
        XDataStudy.add("30");

        studyView.setVisibility(View.GONE);
        studyView.setData(YStudy, XDataStudy, reMax(YStudy), reMax(YStudy) / 5, reMaxPosition(YStudy));
        studyView.setVisibility(View.VISIBLE);

    }

    /**
     * Appends months 1 to currentMonth to monthData without clearing the list first, so a list
     * that is already filled gets repeated entries.
     */
    private void setData() {
        //初始化月份数据
        for (int i = 1; i <= 12; i++) {
            if (i <= currentMonth) {
                monthData.add(i);
            }
        }
    }

    /**
     * 取得最大值
     */
    private int reMax(ArrayList<Double> yData) {
        // Returns a padded whole-number top for a chart: the largest value rounded up, plus a
        // margin that grows with its size. A null list returns 0, while an empty list or one with
        // no positive value starts from 0 and returns 60.
        if (null == yData) return 0;
        //取得Y轴最大值
        double max = 0;
        for (int i = 0; i < yData.size(); i++) {
            if (max < yData.get(i)) {
                max = yData.get(i);
            }
        }
        // Worked examples: 245.3 rounds up to 246 and gets 60 added for 306; 1200 gets 300 added
        // for 1500; 60000 gets 10000 added for 70000. An exact 300 still takes the last branch and
        // becomes 360.
        int cei = (int) Math.ceil(max);
        if (cei > 100000) {
            cei = cei + 100000;
        } else if (cei > 50000) {
            cei = cei + 10000;
        } else if (cei > 5000) {
            cei = cei + 1000;
        } else if (cei > 1000) {
            cei = cei + 300;
        } else if (cei > 300) {
            cei = cei + 100;
        } else {
            cei = cei + 60;
        }

        return cei;
    }

    /**
     * 取得最大值位置
     */
    private int reMaxPosition(ArrayList<Double> yData) {
        // Returns the index of the first strictly largest positive value. Ties keep the earlier
        // index, and a list with no positive value returns 0; for 0, 4, 9, 9 the result is 2.
        if (null == yData) return 0;
        //取得Y轴最大值
        int index = 0;
        double max = 0;
        for (int i = 0; i < yData.size(); i++) {
            if (max < yData.get(i)) {
                max = yData.get(i);
                index = i;
            }
        }
        return index;
    }

    /**
     * 答题-年
     */
    private void questionsYear(ExamStaticalYearBean.ExamYearLogBean bean) {
        // Plots the twelve monthly answer counts from the year log, labelled 1 to 12. The counts
        // are plotted as they are, with no change of unit.
        YDaTi.clear();
        XDataDaTi.clear();

        tv_month_dati.setText("答题数量/月份");

        YDaTi.add(bean.month1AnswerCount);
        YDaTi.add(bean.month2AnswerCount);
        YDaTi.add(bean.month3AnswerCount);
        YDaTi.add(bean.month4AnswerCount);
        YDaTi.add(bean.month5AnswerCount);
        YDaTi.add(bean.month6AnswerCount);
        YDaTi.add(bean.month7AnswerCount);
        YDaTi.add(bean.month8AnswerCount);
        YDaTi.add(bean.month9AnswerCount);
        YDaTi.add(bean.month10AnswerCount);
        YDaTi.add(bean.month11AnswerCount);
        YDaTi.add(bean.month12AnswerCount);

        XDataDaTi.add("1");
        XDataDaTi.add("2");
        XDataDaTi.add("3");
        XDataDaTi.add("4");
        XDataDaTi.add("5");
        XDataDaTi.add("6");
        XDataDaTi.add("7");
        XDataDaTi.add("8");
        XDataDaTi.add("9");
        XDataDaTi.add("10");
        XDataDaTi.add("11");
        XDataDaTi.add("12");

        daTiView.setVisibility(View.GONE);
        daTiView.setMaxValue(reMax(YDaTi));
        daTiView.setData(YDaTi, XDataDaTi, reMax(YDaTi), reMax(YDaTi) / 5, 0, reMaxPosition(YDaTi));
        daTiView.setVisibility(View.VISIBLE);

    }

    /**
     * 答题-月份
     */
    private void questionsMonth(ArrayList<ExamStaticalMonthBean.ExamStaticalMonthLong> monthexamData) {
        // One point per month entry, using answerCount. The labels take the second dash-separated
        // part of cycle, as in the learning month chart.
        YDaTi.clear();
        XDataDaTi.clear();

        tv_month_dati.setText("答题数量/天数");

        for (int i = 0; i < monthexamData.size(); i++) {
            YDaTi.add(monthexamData.get(i).answerCount);
            XDataDaTi.add((monthexamData.get(i).cycle.split("-")[1]));
        }

        daTiView.setVisibility(View.GONE);
        daTiView.setMaxValue(reMax(YDaTi));
        daTiView.setData(YDaTi, XDataDaTi, reMax(YDaTi), reMax(YDaTi) / 5, 0, reMaxPosition(YDaTi));
        daTiView.setVisibility(View.VISIBLE);

    }

    /**
     * 答题-天
     */
    private void questionsDay(ArrayList<ExamStaticalDayBean.ExamStaticalDayLong> examDayData) {
        // Walks the chosen day range in the same way as studyDAYData, taking answerCount for each
        // matched day and 0 for each unmatched one.
        YDaTi.clear();
        XDataDaTi.clear();

        tv_month_dati.setText("答题数量/天数");
        for (int i = 0; i <= endChoseDay - startChoseDay; i++) {
            boolean have = false;
            for (int j = 0; j < examDayData.size(); j++) {

                if (("" + (startChoseDay + i)).equals(examDayData.get(j).dayMarker)) {
                    have = true;
                    double index = examDayData.get(j).answerCount;
                    YDaTi.add(index);
                    XDataDaTi.add((examDayData.get(j).dayMarker));
                    break;
                }

            }
            if (!have) {
                YDaTi.add(0.0);
                XDataDaTi.add("" + (startChoseDay + i));
            }
        }
        daTiView.setVisibility(View.GONE);
        daTiView.setMaxValue(reMax(YDaTi));
        daTiView.setData(YDaTi, XDataDaTi, reMax(YDaTi), reMax(YDaTi) / 5, 0, reMaxPosition(YDaTi));
        daTiView.setVisibility(View.VISIBLE);

    }

    /**
     * 答题天空图形
     */
    private void questionsNullDay(ArrayList<ExamStaticalDayBean.ExamStaticalDayLong> examDayData) {
        // Draws one zero per day of the chosen range when the list is null or empty; any other
        // list leaves the chart empty.
        YDaTi.clear();
        XDataDaTi.clear();
        if (examDayData == null || examDayData.size() <= 0) {
            for (int i = 0; i <= endChoseDay - startChoseDay; i++) {
                YDaTi.add(0.0);
                XDataDaTi.add("" + (startChoseDay + i));
            }
        }

        tv_month_dati.setText("答题数量/天数");

        daTiView.setVisibility(View.GONE);
        daTiView.setMaxValue(reMax(YDaTi));
        daTiView.setData(YDaTi, XDataDaTi, reMax(YDaTi), reMax(YDaTi) / 5, 0, reMaxPosition(YDaTi));
        daTiView.setVisibility(View.VISIBLE);

    }

    /**
     * 答题空数据-年
     */
    private void nullquestionsYear() {
        // Draws twelve zero points labelled 1 to 12. Only setData is called here, so the chart's
        // max value stays as it was last set.
        YDaTi.clear();
        XDataDaTi.clear();

        YDaTi.add(0.0);
        YDaTi.add(0.0);
        YDaTi.add(0.0);
        YDaTi.add(0.0);
        YDaTi.add(0.0);
        YDaTi.add(0.0);
        YDaTi.add(0.0);
        YDaTi.add(0.0);
        YDaTi.add(0.0);
        YDaTi.add(0.0);
        YDaTi.add(0.0);
        YDaTi.add(0.0);

        XDataDaTi.add("1");
        XDataDaTi.add("2");
        XDataDaTi.add("3");
        XDataDaTi.add("4");
        XDataDaTi.add("5");
        XDataDaTi.add("6");
        XDataDaTi.add("7");
        XDataDaTi.add("8");
        XDataDaTi.add("9");
        XDataDaTi.add("10");
        XDataDaTi.add("11");
        XDataDaTi.add("12");
        daTiView.setData(YDaTi, XDataDaTi, reMax(YDaTi), reMax(YDaTi) / 5, 3, reMaxPosition(YDaTi));
        daTiView.setVisibility(View.VISIBLE);

    }

    /**
     * 答题得分空数据
     */
    private void getnullScoreDataYear() {
        // Draws twelve zero points labelled 1 to 12 for the score chart; its unit label is left as
        // it was.
        YGetScore.clear();
        XDataGetScore.clear();
        YGetScore.add(0.0);
        YGetScore.add(0.0);
        YGetScore.add(0.0);
        YGetScore.add(0.0);
        YGetScore.add(0.0);
        YGetScore.add(0.0);
        YGetScore.add(0.0);
        YGetScore.add(0.0);
        YGetScore.add(0.0);
        YGetScore.add(0.0);
        YGetScore.add(0.0);
        YGetScore.add(0.0);

        XDataGetScore.add("1");
        XDataGetScore.add("2");
        XDataGetScore.add("3");
        XDataGetScore.add("4");
        XDataGetScore.add("5");
        XDataGetScore.add("6");
        XDataGetScore.add("7");
        XDataGetScore.add("8");
        XDataGetScore.add("9");
        XDataGetScore.add("10");
        XDataGetScore.add("11");
        XDataGetScore.add("12");

        getScoreView.setVisibility(View.GONE);
        getScoreView.setData(YGetScore, XDataGetScore, reMax(YGetScore), reMax(YGetScore) / 5, reMaxPosition(YGetScore));
        getScoreView.setVisibility(View.VISIBLE);
    }

    /**
     * 答题得分-年
     */
    private void getScoreDataYear(ExamStaticalYearBean.ExamYearLogBean bean) {
        // Plots each month's successCount as the score, with labels 1 to 12 and the per-month unit
        // label.
        YGetScore.clear();
        XDataGetScore.clear();
        tv_year_defen.setText("分/月份");
        YGetScore.add(bean.month1SuccessCount);
        YGetScore.add(bean.month2SuccessCount);
        YGetScore.add(bean.month3SuccessCount);
        YGetScore.add(bean.month4SuccessCount);
        YGetScore.add(bean.month5SuccessCount);
        YGetScore.add(bean.month6SuccessCount);
        YGetScore.add(bean.month7SuccessCount);
        YGetScore.add(bean.month8SuccessCount);
        YGetScore.add(bean.month9SuccessCount);
        YGetScore.add(bean.month10SuccessCount);
        YGetScore.add(bean.month11SuccessCount);
        YGetScore.add(bean.month12SuccessCount);

        XDataGetScore.add("1");
        XDataGetScore.add("2");
        XDataGetScore.add("3");
        XDataGetScore.add("4");
        XDataGetScore.add("5");
        XDataGetScore.add("6");
        XDataGetScore.add("7");
        XDataGetScore.add("8");
        XDataGetScore.add("9");
        XDataGetScore.add("10");
        XDataGetScore.add("11");
        XDataGetScore.add("12");

        getScoreView.setVisibility(View.GONE);
        getScoreView.setMaxValue(reMax(YGetScore));
        getScoreView.setData(YGetScore, XDataGetScore, reMax(YGetScore), reMax(YGetScore) / 5, reMaxPosition(YGetScore));
        getScoreView.setVisibility(View.VISIBLE);
    }

    /**
     * 答题得分-月
     */
    private void getScoreDataMonth(ArrayList<ExamStaticalMonthBean.ExamStaticalMonthLong> monthexamData) {
        // One point per month entry, using successCount, with labels taken from the second
        // dash-separated part of cycle.
        YGetScore.clear();
        XDataGetScore.clear();
        tv_year_defen.setText("分/天数");
        for (int i = 0; i < monthexamData.size(); i++) {
            YGetScore.add(monthexamData.get(i).successCount);
            XDataGetScore.add((monthexamData.get(i).cycle.split("-")[1]));
        }

        getScoreView.setVisibility(View.GONE);
        getScoreView.setMaxValue(reMax(YGetScore));
        getScoreView.setData(YGetScore, XDataGetScore, reMax(YGetScore), reMax(YGetScore) / 5, reMaxPosition(YGetScore));
        getScoreView.setVisibility(View.VISIBLE);

    }

    /**
     * 答题得分-天
     */
    private void getScoreDataDay(ArrayList<ExamStaticalDayBean.ExamStaticalDayLong> examDayData) {
        // Walks the chosen day range as studyDAYData does, taking successCount for each matched
        // day and 0 for each other day.
        YGetScore.clear();
        XDataGetScore.clear();
        tv_year_defen.setText("分/天数");
        for (int i = 0; i <= endChoseDay - startChoseDay; i++) {
            boolean have = false;
            for (int j = 0; j < examDayData.size(); j++) {

                if (("" + (startChoseDay + i)).equals(examDayData.get(j).dayMarker)) {
                    have = true;
                    double index = examDayData.get(j).successCount;
                    YGetScore.add(index);
                    XDataGetScore.add(examDayData.get(j).dayMarker);
                    break;
                }

            }
            if (!have) {
                YGetScore.add(0.0);
                XDataGetScore.add("" + (startChoseDay + i));
            }
        }

        getScoreView.setVisibility(View.GONE);
        getScoreView.setMaxValue(reMax(YGetScore));
        getScoreView.setData(YGetScore, XDataGetScore, reMax(YGetScore), reMax(YGetScore) / 5, reMaxPosition(YGetScore));
        getScoreView.setVisibility(View.VISIBLE);
    }

    /**
     * 答题得分空图形
     */
    private void getScoreNullDataDay(ArrayList<ExamStaticalDayBean.ExamStaticalDayLong> examDayData) {
        // Draws one zero per day of the chosen range when the list is null or empty, so the score
        // chart lines up with the other day charts.
        YGetScore.clear();
        XDataGetScore.clear();
        tv_year_defen.setText("分/天数");
        if (examDayData == null || examDayData.size() <= 0) {
            for (int i = 0; i <= endChoseDay - startChoseDay; i++) {
                YGetScore.add(0.0);
                XDataGetScore.add("" + (startChoseDay + i));

            }
        }

        getScoreView.setVisibility(View.GONE);
        getScoreView.setMaxValue(reMax(YGetScore));
        getScoreView.setData(YGetScore, XDataGetScore, reMax(YGetScore), reMax(YGetScore) / 5, reMaxPosition(YGetScore));
        getScoreView.setVisibility(View.VISIBLE);

    }

    /**
     * 正确率空数据
     */
    private void rightnullMonthDataYear() {
        // Draws twelve zero rates. Here the top comes from reMax of the zeros, 60 with a step of
        // 12, rather than the fixed 100 used when rates are present.
        YRight.clear();
        XDataRight.clear();
        YRight.add(0.0);
        YRight.add(0.0);
        YRight.add(0.0);
        YRight.add(0.0);
        YRight.add(0.0);
        YRight.add(0.0);
        YRight.add(0.0);
        YRight.add(0.0);
        YRight.add(0.0);
        YRight.add(0.0);
        YRight.add(0.0);
        YRight.add(0.0);

        XDataRight.add("1");
        XDataRight.add("2");
        XDataRight.add("3");
        XDataRight.add("4");
        XDataRight.add("5");
        XDataRight.add("6");
        XDataRight.add("7");
        XDataRight.add("8");
        XDataRight.add("9");
        XDataRight.add("10");
        XDataRight.add("11");
        XDataRight.add("12");

        rightView.setData(YRight, XDataRight, reMax(YRight), reMax(YRight) / 5, reMaxPosition(YRight));
        rightView.setVisibility(View.VISIBLE);
    }

    /**
     * 正确率--年
     */
    private void rightMonthDataYear(ExamStaticalYearBean.ExamYearLogBean bean) {
        // Each month's point is the success-to-answer percentage. The chart top is fixed at 100
        // with a step of 20, so rates show on a scale of 0 to 100, while setMaxValue still
        // receives reMax of the rates, 100 for a top rate of 40.
        YRight.clear();
        XDataRight.clear();
        tv_year_zhengque.setText("正确率/月份");

        YRight.add(rightRate(bean.month1SuccessCount, bean.month1AnswerCount));
        YRight.add(rightRate(bean.month2SuccessCount, bean.month2AnswerCount));
        YRight.add(rightRate(bean.month3SuccessCount, bean.month3AnswerCount));
        YRight.add(rightRate(bean.month4SuccessCount, bean.month4AnswerCount));
        YRight.add(rightRate(bean.month5SuccessCount, bean.month5AnswerCount));
        YRight.add(rightRate(bean.month6SuccessCount, bean.month6AnswerCount));
        YRight.add(rightRate(bean.month7SuccessCount, bean.month7AnswerCount));
        YRight.add(rightRate(bean.month8SuccessCount, bean.month8AnswerCount));
        YRight.add(rightRate(bean.month9SuccessCount, bean.month9AnswerCount));
        YRight.add(rightRate(bean.month10SuccessCount, bean.month10AnswerCount));
        YRight.add(rightRate(bean.month11SuccessCount, bean.month11AnswerCount));
        YRight.add(rightRate(bean.month12SuccessCount, bean.month12AnswerCount));

        XDataRight.add("1");
        XDataRight.add("2");
        XDataRight.add("3");
        XDataRight.add("4");
        XDataRight.add("5");
        XDataRight.add("6");
        XDataRight.add("7");
        XDataRight.add("8");
        XDataRight.add("9");
        XDataRight.add("10");
        XDataRight.add("11");
        XDataRight.add("12");

        rightView.setVisibility(View.GONE);
        rightView.setMaxValue(reMax(YRight));
        rightView.setData(YRight, XDataRight, 100, 20, reMaxPosition(YRight));
        rightView.setVisibility(View.VISIBLE);
    }

    /**
     * 正确率--月
     */
    private void rightMonthDataMonth(ArrayList<ExamStaticalMonthBean.ExamStaticalMonthLong> monthexamData) {
        // One rate per month entry, computed from its successCount and answerCount, and drawn on
        // the fixed scale of 0 to 100.
        YRight.clear();
        XDataRight.clear();
        tv_year_zhengque.setText("正确率/天数");

        for (int i = 0; i < monthexamData.size(); i++) {
            YRight.add(rightRate(monthexamData.get(i).successCount, monthexamData.get(i).answerCount));
            XDataRight.add((monthexamData.get(i).cycle.split("-")[1]));
        }
        rightView.setVisibility(View.GONE);
        rightView.setMaxValue(reMax(YRight));
        rightView.setData(YRight, XDataRight, 100, 20, reMaxPosition(YRight));
        rightView.setVisibility(View.VISIBLE);

    }

    /**
     * 正确率--天
     */
    private void rightMonthDataDay(ArrayList<ExamStaticalDayBean.ExamStaticalDayLong> examDayData) {
        // Walks the chosen day range as studyDAYData does, computing the rate for each matched day
        // and using 0 where no entry matches.
        YRight.clear();
        XDataRight.clear();

        tv_year_zhengque.setText("正确率/天数");
        for (int i = 0; i <= endChoseDay - startChoseDay; i++) {
            boolean have = false;
            for (int j = 0; j < examDayData.size(); j++) {

                if (("" + (startChoseDay + i)).equals(examDayData.get(j).dayMarker)) {
                    have = true;
                    double index = rightRate(examDayData.get(j).successCount, examDayData.get(j).answerCount);
                    YRight.add(index);
                    XDataRight.add(examDayData.get(j).dayMarker);
                    break;
                }

            }
            if (!have) {
                YRight.add(0.0);
                XDataRight.add("" + (startChoseDay + i));
            }
        }

        rightView.setVisibility(View.GONE);
        rightView.setMaxValue(reMax(YRight));
        rightView.setData(YRight, XDataRight, 100, 20, reMaxPosition(YRight));
        rightView.setVisibility(View.VISIBLE);
    }

    /**
     * 正确率空数据
     */
    private void rightMonthNullDataDay(ArrayList<ExamStaticalDayBean.ExamStaticalDayLong> examDayData) {
        // Draws one zero rate per day of the chosen range when the list is null or empty, on the
        // fixed scale of 0 to 100.
        YRight.clear();
        XDataRight.clear();
        tv_year_zhengque.setText("正确率/天数");

        if (examDayData == null || examDayData.size() <= 0) {
            for (int i = 0; i <= endChoseDay - startChoseDay; i++) {
                YRight.add(0.0);
                XDataRight.add("" + (startChoseDay + i));
            }
        }

        rightView.setVisibility(View.GONE);
        rightView.setMaxValue(reMax(YRight));
        rightView.setData(YRight, XDataRight, 100, 20, reMaxPosition(YRight));
        rightView.setVisibility(View.VISIBLE);

    }

    /**
     * 正确率计算
     */
    private double rightRate(double success, double answer) {
        // Zero answers give 0 instead of dividing by zero; 8 successes out of 10 answers give
        // 80.0, and 0 out of 0 gives 0.0.
        return answer == 0 ? 0.0 : success / answer * 100;
    }

    /**
     * 答题空数据-月份
     */
    private void nullExamMonthData() {
        // Clears all three quiz charts and gives each one ten zero points at days 3, 6, up to 30.
        // The rate chart keeps its fixed scale of 0 to 100, while the other two get reMax of
        // zeros, 60 with a step of 12.
        YDaTi.clear();
        XDataDaTi.clear();
        YGetScore.clear();
        XDataGetScore.clear();
        YRight.clear();
        XDataRight.clear();
        for (int i = 3; i <= 30; i += 3) {
            YDaTi.add(0.0);
            XDataDaTi.add("" + i);
            YGetScore.add(0.0);
            XDataGetScore.add("" + i);
            YRight.add(0.0);
            XDataRight.add("" + i);
        }
        tv_month_dati.setText("答题数量/天数");
        tv_year_defen.setText("分/天数");
        tv_year_zhengque.setText("正确率/天数");
        daTiView.setData(YDaTi, XDataDaTi, reMax(YDaTi), reMax(YDaTi) / 5, 0, reMaxPosition(YDaTi));
        daTiView.setVisibility(View.VISIBLE);
        getScoreView.setData(YGetScore, XDataGetScore, reMax(YGetScore), reMax(YGetScore) / 5, reMaxPosition(YGetScore));
        getScoreView.setVisibility(View.VISIBLE);
        rightView.setData(YRight, XDataRight, 100, 20, reMaxPosition(YRight));
        rightView.setVisibility(View.VISIBLE);
    }

    /**
     * 获得月份最大值
     */
    public int getLastDay(int year, int month) {
        // Sets the date to the first day of the given month (Calendar months count from 0, hence
        // month - 1) and returns that month's largest day. Day 1 is valid in every month; April
        // gives 30, and February gives 28 or 29 depending on the year.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 根据年份请求数据
     */
    private void requestYearData(String userID, String year) {
        // Posts the saved session id (empty when none is stored), the member id and the year. The
        // reply is parsed into LearnStaticalBean and handled by the matching branch of getData.
        String sessionID = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionID);
        map.put("partyMemberId", userID);
        map.put("year", year);
        LKPostRequest.getData(mHandler,
                "http://203.0.113.9:8087/wn/mobile/findYearLearningStatics",
                map, LearnStaticalBean.class, false);
    }

    /**
     * 根据月份请求数据
     */
    private void requestMonthData(String userID, String month, String year) {
        // Posts the session id, member id, month and year. The reply is parsed into
        // LearnStaticalMonthBean and drawn by studyMonthData or studynullMonthData.
        String sessionID = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionID);
        map.put("partyMemberId", userID);
        map.put("month", month);
        map.put("year", year);
        LKPostRequest.getData(mHandler,
                "http://203.0.113.9:8087/wn/mobile/findMonthLearningStatics",
                map, LearnStaticalMonthBean.class, false);
    }

    /**
     * 根据天数请求数据
     */
    private void requestDayData(String userID, String beginDay, String endDay, String month, String year) {
        // beginDay and endDay bound a range inside one month. The drawing code matches each reply
        // entry's dayMarker against plain day numbers in that range.
        String sessionID = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionID);
        map.put("partyMemberId", userID);
        map.put("month", month);
        map.put("year", year);
        map.put("beginDay", beginDay);
        map.put("endDay", endDay);
        LKPostRequest.getData(mHandler,
                "http://203.0.113.9:8087/wn/mobile/findDayLearningStatics",
                map, LearnStaticalDayBean.class, false);
    }

    /**
     * 答题年份请求
     */
    private void requestExamYearData(String userID, String year) {
        // Year request for quiz figures. Its ExamStaticalYearBean reply feeds the answer, score
        // and rate charts together.
        String sessionID = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionID);
        map.put("partyMemberId", userID);
        map.put("year", year);
        LKPostRequest.getData(mHandler,
                "http://203.0.113.9:8087/wn/mobile/findYearExamStatics",
                map, ExamStaticalYearBean.class, false);
    }

    /**
     * 答题月份请求
     */
    private void requestExamMonthData(String userID, String month, String year) {
        // Month request for quiz figures. Its ExamStaticalMonthBean reply feeds all three quiz
        // charts, or their ten-point zero versions.
        String sessionID = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionID);
        map.put("partyMemberId", userID);
        map.put("month", month);
        map.put("year", year);
        LKPostRequest.getData(mHandler,
                "http://203.0.113.9:8087/wn/mobile/findMonthExamStatics",
                map, ExamStaticalMonthBean.class, false);
    }

    /**
     * 答题天数请求
     */
    private void requestExamDayData(String userID, String beginDay, String endDay, String month, String year) {
        // Day-range request for quiz figures, with the same parameters as the learning day
        // request, so both replies cover the same days.
        String sessionID = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionID);
        map.put("partyMemberId", userID);
        map.put("month", month);
        map.put("year", year);
        map.put("beginDay", beginDay);
        map.put("endDay", endDay);
        LKPostRequest.getData(mHandler,
                "http://203.0.113.9:8087/wn/mobile/findDayExamStatics",
                map, ExamStaticalDayBean.class, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores the time in milliseconds each time the screen comes back to the foreground.
        startLearnTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy, the root layout is detached from its parent, but only when the injected view
        // exists.
        if (null != ll_rootView) {
            LKCommonUtil.removeSelfFromParent(ll_rootView);
        }
    }


}
