/*
 * Groups the eleven child views of one list row, among them a head layout and an image grid, into
 * a holder cached as the row view's tag. getHolder is the only way to obtain one: the first call
 * for a view constructs it, and later calls return that same object.
 */
package com.velneria.partywork.adapter.holder.floatparty;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.view.NoScrollgridView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class FActivitisListHolder {
	@LKViewInject(R.id.tv_afal_test_content)
	public TextView tv_afal_test_content;
	@LKViewInject(R.id.tv_afal_long_content)
	public TextView tv_afal_long_content;
	@LKViewInject(R.id.tv_afal_short_content)
	public TextView tv_afal_short_content;
	@LKViewInject(R.id.tv_afl_name)
	public TextView tv_afl_name;
	@LKViewInject(R.id.tv_afl_branch_name)
	public TextView tv_afl_branch_name;
	@LKViewInject(R.id.iv_afl_image)
	public ImageView iv_afl_image;
	@LKViewInject(R.id.tv_afal_title)
	public TextView tv_afal_title;
	@LKViewInject(R.id.tv_afal_date)
	public TextView tv_afal_date;
	@LKViewInject(R.id.gv_afal_image)
	public NoScrollgridView gv_afal_image;
	@LKViewInject(R.id.tv_afal_spread)
	public TextView tv_afal_spread;
	@LKViewInject(R.id.ll_afl_head)
	public LinearLayout ll_afl_head;

	private FActivitisListHolder(View view) {
		// None of the public fields is assigned in this class; all of them take their values from
		// this call.
		LK.view().inject(this, view);
	}

	public static FActivitisListHolder getHolder(View view) {
		FActivitisListHolder holder = (FActivitisListHolder) view.getTag();
		if (holder == null) {
			holder = new FActivitisListHolder(view);
			view.setTag(holder);
		}
		return holder;
	}
}
