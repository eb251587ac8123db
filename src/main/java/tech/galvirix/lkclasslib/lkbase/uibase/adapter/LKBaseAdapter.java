/*
 * Base list adapter that serves rows from a list the caller supplies and leaves row building to
 * the subclass's lpgetView. The list is held by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package tech.galvirix.lkclasslib.lkbase.uibase.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over mObjList; subclasses build the rows in lpgetView.
 */
public abstract class LKBaseAdapter<T> extends BaseAdapter {

    protected List<T> mObjList;

    protected Activity mActivity;

    public LKBaseAdapter(List<T> objList, Activity activity) {
        this.mObjList = objList;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mObjList == null ? 0 : mObjList.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return lpgetView(position, convertView, parent);
    }

    protected abstract View lpgetView(int position, View convertView, ViewGroup parent);
}
