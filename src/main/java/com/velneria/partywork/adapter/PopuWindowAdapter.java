/*
 * Fills a popup list with one row per visible range, showing only the range name. The row layout
 * is inflated once and reused, and PopuwindowHolder supplies its text view.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.PopuwindowHolder;
import com.velneria.partywork.bean.VisibleRangeObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 弹出popuwindow adapter
 */

public class PopuWindowAdapter extends LKBaseAdapter<VisibleRangeObj> {


    public PopuWindowAdapter(ArrayList<VisibleRangeObj> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(mActivity, R.layout.adapter_popupwindow,null);
        }
        VisibleRangeObj bean = mObjList.get(position);
        PopuwindowHolder holder = PopuwindowHolder.getHolder(convertView);
        // The text is set on every call, so a recycled row always shows its own range.
        holder.tv_branch.setText(bean.getRangeName());
        return convertView;
    }
}
