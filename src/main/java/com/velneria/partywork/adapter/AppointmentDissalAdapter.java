/*
 * Binds each AppoinmentDataBean to an item_ap_dis row, setting its title and showCreateTime text
 * with the same layout, holder and fields as AppintmentDissalCityAdapter.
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

public class AppointmentDissalAdapter extends LKBaseAdapter<AppoinmentDataBean> {
	public AppointmentDissalAdapter(ArrayList<AppoinmentDataBean> objList, Activity context) {
		super(objList, context);
	}

	@Override
	protected View lpgetView(int position, View convertView, ViewGroup parent) {
		AppoinmentDataBean bean = mObjList.get(position);
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_ap_dis, null);
		}
		// Both text fields are set on every call, so a recycled row never keeps the previous
		// position's title or time.
		AppointmentDissalHolder holder = AppointmentDissalHolder.getHolder(convertView);
		holder.tv_public_title.setText(bean.title);
		holder.tv_public_time.setText(bean.showCreateTime);
		return convertView;
	}
}
