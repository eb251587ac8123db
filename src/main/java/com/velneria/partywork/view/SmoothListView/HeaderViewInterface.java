package com.velneria.partywork.view.SmoothListView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

/**
 * A list header built from data of type T: the subclass inflates its view in getView and adds it
 * to the list.
 */
public abstract class HeaderViewInterface<T> {

    protected Activity mActivity;
    protected LayoutInflater mInflate;

    public HeaderViewInterface(Activity activity) {
        this.mActivity = activity;
        this.mInflate = LayoutInflater.from(activity);
    }

    protected abstract void getView(T data, ListView listView);
}
