package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.BranchInfoBean;

import java.util.ArrayList;

/**
 * Rows of the branch multi-choice dialog: the branch name and a check box that mirrors
 * isCheck[position]. The dialog owns the flag array and flips it on row taps, so the box itself
 * takes no clicks.
 */
public class DialogListAdapter extends BaseAdapter {
    private ArrayList<BranchInfoBean.BranchDataList> data;
    private boolean[] isCheck;
    /**
     * True makes the list look-only: the boxes still show the flags but are drawn disabled.
     */
    private boolean islookable;
    private LayoutInflater mInflater;

    public DialogListAdapter(Context context, ArrayList<BranchInfoBean.BranchDataList> data, boolean[] isCheck, boolean islookable) {
        this.data = data;
        this.isCheck = isCheck;
        this.islookable = islookable;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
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
        holder.name.setText(data.get(position).name);
        holder.check.setChecked(isCheck[position]);
        holder.check.setEnabled(!islookable);
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        CheckBox check;
    }
}
