/*
 * Base expandable-list adapter whose groups come from mObjList; child counts, child items and both
 * kinds of row view come from four abstract hooks, which the BaseExpandableListAdapter overrides
 * forward to. The isExpanded and isLastChild flags are dropped on the way, so a subclass never
 * sees them.
 */
package tech.galvirix.lkclasslib.lkbase.uibase.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * An expandable list adapter whose groups are mObjList; subclasses give each group's children
 * and build the group and child rows.
 */
public abstract class LKBaseExpandableListAdapter<T> extends BaseExpandableListAdapter {

    protected List<T> mObjList;

    protected Activity mActivity;

    /**
     * The caller's list is held by reference, not copied.
     */
    public LKBaseExpandableListAdapter(List<T> objList, Activity activity) {
        this.mObjList = objList;
        this.mActivity = activity;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return mObjList == null ? 0 : mObjList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildrenCounts(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mObjList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChilds(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (child 0 of every group has id 0), which fits
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return lpgetGroupView(groupPosition, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return lpgetChildView(groupPosition, childPosition, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable and therefore clickable.
        return true;
    }

    protected abstract int getChildrenCounts(int groupPosition);

    protected abstract Object getChilds(int groupPosition, int childPosition);

    protected abstract View lpgetGroupView(int groupPosition, View convertView, ViewGroup parent);

    protected abstract View lpgetChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);
}
