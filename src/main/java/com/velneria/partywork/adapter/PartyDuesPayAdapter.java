/*
 * Renders each dues payment record as a paid row in a list. The row layout is inflated once and
 * then reused, and DateDuesHolder supplies its views. Each call fills in the payment date, the
 * paying branch, the member's name and avatar, and the amount. Because rows are recycled, every
 * field is written on every call, with empty text or the default head when the record's branch or
 * user is null.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.DateDuesHolder;
import com.velneria.partywork.bean.DuesStatisalListBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * List adapter over dues payment records, with one row per record in list order.
 */
public class PartyDuesPayAdapter extends LKBaseAdapter<DuesStatisalListBean.FinalRecordsBean>{

    String partyBranch;

    public PartyDuesPayAdapter(ArrayList<DuesStatisalListBean.FinalRecordsBean> list, Activity activity,String branch) {
        super(list, activity);
        partyBranch =branch;
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(mActivity, R.layout.adapter_date_dues,null);
        }
        DuesStatisalListBean.FinalRecordsBean bean = mObjList.get(position);
        DateDuesHolder holder = DateDuesHolder.getHolder(convertView);
        // Every row here is a completed payment, so the pay-on-behalf label is hidden and the
        // state is fixed to the green paid text.
        holder.tv_instead_pay.setVisibility(View.GONE);

        holder.tv_dues_state.setTextColor(ContextCompat.getColor(mActivity,R.color.color_7AC375));
        holder.tv_dues_state.setText("已缴费");
        holder.tv_pay_date.setVisibility(View.VISIBLE);
        // The payment date is reformatted by FuzzyTimeUtils.handleTime with a yyyy-MM-dd pattern.
        holder.tv_pay_date.setText(FuzzyTimeUtils.handleTime(bean.paymentDate,"yyyy-MM-dd"));
        PartyBranchObj paymentBranch = bean.paymentBranch;
        // Without the else branch, a recycled row would keep the branch name of an earlier record.
        if(paymentBranch!=null){
            holder.tv_branch.setText(paymentBranch.getName());
        }else {
            holder.tv_branch.setText("");
        }

        UserObj user = bean.user;
        if(user!=null){
            holder.tv_name.setText(user.getName());
            // The avatar URL is a fixed server prefix joined with the user's image path, and the
            // options are built from the default head image.
            LK.image().bind(holder.iv_date_dues_head, "http://203.0.113.10:8087/res/" +user.getImgPath(), LKImageOptions.getOptions(R.mipmap.the_default_head));
        }else {
            holder.tv_name.setText("");
            LK.image().bind(holder.iv_date_dues_head, null, LKImageOptions.getOptions(R.mipmap.the_default_head));
        }
        // A null or empty partyDues clears the amount text. A non-numeric value makes
        // parseDouble throw NumberFormatException.
        if(!TextUtils.isEmpty(bean.partyDues)){
            // Amounts of 1 or more print directly, so 12.5 gives ￥12.50. The pattern #.00 drops
            // the leading zero, so 0.5 formats as .50 and the middle branch prepends 0 to give
            // ￥0.50. Zero and negative amounts show ￥0.00.
            double amount = Double.parseDouble(bean.partyDues);
            DecimalFormat df =new DecimalFormat("#.00");
            String format = df.format(amount);
            if(amount>=1){
                holder.tv_dues_money.setText("￥"+df.format(amount));
            }else if(amount>0&&amount<1){
                holder.tv_dues_money.setText("￥0"+df.format(amount));
            }else {
                holder.tv_dues_money.setText("￥0.00");
            }

        }else {
            holder.tv_dues_money.setText("");
        }
        return convertView;
    }

}
