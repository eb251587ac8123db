/*
 * Binds each AppoinmentDataBean in the list to a row inflated from item_ap_dis, showing its title
 * and its showCreateTime; the base adapter supplies mObjList and mActivity and calls lpgetView for
 * each visible row.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.AppointmentDissalHolder;
import com.velneria.partywork.bean.AppoinmentDataBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class AppintmentDissalCityAdapter extends LKBaseAdapter<AppoinmentDataBean> {
    public AppintmentDissalCityAdapter(ArrayList<AppoinmentDataBean> objList, Activity activity) {
        super(objList,activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        AppoinmentDataBean infoDetail=mObjList.get(position);
        // Inflation happens only when the list has no recycled row to hand back; otherwise the old
        // view is rebound with this position's data.
        if(convertView==null){
            convertView =View.inflate(mActivity, R.layout.item_ap_dis,null);
        }
        AppointmentDissalHolder appointmentDissalHolder=AppointmentDissalHolder.getHolder(convertView);
        appointmentDissalHolder.tv_public_title.setText(infoDetail.title);
        appointmentDissalHolder.tv_public_time.setText(infoDetail.showCreateTime);
        return convertView;
    }
}
