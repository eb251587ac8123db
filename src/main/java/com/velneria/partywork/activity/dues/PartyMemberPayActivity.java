/*
 * Takes a dues amount for the member named in the intent, hands a query-string order to ElecPay,
 * and posts a payment record once the wallet reports success. initData reads the member id, name
 * and photo extras. The pay click checks the amount and stores it in payMoney for savePayment to
 * send later. onActivityResult acts only on request code 100 and calls savePayment when the
 * callback type is "success". getData handles SubmitSuccessObj replies: it closes the loader, then
 * finishes, shows the server message or logs out, depending on the status.
 */
package com.velneria.partywork.activity.dues;

import android.content.Intent;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.elecpaysdk.ElecPay;
import com.example.elecpaysdk.PaySuccessCallback;
import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.util.CashierInputFilter;
import com.velneria.partywork.util.DateFormatUtil;

import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 党员在线缴纳党费：经电子钱包（ElecPay）支付，钱包返回成功后提交缴费记录。
 */
@LKContentView(R.layout.activity_party_member_pay)
public class PartyMemberPayActivity extends PartyBaseActivity {
    /** ElecPay 启动钱包时用的 requestCode */
    private static final int PAY_REQUEST_CODE = 100;

    @LKViewInject(R.id.back)
    private RelativeLayout back;
    @LKViewInject(R.id.titel)
    private TextView titel;
    @LKViewInject(R.id.iv_apmp_photo)
    private ImageView iv_apmp_photo;
    @LKViewInject(R.id.tv_apmp_name)
    private TextView tv_apmp_name;
    @LKViewInject(R.id.et_apmp_money)
    private EditText et_apmp_money;
    /**
     * Comes from the PARTY_MEMBER_ID extra in initData. It is used in the wallet order and as both
     * payer and receiver in the saved record.
     */
    private String memberId;
    /**
     * This is the trimmed amount from the last pay click. savePayment sends this stored value
     * rather than the current field text, so edits made after the click do not change the record.
     */
    private String payMoney;

    @Override
    protected void initView() {
        super.initView();
        titel.setText("党费缴纳");
        // setFilters replaces any filters declared in the layout, such as a length limit, with a
        // single CashierInputFilter built with 9000.00 and this field.
        et_apmp_money.setFilters(new InputFilter[]{new CashierInputFilter(9000.00, et_apmp_money)});
    }

    @Override
    protected void initData() {
        memberId = getIntent().getStringExtra("PARTY_MEMBER_ID");
        tv_apmp_name.setText(getIntent().getStringExtra("PARTY_MEMBER_NAME"));
        String photo = getIntent().getStringExtra("PARTY_MEMBER_PHOTO");
        // With no photo extra the layout's default image stays. The extra is a path relative to
        // the server resource prefix.
        if (!TextUtils.isEmpty(photo)) {
            Glide.with(this).load("http://203.0.113.9:8087/res/" + photo).into(iv_apmp_photo);
        }
    }

    @LKEvent({R.id.back, R.id.tv_apmp_pay})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_apmp_pay:
                // Trimming makes a whitespace-only entry count as empty, so the check below
                // rejects it.
                payMoney = et_apmp_money.getText().toString().trim();
                if (TextUtils.isEmpty(payMoney)) {
                    LKToastUtil.showToastShort("缴费金额不能为空!");
                    return;
                }
                // For member "12", branch "3" and amount "50.00", this builds
                // "partyMemberId=12&partyBranchId=3&money=50.00". The branch id is read from the
                // intent at click time.
                String request = "partyMemberId=" + memberId
                        + "&partyBranchId=" + getIntent().getStringExtra("PARTY_BRANCH_ID")
                        + "&money=" + payMoney;
                ElecPay.getInstance().payOrder(this, request, getPackageName(), RESULT_OK);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code get only the base class handling above.
        if (requestCode != PAY_REQUEST_CODE) {
            return;
        }
        ElecPay.getInstance().handleIntentAndCallBack(data, new PaySuccessCallback() {
            @Override
            public void onComplete(String transactionType) {
                // Any other type, null included, only shows a toast with that type and saves
                // nothing.
                if ("success".equals(transactionType)) {
                    savePayment();
                } else {
                    LKToastUtil.showToastShort("支付未完成：" + transactionType);
                }
            }
        });
    }

    /** 钱包支付成功后登记缴费记录 */
    private void savePayment() {
        // The loader shown here is dismissed in getData only when a SubmitSuccessObj message
        // arrives.
        showLoder();
        // One timestamp feeds both date fields, so the day and the month always agree, even if the
        // call runs across midnight.
        long now = System.currentTimeMillis();
        HashMap<String, Object> info = new HashMap<>();
        // Reads the stored session id, or an empty string if none is saved.
        info.put("SESSIONID", LKPrefUtil.getString("SESSIONID", ""));
        info.put("paymentMemberId", memberId);
        info.put("receiveMemberID", memberId);
        info.put("paymentDate", DateFormatUtil.getFormatTime(now, "yyyy-MM-dd"));
        info.put("paymentMonth", DateFormatUtil.getFormatTime(now, "yyyy-MM"));
        info.put("money", payMoney);
        info.put("mode", "UP");
        // The reply class passed here is the type that getData tests for before it reacts.
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/savePaymentRecord",
                info, SubmitSuccessObj.class, false);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // Messages with any other object get only the base class handling.
        if (msg.obj instanceof SubmitSuccessObj) {
            dismissLoder();
            SubmitSuccessObj successObj = (SubmitSuccessObj) msg.obj;
            // A status other than these three closes the loader and does nothing else, so the
            // screen stays open.
            switch (successObj.getStatus()) {
                case StatusUtils.REQUEST_SUCCESS:
                    LKToastUtil.showToastShort("缴费成功!");
                    finish();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(successObj.getMsg());
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    // The overtime toast is shown first, then the login is ended through the
                    // application.
                    PartyApplication.getInstance().exitLogin();
                    break;
            }
        }
    }
}
