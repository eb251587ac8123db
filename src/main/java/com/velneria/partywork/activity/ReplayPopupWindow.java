/*
 * Full-screen, focusable popup with a text field and a save button, both public so the caller can
 * read and wire them. position is kept for the caller. Touches on the root view are handled here:
 * releasing above the top of pop_layout dismisses it, and every touch on the root view is
 * consumed.
 */
package com.velneria.partywork.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velneria.partywork.R;

public class ReplayPopupWindow extends PopupWindow{
	public Button btn_save;
	public EditText content;
	private View view;
	private Context mContext;
	public int position;

	@SuppressLint({ "InflateParams", "NewApi" })
	public ReplayPopupWindow(Activity context, int position, View.OnClickListener itemsOnClick) {
		super(context);
		this.position = position;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_popwindow, null);
		btn_save=(Button) view.findViewById(R.id.btn_Sendsave);
		content=(EditText) view.findViewById(R.id.content);
		
		this.setOutsideTouchable(true);
		// Dismiss when the touch is released above the popup content
		this.view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Example: if pop_layout starts 800 pixels down and the finger lifts at y 300, the
				// popup closes; lifting at y 900 keeps it open.
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		this.setContentView(this.view);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setWidth(LayoutParams.MATCH_PARENT);
		// Focus lets the EditText take keyboard input while the popup is shown.
		this.setFocusable(true);
		// Semi-transparent black (alpha 0xb0 of 0xff) dims the screen behind the content.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setAnimationStyle(R.style.take_photo_anim);
	}

}
