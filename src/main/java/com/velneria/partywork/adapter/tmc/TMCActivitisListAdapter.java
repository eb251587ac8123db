package com.velneria.partywork.adapter.tmc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.tmc.TMCActivitisListHolder;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.TMCDataListObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * Binds each TMCDataListObj into an adapter_tmc_activitis_list row. Rows are recycled, so a new
 * row is inflated only when convertView is null.
 */
public class TMCActivitisListAdapter extends LKBaseAdapter<TMCDataListObj> {

    public TMCActivitisListAdapter(ArrayList<TMCDataListObj> mObjList, Activity mActivity) {
        super(mObjList, mActivity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(mActivity, R.layout.adapter_tmc_activitis_list, null);
        }
        TMCActivitisListHolder holder = TMCActivitisListHolder.getHolder(convertView);
        TMCDataListObj data = mObjList.get(position);

        holder.tv_atmcal_title.setText(data.getTitle());
        // A null or empty begin date clears the time text. The pattern is passed to
        // FuzzyTimeUtils together with the raw date.
        if (!TextUtils.isEmpty(data.getBeginDate())) {
            holder.tv_atmcal_send_time.setText(FuzzyTimeUtils.handleTime(data.getBeginDate(), "yyyy-MM-dd HH:mm"));
        }else {
            holder.tv_atmcal_send_time.setText("");
        }
        UserObj user = data.getUser();
        // A null user clears the name view.
        if(user != null) {
            holder.tv_atmcal_name.setText(user.getName());
        }else {
            holder.tv_atmcal_name.setText("");
        }
        BranchActivitisTypeObj threelessonsType = data.getThreelessonsType();
        // With no type, the image view shows R.drawable.defout. The URL is the fixed resource base
        // followed directly by getImgPath(), with no separator added between them.
        if(threelessonsType != null) {
            LK.image().bind(holder.iv_atmcal_meet, "http://203.0.113.10:8087/res/" + threelessonsType.getImgPath(), LKImageOptions.getOptions(R.drawable.defout));
        }else {
            LK.image().bind(holder.iv_atmcal_meet, null, LKImageOptions.getOptions(R.drawable.defout));
        }

        return convertView;
    }
}
