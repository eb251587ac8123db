/*
 * Shows branches as plain text rows, one branch name per row, through the lpgetView hook of
 * LKBaseAdapter, which receives the position and a view that can be recycled.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.PMSearchHolder;
import com.velneria.partywork.bean.BranchDataListObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class PMSearchAdapter extends LKBaseAdapter<BranchDataListObj> {
    public PMSearchAdapter(ArrayList<BranchDataListObj> objList, Activity activity) {
        super(objList, activity);
    }
    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated. A recycled view already has this layout, because
        // adapter_pm_search is the only layout used.
        if(convertView==null){
            convertView = View.inflate(mActivity, R.layout.adapter_pm_search, null);
        }
        BranchDataListObj branchDataListObj =  mObjList.get(position);

        PMSearchHolder pmSearchHolder = PMSearchHolder.getHolder(convertView);

        pmSearchHolder.tv_search_pm_content.setText(branchDataListObj.getName());

        return convertView;
    }
}
