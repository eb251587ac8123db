/*
 * Holds the image, title, content, date and degree-number views of one item, kept as the item
 * view's tag so getHolder creates it on first use and reuses it.
 */
package com.velneria.partywork.adapter.holder.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class WNDynamicHolder {
	@LKViewInject(R.id.iv_awnd_image)
	public ImageView iv_awnd_image;
	@LKViewInject(R.id.tv_awnd_title)
	public TextView tv_awnd_title;
	@LKViewInject(R.id.tv_awnd_content)
	public TextView tv_awnd_content;
	@LKViewInject(R.id.tv_awnd_date)
	public TextView tv_awnd_date;
	@LKViewInject(R.id.tv_awnd_degree_num)
	public TextView tv_awnd_degree_num;

	/**
	 * Private, so instances come only from getHolder; the fields get their values from this inject
	 * call.
	 */
	private WNDynamicHolder(View view){
		LK.view().inject(this,view);
	}
	public static WNDynamicHolder getHolder(View view){
		WNDynamicHolder holder = (WNDynamicHolder) view.getTag();
		if (holder == null){
			holder = new WNDynamicHolder(view);
			view.setTag(holder);
		}
		return holder;
	}
}
