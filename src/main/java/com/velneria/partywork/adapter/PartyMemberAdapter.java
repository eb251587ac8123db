/*
 * Backs an expandable list of development stages. Each group is a PartDevlopBean whose child list
 * holds the steps, drawn as a vertical timeline. Group rows reuse recycled views through a tagged
 * holder, while child rows are inflated anew on every call. The child's state picks the colours of
 * the dot, the connecting lines and the text.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.PartDevlopBean;

import java.util.List;

public class PartyMemberAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Null means no groups; group and child lookups index into this list directly.
	 */
	private List<PartDevlopBean> dates;
	
	public PartyMemberAdapter(Context context,List<PartDevlopBean> dates) {
		this.context = context;
		this.dates = dates;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getGroupCount() {
		if(dates == null){
			return 0;
		}else{
			return dates.size();
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose child list is null has no children.
		if(dates.get(groupPosition).getChildList() == null){
			return 0;
		}else{
			return dates.get(groupPosition).getChildList().size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dates.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dates.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions, and hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group; for example, the first child of every group
		// has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder = null; 
		// The holder is tagged on the inflated view so that a recycled group row skips the
		// findViewById lookups.
		if(convertView == null){
			groupViewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.item_party_member_groupview,
					null);
			groupViewHolder.groupTv = (TextView) convertView
					.findViewById(R.id.group_view_tv);
			convertView.setTag(groupViewHolder);
		}else{
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		groupViewHolder.groupTv.setText(dates.get(groupPosition).getGroupName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh view is inflated each time instead of reusing convertView. The lines below are
		// only ever set to GONE, never back to VISIBLE, so each call has to start from the
		// layout's state.
		ChildViewHolder childViewHolder = new ChildViewHolder();
		convertView = inflater.inflate(R.layout.item_party_member_childview, null);
		childViewHolder.childDot=convertView.findViewById(R.id.child_view_dot);
		childViewHolder.childLineUp=convertView.findViewById(R.id.child_view_line_up);
		childViewHolder.childLineDown=convertView.findViewById(R.id.child_view_line_down);
		childViewHolder.childTv=(TextView) convertView.findViewById(R.id.child_view_tv);
		childViewHolder.childResult=(TextView) convertView.findViewById(R.id.child_view_result);
		convertView.setTag(childViewHolder);
		String name = dates.get(groupPosition).getChildList().get(childPosition).getChildName();
		int state = dates.get(groupPosition).getChildList().get(childPosition).getState();
		childViewHolder.childTv.setText(name);
		// The first child has no line above it and the last has none below. With 4 children, index
		// 0 hides the upper line and index 3 the lower; a single child hides both.
		if(childPosition==0){
			childViewHolder.childLineUp.setVisibility(View.GONE);
		}
		if(childPosition==dates.get(groupPosition).getChildList().size()-1){
			childViewHolder.childLineDown.setVisibility(View.GONE);
		}
		// State 3 keeps both lines red, so a run of state-3 steps forms a continuous red line.
		// State 2 is red above and grey below, marking the boundary before the grey steps that
		// follow.
		if(state==3){
			//状态3，红色
			childViewHolder.childDot.setBackgroundResource(R.drawable.bg_dot_red);
			childViewHolder.childLineUp.setBackgroundResource(R.color.theme_red);
			childViewHolder.childLineDown.setBackgroundResource(R.color.theme_red);
			childViewHolder.childTv.setTextColor(context.getResources().getColor(R.color.txt_beack));
			childViewHolder.childResult.setVisibility(View.GONE);
		}else if(state==2){
			//状态2，红色，显示结果
			childViewHolder.childDot.setBackgroundResource(R.drawable.bg_dot_red);
			childViewHolder.childLineUp.setBackgroundResource(R.color.theme_red);
			childViewHolder.childLineDown.setBackgroundResource(R.color.txt_gary_time);
			childViewHolder.childTv.setTextColor(context.getResources().getColor(R.color.theme_red));
			childViewHolder.childResult.setVisibility(View.VISIBLE);
		}else{
			//其余状态，灰色
			childViewHolder.childDot.setBackgroundResource(R.drawable.bg_dot_gray);
			childViewHolder.childLineUp.setBackgroundResource(R.color.txt_gary_time);
			childViewHolder.childLineDown.setBackgroundResource(R.color.txt_gary_time);
			childViewHolder.childTv.setTextColor(context.getResources().getColor(R.color.txt_gary_time));
			childViewHolder.childResult.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are display only and cannot be selected.
		return false;
	}
	
	/**
	 * Holds the group title view for reuse through the view tag.
	 */
	static class GroupViewHolder{
		TextView groupTv;
	}
	
	/**
	 * Views of one timeline step: the dot, the lines above and below it, the name and the result.
	 */
	static class ChildViewHolder{
		TextView childTv;
		TextView childResult;
		View childDot;
		View childLineUp;
		View childLineDown;
	}

}
