/*
 * Binds TheCylBean notices to rows showing the title, a relative time that
 * FuzzyTimeUtils.getInterval builds from createTime, and a fixed yellow notice icon. Read state
 * picks the text colour: unread items (getIsReaded equal to IS_NO) use the dark colour, and any
 * other value uses the grey time colour. A null list gives an empty adapter, and the row position
 * doubles as the item id.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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

public class TodayNotufyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<TheCylBean> datas;

    public TodayNotufyAdapter(Context context, List<TheCylBean> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (datas == null) {
            return 0;
        }
        return datas.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        TodayNotufyHolder holder;
        // A new row keeps its holder in the view tag and a recycled row takes it back from there,
        // so the three views are looked up once per inflated row.
        if (view == null) {
            holder = new TodayNotufyHolder();
            view = inflater.inflate(R.layout.item_ap_dis, null);
            holder.titel = (TextView) view.findViewById(R.id.item_ap_dis_title);
            holder.time = (TextView) view.findViewById(R.id.item_ap_dis_time);
            holder.icon = (ImageView) view.findViewById(R.id.item_ap_dis_img);
            view.setTag(holder);
        } else {
            holder = (TodayNotufyHolder) view.getTag();
        }
        holder.titel.setText(datas.get(i).getTitle());
        holder.time.setText(FuzzyTimeUtils.getInterval(datas.get(i).getCreateTime()));
        holder.icon.setImageResource(R.mipmap.notice_yellow);
        // Both branches set both colours because a recycled row keeps whatever colour it showed
        // last.
        if (datas.get(i).getIsReaded() == InfoFinlist.IS_NO) {
            holder.titel.setTextColor(ContextCompat.getColor(context, R.color.txt_beack));
            holder.time.setTextColor(ContextCompat.getColor(context, R.color.txt_beack));
        } else {
            holder.titel.setTextColor(ContextCompat.getColor(context, R.color.txt_gary_time));
            holder.time.setTextColor(ContextCompat.getColor(context, R.color.txt_gary_time));
        }
        return view;
    }

    static class TodayNotufyHolder {
        TextView titel;
        TextView time;
        ImageView icon;
    }
}
