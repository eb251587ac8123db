package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.partywork.R;

import java.util.List;

/**
 * Base of the plain pick lists (regions, units, branches, organisations, data types): one row with
 * the item's name. Subclasses only say where the name is; the screens handle the taps.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> datas;
    private LayoutInflater mInflater;

    protected NameListAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The text shown for one item.
     */
    protected abstract String getName(T item);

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
        TextView name;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chose_name, parent, false);
            name = (TextView) convertView.findViewById(R.id.tv_chose_name);
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(getName(datas.get(position)));
        return convertView;
    }
}
