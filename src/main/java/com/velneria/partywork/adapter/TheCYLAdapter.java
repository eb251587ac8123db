/*
 * Binds article beans to rows built on a shared title-and-time holder type, which is obtained from
 * the row view each time rather than cached by this class. The time cell shows the interval the
 * time utility returns for the bean's creation time.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.AppointmentDissalHolder;
import com.velneria.partywork.bean.TheCylBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.List;

/**
 * Mass-organisation articles, one title row with its relative publish time. The screen opens the
 * article's page when a row is tapped.
 */
public class TheCYLAdapter extends BaseAdapter {
    private Context context;
    private List<TheCylBean> datas;

    public TheCYLAdapter(Context context, List<TheCylBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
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
            // Inflated without a parent; only a null convertView gets a new layout.
            convertView = View.inflate(context, R.layout.item_ap_dis, null);
        }
        TheCylBean bean = datas.get(position);
        // The holder comes from the view itself, so recycled and new rows go through the same
        // call.
        AppointmentDissalHolder holder = AppointmentDissalHolder.getHolder(convertView);
        holder.tv_public_title.setText(bean.getTitle());
        holder.tv_public_time.setText(FuzzyTimeUtils.getInterval(bean.getCreateTime()));
        return convertView;
    }
}
