/*
 * Builds list rows for party dues payment records. Each record fills the shared adapter_date_dues
 * layout through DateDuesHolder with paid or unpaid status, branch, payer avatar and name, payment
 * date and a formatted amount. Unpaid rows show a pay-on-behalf button. Clicking it packs the
 * record's payer, branch, month and payee into an Intent and opens OfflinePayActivity for a result
 * on the hosting activity. Views are recycled, so every bind rewrites each field it touches.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.dues.OfflinePayActivity;
import com.velneria.partywork.adapter.holder.DateDuesHolder;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.DuesDateCheckBean;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class DateDuesAdapter extends LKBaseAdapter<DuesDateCheckBean.FinalRecordsBean> {
    private final ImageOptions imageOptions;

    public DateDuesAdapter(ArrayList<DuesDateCheckBean.FinalRecordsBean> mObjList, Activity mActivity) {
        super(mObjList, mActivity);

        // Loading and failure both fall back to the default head image, so a row with no user or a
        // failed download still shows a placeholder avatar.
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.the_default_head)
                .setFailureDrawableId(R.mipmap.the_default_head).build();
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup lpparent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_date_dues, null);
        }
        DuesDateCheckBean.FinalRecordsBean item = mObjList.get(position);
        DateDuesHolder holder = DateDuesHolder.getHolder(convertView);
        // Only state 1 counts as paid; any other value, including 0, takes the unpaid branch. Both
        // branches set visibility, colour, text and focusability, so a recycled row from the other
        // state keeps nothing stale.
        if (item.state == 1) {
            //0 未缴 1 已缴
            holder.tv_dues_state.setTextColor(ContextCompat.getColor(mActivity, R.color.color_7AC375));
            holder.tv_dues_state.setText("已缴费");
            holder.tv_pay_date.setVisibility(View.VISIBLE);
            holder.tv_instead_pay.setVisibility(View.GONE);
            // Only mode "UP" is shown as online; any other mode, including null, is shown as
            // offline.
            if ("UP".equals(item.mode)) {
                holder.tv_dues_type.setText("线上");
            } else {
                holder.tv_dues_type.setText("线下");
            }
            holder.tv_dues_state.setFocusable(false);
            holder.tv_dues_state.setFocusableInTouchMode(false);

        } else {
            holder.tv_dues_state.setFocusable(true);
            holder.tv_dues_state.setFocusableInTouchMode(true);

            holder.tv_dues_state.setText("未缴费");
            holder.tv_dues_state.setTextColor(ContextCompat.getColor(mActivity, R.color.color_FFA664));
            holder.tv_pay_date.setVisibility(View.GONE);
            holder.tv_instead_pay.setVisibility(View.VISIBLE);
            // Unpaid rows have no payment type, so the text is cleared rather than left over from
            // a reused row.
            holder.tv_dues_type.setText("");
        }

        DuesDateCheckBean.PayMentBranchBean branch = item.paymentBranch;
        if (branch != null) {
            holder.tv_branch.setText(branch.name);
        } else {
            holder.tv_branch.setText("");
        }
        // The date is formatted for unpaid rows as well, even though the view is hidden there.
        holder.tv_pay_date.setText(FuzzyTimeUtils.handleTime(item.paymentDate, "yyyy-MM-dd"));
        //缴费人
        UserObj user = item.user;
        if (user != null) {
            holder.tv_name.setText(user.getName());
            // The avatar address is a fixed server prefix plus the user's image path; with no
            // user, binding null leaves the placeholder from imageOptions.
            LK.image().bind(holder.iv_date_dues_head, "http://203.0.113.10:8087/res/" + user.getImgPath(), imageOptions);
        } else {
            holder.tv_name.setText("");
            LK.image().bind(holder.iv_date_dues_head, null, imageOptions);
        }
        //缴费
        if (!TextUtils.isEmpty(item.money)) {
            // money must be numeric text, since parseDouble throws NumberFormatException
            // otherwise.
            double amount = Double.parseDouble(item.money);
            String pattern = "#.00";
            DecimalFormat format = new DecimalFormat(pattern);
            format.format(amount);
            // "#.00" drops the leading zero below one, so 0.5 formats as ".50" and the middle
            // branch adds "0" to give "￥0.50"; 12.5 gives "￥12.50". Zero and negative amounts fall
            // through to "￥0.00".
            if (amount >= 1) {
                holder.tv_dues_money.setText("￥" + format.format(amount));
            } else if (amount > 0 && amount < 1) {
                holder.tv_dues_money.setText("￥0" + format.format(amount));
            } else {
                holder.tv_dues_money.setText("￥0.00");
            }
        } else {
            holder.tv_dues_money.setText("");
        }

        // The listener is set on every bind, replacing the one bound for the view's previous
        // record.
        setClick(holder.tv_instead_pay, item);

        return convertView;
    }

    private void setClick(TextView txt, final DuesDateCheckBean.FinalRecordsBean data) {
        if (data == null) {
            return;
        }
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserObj receiveUser = data.receiveUser;
                UserObj user = data.user;
                DuesDateCheckBean.PayMentBranchBean payMentBranch = data.paymentBranch;
                Intent intent = new Intent(mActivity, OfflinePayActivity.class);
                intent.putExtra("PATY_MONEY", data.money);
                if (user != null) {
                    intent.putExtra("PATY_MEMBER_NAME", user.getName());
                    intent.putExtra("PARTY_MEMBER_ID", user.getId());
                }
                if (payMentBranch != null) {
                    intent.putExtra("PATY_BRANCH_NAME", payMentBranch.name);
                    intent.putExtra("PARTY_BRANCH_ID", payMentBranch.id);
                }
                intent.putExtra("PAYEE_PAYMENTMONTH", data.showPaymentYearAndMonth);
                //收款人
                if (receiveUser != null) {
                    intent.putExtra("PAYEE_NAME", receiveUser.getName());
                    intent.putExtra("PAYEE_ID", receiveUser.getId());
                } else {
                    // With no receiving user, the signed-in user stored in preferences becomes the
                    // payee, or empty strings if nothing is stored.
                    intent.putExtra("PAYEE_NAME", LKPrefUtil.getString(InfoFinlist.USER_NAME, ""));
                    intent.putExtra("PAYEE_ID", LKPrefUtil.getString(InfoFinlist.USER_ID, ""));
                }
                // Request code 55 routes the result to mActivity's onActivityResult.
                mActivity.startActivityForResult(intent, 55);
            }
        });
    }
}
