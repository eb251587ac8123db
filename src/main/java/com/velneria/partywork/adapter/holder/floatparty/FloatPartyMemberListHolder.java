/*
 * Holds the name, address and phone text views of one row, stored in the row view's tag so
 * getHolder builds it once per view.
 */
package com.velneria.partywork.adapter.holder.floatparty;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class FloatPartyMemberListHolder {
	@LKViewInject(R.id.tv_afpml_name)
	public TextView tv_afpml_name;
	@LKViewInject(R.id.tv_afpml_address)
	public TextView tv_afpml_address;
	@LKViewInject(R.id.tv_afpml_phone)
	public TextView tv_afpml_phone;

	private FloatPartyMemberListHolder(View view) {
		LK.view().inject(this, view);
	}

	public static FloatPartyMemberListHolder getHolder(View view) {
		// Reads back the holder set by an earlier call; the tag must be null or of this type.
		FloatPartyMemberListHolder holder = (FloatPartyMemberListHolder) view.getTag();
		if (holder == null) {
			holder = new FloatPartyMemberListHolder(view);
			view.setTag(holder);
		}
		return holder;
	}
}
