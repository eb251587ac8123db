package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import java.util.List;

/**
 * Grid of entries: an icon and a name per cell, icon and name lists parallel by index. The icon
 * list sets the count; an icon of 0 makes an empty filler cell, and a missing name shows as blank.
 * The screen handles the taps.
 */
public class PartyAffrisManagerAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Integer> icon;
    private List<String> text;

    public PartyAffrisManagerAdapter(Context context, List<Integer> icon, List<String> text) {
        this.icon = icon;
        this.text = text;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return icon == null ? 0 : icon.size();
    }

    @Override
    public Object getItem(int position) {
        return icon.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_party_affris_manager, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_party_affris_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_party_affris_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int iconId = icon.get(position);
        if (iconId != 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(iconId);
        } else {
            holder.icon.setImageDrawable(null);
            holder.icon.setVisibility(View.INVISIBLE);
        }
        holder.name.setText(text != null && position < text.size() ? text.get(position) : "");
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
