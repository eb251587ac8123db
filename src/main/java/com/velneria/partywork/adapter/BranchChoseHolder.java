/*
 * Caches the name text and selection image of a branch-choice row; getHolder builds the holder
 * once per view through LK's annotation injection and stores it as the view tag, so later calls
 * for the same view reuse it.
 */
package com.velneria.partywork.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class BranchChoseHolder {
	@LKViewInject(R.id.iv_branch)
	public ImageView iv_branch;
	@LKViewInject(R.id.tv_branch_name)
	public TextView tv_branch_name;

	private BranchChoseHolder(View convertView) {
		LK.view().inject(this, convertView);
	}

	public static BranchChoseHolder getHolder(View convertView) {
		BranchChoseHolder holder = (BranchChoseHolder) convertView.getTag();
		if (null == holder) {
			holder = new BranchChoseHolder(convertView);
			convertView.setTag(holder);
		}
		return holder;

	}
}
