/*
 * Lists news-style beans as rows, each with a title and a display time. Each row view is reused
 * when one is offered. The title and time views come from AppointmentDissalHolder for that view.
 * Every row is rebound in full for its position.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.AppointmentDissalHolder;
import com.velneria.partywork.bean.TouTiaoNewsBean;

import java.util.List;

/**
 * Cadre appointment and dismissal notices (and, through TargetTaskAdapter, target tasks), one
 * title-and-time row each. The screen opens the item's page when a row is tapped.
 */
public class AppointmentDismissalAdapter extends BaseAdapter {
    private Context context;
    private List<TouTiaoNewsBean> datas;

    public AppointmentDismissalAdapter(Context context, List<TouTiaoNewsBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A fresh row is inflated only when no recycled view is offered.
            convertView = View.inflate(context, R.layout.item_ap_dis, null);
        }
        TouTiaoNewsBean bean = datas.get(position);
        AppointmentDissalHolder holder = AppointmentDissalHolder.getHolder(convertView);
        // Both texts are set for every position, so a reused row never keeps another item's title
        // or time.
        holder.tv_public_title.setText(bean.getTitle());
        holder.tv_public_time.setText(bean.getShowCreateTime());
        return convertView;
    }
}
