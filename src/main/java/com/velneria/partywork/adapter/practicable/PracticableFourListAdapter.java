/*
 * Builds list rows that all use the same four-image layout. No field of the PracticableFourListObj
 * items is read, so the list's size only sets how many identical rows appear.
 */
package com.velneria.partywork.adapter.practicable;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.practicable.PracticableFourListHolder;
import com.velneria.partywork.bean.PracticableFourListObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 实践活动四张图列表
 */
public class PracticableFourListAdapter extends LKBaseAdapter<PracticableFourListObj>{

    public PracticableFourListAdapter(ArrayList<PracticableFourListObj> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_practicable_four_list, null);
        }
        // The holder's return value is discarded, and nothing is bound to the row.
        PracticableFourListHolder.getHolder(convertView);
        return convertView;
    }
}
