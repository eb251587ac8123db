/*
 * Fills a row of selectable type tabs from TypeBean on top of LKBaseAdapter, which holds the list
 * and activity and calls lpgetView for each row. A chosen bean gets orange text and background
 * plus a visible bottom marker; the others get grey styling.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.TypeHolder;
import com.velneria.partywork.bean.TypeBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class TypeAdapter extends LKBaseAdapter<TypeBean> {
    public TypeAdapter(ArrayList<TypeBean> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mActivity, R.layout.adapter_pm_statist_type, null);
        }

        TypeBean typeBean = mObjList.get(i);
        TypeHolder holder = TypeHolder.getHolder(view);
        holder.tv_type.setText(typeBean.name);
        if (typeBean.isChose) {
            holder.iv_bottom.setVisibility(View.VISIBLE);
            holder.tv_type.setTextColor(mActivity.getResources().getColor(R.color.color_EE4E19));
            holder.tv_type.setBackgroundResource(R.drawable.shape_orange_type_background);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so a tab is the same height
            // chosen or not; all three attributes are set in both branches because views are
            // recycled.
            holder.iv_bottom.setVisibility(View.INVISIBLE);
            holder.tv_type.setTextColor(mActivity.getResources().getColor(R.color.color_323232));
            holder.tv_type.setBackgroundResource(R.drawable.shape_gray_type_background);
        }
        return view;
    }
}
