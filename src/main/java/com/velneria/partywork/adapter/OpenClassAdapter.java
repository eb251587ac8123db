/*
 * Maps each class bean to a row of one text view filled with the bean's title. The row layout is
 * inflated only when no view is recycled, and the text view is kept as the view's tag for reuse.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.OpenClassBean;

import java.util.List;

/**
 * The classes of one open-class subject, one title row each. The screen opens the class page when
 * a row is tapped.
 */
public class OpenClassAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Same list object the caller passed in; a null list shows no rows.
     */
    private List<OpenClassBean> list;

    public OpenClassAdapter(Context context, List<OpenClassBean> list) {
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
        TextView title;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_open_class, parent, false);
            title = (TextView) convertView.findViewById(R.id.tv_open_class_title);
            // Storing the text view as the tag lets the else branch skip the view lookup on reuse.
            convertView.setTag(title);
        } else {
            title = (TextView) convertView.getTag();
        }
        title.setText(list.get(position).getTitle());
        return convertView;
    }
}
