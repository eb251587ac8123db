package com.velneria.partywork.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.partywork.R;

import java.util.List;

/**
 * Drop-down list of numbers (years, months, days) for the learning statistics. The entry last
 * chosen through setCheckItem is drawn in the highlight colour.
 */
public class ListDropDownAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> list;
    private LayoutInflater mInflater;
    /**
     * Position of the chosen entry; -1 while nothing is chosen.
     */
    private int checkItemPosition = -1;

    public ListDropDownAdapter(Context context, List<Integer> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Marks the entry at position as chosen and redraws the list.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_drop_down, parent, false);
            text = (TextView) convertView.findViewById(R.id.tv_list_drop_down_text);
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }
        text.setText(String.valueOf(list.get(position)));
        if (position == checkItemPosition) {
            text.setTextColor(ContextCompat.getColor(context, R.color.adapters_drop_down_checked));
        } else {
            text.setTextColor(ContextCompat.getColor(context, R.color.adapters_drop_down_normal));
        }
        return convertView;
    }
}
