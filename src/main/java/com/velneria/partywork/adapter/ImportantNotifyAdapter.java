/*
 * Lists important notices, each with its title, a relative creation time from
 * FuzzyTimeUtils.getInterval and a fixed yellow notice icon. The read flag of each TheCylBean
 * decides the style: unread notices use dark text and read ones use grey. Views are recycled
 * through a holder kept in each view's tag.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.TheCylBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.List;

public class ImportantNotifyAdapter extends BaseAdapter {
    private List<TheCylBean> datas;
    private LayoutInflater inflater;
    private Context context;

    public ImportantNotifyAdapter(Context context, List<TheCylBean> datas) {
        this.context = context;
        this.datas = datas;
        Log.e("数据====", "" + datas.size());
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ImportantNotifyHolder holder;
        if (view == null) {
            holder = new ImportantNotifyHolder();
            view = inflater.inflate(R.layout.item_ap_dis, null);
            holder.titel = (TextView) view.findViewById(R.id.item_ap_dis_title);
            holder.time = (TextView) view.findViewById(R.id.item_ap_dis_time);
            holder.icon = (ImageView) view.findViewById(R.id.item_ap_dis_img);
            view.setTag(holder);
        } else {
            holder = (ImportantNotifyHolder) view.getTag();
        }
        // Title, time and icon are set again for every row, because a recycled view still holds
        // the last row's values.
        holder.titel.setText(datas.get(position).getTitle());
        holder.time.setText(FuzzyTimeUtils.getInterval(datas.get(position).getCreateTime()));
        holder.icon.setImageResource(R.mipmap.notice_yellow);
        // Only InfoFinlist.IS_NO counts as unread; any other value gets the grey read style.
        if (datas.get(position).getIsReaded() == InfoFinlist.IS_NO){
            holder.titel.setTextColor(ContextCompat.getColor(context, R.color.txt_beack));
            holder.time.setTextColor(ContextCompat.getColor(context, R.color.txt_beack));
        }else{
            holder.titel.setTextColor(ContextCompat.getColor(context, R.color.txt_gary_time));
            holder.time.setTextColor(ContextCompat.getColor(context, R.color.txt_gary_time));
        }

        return view;
    }

    /**
     * Holds the three looked-up views of a row, so getView skips findViewById on reuse.
     */
    static class ImportantNotifyHolder {
        TextView titel;
        TextView time;
        ImageView icon;

    }
}
