/*
 * Shows a menu of text labels with icons supplied through setDate. Until setDate is called, the
 * count is 0 and the list shows nothing. Both lists are read by the same index, so icons must be
 * at least as long as items.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;

import java.util.List;

public class MyBranchAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<String> items;
	private List<Integer> icons;
	private String role;

	public MyBranchAdapter(Context context) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces both lists by reference and refreshes the view.
	 */
	public void setDate(List<String> items, List<Integer> icons) {
		this.items = items;
		this.icons = icons;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_my_breach, null);
			holder.layout = (LinearLayout) view.findViewById(R.id.item_linear);
			holder.breachItem = (TextView) view
					.findViewById(R.id.item_my_breach_titel);
			holder.breachImg = (ImageView) view
					.findViewById(R.id.item_my_breach_icon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.breachItem.setText(items.get(i).toString());
		// icons holds drawable resource ids, one for each label at the same position.
		holder.breachImg.setImageResource(icons.get(i));
		
		return view;
	}

	static class ViewHolder {
		ImageView breachImg;
		TextView breachItem;
		LinearLayout layout;
	}

}
