/*
 * Collects a plan report and posts it to the server as a form. The report has a category picked on
 * a separate list screen, a theme, an optional description and a start time from a date picker.
 * `initView` builds the top bar and the picker once. The category comes back through
 * `onActivityResult` into `typeID`, and `onDateSet` fills `beginTime`. The submit click checks
 * category, theme and time in that order, then `submitData` sends them with the stored session id,
 * and the response status picks a success toast, a logout, or the server's message.
 */
package com.velneria.partywork.activity.threeclass.plan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.threeclass.TMCTypeListActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.util.DateFormatUtil;
import com.velneria.partywork.view.ContainsEmojiEditText;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.TimePicker.OnDateSetListener;
import com.velneria.partywork.view.TimePicker.TimePickerDialog;

import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 计划报备
 */
@LKContentView(R.layout.activity_plan_report)
public class PlanReportActivity extends PartyBaseActivity implements OnDateSetListener {
    @LKViewInject(R.id.rl_apr_top)
    private JniTopBar rl_apr_top;
    @LKViewInject(R.id.et_apr_theme)
    private ContainsEmojiEditText et_apr_theme;
    @LKViewInject(R.id.tv_apr_type)
    private TextView tv_apr_type;
    @LKViewInject(R.id.et_apr_desc)
    private ContainsEmojiEditText et_apr_desc;
    @LKViewInject(R.id.tv_apr_chose_date_begin)
    private TextView tv_apr_chose_date_begin;

    /**
     * Built once in `initView` and shown again on every click of the time row; the chosen time
     * comes back to this activity through `onDateSet`.
     */
    private TimePickerDialog mPickerDialog;

    /**
     * Set only by `onActivityResult` after a category is picked; while it is null or empty the
     * submit click stops with a toast.
     */
    private String typeID;
    /**
     * The formatted string from `onDateSet`, submitted unchanged as `beginDateStr`; it stays null
     * until a date is picked.
     */
    private String beginTime;

    @Override
    protected void initView() {
        super.initView();
        rl_apr_top.setTitle("计划报备");
        // The left button closes the screen; the right button handler does nothing.
        rl_apr_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });

        // The time row's click calls `show` on the picker without a null check, so the picker has
        // to be built here before any click arrives.
        initSeleteDate();
    }

    private void initSeleteDate() {
        // The earliest selectable time works out as follows. `365*24*60*60` is 31,536,000 and
        // stays in int range. Multiplying by `1000L` switches to long arithmetic and gives
        // 31,536,000,000. Multiplying by 2 gives 63,072,000,000 ms, which ignores leap days.
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(PlanReportActivity.this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择年份")
                .setYearText("年")
                .setMonthText("月")
                .setCyclic(false)
                // earliest selectable time: two years back
                .setMinMillseconds(System.currentTimeMillis() - (365 * 24 * 60 * 60 * 1000L * 2))
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.color_DD381C))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.color_9A9A9A))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.color_9A9A9A))
                .setWheelItemTextSize(14)
                .build();
    }


    /**
     * Nothing is loaded here, so the form always opens blank.
     */
    @Override
    protected void initData() {

    }

    /**
     * The same string, with two spaces between date and time, is both displayed and submitted, so
     * the server receives exactly this format.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        String time = DateFormatUtil.getFormatTime(millseconds, "yyyy-MM-dd  HH:mm:ss");
        beginTime = time;
        tv_apr_chose_date_begin.setText(time);
    }


    @LKEvent({R.id.rl_apr_type, R.id.rl_apr_chose_time, R.id.tv_apr_submit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_apr_type:

                // The list screen receives the `IS_REPORT` flag set to true.
                Intent intent = new Intent(PlanReportActivity.this, TMCTypeListActivity.class);
                intent.putExtra("IS_REPORT", true);
                // The choice comes back in `onActivityResult`, which accepts it only when both the
                // request code and the result code equal `TMC_TYPE_REQUEST_CODE`.
                startActivityForResult(intent, LKOtherFinalList.TMC_TYPE_REQUEST_CODE);
                break;
            case R.id.rl_apr_chose_time:
                mPickerDialog.show(getFragmentManager(), "tag");
                break;
            case R.id.tv_apr_submit:
                String title = et_apr_theme.getText().toString().trim();
                String desc = et_apr_desc.getText().toString().trim();
                // The checks run in the order category, theme, time, and only the first failure is
                // reported. For example, with a category chosen, an empty theme and no time, only
                // the theme prompt appears. The description is never checked and may be sent
                // empty.
                if (TextUtils.isEmpty(typeID)) {
                    LKToastUtil.showToastShort("请选择类别");
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    LKToastUtil.showToastShort("请输入计划主题");
                    return;
                }
                if (TextUtils.isEmpty(beginTime)) {
                    LKToastUtil.showToastShort("请选择召开时间");
                    return;
                }
                submitData(typeID, beginTime, desc, title);
                break;
        }
    }


    private void submitData(String typeId, String beginDateStr, String depict, String title) {
        // The session id is read from preferences on each submit rather than cached, so a later
        // login is picked up.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        Map<String, String> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("typeId", typeId);
        map.put("beginDateStr", beginDateStr);
        map.put("depict", depict);
        map.put("title", title);
        // The `MEDIA_TYPE_FORM` setting sends the five map entries as form fields.
        LKHttp.post(
                "http://203.0.113.9:8087/wn/mobile/addThreelessonsPutRecord",
                map,
                SubmitSuccessObj.class,
                new PartyBaseActivity.BaseCallBack<SubmitSuccessObj>(PlanReportActivity.this) {
                    @Override
                    public void onSuccess(String url, SubmitSuccessObj bean) {
                        super.onSuccess(url, bean);
                        // A null bean ends handling after the base callback has run, with no
                        // toast.
                        if (bean == null) return;
                        int status = bean.getStatus();
                        String msg = bean.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:

                                // `confirmButton` is called with two empty strings only when a
                                // region listener is registered. This screen stays open after
                                // success and only shows a toast.
                                if (ChoseQuestionRegion.getInstance().getRegion() != null) {
                                    ChoseQuestionRegion.getInstance().getRegion().confirmButton("", "");
                                }
                                LKToastUtil.showToastShort("提交成功!");
                                break;

                            // An expired login shows the overtime text and then logs the user out
                            // through the application.
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort(PlanReportActivity.this.getResources().getString(R.string.string_login_overtime) + "");
                                PartyApplication.getInstance().exitLogin();
                                break;

                            case StatusUtils.REQUEST_ABNORMAL:
                                // The server's own message is shown; any status not listed in
                                // these cases gets no feedback.
                                LKToastUtil.showToastShort(msg);

                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        // Any failure shows the generic network text and ignores the `msg` passed
                        // in.
                        LKToastUtil.showToastShort(PlanReportActivity.this.getResources().getString(R.string.string_network_anomaly) + "");
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or different result leaves `typeID` and the label as they were.
        if (requestCode == LKOtherFinalList.TMC_TYPE_REQUEST_CODE && resultCode == LKOtherFinalList.TMC_TYPE_REQUEST_CODE) {
            String typeName = data.getStringExtra(LKOtherFinalList.SUPERVISION_TYPE_NAME);
            typeID = data.getStringExtra(LKOtherFinalList.SUPERVISION_TYPE_ID);

            tv_apr_type.setText(typeName);
        }
    }
}
