package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velneria.partywork.R;

import java.util.ArrayList;

/**
 * Rows of the absent-member dialog: a member name and a check box that mirrors isCheck[position].
 * The dialog owns the flag array, flips it on row taps and enforces the upper limit, so the box
 * itself takes no clicks.
 */
public class AddActivitsDialogAdapter extends BaseAdapter {
    private ArrayList<String> pepList;
    private boolean[] isCheck;
    /**
     * True makes the list look-only: the boxes still show the flags but are drawn disabled.
     */
    private boolean islookable;
    private LayoutInflater mInflater;

    public AddActivitsDialogAdapter(Context context, ArrayList<String> pepList, boolean[] isCheck, boolean islookable) {
        this.pepList = pepList;
        this.isCheck = isCheck;
        this.islookable = islookable;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pepList == null ? 0 : pepList.size();
    }

    @Override
    public Object getItem(int position) {
        return pepList.get(position);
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
            convertView = mInflater.inflate(R.layout.item_dialog_list, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_dialog_list_name);
            holder.check = (CheckBox) convertView.findViewById(R.id.cb_dialog_list_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(pepList.get(position));
        holder.check.setChecked(isCheck[position]);
        holder.check.setEnabled(!islookable);
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        CheckBox check;
    }
}
