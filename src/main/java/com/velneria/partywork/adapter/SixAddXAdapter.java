/*
 * Lists platform names, each with the icon from a second list at the same index. Both lists start
 * empty and are replaced together through setDate, which also triggers the redraw. The name list
 * sets the row count, and rows reuse recycled views through a holder in the view's tag.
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

import java.util.ArrayList;
import java.util.List;

/**
 * The community "6+X" service platforms: icon and name per row, names and icons parallel by index.
 * The screen opens the office grid or the tapped platform's QR code.
 */
public class SixAddXAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Never null: starts empty, and setDate swaps a null argument for an empty list, so getCount
     * needs no null check.
     */
    private List<String> dates = new ArrayList<>();
    private List<Integer> icons = new ArrayList<>();

    public SixAddXAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given platform names with their icons and redraws the list.
     */
    public void setDate(List<String> dates, List<Integer> icons) {
        this.dates = dates == null ? new ArrayList<String>() : dates;
        this.icons = icons == null ? new ArrayList<Integer>() : icons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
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
            convertView = mInflater.inflate(R.layout.item_six_add_x, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_six_add_x_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_six_add_x_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(dates.get(position));
        // If the icon list is shorter than the names, the extra rows get no image; clearing the
        // drawable stops a recycled row from keeping an old icon. For example, three names and two
        // icons leave the third row without an icon.
        if (position < icons.size()) {
            holder.icon.setImageResource(icons.get(position));
        } else {
            holder.icon.setImageDrawable(null);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
