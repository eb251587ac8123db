/*
 * Lists RegionObj entries as rows showing each region's name, reusing recycled views when the list
 * offers one.
 */
package com.velneria.partywork.adapter.problemechowall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.problemechowall.ChoseRegionHolder;
import com.velneria.partywork.bean.RegionObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class ChoseRegionAdapter extends LKBaseAdapter<RegionObj> {
    public ChoseRegionAdapter(ArrayList<RegionObj> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only for a fresh row, while the name is set on every call so a
        // recycled row shows the current region.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_chose_region, null);
        }
        RegionObj regionObj = mObjList.get(position);
        ChoseRegionHolder holder = ChoseRegionHolder.getHolder(convertView);
        holder.tv_acr_region.setText(regionObj.getName());
        return convertView;
    }
}
