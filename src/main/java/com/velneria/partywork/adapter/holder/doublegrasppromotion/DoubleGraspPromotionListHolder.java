/*
 * Holds the left image, title and name-and-date text of one list row, cached in the row view's tag
 * so getHolder builds it once per view and returns it after that.
 */
package com.velneria.partywork.adapter.holder.doublegrasppromotion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class DoubleGraspPromotionListHolder {
	@LKViewInject(R.id.iv_adgpl_left)
	public ImageView iv_adgpl_left;
	@LKViewInject(R.id.tv_adgpl_title)
	public TextView tv_adgpl_title;
	@LKViewInject(R.id.tv_adgpl_name_date)
	public TextView tv_adgpl_name_date;

	private DoubleGraspPromotionListHolder(View view) {
		LK.view().inject(this,view);
	}

	public static DoubleGraspPromotionListHolder getHolder(View view){
		// The tag must be null or this holder type; anything else makes the cast throw.
		DoubleGraspPromotionListHolder holder = (DoubleGraspPromotionListHolder) view.getTag();
		if(holder==null){
			holder = new DoubleGraspPromotionListHolder(view);
			view.setTag(holder);
		}
		return holder;
	}
}
