/*
 * Shows a plan received under `TMC_PLAN_DATA` and lets the user send a choice together with a
 * reminder time. `initData` fills the read-only fields and keeps the plan id. It shows the submit
 * bar only when the stored role type is neither 0 nor `ROLE_TYPE_PARTYBRANCH` and the plan state
 * is "SWA". The two option rows switch the shared `state` field between "SAP" and "SAN" through
 * `setTGBG`; `initData` calls it with true, so "SAP" is the starting choice. Submit requires a
 * time from the picker, posts id, time and state, and closes the screen on success.
 */
package com.velneria.partywork.activity.threeclass.plan;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.tmc.TMCPlanListEntity;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.util.DateFormatUtil;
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

@LKContentView(R.layout.activity_audit_tmc_plan)
public class TMCPlanAuditActivity extends PartyBaseActivity implements OnDateSetListener {
    @LKViewInject(R.id.tv_aatp_type)
    private TextView tv_aatp_type;
    @LKViewInject(R.id.tv_aatp_theme)
    private TextView tv_aatp_theme;
    @LKViewInject(R.id.tv_aatp_date)
    private TextView tv_aatp_date;
    @LKViewInject(R.id.tv_aatp_content)
    private TextView tv_aatp_content;

    /**
     * These are the two option rows: each has a text, a container and a marker image. `setTGBG`
     * keeps exactly one row selected, with its marker shown and white text.
     */
    @LKViewInject(R.id.tv_aatp_san)
    private TextView tv_aatp_san;
    @LKViewInject(R.id.tv_aatp_sam)
    private TextView tv_aatp_sam;
    @LKViewInject(R.id.ll_aatp_san)
    private LinearLayout ll_aatp_san;
    @LKViewInject(R.id.ll_aatp_sam)
    private LinearLayout ll_aatp_sam;
    @LKViewInject(R.id.iv_aatp_san)
    private ImageView iv_aatp_san;
    @LKViewInject(R.id.iv_aatp_sam)
    private ImageView iv_aatp_sam;
    @LKViewInject(R.id.ll_aatp_submit)
    private LinearLayout ll_aatp_submit;

    @LKViewInject(R.id.tv_aatp_time)
    private TextView tv_aatp_time;
    @LKViewInject(R.id.rl_aatp_top)
    private JniTopBar rl_aatp_top;

    /**
     * Taken from the received plan in `initData`; it stays null if no plan arrived.
     */
    private String id;
    /**
     * Set by `setTGBG`, which `initData` always calls first, so it holds "SAP" or "SAN" before any
     * submit.
     */
    private String state;
    private TimePickerDialog mPickerDialog;
    /**
     * The reminder time from `onDateSet`, sent as `cueDateStr`; submit is blocked while it is
     * empty.
     */
    private String beginTime;

    @Override
    protected void initView() {
        super.initView();
        // The time field's click calls `show` on the picker directly, so the picker has to exist
        // before any click.
        initSeleteDate();
        rl_aatp_top.setTitle("计划报备");
        rl_aatp_top.setEventInterface(new JniTopBar.EventInterface() {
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
    protected void initData() {
        // When no role is stored the default is 0, which keeps the submit bar hidden.
        int roleType = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        // This runs before the intent is read, so the first row is selected and `state` is set
        // even when no plan arrives.
        setTGBG(true);
        if (getIntent() != null) {
            try {
                // A missing extra gives null and skips the block. An extra of another type throws
                // on the cast and is swallowed, which leaves the fields blank and the submit bar's
                // visibility untouched.
                TMCPlanListEntity obj = (TMCPlanListEntity) getIntent().getSerializableExtra("TMC_PLAN_DATA");
                if (obj != null) {
                    setData(obj);
                    id = obj.getId();
                    // Any role other than 0 and `ROLE_TYPE_PARTYBRANCH` with state "SWA" shows the
                    // bar. Role 0, the party-branch role, or any other state hides it.
                    if (roleType != 0 && roleType != InfoFinlist.ROLE_TYPE_PARTYBRANCH && TextUtils.equals(obj.getState(), "SWA")) {
                        ll_aatp_submit.setVisibility(View.VISIBLE);
                    } else {
                        ll_aatp_submit.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The two-space date format is kept, so the server receives exactly the displayed text.
        String time = DateFormatUtil.getFormatTime(millseconds, "yyyy-MM-dd  HH:mm:ss");
        beginTime = time;
        tv_aatp_time.setText(time);
    }

    @LKEvent({R.id.ll_aatp_san, R.id.ll_aatp_sam, R.id.tv_aatp_submit, R.id.tv_aatp_time})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_aatp_san:
                setTGBG(true);
                break;
            case R.id.ll_aatp_sam:
                setTGBG(false);
                break;
            case R.id.tv_aatp_submit:
                // Only the time is validated; `id` is sent even if no plan was received.
                if (TextUtils.isEmpty(beginTime)) {
                    LKToastUtil.showToastShort("请选择提醒时间");
                    return;
                }
                submitData(id, beginTime, state);
                break;
            case R.id.tv_aatp_time:
                mPickerDialog.show(getFragmentManager(), "tag");
                break;
        }
    }

    private void setData(TMCPlanListEntity data) {
        // The type line is skipped when the type object is null, which keeps whatever the layout
        // shows. The other fields append `""`, so a null value is shown as the text "null".
        BranchActivitisTypeObj threelessonsType = data.getThreelessonsType();
        if (threelessonsType != null) {
            tv_aatp_type.setText(threelessonsType.getType() + "");
        }
        tv_aatp_theme.setText(data.getTitle() + "");
        tv_aatp_date.setText(data.getShowBeginDate() + "");
        tv_aatp_content.setText(data.getDepict() + "");
    }

    /**
     * With true, `state` becomes "SAP" and the first row is highlighted. With false, the second
     * row is highlighted and `state` becomes "SAN". Nothing reads `state` between these steps, so
     * where it is assigned within each branch makes no difference.
     */
    private void setTGBG(boolean isTG) {
        if (isTG) {
            state = "SAP";
            ll_aatp_san.setSelected(true);
            ll_aatp_sam.setSelected(false);
            iv_aatp_san.setVisibility(View.VISIBLE);
            iv_aatp_sam.setVisibility(View.GONE);

            tv_aatp_san.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF));
            tv_aatp_sam.setTextColor(ContextCompat.getColor(this, R.color.color_7e7e7e));

        } else {
            ll_aatp_san.setSelected(false);
            ll_aatp_sam.setSelected(true);
            iv_aatp_san.setVisibility(View.GONE);
            iv_aatp_sam.setVisibility(View.VISIBLE);

            tv_aatp_san.setTextColor(ContextCompat.getColor(this, R.color.color_7e7e7e));
            tv_aatp_sam.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF));
            state = "SAN";

        }
    }

    /**
     * `packageId` is sent under the key `id`, and `state` is the value last set by `setTGBG`.
     */
    private void submitData(String packageId, String remindTime, String state) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        Map<String, String> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("id", packageId);
        map.put("cueDateStr", remindTime);
        map.put("state", state);
        LKHttp.post(
                "http://203.0.113.9:8087/wn/mobile/toAuditingThreelessonsPutRecord",
                map,
                SubmitSuccessObj.class,
                new BaseCallBack<SubmitSuccessObj>(TMCPlanAuditActivity.this) {
                    @Override
                    public void onSuccess(String url, SubmitSuccessObj bean) {
                        super.onSuccess(url, bean);
                        if (bean == null) return;
                        int status = bean.getStatus();
                        String msg = bean.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                // On success the registered region listener, if any, is notified,
                                // and then the screen closes without a toast.
                                if (ChoseQuestionRegion.getInstance().getRegion() != null) {
                                    ChoseQuestionRegion.getInstance().getRegion().confirmButton("", "");
                                }
                                finish();
                                break;

                            case StatusUtils.LOGIN_OVERTIME:
                                // An expired login shows the overtime text and then logs the user
                                // out through the application.
                                LKToastUtil.showToastShort(TMCPlanAuditActivity.this.getResources().getString(R.string.string_login_overtime) + "");
                                PartyApplication.getInstance().exitLogin();
                                break;

                            case StatusUtils.REQUEST_ABNORMAL:
                                // The server's message is shown and the screen stays open; any
                                // other status gets no feedback.
                                LKToastUtil.showToastShort(msg);

                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        // Any failure shows the generic network text and ignores the `msg` passed
                        // in.
                        LKToastUtil.showToastShort(TMCPlanAuditActivity.this.getResources().getString(R.string.string_network_anomaly) + "");
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * The picker is configured the same way as on the report screen. Its earliest time is
     * 63,072,000,000 ms (2 × 365 days) before now, and it opens at the current time.
     */
    private void initSeleteDate() {
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(TMCPlanAuditActivity.this)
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
}
