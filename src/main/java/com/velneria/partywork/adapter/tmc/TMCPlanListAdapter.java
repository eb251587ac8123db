/*
 * Fills one row of the plan list from a TMCPlanListEntity, reusing the recycled row when one is
 * passed in. Every call writes the title, type, name, date and status texts and clears those whose
 * source is absent, so a reused row shows no text left from its previous item.
 */
package com.velneria.partywork.adapter.tmc;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.tmc.TMCPlanListHolder;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.tmc.TMCPlanListEntity;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class TMCPlanListAdapter extends LKBaseAdapter<TMCPlanListEntity> {
    public TMCPlanListAdapter(ArrayList<TMCPlanListEntity> mObjList, Activity mActivity) {
        super(mObjList, mActivity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Reached only when there is no row to recycle; the layout is inflated without a
            // parent view.
            convertView = View.inflate(mActivity, R.layout.fragment_tmc_olan_list, null);
        }
        TMCPlanListHolder holder = TMCPlanListHolder.getHolder(convertView);
        // The position is used directly as an index into mObjList, so it must lie within the
        // list's bounds.
        TMCPlanListEntity data = mObjList.get(position);
        holder.tv_ftpl_title.setText(data.getTitle());
        BranchActivitisTypeObj threelessonsType = data.getThreelessonsType();
        // The type text is cleared when no type object is present.
        if (threelessonsType != null) {
            holder.tv_ftpl_type.setText(threelessonsType.getType());
        } else {
            holder.tv_ftpl_type.setText("");
        }
        UserObj user = data.getUser();
        if (user != null) {
            holder.tv_ftpl_name.setText(user.getName());
        } else {
            holder.tv_ftpl_name.setText("");
        }
        // Unlike the type and name, the date is set straight from getShowBeginDate with no null or
        // empty check.
        holder.tv_ftpl_date.setText(data.getShowBeginDate());
        // Only SWA, SAP and SAN set the status, each with its own text and colour.
        // TextUtils.equals accepts null, so a null or unknown state matches none of these and
        // the status text is cleared.
        if (TextUtils.equals(data.getState(), "SWA")) {
            holder.tv_ftpl_status.setText("待审核");
            // Each colour is resolved through ContextCompat against the activity on every bind, so
            // it follows the current theme's resources.
            holder.tv_ftpl_status.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a07a3e));
        } else if (TextUtils.equals(data.getState(), "SAP")) {
            holder.tv_ftpl_status.setText("已通过");
            holder.tv_ftpl_status.setTextColor(ContextCompat.getColor(mActivity, R.color.color_45c27a));
        } else if (TextUtils.equals(data.getState(), "SAN")) {
            holder.tv_ftpl_status.setText("已拒绝");
            holder.tv_ftpl_status.setTextColor(ContextCompat.getColor(mActivity, R.color.color_e95151));
        } else {
            // Only the text is reset here. A colour from an earlier status stays on the view, but
            // it has no text to tint.
            holder.tv_ftpl_status.setText("");
        }
        return convertView;
    }
}
