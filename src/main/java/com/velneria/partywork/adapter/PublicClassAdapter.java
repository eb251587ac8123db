/*
 * Binds each subject bean to a grid cell of icon and name through a view holder kept as the view's
 * tag. Every cell gets the same fixed icon resource; only the name comes from the bean.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.OpenClassSubBean;

import java.util.List;

/**
 * Grid of open-class subjects: the open-class icon and the subject name per cell. The screen opens
 * the subject's class list when a cell is tapped.
 */
public class PublicClassAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Held by reference; a null list gives an empty grid.
     */
    private List<OpenClassSubBean> list;

    public PublicClassAdapter(Context context, List<OpenClassSubBean> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        // A new holder and layout are created only when no recycled view is passed in; otherwise
        // the stored holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_public_class, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_public_class_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_public_class_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on each bind even though it never varies, so any cell view handed back gets the same
        // icon.
        holder.icon.setImageResource(R.mipmap.icon_gongkaike);
        holder.name.setText(list.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
