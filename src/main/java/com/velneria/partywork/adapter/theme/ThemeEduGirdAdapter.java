/*
 * Fills grid cells of theme-education categories with each category's name and its content count,
 * shown with the 篇 suffix. A cell view is inflated only when none is offered for reuse and an
 * Activity is set.
 */
package com.velneria.partywork.adapter.theme;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.theme.ThemeEduResult;
import com.velneria.partywork.holder.ThemeEduGridHolder;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class ThemeEduGirdAdapter extends LKBaseAdapter<ThemeEduResult> {

    public ThemeEduGirdAdapter(ArrayList<ThemeEduResult> mObjList, Activity mActivity) {
        super(mObjList, mActivity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {

        if (convertView == null && mActivity != null) {
            convertView = View.inflate(mActivity, R.layout.adapter_theme_edu_grid, null);
        }

        ThemeEduGridHolder holder = ThemeEduGridHolder.getHolder(convertView);

        String typeName = mObjList.get(position).getName();
        int typeNum = mObjList.get(position).getContentNum();

        holder.tv_theme_type.setText(typeName);
        // The int count is concatenated to text, so a count of 5 shows "5篇".
        holder.tv_type_num.setText(typeNum + "篇");
        return convertView;
    }
}
