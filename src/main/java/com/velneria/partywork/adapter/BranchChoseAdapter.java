/*
 * Shows branches to pick from: each BranchDataListObj fills an adapter_branch_chose row with its
 * name, and its isChose flag drives the selected state of the row's image.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.BranchDataListObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class BranchChoseAdapter extends LKBaseAdapter<BranchDataListObj>{

	public BranchChoseAdapter(ArrayList<BranchDataListObj> objList, Activity activity) {
		super(objList, activity);
	}

	@Override
	protected View lpgetView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			 convertView = View.inflate(mActivity, R.layout.adapter_branch_chose, null);
		}
		BranchDataListObj obj = mObjList.get(position);
		BranchChoseHolder holder = BranchChoseHolder.getHolder(convertView);
		holder.tv_branch_name.setText(obj.getName());
		// The selected state is set in both branches so a reused row does not keep the previous
		// item's selection.
		if(obj.isChose()){
			holder.iv_branch.setSelected(true);
		}else{
			holder.iv_branch.setSelected(false);
		}
		return convertView;
	}
}
