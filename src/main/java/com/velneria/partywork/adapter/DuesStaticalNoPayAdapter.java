/*
 * Lists party members who have not paid dues, reusing the dues record layout and DateDuesHolder.
 * Every row is forced to the unpaid look with the pay-on-behalf button and payment date hidden, so
 * no row has a pay action here. The branch label is one string passed to the constructor, and the
 * amount comes from each member's partyDues.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.DateDuesHolder;
import com.velneria.partywork.bean.PartyMemberInfoBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class DuesStaticalNoPayAdapter extends LKBaseAdapter<PartyMemberInfoBean> {
    /**
     * Set once by the constructor and written to every row's branch label.
     */
    String partyBranch;
    public DuesStaticalNoPayAdapter(ArrayList<PartyMemberInfoBean> mObjList, Activity mActivity,String partyBranch) {
        super(mObjList, mActivity);
        this.partyBranch = partyBranch;
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup lpparent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_date_dues, null);
        }
        PartyMemberInfoBean item = mObjList.get(position);
        DateDuesHolder holder = DateDuesHolder.getHolder(convertView);
        // Set on every bind because the holder may come from a recycled view.
        holder.tv_instead_pay.setVisibility(View.GONE);
        holder.tv_dues_state.setText("未缴费");
        holder.tv_pay_date.setVisibility(View.GONE);
        holder.tv_dues_state.setTextColor(ContextCompat.getColor(mActivity, R.color.color_FFA664));
        holder.tv_branch.setText(partyBranch);
        holder.tv_name.setText(item.name);
        LK.image().bind(holder.iv_date_dues_head, "http://203.0.113.10:8087/res/" + item.imgPath, LKImageOptions.getOptions(R.mipmap.the_default_head));
        if (!TextUtils.isEmpty(item.partyDues)) {
            // Same rule as the dues records: partyDues must be numeric text. 0.3 shows as "￥0.30"
            // through the added "0", 20 shows as "￥20.00", and zero or less shows as "￥0.00".
            double amount = Double.parseDouble(item.partyDues);
            String pattern = "#.00";
            DecimalFormat format = new DecimalFormat(pattern);
            format.format(amount);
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
        return convertView;
    }
}
