/*
 * Backs an expandable list of groups, each with a name, a check flag and child beans that have
 * flags of their own. getDatas keeps the screen's list by reference, so the check flags the views
 * show and change are the screen's own objects. A click on a group box writes the new state to the
 * group and to all of its children, then redraws. A null children list is read as empty everywhere
 * through children().
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.BranchListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Organisation departments grouped by region for the notice publisher. A group is checked when all
 * of its children are; its check box selects or clears the whole group. Children are checked by the
 * screen's child click, so their boxes only show the state.
 */
public class BranchListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    /**
     * Starts empty, so counts are zero before the first getDatas call.
     */
    private ArrayList<BranchListBean> datas = new ArrayList<>();

    public BranchListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given groups (the screen passes its own list again after each change).
     */
    public void getDatas(ArrayList<BranchListBean> list) {
        // A null list becomes an empty one, so later calls never see null.
        this.datas = list == null ? new ArrayList<BranchListBean>() : list;
        notifyDataSetChanged();
    }

    private List<BranchListBean> children(int groupPosition) {
        // Callers get an empty list for a group without children, so counts and lookups never
        // touch null.
        List<BranchListBean> children = datas.get(groupPosition).getChildren();
        return children == null ? new ArrayList<BranchListBean>() : children;
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and repeat across groups, which hasStableIds false allows.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_branch_list_group, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_branch_list_group_name);
            holder.check = (CheckBox) convertView.findViewById(R.id.cb_branch_list_group_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BranchListBean group = datas.get(groupPosition);
        holder.name.setText(group.getName());
        holder.check.setChecked(group.isCheck());
        // The listener is set again on every bind and captures this position's group, so a
        // recycled group view acts on the group it now shows.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so isChecked is the new state.
                // For example, a click on a cleared box gives true, and the group and all its
                // children are set to true.
                boolean check = ((CheckBox) v).isChecked();
                group.setCheck(check);
                List<BranchListBean> children = group.getChildren();
                if (children != null) {
                    for (int i = 0; i < children.size(); i++) {
                        children.get(i).setCheck(check);
                    }
                }
                // The redraw makes the child boxes show the new flags, which were changed only in
                // the data.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_branch_list_child, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_branch_list_child_name);
            holder.check = (CheckBox) convertView.findViewById(R.id.cb_branch_list_child_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BranchListBean child = children(groupPosition).get(childPosition);
        holder.name.setText(child.getName());
        // The box only reflects the bean's flag. The child view gets no listener, so a change has
        // to come from the screen or from the group box.
        holder.check.setChecked(child.isCheck());
        return convertView;
    }

    /**
     * Children must be selectable, or the screen's child click (which checks them) never fires.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewHolder {
        TextView name;
        CheckBox check;
    }
}
