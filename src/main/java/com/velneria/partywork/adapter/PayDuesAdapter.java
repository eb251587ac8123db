/*
 * Shows yearly dues entries from a list of maps supplied through addDates. Each row shows the
 * year, the amount, and either a done label or a pending block depending on the entry's state.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;

import java.util.List;
import java.util.Map;

public class PayDuesAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<Map<String, Object>> dates;

	public PayDuesAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list instead of appending to it, and notifies the view to redraw. Until this is
	 * first called, the adapter reports no rows.
	 */
	public void addDates(List<Map<String, Object>> dates) {
		this.dates = dates;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (dates == null) {
			return 0;
		}
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_pay_dues, null);
			viewHolder.year = (TextView) convertView
					.findViewById(R.id.item_pay_dues_year);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.item_pay_dues_money);
			viewHolder.ok = (TextView) convertView
					.findViewById(R.id.item_pay_dues_ok);
			viewHolder.no = (LinearLayout) convertView
					.findViewById(R.id.item_pay_dues_no);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each map must hold year, money and state keys with non-null values, since toString is
		// called on each of them.
		viewHolder.year.setText(dates.get(position).get("year").toString());
		viewHolder.money.setText(dates.get(position).get("money").toString());
		// State 1 shows the pending block and hides the done label, and state 2 does the reverse.
		// Any other state changes neither view.
		if (dates.get(position).get("state").toString().equals("1")) {
			// 未完成缴费
			viewHolder.ok.setVisibility(View.GONE);
			viewHolder.no.setVisibility(View.VISIBLE);
		} else if (dates.get(position).get("state").toString().equals("2")) {
			// 缴费成功，已完成
			viewHolder.ok.setVisibility(View.VISIBLE);
			viewHolder.no.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Caches the four row views on the view tag so that a recycled row skips the lookups.
	 */
	static class ViewHolder {
		TextView year;
		TextView money;
		TextView ok;
		LinearLayout no;
	}

}
