/*
 * Binds each service bean to a grid cell holding one text view, which shows the bean's item text.
 * The text view itself is stored as the recycled view's tag, so no separate holder class is
 * needed.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.QrCodeBean;

import java.util.List;

/**
 * Grid of the one-hall office services, one cell with the service name each. The screen opens the
 * tapped service's QR code page.
 */
public class OneDepartmentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Same list object the caller passed in; a null list gives an empty grid because getCount
     * returns zero.
     */
    private List<QrCodeBean> list;

    public OneDepartmentAdapter(Context context, List<QrCodeBean> list) {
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
        // Ids are positions, so they do not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item;
        // The tag is set only when inflating, so every recycled cell's tag is its own text view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_one_department, parent, false);
            item = (TextView) convertView.findViewById(R.id.tv_one_department_item);
            convertView.setTag(item);
        } else {
            item = (TextView) convertView.getTag();
        }
        item.setText(list.get(position).getItem());
        return convertView;
    }
}
